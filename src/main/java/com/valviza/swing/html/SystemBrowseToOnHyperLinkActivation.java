/*
 * Opens an activated hyperlink's URL through the desktop integration service and reports any
 * failure to an error reporter labelled for hyperlinks. The public constructor gets the service
 * from the service locator, while the package-private one takes it directly and rejects null with
 * a NullPointerException.
 */
package com.valviza.swing.html;

import com.google.common.base.Preconditions;
import com.valviza.swing.desktop.DesktopIntegration;
import com.valviza.swing.desktop.DesktopIntegrationErrorReporter;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import valviza.util.NetUtils;
import valviza.util.ServiceLocator;

public class SystemBrowseToOnHyperLinkActivation implements HyperlinkListener
{
   private final DesktopIntegration m_DesktopIntegration;
   private final DesktopIntegrationErrorReporter m_ErrorReporter;

   public SystemBrowseToOnHyperLinkActivation()
   {
      this((DesktopIntegration)ServiceLocator.get(DesktopIntegration.class));
   }

   SystemBrowseToOnHyperLinkActivation(final DesktopIntegration desktopIntegration)
   {
      m_DesktopIntegration = Preconditions.checkNotNull(desktopIntegration);
      m_ErrorReporter = new DesktopIntegrationErrorReporter("hyperlink");
   }

   @Override
   public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent)
   {
      if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
         final URL url = hyperlinkEvent.getURL();

         // Links whose URL could not be formed, such as the '#label' fragments handled by
         // MoveCaretOnInternalHyperLinkActivation, arrive with a null URL and are ignored here.
         if (url != null)
         {
            m_DesktopIntegration.browseTo(NetUtils.toURI(url), m_ErrorReporter);
         }
      }
   }
}
