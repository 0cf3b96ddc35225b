package registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import remoteconfig.ConfigComponent;

/*
 * Stand-in for the Firebase app registry (FirebaseApp, as MainActivity uses it) that serves the
 * Remote Config replacement; Firebase Remote Config is not served here (see remoteconfig.
 * RemoteConfig). One registry belongs to the running application: getInstance() makes a new one
 * when the application changed. components maps a component class to the component (here only
 * ConfigComponent).
 */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    public final Context context;
    public final Map<Class<?>, Object> components = new HashMap<>();

    private ServiceRegistry(Context context) {
        this.context = context;
        components.put(ConfigComponent.class, new ConfigComponent(context));
    }

    public static synchronized ServiceRegistry getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new ServiceRegistry(application);
        }
        return instance;
    }

    /** Fails when this registry was replaced by the one of a newer application. */
    public void checkNotDeleted() {
        synchronized (ServiceRegistry.class) {
            if (instance != this) {
                throw new IllegalStateException("ServiceRegistry was deleted");
            }
        }
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application == null) {
                throw new IllegalStateException("No application is running");
            }
            return (Context) application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot find the running application", e);
        }
    }
}
