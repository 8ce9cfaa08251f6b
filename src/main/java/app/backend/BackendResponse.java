/*
 * Immutable value that pairs a status code with a wait in milliseconds before the next request,
 * with value-based equals and hashCode and a toString that renders the status through
 * ResponseStatus.nameOf.
 */
package app.backend;

public final class BackendResponse {

    // int-coded status; 0 stands for a missing status
    public final int status;

    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // Zero is rejected at construction, so every instance holds a non-zero status.
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof BackendResponse) {
            BackendResponse backendResponse = (BackendResponse) o;
            return (this.status == backendResponse.status && this.nextRequestWaitMillis == backendResponse.nextRequestWaitMillis);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int status = ((Integer.hashCode(this.status) ^ 1000003) * 1000003);
        long j = this.nextRequestWaitMillis;
        // The long is folded into an int by xoring its high and low halves, so a wait of 5000
        // contributes 5000 unchanged before being xored with the mixed status hash.
        return ((int) (j ^ (j >>> 32))) ^ status;
    }

    @Override
    public final String toString() {
        return "BackendResponse{status=" + ResponseStatus.nameOf(this.status) + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
