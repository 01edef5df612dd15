package com.valviza.swing.html;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Moves the caret to an in-page anchor when a '#label' link is activated. Links that carry a URL
 * are left to other listeners.
 */
public class MoveCaretOnInternalHyperLinkActivation implements HyperlinkListener
{
   @Override
   public void hyperlinkUpdate(HyperlinkEvent evt)
   {
      if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
         // Only react if the link is internal to this JTextPane.

         // According to javadocs, should always get String description.
         // If not, then the parent class is returning a URL - either way we should be OK using getDescription().
         URL eurl = evt.getURL();

         // Only links that did not resolve to a URL are treated as internal.
         if (eurl == null)
         {
            String desc = evt.getDescription();

            // The length check keeps charAt(0) from throwing on an empty description.
            if ((desc.length() > 0) && (desc.charAt(0) == '#'))
            {
               // For example, "#intro" gives the label "intro".
               String label = desc.substring(1);

               // This code is heavily dependent on the HTML being 'well-defined'.
               // Also, this functionality is just a nicety - it won't fail the application if it goes wrong.

               if (evt.getSource() instanceof JTextComponent)
               {
                  JTextComponent comp = (JTextComponent)evt.getSource();

                  if (comp.getDocument() instanceof HTMLDocument)
                  {
                     HTMLDocument doc = (HTMLDocument)comp.getDocument();

                     // Get the min offset of the HTML 'id' tag and the HTML 'name' tag. The min offset of both
                     // should represent the position of the corresponding anchor tag; if not min then max.
                     int offset = getMinOffset(doc, label);

                     // -1 means neither attribute matched, so the caret stays where it is.
                     if (offset != -1)
                     {
                        comp.setCaretPosition(offset);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the smaller of the offsets that were found, ignoring -1. For example, id at 40 and
    * name at 12 gives 12; id at 40 with no name gives 40; neither gives -1.
    */
   private static int getMinOffset(HTMLDocument doc, String value)
   {
      int offset1 = getOffset(doc, HTML.Attribute.ID, value);
      int offset2 = getOffset(doc, HTML.Attribute.NAME, value);

      int min = Math.min(offset1, offset2);

      if (min == -1)
      {
         // min of -1 so return max.
         return Math.max(offset1, offset2);
      }
      else
      {
         return min;
      }
   }

   /**
    * Get the offset of the anchor that's defined by an attribute and value.
    * @param doc
    *           - HTMLDocument to search.
    * @param attr
    *           - attribute between the anchor tags.
    * @param value
    *           - attribute value.
    * @return the offset position, or -1 if no such anchor can be found.
    */
   private static int getOffset(HTMLDocument doc, Object attr, String value)
   {
      // Get the Element instance that represents the anchor.
      Element elem = doc.getElement(doc.getDefaultRootElement(), attr, value);

      if (elem == null)
      {
         return -1;
      }
      else
      {
         return elem.getStartOffset();
      }
   }
}
