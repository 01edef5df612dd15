/*
 * Serves as a base for table models placed between a JTable and a data model, such as a sorter.
 * Subclasses override the row-taking methods to change rows and tableChanged to translate events.
 * The constructor registers the wrapper as a listener of the wrapped model, so a change to the
 * data model passes up through each wrapper of a chain in turn.
 */
package valviza.util.gui;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model wrapping another. Every call passes through to the wrapped model, and the wrapped
 * model's events are fired again as this model's own.
 */
@SuppressWarnings("serial")
public class TableMap extends AbstractTableModel implements TableModelListener {

    protected final TableModel m_Model;

    public TableMap(TableModel model) {
        m_Model = model;
        // The listener is not removed here, so the wrapped model keeps a reference to this
        // wrapper.
        m_Model.addTableModelListener(this);
    }

    public TableModel getModel() {
        return m_Model;
    }

    /**
     * The table's model with every TableMap wrapper peeled off.
     */
    public static TableModel getDataModel(JTable table) {
        TableModel model = table.getModel();
        // Example: a TableSorter over a TableMap over a data model returns the data model after
        // two steps; a model that is not a TableMap comes back unchanged.
        while (model instanceof TableMap) {
            model = ((TableMap) model).getModel();
        }
        return model;
    }

    @Override
    public int getRowCount() {
        return m_Model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return m_Model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return m_Model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return m_Model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return m_Model.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return m_Model.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        m_Model.setValueAt(value, row, column);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // The copy names this wrapper as its source but keeps the wrapped model's row numbers,
        // which fits only subclasses that leave rows in place.
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
}
