package prinodor;

/**
 * Intercepts an Prinodor request through its {@link Chain}.
 */
public interface Interceptor {

    /**
     * Called with the chain of the request being routed; Chain declares no members.
     */
    void intercept(Chain chain);

    interface Chain {

    }
}
