/*
 * Joins a model, a JList-based view and a controller for choosing and ordering a subset of items,
 * and exposes the view component and the chosen items. The model is built from the items and the
 * initial selection, and the controller is installed on the view before the constructor returns.
 */
package com.valviza.swing.multipleselectioncomponent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JComponent;

public class JListsMultipleSelectionFacade<T>
{
   private final MultipleSelectionModel<T> m_Model;
   private final MultipleSelectionPanelController<T> m_Controller;
   private final MultipleSelectionPanel<T> m_View;

   public JListsMultipleSelectionFacade(Class<T> clazz, LinkedHashSet<T> allAvailableItems)
   {
      this(clazz, allAvailableItems, new ArrayList<T>());
   }

   public JListsMultipleSelectionFacade(Class<T> clazz, LinkedHashSet<T> allAvailableItems, List<T> selectedItems)
   {
      m_Model = new LinkedHashSetsMultipleSelectionModel<>(allAvailableItems, selectedItems);
      m_View = new JListsMultipleSelectionPanel<>(clazz);
      m_Controller = new MultipleSelectionPanelController<>(m_View, m_Model);
      m_Controller.installControllerAndUpdateView();
   }

   public JComponent getView()
   {
      return (JComponent)m_View;
   }

   public List<T> getSelection()
   {
      // Returns the model's target items in their current order, including any reordering done
      // with the move buttons.
      return m_Model.getTargetList();
   }
}
