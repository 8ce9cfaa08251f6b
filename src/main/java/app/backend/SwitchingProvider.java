/*
 * One Factory class serves two bindings, chosen by kind. With kind 0 it combines the context
 * provider and two Clock providers into a CreationContext. With any other kind it combines the
 * context, a String name and an Integer version into a NamedBackend. Each get call pulls fresh
 * values from all three providers and constructs a new object.
 */
package app.backend;

import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import store.NamedBackend;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.time.Clock;

public final class SwitchingProvider implements Factory {

    // kind 0 builds a CreationContext, any other kind a NamedBackend
    public final int kind;
    public final Provider contextProvider;
    public final Provider primaryProvider;
    public final Provider secondaryProvider;

    /**
     * The two shared providers are read as clocks for kind 0 but as name and version otherwise, so
     * pairing providers with the wrong kind fails with ClassCastException in get.
     */
    public SwitchingProvider(Provider contextProvider, DoubleCheck sharedProvider, DoubleCheck sharedProvider2, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.primaryProvider = sharedProvider;
        this.secondaryProvider = sharedProvider2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.contextProvider.get();
                Clock currentTimeProvider = (Clock) this.primaryProvider.get();
                Clock uptimeClock = (Clock) this.secondaryProvider.get();
                return new CreationContext(context, currentTimeProvider, uptimeClock);
            default:
                Context context2 = (Context) this.contextProvider.get();
                String backendName = (String) this.primaryProvider.get();
                // A null Integer from secondaryProvider throws NullPointerException when it is
                // unboxed here.
                int version = ((Integer) this.secondaryProvider.get()).intValue();
                return new NamedBackend(context2, version, backendName);
        }
    }
}
