/*
 * Coordinates one cloud-config instance. The constructor wires the config data source into the
 * update manager, and createProxy hands out interface proxies that ProxyManager, the converters
 * and the call adapters answer. Update checks go from requestUpdate, which needs an open
 * UpdateGate service and allows one request per 120 seconds unless forced, into checkUpdate.
 * checkUpdate gathers the config ids tracked by the update manager and schedules an
 * UpdateRequestTask on TaskRunner when the network is up. lastCheckTime is the state shared
 * between the two: checkUpdate sets it when a request is scheduled, and requestUpdate reads it.
 * Exceptions, statistics and the remote gate all depend on services registered through
 * registerService beforehand.
 */
package cloudconfig;

import android.content.Context;

import androidx.activity.i_2;
import androidx.lifecycle.ServiceRegistry;

import api.BuiltInService;
import core.CallAdapter;
import cloudconfig.api.ConfigProvider;
import core.Converter;
import api.ExceptionHandler;
import api.LocalConfig;
import api.StatisticHandler;
import api.StatisticService;

import app.cloudconfig.ConfigDataSource;
import app.cloudconfig.UpdateRequestTask;
import app.cloudconfig.ConfigUpdateManager;
import app.cloudconfig.UpdateManager;
import app.config.service.EntityConverter;
import app.environment.MatchConditions;

import kotlin.collections.CollectionsKt;

import app.config2.ConfigTrace;

import gate.UpdateGate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Lazy;
import kotlin.Pair;

import logging.Logger2;

import proxy.ProxyManager;
import proxy.ServiceInvocationHandler;

import executor.TaskRunner;


import app.icons.NetworkUtil;

/**
 * Runtime for one productId. It owns the update manager, the proxies and a registry of services
 * looked up by class name. Exceptions and statistics are forwarded to registered services and
 * dropped when none is registered.
 */
public final class CloudConfigManager implements ExceptionHandler, StatisticHandler {
    public static final CloudConfigManager instance = null;
    /**
     * Static map shared across instances, read through getCache and instanceCache; its Lazy
     * initialiser is CacheFactory, which yields an empty ConcurrentHashMap.
     */
    public static final Lazy cacheLazy = i_2.p(CacheFactory.INSTANCE);
    /**
     * Epoch milliseconds of the last check that scheduled a request. It starts at 0, so the first
     * requestUpdate is never throttled.
     */
    public long lastCheckTime;
    public final Context context;
    public final Environment environment;
    public final Logger2 logger;
    public final ConfigProvider.Factory<?> configFactory;
    public final Converter.RequestFactory requestFactory;
    public final CopyOnWriteArrayList<CallAdapter.Factory> callAdapters;
    public final List<LocalConfig> localConfigs;
    public final List<Class<?>> serviceClasses;
    public final String productId;
    public final MatchConditions appInfo;
    /**
     * When false, ConfigInitCallback raises checkingFlag before running the init block; when true,
     * the flag is raised only after the block and the update check.
     */
    public final boolean fireUntilFetched;
    public final boolean netListening;
    public final List<Converter.Factory> converters;
    public final ProxyManager proxyManager;
    public final ServiceRegistry serviceRegistry;
    public final ConcurrentHashMap<String, ConfigProvider<?>> services;
    public final ConfigDataSource dirConfig;
    public final UpdateManager dataSource;
    /**
     * Raised to true by ConfigInitCallback on every path; nothing in this class lowers it again.
     */
    public final AtomicBoolean checkingFlag;

    public CloudConfigManager(Context context, Environment environment, Logger2 logger, int percentage, ConfigProvider.Factory<?> configFactory, Converter.RequestFactory requestFactory, CopyOnWriteArrayList<CallAdapter.Factory> copyOnWriteArrayList, List<LocalConfig> list, List<Class<?>> list2, String productId, String configRootDir, MatchConditions matchConditions, boolean fireUntilFetched, boolean netListening, DefaultConstructorMarker marker) {
        this.context = context;
        this.environment = environment;
        this.logger = logger;
        this.configFactory = configFactory;
        this.requestFactory = requestFactory;
        this.callAdapters = copyOnWriteArrayList;
        this.localConfigs = list;
        this.serviceClasses = list2;
        this.productId = productId;
        this.appInfo = matchConditions;
        this.fireUntilFetched = fireUntilFetched;
        this.netListening = netListening;
        // Converters are fixed to the single entity converter factory; callers cannot supply their
        // own.
        this.converters = CollectionsKt.listOf(EntityConverter.Companion.getConverterFactory());
        this.proxyManager = new ProxyManager(this);
        this.serviceRegistry = new ServiceRegistry(1);
        this.services = new ConcurrentHashMap<>();
        // Must be built before dataSource, because UpdateManager is handed this instance. The
        // match conditions are passed in their string form.
        this.dirConfig = new ConfigDataSource(context, environment, productId, configRootDir, matchConditions.toString(), logger, netListening);
        this.dataSource = new UpdateManager(this, productId, percentage, this.dirConfig, matchConditions, null);
        this.checkingFlag = new AtomicBoolean(false);
    }

