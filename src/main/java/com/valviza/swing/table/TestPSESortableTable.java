/*
 * Demo window for PSESortableTable: a six-row, three-column DefaultTableModel is shown in a
 * sortable table, and buttons below it append, insert, move and delete rows directly on that
 * unwrapped model while the table shows it through its sorter. Buttons that name view rows convert
 * them to model rows first, so they act on what is shown in the current sort order.
 */
package com.valviza.swing.table;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class TestPSESortableTable extends JPanel {

    /**
     * Shared by the panel and the buttons. s_Table is set only when the panel is constructed,
     * which happens before the frame is shown and any button can be clicked.
     */
    private static DefaultTableModel s_DataModel;
    private static PSESortableTable s_Table;
    
    static { // Static init of the test data
        final String[][] data = {
                {"6", "A", "z"}, 
                {"2", "B", "q"}, 
                {"8", "C", "f"}, 
                {"1", "D", "w"}, 
                {"10", "H", "s"}, 
                {"14", "S", "w"}
            };

        final String[] columns = {
		    "Number", "UC Letter", "LC Letter"
		};

        
        s_DataModel = new DefaultTableModel(data, columns);
    }

    public TestPSESortableTable() {
    	this.setLayout(new GridLayout());
    	this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        
        this.setPreferredSize(new Dimension(400, 400));
        
        // The constructor wraps s_DataModel in a new TableSorter; s_DataModel itself stays in
        // insertion order and is what the buttons change.
        s_Table = new PSESortableTable(s_DataModel);

        this.add(new JScrollPane(s_Table));
        
    }
    
    public static void main(String[] args) {
        JButton appendBtn = new JButton(new AbstractAction("Append") {
			public void actionPerformed(ActionEvent e) {
		        s_DataModel.addRow(new String[] {"4","E","k"});
			}});
        JButton insertBtn = new JButton(new AbstractAction("Insert @ 2 (model)") {
			public void actionPerformed(ActionEvent e) {
		        s_DataModel.insertRow(2, new String[] {"12","F","u"});
			}});
        JButton insertBtn2 = new JButton(new AbstractAction("Insert @ 2 (view)") {
			public void actionPerformed(ActionEvent e) {
				int rowCount = s_DataModel.getRowCount();
		        // Inserting at the current row count appends the row at the end of the model.
		        s_DataModel.insertRow(rowCount, new String[] {"13","Ff","uu"});
				s_Table.getSortedModel().rotateInView(2);
			}});
        JButton moveBtn = new JButton(new AbstractAction("Move 4-5 to 1") {
			public void actionPerformed(ActionEvent e) {
		        // DefaultTableModel.moveRow moves the block from the first to the second index so
		        // it starts at the third; with no sort active, view and model agree, so rows "10"
		        // and "14" move to position 1.
		        s_DataModel.moveRow(s_Table.convertRowIndexToModelNotJava6(4), s_Table.convertRowIndexToModelNotJava6(5), s_Table.convertRowIndexToModelNotJava6(1));
			}});
        JButton delBtn = new JButton(new AbstractAction("Delete @ 3") {
			public void actionPerformed(ActionEvent e) {
		        // View row 3 is converted so the row removed is the fourth one shown, whatever the
		        // sort order.
		        int row = s_Table.convertRowIndexToModelNotJava6(3);
		        s_DataModel.removeRow(row);
			}});
    	JFrame frame = new JFrame("Testing SortableJTable");
    	frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
    	frame.getContentPane().add(new TestPSESortableTable());
    	frame.getContentPane().add(appendBtn);
    	frame.getContentPane().add(insertBtn);
    	frame.getContentPane().add(insertBtn2);
    	frame.getContentPane().add(moveBtn);
    	frame.getContentPane().add(delBtn);
    	frame.pack();
    	frame.setVisible(true);
    }

}
