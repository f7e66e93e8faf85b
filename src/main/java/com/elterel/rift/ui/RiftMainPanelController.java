/*
 * Drives table navigation in a main panel for the current encounter, keeping a stack of earlier
 * (table content, parameter id) views so the user can step back. Every view change ends in
 * navigateToTable, which stores the new content and parameter in inherited fields and hands the
 * panel a freshly built table model and, unless the encounter is still in progress, a chart model.
 * Users reach views from a jump popup, a row popup menu, or by drilling into a row. Drilling picks
 * a follow-up table from a fixed mapping and may ask the user with a radio-button dialog. Whenever
 * the encounter list or current encounter changes, the panel's selection is updated with
 * handleEvents cleared around the call.
 */
package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.util.Equality;
import com.elterel.java.util.Pair;
import com.elterel.javax.swing.ButtonGroup;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.filters.RiftActionFilter;
import com.elterel.rift.data.queries.SpellListQuery;
import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.ui.charts.RiftTimeChartModel;
import com.elterel.rift.ui.charts.RiftTimeChartModelFactory;
import com.elterel.rift.ui.common.SingleElementSelectionPane;
import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftTable;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.ui.table.RiftTableModel;
import com.elterel.rift.ui.table.RiftTableModelFactory;
import com.elterel.rift.ui.table.column.RiftColumn;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;

public class RiftMainPanelController extends AbstractRiftTableController
{
	/**
	 * Each entry is the view that was showing before a recorded navigation. showTableRequested
	 * pushes, backUpTableNavigation pops, and resetTableNavigationRequested empties it. The
	 * jump-menu and chooser paths call navigateToTable directly, so they leave no entry.
	 */
	private final Stack<Pair<RiftTableContent, String>> history = new Stack<Pair<RiftTableContent, String>>();
	/**
	 * Owned by this controller and toggled both at startup and from showGameOverlay.
	 */
	private final RiftGameOverlay gameOverlay = new RiftGameOverlay();