    public static final void logCloudConfig(CloudConfigManager cloudConfigManager, String str) {
        Logger2.warn(cloudConfigManager.logger, "CloudConfig", str, null, null, 12);
    }

    public static final ConcurrentHashMap getCache() {
        return (ConcurrentHashMap) cacheLazy.getValue();
    }

    // The key list argument is not read; with bit 0 of the mask set an empty list is used instead.
    public static boolean checkUpdate(CloudConfigManager cloudConfigManager, List list, int i) {
        boolean hasChecker = true;
        // Mask bit 0 set gives an empty list; bit 0 clear leaves keyList null when it reaches
        // plus.
        CopyOnWriteArrayList keyList = (i & 1) != 0 ? new CopyOnWriteArrayList<>() : null;
        UpdateManager updateManager = cloudConfigManager.dataSource;
        Context context = cloudConfigManager.context;
        // The config ids come from the update manager's state listener, with the entries of
        // keyList placed in front.
        List keys = CollectionsKt.plus(keyList, updateManager.stateListener.getConfigIds());
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        updateManager.log("\u6b63\u5728\u8bf7\u6c42\u66f4\u65b0 \u65b9\u6cd5\uff1acheckUpdate  \u7f51\u8def\u72b6\u6001 \uff1a " + networkAvailable
                + "   ", "DataSource");
        boolean requested = false;
        // With no ids or no network, nothing is scheduled, the method returns false and
        // lastCheckTime is left as it was.
        if (!keys.isEmpty() && networkAvailable) {
            ConfigUpdateManager checker = updateManager.getManager();
            if (checker != null) {
                // Duplicates are removed through an insertion-ordered set. For example, the ids
                // [a, b, a] are requested as [a, b].
                List distinctKeys = CollectionsKt.toList(CollectionsKt.toSet(keys));
                // The task runs asynchronously, so a true result means only that the request was
                // scheduled, not that the update arrived.
                TaskRunner.Holder.INSTANCE.execute(new UpdateRequestTask<>(checker, distinctKeys, context));
            } else {
                // Without a ConfigUpdateManager the check counts as failed and returns false.
                hasChecker = false;
            }
            requested = hasChecker;
        }
        if (requested) {
            // Only a scheduled request restarts the 120-second throttle window.
            cloudConfigManager.lastCheckTime = System.currentTimeMillis();
        }
        return requested;
    }

    /**
     * Returns false when the UpdateGate is missing or closed. For example, with the last check at
     * 1,000,000 ms and a call at 1,100,000 ms, the gap of 100,000 is at most 120,000, so the call
     * is skipped and warned about unless z is true.
     */
    public final boolean requestUpdate(boolean z) {
        boolean requested = false;
        if (isRemoteEnabled()) {
            boolean proceed;
            // Requests within 120 seconds of the last one are skipped unless forced.
            if (System.currentTimeMillis() - this.lastCheckTime <= 120000 && !z) {
                String tag = "Update(" + this.productId + ')';
                Logger2.warn(this.logger, String.valueOf(tag),
                        "you has already requested in last 120 seconds [Gateway version checker] from CheckUpdate",
                        null, null, 12);
                proceed = false;
            } else {
                proceed = true;
            }
            // Mask 1 makes checkUpdate use an empty extra key list.
            if (proceed && checkUpdate(this, null, 1)) {
                requested = true;
            }
        }
        return requested;
    }

