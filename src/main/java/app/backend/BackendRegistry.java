/*
 * Lazily builds and caches transport backends by name. getBackend returns a cached backend if one
 * exists. Otherwise it asks the factory provider for a CctBackendFactory and creates a backend
 * from a datatransport CreationContext built from the stored application context, wall clock,
 * monotonic clock and the requested name.
 */
package app.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

public final class BackendRegistry {
    public final CreationContext creationContext;
    public final BackendFactoryProvider backendFactory;
    public final HashMap backendsByName;

    public BackendRegistry(Context context, CreationContext creationContext) {
        this.backendsByName = new HashMap();
        this.backendFactory = new BackendFactoryProvider(context, 8);
        this.creationContext = creationContext;
    }

    /**
     * Synchronized so that concurrent requests for one name create and store only one backend. A
     * name with no factory returns null and is not cached, so every later call repeats the lookup.
     */
    public final synchronized TransportBackend getBackend(String backendName) {
        if (this.backendsByName.containsKey(backendName)) {
            return (TransportBackend) this.backendsByName.get(backendName);
        }
        CctBackendFactory factory = this.backendFactory.get(backendName);
        if (factory == null) {
            return null;
        }
        TransportBackend backend = factory.create(com.google.android.datatransport.runtime.backends.CreationContext.create(creationContext.applicationContext, creationContext.wallClock, creationContext.monotonicClock, backendName));
        this.backendsByName.put(backendName, backend);
        return backend;
    }
}
