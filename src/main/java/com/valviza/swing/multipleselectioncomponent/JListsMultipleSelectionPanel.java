/*
 * Swing view for picking items. It shows a list of available items and a list of selected items,
 * with add and remove buttons between them and move up and move down buttons beside the selected
 * list. It keeps no selection state of its own: each selection change and button press becomes a
 * typed list passed to the controller, and the controller drives the view back through the
 * set-list, select and enable methods. The constructor builds every widget and the layout, but
 * setController must be called before any user event, because each listener uses the controller
 * field.
 */
package com.valviza.swing.multipleselectioncomponent;

import com.google.common.collect.Lists;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class JListsMultipleSelectionPanel<T> extends JPanel implements MultipleSelectionPanel<T>
{
   /**
    * The arrows join a non-breaking hyphen with '>' or '<', so if a label's text is wrapped, it
    * cannot break at the arrow's hyphen.
    */
   private final static char UNICODE_HEX_HYPHEN = '\u2011';
   private final static char UNICODE_HEX_GREATER_THAN = '>';
   private final static char UNICODE_HEX_LESS_THAN = '<';
   private final static String RIGHT_ARROW = new String(new char[] { UNICODE_HEX_HYPHEN, UNICODE_HEX_GREATER_THAN });
   private final static String LEFT_ARROW = new String(new char[] { UNICODE_HEX_LESS_THAN, UNICODE_HEX_HYPHEN });

   private static final String MOVE_UP_ICON_URI = "icons/MoveUp.png";
   private static final String MOVE_DOWN_ICON_URI = "icons/MoveDown.png";

   private final Class<T> m_Class;
   private JList m_SourceList;
   private JList m_TargetList;
   private JButton m_AddButton;
   private JButton m_AddAllButton;
   private JButton m_RemoveButton;
   private JButton m_RemoveAllButton;
   private JButton m_MoveUpButton;
   private JButton m_MoveDownButton;

   /**
    * Stays null until setController is called, and all eight listeners in this class call it
    * without a null check.
    */
   private MultipleSelectionPanelListener<T> m_Controller;

   public JListsMultipleSelectionPanel(Class<T> clazz)
   {
      m_Class = clazz;

      initComponents();
      layComponents();
   }

   private void initComponents()
   {
      initLists();
      initAddingRemovingButtons();
      initOrderingButtons();
   }

   private void initLists()
   {
      initSourceList();
      initTargetList();
   }

   private void initSourceList()
   {
      m_SourceList = new JList<>();
      m_SourceList.addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            JList list = (JList)e.getSource();
            // getSelectedValues returns the selected items in increasing index order, so the
            // controller gets them in list order. An empty selection gives an empty list.
            final Object[] selectedValues = list.getSelectedValues();

            m_Controller.onSourceListSelectionChange(toTypeSafeList(selectedValues));
         }
      });
   }

   private void initTargetList()
   {
      m_TargetList = new JList<>();
      m_TargetList.addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            JList list = (JList)e.getSource();
            final Object[] selectedValues = list.getSelectedValues();

            m_Controller.onTargetListSelectionChange(toTypeSafeList(selectedValues));
         }
      });
   }

   private void initAddingRemovingButtons()
   {
      initAddButton();
      initAddAllButton();
      initRemoveButton();
      initRemoveAllButton();
   }

   private void initAddButton()
   {
      m_AddButton = new JButton("Add " + RIGHT_ARROW);
      m_AddButton.setEnabled(false); // user should not be able to click initially

      m_AddButton.setMnemonic(KeyEvent.VK_A);
      m_AddButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // The add button reads the source list's selection when it is pressed, not the
            // selection reported by the last selection event.
            final Object[] selectedValues = m_SourceList.getSelectedValues();

            m_Controller.onAddButtonPressed(toTypeSafeList(selectedValues));
         }
      });
   }

   private void initAddAllButton()
   {
      m_AddAllButton = new JButton("Add All " + RIGHT_ARROW);
      m_AddAllButton.setEnabled(false); // user should not be able to click initially

      m_AddAllButton.setMnemonic(KeyEvent.VK_D);
      m_AddAllButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            m_Controller.onAddAllButtonPressed();
         }
      });
   }

   private void initRemoveButton()
   {
      m_RemoveButton = new JButton(LEFT_ARROW + " Remove");
      m_RemoveButton.setEnabled(false); // user should not be able to click initially

      m_RemoveButton.setMnemonic(KeyEvent.VK_R);
      m_RemoveButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            final Object[] selectedValues = m_TargetList.getSelectedValues();

            m_Controller.onRemoveButtonPressed(toTypeSafeList(selectedValues));
         }
      });
   }

   private void initRemoveAllButton()
   {
      m_RemoveAllButton = new JButton(LEFT_ARROW + " Remove All");
      m_RemoveAllButton.setEnabled(false); // user should not be able to click initially

      m_RemoveAllButton.setMnemonic(KeyEvent.VK_E);
      m_RemoveAllButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            m_Controller.onRemoveAllButtonPressed();
         }
      });
   }

   private void initOrderingButtons()
   {
      initMoveUpButton();
      initMoveDownButton();
   }

   private void initMoveUpButton()
   {
      // The move buttons show only an icon and have no mnemonic, unlike the four add and remove
      // buttons, which use A, D, R and E.
      m_MoveUpButton = new JButton(retrieveIcon(MOVE_UP_ICON_URI));
      m_MoveUpButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            final Object[] selectedValues = m_TargetList.getSelectedValues();

            m_Controller.onMoveUpButtonPressed(toTypeSafeList(selectedValues));
         }
      });

      m_MoveUpButton.setEnabled(false);
   }

   private void initMoveDownButton()
   {
      m_MoveDownButton = new JButton(retrieveIcon(MOVE_DOWN_ICON_URI));
      m_MoveDownButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            final Object[] selectedValues = m_TargetList.getSelectedValues();

            m_Controller.onMoveDownButtonPressed(toTypeSafeList(selectedValues));
         }
      });

      m_MoveDownButton.setEnabled(false);
   }

   /**
    * Class.getResource resolves a path without a leading slash relative to this class's package,
    * so the icons are looked up in an icons folder next to it.
    */
   private Icon retrieveIcon(String uri)
   {
      URL resource = getClass().getResource(uri);
      return new ImageIcon(resource);
   }

   private void layComponents()
   {
      // There are four columns, in order: available list, add/remove buttons, selected list and
      // move buttons. They are separated by 5-pixel gaps, and only the two list columns grow. Of
      // the seven rows, only the second and the last grow.
      MigLayout layout = new MigLayout("fill", "[grow] 5 [] 5 [grow] 5 []", "[] [grow] [] [] [] [] [grow]");
      setLayout(layout);

      JLabel labelForAvailableList = createLabel("Available:", m_SourceList, KeyEvent.VK_V);
      JLabel labelForSelectedList = createLabel("Selected:", m_TargetList, KeyEvent.VK_S);

      // Add the labels at top.
      add(labelForAvailableList, "");
      // 'skip' leaves the button column empty in the label row, so the second label sits above the
      // selected list.
      add(labelForSelectedList, "skip, wrap");

      // Add the lists, the add/remove buttons between them and the move up/down buttons to the right.
      add(new JScrollPane(m_SourceList), "spany 6, width 140, height 220, grow, sizegroup tree");
      add(new JScrollPane(m_TargetList), "skip, width 140, height 220, spany 6, grow, sizegroup tree, wrap");
      // A sizegroup gives its members the same size, so the four add/remove buttons match one
      // another and the two move buttons match each other.
      add(m_AddButton, "skip, sizegroup addRemoveButtons, wrap");
      add(m_AddAllButton, "skip, sizegroup addRemoveButtons");
      add(m_MoveUpButton, "skip, sizegroup moveButtons, wrap");
      add(m_RemoveButton, "skip, sizegroup addRemoveButtons");
      add(m_MoveDownButton, "skip, sizegroup moveButtons, wrap");
      add(m_RemoveAllButton, "skip, sizegroup addRemoveButtons, wrap");
   }

   /**
    * Pairing labelFor with a displayed mnemonic makes the mnemonic key move focus to the list: V
    * for the available list and S for the selected one.
    */
   private JLabel createLabel(String text, Component forComponent, int mnemonic)
   {
      JLabel label = new JLabel(text);
      label.setLabelFor(forComponent);
      label.setDisplayedMnemonic(mnemonic);

      return label;
   }

   @Override
   public void setSourceList(List<T> sourceList)
   {
      // Each call builds a new list model from the given items. JList.setModel also clears the
      // selection, which can fire the selection listener with an empty list.
      m_SourceList.setModel(createListModelFrom(sourceList));
   }

   @Override
   public void setTargetList(List<T> targetList)
   {
      m_TargetList.setModel(createListModelFrom(targetList));
   }

   private ListModel createListModelFrom(List<T> items)
   {
      DefaultListModel listModel = new DefaultListModel<>();

      for(T item : items)
      {
         listModel.addElement(item);
      }

      return listModel;
   }

   @Override
   public void setController(MultipleSelectionPanelListener<T> controller)
   {
      m_Controller = controller;
   }

   @Override
   public void selectItemsFromSourceList(int[] indices)
   {
      m_SourceList.setSelectedIndices(indices);
      // This scrolls to the lowest selected index. For indices {4, 9} it makes item 4 visible.
      // With an empty array getSelectedIndex returns -1 and no scrolling happens.
      m_SourceList.ensureIndexIsVisible(m_SourceList.getSelectedIndex());
   }

   @Override
   public void selectItemsFromTargetList(int[] indices)
   {
      m_TargetList.setSelectedIndices(indices);
      m_TargetList.ensureIndexIsVisible(m_TargetList.getSelectedIndex());
   }

   /**
    * Each enable method only switches its own button on or off, and the controller decides when
    * each action is valid.
    */
   @Override
   public void enableAddButton(boolean enable)
   {
      m_AddButton.setEnabled(enable);
   }

   @Override
   public void enableAddAllButton(boolean enable)
   {
      m_AddAllButton.setEnabled(enable);
   }

   @Override
   public void enableRemoveButton(boolean enable)
   {
      m_RemoveButton.setEnabled(enable);
   }

   @Override
   public void enableRemoveAllButton(boolean enable)
   {
      m_RemoveAllButton.setEnabled(enable);
   }

   @Override
   public void enableMoveUpButton(boolean enable)
   {
      m_MoveUpButton.setEnabled(enable);
   }

   @Override
   public void enableMoveDownButton(boolean enable)
   {
      m_MoveDownButton.setEnabled(enable);
   }

   /**
    * Casts each raw JList value to T through the class token, so a value of another type throws
    * ClassCastException here rather than later in the controller. The result keeps the order of
    * the values array.
    */
   private List<T> toTypeSafeList(Object[] values)
   {
      List<T> typeSafeList = Lists.newArrayList();

      for(Object obj : values)
      {
         typeSafeList.add(m_Class.cast(obj));
      }

      return typeSafeList;
   }

}
