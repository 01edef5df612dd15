package valviza.util;

import java.util.ResourceBundle;

/**
 * The library's text resources, read from the PSEResources properties bundle.
 */
public final class PSEResource {

    private static final PSEResource s_Instance = new PSEResource();

    private final ResourceBundle m_Bundle = ResourceBundle.getBundle("valviza.util.PSEResources");

    private PSEResource() {
    }

    public static PSEResource getInstance() {
        return s_Instance;
    }

    /**
     * Returns null for a key that the resources lack.
     */
    public String getString(String key) {
        return m_Bundle.containsKey(key) ? m_Bundle.getString(key) : null;
    }
}
