/*
 * Ties the application lifecycle to this program's configuration and services. initiate loads the
 * config, applies the saved look-and-feel on the event dispatch thread and loads the NPC and spell
 * registries before the base initiation. activate may start parsing and then checks for updates,
 * and terminate runs the base termination before writing the config. A single business-object
 * service is registered, and it builds the six business objects that code such as activate fetches
 * by identity.
 */
package com.elterel.rift.platform;

import com.elterel.application.ApplicationObserver;
import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectService;
import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.application.display.DisplayManager;
import com.elterel.application.platform.Platform;
import com.elterel.application.service.DefaultServiceManager;
import com.elterel.application.service.Service;
import com.elterel.application.service.ServiceManager;
import com.elterel.application.service.ServiceRegistry;
import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.UniqueIdentity;
import com.elterel.rift.data.RiftNpcRegistry;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.platform.actions.RiftActionsObjectImpl;
import com.elterel.rift.platform.filters.RiftUserFiltersObjectImpl;
import com.elterel.rift.platform.focus.RiftFocusObjectImpl;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.platform.session.RiftSessionObjectImpl;
import com.elterel.rift.platform.settings.RiftSettingsObjectImpl;
import com.elterel.rift.platform.triggers.RiftTriggersObjectImpl;
import com.elterel.rift.util.RiftUtilities;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel;

public class RiftPlatform extends Platform {

    @Override
    public void initiate(final ApplicationObserver observer) throws Throwable {
        // Must run first, because the look-and-feel name and the startup flags read below come
        // from the loaded properties.
        RiftConfig.loadConfig();

        try {
            // Falls back to the Substance Business look-and-feel when laf.name is unset.
            final String lafName = RiftConfig.getProperty(RiftConfig.LAF_KEY, SubstanceBusinessLookAndFeel.class.getName());
            // Substance sets its skin only on the event dispatch thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        // An unknown or failing look-and-feel name is ignored, leaving the current
                        // look-and-feel in place; errors or interruption from invokeAndWait are
                        // ignored as well, so startup continues either way.
                        UIManager.setLookAndFeel(lafName);
                    } catch (final Exception e) {
                        // Ignore
                    }
                }
            });
        } catch (final Exception e) {
            // Ignore
        }

        RiftNpcRegistry.load();
        RiftSpellRegistry.load();
        super.initiate(observer);
    }

    @Override
    public void activate(final ApplicationObserver observer) throws Throwable {
        super.activate(observer);

        // startup.parsing defaults to false, so parsing begins automatically only when the setting
        // is stored as true.
        final boolean parsingStartup = RiftConfig.getBoolean(RiftConfig.STARTUP_PARSING, false);
        if (parsingStartup) {
            // The session object is looked up by its identity among the business objects created
            // in createBusinessObjectService.
            final RiftSessionObject sessionObject = BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
            sessionObject.startParsing();
        }

        RiftUtilities.checkForUpdates();
    }

    @Override
    public void terminate(final ApplicationObserver observer) throws Throwable {
        super.terminate(observer);
        // Settings are written after the base termination, so values set during shutdown are saved
        // as well.
        RiftConfig.storeConfig();
    }

    @Override
    protected ServiceManager createServiceManager() {
        return new DefaultServiceManager();
    }

    @Override
    protected DisplayManager createDisplayManager() {
        return new RiftDisplayManager();
    }

    @Override
    protected void disposeServiceManager(final ServiceManager serviceManager) {
        // Do nothing
    }

    @Override
    protected void disposeDisplayManager(final DisplayManager displayManager) {
        // Do nothing
    }

    @Override
    protected void registerServices(final ServiceRegistry serviceRegistry) {
        final Service[] services = new Service[] { createBusinessObjectService() };

        for (final Service service : services) {
            // Each service gets a fresh unique identity built from its name, which is why
            // deregisterServices works from the identities the registry reports rather than from
            // names.
            serviceRegistry.registerService(UniqueIdentity.newUniqueIdentity(service.getName()), service);
        }
    }

    @Override
    protected void deregisterServices(final ServiceRegistry serviceRegistry) {
        // Removes every service the registry holds, not only those added in registerServices.
        for (final Identity identity : serviceRegistry.getServiceIdentities()) {
            serviceRegistry.deregisterService(identity);
        }
    }

    private BusinessObjectService createBusinessObjectService() {
        // The assembly and disassembly hooks are empty, so business objects are used exactly as
        // constructed.
        return new BusinessObjectService("BusinessObjectsService") {

            @Override
            protected void assembleBusinessObject(final BusinessObject businessObject) {
                // Do nothing
            }

            @Override
            protected void disassembleBusinessObject(final BusinessObject businessObject) {
                // Do nothing
            }

            @Override
            protected Collection<BusinessObject> createBusinessObjects() {
                // Builds the six business objects, including the session object that activate uses
                // to start parsing.
                return Arrays.asList(new BusinessObject[] { new RiftActionsObjectImpl(), new RiftFocusObjectImpl(),
                        new RiftSessionObjectImpl(), new RiftSettingsObjectImpl(), new RiftUserFiltersObjectImpl(),
                        new RiftTriggersObjectImpl() });
            }
        };
    }
}
