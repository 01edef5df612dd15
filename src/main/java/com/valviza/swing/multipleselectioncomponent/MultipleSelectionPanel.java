/*
 * Defines both sides of the contract between the item-picker view and its controller. The view
 * interface lets a controller fill both lists, select items in them by index and enable each
 * button. The nested listener receives the user's button presses and selection changes as lists of
 * items.
 */
package com.valviza.swing.multipleselectioncomponent;

import java.util.EventListener;
import java.util.List;

public interface MultipleSelectionPanel<T>
{
   void setSourceList(List<T> sourceList);

   void setTargetList(List<T> targetList);

   void setController(MultipleSelectionPanelListener<T> controller);

   void selectItemsFromSourceList(int[] indices);

   void selectItemsFromTargetList(int[] indices);

   void enableAddButton(boolean enable);

   void enableAddAllButton(boolean enable);

   void enableRemoveButton(boolean enable);

   void enableRemoveAllButton(boolean enable);

   void enableMoveUpButton(boolean enable);

   void enableMoveDownButton(boolean enable);

   /**
    * Events carry items rather than indices, and the add-all and remove-all events carry no items
    * at all.
    */
   interface MultipleSelectionPanelListener<T> extends EventListener
   {
      void onAddButtonPressed(List<T> items);

      void onAddAllButtonPressed();

      void onRemoveButtonPressed(List<T> items);

      void onRemoveAllButtonPressed();

      void onMoveUpButtonPressed(List<T> items);

      void onMoveDownButtonPressed(List<T> items);

      void onSourceListSelectionChange(List<T> items);

      void onTargetListSelectionChange(List<T> items);
   }

}
