package app.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.gms.internal.measurement.a2;

import java.util.HashMap;

/**
 * Caches one Backend per name, created on first request from the factory lookup.
 */
public final class BackendRegistry {
    public final CreationContext creationContext;
    public final a2 backendFactory;
    public final HashMap backendsByName;

    public BackendRegistry(Context context, CreationContext creationContext) {
        a2 provider = new a2(context, 8);
        this.backendsByName = new HashMap();
        this.backendFactory = provider;
        this.creationContext = creationContext;
    }

    /**
     * Synchronized so concurrent callers never create two backends for one name.
     */
    public final synchronized TransportBackend getBackend(String backendName) {
        if (this.backendsByName.containsKey(backendName)) {
            return (TransportBackend) this.backendsByName.get(backendName);
        }
        CctBackendFactory factory = this.backendFactory.e(backendName);
        // An unknown name returns null and is not cached, so a later call looks it up again.
        if (factory == null) {
            return null;
        }
        CreationContext creationContext = this.creationContext;
        // Each backend receives the shared clocks plus its own name.
        TransportBackend backend = factory.create(com.google.android.datatransport.runtime.backends.CreationContext.create(creationContext.applicationContext, creationContext.wallClock, creationContext.monotonicClock, backendName));
        this.backendsByName.put(backendName, backend);
        return backend;
    }
}
