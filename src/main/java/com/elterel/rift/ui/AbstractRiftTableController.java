package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.text.StringRenderer;
import com.elterel.java.util.Arrays2;
import com.elterel.javax.swing.controllers.AbstractComponentController;
import com.elterel.javax.swing.icons.IconUtilities;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftCalling;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.data.filters.CompoundRiftActionFilter;
import com.elterel.rift.data.filters.InverseRiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.filters.RiftActionFilterFactory;
import com.elterel.rift.data.filters.RiftSpellNameFilter;
import com.elterel.rift.data.queries.GrimReaperQuery;
import com.elterel.rift.data.queries.SpellListQuery;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;
import com.elterel.rift.platform.filters.RiftUserFiltersObject;
import com.elterel.rift.platform.filters.RiftUserFiltersObjectListener;
import com.elterel.rift.platform.focus.RiftFocusObject;
import com.elterel.rift.platform.focus.RiftFocusObjectListener;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.platform.session.RiftSessionObjectListener;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.ui.table.RiftIdColumn;
import com.elterel.rift.ui.table.RiftTable;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.ui.table.RiftTableModel;
import com.elterel.rift.util.Language;
import com.elterel.rift.util.RiftCallingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Abstract base controller for a pane containing a table.
 * 
 */
public abstract class AbstractRiftTableController extends AbstractComponentController<AbstractRiftTablePanel> {
	/** Update listener for object changes */
	protected final UpdateListener updateListener = new UpdateListener();
	
