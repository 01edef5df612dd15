package com.valviza.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import valviza.util.ServiceLocator;
import valviza.util.gui.ActionRegister;

/** DESIGN
 *
 *  CLASS RESPONSIBILITIES
 *  The MultiInstanceResourceInitialisedAction class is for actions that are registered
 *  when a particular component attains focus. It is removed and disabled when that
 *  component loses focus.
 *
 *  KNOWN COLLABORATORS
 *  ActionRegister, obtained through ServiceLocator, to add and remove actions associated with
 *  particular components encountering focus events.
 */
abstract public class MultiInstanceResourceInitialisedAction extends AbstractResourceInitialisedAction
{
  /** Construct an action and, additionally, initialise the focus listening on the specified component */
  public MultiInstanceResourceInitialisedAction(String resourceName, JComponent component)
  {
    super(resourceName);
    initFocusListening(component);
  }

  private void initFocusListening(JComponent component)
  {
    component.addFocusListener(new FocusListener()
    {
      public void focusGained(FocusEvent evt)
      {
        // Runs later on the event thread, after the focus event has finished dispatching.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ActionRegister register = (ActionRegister)
              ServiceLocator.get(ActionRegister.class);

            register.addAction(MultiInstanceResourceInitialisedAction.this);
            // The subclass recomputes the enabled state each time focus is gained.
            initEnabled();
          }
        });      
      }
      
      public void focusLost(FocusEvent evt)
      {
        // A temporary loss, or focus moving to a button or scroll bar, keeps the action registered
        // so that button can still trigger it.
        if (evt.isTemporary() ||
            evt.getOppositeComponent() instanceof AbstractButton ||
            evt.getOppositeComponent() instanceof JScrollBar)
        {
          return;
        }
      
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ActionRegister register = (ActionRegister)
              ServiceLocator.get(ActionRegister.class);

            register.removeAction(MultiInstanceResourceInitialisedAction.this, false);
            // The action is disabled as well as removed from the register.
            setEnabled(false);
          }
        });      
      }
    });
  }
  
  abstract protected void initEnabled();
}
