package com.valviza.swing.table;

import com.valviza.swing.AbstractResourceInitialisedAction;
import com.valviza.swing.GenericTableCellEditor;
import com.valviza.swing.NumberTableCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import valviza.util.Debug;
import valviza.util.PSENumericFormat;
import valviza.util.ServiceLocator;
import valviza.util.gui.BasicArrowIcon;
import valviza.util.gui.ColourUtilities;
import valviza.util.gui.DateTableCellRenderer;
import valviza.util.gui.DoubleTableCellRenderer;
import valviza.util.gui.ExcelAdapter;
import valviza.util.gui.NewTableCell;
import valviza.util.gui.NumberTableCellRenderer;
import valviza.util.gui.PSELargeCellEditor;
import valviza.util.gui.QuickEditKeyListener;
import valviza.util.gui.TableUtilities;

/**
 * A JTable with customised rendering, editing and column resizing functionality.
 */
public class PSETable extends JTable {

    /**
     * Sample text that resizeColumns measures to make numerical columns wide enough for a typical
     * number in exponent form.
     */
    public static final String SIGNIFICANT_VALUE = "-1.2345E-02";

    // Modes for read-only cell display:
    /** No change for read-only cells (they will have the ordinary fill colour). */
    public static final int READ_ONLY_NORMAL = 0;

    /** Dark background for read-only cells. */
    public static final int READ_ONLY_DARK_BACKGROUND = 1;

    /** Dim foreground (text) for read-only cells. */
    public static final int READ_ONLY_DIM_FOREGROUND = 2;

    /** Foreground for selected rows when not focused. */
    public static final Color UNFOCUSED_SELECTED_FOREGROUND = Color.BLACK;

    /** Background for selected rows when not focused. */
    public static final Color UNFOCUSED_SELECTED_BACKGROUND = Color.LIGHT_GRAY;

    public static final Color BLANK_CELL_COLOUR = new Color(192, 255, 192);

    public static final String BLANK_STRING = "";
    /**
     * One renderer instance is shared by all PSETables. getCellRenderer returns it for every
     * NewTableCell value, regardless of the column's own renderer.
     */
    private static final DefaultTableCellRenderer DEFAULT_NEW_CELL_RENDERER
            = createNewCellRenderer("Add new", "Edit to add a new entry");

    public PSETable() {
        super();
        init();
    }

    public PSETable(int numRows, int numColumns) {
        super(numRows, numColumns);
        init();
    }

