package prinodor;

/**
 * Intercepts an Prinodor request through its {@link Chain}.
 */
public interface Interceptor {

    /**
     * Called with the chain of the request being routed; call chain.proceed() to pass it on.
     */
    void intercept(Chain chain);

    interface Chain {

        /** The request being routed. */
        RouteRequest request();

        /** Hands the request to the next interceptor, and after the last one to its handler. */
        void proceed();
    }
}
