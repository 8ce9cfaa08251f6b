package store;

import android.content.Context;

/**
 * A backend known by its name and version, as SwitchingProvider builds it for every kind but 0.
 */
public final class NamedBackend {
    public final Context context;
    public final int version;
    public final String name;

    public NamedBackend(Context context, int version, String name) {
        this.context = context;
        this.version = version;
        this.name = name;
    }
}