    public PSETable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
        super(rowData, columnNames);
        init();
    }

    public PSETable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        init();
    }

    public PSETable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        init();
    }

    public PSETable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }

    public PSETable(TableModel model) {
        super(model);
        init();
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        // JTable's constructor calls this too, so the default header also gets the custom
        // renderer. A null header is passed on without installing anything.
        if (header != null) {
            header.setDefaultRenderer(new PSETableHeaderRenderer());
        }
    }

    /**
     * This runs from every constructor after JTable's constructor has returned. JTable's
     * constructor already calls the overridden setTableHeader, so getTableHeader() is non-null
     * here and already has the custom header renderer.
     */
    private void init() {
        // Tell the KeyboardManager to finish editing when the user
        // moves to another table or component.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Renderers and editors are looked up by the class of each cell value, and JTable walks
        // superclasses when looking them up. Integer and Long values use the Number renderer,
        // while Float and Double use the numeric-format renderer.
        setDefaultRenderer(Date.class, new DateTableCellRenderer());
        // This is the single static instance, so every PSETable shares it.
        setDefaultRenderer(NewTableCell.class, DEFAULT_NEW_CELL_RENDERER);
        setDefaultRenderer(Number.class, new NumberTableCellRenderer());
        setDefaultRenderer(Float.class, new DoubleTableCellRenderer((PSENumericFormat) ServiceLocator.get(PSENumericFormat.class)));
        setDefaultRenderer(Double.class, new DoubleTableCellRenderer((PSENumericFormat) ServiceLocator.get(PSENumericFormat.class)));

        setDefaultEditor(Number.class, new NumberTableCellEditor());
        // Object.class is the fallback editor for any value class without its own editor, for
        // example String.
        setDefaultEditor(Object.class, new GenericTableCellEditor());

        // keep column ordering fixed:
        getTableHeader().setReorderingAllowed(false);

        // Semi-transparent selection is on by default for every PSETable.
        setSemiTransparentSelection(true);

        // With autoStartsEdit false, typing into a cell does not by itself start an edit.
        putClientProperty("JTable.autoStartsEdit", false);

        addKeyListener(new QuickEditKeyListener());

        TableUtilities.fixRightClickBehaviour(this);

        addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent evt) {
                repaintIfNecessary();
            }

            @Override
            public void focusGained(FocusEvent evt) {
                repaintIfNecessary();
            }

            private void repaintIfNecessary() {
                // Only the opaque-selection mode gets a full repaint on every focus change. In
                // that mode prepareRenderer swaps selected cells to the unfocused colours, and the
                // whole table must be repainted for the change to show.
                if (!m_SemiTransparentSelection) {
                    PSETable.this.repaint();
                }
            }
        });
    }

    /**
     * Setting this to <code>true</code> allows the selection to be drawn with a slightly see-though
     * background, letting the background guideline stripes show through.
     *
     * @param enable true for semi-transparent backgrounds for selected rows.
     */
    public void setSemiTransparentSelection(boolean enable) {
        m_SemiTransparentSelection = enable;
    }

    /**
     * The mode is expected to be one of the READ_ONLY_ constants. Any other value leaves read-only
     * cells unchanged and logs a warning each time such a cell is rendered.
     */
    public void setReadOnlyCellDisplay(int mode) {
        m_ReadOnlyCellDisplay = mode;
    }

    public int getReadOnlyCellDisplay() {
        return m_ReadOnlyCellDisplay;
    }

    /**
     * Turns on or off visual identification of blank cells on the grid.
     */
    public void setBlankCellHighlighting(boolean enable) {
        m_BlankCellHighlighting = enable;
    }

    public boolean isBlankCellHighlighting() {
        return m_BlankCellHighlighting;
    }

    /**
     * Sets the selected rows.
     *
     * @param rows rows to be selected.
     */
    public void setSelectionRows(int[] rows) {
        setSelectionRows(this, rows);
    }

    /**
     * Sets the selected rows for the given table.
     *
     * @param table table to set selection.
     * @param rows  rows to be selected.
     */
    public static void setSelectionRows(JTable table, int[] rows) {
        if (rows == null || rows.length == 0) {
            table.clearSelection();
        } else {
            // The first valid row replaces the selection because toggle is false; later rows
            // toggle, so a row listed twice ends up deselected. Rows outside 0 to getRowCount()-1
            // are skipped. If no row is valid, the old selection is left as it was rather than
            // cleared.
            boolean toggle = false;
            for (int row : rows) {
                // to stop 'selection index out of range' exceptions
                if (row >= 0 && row < table.getRowCount()) {
                    table.changeSelection(row, 0, toggle, false);
                    toggle = true;
                }
            }
        }
    }

    /**
     * This is a static version of convertColumnIndicesToModel which can
     * be applied to any JTable.
     */
    public static int[] convertTableColumnIndicesToModel(JTable table, int[] viewColumns) {
        if (viewColumns == null) {
            return new int[0];
        }
        // Model indices outside 0 to getColumnCount()-1 are dropped, and the rest are returned in
        // ascending order. For example, view columns {2, 0} mapping to model columns {1, 0} return
        // {0, 1}. Duplicates are kept.
        int[] tmp = new int[viewColumns.length];
        int n = 0;
        for (int i = 0; i < viewColumns.length; i++) {
            int modelColumn = table.convertColumnIndexToModel(viewColumns[i]);
            if (modelColumn >= 0 && modelColumn < table.getColumnCount()) {
                tmp[n++] = modelColumn;
            }
        }
        int[] modelColumns = new int[n];
        System.arraycopy(tmp, 0, modelColumns, 0, n);
        Arrays.sort(modelColumns);
        return modelColumns;
    }

    /**
     * This is a static version of getSelectedTableModelColumns which can be
     * applied to any JTable.
     */
    public static int[] getSelectedTableModelColumns(JTable table) {
        return convertTableColumnIndicesToModel(table, table.getSelectedColumns());
    }

    public int[] convertColumnIndicesToModel(int[] viewColumns) {
        return convertTableColumnIndicesToModel(this, viewColumns);
    }

    public int[] getSelectedTableModelColumns() {
        return convertColumnIndicesToModel(getSelectedColumns());
    }

    /**
     * This method finds out the height of a speicified number of rows in the specified
     * table.  Note: approximate only unless the rows and row margins are supposed to be the same
     * height.
     *
     * @param table    the table to use
     * @param numOfRow the number of rows to get the height for
     * @param checkRow set to true unless it is known that the rows are the same height
     * @return the height of the specified number of rows
     */
    public static int getTableHeight(JTable table, int numOfRow, boolean checkRow) {
        // With checkRow, a count outside 0 to getRowCount() is replaced by the row count. Without
        // it, the count is used as given, so the height can be sized for rows that do not exist
        // yet.
        if (checkRow && (numOfRow < 0 || numOfRow > table.getRowCount())) {
            numOfRow = table.getRowCount();
        }
        // at least a quick way to work out how big to make the table panel so that the table is in views
        int tableHeight = table.getTableHeader().getHeight() + (numOfRow + 1) * table.getRowMargin();

        if (checkRow) {
            for (int i = 0; i < numOfRow; i++) {
                tableHeight += table.getRowHeight(i);
            }
        } else {
            tableHeight += numOfRow * table.getRowHeight();
        }
        return tableHeight;
    }

    public static int getTableHeight(JTable table, int numOfRow) {
        return getTableHeight(table, numOfRow, true);
    }

    /**
     * This method finds out the height of a speicified number of rows in this
     * table.  Note: approximate only unless the rows and row margins are supposed to be the same
     * height.
     *
     * @param numOfRow the number of rows to get the height for
     * @param checkRow set to true unless it is known that the rows are the same height
     * @return the height of the specified number of rows
     */
    public int getTableHeight(int numOfRow, boolean checkRow) {
        return getTableHeight(this, numOfRow, checkRow);
    }

    public int getTableHeight(int numOfRow) {
        return getTableHeight(numOfRow, true);
    }

    /**
     * Chooses the renderer by the class of the cell value rather than the column class.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Null values fall back to the Object renderer. A NewTableCell value always gets the
        // shared new-cell renderer, even over a renderer set on the column. For every other value,
        // a column renderer wins over the default for the value's class.
        Class<?> cellCls = Object.class;
        Object cellVal = getValueAt(row, column);
        if (cellVal != null) {
            cellCls = cellVal.getClass();
        }
        if (cellVal instanceof NewTableCell) {
            return DEFAULT_NEW_CELL_RENDERER;
        }
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableCellRenderer renderer = tableColumn.getCellRenderer();
        if (renderer == null) {
            renderer = getDefaultRenderer(cellCls);
        }
        return renderer;
    }

    /**
     * Applies the disabled, blank, read-only and selection colouring to the renderer component.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // While m_PreparingRenderer is set, isCellSelected returns false. super.prepareRenderer
        // therefore hands the renderer isSelected false, and the renderer paints its unselected
        // colours. Selection is drawn further down by blending. The flag is raised only in
        // semi-transparent mode and is cleared straight after the call, so isCellSelected behaves
        // normally everywhere else.
        if (m_SemiTransparentSelection) {
            // to stop the call for single cell editors:
            m_PreparingRenderer = true;
        }

        // DefaultTableCellRenderer keeps colours passed to setForeground and setBackground as its
        // unselected colours. Both are reset to the table's colours before every cell, otherwise
        // colours set for one cell carry over to the next. With semi-transparent selection, any
        // JComponent renderer is reset the same way.
        boolean forRenderer = renderer instanceof DefaultTableCellRenderer;
        if (forRenderer || (m_SemiTransparentSelection && renderer instanceof JComponent)) {
            // for NewTableCell renderer which is standard DefaultTableCellRenderer,
            JComponent jComp = (JComponent) renderer;
            jComp.setForeground(getForeground()); // stops a bug where the specific row colours stay, none specified.
            jComp.setBackground(getBackground()); // stops a bug where the specific row colours stay, none specified.
        }
        // get the renderer component where the value is set
        Component comp = super.prepareRenderer(renderer, row, column);
        m_PreparingRenderer = false;
        // further modifications to the renderer component could be inserted here, the
        // component is either a JLabel for default renderer, or the special one based on the numeric editor.
        if (!(comp instanceof JComponent)) {
            // not really a component with things to change [not so sure if this would happen]
            return comp;
        }
        JComponent jComp = (JComponent) comp;
        // sel is read after m_PreparingRenderer has been cleared, so it reflects the real
        // selection.
        boolean sel = isCellSelected(row, column);
        // A disabled table always gets a dimmed foreground. Unselected cells use the
        // look-and-feel's disabled label colour when that is a Color. Otherwise the colour comes
        // from getDimmedForeground.
        if (!isEnabled()) {
            // this overrides everything
            Object o = UIManager.getColor("Label.disabledForeground");
            if (o instanceof Color && !sel) {
                jComp.setForeground((Color) o);
            } else {
                jComp.setForeground(getDimmedForeground(sel));
            }
        }
        // Only null values count as blank; an empty string is not highlighted. The read-only and
        // selection steps below can still replace this background.
        if (m_BlankCellHighlighting) {
            Object cellVal = getValueAt(row, column);
            if (cellVal == null) {
                jComp.setBackground(BLANK_CELL_COLOUR);
            }
        }
        // super.isCellEditable is used here, so neither the disabled state nor the NewTableCell
        // override counts a cell as editable. Read-only styling follows the model alone.
        if (!super.isCellEditable(row, column)) {
            // not editable, but could be enabled - change readonly colour
            switch (m_ReadOnlyCellDisplay) {
                case READ_ONLY_NORMAL:
                    // leave as it is
                    break;
                case READ_ONLY_DARK_BACKGROUND:
                    // The darker background is applied only to DefaultTableCellRenderer components
                    // and check boxes, and only in an enabled table. Selected cells are skipped
                    // unless the selection is semi-transparent; there the darker colour becomes
                    // the base the selection is blended with.
                    if (isEnabled() && (forRenderer || comp instanceof JCheckBox) && (!sel || m_SemiTransparentSelection)) {
                        Color bg = getBackground();
                        jComp.setBackground(ColourUtilities.midColor(bg, bg.darker(), 96));
                    }
                    break;
                case READ_ONLY_DIM_FOREGROUND:
                    if (!sel) {
                        jComp.setForeground(getDimmedForeground(sel));
                    }
                    break;
                default:
                    // leave as it is
                    Debug.warn("Unexpected read-only mode.");
            }
        }
        // The check box is enabled from the full isCellEditable. It is false for a disabled table
        // or a non-editable model cell, and true for NewTableCell values.
        if (comp instanceof JCheckBox) {
            // (prepareRenderer changes comp - must be before the following actions)
            comp.setEnabled(isCellEditable(row, column)); // centre the box, stop the dim-ness if not editable.
        }

        // The focused cell gets the solid selection colour. Other selected cells get a blend of
        // the selection colour with whatever background the steps above left, so blank and
        // read-only shading stay visible through the selection.
        if (m_SemiTransparentSelection) {
            if (cellHasFocus(row, column)) {
                jComp.setBackground(getSelectionBackground());
                if ((m_ReadOnlyCellDisplay == READ_ONLY_DIM_FOREGROUND) && (!(super.isCellEditable(row, column)))) {
                    jComp.setForeground(getDimmedForeground(true));
                } else {
                    if (jComp.getForeground().equals(getForeground())) {
                        // handle check boxes
                        // only change the text colour if it is the ordinary foreground colour.
                        jComp.setForeground(getSelectionForeground());
                    }
                }
            } else if (sel) {
                // blend the selection colour with the original background
                jComp.setBackground(ColourUtilities.midColor(getSelectionBackground(), jComp.getBackground(), 112));
            }
        } else {
            // without focus, change colours to the unfocused colours.
            if (sel && !isFocusOwner()) {
                // Only colours equal to the table's selection colours are replaced, so a
                // renderer's own colours survive when the table loses focus.
                if (jComp.getForeground().equals(getSelectionForeground())) {
                    jComp.setForeground(UNFOCUSED_SELECTED_FOREGROUND);
                }
                if (jComp.getBackground().equals(getSelectionBackground())) {
                    jComp.setBackground(UNFOCUSED_SELECTED_BACKGROUND);
                }
            }
        }

        return jComp;
    }

    /**
     * The foreground is mixed with its background through ColourUtilities.midColor. Selected cells
     * use the selection pair of colours.
     */
    public Color getDimmedForeground(boolean isSelected) {
        return isSelected ? ColourUtilities.midColor(getSelectionForeground(), getSelectionBackground()) : ColourUtilities.midColor(getForeground(), getBackground());
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // A disabled table offers no editor, so editCellAt refuses every edit.
        if (!isEnabled()) {
            return null;
        }
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableCellEditor editor = tableColumn.getCellEditor();
        if (editor == null) {
            Object cellVal = getValueAt(row, column);
            // Null and NewTableCell values say nothing about the column's data, so the editor is
            // chosen by the column class.
            if ((cellVal == null) || ((cellVal instanceof NewTableCell))) {
                editor = getDefaultEditor(getColumnClass(column));
            } else {
                editor = getDefaultEditor(cellVal.getClass());
            }
        }
        return editor;
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component edComp = super.prepareEditor(editor, row, column);
        m_Bug6568959Fix.fixBug(edComp);
        return edComp;
    }

    /**
     * Resizes the editor for single cell editing (e.g. string etc). as the printing is not
     * good when the editors are cropped by the JViewport.
     *
     * @param row    The row to edit
     * @param column the column to edit
     * @param evt    The event that initiated the cell edit.
     * @return the result of <code>JTable.editCellAt</code>
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject evt) {
        boolean result = super.editCellAt(row, column, evt);

        // editorComp is null when super.editCellAt refused the edit. That happens, for example,
        // when the cell is not editable or when getCellEditor returned null for a disabled table.
        if (editorComp == null) {
            // no editor
            return result;
        }

        if (editorComp instanceof PSELargeCellEditor) {
            PSELargeCellEditor largeEditor = (PSELargeCellEditor) editorComp;

            Rectangle r = largeEditor.getUnadjustedBounds();

            int overhang = largeEditor.allowedOverhang();
            int oversize = largeEditor.getPreferredOversize();

            // The editor is first grown by the preferred oversize on every side, then pulled back
            // so it reaches at most allowedOverhang pixels past the table edges. With oversize 4
            // and overhang 2, a cell at (100, 50, 80, 20) in a 300 x 200 table gets adjustments
            // (-4, -4, 8, 8), so the editor sits at (96, 46, 88, 28).
            int xAdj = -oversize;
            int yAdj = -oversize;
            int widthAdj = oversize * 2;
            int heightAdj = oversize * 2;

            int tableX = getX();
            int tableY = getY();
            int tableWidth = getWidth();
            int tableHeight = getHeight();

            // Left clamp. The left edge stops at overhang pixels before the table's x, and the
            // width shrinks by the same amount so the growth on the right is kept. A cell at x 0
            // with width 80 gets xAdj -2 and widthAdj 6, so it spans -2 to 84.
            if (r.x + xAdj < tableX - overhang) {
                int oldX = xAdj;
                xAdj = -overhang;
                widthAdj -= (xAdj - oldX);
            }

            // This check moves only the top edge. heightAdj stays at twice the oversize.
            if (r.y + yAdj < tableY - overhang) {
                yAdj = -overhang;
            }

            // Right clamp. For a cell at x 250 with width 50 in a 300-wide table, the proposed
            // right edge is 304 and the overshoot is 4. xAdj becomes -6 and widthAdj becomes 6, so
            // the editor spans 244 to 300.
            int overshoot = (r.x + r.width) + xAdj + widthAdj - tableWidth;

            if (overshoot > overhang) {
                int oldX = xAdj;
                xAdj -= (overshoot - overhang);
                widthAdj -= (oldX - xAdj);
            }

            // The bottom clamp shifts the editor up without shrinking it. A cell at y 180 with
            // height 20 in a 200-high table gives an overshoot of 4 and yAdj -6, so the editor
            // spans 174 to 202.
            overshoot = r.y + r.height + yAdj + heightAdj - tableHeight;

            if (overshoot > overhang) {
                yAdj -= (overshoot - overhang);
            }

            // The adjustments are applied before the repaint, so the repaint covers the enlarged
            // bounds rather than just the cell.
            largeEditor.setBoundAdjustments(xAdj, yAdj, widthAdj, heightAdj);
            repaint(largeEditor.getBounds());
        }

        return result;
    }

    @Override
    public void removeEditor() {
        // needed to repaint the area because the area of the editor is different from the
        // base (unedited) component.  This is actually making a repaint call twice for most
        // cells, but not for the resized cell ;)
        Rectangle r = null;
        // The bounds must be read before super.removeEditor, which clears editorComp. After that
        // call the enlarged area could no longer be found, and the parts of it beyond the cell
        // would stay unpainted.
        if (editorComp instanceof PSELargeCellEditor) {
            PSELargeCellEditor largeEditor = (PSELargeCellEditor) editorComp;
            r = largeEditor.getBounds();
        }

        super.removeEditor();

        if (r != null) {
            repaint(r);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (!isEnabled()) {
            return false;
        }
        // NewTableCell cells are editable whatever the model says, so the "add new" row can always
        // be edited. A disabled table overrides even this.
        if (getValueAt(row, column) instanceof NewTableCell) {
            return true;
        }
        return super.isCellEditable(row, column);
    }

    /**
     * Simply to stop the rows from being considered selected when
     * preparing the renderer for a transparent selection of rows.
     *
     * @param row    row index
     * @param column column index
     * @return true if the cell is considered to be selected.
     */
    @Override
    public boolean isCellSelected(int row, int column) {
        // this is to stop the single cell editor components from appearing selected.
        if (m_PreparingRenderer) {
            return false;
        }
        return super.isCellSelected(row, column);
    }

    /**
     * Resize columns to fit the column headers, only ever expanding them.
     *
     * @return the total width in pixels of the resized columns.
     */
    public int resizeColumns() {
        return resizeColumns(true);
    }

    /**
     * Resize columns to fit the column headers.
     *
     * @param expand true if columns are only to be widened, never narrowed.
     * @return the total width in pixels of the resized columns.
     */
    public int resizeColumns(boolean expand) {
        int totalWidth = 0;
        JTableHeader header = getTableHeader();
        TableCellRenderer defaultHeaderRenderer = null;

        if (header != null) {
            defaultHeaderRenderer = header.getDefaultRenderer();
        }

        TableColumnModel columns = getColumnModel();
        int margin = columns.getColumnMargin();
        // Each header is measured with row -1, which marks a header cell, and the column margin is
        // added to it. A column with no header renderer keeps its width and is left out of the
        // total. With expand false, the preferred width is set even when this narrows the column.
        for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
            TableColumn column = columns.getColumn(i);
            int width = -1;
            TableCellRenderer h = column.getHeaderRenderer();
            h = ((h != null) ? h : defaultHeaderRenderer);

            if (h != null) {
                Component c = h.
                        getTableCellRendererComponent(this,
                                column.getHeaderValue(),
                                false, false,
                                -1, i);
                width = c.getPreferredSize().width;
            }

            // a negative width means there was no header renderer
            if (width >= 0) {
                width += margin;
                totalWidth += width;
                if (!expand || column.getPreferredWidth() < width) {
                    column.setPreferredWidth(width);
                }
            }
        }

        return totalWidth;
    }

    /**
     * This method resizes this table's columns to share the given width while
     * allowing for the headers and the first rows of the first model column.
     * This has an absolute minimum width for any one column.
     *
     * @param minimumTableWidth the minimum overall width to make the view
     * @param isNumerical       true if the columns are mainly numerical, making the columns wide enough
     *                          for a typical number.
     * @return the total width in pixels of the resized columns.
     */
    public int resizeColumns(int minimumTableWidth, boolean isNumerical) {
        return resizeColumns(minimumTableWidth, true, isNumerical);
    }

    /**
     * This method resizes this table's columns to share the given width while
     * allowing for the headers and the first rows of the first model column.
     * This has an absolute minimum width for any one column.
     *
     * @param minimumTableWidth the minimum overall width to make the view
     * @param expand            true if columns are only to be widened, never narrowed.
     * @param isNumerical       true if the columns are mainly numerical, making the columns wide enough
     *                          for a typical number.
     * @return the total width in pixels of the resized columns.
     */
    public int resizeColumns(int minimumTableWidth, boolean expand, boolean isNumerical) {
        int totalWidth = 0;
        JTableHeader tblHeader = getTableHeader();
        TableCellRenderer defaultHeaderRenderer = null;

        if (tblHeader != null) {
            defaultHeaderRenderer = tblHeader.getDefaultRenderer();
        }

        // With no columns there is nothing to share out, and the width is divided by the column
        // count. Example: width 100, 3 columns and margin 1 give avWidth = 33 - 1 = 32 and
        // remainder = 100 - 3 * 33 = 1.
        if (getColumnCount() == 0) {
            return totalWidth;
        }
        int avWidth = (minimumTableWidth / getColumnCount()) - getColumnModel().getColumnMargin();
        int remainder = minimumTableWidth - ((avWidth + getColumnModel().getColumnMargin()) * getColumnCount());

        Component comp = null;
        // For numerical tables, the rendered width of the sample number sets a floor for every
        // column, even when this overruns minimumTableWidth.
        if (isNumerical) {
            comp = getDefaultRenderer(Object.class).
                    getTableCellRendererComponent(this, SIGNIFICANT_VALUE, false, false, 0, 0);
            avWidth = Math.max(comp.getPreferredSize().width, avWidth);
        }

        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn col = getColumnModel().getColumn(i);

            int headerWidth = 0;
            TableCellRenderer headerRenderer = col.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = defaultHeaderRenderer;
            }
            if (headerRenderer != null) {
                comp = headerRenderer.
                        getTableCellRendererComponent(this, col.getHeaderValue(),
                                false, false, -1, i);
                headerWidth = comp.getPreferredSize().width;
            }

            // the body of the table is only considered for the first model column
            int modelIdx = col.getModelIndex();
            // Only the column showing model column 0 is sized to its contents, and only from the
            // first two rows, or the first row when there is just one.
            if (modelIdx == 0 && getRowCount() > 0) {
                // just check a couple of cells
                TableCellRenderer colRenderer = getCellRenderer(0, i);
                if (colRenderer == null) {
                    colRenderer = col.getCellRenderer();
                }
                if (colRenderer == null) {
                    colRenderer = getDefaultRenderer(getModel().getColumnClass(0));
                }
                int rowsToCheck = getRowCount() > 1 ? 2 : 1;
                for (int row = 0; row < rowsToCheck; row++) {
                    comp = colRenderer.getTableCellRendererComponent(this, getValueAt(row, i), false, false, row, i);
                    headerWidth = Math.max(comp.getPreferredSize().width, headerWidth);
                }
            }

            // The first remainder columns take one extra pixel so the shares add up to
            // minimumTableWidth. In the example above, column 0 gets 33 and the others 32.
            int colWidth = avWidth + ((i < remainder) ? 1 : 0);

            if (expand) {
                colWidth = Math.max(col.getPreferredWidth(), colWidth);
            }

            // A width never falls below the measured header width plus 15 pixels. For example, a
            // 40-pixel header forces at least 55, before the margin is added below.
            colWidth = Math.max(headerWidth + 15, colWidth);

            // this can be dumb - the weight should be on shortish headers like 'type' here if possible.
            int minWidth = Math.min(avWidth + ((i < remainder) ? 1 : 0), headerWidth);
            minWidth = Math.max(15, minWidth);
            col.setMinWidth(minWidth);
            colWidth += getColumnModel().getColumnMargin();
            totalWidth += colWidth;

            col.setPreferredWidth(colWidth);
        }

        return totalWidth;
    }

    /**
     * Method responds to table model changes - updates the column spacing to allow for headings to
     * be as wide as wanted for one row.
     */
    public void initStructureResizing(int autoColumnCount) {
        // This works only when this table is the view of a JScrollPane's viewport; otherwise
        // nothing is installed. Each successful call adds another model listener.
        Container p = getParent();

        if (!(p instanceof JViewport)) {
            // invalid use
            return;
        }

        Container gp = p.getParent();

        if (!(gp instanceof JScrollPane)) {
            return;
        }

        JScrollPane scrollPane = (JScrollPane) gp;
        JViewport viewport = scrollPane.getViewport();
        if (viewport == null || (viewport.getView() != this)) {
            return;
        }

        initStructureResizing(autoColumnCount, scrollPane);
    }

    /**
     * Adds a listener to the table's model so that the columns will resize when the structure
     * of the table changes.
     *
     * @param autoColumnCount the largest column count for which columns are auto-resized.
     * @param scrollPane      the scroll pane whose viewport is used for the resizing.
     */
    public void initStructureResizing(int autoColumnCount, JScrollPane scrollPane) {
        TableModel tm = getModel();
        // Removing and re-adding the table puts it after the resizing listener. Models built on
        // AbstractTableModel notify the most recently added listener first. The table therefore
        // rebuilds its columns from a structure change before the resizing listener measures them.
        tm.removeTableModelListener(this);
        initTableStructureResizing(tm, this, autoColumnCount, scrollPane);
        tm.addTableModelListener(this);
    }

    /**
     * This method is generic and could do with some work (does not really belong here)
     */
    public static void initTableStructureResizing(TableModel model, final PSETable table, final int autoColumnCount, final JScrollPane scrollPane) {
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent evt) {
                // A first row of HEADER_ROW marks a structure change; ordinary data changes are
                // ignored. When there are more columns than autoColumnCount, automatic resizing is
                // switched off. The columns are then shared out over the viewport by
                // resizeToFitViewport instead of by JTable's auto-resize.
                if ((evt != null) && (evt.getFirstRow() == TableModelEvent.HEADER_ROW)) {
                    if (table.getColumnCount() > autoColumnCount) {
                        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    } else {
                        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                    }

                    JViewport viewport = scrollPane.getViewport();
                    if (viewport != null) {
                        table.resizeToFitViewport(viewport);
                    }
                }
            }
        });
    }

    /**
     * Initiates automatic resizing of columns for the case when there is a viewport
     * with this table installed.
     */
    public void initColumnResizing() {
        Container p = getParent();

        if (!(p instanceof JViewport)) {
            // invalid use
            return;
        }

        Container gp = p.getParent();

        if (!(gp instanceof JScrollPane)) {
            return;
        }
        JScrollPane scrollPane = (JScrollPane) gp;
        JViewport viewport = scrollPane.getViewport();

        if (viewport == null || (viewport.getView() != this)) {
            return;
        }

        initTableColumnResizing(scrollPane);
    }

    /**
     * Installs a component listener on the scroll pane to resize columns when the view is resized.
     */
    public static void initTableColumnResizing(JScrollPane scrollPane) {
        // The table is found through the scroll pane's current view at each resize, so the
        // listener follows a replaced view. Only PSETable views are resized. Each call adds
        // another listener.
        scrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // if the table is in a view, use the viewport to resize
                Component comp = evt.getComponent();
                if (comp instanceof JScrollPane) {
                    JScrollPane sp = (JScrollPane) comp;
                    JViewport viewport = sp.getViewport();
                    if (viewport != null) {
                        Component view = viewport.getView();
                        if (view instanceof PSETable) {
                            PSETable table = (PSETable) view;
                            table.resizeToFitViewport(viewport);
                        }
                    }
                }
            }
        });
    }

    public void resizeToFitEnclosingView() {
        Container p = getParent();

        if (p instanceof JViewport) {
            resizeToFitViewport((JViewport) p);
        } else {
            resizeColumns();
        }
    }

    void resizeToFitScrollPane(JScrollPane scrollPane) {
        if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
            int width = scrollPane.getWidth();
            Insets insets = new Insets(0, 0, 0, 0);
            scrollPane.getInsets(insets);

            JViewport viewport = scrollPane.getViewport();
            if ((getHeight() - getTableHeader().getHeight()) > (viewport.getHeight() - insets.top - insets.bottom)) {
                JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL);
                width -= bar.getPreferredSize().width; // minus vertical scrollbar width
            }

            // The scroll pane's border insets are subtracted so the columns fit inside them.
            width -= insets.left + insets.right;

            resizeColumns(width, false, true);
        }
    }

    void resizeToFitViewport(JViewport viewport) {
        // This has no effect unless auto-resizing is off, since otherwise JTable's own auto-resize
        // sets the column widths.
        if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
            int width = viewport.getWidth();
            // A viewport that has not been laid out has width 0, so its preferred width is used
            // instead. Columns are shared out as numerical with expand off, so they may also
            // narrow.
            if (width == 0) {
                width = viewport.getPreferredSize().width;
            }
            resizeColumns(width, false, true);
        }
    }

    // scroll equivalents =========================================================================

    /**
     * This method sets the minimum rows to view to the number specified.
     * It applies specifcally to the table being used in viewports.
     *
     * @param scrollPane the scroll pane which displays this table
     * @param numOfRow   the number of rows to show, adjust get the proper height.
     * @param width      the width to use
     */
    public static void setMinimumRowsToShow(JScrollPane scrollPane, int numOfRow, int width) {
        JViewport viewport = scrollPane.getViewport();
        if (viewport != null) {
            Component comp = viewport.getView();
            if (comp instanceof JTable) {
                // The uniform row height is used because checkRow is false, so numOfRow may exceed
                // the current row count. Only a JTable view is sized.
                int height = getTableHeight((JTable) comp, numOfRow, false);
                viewport.setMinimumSize(new Dimension(width, height));
            }
        }
    }

    public static void setMinimumRowsToShow(JScrollPane scrollPane, int numOfRow) {
        int width = scrollPane.getPreferredSize().width;
        setMinimumRowsToShow(scrollPane, numOfRow, width);
    }

    /**
     * This method sets the minimum rows to view to the number specified.
     * It applies specifcally to the table being used in viewports.
     *
     * @param numOfRow of rows to show in view.
     */
    public void setMinimumRowsToShow(int numOfRow) {
        Container p = getParent();

        if (!(p instanceof JViewport)) {
            // invalid use
            return;
        }

        Container gp = p.getParent();

        if (!(gp instanceof JScrollPane)) {
            return;
        }

        JScrollPane scrollPane = (JScrollPane) gp;
        JViewport viewport = scrollPane.getViewport();
        if (viewport == null || viewport.getView() != this) {
            return;
        }

        setMinimumRowsToShow(scrollPane, numOfRow);
    }

    /**
     * This method sets the preferred rows to view to the number specified.
     * This effectively says 'this is how long the viewport should be'.
     *
     * @param numOfRow of rows to show in view.
     */
    public void setPreferredRowsToShow(int numOfRow) {
        // The current preferred viewport width is kept; only the height changes.
        int height = getTableHeight(numOfRow, false);
        int width = getPreferredScrollableViewportSize().width;
        setPreferredScrollableViewportSize(new Dimension(width, height));
    }

    // factories etc ================================================================

    /**
     * This method creates a left aligned, italic renderer showing the 'add new...' text.
     *
     * @param text        the text to appear on the 'new entry' row.
     * @param description the meaning of the text (used for a tool tip).
     * @return a cell renderer (actually a <code>DefaultTableCellRenderer</code>)
     *         for this object.
     */
    public static DefaultTableCellRenderer createNewCellRenderer(final String text, String description) {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
            @Override
            public void setValue(Object value) {
                if (value instanceof NewTableCell) {
                    // The leading space indents the "add new" text.
                    setText(" " + text);
                } else {
                    setText(BLANK_STRING); // keep column width
                }
            }

            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {

                Component comp = super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);

                // The italic font is derived from the current font on each call.
                // super.getTableCellRendererComponent resets the font from the table first, so the
                // style does not build up.
                comp.setFont(comp.getFont().deriveFont(Font.ITALIC));
                // The text is grey only when the cell is not focused, so the focused "add new"
                // cell keeps the focus colours.
                if (value instanceof NewTableCell && !hasFocus) {
                    comp.setForeground(Color.GRAY);
                }
                return comp;
            }
        };

        label.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        label.setToolTipText(description);
        return label;
    }


    public static final BasicArrowIcon HEADER_RIGHT_ARROW = new BasicArrowIcon(true, null, 3, 6, 11);

    /**
     * A JLabel renderer that paints body cells like header cells. Colours and font passed to the
     * constructor win over the table header's, which in turn win over the table's. Selectable
     * renderers still show selection and focus colours like ordinary cells.
     */
    public static class HeaderLikeTableCellRenderer extends JLabel implements TableCellRenderer {
        private boolean m_Selectable = true;

        private Color m_Foreground = null;
        private Color m_Background = null;
        private Font m_Font = null;
        private Border m_Border = null;
        private boolean m_Arrow = false;

        public HeaderLikeTableCellRenderer(boolean selectable, Color foreground, Color background,
                                           Font font, Border border, boolean arrow) {
            setOpaque(true);

            m_Selectable = selectable;
            m_Foreground = foreground;
            m_Background = background;
            m_Font = font;
            m_Border = border;
            m_Arrow = arrow;
            if (m_Arrow) {
                setHorizontalAlignment(JLabel.RIGHT);
            } else {
                setHorizontalAlignment(JLabel.CENTER);
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // With no table, the label is returned exactly as it was last configured.
            if (table == null) {
                return this;
            }
            if (m_Selectable && isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                JTableHeader header = table.getTableHeader();

                if (m_Foreground != null) {
                    setForeground(m_Foreground);
                } else if (header != null) {
                    setForeground(header.getForeground());
                } else {
                    setForeground(table.getForeground());
                }

                if (m_Background != null) {
                    setBackground(m_Background);
                } else if (header != null) {
                    setBackground(header.getBackground());
                } else {
                    setBackground(table.getBackground());
                }

                if (m_Font != null) {
                    setFont(m_Font);
                } else if (header != null) {
                    setFont(header.getFont());
                } else {
                    setFont(table.getFont());
                }
            }

            if (m_Selectable && hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

                // Focus colours are applied only to editable cells; others keep their colours and
                // get only the focus border.
                if (table.isCellEditable(row, column)) {
                    setForeground(UIManager.getColor("Table.focusCellForeground"));
                    setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } else if (m_Border != null) {
                setBorder(m_Border);
            } else {
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            }

            setText(value == null ? "" : value.toString());

            // The arrow icon is added only in column 0, with the text placed before it, and
            // cleared for the other columns this shared label renders.
            if (m_Arrow && column == 0) {
                setIcon(HEADER_RIGHT_ARROW);
                setHorizontalTextPosition(LEADING);
            } else {
                setIcon(null);
            }

            return this;
        }
    }

    public static TableCellRenderer createHeaderLikeRenderer(boolean selectable, Color foreground, Color background,
                                                             Font font, Border border, boolean arrow) {
        return new HeaderLikeTableCellRenderer(selectable, foreground, background, font, border, arrow);
    }

    public static TableCellRenderer createHeaderLikeRenderer(boolean selectable, Color foreground, Color background,
                                                             Font font, Border border) {
        return createHeaderLikeRenderer(selectable, foreground, background, font, border, false);
    }

    /**
     * This method stops any current editor from proceeding.
     * Can be pretty important when determining if a user wants to continue an
     * action, as the data they were editing can then be taken in to account.
     * If the edit cannot be committed, it is cancelled.
     *
     * @param table the table whose editing is to be committed.
     * @param beep  tells the default toolkit to beep if the editing fails.
     */
    public static void commitCellEditing(JTable table, boolean beep) {
        if (table != null && table.isEditing()) {
            TableCellEditor tce = table.getCellEditor();
            if (tce != null) {
                // stopCellEditing returns false when the editor cannot accept its current value.
                // The edit is then cancelled, which discards the typed value.
                if (!tce.stopCellEditing()) {
                    if (beep) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                    tce.cancelCellEditing();
                }
            }
        }
    }

    /**
     * This method stops any current editor from proceeding.
     * Can be pretty important when determining if a user wants to continue an
     * action, as the data they were editing can then be taken in to account.
     *
     * @param beep tells the default toolkit to beep if the editing fails.
     */
    public void commitCellEditing(boolean beep) {
        commitCellEditing(this, beep);
    }

    @Override
    public int[] getSelectedRows() {
        int[] rows = super.getSelectedRows();

        // Indices outside 0 to getRowCount()-1 are dropped, and the remaining rows keep their
        // order.
        int[] validRows = new int[rows.length];
        int n = 0;
        int rowCount = getRowCount();

        for (int row : rows) {
            if (row >= 0 && row < rowCount) {
                validRows[n++] = row;
            }
        }

        return Arrays.copyOf(validRows, n);
    }

    public int getAnchorRow() {
        // these should be obtained through the list selection model:
        return selectionModel.getAnchorSelectionIndex();
    }

    public int getAnchorColumn() {
        // these should be obtained through the list selection model:
        return columnModel.getSelectionModel().getAnchorSelectionIndex();
    }

    /**
     * A cell counts as focused when it is the anchor of both the row and column selections and the
     * table owns keyboard focus. prepareRenderer uses this to give that cell the solid selection
     * colour.
     */
    public boolean cellHasFocus(int row, int column) {
        // to account for keyboard edit mode:
        return getAnchorRow() == row && getAnchorColumn() == column && isFocusOwner();
    }

    /**
     * Sets the forward and backward focus traversal keys of this table to those of
     * a <code>JList</code> or of a <code>JTable</code>.
     *
     * @param useJListFocusKeys true to use the <code>JList</code> focus traversal keys.
     */
    public void useListFocusKeys(boolean useJListFocusKeys) {
        // A throwaway JList or JTable is created only to read its default focus traversal keys.
        Container exampleContainer = useJListFocusKeys ? new JList<>() : new JTable();

        this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, exampleContainer.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, exampleContainer.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
    }

    // Add actions ======================================================================

    // cell actions
    private SimpleTableCopyAction m_CopyAction = null;
    private SimpleTableCutAction m_CutAction = null;
    private SimpleTableDeleteAction m_DeleteAction = null;
    // column actions
    private SimpleTableDeleteColumnAction m_DeleteColumnAction = null;

    // actions for cell and column values
    private SimpleTableDuplicateAction m_DuplicateAction = null;
    private SimpleTablePasteAction m_PasteAction = null;

    // cell actions ===========================================================

    public void enableCopyAction() {
        // Each action is created once and then reused, so the matching getter always returns the
        // same instance for this table.
        if (m_CopyAction == null) {
            m_CopyAction = new SimpleTableCopyAction(this);
        }
    }

    public SimpleTableCopyAction getCopyAction() {
        enableCopyAction();
        return m_CopyAction;
    }

    /**
     * Creates the cut action if it does not exist yet.
     */
    public void enableCutAction() {
        if (m_CutAction == null) {
            m_CutAction = new SimpleTableCutAction(this);
        }
    }

    public SimpleTableCutAction getCutAction() {
        enableCutAction();
        return m_CutAction;
    }

    /**
     * Creates the delete action if it does not exist yet.
     */
    public void enableDeleteAction() {
        if (m_DeleteAction == null) {
            m_DeleteAction = new SimpleTableDeleteAction(this);
        }
    }

    public SimpleTableDeleteAction getDeleteAction() {
        enableDeleteAction();
        return m_DeleteAction;
    }

    // column actions ==================================================

    /**
     * Creates the delete column action if it does not exist yet.
     */
    public void enableDeleteColumnAction() {
        if (m_DeleteColumnAction == null) {
            m_DeleteColumnAction = new SimpleTableDeleteColumnAction(this);
        }
    }

    public SimpleTableDeleteColumnAction getDeleteColumnAction() {
        enableDeleteColumnAction();
        return m_DeleteColumnAction;
    }

    // cell and column actions ==================================================

    /**
     * Creates the duplicate action if it does not exist yet.
     */
    public void enableDuplicateAction() {
        if (m_DuplicateAction == null) {
            m_DuplicateAction = new SimpleTableDuplicateAction(this);
        }
    }

    public SimpleTableDuplicateAction getDuplicateAction() {
        enableDuplicateAction();
        return m_DuplicateAction;
    }

    /**
     * Creates the paste action if it does not exist yet.
     */
    public void enablePasteAction() {
        if (m_PasteAction == null) {
            m_PasteAction = new SimpleTablePasteAction(this);
        }
    }

    public SimpleTablePasteAction getPasteAction() {
        enablePasteAction();
        return m_PasteAction;
    }

    /**
     * Sets if the table is/is not editable for the created editing actions - this does not
     * stop the selection.
     *
     * @param flag representing editable or non-editable.
     */
    public void setEditable(boolean flag) {
        // Only actions that already exist are updated. An action created later by an enable or get
        // method is not given this flag.
        if (m_CutAction != null) {
            m_CutAction.setTableEditable(flag);
        }
        if (m_DeleteAction != null) {
            m_DeleteAction.setTableEditable(flag);
        }
        if (m_DeleteColumnAction != null) {
            m_DeleteColumnAction.setTableEditable(flag);
        }
        if (m_DuplicateAction != null) {
            m_DuplicateAction.setTableEditable(flag);
        }
        if (m_PasteAction != null) {
            m_PasteAction.setTableEditable(flag);
        }
    }

    /*
    Invokes JTable's package-private clearSelectionAndLeadAnchor through reflection.
    */
    protected void clearSelectionAndLeadAnchor() {
        try {
            // Any reflection failure, such as the method being absent or inaccessible, surfaces as
            // an unchecked RuntimeException wrapping the cause.
            Method m = JTable.class.getDeclaredMethod("clearSelectionAndLeadAnchor");
            m.setAccessible(true);
            m.invoke(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // fields =================================================================

    private int m_ReadOnlyCellDisplay = READ_ONLY_NORMAL;
    private boolean m_BlankCellHighlighting = false;
    private boolean m_PreparingRenderer = false;
    private boolean m_SemiTransparentSelection = false;
    private Bug6568959Fixer m_Bug6568959Fix = new Bug6568959Fixer();

    // nested classes =========================================================

    /**
     * This class provides the 6568959 bug fix which allows traversal between editable
     * cells in adjacent tables (for example): "terminateEditOnFocusLost" is switched off
     * while an editor is active and switched back on once focus returns to the editor.
     */
    private class Bug6568959Fixer
            implements AncestorListener, PropertyChangeListener {
        private JComponent m_CurrentEditorComponent;

        public Bug6568959Fixer() {

        }

        public void fixBug(Component editorComponent) {
            // This acts only while terminateEditOnFocusLost is TRUE. While the property is
            // switched off for an earlier editor, no further listeners are registered.
            if (Boolean.TRUE.equals(getClientProperty("terminateEditOnFocusLost")) &&
                    editorComponent instanceof JComponent) {
                // cancel bug fix if already using it.
                putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

                m_CurrentEditorComponent = (JComponent) editorComponent;
                m_CurrentEditorComponent.addAncestorListener(this);
                // The listener is registered on the global KeyboardFocusManager. ancestorRemoved
                // unregisters it again when the editor leaves the component tree.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
            }
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Value of the current component has not been updated yet
            // so postpone the processing until later.
            if (evt.getNewValue() == null) {
                return;
            }

            // The check runs later on the event dispatch thread, after the focus change has
            // settled.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    if (m_CurrentEditorComponent.equals(evt.getNewValue())) {
                        // focus has returned to the editor, so reset the property.
                        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
                    } else {
                        // A focus owner nested inside the editor also counts as a return to it.
                        // The ancestor is looked up by the editor's exact class.
                        Component previousComponent = (Component) evt.getNewValue();
                        Container cont = SwingUtilities.getAncestorOfClass(
                                m_CurrentEditorComponent.getClass(), previousComponent);

                        // New component belongs to the editor
                        if (cont != null && cont.equals(m_CurrentEditorComponent)) {
                            // focus has returned to this editor, so reset the property.
                            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
                        }
                    }
                }
            });
        }

        //  Implement the AncestorListener interface
        @Override
        public void ancestorAdded(AncestorEvent event) {

        }

        @Override
        public void ancestorMoved(AncestorEvent event) {

        }

        @Override
        public void ancestorRemoved(AncestorEvent evt) {
            // Removing the editor from the component tree unregisters both listeners, so the
            // global focus manager no longer holds a reference to this table.
            evt.getComponent().removeAncestorListener(this);
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this);
        }
    }

    /*
     * Default header renderer, taking its colours and font from the table header.
     */
    static class PSETableHeaderRenderer extends DefaultTableCellRenderer {
        public PSETableHeaderRenderer() {
            setHorizontalAlignment(CENTER);
            setOpaque(true); // needed to stop resetting the background
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }

        @Override
        public void updateUI() {
            // The border is set again after a look-and-feel change, so the header border follows
            // the new look and feel.
            super.updateUI();
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean selected, boolean focused,
                                                       int row, int column) {
            // Without a table or header, colours and font come straight from the UIManager's
            // header defaults.
            JTableHeader h = table != null ? table.getTableHeader() : null;
            if (h != null) {
                setEnabled(h.isEnabled());
                setComponentOrientation(h.getComponentOrientation());
                // copy the settings of the table header
                setForeground(h.getForeground());
                setBackground(h.getBackground());
                setFont(h.getFont());
            } else {
                setEnabled(true);
                setComponentOrientation(ComponentOrientation.UNKNOWN);
                setForeground(UIManager.getColor("TableHeader.foreground"));
                setBackground(UIManager.getColor("TableHeader.background"));
                setFont(UIManager.getFont("TableHeader.font"));
            }
            setValue(value);
            return this;
        }
    }

