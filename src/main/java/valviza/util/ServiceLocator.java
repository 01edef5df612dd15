package valviza.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one instance of a service class for the application. The instance is created
 * with the class's public no-argument constructor on first request.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> s_Services = new HashMap<Class<?>, Object>();

    private ServiceLocator() {
    }

    public static synchronized Object get(Class<?> serviceClass) {
        Object service = s_Services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
            }
            s_Services.put(serviceClass, service);
        }
        return service;
    }
}