    /**
     * Records cls with config code str and version in ProxyManager. If cls is already registered,
     * the first entry is kept and a warning is logged. An empty str is logged as an error but not
     * rejected. cls must be an interface with no super-interfaces, otherwise
     * IllegalArgumentException is thrown.
     */
    public final <T> T createProxy(Class<T> cls, String str, int version) {
        if (str.length() > 0) {
            if (!this.proxyManager.registrations.containsKey(cls)) {
                this.proxyManager.registrations.put(cls, new Pair<>(str, version));
            } else {
                Logger2.warn(this.proxyManager.controller.logger, "ProxyManager",
                        "you have already registered " + cls + ", " + this.proxyManager.registrations.get(cls), null, null,
                        12);
            }
        } else {
            Logger2.error(this.logger, "Create", "create方法中配置项config_code 参数没有设置，请检查设置...", null, null, 12);
        }
        if (!cls.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        Class<?>[] interfaces = cls.getInterfaces();
        if (interfaces.length != 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // A BuiltInService type gets ProxyManager's shared default service. Any other interface
        // gets a dynamic proxy whose calls go to ServiceInvocationHandler with str.
        return BuiltInService.class.isAssignableFrom(cls) ? (T) this.proxyManager.defaultService.getValue()
                : (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ServiceInvocationHandler(this.proxyManager, str));
    }

    /**
     * Returns the first non-null adapter from the factories, asked in list order. The search
     * starts after the first null entry, or at index 0 when there is none, because indexOf gives
     * -1. For example, [A, null, B] tries only B. If none matches, IllegalArgumentException is
     * thrown, naming each factory tried.
     */
    public final CallAdapter<?, ?> createCallAdapter(Type type, Annotation[] annotationArr) {
        int indexOf = this.callAdapters.indexOf(null) + 1;
        int size = this.callAdapters.size();
        for (int i = indexOf; i < size; i++) {
            CallAdapter<?, ?> adapter = this.callAdapters.get(i).create(type, annotationArr, this);
            if (adapter != null) {
                return adapter;
            }
        }
        StringBuilder append = new StringBuilder().append("Could not locate call adapter for ").append(type).append(".\n").append("  Tried:");
        int size2 = this.callAdapters.size();
        for (int i2 = indexOf; i2 < size2; i2++) {
            append.append("\n   * ").append(this.callAdapters.get(i2).getClass().getName());
        }
        throw new IllegalArgumentException(append.toString());
    }

    public <T> T getService(Class<T> cls) {
        ServiceRegistry registry = this.serviceRegistry;
        // Services are keyed by class name; callers in this class treat a null result as not
        // registered.
        return (T) registry.services.get(cls.getName());
    }

    public Pair<String, Integer> getVersionInfo() {
        // The version is read from the data source's preferences under ProductVersion, or 0 when
        // it is absent.
        return new Pair<>(this.productId, Integer.valueOf(this.dirConfig.getPrefs().getInt("ProductVersion", 0)));
    }

    public <T> void registerService(Class<T> cls, T t) {
        ServiceRegistry registry = this.serviceRegistry;
        // A null service is ignored, and one that is not an instance of cls throws
        // IllegalArgumentException.
        if (t != null) {
            if (!cls.isInstance(t)) {
                throw new IllegalArgumentException("make sure you have correct service, current " + t + " is not instance of " + cls);
            }
            registry.services.put(cls.getName(), t);
        }
    }

    public final ConfigTrace getConfigTrace(String configId) {
        // Delegates to the update manager's state listener, which returns the existing trace for
        // configId or creates one.
        return this.dataSource.stateListener.getOrCreateTrace(configId);
    }

    /** A provider's trace changed: tell the provider when the trace has data or lost it. */
    public final void onConfigChanged(ConfigProvider<?> provider, ConfigTrace trace, String name) {
        // The notifier is run straight away with the trace's current state.
        new ProviderNotifier(provider, trace, this, 0, name).invoke(trace.state);
    }

    @Override
    public void onException(String str, Throwable th) {
        // The exception is dropped when no ExceptionHandler service is registered.
        ExceptionHandler handler = getService(ExceptionHandler.class);
        if (handler != null) {
            handler.onException(str, th);
        }
    }

    @Override
    public void recordEvent(Context context, String str, String str2, Map<String, String> map) {
        StatisticService service = getService(StatisticService.class);
        if (service != null) {
            service.recordEvent(context, 20246, str, str2, map);
        }
    }

    public boolean isDebugMode() {
        // True for TEST and DEV, false for RELEASE.
        return this.environment.isTestOrDev();
    }

    public final Pair<String, Integer> getConfigVersion(Class<?> service) {
        return this.proxyManager.configOf(service);
    }

    public final boolean isRemoteEnabled() {
        UpdateGate gate = getService(UpdateGate.class);
        // Both requestUpdate and ConfigInitCallback rely on this gate: remote updates run only if
        // an UpdateGate is registered and reports open.
        return gate != null && gate.isOpen();
    }

    public final String getAppId() {
        return this.appInfo.getAppId();
    }

    // The names GlobalUrlUtil, the instance's builder, calls these members by.
    public static ConcurrentHashMap<Object, java.lang.ref.WeakReference<CloudConfigManager>> instanceCache() {
        return getCache();
    }

    public static void warnMismatch(CloudConfigManager cloudConfigManager, String str) {
        logCloudConfig(cloudConfigManager, str);
    }

    public final Environment getApiEnv() {
        return this.environment;
    }

    public final ConfigProvider.Factory<?> getProviderFactory() {
        return this.configFactory;
    }

    public final CopyOnWriteArrayList<CallAdapter.Factory> getEntityAdaptFactories() {
        return this.callAdapters;
    }

    public <T> T component(Class<T> cls) {
        return getService(cls);
    }

    public <T> void registerComponent(Class<T> cls, T t) {
        registerService(cls, t);
    }

    public Pair<String, Integer> productInfo() {
        return getVersionInfo();
    }

    public final String defaultCountryCode() {
        return getAppId();
    }

    /**
     * The rows of config str (version version) as cls entities, queried when subscribed with the
     * keys given to withParams.
     */
    public final <T> async.Observable<List<T>> query(Class<T> cls, String str, int version) {
        // putIfAbsent keeps an earlier registration silently, whereas createProxy warns about a
        // duplicate.
        this.proxyManager.registrations.putIfAbsent(cls, new Pair<>(str, version));
        app.config2.EntityQueryParams params = new app.config2.EntityQueryParams(str, java.util.Arrays.asList(List.class, List.class, cls));
        return new app.config.service.ObservableListQuery(this, str).execute(params, new app.config.service.ObservableCallAdapter<>(this, List.class, List.class, true));
    }
}
