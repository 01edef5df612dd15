package com.valviza.swing.multipleselectioncomponent;

import java.util.List;

/**
 * Abstract model for multiple selection lists. Includes operations to move items up/down that are not present on
 * a Java SelectionModel.
 */
public interface MultipleSelectionModel<T>
{
   /**
    * Returns the source list. Aka 'available items' or 'available children'/'unselected children'.
    * This is a filtered version of the complete item list, containing only items that are missing
    * from the main selection.
    */
   List<T> getSourceList();

   /**
    * The chosen items, in their current order.
    */
   List<T> getTargetList();

   void addToTargetList(List<T> items);

   void removeFromTargetList(List<T> items);

   /**
    * The items are expected in the same order as they appear in the target list.
    */
   void moveUpItems(List<T> items);

   void moveDownItems(List<T> items);

   /**
    * Records the given items as the selection, as indices into that list.
    */
   void selectFromSourceList(List<T> items);

   void selectFromTargetList(List<T> items);

   // Return the indices of items selected so far; an empty array if nothing is selected in that list.
   int[] getSelectedIndicesFromSourceList();

   int[] getSelectedIndicesFromTargetList();
}