// Actions ===========================================================

    public class CopyAction extends AbstractResourceInitialisedAction {
        private static final String RESOURCE_KEY = "tableCopyCells";

        public CopyAction() {
            super(RESOURCE_KEY);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            ExcelAdapter.copy(PSETable.this, false, true);
        }
    }

    public class ClearSelectedAction extends AbstractResourceInitialisedAction {
        private static final String RESOURCE_KEY = "tableClearCells";

        public ClearSelectedAction() {
            super(RESOURCE_KEY);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // BLANK_STRING is passed rather than null. Blank-cell highlighting marks only null
            // values.
            TableUtilities.fillSelectedCells(PSETable.this, BLANK_STRING);
        }
    }

    public class FillSelectionAction extends AbstractResourceInitialisedAction {
        private static final String RESOURCE_KEY = "tableFillDown";

        public FillSelectionAction() {
            super(RESOURCE_KEY);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            int[] rows = getSelectedRows();
            int[] cols = getSelectedColumns();

            if (rows.length == 0 || cols.length == 0) {
                return;
            }

            // After sorting, rows[0] and cols[0] give the top-left selected cell, and its value is
            // copied into every editable cell. The fill covers every pair of a selected row and a
            // selected column, so it can include cells that were not individually selected.
            // Non-editable cells are skipped.
            Arrays.sort(rows);
            Arrays.sort(cols);

            Object value = getValueAt(rows[0], cols[0]);

            for (int col : cols) {
                for (int row : rows) {
                    if (isCellEditable(row, col)) {
                        setValueAt(value, row, col);
                    }
                }
            }
        }
    }
}
