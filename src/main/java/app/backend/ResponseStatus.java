package app.backend;

/**
 * Names the int-coded status of BackendResponse: 1-based over transport-runtime's
 * BackendResponse.Status, 0 for none.
 */
public final class ResponseStatus {

    private ResponseStatus() {
    }

    public static String nameOf(int status) {
        if (status == 0) {
            return "null";
        }
        return com.google.android.datatransport.runtime.backends.BackendResponse.Status.values()[status - 1].name();
    }
}
