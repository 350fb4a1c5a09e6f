/*
 * A singleton Dumper that prints a text snapshot of the Prinodor singleton: its initialized flag,
 * tracked activity count, service and handler keys, dispatcher queue sizes, interceptors, policy
 * and checker.
 */
package bridge;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import prinodor.Dumper;
import prinodor.Prinodor;

/**
 * The router's dump service ("oplus_prinodor"): prints its state.
 */
public class EponaBridge implements Dumper {
    private static final EponaBridge INSTANCE = new EponaBridge();

    public static EponaBridge getInstance() {
        return INSTANCE;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        Prinodor prinodor = Prinodor.getInstance();
        pw.println("Prinodor initialized=" + Prinodor.initialized.get());
        pw.println("tracked activities=" + prinodor.tracker.activityStack.size());
        pw.println("services=" + prinodor.services.keySet());
        pw.println("handlers=" + prinodor.handlers.keySet());
        // Both queue sizes are read under the dispatcher's own lock, so they come from the same
        // moment.
        synchronized (prinodor.dispatcher) {
            pw.println("running=" + prinodor.dispatcher.running.size()
                    + " pending=" + prinodor.dispatcher.pending.size());
        }
        pw.println("interceptors=" + prinodor.interceptors + " chainInterceptor=" + prinodor.chainInterceptor);
        pw.println("policy=" + prinodor.policy + " checker=" + prinodor.checker);
    }
}