	/** UI state */
	protected boolean petsMerged = true;
	protected RiftEncounter currentEncounter = null;
	protected RiftTableContent tableContent = RiftTableContent.GROUP_OVERVIEW;
	protected String parameterId = null;
	protected boolean handleEvents;
	protected Language language = Language.ENGLISH;
	protected RiftCombatStatus combatStatus = RiftCombatStatus.NOT_APPLICABLE;
	protected boolean reachedEnd = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installComponent(AbstractRiftTablePanel component) {
		RiftSessionObject session = (RiftSessionObject)BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		session.addSessionListener(updateListener);
		
		RiftFocusObject focus = (RiftFocusObject)BusinessObjectSingleton.getObject(RiftFocusObject.OBJECT_IDENTITY);
		focus.addFocusObjectListener(updateListener);

		RiftUserFiltersObject userFilters = (RiftUserFiltersObject)BusinessObjectSingleton.getObject(RiftUserFiltersObject.OBJECT_IDENTITY);
		userFilters.addUserFiltersObjectListener(updateListener);

		RiftSettingsObject settings = (RiftSettingsObject)BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		settings.addPropertyChangeListener("RiftSettingsObject.petsMerged", updateListener);
		settings.addPropertyChangeListener("RiftSettingsObject.languagePack", updateListener);
		petsMerged = settings.getPetsMerged();
		String languagePack = settings.getLanguagePack();
		language = languagePack == null ? Language.ENGLISH : Language.valueOf(languagePack.toUpperCase());
		
		RiftCombatStatus combatStatus = session.getCombatStatus();
		
		// Panel state is seeded from the business objects before events are handled. None of these
		// setters may feed back into the settings or the session.
		handleEvents = false;
		{
			component.setMergePetsToggled(petsMerged);
			component.setBossOnly(session.isBossEncountersOnly());
			component.setStatusIcon(getCombatStatusIcon(combatStatus));
		}
		handleEvents = false;

		// The encounter list is loaded before the current encounter is processed.
		// processCurrentEncounterUpdated then builds the table for the focused encounter.
		processEncounterListUpdated();
		processCurrentEncounterUpdated();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void uninstallComponent(AbstractRiftTablePanel component) {
		// Unregistering mirrors installComponent, including the settings property names. A
		// mismatch would leave a listener attached to the shared singletons.
		RiftSessionObject session = (RiftSessionObject)BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		session.removeSessionListener(updateListener);

		RiftFocusObject focus = (RiftFocusObject)BusinessObjectSingleton.getObject(RiftFocusObject.OBJECT_IDENTITY);
		focus.removeFocusObjectListener(updateListener);

		RiftUserFiltersObject userFilters = (RiftUserFiltersObject)BusinessObjectSingleton.getObject(RiftUserFiltersObject.OBJECT_IDENTITY);
		userFilters.removeUserFiltersObjectListener(updateListener);

		RiftSettingsObject settings = (RiftSettingsObject)BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		settings.removePropertyChangeListener("RiftSettingsObject.petsMerged", updateListener);
		settings.removePropertyChangeListener("RiftSettingsObject.languagePack", updateListener);}
	
	/**
	 * Copies the sorted numeric column of the table to the system clipboard.
	 * 
	 * @param table table to copy from
	 */
	public void copyTableToClipboard(JXTable table) {
		// Copying uses the primary sort column. -1 stays when the table is unsorted, and the check
		// below rejects it.
		int column = -1;
		List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
		if (sortKeys != null && !sortKeys.isEmpty()) {
			column = sortKeys.iterator().next().getColumn();
		}
		
		TableModel model = table.getModel();
		
		Class<?> columnClass = column < 0 ? null : table.getColumnClass(column);
		// Column 0 holds the row names, read at each row below. Only a sorted numeric column other
		// than 0 on a RiftTableModel can be copied.
		if (column <= 0 || !Number.class.isAssignableFrom(columnClass) || !(model instanceof RiftTableModel)) {
			JOptionPane.showMessageDialog(getComponent(), "This column cannot be copied!");
			return;
		}
		
		boolean integer = Integer.class.equals(columnClass);
		// Integer columns are written without decimals, and other numbers with one. For example,
		// 1234.56 becomes "1234.6".
		Format format = integer ? new DecimalFormat("0") : new DecimalFormat("0.0");
		
		RiftTableModel riftModel = (RiftTableModel)model;
		String tableName = riftModel.getTableName();
		String columnName = table.getColumnName(column);
		
		boolean shortenName = false;
		// For these content types, row names are cut to 5 characters to keep the clipboard text
		// short. For example, "Aragorn" becomes "Arago".
		switch (riftModel.getTableContent()) {
		case GROUP_OVERVIEW:
		case GROUP_DAMAGE_IN:
		case GROUP_DAMAGE_OUT:
		case GROUP_HEALING_IN:
		case GROUP_HEALING_OUT:
		case SINGLE_DAMAGE_OUT_BY_TARGET:
		case SINGLE_HEALING_OUT_BY_TARGET:
		case SINGLE_DAMAGE_IN_BY_CASTER:
		case SINGLE_HEALING_IN_BY_CASTER: 
		case SPELL_DATA_BY_CASTER:
		case SPELL_DATA_BY_TARGET: 
			shortenName = true;
			break;
		}
		
		// The output reads "table (column): name:value, name:value", in the table's current sorted
		// row order.
		StringBuilder sb = new StringBuilder(String.format("%s (%s): ", tableName, columnName));
		for (int row = 0; row < table.getRowCount(); row++) {
			if (row > 0) {
				sb.append(", ");
			}
			
			String rowName = (String)table.getValueAt(row, 0);
			if (shortenName && rowName.length() > 5) {
				rowName = rowName.substring(0, 5);
			}
			
			sb.append(rowName);
			sb.append(':');
			sb.append(format.format(table.getValueAt(row, column)));
		}
		
		StringSelection ss = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
	}
	
	/**
	 * Stores the pets merged setting requested by the user.
	 * 
	 * @param merged pets merged
	 */
	public void setPetsMerged(boolean merged) {
		if (handleEvents) {
			RiftSettingsObject settings = (RiftSettingsObject)BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
			settings.setPetsMerged(merged);
		}
	}
	
	/**
	 * Stores the boss only setting requested by the user.
	 * 
	 * @param bossOnly <code>true</code> for only boss encounters
	 */
	public void setBossOnly(boolean bossOnly) {
		if (handleEvents) {
			RiftSessionObject session = (RiftSessionObject)BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
			session.setBossEncountersOnly(bossOnly);
		}
	}
	
	/**
	 * Focuses the encounter selected by the user.
	 * 
	 * @param id encounter ID
	 */
	public void encounterChangeRequested(long id) {
		if (handleEvents) {
			RiftFocusObject focus = (RiftFocusObject)BusinessObjectSingleton.getObject(RiftFocusObject.OBJECT_IDENTITY);
			focus.setCurrentEncounterId(id);
		}
	}
	
	/**
	 * Shows the requested table.
	 * 
	 * @param tableContent content type of the table
	 * @param parameterId ID of the participant whose actions are being displayed, <code>null</code> for group tables
	 */
	public void showTableRequested(RiftTableContent tableContent, String parameterId) {
		navigateToTable(tableContent, parameterId);
	}
	
	/**
	 * Shows the popup menu for a table row.
	 */
	public void showTablePopupRequested(RiftTable table, int clickX, int clickY, String rowId, RiftTableContent tableContent) {
		// Without a content type or a row ID there is nothing to act on, so no menu appears.
		if (tableContent != null && rowId != null) {
			boolean showGrimReaper = false;
			switch (tableContent) {
				case GROUP_OVERVIEW:
				case GROUP_DAMAGE_IN:
				case GROUP_DAMAGE_OUT:
				case GROUP_HEALING_IN:
				case GROUP_HEALING_OUT:
				case SINGLE_DAMAGE_OUT_BY_TARGET:
				case SINGLE_HEALING_OUT_BY_TARGET:
				case SINGLE_DAMAGE_IN_BY_CASTER:
				case SINGLE_HEALING_IN_BY_CASTER: 
				case SPELL_DATA_BY_CASTER:
				case SPELL_DATA_BY_TARGET: 
					showGrimReaper = true;
					break;
			}
			
			JPopupMenu menu = new JPopupMenu(); 
			
			// Subclasses add their items first. Their return value decides whether a separator
			// goes before the shared items.
			boolean otherMenusAdded = buildTablePopupMenu(menu, table, clickX, clickY, rowId, tableContent);
			
			if (showGrimReaper) {
				if (otherMenusAdded) {
					menu.addSeparator();
				}
				
				RiftEntity entity = currentEncounter.getEntity(rowId);
				// The build calculation is offered only for player entities. Grim Reaper is
				// offered for any row of these content types.
				if (entity != null && entity.isPlayer()) {
					menu.add(new CalculateBuildAction(rowId));
				}
				menu.add(new GrimReaperAction(rowId));
			}
			
			// The menu is shown only when at least one item was added.
			if (otherMenusAdded || showGrimReaper) {
				menu.show(table, clickX, clickY);
			}
		}
	}
	
	/**
	 * Shows the dialog for managing user filters.
	 */
	public void showConfigureFilters() {
		RiftUserFiltersObject userFilters = (RiftUserFiltersObject)BusinessObjectSingleton.getObject(RiftUserFiltersObject.OBJECT_IDENTITY);
		
		RiftUserFiltersPanel filterPane = new RiftUserFiltersPanel(userFilters, currentEncounter);
		int option = JOptionPane.showConfirmDialog(getComponent(), filterPane, "Manage User Filters", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
		
		// User filter edits are committed only on OK. Cancel discards the panel's changes.
		if (option == JOptionPane.OK_OPTION) {
			filterPane.commit();
		}
	}
	
	/**
	 * Called to build the contents of the table popup menu.
	 * The return value indicates whether any menu items were
	 * added to the menu. In the event that menu items were
	 * added, all items added after the call to this method
	 * will have a separator placed before them.
	 * 
	 * @param menu menu to populate
	 * @param table table that generated the menu
	 * @param clickX X coordinate click or popup menu trigger
	 * @param clickY Y coordinate click or popup menu trigger
	 * @param rowId ID of the row from which the trigger was generated
	 * @param tableContent content type of the table
	 * @return true if items were added, false otherwise
	 */
	protected boolean buildTablePopupMenu(JPopupMenu menu, RiftTable table, int clickX, int clickY, String rowId, RiftTableContent tableContent) {
		// No items are added by default. Overrides must return true exactly when they added
		// something.
		return false;
	}
	
	/**
	 * Requests that the controller navigate to the specified table.
	 * 
	 * @param tableContent content type of the table
	 * @param parameterId ID of the participant whose actions are being displayed, <code>null</code> for group tables
	 * @return true if able to navigate, false otherwise
	 */
	protected abstract boolean navigateToTable(RiftTableContent tableContent, String parameterId);
	
	/**
	 * Returns the appropriate table title for the specified group of tables.
	 * 
	 * @param tableContent content type of the table
	 * @param parameterId ID of the participant whose actions are being displayed, <code>null</code> for group tables
	 * @param session session that the table is for
	 * @return table title
	 */
	protected String getTableName(RiftTableContent tableContent, String parameterId, RiftActionList session) {
		String qualifierName = null;
		// Group tables have no parameter and use the plain content label.
		if (parameterId != null) {
			switch (tableContent) {
				case SINGLE_DAMAGE_OUT_BY_SPELL:
				case SINGLE_DAMAGE_OUT_BY_TARGET:
				case SINGLE_HEALING_OUT_BY_SPELL:
				case SINGLE_HEALING_OUT_BY_TARGET:
				case SINGLE_DAMAGE_IN_BY_SPELL:
				case SINGLE_DAMAGE_IN_BY_CASTER:
				case SINGLE_HEALING_IN_BY_SPELL:
				case SINGLE_HEALING_IN_BY_CASTER: {
					// Player tables are titled with the entity's name. If the ID is not in the
					// session, the title falls back to the bare label.
					RiftEntity entity = session.getEntity(parameterId);
					if (entity != null) {
						qualifierName = entity.getName();
					}
					break;
				}
				case SPELL_DATA_BY_CASTER:
				case SPELL_DATA_BY_TARGET:
					// Spell tables are titled with the spell name in the current language.
					qualifierName = RiftSpellRegistry.getSpellName(parameterId, language);
					break;
			}
		}
		
		String contentLabel = tableContent.getLabel();
		if (qualifierName == null) {
			return contentLabel;
		} else {
			// For example, a qualifier "Bob" with the label "Damage Out" gives "Bob's Damage Out".
			return String.format("%s's %s", qualifierName, contentLabel);
		}
	}
	
	/**
	 * Processes a change in the pets merged flag.
	 * 
	 * @param petsMerged pets merged
	 */
	protected void processPetsMergedUpdated(boolean petsMerged) {
		// Repeated notifications with an unchanged value are ignored, so the table is not rebuilt
		// needlessly.
		if (this.petsMerged != petsMerged) {
			this.petsMerged = petsMerged;
			// handleEvents is cleared while the toggle is set programmatically. Otherwise the
			// panel's callback would reach setPetsMerged and write the value back into the
			// settings object.
			handleEvents = false;
			getComponent().setMergePetsToggled(petsMerged);
			handleEvents = true;
			navigateToTable(tableContent, parameterId);
		}
	}
	
	/**
	 * Processes a change in the language pack.
	 * 
	 * @param languageName language pack name
	 */
	protected void processLanguageChanged(String languageName) {
		// The pack name is upper-cased and mapped to a Language constant, and null means English.
		// Language.valueOf throws IllegalArgumentException for a name with no matching constant.
		Language language = languageName == null ? Language.ENGLISH : Language.valueOf(languageName.toUpperCase());
		if (this.language != language) {
			this.language = language;

			// Both refreshes rerun so that entity and spell names are rendered again in the new
			// language.
			processEncounterListUpdated();
			processCurrentEncounterUpdated();
		}
	}

	/**
	 * Processes a change in the encounter list.
	 */
	protected void processEncounterListUpdated() {
		RiftSessionObject session = (RiftSessionObject)BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);

		// Replacing the encounter list can make the panel fire a selection change. With
		// handleEvents false, encounterChangeRequested ignores it instead of moving the focus.
		handleEvents = false;
		getComponent().setEncounterList(session.getEncounters());
		handleEvents = true;
	}
	
	/**
	 * Processes a change in the boss only state.
	 * 
	 * @param onlyBosses <code>true</code> for only boss encounters, <code>false</code> otherwise
	 */
	protected void processBossOnlyUpdated(boolean onlyBosses) {
		// The same guard applies here, so setBossOnly does not echo the value back to the session.
		handleEvents = false;
		getComponent().setBossOnly(onlyBosses);
		handleEvents = true;
	}
	
	/**
	 * Processes a change in the current encounter.
	 */
	protected void processCurrentEncounterUpdated() {
		RiftFocusObject focus = (RiftFocusObject)BusinessObjectSingleton.getObject(RiftFocusObject.OBJECT_IDENTITY);
		currentEncounter = focus.getCurrentEncounter();
		
		if (currentEncounter == null) {
			// With no focused encounter, an empty model is shown, so the table clears instead of
			// keeping stale rows.
			RiftTableModel tableModel = new RiftTableModel(null, tableContent, Collections.EMPTY_LIST, Collections.EMPTY_LIST, currentEncounter);
			getComponent().configure(null, tableModel);
		} else {
			// A new encounter keeps the current table content and parameter. The same view is
			// rebuilt from the new encounter's data.
			navigateToTable(tableContent, parameterId);
		}
	}
	
	/**
	 * Processes a change in the combat status.
	 */
	protected void processCombatStatusUpdated() {
		// The stored combat status is shown only after the parser has reached new data. Before
		// that the neutral icon is used, whatever combatStatus holds.
		if (reachedEnd) {
			getComponent().setStatusIcon(getCombatStatusIcon(combatStatus));
		} else {
			getComponent().setStatusIcon(getCombatStatusIcon(RiftCombatStatus.NOT_APPLICABLE));
		}
	}
	
	/**
	 * Returns the status icon for the specified status.
	 * 
	 * @param combatStatus combat status
	 * @return corresponding status icon
	 */
	protected Icon getCombatStatusIcon(RiftCombatStatus combatStatus) {
		String iconString = null;
		switch (combatStatus) {
		case NOT_APPLICABLE:
			iconString = "/com/elterel/rift/resources/images/sword_na_r.png";
			break;
		case NOT_IN_COMBAT:
			iconString = "/com/elterel/rift/resources/images/sword_ready_r.png";
			break;
		case IN_COMBAT:
			iconString = "/com/elterel/rift/resources/images/sword_combat_r.png";
			break;
		}

		Icon icon = null;
		if (iconString != null) {
			// A missing resource or a failed load yields a null icon instead of an exception.
			URL url = getClass().getResource(iconString);
			if (url != null) {
				try {
					icon = IconUtilities.createImageIcon(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return icon;
	}
	
	/**
	 * Processes a mass change in user spell filters.
	 * 
	 * @param filterListUpdated <code>true</code> if the spell list was updated
	 * @param activeFilterListUpdated <code>true</code> if the active filter list was updated
	 */
	protected void processSpellFiltersUpdated(boolean filterListUpdated, boolean activeFilterListUpdated) {
		// Only a change to the active filters alters which actions are counted. A change to the
		// stored filter list alone causes no rebuild.
		if (activeFilterListUpdated && currentEncounter != null) {
			navigateToTable(tableContent, parameterId);
		}
	}

	/**
	 * Processes a request to calculate a player's build. 
	 * 
	 * @param userId player ID
	 */
	protected void processCalculateBuild(String userId) {
		RiftEntity entity = currentEncounter.getEntity(userId);
		if (entity == null) {
			return;
		}
		
		// The filter selects the actions this player cast, and the spell list gathered from them
		// drives both the calling and the spec estimate.
		RiftActionFilter filter = RiftActionFilterFactory.createSimpleFilter(null, userId, null, null, currentEncounter, false);
		SpellListQuery query = new SpellListQuery(filter);
		currentEncounter.queryActions(query);
		Collection<String> spellIds = query.getSpellIds();
		
		RiftCalling calling = RiftCallingUtilities.getCalling(userId, spellIds);
		Map<String, Integer> spec = RiftCallingUtilities.getSpec(userId, calling, spellIds);

		int sum = 0;
		for (Integer integer : spec.values()) {
			sum += integer;
		}
			
		// When the summed spec points are below 66, the title says the build is a minimum
		// estimate. At 66 or more it is shown as exact.
		String format = sum < 66 ? "Minimum Build Estimation for %s" : "Exact Build for %s";
		String title = String.format(format, entity.getName());

		JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 5));
		
		panel.add(new JLabel(calling.getLabel()));
		for (Map.Entry<String, Integer> entry : spec.entrySet()) {
			panel.add(new JLabel(String.format("%s %s", entry.getValue().toString(), entry.getKey())));
		}
		
		JOptionPane.showMessageDialog(getComponent(), panel, title, JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Processes a request to display a grim reaper.
	 * 
	 * @param userId user ID
	 */
	protected void processShowGrimReaper(String userId) {
		// Without a focused encounter there are no actions to query, so nothing is shown.
		if (currentEncounter == null) {
			return;
		}
		
		RiftEntity entity = currentEncounter.getEntity(userId);
		// An unknown ID keeps the dialog working, and the title then shows "null" for the name.
		String entityName = entity == null ? null : entity.getName();
		String title = String.format("Grim Reaper for %s", entityName);
		
		GrimReaperQuery query = new GrimReaperQuery(userId);
		currentEncounter.queryActions(query);
		// The query is asked for the last 10 actions per recorded death. Each inner collection is
		// one death.
		Collection<Collection<RiftAction>> lastActions = query.getLastActions(10);
		
		if (lastActions.isEmpty()) {
			String message = String.format("No deaths recorded for %s", entityName);
			JOptionPane.showMessageDialog(getComponent(), message, title, JOptionPane.PLAIN_MESSAGE);
		} else {
			DefaultListModel model = new DefaultListModel();
			for (Collection<RiftAction> actionList : lastActions) {
				// Each death's actions are reversed before they are added to the list.
				for (Object object : Arrays2.reverse(actionList.toArray())) {
					model.addElement(object);
				}
				// A null entry marks the end of each death's block. ActionRenderer draws it as a
				// line of equals signs.
				model.addElement(null);
			}
			
			JList list = new JList(model);
			list.setFont(list.getFont().deriveFont(Font.BOLD));
			list.setBackground(Color.white);
			list.setCellRenderer(new ActionRenderer(currentEncounter));
			list.setVisibleRowCount(20);
			JOptionPane.showMessageDialog(getComponent(), new JScrollPane(list), title, JOptionPane.PLAIN_MESSAGE);
		}
	}
	
	/**
	 * Calculates the current user filter.
	 * 
	 * @return current user filter.
	 */
	protected RiftActionFilter calculateRiftActionFilter() {
		RiftUserFiltersObject userFilters = (RiftUserFiltersObject)BusinessObjectSingleton.getObject(RiftUserFiltersObject.OBJECT_IDENTITY);
		
		Collection<String> activeSpellFilters = userFilters.getActiveSpellFilters();
		// A null result means no filtering, so callers must accept null.
		if (activeSpellFilters.isEmpty()) {
			return null;
		}
		
		Collection<RiftActionFilter> actionFilters = new LinkedList<RiftActionFilter>();
		for (String spellName : activeSpellFilters) {
			actionFilters.add(new RiftSpellNameFilter(language, spellName));
		}
		
		// The spell name filters are combined and then inverted. An action that matches the
		// combined spell name filter is rejected, and every other action passes.
		return new InverseRiftActionFilter(new CompoundRiftActionFilter(actionFilters, false));
	}
	
	/**
	 * Processes a property change in the settings object.
	 * 
	 * @param propertyName name of the changed property
	 * @param oldValue old property value
	 * @param newValue new property value
	 */
	protected void processPropertyChange(String propertyName, Object oldValue, Object newValue) {
		if ("RiftSettingsObject.petsMerged".equals(propertyName)) {
			// The settings object is expected to send a Boolean for petsMerged and a String for
			// the language pack. Other property names are ignored.
			Boolean newBooleanValue = (Boolean)newValue;
			processPetsMergedUpdated(newBooleanValue);
		} else if ("RiftSettingsObject.languagePack".equals(propertyName)) {
			String newLanguageName = (String)newValue;
			processLanguageChanged(newLanguageName);
		}
	}
	
	/**
	 * Record list cell renderer for actions.
	 */
	private class ActionRenderer extends DefaultListCellRenderer {
		/** Encounter for the actions */
		private final RiftActionList encounter;
		
		/**
		 * Creates a new renderer.
		 * 
		 * @param encounter encounter for the actions
		 */
		public ActionRenderer(RiftActionList encounter) {
			this.encounter = encounter;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Null values are the separators between deaths, drawn in black without formatting an
			// action.
			if (value == null) {
				setForeground(Color.black);
				value = "==============================";
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			} else {
				RiftAction action = (RiftAction)value;
				
				// The offset from the encounter start is split into h:m:s. For example, 3725 gives
				// 01:02:05. Hours are not wrapped, so 90000 shows as 25:00:00.
				long timestamp = action.getTimestamp() - encounter.getStartTime();
				int seconds = (int)(timestamp % 60);
				int minutes = (int)((timestamp / 60) % 60);
				int hours = (int)(timestamp / 3600);
				
				String actionString = getActionString(action.getType(), action.getCasterId(), action.getTargetId(), action.getSpellId(), action.getSpellValue());
				value = String.format("%02d:%02d:%02d - %s.", hours, minutes, seconds, actionString);
				
				Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				component.setForeground(getActionColor(action.getType()));
				return component;
			}
		}
		
		/**
		 * Returns a readable string representation of a record. 
		 */
		private String getActionString(RiftActionType actionType, String casterId, String targetId, String spellId, int spellValue) {
			RiftEntity caster = encounter.getEntity(casterId);
			String casterName = caster == null ? null : caster.getName();
			
			RiftEntity target = encounter.getEntity(targetId);
			String targetName = target == null ? null : target.getName();
			
			String spellName = RiftSpellRegistry.getSpellName(spellId, language);
			
			switch (actionType) {
			case HITS: return String.format("%s's %s hits %s for %s", casterName, spellName, targetName, Integer.toString(spellValue));
			case SUFFERS: return String.format("%s suffers %s damage from %s's %s", targetName, Integer.toString(spellValue), casterName, spellName);
			case HEALS: return String.format("%s's %s heals %s for %s", casterName, spellName, targetName, Integer.toString(spellValue));
			case GAINS: return String.format("%s gains %s's %s", targetName, casterName, spellName);
			case AFFLICTED: return String.format("%s is afflicted by %s's %s", targetName, casterName, spellName);
			case MISSES: return String.format("%s's %s misses %s", casterName, spellName, targetName);
			case SLAIN: return String.format("%s is slain by %s", targetName, casterName);
			case FALL_DAMAGE: return String.format("%s suffers %s fall damage", targetName, Integer.toString(spellValue));
			case DODGES: return String.format("%s's %s is dodged by %s", casterName, spellName, targetName);
			case PARRIES: return String.format("%s's %s is parried by %s", casterName, spellName, targetName);
			case RESISTS: return String.format("%s's %s is resisted by %s", casterName, spellName, targetName);
			case CRITICALLY_HITS: return String.format("%s's %s critically hits %s for %s", casterName, spellName, targetName, Integer.toString(spellValue));
			case CRITICALLY_HEALS: return String.format("%s's %s critically heals %s for %s", casterName, spellName, targetName, Integer.toString(spellValue));
			// Action types without a case give null, and the list row then reads "null.".
			default: return null;
			}
		}
		
		/**
		 * Returns an appropriate color for the specified action type.
		 */
		private Color getActionColor(RiftActionType actionType) {
			switch (actionType) {
			case HITS:
			case SUFFERS:
			case AFFLICTED: 
			case MISSES:
			case SLAIN:
			case FALL_DAMAGE:
			case DODGES:
			case PARRIES:
			case RESISTS:
			case CRITICALLY_HITS:
				// Damage, misses, avoidance and deaths share the dark red colour. Only heals are
				// green.
				return Color.red.darker().darker();
			case HEALS:
			case CRITICALLY_HEALS:
				return Color.green.darker().darker();
			default:
				return Color.black;
			}
		}
	}
	
	/**
	 * String renderer for row IDs.
	 */
	protected final class IdRenderer implements StringRenderer {
		/** Id column from which rendered values are retrieved */
		private final RiftIdColumn idColumn;
		
		/**
		 * Creates a new ID renderer.
		 * 
		 * @param characterIds <code>true</code> for character IDs, <code>false</code> for player IDs 
		 * @param encounter encounter being rendered
		 * @param language language being viewed
		 */
		public IdRenderer(boolean characterIds, RiftActionList encounter, Language language) {
			this.idColumn = new RiftIdColumn(null, characterIds, encounter, language);
		}
		
		/**
		 * {@inheritDoc}
		 */
		public String toString(Object obj) {
			// The row ID is rendered through an ID column, so it appears the same way as in the
			// table's ID column.
			String id = (String)obj;
			return (String)idColumn.getColumnValue(id);
		}
	}
	
	/**
	 * Sorting comparator for string renderable instances.
	 */
	protected static class RendererComparator implements Comparator {
		/** String renderer being compared */
		private final StringRenderer renderer;
		
		/**
		 * Creates a new renderer comparator.
		 * 
		 * @param renderer renderer being compared
		 */
		public RendererComparator(StringRenderer renderer) {
			this.renderer = renderer;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@SuppressWarnings("unchecked")
		public int compare(Object a, Object b) {
			String aString = renderer.toString(a);
			String bString = renderer.toString(b);
			// Rows are sorted by their rendered text, ignoring case, and not by the raw ID.
			return aString.compareToIgnoreCase(bString);
		}
	}
	
	/**
	 * Table content selector action.
	 */
	protected class TableContentAction extends AbstractAction {
		/** Table content represented by this action */
		private final RiftTableContent tableContent;
		/** Parameter for the constructed table */
		private final String parameterId;
		
		/**
		 * Creates a new table navigator.
		 * 
		 * @param tableContent table content represented by this action
		 * @param parameterId parameter for the table to be constructed
		 */
		public TableContentAction(RiftTableContent tableContent, String parameterId) {
			// The action's menu text is the content label.
			super(tableContent.getLabel());
			
			this.tableContent = tableContent;
			this.parameterId = parameterId;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			showTableRequested(tableContent, parameterId);
		}
	}
	
	/**
	 * Action to view an entity's grim reaper.
	 */
	protected class GrimReaperAction extends AbstractAction {
		/** ID of the user being recapped */
		private final String userId;
		
		/**
		 * Creates a new grim reaper view action.
		 * 
		 * @param userId ID of the user being recapped
		 * 
		 * @require userId != null
		 */
		public GrimReaperAction(String userId) {
			super("Grim Reaper...");

			this.userId = userId;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			processShowGrimReaper(userId);
		}
	}
	
	/**
	 * Action to calculate a player's build.
	 */
	protected class CalculateBuildAction extends AbstractAction {
		/** ID of the user being calculated */
		private final String userId;
		
		/**
		 * Creates a new calculate build view action.
		 * 
		 * @param userId ID of the user being calculated
		 * 
		 * @require userId != null
		 */
		public CalculateBuildAction(String userId) {
			super("Calculate Build...");

			this.userId = userId;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			processCalculateBuild(userId);
		}
	}
	
	/**
	 * Listener for data changes in the observed business objects.
	 */
	protected class UpdateListener implements PropertyChangeListener, RiftFocusObjectListener, RiftSessionObjectListener, RiftUserFiltersObjectListener {
		/**
		 * {@inheritDoc}
		 */
		public void propertyChange(final PropertyChangeEvent evt) {
			// Listener callbacks can arrive on any thread, so the work is posted to the Swing
			// event thread. Every process* method touches components and controller state, and it
			// may only run there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String propertyName = evt.getPropertyName();
					Object oldValue = evt.getOldValue();
					Object newValue = evt.getNewValue();
					
					processPropertyChange(propertyName, oldValue, newValue);
				}
			});
		}

		/**
		 * {@inheritDoc}
		 */
		public void focusedEncounterUpdated() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					processCurrentEncounterUpdated();
				}
			});
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void combatStatusUpdated(final RiftCombatStatus status) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The status is stored even when no icon change follows. The icon only shows
					// it once reachedEnd is true.
					combatStatus = status;
					processCombatStatusUpdated();
				}
			});
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void parserStatusUpdated(final RiftParserStatus status) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Only the NOT_PARSING status resets reachedEnd. Other parser statuses leave
					// the icon as it is.
					if (RiftParserStatus.NOT_PARSING.equals(status)) {
						reachedEnd = false;
						processCombatStatusUpdated();
					}
				}
			});
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void encounterListUpdated(final boolean onlyBosses) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					processEncounterListUpdated();
					processBossOnlyUpdated(onlyBosses);
				}
			});
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void encountersMerged(Collection<Long> encounterList) {
			// Ignored
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void inProgressEncounterUpdated(long encounterId) {
			// Ignored
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void spellFiltersUpdated(final boolean filterListUpdated, final boolean activeFilterListUpdated) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					processSpellFiltersUpdated(filterListUpdated, activeFilterListUpdated);
				}
			});
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void reachedNewData() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Reaching new data is what lets the real combat status show. Until then the
					// icon stays at NOT_APPLICABLE.
					reachedEnd = true;
					processCombatStatusUpdated();
				}
			});
		}
	}
}
