/*
 * Immutable holder for an application context plus a wall-clock and a monotonic Clock, which
 * BackendRegistry unpacks when creating each backend.
 */
package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public final class CreationContext {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public CreationContext(Context context, Clock wallClock, Clock monotonicClock) {
        this.applicationContext = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
