package com.valviza.swing.multipleselectioncomponent;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds all available items and the chosen items as insertion-ordered sets. The source list is
 * derived from them on each call, so an item never appears in both lists.
 */
public class LinkedHashSetsMultipleSelectionModel<T> implements MultipleSelectionModel<T>
{
   private LinkedHashSet<T> m_AllAvailableItems;
   private LinkedHashSet<T> m_TargetItems;
   private int[] m_SelectedIndicesFromSourceList;
   private int[] m_SelectedIndicesFromTargetList;

   public LinkedHashSetsMultipleSelectionModel(Collection<T> allAvailableItems)
   {
      this(allAvailableItems, new ArrayList<T>());
   }

   public LinkedHashSetsMultipleSelectionModel(Collection<T> allAvailableItems, Collection<T> selectedItems)
   {
      // The input set could be in any order and contain duplicates.
      // We want to preserve the original order.
      m_AllAvailableItems = Sets.newLinkedHashSet(allAvailableItems);
      m_TargetItems = Sets.newLinkedHashSet(selectedItems);

      m_SelectedIndicesFromSourceList = new int[0];
      m_SelectedIndicesFromTargetList = new int[0];
   }

   @Override
   public List<T> getSourceList()
   {
      // Return all items minus those that are selected.
      List<T> sourceList = Lists.newArrayList();

      for(T item : m_AllAvailableItems)
      {
         // For example, available [a,b,c,d] with target [c,a] gives the source list [b,d].
         if (!m_TargetItems.contains(item))
         {
            sourceList.add(item);
         }
      }

      return sourceList;
   }

   @Override
   public List<T> getTargetList()
   {
      return Lists.newArrayList(m_TargetItems);
   }

   @Override
   public void addToTargetList(List<T> items)
   {
      for(T item : items)
      {
         if (!m_AllAvailableItems.contains(item))
         {
            // Items earlier in the list have already been added when this throws.
            throw new IllegalArgumentException("Item '" + item.toString() + "' is not one of the available items.");
         }

         // Adding an item that is already present keeps its current position.
         m_TargetItems.add(item);
      }
   }

   @Override
   public void removeFromTargetList(List<T> items)
   {
      for(T item : items)
      {
         m_TargetItems.remove(item);
      }
   }

   @Override
   public void moveUpItems(List<T> items)
   {
      //
      // Shift all selected items in the target list one place to the left, if possible.
      // Don't use indices, which may be out of date if items in the abstract model have changed.
      //

      // Work on a List copy of the Set. (Note: new LinkedHashSet<T>(list) preserves order).
      List<T> targetList = Lists.newArrayList(m_TargetItems);

      // For each of the items to move up, swap up with the item above it, unless the selected item is still at the
      // same position. (This can only happen if the item above it has already been moved up).
      shiftItemsLeftInList(targetList, items);

      // Rebuilding the set from the list stores the new order.
      m_TargetItems = Sets.newLinkedHashSet(targetList);
   }

   /**
    * Single pass that expects the items in the same relative order as in the list. For example,
    * [a,b,c,d] with items [b,c] becomes [b,a,c,d] and then [b,c,a,d]. Index 0 is never compared,
    * so an item already at the top does not move.
    */
   private void shiftItemsLeftInList(List<T> list, List<T> items)
   {
      int movingUpItemsIndex = 0;

      for(int listIndex = 1; (listIndex < list.size()) && (movingUpItemsIndex < items.size()); ++listIndex)
      {
         if (items.get(movingUpItemsIndex).equals(list.get(listIndex)))
         {
            // Swap the items and move up one in the list.
            Collections.swap(list, listIndex, listIndex - 1);

            ++movingUpItemsIndex;
         }
      }
   }

   @Override
   public void moveDownItems(List<T> items)
   {
      //
      // The items are already sorted so we'll just re-order them relative to one another, shifting left starting
      // at the right-most.
      //

      // Work on a List copy of the Set.
      List<T> reversedItems = Lists.newArrayList(items);
      Collections.reverse(reversedItems);

      List<T> targetList = Lists.newArrayList(m_TargetItems);
      // Reversing both lists turns moving down into shifting left. For example, [a,b,c,d] moving
      // [b] becomes [d,c,b,a], then [d,b,c,a], then [a,c,b,d].
      Collections.reverse(targetList);

      // For each item to move down, swap with the item below it, unless the selected item is still at the
      // same position. (This can only happen if we hit a 'block' of moving items).
      shiftItemsLeftInList(targetList, reversedItems);

      Collections.reverse(targetList);

      m_TargetItems = Sets.newLinkedHashSet(targetList);
   }

   @Override
   public int[] getSelectedIndicesFromSourceList()
   {
      // Returns the stored array itself, not a copy.
      return m_SelectedIndicesFromSourceList;
   }

   @Override
   public int[] getSelectedIndicesFromTargetList()
   {
      return m_SelectedIndicesFromTargetList;
   }

   @Override
   public void selectFromSourceList(List<T> items)
   {
      // Selecting in one list clears the selection recorded for the other list.
      m_SelectedIndicesFromTargetList = new int[0];
      m_SelectedIndicesFromSourceList = getIndicesOfItems(getSourceList(), items);
   }

   @Override
   public void selectFromTargetList(List<T> items)
   {
      m_SelectedIndicesFromSourceList = new int[0];
      m_SelectedIndicesFromTargetList = getIndicesOfItems(getTargetList(), items);
   }

   /**
    * Maps each item to its position, then looks up the requested items in the order given.
    */
   private int[] getIndicesOfItems(List<T> containerList, List<T> items)
   {
      Map<T, Integer> objectsToIndices = Maps.newHashMap();

      for(int i = 0; i < containerList.size(); ++i)
      {
         objectsToIndices.put(containerList.get(i), i);
      }

      // Some of the specified items may not exist in the container list; those are skipped.
      List<Integer> indices = Lists.newArrayListWithExpectedSize(items.size());

      for(T item : items)
      {
         if (objectsToIndices.containsKey(item))
         {
            indices.add(objectsToIndices.get(item));
         }
      }

      assert items.size() == indices.size();

      return Ints.toArray(indices);
   }

}
