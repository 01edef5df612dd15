package com.valviza.swing;

import javax.swing.AbstractAction;

import valviza.util.gui.ActionUtilities;

/** An action whose labels are loaded from resources. */
public abstract class AbstractResourceInitialisedAction extends AbstractAction
{
  public AbstractResourceInitialisedAction(String resourceName)
  {
    // Labels are set in the superclass constructor, so subclass fields are not yet initialised
    // when this runs.
    ActionUtilities.initFromResource(resourceName, this);
  }
}
