package app.backend;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.datatransport.cct.CctBackendFactory;

/**
 * Backend factory lookup: the manifest's TransportBackendDiscovery service carries meta-data
 * "backend:&lt;factory class&gt;" whose value lists, comma-separated, the backend names that the
 * factory serves.
 */
public final class BackendFactoryProvider {
    private static final String DISCOVERY_SERVICE = "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery";
    private static final String BACKEND_PREFIX = "backend:";

    public final Context context;
    // the lookup's kind, as BackendRegistry gives it
    public final int kind;

    public BackendFactoryProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * The factory registered under the name, or null when nothing registers it.
     */
    public final CctBackendFactory get(String name) {
        Bundle metaData;
        try {
            metaData = this.context.getPackageManager().getServiceInfo(new ComponentName(this.context, DISCOVERY_SERVICE), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (metaData == null) {
            return null;
        }
        for (String key : metaData.keySet()) {
            Object names = metaData.get(key);
            if (!key.startsWith(BACKEND_PREFIX) || !(names instanceof String)) {
                continue;
            }
            for (String backendName : ((String) names).split(",")) {
                if (backendName.trim().equals(name)) {
                    try {
                        return (CctBackendFactory) Class.forName(key.substring(BACKEND_PREFIX.length())).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
