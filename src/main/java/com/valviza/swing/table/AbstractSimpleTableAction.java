/*
 * A base class for actions bound to one JTable. The constructor puts the action in the table's
 * action map under its name and installs a keyboard accelerator. When a selection event arrives,
 * valueChanged recomputes the enabled state through shouldEnable. That check uses the row and
 * column ignore rules supplied by the table's data model when the model implements
 * PSETableUtils.RowsIgnorer or ColumnsIgnorer. actionPerformed forwards a copy of the event,
 * carrying this action's command, to ActionListeners added through addActionListener. Static
 * helpers build a selection popup menu and a column-header mouse handler, and return shared,
 * disabled placeholder edit actions.
 */
package com.valviza.swing.table;

import com.valviza.swing.AbstractResourceInitialisedAction;
import com.valviza.swing.CommonResourceKeys;
import com.valviza.swing.MultiInstanceResourceInitialisedAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import valviza.util.PSEResource;
import valviza.util.gui.PSESwingUtilities;
import valviza.util.gui.PSETableUtils;
import valviza.util.gui.TableMap;
import valviza.util.gui.TableUtilities;

public abstract class AbstractSimpleTableAction
    extends MultiInstanceResourceInitialisedAction
    implements ListSelectionListener
{
    /**
     * Protected so subclasses can use it directly; getTable returns the same reference.
     */
    protected JTable m_Table;
    /**
     * When false, shouldEnable always returns false, whatever the selection.
     */
    protected boolean m_TableEditable = true;
    /**
     * Created lazily by the first addActionListener; while null, actionPerformed does nothing.
     */
    private EventListenerList m_ListenerList = null;


    public AbstractSimpleTableAction(
        String key, JTable table
    )
    {
        super(key, table);
        m_Table = table;
        // The name doubles as the action command, so listeners of actionPerformed receive it as
        // getActionCommand.
        String name = (String)getValue(Action.NAME);
        if (name != null)
        {
            putValue(Action.ACTION_COMMAND_KEY, name);
        }
        // Registered under its name so input map entries such as the one from installMnemonic can
        // find this action.
        m_Table.getActionMap().put(
            getValue(Action.NAME), this
        );
        installAccelerator();
    }

    public JTable getTable()
    {
        return m_Table;
    }

    public boolean isTableEditable()
    {
        return m_TableEditable;
    }

    public void setTableEditable(boolean editable)
    {
        m_TableEditable = editable;
    }

    /**
     * Defaults to false when the data model does not implement RowsIgnorer.
     */
    public final boolean getIgnoreLastModelRow()
    {
        TableModel tm = getDataModel();
        if (tm instanceof PSETableUtils.RowsIgnorer)
        {
            return ((PSETableUtils.RowsIgnorer)tm).
                getIgnoreLastModelRow();
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns null, not an empty array, when the model gives no rows to ignore; callers treat null
     * as "nothing ignored".
     */
    public final int[] getIgnoreModelRows()
    {
        TableModel tm = getDataModel();
        if (tm instanceof PSETableUtils.RowsIgnorer)
        {
            return ((PSETableUtils.RowsIgnorer)tm).
                getIgnoreModelRows();
        }
        else
        {
            return null;
        }
    }

    /**
     * Defaults to false when the data model does not implement ColumnsIgnorer; nothing in this
     * class reads the column rules.
     */
    public final boolean getIgnoreLastModelColumn()
    {
        TableModel tm = getDataModel();
        if (tm instanceof PSETableUtils.ColumnsIgnorer)
        {
            return ((PSETableUtils.ColumnsIgnorer)tm).
                getIgnoreLastModelColumn();
        }
        else
        {
            return false;
        }
    }

    public final int[] getIgnoreModelColumns()
    {
        TableModel tm = getDataModel();
        if (tm instanceof PSETableUtils.ColumnsIgnorer)
        {
            return ((PSETableUtils.ColumnsIgnorer)tm).
                getIgnoreModelColumns();
        }
        else
        {
            return null;
        }
    }

    /**
     * Zero when the model does not implement RowsIgnorer, which makes satisfyRowsToExclude always
     * true.
     */
    public final int getRowsToExclude()
    {
        TableModel tm = getDataModel();
        if (tm instanceof PSETableUtils.RowsIgnorer)
        {
            return ((PSETableUtils.RowsIgnorer)tm).getRowsToExclude();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Nothing in this class adds it to the table's selection model, so the caller must do that.
     * Events still adjusting are skipped, and the enabled state is recomputed once at the end.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        if (!lsm.getValueIsAdjusting())
        {
            initEnabled();
        }
    }

    protected void installAccelerator()
    {
        // An explicitly set accelerator wins; otherwise the resource named by the "Default" value
        // plus "Accelerator" is parsed, and an unparsable or missing string gives null and leaves
        // the accelerator unset.
        KeyStroke ak = (KeyStroke)getValue(Action.ACCELERATOR_KEY);
        if (ak == null)
        {
            String key = (String)getValue("Default");
            ak = KeyStroke.getKeyStroke(
                PSEResource.getInstance().getString(key+"Accelerator")
            );
            if (ak != null)
            {
                putValue(Action.ACCELERATOR_KEY,ak);
            }
        }
        // Runs whether or not an accelerator was found.
        PSESwingUtilities.installInputAction(
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, m_Table, this
        );
    }

    protected void installMnemonic()
    {
        // Not called from this class; a subclass calls it to bind Alt plus the mnemonic key to
        // this action's name in the table's ancestor input map.
        Integer mobj = (Integer)getValue(Action.MNEMONIC_KEY);
        if (mobj != null)
        {
            KeyStroke mk =
                KeyStroke.getKeyStroke(mobj.intValue(), ActionEvent.ALT_MASK);
            if (mk != null)
            {
                getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                    put(mk, getValue(Action.NAME));
            }
        }
    }

    protected void initEnabled()
    {
        setEnabled(shouldEnable(m_Table.getSelectionModel()));
    }

    /**
     * Disabled when the table is read-only or nothing is selected. A single selected row that is
     * the ignored last model row also disables it. Otherwise it is enabled as soon as one selected
     * row is neither in the ignore list nor the ignored last row.
     */
    protected boolean shouldEnable(ListSelectionModel lsm)
    {
        if (!m_TableEditable)
        {
            return false;
        }

        boolean ignoreLastModelRow = getIgnoreLastModelRow();
        int[] ignoreModelRows = getIgnoreModelRows();

        if (lsm.isSelectionEmpty())
        {
            return false;
        }
        else if  (
            ignoreLastModelRow &&
            lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex() &&
            convertRowIndexToModel(lsm.getMinSelectionIndex()) ==
            (getDataModel().getRowCount()-1)
        )
        {
            // The selection is the ignored last model row alone.
            return false;
        }
        else
        {
            int[] selectedRows = getSelectedModelRows();
            // A shortcut: more selected rows than all ignorable ones (the list plus the last row)
            // means at least one real row. Example: ignore list {3} with the last row ignored
            // allows two ignorable rows, so any three selected rows enable the action at once.
            if (
                ignoreModelRows == null ||
                selectedRows.length > (ignoreModelRows.length+1)
            )
            {
                return true;
            }
            else
            {
                selectedRowsLoop:
                    for (int i = 0; i < selectedRows.length; i++)
                    {
                        for (int j = 0; j < ignoreModelRows.length; j++)
                        {
                            if (selectedRows[i] == ignoreModelRows[j])
                            {
                                // This row is in the ignore list, so move on to the next selected
                                // row.
                                continue selectedRowsLoop;
                            }
                        }
                        // Example: 10 model rows, ignore list {3}, last row ignored, and rows {3,
                        // 9} selected; 3 is skipped, 9 is the last row, so the loop ends and false
                        // is returned.
                        if (
                            !ignoreLastModelRow ||
                            selectedRows[i] != (getDataModel().getRowCount()-1)
                        )
                        {
                            return true;
                        }
                    }
                return false;
            }
        }
    }

    /**
     * True when, after the selected rows are taken away, enough rows are left. Example: 10 table
     * rows, last row ignored, ignore list {0}, 3 real rows selected, rowsToExclude 5; 10 - 1 - 1 -
     * 3 = 5, and 5 >= 5, so true.
     */
    protected final boolean satisfyRowsToExclude()
    {
        int rowsToExclude = getRowsToExclude();
        if (rowsToExclude > 0)
        {
            // Starts from the view row count of the table, not the model's.
            int count = getTable().getRowCount();
            int[] ignoreModelRows = getIgnoreModelRows();
            if (getIgnoreLastModelRow())
            {
                --count;
            }
            if (ignoreModelRows != null)
            {
                count -= ignoreModelRows.length;
            }
            // Only selected rows that are not ignorable are subtracted, so ignorable rows are not
            // counted twice.
            int[] selectedRows = getSelectedModelRows(true);
            if (selectedRows != null)
            {
                count -= selectedRows.length;
            }
            return count >= rowsToExclude;
        }
        else
        {
            return true;
        }
    }

    protected final TableModel getDataModel()
    {
        // May differ from m_Table.getModel(); the ignore rules are read from this model.
        return TableMap.getDataModel(m_Table);
    }

    /**
     * Converts the selected view rows to model indices in selection order; with excludeIgnorable,
     * it drops the ignored last row and the listed rows, keeping the order of the rest.
     */
    protected final int[] getSelectedModelRows(boolean excludeIgnorable)
    {
        int[] rows = TableUtilities.convertRowIndexesToModel(
            m_Table, m_Table.getSelectedRows()
        );

        if (excludeIgnorable)
        {
            TableModel tm = m_Table.getModel();
            boolean ignoreLastModelRow = getIgnoreLastModelRow();
            int[] ignoreModelRows = getIgnoreModelRows();
            if (ignoreLastModelRow || ignoreModelRows != null)
            {
                int[] tmp = new int[rows.length];
                int n = 0;
                rowsLoop:
                    for (int i = 0; i < rows.length; i++)
                    {
                        // Here the last row is measured against the table's own model, not
                        // getDataModel().
                        if (    !ignoreLastModelRow ||
                            rows[i] != (tm.getRowCount()-1)
                        )
                        {
                            if (ignoreModelRows != null)
                            {
                                for (
                                    int j = 0; j < ignoreModelRows.length; j++
                                )
                                {
                                    if (rows[i] == ignoreModelRows[j])
                                    {
                                        continue rowsLoop;
                                    }
                                }
                            }
                            // Kept rows are packed into tmp and then copied into an array of
                            // exactly n elements.
                            tmp[n++] = rows[i];
                        }
                    }
                rows = new int[n];
                System.arraycopy(tmp, 0, rows, 0, n);
            }
        }
        return rows;
    }

    protected final int[] getSelectedModelRows()
    {
        return getSelectedModelRows(false);
    }

    protected final int convertRowIndexToModel(int rowIndex)
    {
        return TableUtilities.convertRowIndexToModel(m_Table, rowIndex);
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (m_ListenerList != null)
        {
            Object[] listeners = m_ListenerList.getListenerList();
            // The new event keeps the source and id but carries this action's command string.
            ActionEvent newEvent = new ActionEvent(
                evt.getSource(),
                evt.getID(),
                (String)getValue(Action.ACTION_COMMAND_KEY)
            );
            // EventListenerList stores class and listener pairs, so the step is 2; walking
            // backwards notifies the most recently added listener first.
            for (int i = listeners.length-2; i >= 0; i -= 2)
            {
                if (listeners[i] == ActionListener.class)
                {
                    ((ActionListener)listeners[i+1]).actionPerformed(newEvent);
                }
            }
        }
    }

    public void addActionListener(ActionListener l)
    {
        if (m_ListenerList == null)
        {
            m_ListenerList = new EventListenerList();
        }
        // The same listener added twice is stored twice and called twice.
        m_ListenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        if (m_ListenerList != null)
        {
            m_ListenerList.remove(ActionListener.class, l);
        }
    }

    /**
     * The menu acts only on the given table; the two check boxes switch row and column selection
     * modes and show the table's state at the time the menu is created.
     */
    public static JPopupMenu createSimplePopupMenu(final JTable table)
    {
        JPopupMenu popupMenu = new JPopupMenu();

        // Add items.
        JMenuItem menuItem = new JMenuItem(
            new AbstractAction("Select all")
            {
                public void actionPerformed(ActionEvent evt)
                {
                    table.selectAll();
                }
            }
        );
        menuItem.setMnemonic(KeyEvent.VK_A);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(
            new AbstractAction("Clear selection")
            {
                public void actionPerformed(ActionEvent evt)
                {
                    table.clearSelection();
                }
            }
        );
        menuItem.setMnemonic(KeyEvent.VK_S);
        popupMenu.add(menuItem);
        popupMenu.addSeparator();

        menuItem = new JCheckBoxMenuItem("Row selection");
        menuItem.setMnemonic(KeyEvent.VK_R);
        menuItem.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                if (evt.getStateChange() == ItemEvent.SELECTED)
                {
                    table.setRowSelectionAllowed(true);
                }
                else
                {
                    table.setRowSelectionAllowed(false);
                }
                table.repaint();
            }
        });
        // The item listener is already attached, so if the table allows row selection this fires
        // SELECTED and applies the same value again.
        menuItem.setSelected(table.getRowSelectionAllowed());
        popupMenu.add(menuItem);

        menuItem = new JCheckBoxMenuItem("Column selection");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                if (evt.getStateChange() == ItemEvent.SELECTED)
                {
                    table.setColumnSelectionAllowed(true);
                }
                else
                {
                    table.setColumnSelectionAllowed(false);
                }
                table.repaint();
            }
        });
        menuItem.setSelected(table.getColumnSelectionAllowed());
        popupMenu.add(menuItem);

        return popupMenu;
    }

    /**
     * Column clicks select whole columns: a plain click selects one column, Ctrl adds one, and
     * Shift extends from the current column selection. Each also selects every row. Right-click or
     * platform popup gestures on the header show the simple popup menu.
     */
    public static void installSimpleColumnHeaderHandler(final JTable table)
    {
        final JPopupMenu headerPopup = createSimplePopupMenu(table);
        final MouseAdapter headerHandler = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                TableColumnModel columnModel = table.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(evt.getX());
                // getColumnIndexAtX gives -1 to the right of the last column, so such clicks do
                // nothing.
                if (viewColumn != -1)
                {
                    if (!SwingUtilities.isLeftMouseButton(evt))
                    {
                        return;
                    }
                    int clickCount = evt.getClickCount();
                    // Column clicks change the selection only when column selection is allowed;
                    // otherwise single left clicks are ignored here.
                    if (
                        clickCount == 1 && table.getColumnSelectionAllowed()
                    )
                    {
                        // Shift is used for extending the current row
                        // selection (JTable uses ctrl for discontinuous
                        // selection sorta), so we copy it to selecting columns
                        // also.
                        ListSelectionModel rsm = table.getSelectionModel();
                        ListSelectionModel csm =
                            table.getColumnModel().getSelectionModel();
                        int anchorRow = rsm.getAnchorSelectionIndex();
                        int lastRow = table.getRowCount()-1;
                        if (evt.isShiftDown() && !csm.isSelectionEmpty())
                        {
                            csm.setLeadSelectionIndex(viewColumn);
                            // Example: anchor row 4, last row 9. The first call selects 0 to 4 and
                            // the second adds 4 to 9, so every row is selected while the row
                            // anchor stays at 4.
                            rsm.setSelectionInterval(anchorRow, 0);
                            rsm.addSelectionInterval(anchorRow, lastRow);
                        }
                        else
                        {
                            if (
                                evt.isControlDown() &&
                                !csm.isSelectionEmpty()
                            )
                            {
                                csm.addSelectionInterval(
                                    viewColumn, viewColumn
                                );
                            }
                            else
                            {
                                csm.setSelectionInterval(
                                    viewColumn, viewColumn
                                );
                            }
                            // Every row is selected, so the chosen columns appear fully
                            // highlighted.
                            rsm.setSelectionInterval(0, lastRow);
                        }
                    }
                }
            }

            // Show the popup on press on some platforms, and on release on
            // others.
            public void mousePressed(MouseEvent evt)
            {
                popupMenu(evt);
            }
            public void mouseReleased(MouseEvent evt)
            {
                popupMenu(evt);
            }
            private void popupMenu(MouseEvent evt)
            {
                // isPopupTrigger decides per platform whether the press or the release opens the
                // menu; checking both events covers either case.
                if (headerPopup.isPopupTrigger(evt))
                {
                    headerPopup.show(
                        evt.getComponent(), evt.getX(), evt.getY()
                    );
                }
            }
        };

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.addMouseListener(headerHandler);
    }

    /**
     * Disabled placeholder actions that do nothing; they are built once as static constants and
     * shared by every caller.
     */
    private static class DummyAction extends AbstractResourceInitialisedAction
    {
        private DummyAction(String key) {
            super(key);
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent evt)
        {
            // Do nothing.
        }

        private static final Action CUT = new DummyAction(CommonResourceKeys.EDIT_CUT);
        private static final Action COPY = new DummyAction(CommonResourceKeys.EDIT_COPY);
        private static final Action PASTE = new DummyAction(CommonResourceKeys.EDIT_PASTE);
        private static final Action DELETE = new DummyAction(CommonResourceKeys.EDIT_DELETE);
        private static final Action DELETE_COLUMN =
            new DummyAction(CommonResourceKeys.EDIT_DELETE_COLUMN);

        /**
         * Both arrays hold the same action instances; they differ only by the delete-column entry
         * at the end.
         */
        private static final Action[] ACTIONS_WITH_DELETE_COLUMN = {
            CUT, COPY, PASTE, DELETE, DELETE_COLUMN
        };
        private static final Action[] ACTIONS_WITHOUT_DELETE_COLUMN = {
            CUT, COPY, PASTE, DELETE
        };
    }

    /**
     * Returns one of two shared static arrays rather than a copy, so every caller gets the same
     * array and the same disabled actions.
     */
    public static Action[] getDummyTableActions(boolean includeDeleteColumn)
    {
        return includeDeleteColumn ? DummyAction.ACTIONS_WITH_DELETE_COLUMN :
            DummyAction.ACTIONS_WITHOUT_DELETE_COLUMN;
    }

}
