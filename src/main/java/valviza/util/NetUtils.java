package valviza.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class NetUtils {

    private NetUtils() {
    }

    /**
     * Converts without a checked exception. A URL holding characters that a URI does not allow,
     * such as a space in a file path, is converted with those characters quoted.
     */
    public static URI toURI(URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            try {
                // The multi-argument constructor quotes illegal characters in each part.
                return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                        url.getPath(), url.getQuery(), url.getRef());
            } catch (URISyntaxException e2) {
                throw new IllegalArgumentException(e2);
            }
        }
    }
}
