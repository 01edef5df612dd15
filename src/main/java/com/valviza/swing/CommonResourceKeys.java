package com.valviza.swing;

/** Defines the keys used to obtain info resources relating to common actions */
public class CommonResourceKeys
{
  private CommonResourceKeys()
  {
    // Prevents instantiation of this constants holder
  }

  /**
   * Lookups use the string values, not the constant names, so changing a value changes which
   * resources are found.
   */
  public static final String EDIT_COPY = "editCopy";
  public static final String EDIT_CUT = "editCut";
  public static final String EDIT_DELETE  = "editDelete";
  public static final String EDIT_DELETE_COLUMN = "editDeleteColumn";
  public static final String EDIT_PASTE = "editPaste";
  public static final String EDIT_DUPLICATE = "editDuplicate";
}
