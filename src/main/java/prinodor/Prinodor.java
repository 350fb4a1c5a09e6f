/*
 * Holds the process-wide routing state in one lazily created instance: the dispatcher, scheduler,
 * lifecycle tracker, interceptor, registered route handlers and dump services. initialize must run
 * once with a context before getContext returns anything. It stores the context and application,
 * starts lifecycle tracking and log-switch observation, and adds the bridge as a dump service.
 * createRequest builds each RouteTask on the shared dispatcher, and register stores handlers keyed
 * by their name.
 */
package prinodor;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import bridge.EponaBridge;
import checker.DefaultAvailabilityChecker;
import core.DefaultThreadFactory;
import core.LifecycleTracker;
import core.RouteTask;
import impl.DefaultInterceptor;
import log.LogSwitchManager;
import app.support.TransferHelper;
import transfer.PolicyFactory;

/**
 * the major API for Prinodor.
 */
public class Prinodor {

    public static final PolicyFactory defaultPolicy =
            new TransferHelper(6);

    public static final AvailabilityChecker defaultChecker = new DefaultAvailabilityChecker();


    public Context context;

    public Application application;

    public Dispatcher dispatcher;

    public Scheduler scheduler;

    public LifecycleTracker tracker;

    public Interceptor chainInterceptor;

    public final List<Interceptor> interceptors = new ArrayList<>();

    public Map<String, Dumper> services = new ConcurrentHashMap<>();

    /**
     * Keyed by getName; a later register with the same name replaces the earlier handler.
     */
    public final Map<String, RouteHandler> handlers = new ConcurrentHashMap<>();

    public PolicyFactory policy = defaultPolicy;

    public AvailabilityChecker checker = defaultChecker;

    public static Context getContext() {
        return Prinodor.getInstance().context;
    }

    public static PolicyFactory getPolicy() {
        return Prinodor.getInstance().policy;
    }

    public static final Object LOCK = new Object();
    public static Prinodor instance;

    public static Prinodor getInstance() {
        synchronized (LOCK) {
            // The instance is created lazily under LOCK, so concurrent first calls still share one
            // object.
            if (instance == null) {
                instance = new Prinodor();
            }
        }
        return instance;
    }

    public Prinodor() {
        dispatcher = new Dispatcher();
        scheduler = new DefaultThreadFactory();
        chainInterceptor = new DefaultInterceptor();
        tracker = new LifecycleTracker();
    }

    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Initialize By default processor
     *
     * @param context Context of application
     */
    public static void initialize(Context context) {

        // getAndSet lets only the first call go on. Later calls return at once, even when they
        // pass another context.
        if (initialized.getAndSet(true)) {
            return;
        }
        Prinodor prinodor = getInstance();
        prinodor.context = context;
        // Requires the given context, or its application context, to be an Application; otherwise
        // the cast throws.
        prinodor.application = (Application) (context instanceof Application
                ? context : context.getApplicationContext());
        prinodor.tracker.trackActivityLife(prinodor.application);

        // register the prinodor bridge as a dump service
        EponaBridge bridge = EponaBridge.getInstance();
        Map<String, Dumper> services = getInstance().services;
        // A dump service already stored under this key is kept, and a null bridge is skipped.
        if (Objects.nonNull(bridge) && !services.containsKey("oplus_prinodor")) {
            services.put("oplus_prinodor", bridge);
        }

        LogSwitchManager.getInstance().observeLogSwitch(context);
    }

    /**
     * create a new request
     *
     * @param request {@link RouteRequest} The Prinodor request
     * @return {@link RouteTask}
     * @see RouteRequest
     */
    public static RouteTask createRequest(RouteRequest request) {
        // Every task gets the shared dispatcher, so all tasks draw on one pair of pending and
        // running queues and one cap.
        return new RouteTask(getInstance().dispatcher, request);
    }

    /**
     * register a handler for the requests whose className is its name
     */
    public static void register(RouteHandler handler) {
        getInstance().handlers.put(handler.getName(), handler);
    }
}
