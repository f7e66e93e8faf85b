/*
 * Keeps per-object key/value preferences in memory, keyed by ObjectPreferencesIdentity, and
 * persists them as an XML file. loadPreferences must run once before anything that goes through
 * getPreferences. Until then those calls throw IllegalStateException. Loading reads the primary
 * file and falls back to its ".bak" copy. Changes flow through processPreferenceChange, which
 * notifies listeners and marks the store dirty, and savePreferences writes only while that flag is
 * set. Saving writes a ".tmp" file first, then keeps the old file as ".bak" if it still parses or
 * as ".err" if not, before the new file replaces it.
 */
package com.elterel.java.prefs;

import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.UniqueIdentity;
import com.elterel.commons.patterns.singleton.Singleton;
import com.elterel.java.util.IterableListProxy;
import com.elterel.java.util.logging.Logger;
import com.elterel.java.util.logging.Loggers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserPreferences {
    /**
     * Key under which Singleton holds the shared instance returned by getInstance.
     */
    public static final Identity                                         SINGLETON_IDENTITY          = UniqueIdentity
            .newUniqueIdentity(UserPreferences.class);
    /**
     * Resolved once at class load from the "user.home" property, giving
     * "<home>/mips/user_data/prefs.preferences" with the platform separator.
     */
    public static final String                                           DEFAULT_PREFERENCES_FILE    = System
            .getProperty("user.home")
            + File.separator
            + "mips"
            + File.separator
            + "user_data"
            + File.separator + "prefs.preferences";
    /**
     * Suffixes appended to the target path; the ".bak" name is also the fallback that
     * loadPreferences reads when the primary file is missing or unreadable.
     */
    private static final String                                          TEMP_FILE_EXTENSION         = ".tmp";
    private static final String                                          BACKUP_FILE_EXTENSION       = ".bak";
    private static final String                                          BAD_FILE_EXTENSION          = ".err";

    private static final Logger                                          LOG                         = Loggers
            .openLogger(UserPreferences.class.getName());

    /**
     * Path of the primary file; the backup, temporary and error files are all derived from it by
     * appending a suffix.
     */
    private final String                                                 preferencesFile;
    /**
     * Set once by loadPreferences and never cleared, so the store is loaded at most once per
     * instance.
     */
    private boolean                                                      preferencesLoaded;

    /**
     * TreeMap, so identities are kept sorted and the saved XML lists objects in that order; every
     * method that touches it is synchronized on this instance.
     */
    private final Map<ObjectPreferencesIdentity, ObjectPreferences>      preferenceMap;
    /**
     * A single object of the listener type built by IterableListProxy; listeners are added to and
     * removed from it through that class, and processPreferenceChange raises each event by one
     * call on it.
     */
    private final IPreferencesChangeListener                             preferencesChangeListener;
    /**
     * Set by processPreferenceChange and cleared after a successful save or a load;
     * savePreferences does nothing while it is false.
     */
    private boolean                                                      fileDirty;

    /**
     * Returns whatever Singleton holds under SINGLETON_IDENTITY, cast to this class; the cast
     * fails if something else is stored there.
     */
    public static UserPreferences getInstance() {
        return (UserPreferences) Singleton.getSingleton(SINGLETON_IDENTITY);
    }

    /**
     * Only records the path; nothing is read until loadPreferences is called.
     */
    public UserPreferences(String preferencesFile) {
        this.preferencesFile = preferencesFile;
        preferenceMap = new TreeMap<ObjectPreferencesIdentity, ObjectPreferences>();
        preferencesLoaded = false;
        preferencesChangeListener = IterableListProxy.createProxy(IPreferencesChangeListener.class);
        fileDirty = false;
    }

    public void addPreferencesChangeListener(IPreferencesChangeListener listener) {
        IterableListProxy.addObject(preferencesChangeListener, listener);
    }

    public void removePreferencesChangeListener(IPreferencesChangeListener listener) {
        IterableListProxy.removeObject(preferencesChangeListener, listener);
    }

    /**
     * Merges the given values into the stored entry. Because getPreferences creates an empty entry
     * for an unknown identity, the values end up in that new entry through
     * ObjectPreferences.applyPreferences.
     */
    public void applyPreferences(ObjectPreferencesIdentity identity, ObjectPreferences preferences) {
        if (preferencesLoaded) {
            ObjectPreferences oldPreferences = getPreferences(identity);
            if (oldPreferences == null) {
                setPreferences(identity, preferences);
            } else {
                oldPreferences.applyPreferences(preferences);
            }
        } else {
            throw new IllegalStateException("Preferences not loaded.");
        }
    }

    /**
     * Each IPreferencedObject overload in this class only resolves the object's identity and
     * delegates to the identity-based variant, so both kinds of call behave the same.
     */
    public void applyPreferences(IPreferencedObject object, ObjectPreferences preferences) {
        applyPreferences(object.getObjectPreferencesIdentity(), preferences);
    }

    /**
     * Typed getters go through getPreferences, so they throw before loading and, once loaded,
     * leave an empty entry behind for an unknown identity; parsing and defaulting are done by
     * ObjectPreferences.
     */
    public boolean getBooleanValue(ObjectPreferencesIdentity identity, String key, boolean defaultValue) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBooleanValue(key, defaultValue);
    }

    public boolean getBooleanValue(IPreferencedObject object, String key, boolean defaultValue) {
        return getBooleanValue(object.getObjectPreferencesIdentity(), key, defaultValue);
    }

    public double getDoubleValue(ObjectPreferencesIdentity identity, String key, double defaultValue) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getDoubleValue(key, defaultValue);
    }

    public double getDoubleValue(IPreferencedObject object, String key, double defaultValue) {
        return getDoubleValue(object.getObjectPreferencesIdentity(), key, defaultValue);
    }

    public int getIntValue(ObjectPreferencesIdentity identity, String key, int defaultValue) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getIntValue(key, defaultValue);
    }

    public int getIntValue(IPreferencedObject object, String key, int defaultValue) {
        return getIntValue(object.getObjectPreferencesIdentity(), key, defaultValue);
    }

    public long getLongValue(ObjectPreferencesIdentity identity, String key, long defaultValue) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLongValue(key, defaultValue);
    }

    public long getLongValue(IPreferencedObject object, String key, long defaultValue) {
        return getLongValue(object.getObjectPreferencesIdentity(), key, defaultValue);
    }

    /**
     * The empty list from Collections.emptyList is immutable, so callers must not try to add to
     * the result.
     */
    public Collection<String> getPreferenceKeys(ObjectPreferencesIdentity identity) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return Collections.emptyList();
        }
        return preferences.getPreferenceKeys();
    }

    public Collection<String> getPreferenceKeys(IPreferencedObject object) {
        return getPreferenceKeys(object.getObjectPreferencesIdentity());
    }

    /**
     * Returns a sorted copy taken under the lock, so callers can iterate it while other threads
     * change the map.
     */
    public synchronized Collection<ObjectPreferencesIdentity> getPreferenceIdentities() {
        return new TreeSet<ObjectPreferencesIdentity>(preferenceMap.keySet());
    }

    /**
     * Get-or-create: a missing identity gets a fresh ObjectPreferences, linked to this store and
     * identity, and placed in the map. Creating it does not call processPreferenceChange, so an
     * empty entry alone does not make the file dirty.
     */
    public synchronized ObjectPreferences getPreferences(ObjectPreferencesIdentity identity) {
        if (preferencesLoaded) {
            ObjectPreferences objectPreferences = preferenceMap.get(identity);
            if (objectPreferences == null) {
                objectPreferences = new ObjectPreferences();
                objectPreferences.setParent(this, identity);
                preferenceMap.put(identity, objectPreferences);
            }
            return objectPreferences;
        } else {
            throw new IllegalStateException("Preferences not loaded.");
        }
    }

    public ObjectPreferences getPreferences(IPreferencedObject object) {
        return getPreferences(object.getObjectPreferencesIdentity());
    }

    /**
     * Untyped lookup that returns whatever ObjectPreferences.getValue gives for the key; the
     * parser overload below converts the stored text through IPreferenceParser.
     */
    public String getValue(ObjectPreferencesIdentity identity, String key) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return null;
        }
        return preferences.getValue(key);
    }

    public <T> T getValue(ObjectPreferencesIdentity identity, String key, IPreferenceParser<T> parser) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return null;
        }
        return preferences.getValue(key, parser);
    }

    public String getValue(ObjectPreferencesIdentity identity, String key, String defaultValue) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getValue(key, defaultValue);
    }

    public String getValue(IPreferencedObject object, String key) {
        return getValue(object.getObjectPreferencesIdentity(), key);
    }

    public <T> T getValue(IPreferencedObject object, String key, IPreferenceParser<T> parser) {
        return getValue(object.getObjectPreferencesIdentity(), key, parser);
    }

    public String getValue(IPreferencedObject object, String key, String defaultValue) {
        return getValue(object.getObjectPreferencesIdentity(), key, defaultValue);
    }

    public void removePreferences(IPreferencedObject object) {
        removePreferences(object.getObjectPreferencesIdentity());
    }

    /**
     * Removes the whole entry; the change event carries every key the removed entry held, so
     * listeners can refresh each one, and it marks the file dirty.
     */
    public synchronized void removePreferences(ObjectPreferencesIdentity identity) {
        if (preferencesLoaded) {
            ObjectPreferences objectPreferences = preferenceMap.remove(identity);
            if (objectPreferences != null) {
                // Fires only when an entry really existed, so removing an unknown identity neither
                // notifies nor dirties the store.
                processPreferenceChange(objectPreferences, identity, objectPreferences.getPreferenceKeys());
            }
        } else {
            throw new IllegalStateException("Preferences not loaded.");
        }
    }

    /**
     * Delegates to ObjectPreferences.removeValue on the get-or-create entry.
     */
    public void removeValue(ObjectPreferencesIdentity identity, String key) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences != null) {
            preferences.removeValue(key);
        }
    }

    public void removeValue(IPreferencedObject object, String key) {
        removeValue(object.getObjectPreferencesIdentity(), key);
    }

    /**
     * Setters share one pattern: fetch or create the entry through getPreferences, then store the
     * value in it. Any event or dirty flag comes from ObjectPreferences, not from this method.
     */
    public void setBooleanValue(ObjectPreferencesIdentity identity, String key, boolean value) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setBooleanValue(key, value);
            setPreferences(identity, preferences);
        } else {
            preferences.setBooleanValue(key, value);
        }
    }

    public void setBooleanValue(IPreferencedObject object, String key, boolean value) {
        setBooleanValue(object.getObjectPreferencesIdentity(), key, value);
    }

    public void setDoubleValue(ObjectPreferencesIdentity identity, String key, double value) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setDoubleValue(key, value);
            setPreferences(identity, preferences);
        } else {
            preferences.setDoubleValue(key, value);
        }
    }

    public void setDoubleValue(IPreferencedObject object, String key, double value) {
        setDoubleValue(object.getObjectPreferencesIdentity(), key, value);
    }

    public void setIntValue(ObjectPreferencesIdentity identity, String key, int value) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setIntValue(key, value);
            setPreferences(identity, preferences);
        } else {
            preferences.setIntValue(key, value);
        }
    }

    public void setIntValue(IPreferencedObject object, String key, int value) {
        setIntValue(object.getObjectPreferencesIdentity(), key, value);
    }

    public void setLongValue(ObjectPreferencesIdentity identity, String key, long value) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setLongValue(key, value);
            setPreferences(identity, preferences);
        } else {
            preferences.setLongValue(key, value);
        }
    }

    public void setLongValue(IPreferencedObject object, String key, long value) {
        setLongValue(object.getObjectPreferencesIdentity(), key, value);
    }

    /**
     * Replaces an identity's values; passing null removes the identity entirely. Nested calls to
     * getPreferences and removePreferences take the same monitor again, which Java allows.
     */
    public synchronized void setPreferences(ObjectPreferencesIdentity identity, ObjectPreferences preferences) {
        if (preferencesLoaded) {
            // When isAssigned() is true, clonePreferences() is used instead of the caller's
            // object, so that instance is not attached to this store. Otherwise the object itself
            // is used.
            ObjectPreferences newPreferences = preferences == null ? null : preferences.isAssigned() ? preferences
                    .clonePreferences() : preferences;
            // Creates an empty entry first if none exists; on the null path that entry is removed
            // again at once, and the event lists its keys.
            ObjectPreferences existingPreferences = getPreferences(identity);
            if (newPreferences == null) {
                removePreferences(identity);
            } else if (existingPreferences == null) {
                newPreferences.setParent(this, identity);
                preferenceMap.put(identity, newPreferences);
                processPreferenceChange(newPreferences, identity, newPreferences.getPreferenceKeys());
            } else {
                // Existing entry: ObjectPreferences.setPreferences copies the new contents into
                // the stored object, so references other code holds to that entry stay valid.
                existingPreferences.setPreferences(newPreferences);
            }
        } else {
            throw new IllegalStateException("Preferences not loaded.");
        }
    }

    public void setPreferences(IPreferencedObject object, ObjectPreferences preferences) {
        setPreferences(object.getObjectPreferencesIdentity(), preferences);
    }

    /**
     * The writer overload below turns a typed value into its stored form through
     * IPreferenceWriter.
     */
    public void setValue(ObjectPreferencesIdentity identity, String key, String value) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setValue(key, value);
            setPreferences(identity, preferences);
        } else {
            preferences.setValue(key, value);
        }
    }

    public <T> void setValue(ObjectPreferencesIdentity identity, String key, T value, IPreferenceWriter<T> writer) {
        ObjectPreferences preferences = getPreferences(identity);
        if (preferences == null) {
            preferences = new ObjectPreferences();
            preferences.setValue(key, value, writer);
            setPreferences(identity, preferences);
        } else {
            preferences.setValue(key, value, writer);
        }
    }

    public void setValue(IPreferencedObject object, String key, String value) {
        setValue(object.getObjectPreferencesIdentity(), key, value);
    }

    public <T> void setValue(IPreferencedObject object, String key, T value, IPreferenceWriter<T> writer) {
        setValue(object.getObjectPreferencesIdentity(), key, value, writer);
    }

    /**
     * Calling this a second time throws. A missing or unparsable primary file falls back to the
     * ".bak" file. If neither yields a map, the store starts empty, and it is still marked loaded,
     * so later saves can overwrite whatever lies on disk.
     */
    public synchronized void loadPreferences() {
        if (preferencesLoaded) {
            throw new IllegalStateException("Preferences already loaded.");
        }
        // Stays null unless a file parses completely, so a half-read file is never merged.
        Map<ObjectPreferencesIdentity, ObjectPreferences> tempMap = null;

        File file = new File(preferencesFile);
        if (file.exists()) {
            try {
                tempMap = loadPreferencesFromFile(file);
            } catch (Exception e) {
                LOG.error("Error loading preferences from primary file: " + file, e);
            }
        } else {
            LOG.warn("No primary preferences file found, looking for a backup.");
        }
        // Reached both when the primary file is missing and when reading it threw.
        if (tempMap == null) {
            // try a backup
            file = new File(preferencesFile + BACKUP_FILE_EXTENSION);
            if (file.exists()) {
                try {
                    tempMap = loadPreferencesFromFile(file);
                } catch (Exception e) {
                    LOG.error("Error loading preferences from backup file: " + file, e);
                }
            } else {
                LOG.warn("No backup preferences file found.");
            }
        }
        // Merged into the final map only after parsing succeeds; entries already got their parent
        // link inside loadPreferencesFromFile.
        if (tempMap != null) {
            preferenceMap.putAll(tempMap);
        }
        // Loaded content counts as clean, so an immediate savePreferences writes nothing.
        preferencesLoaded = true;
        fileDirty = false;
    }

    /**
     * Failures are logged rather than thrown. The dirty flag is cleared only after
     * savePreferencesToFile returns normally, so a failed save is tried again on the next call.
     */
    public synchronized void savePreferences() {
        if (preferencesLoaded && fileDirty) {
            try {
                savePreferencesToFile(preferenceMap, new File(preferencesFile));
                fileDirty = false;
            } catch (Exception e) {
                LOG.error("Error saving preferences to file: " + preferencesFile, e);
            }
        }
    }

    /**
     * Package-private hook that builds one PreferencesChangeEvent and hands it to the listener
     * proxy. It is not synchronized itself and sets the dirty flag after the listeners run.
     */
    void processPreferenceChange(ObjectPreferences preferences, ObjectPreferencesIdentity identity,
            Collection<String> changedKeys) {
        PreferencesChangeEvent event = new PreferencesChangeEvent(preferences, identity, changedKeys);
        preferencesChangeListener.preferencesChanged(event);
        fileDirty = true;
    }

    /**
     * Parses the file into a new map without touching preferenceMap. Any parse or I/O error
     * propagates, which lets loadPreferences fall back and lets isFileValid detect a bad file. The
     * stream is closed in the finally block on every path.
     */
    private Map<ObjectPreferencesIdentity, ObjectPreferences> loadPreferencesFromFile(File file) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            Map<ObjectPreferencesIdentity, ObjectPreferences> preferencesList = new TreeMap<ObjectPreferencesIdentity, ObjectPreferences>();
            DocumentBuilderFactory bf = DocumentBuilderFactory.newInstance();
            // the preferences file never carries a DOCTYPE; refusing one blocks external entities
            bf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = bf.newDocumentBuilder();
            Document doc = builder.parse(inputStream);
            // The document's first child is taken as the root, which savePreferencesToFile always
            // writes as the single UserPreferences element.
            NodeList nodes = doc.getFirstChild().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Skips whitespace text and other non-element nodes that indentation puts between
                // entries.
                if (node instanceof Element) {
                    Element element = (Element) node;
                    String objectGroupName = element.getAttribute("objectGroupName");
                    String objectName = element.getAttribute("objectName");
                    ObjectPreferencesIdentity identity = new ObjectPreferencesIdentity(objectGroupName, objectName);
                    ObjectPreferences preferences = loadObjectPreferences(element);
                    preferences.setParent(this, identity);
                    // Two elements with the same group and object name yield one map entry, and
                    // the later one in the file wins.
                    preferencesList.put(identity, preferences);
                }
            }
            return preferencesList;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Builds a DOM mirroring the file that loadPreferencesFromFile reads. For example, an identity
     * with group "g" and name "n" holding key "k"="v" becomes <Preferences objectGroupName="g"
     * objectName="n"> with a child <Preference key="k" value="v"/>.
     */
    private void savePreferencesToFile(Map<ObjectPreferencesIdentity, ObjectPreferences> preferencesMap, File file)
            throws Exception {

        DocumentBuilderFactory bf = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = bf.newDocumentBuilder();
        Document doc = builder.newDocument();

        // The root must be appended to the document only after all children are built; appending
        // happens once, right before writing.
        Element baseElement = doc.createElement("UserPreferences");
        for (Map.Entry<ObjectPreferencesIdentity, ObjectPreferences> entry : preferencesMap.entrySet()) {
            ObjectPreferencesIdentity key = entry.getKey();
            ObjectPreferences value = entry.getValue();
            Element element = saveObjectPreferences(doc, value);
            element.setAttribute("objectGroupName", key.getObjectGroupName());
            element.setAttribute("objectName", key.getObjectName());
            baseElement.appendChild(element);
        }
        doc.appendChild(baseElement);
        writeXmlDocument(doc, file);
    }

    private void writeXmlDocument(Document doc, File file) throws Exception {
        File tempFile = new File(file.getPath() + TEMP_FILE_EXTENSION);
        File backupFile = new File(file.getPath() + BACKUP_FILE_EXTENSION);
        // Built from preferencesFile rather than from the file argument; the two match because
        // savePreferencesToFile is only given that path.
        File badFile = new File(preferencesFile + BAD_FILE_EXTENSION);

        // Creates any missing parent directories and an empty temporary file before the stream
        // opens it.
        ensureFileExists(tempFile, true);
        DOMSource xmlSource = new DOMSource(doc);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // Requests four-space indentation from the factory, paired with INDENT "yes" below, so the
        // saved file is readable by hand.
        transformerFactory.setAttribute("indent-number", 4);
        Transformer t = transformerFactory.newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.METHOD, "xml");
        // Write the xmlDocument as UTF-8
        OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8");
        t.transform(xmlSource, new StreamResult(outputStream));
        outputStream.close();
        // The current file is re-parsed first. If it parses, it becomes the ".bak" backup; if not,
        // it is kept as ".err", so a corrupt file never replaces a good backup.
        if (file.exists()) {
            // either set aside bad file or archive good file
            if (isFileValid(file) ? !renameFile(file, backupFile) : !renameFile(file, badFile)) {
                // When the move aside fails, deleting the file is the last way to make room. If
                // that also fails, the method returns, leaving the ".tmp" file on disk and the
                // target unchanged.
                if (!file.delete()) {
                    LOG.error("Error saving preferences: failure renaming/deleting previous file (" + file + ")");
                    return;
                }
            }
        }
        // Moves the freshly written file into place; renameFile deletes any leftover target first.
        renameFile(tempFile, file);
    }

    /**
     * Valid means a full parse succeeds; the parsed map is discarded.
     */
    private boolean isFileValid(File file) {
        try {
            loadPreferencesFromFile(file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when src ends up at dest; each failure is logged and reported as false,
     * and callers decide what to do next.
     */
    private boolean renameFile(File src, File dest) {
        // An existing destination is deleted first because File.renameTo may fail when the target
        // exists on some platforms.
        if (dest.exists()) {
            if (dest.delete()) {
                if (src.renameTo(dest)) {
                    return true;
                } else {
                    LOG.error("Error saving preferences: failure renaming " + src + " to " + dest);
                    return false;
                }
            } else {
                LOG.error("Error saving preferences: failure deleting file (" + dest + ")");
                return false;
            }
        } else {
            if (src.renameTo(dest)) {
                return true;
            }
            LOG.error("Error saving preferences: failure renaming " + src + " to " + dest);
            return false;
        }
    }

    /**
     * Recurses up through parent directories until it reaches one that exists or a null parent,
     * then creates directories on the way back down and the requested file last. Existing paths
     * are left alone.
     */
    private void ensureFileExists(File file, boolean isFile) throws IOException {
        if (file != null && !file.exists()) {
            ensureFileExists(file.getParentFile(), false);
            if (isFile) {
                file.createNewFile();
            } else {
                file.mkdir();
            }
        }

    }

    /**
     * Reads each Preference child's "key" and "value" attributes into a new ObjectPreferences,
     * which is not yet linked to a store; the caller sets its parent.
     */
    private ObjectPreferences loadObjectPreferences(Element element) {
        ObjectPreferences preferences = new ObjectPreferences();

        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node instanceof Element) {
                Element preferenceElement = (Element) node;
                String key = preferenceElement.getAttribute("key");
                String value = preferenceElement.getAttribute("value");
                // A repeated key in one element keeps the last value, as far as
                // ObjectPreferences.setValue replaces existing entries.
                preferences.setValue(key, value);
            }
        }

        return preferences;
    }

    /**
     * Writes each key with its untyped value as one Preference element; the caller adds the
     * identity attributes to the returned element.
     */
    private Element saveObjectPreferences(Document doc, ObjectPreferences preferences) {
        Element element = doc.createElement("Preferences");
        for (String key : preferences.getPreferenceKeys()) {
            String value = preferences.getValue(key);
            Element preferenceElement = doc.createElement("Preference");
            preferenceElement.setAttribute("key", key);
            preferenceElement.setAttribute("value", value);
            element.appendChild(preferenceElement);
        }
        return element;
    }

}