	public RiftMainPanelController()
	{
		// The overlay stays off when the startup.overlay setting is absent.
		final boolean overlayStartup = RiftConfig.getBoolean("startup.overlay", false);

		if (overlayStartup)
		{
			// The toggle is deferred to the Swing event thread, so it runs after construction has
			// finished rather than inside the constructor.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					gameOverlay.toggleOverlay();
				}
			});
		}
	}

	@Override
	protected void installComponent(AbstractRiftTablePanel component)
	{
		super.installComponent(component);

		// -1 is passed to the panel when no encounter is current.
		final long currentEncounterId = currentEncounter == null ? -1 : currentEncounter.getId();
		// handleEvents is cleared only for the setSelectedEncounter call and then set to true
		// unconditionally, not back to whatever it was before.
		handleEvents = false;
		RiftMainPanel mainPanel = (RiftMainPanel) component;
		mainPanel.setSelectedEncounter(currentEncounterId);
		handleEvents = true;
	}

	public void clearEncountersRequested()
	{
		// The session object is looked up by identity and cast, and the clearing itself happens
		// there.
		final RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.clearEncounters();
	}

	public void mergeEncountersRequested()
	{
		RiftMergeEncountersPane.showMergePane(getComponent());
	}

	public void resetTableNavigationRequested()
	{
		// History is emptied first, so Back cannot return to views from before the reset. The
		// overview is opened through navigateToTable, so it is not pushed either. With no
		// encounter the history is still cleared, but the view does not change.
		history.clear();
		navigateToTable(RiftTableContent.GROUP_OVERVIEW, null);
	}

	@Override
	public void showTableRequested(RiftTableContent tableContent, String parameterId)
	{
		// Snapshot of the current view, taken before navigateToTable overwrites these fields.
		RiftTableContent oldTableContent = this.tableContent;
		String oldParameterId = this.parameterId;

		if (navigateToTable(tableContent, parameterId))
		{
			// A view is pushed only when navigation succeeded and the content or parameter
			// actually changed. Example: going from GROUP_OVERVIEW/null to
			// SINGLE_DAMAGE_OUT_BY_SPELL/"e1" pushes (GROUP_OVERVIEW, null), while asking for the
			// same view again pushes nothing.
			if (!Equality.equals(oldTableContent, tableContent) ||
					!Equality.equals(oldParameterId, parameterId))
			{
				history.push(new Pair<RiftTableContent, String>(oldTableContent, oldParameterId));
			}
		}
	}

	/**
	 * Shows a three-submenu popup at (x, y) on the component, or a message dialog when no
	 * encounter is selected.
	 */
	public void jumpNavigation(int x, int y)
	{
		if (currentEncounter != null)
		{
			JMenu groupMenu = new JMenu("Group Tables");

			Collection<RiftTableContent> groupTables = RiftTableContent.getGroupTables();
			// Raw iterator with a cast per element; each group table gets an action with no
			// parameter.
			for (Iterator i = groupTables.iterator(); i.hasNext();)
			{
				final RiftTableContent tableContent = (RiftTableContent) i.next();
				groupMenu.add(new TableContentAction(tableContent, null));
			}

			// Entities are sorted by getName, but their labels come from IdRenderer, so the menu
			// order follows names rather than the displayed text.
			Vector<RiftEntity> entities = new Vector<RiftEntity>(currentEncounter.getEntityMap().values());
			Collections.sort(entities, new Comparator<RiftEntity>()
			{
				@Override
				public int compare(RiftEntity o1, RiftEntity o2)
				{
					return o1.getName().compareTo(o2.getName());
				}
			});

			final IdRenderer renderer = new IdRenderer(true, currentEncounter, language);

			JMenu singleMenu = new JMenu("Individual Tables");

			// One submenu per single-table content, each listing every entity, so the item count
			// is single tables times entities.
			for (RiftTableContent tableContent : RiftTableContent.getSingleTables())
			{
				final RiftTableContent individualContent = tableContent;
				final JMenu individualContentMenu = new JMenu(individualContent.getLabel());
				singleMenu.add(individualContentMenu);

				for (RiftEntity riftEntity : entities)
				{
					String entityName = renderer.toString(riftEntity.getId());
					final RiftEntity finalEntity = riftEntity;
					individualContentMenu.add(new AbstractAction(entityName)
					{
						public void actionPerformed(ActionEvent e)
						{
							// Calls navigateToTable directly, so this jump is not recorded in
							// history.
							navigateToTable(individualContent, finalEntity.getId());
						}
					});
				}
			}

			JMenu spellMenu = new JMenu("Spell Tables");

			for (RiftTableContent tableContent : RiftTableContent.getSpellTables())
			{
				final RiftTableContent spellContent = tableContent;
				spellMenu.add(new AbstractAction(spellContent.getLabel())
				{
					public void actionPerformed(ActionEvent e)
					{
						// The spell id is chosen in a dialog inside jumpToSpellTable rather than
						// listed in the menu.
						jumpToSpellTable(spellContent);
					}
				});
			}

			JPopupMenu popupMenu = new JPopupMenu("Navigate");
			popupMenu.add(groupMenu);
			popupMenu.add(singleMenu);
			popupMenu.add(spellMenu);
			popupMenu.show(getComponent(), x, y);
		}
		else
		{
			JOptionPane.showMessageDialog(getComponent(), "No encounter selected!");
		}
	}

	public void backUpTableNavigation()
	{
		// Back pops the most recent view. With an empty history it falls back to a reset, unless
		// the panel already shows GROUP_OVERVIEW with no parameter, in which case nothing happens.
		if (history.size() > 0)
		{
			Pair<RiftTableContent, String> popped = history.pop();
			navigateToTable(popped.first, popped.second);
		}
		else if (!RiftTableContent.GROUP_OVERVIEW.equals(tableContent) || parameterId != null)
		{
			resetTableNavigationRequested();
		}
	}

	public void showGameOverlay()
	{
		gameOverlay.toggleOverlay();
	}

	/**
	 * The clicked row's id becomes the parameter of the next table. Both the content and the row
	 * id must be non-null. A null choice, meaning the dialog was cancelled, does nothing. Routing
	 * through showTableRequested records the drill in history.
	 */
	public void processTableRowDrilled(RiftTable table, String rowId, RiftTableContent tableContent)
	{
		if (tableContent != null && rowId != null)
		{
			RiftTableContent nextTableContent = chooseNextTableContent(table, tableContent);
			if (nextTableContent != null)
			{
				showTableRequested(nextTableContent, rowId);
			}
		}
	}

	@Override
	protected boolean buildTablePopupMenu(JPopupMenu menu, RiftTable table, int clickX, int clickY, final String rowId, final RiftTableContent rowContent)
	{
		// When the mapping gives no option list, the menu offers the default content alone.
		Pair<RiftTableContent, Collection<RiftTableContent>> availableDrillDownContent = getAvailableDrillDownContent(table, rowContent);
		Collection<RiftTableContent> optionList = availableDrillDownContent.getSecond();
		if (optionList == null)
		{
			optionList = Collections.singleton(availableDrillDownContent.getFirst());
		}

		for (RiftTableContent option : optionList)
		{
			menu.add(new TableContentAction(option, rowId));
		}

		// Always reports that menu items were added.
		return true;
	}

	@Override
	protected boolean navigateToTable(RiftTableContent tableContent, String parameterId)
	{
		boolean retVal = false;
		// Without a content or a current encounter this returns false and leaves all state
		// unchanged.
		if (tableContent != null && currentEncounter != null)
		{
			final RiftMainPanel mainPanel = (RiftMainPanel) getComponent();
			final String tableName = getTableName(tableContent, parameterId, currentEncounter);
			// The fields are updated before the filter and models are built. If model creation
			// throws, they already describe the new view.
			this.tableContent = tableContent;
			this.parameterId = parameterId;
			RiftActionFilter actionFilter = calculateRiftActionFilter();
			RiftTableModel tableModel = RiftTableModelFactory.createTableModel(tableName, tableContent, currentEncounter, actionFilter, parameterId, petsMerged, false, language);
			mainPanel.configure(tableName, tableModel);

			// While the encounter's outcome is IN_PROGRESS no chart is built, and configureChart
			// receives null.
			final boolean inProgress = RiftOutcome.IN_PROGRESS.equals(currentEncounter.getOutcome());
			final RiftTimeChartModel chartModel =
			        inProgress ? null :
			                RiftTimeChartModelFactory.createChartModel(tableContent, currentEncounter, actionFilter, parameterId, petsMerged, language);
			mainPanel.configureChart(chartModel);
			retVal = true;
		}
		return retVal;
	}

	@Override
	protected void processEncounterListUpdated()
	{
		// After the superclass processes the update, the panel's encounter selection is brought in
		// line with currentEncounter.
		super.processEncounterListUpdated();
		RiftMainPanel mainPanel = (RiftMainPanel) getComponent();
		final long currentEncounterId = currentEncounter == null ? -1 : currentEncounter.getId();
		handleEvents = false;
		mainPanel.setSelectedEncounter(currentEncounterId);
		handleEvents = true;
	}

	@Override
	protected void processCurrentEncounterUpdated()
	{
		super.processCurrentEncounterUpdated();
		RiftMainPanel mainPanel = (RiftMainPanel) getComponent();
		final long currentEncounterId = currentEncounter == null ? -1 : currentEncounter.getId();
		handleEvents = false;
		mainPanel.setSelectedEncounter(currentEncounterId);
		handleEvents = true;
	}

	/**
	 * Lets the user pick an entity from ids sorted by their rendered labels; a null result from
	 * the chooser means cancel and leads to no navigation.
	 */
	private void jumpToEntityTable(RiftTableContent tableContent)
	{
		if (currentEncounter != null)
		{
			IdRenderer renderer = new IdRenderer(true, currentEncounter, language);
			Vector<String> idList = new Vector<String>(currentEncounter.getEntityIds());
			Collections.sort(idList, new RendererComparator(renderer));
			String entityId = SingleElementSelectionPane.showChooserPane("Choose Entity", idList, null, renderer);
			if (entityId != null)
			{
				navigateToTable(tableContent, entityId);
			}
		}
	}

	private void jumpToSpellTable(RiftTableContent tableContent)
	{
		if (currentEncounter != null)
		{
			// The renderer flag is false here, unlike the true used for entities.
			IdRenderer renderer = new IdRenderer(false, currentEncounter, language);

			// An accept-all filter means spell ids are gathered from every action in the
			// encounter, whatever filter the current view uses.
			SpellListQuery spellListQuery = new SpellListQuery(new RiftActionFilter()
			{
				@Override
				public boolean acceptsAction(RiftAction action)
				{
					return true;
				}
			});

			// The query collects spell ids while the encounter feeds it its actions.
			currentEncounter.queryActions(spellListQuery);

			Vector<String> idList = new Vector<String>(spellListQuery.getSpellIds());
			Collections.sort(idList, new RendererComparator(renderer));
			// Cancel yields null and no navigation; a chosen spell is opened directly, without a
			// history entry.
			String spellId = SingleElementSelectionPane.showChooserPane("Choose Spell", idList, null, renderer);
			if (spellId != null)
			{
				navigateToTable(tableContent, spellId);
			}
		}
	}

	/**
	 * When there is no option list the default is returned without asking. For example,
	 * SINGLE_DAMAGE_OUT_BY_SPELL drills straight to SPELL_DATA_BY_CASTER.
	 */
	private RiftTableContent chooseNextTableContent(RiftTable table, RiftTableContent tableContent)
	{
		Pair<RiftTableContent, Collection<RiftTableContent>> availableDrillDownContent = getAvailableDrillDownContent(table, tableContent);
		RiftTableContent defaultOption = availableDrillDownContent.getFirst();
		Collection<RiftTableContent> optionList = availableDrillDownContent.getSecond();

		if (optionList == null)
		{
			return defaultOption;
		}

		return askNextRiftTableContent(defaultOption, optionList);
	}

	private RiftTableContent askNextRiftTableContent(RiftTableContent defaultOption, Collection<RiftTableContent> optionList)
	{
		// A mutable holder that the listeners can capture. It starts at the default, so pressing
		// OK without clicking anything returns the default.
		final AtomicReference<RiftTableContent> choice = new AtomicReference<RiftTableContent>(defaultOption);

		ButtonGroup buttonGroup = new ButtonGroup();
		JPanel panel = new JPanel(new BoxLayout(2002, 2001, 5));

		for (final RiftTableContent content : optionList)
		{
			JRadioButton radioButton = new JRadioButton(content.getLabel());
			buttonGroup.add(radioButton);

			// Only the button matching the default starts selected; if the default is not in the
			// list, none is.
			radioButton.setSelected(defaultOption.equals(content));

			radioButton.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						choice.set(content);
					}
				}
			});

			panel.add(radioButton);
		}

		// Cancel, or closing the dialog, returns null, and callers then skip navigation.
		int retVal = JOptionPane.showConfirmDialog(getComponent(), panel, "Choose Table", JOptionPane.OK_CANCEL_OPTION);
		if (retVal == JOptionPane.OK_OPTION)
		{
			return choice.get();
		}

		return null;
	}

	/**
	 * Maps the current content to a default follow-up plus the options to offer, where a null list
	 * means no choice is offered. Contents not named in the switch fall through to null.
	 */
	private Pair<RiftTableContent, Collection<RiftTableContent>> getAvailableDrillDownContent(RiftTable table, RiftTableContent tableContent)
	{
		switch (tableContent)
		{
			case GROUP_DAMAGE_OUT:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET));
			}
			case SINGLE_DAMAGE_OUT_BY_SPELL:
			case SINGLE_HEALING_OUT_BY_SPELL:
			case SINGLE_DAMAGE_IN_BY_SPELL:
			case SINGLE_HEALING_IN_BY_SPELL:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(RiftTableContent.SPELL_DATA_BY_CASTER, null);
			}
			case SINGLE_DAMAGE_OUT_BY_TARGET:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER,
								RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL));
			}
			case SINGLE_HEALING_OUT_BY_TARGET:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_HEALING_IN_BY_CASTER,
						Arrays.asList(
								RiftTableContent.SINGLE_HEALING_IN_BY_CASTER,
								RiftTableContent.SINGLE_HEALING_IN_BY_SPELL));
			}
			case SINGLE_DAMAGE_IN_BY_CASTER:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET,
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL));
			}
			case SINGLE_HEALING_IN_BY_CASTER:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET,
						Arrays.asList(
								RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET,
								RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL));
			}
			case SPELL_DATA_BY_CASTER:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET,
								RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET));
			}
			case SPELL_DATA_BY_TARGET:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER,
								RiftTableContent.SINGLE_HEALING_IN_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_IN_BY_CASTER));
			}
			case GROUP_DAMAGE_IN:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER));
			}
			case GROUP_HEALING_OUT:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET));
			}
			case GROUP_HEALING_IN:
			{
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						RiftTableContent.SINGLE_HEALING_IN_BY_SPELL,
						Arrays.asList(
								RiftTableContent.SINGLE_HEALING_IN_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_IN_BY_CASTER));
			}
			case GROUP_OVERVIEW:
			{
				boolean damage = true, out = true;
				// For the overview, the default depends on the table's primary sort column. No
				// sort keys, or a sort on column 0, keeps damage and out. Otherwise a HEALING
				// column type switches to healing, and any direction other than OUT counts as
				// incoming. Example: a HEALING column with direction IN gives
				// SINGLE_HEALING_IN_BY_SPELL.
				final List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
				if (sortKeys != null && !sortKeys.isEmpty())
				{
					final int columnIndex = sortKeys.iterator().next().getColumn();
					if (columnIndex > 0)
					{
						final RiftTableModel model = (RiftTableModel) table.getModel();
						final RiftColumn column = model.getColumn(columnIndex);
						damage = !RiftColumnType.HEALING.equals(column.getColumnType());
						out = RiftColumnDirection.OUT.equals(column.getColumnDirection());
					}
				}
				// This initial value is overwritten on every branch below.
				RiftTableContent defaultTableContent = RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL;
				if (damage)
				{
					if (out)
					{
						defaultTableContent = RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL;
					}
					else
					{
						defaultTableContent = RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL;
					}
				}
				else
				{
					if (out)
					{
						defaultTableContent = RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL;
					}
					else
					{
						defaultTableContent = RiftTableContent.SINGLE_HEALING_IN_BY_SPELL;
					}
				}
				// The overview offers all eight single tables, whichever one is the default.
				return new Pair<RiftTableContent, Collection<RiftTableContent>>(
						defaultTableContent,
						Arrays.asList(
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_OUT_BY_TARGET,
								RiftTableContent.SINGLE_HEALING_OUT_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_OUT_BY_TARGET,
								RiftTableContent.SINGLE_DAMAGE_IN_BY_SPELL,
								RiftTableContent.SINGLE_DAMAGE_IN_BY_CASTER,
								RiftTableContent.SINGLE_HEALING_IN_BY_SPELL,
								RiftTableContent.SINGLE_HEALING_IN_BY_CASTER));
			}
		}
		return null;
	}
}
