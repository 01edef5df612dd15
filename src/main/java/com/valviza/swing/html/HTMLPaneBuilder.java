/*
 * Configures and creates a read-only HTML editor pane. The static factory returns a builder with
 * all three options on, each setter changes one flag and returns the same builder for chaining,
 * and build reads the flags to decide which caret, hyperlink listeners and editor kit to install.
 * Every call to build makes a new pane from the current flags, so one builder can produce several
 * panes.
 */
package com.valviza.swing.html;

import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

import valviza.util.gui.BasicHtmlEditorPane;
import valviza.util.gui.HTMLGuiUtil;

public class HTMLPaneBuilder
{
   // Defaults
   private boolean m_OpenHyperlinksInDefaultBrowser = true;
   private boolean m_LoadImagesSynchronously = true;
   private boolean m_ScrollWithCaret = true;

   public static HTMLPaneBuilder createHtmlPane()
   {
      return new HTMLPaneBuilder();
   }

   public HTMLPaneBuilder openHyperlinksInDefaultBrowser(boolean open)
   {
      m_OpenHyperlinksInDefaultBrowser = open;

      return this;
   }

   public HTMLPaneBuilder loadImagesSynchronously(boolean value)
   {
      m_LoadImagesSynchronously = value;

      return this;
   }

   public HTMLPaneBuilder scrollWithCaret(boolean value)
   {
      m_ScrollWithCaret = value;

      return this;
   }

   public JEditorPane build()
   {
      JEditorPane result = new BasicHtmlEditorPane();

      // A caret that never adjusts visibility keeps the pane from scrolling to follow it.
      if (!m_ScrollWithCaret)
      {
         result.setCaret(new DefaultCaret()
         {
            @Override
            protected void adjustVisibility(Rectangle nloc)
            {
            }
         });
      }

      // Both listeners depend on this one flag. The first sends activated links that have a URL to
      // the desktop browser, and the second moves the caret for '#label' links that have no URL,
      // so turning the flag off also turns off jumps within the page.
      if (m_OpenHyperlinksInDefaultBrowser)
      {
         result.addHyperlinkListener(new SystemBrowseToOnHyperLinkActivation());
         result.addHyperlinkListener(new MoveCaretOnInternalHyperLinkActivation());
      }

      if (m_LoadImagesSynchronously)
      {
         HTMLEditorKit kit = new HTMLEditorKit()
         {
            @Override
            public ViewFactory getViewFactory()
            {
               // A new factory is returned on each call. It defers to the standard HTML factory
               // and only changes the views that factory creates.
               return new HTMLFactory()
               {
                  @Override
                  public View create(Element elem)
                  {
                     View view = super.create(elem);

                     // Only image views are changed. With synchronous loading the image is loaded
                     // when the view first asks for it, not in the background.
                     if (view instanceof ImageView)
                     {
                        ((ImageView)view).setLoadsSynchronously(true);
                     }

                     return view;
                  }
               };
            }
         };

         // Setting the kit also replaces the pane's document with a new one from this kit, so this
         // is done before any content is put in.
         result.setEditorKit(kit);
      }

      // Render the HTML with the component's own font and colours.
      result.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

      // JEditorPane delivers ACTIVATED hyperlink events only when it is not editable, so this is
      // what lets the listeners added above receive clicks.
      result.setEditable(false);

      HTMLGuiUtil.setHTMLContentWithoutBoldText(result);

      return result;
   }
}
