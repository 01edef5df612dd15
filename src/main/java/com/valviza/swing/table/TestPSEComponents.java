/*
 * Shows a demo panel in a 2 by 2 grid with a table, a tree with collapse and expand buttons, a
 * pair of lists for multiple selection, and an HTML pane. main adds a menu button, a help button
 * and the shared status panel around it. The constructor must run before createMenuBar, because
 * the Edit menu takes its actions from the table that the constructor sets. The help text is
 * written to a temporary file before the frame opens. That file exists whenever the Help button is
 * pressed, and it is deleted when the JVM exits.
 */
package com.valviza.swing.table;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.valviza.swing.MenuButton;
import com.valviza.swing.desktop.DesktopIntegration;
import com.valviza.swing.help.Help;
import com.valviza.swing.html.HTMLPaneBuilder;
import com.valviza.swing.multipleselectioncomponent.JListsMultipleSelectionFacade;
import com.valviza.swing.tree.CollapseAllAction;
import com.valviza.swing.tree.ExpandAllSelectedAction;
import com.valviza.swing.tree.PSETree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import valviza.util.FileUtilities;
import valviza.util.ServiceLocator;
import valviza.util.gui.PSETableUtils;
import valviza.util.gui.StatusPanel;

/**
 * The library's components in one window, as a host application uses them.
 */
@SuppressWarnings("serial")
public class TestPSEComponents extends JPanel {

    /**
     * The "#end" link jumps to the anchor in the last paragraph, below seven paragraphs of filler.
     */
    private static final String HTML = "<html><body><p><a href=\"#end\">Go to the end</a> or visit "
            + "<a href=\"http://localhost/\">this machine's web server</a>.</p>"
            + "<p>Text.</p><p>Text.</p><p>Text.</p><p>Text.</p><p>Text.</p><p>Text.</p><p>Text.</p>"
            + "<p><a name=\"end\">The end.</a></p></body></html>";

    /**
     * Set once by the constructor and read by createMenuBar for the table's edit actions.
     */
    private final PSETable m_Table;

    /**
     * The data model of the table: it duplicates rows and deletes columns for the edit actions.
     */
    private static class ExampleTableModel extends DefaultTableModel
            implements PSETableUtils.RowsDuplicator, PSETableUtils.ColumnsDeleter {

        /**
         * Each inner array of data is a row, and columns gives the header names.
         */
        ExampleTableModel(Object[][] data, Object[] columns) {
            super(data, columns);
        }

        /**
         * All copies are taken before any insertion. For rows {1, 2} of Apple, Pear and Plum, the
         * copies of Pear and Plum go in at 1 and 2, giving Apple, Pear, Plum, Pear, Plum.
         */
        @Override
        public void duplicateRows(int[] rows) {
            // The copies go in before the first row, where the action selects them.
            Vector<?>[] copies = new Vector<?>[rows.length];
            for (int i = 0; i < rows.length; i++) {
                // A new Vector, so the inserted row does not share its list with the row it
                // copies.
                copies[i] = new Vector<Object>(getDataVector().get(rows[i]));
            }
            for (int i = 0; i < rows.length; i++) {
                insertRow(rows[0] + i, copies[i]);
            }
        }

        /**
         * The columns array is sorted in place and removed from the highest index down, so no
         * removal shifts an index still to be removed. For example, {3, 1} removes 3 and then 1.
         */
        @Override
        public void deleteColumns(int[] columns) {
            Vector<Object> names = new Vector<Object>(columnIdentifiers);
            Arrays.sort(columns);
            for (int i = columns.length - 1; i >= 0; i--) {
                for (Vector<Object> row : getDataVector()) {
                    row.remove(columns[i]);
                }
                names.remove(columns[i]);
            }
            // Applied after the data rows are trimmed, so the names and the rows have the same
            // number of columns when the new structure is announced.
            setColumnIdentifiers(names);
        }
    }

    public TestPSEComponents() {
        // GridLayout fills left to right and then top to bottom: table, tree, lists, HTML pane,
        // with 4-pixel gaps.
        super(new GridLayout(2, 2, 4, 4));
        setPreferredSize(new Dimension(800, 560));

        // The rows mix String, Integer, Double and Date values, so each column class is shown.
        Object[][] data = {
                {"Apple", 3, 0.25, new Date()},
                {"Pear", 12, 1234567.0, new Date(0)},
                {"Plum", 7, -0.0123456, new Date()}
        };
        // The model implements the row-duplicating and column-deleting interfaces of
        // PSETableUtils.
        m_Table = new PSETable(new ExampleTableModel(data, new Object[] {"Name", "Count", "Weight", "Picked"}));
        add(new JScrollPane(m_Table));

        PSETree tree = new PSETree();
        JPanel treeButtons = new JPanel(new FlowLayout());
        treeButtons.add(new JButton(new CollapseAllAction(tree)));
        treeButtons.add(new JButton(new ExpandAllSelectedAction(tree)));
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        treePanel.add(treeButtons, BorderLayout.SOUTH);
        add(treePanel);

        // A LinkedHashSet keeps the colours in the order they are listed here.
        LinkedHashSet<String> colours = new LinkedHashSet<String>(Arrays.asList("Red", "Green", "Blue", "Yellow"));
        add(new JListsMultipleSelectionFacade<String>(String.class, colours).getView());

        JEditorPane htmlPane = HTMLPaneBuilder.createHtmlPane().build();
        htmlPane.setText(HTML);
        add(new JScrollPane(htmlPane));
    }

    /**
     * An instance method, because it needs m_Table from a built panel.
     */
    private JMenuBar createMenuBar() {
        JMenu edit = new JMenu("Edit");
        edit.add(m_Table.getCopyAction());
        edit.add(m_Table.getCutAction());
        edit.add(m_Table.getPasteAction());
        edit.add(m_Table.getDeleteAction());
        edit.add(m_Table.getDuplicateAction());
        edit.add(m_Table.getDeleteColumnAction());
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(edit);
        return menuBar;
    }

    public static void main(String[] args) throws IOException {
        // The file is deleted when the JVM exits.
        final File helpFile = FileUtilities.createTempFile("help", ".html", null);
        Files.asCharSink(helpFile, Charsets.UTF_8).write("<html><body>Help for the components.</body></html>");

        MenuButton menuButton = new MenuButton("Menu");
        JPopupMenu popup = new JPopupMenu();
        popup.add("First item");
        popup.add("Second item");
        menuButton.setMenu(popup);
        // Each press builds a new Help for the file's URI.
        JButton helpBtn = new JButton(new AbstractAction("Help") {
            public void actionPerformed(ActionEvent e) {
                new Help(new DesktopIntegration(), helpFile.toURI()).showHelpFor(42);
            }});
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(menuButton);
        buttons.add(helpBtn);

        TestPSEComponents components = new TestPSEComponents();
        JFrame frame = new JFrame("Testing PSE components");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(components.createMenuBar());
        frame.getContentPane().add(buttons, BorderLayout.NORTH);
        frame.getContentPane().add(components, BorderLayout.CENTER);
        // ServiceLocator returns Object, hence the cast. The panel is the one shared instance,
        // created on first request.
        frame.getContentPane().add((StatusPanel) ServiceLocator.get(StatusPanel.class), BorderLayout.SOUTH);
        // pack sizes the frame to the panel's 800 by 560 preferred size plus the menu bar, the
        // button row and the status panel.
        frame.pack();
        frame.setVisible(true);
    }
}
