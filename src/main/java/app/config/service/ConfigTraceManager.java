/*
 * Keeps one ConfigTrace per config id and moves it through states as config lifecycle events
 * arrive: version checking, loading, update, failure, cached load, hard-coded load and build. Each
 * handler creates the trace if needed and updates its type, version, path, step and state. It then
 * forwards the same event to every registered listener, iterating over a snapshot of the listener
 * list. Installed versions are recorded in the config store's preferences, ids reported by
 * onConfigBuild feed each trace's isPreloaded flag, and a finished update clears the id from the
 * update manager's pending set.
 */
package app.config.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cloudconfig.ConfigDataSource;
import app.cloudconfig.ConfigUpdateManager;
import app.cloudconfig.UpdateManager;
import datasource.DataSourceProvider;
import app.config.api.ConfigStateListener;
import app.config2.ConfigData;
import app.config2.ConfigTrace;
import logging.Logger2;
import kotlin.collections.CollectionsKt;

public final class ConfigTraceManager implements ConfigStateListener {
   public final UpdateManager dataSource;
   public final ConfigDataSource configStore;
   public final Logger2 logger;
   /**
    * Ids reported as built and loaded, in the order first seen. getConfigIds lists them before any
    * other traced id.
    */
   public final CopyOnWriteArrayList<String> loadedConfigIds;
   /**
    * A concurrent map, so traces can be created from several callbacks. Several creation paths use
    * putIfAbsent so that a racing creator does not replace a trace already stored.
    */
   public final ConcurrentHashMap<String, ConfigTrace> configTraces;
   public final CopyOnWriteArrayList<ConfigStateListener> listeners;

   @Override
   public void onConfigUpdated(int configType, String configId, int configVersion, String configFilePath) {
      this.log("onConfigUpdated .. [" + configId + ", " + configType + ", " + configVersion + "] -> " + configFilePath);
      // The version is recorded in preferences only when a file path came with the update. An
      // update with an empty path leaves the stored version as it was.
      if (configFilePath.length() > 0) {
         this.configStore.getPrefs().edit().putInt(configId, configVersion).apply();
      }

      // putIfAbsent keeps a trace that another thread stored between the check and the insert; the
      // trace is re-read below either way.
      if (this.configTraces.get(configId) == null) {
         this.configTraces.putIfAbsent(configId, new ConfigTrace(this.configStore, configId, 0, 0, false, false, 0, 0, null, 508));
         this.log("new Trace[" + configId + "] is create when onConfigUpdated....");
      }

      ConfigTrace trace = this.configTraces.get(configId);
      if (trace != null) {
         trace.configType = configType;
         trace.setConfigPath(configFilePath);
         trace.version = configVersion;
         // A positive version gives state 101. A version of 0 or below, for example -1, gives -8.
         trace.updateState(configVersion > 0 ? 101 : -8);
      }

      // Listeners are called over a copy, so a listener added or removed during the callbacks does
      // not affect this round.
      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         listener.onConfigUpdated(configType, configId, configVersion, configFilePath);
      }

      ConfigUpdateManager requestTracker = this.dataSource.getManager();
      if (requestTracker != null) {
         // The tracker's pending set is guarded by its lock. Removing the id marks this config's
         // request as finished.
         synchronized (requestTracker.lock) {
            if (requestTracker.pendingConfigs.contains(configId)) {
               requestTracker.pendingConfigs.remove(configId);
            }
         }
      }
   }

   @Override
   public void onConfigBuild(List<String> buildAndLoadedIds) {
      this.log("onConfigBuild and preload.. " + buildAndLoadedIds);
      if (!buildAndLoadedIds.isEmpty()) {
         CopyOnWriteArrayList loadedIds = this.loadedConfigIds;
         Collection newIds = new ArrayList();

         for (Object configId : buildAndLoadedIds) {
            // Only ids not yet in loadedConfigIds are marked and appended, so an id already known
            // keeps its place in the order.
            if (!this.loadedConfigIds.contains(configId)) {
               newIds.add(configId);
            }
         }

         Iterator newIdIterator = ((List)newIds).iterator();

         while (newIdIterator.hasNext()) {
            ConfigTrace trace = this.configTraces.get(newIdIterator.next());
            // An id without a trace is still recorded. Traces created later read loadedConfigIds
            // to set isPreloaded.
            if (trace != null) {
               trace.isPreloaded = true;
            }
         }

         CollectionsKt.addAll(loadedIds, newIds);
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         // Listeners get the full list, including ids already known, and are called even when the
         // list is empty.
         listener.onConfigBuild(buildAndLoadedIds);
      }

   }

   @Override
   public void onCacheConfigLoaded(List<ConfigData> configList) {
      this.log("onConfig cached .. " + configList);

      for (ConfigData config : configList) {
         // A list taken before an install can be merged after it: an entry older than the version
         // the trace has installed leaves the trace and preferences alone.
         ConfigTrace installed = this.configTraces.get(config.configId);
         if (installed != null && installed.version > config.configVersion) continue;
         // Reached only for entries at or above the installed version. With trace version 5, a
         // cached entry of 4 is skipped and a cached entry of 5 is processed.
         this.configStore.getPrefs().edit().putInt(config.configId, config.configVersion).apply();
         if (this.configTraces.get(config.configId) == null) {
            String configId = config.configId;
            // A new trace starts as preloaded when onConfigBuild has already reported its id.
            this.configTraces.put(configId, new ConfigTrace(this.configStore, configId, config.configType, config.configVersion, false, this.loadedConfigIds.contains(configId), 0, 0, null, 464));
            this.log("new Trace[" + config.configId + "] is create when onCacheConfigLoaded....");
         } else {
            ConfigTrace existing = this.configTraces.get(config.configId);
            if (existing != null) {
               existing.configType = config.configType;
               existing.version = config.configVersion;
               existing.isPreloaded = this.loadedConfigIds.contains(config.configId);
            }
         }

         ConfigTrace trace = this.configTraces.get(config.configId);
         if (trace != null) {
            // The path is rebuilt from the trace's directory, id, version and type, so an existing
            // trace's earlier path is replaced.
            trace.setConfigPath(DataSourceProvider.Companion.buildPath(trace.dirConfig, config.configId, config.configVersion, config.configType, null, 8, null));
            trace.updateState(1);
         }
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         // Listeners receive the whole list, skipped entries included.
         listener.onCacheConfigLoaded(configList);
      }

   }

   @Override
   public void onHardCodeLoaded(List<ConfigData> configList) {
      this.log("on hardcoded Configs copied and preload.. " + configList);

      for (ConfigData config : configList) {
         // Hard-coded entries only set type, version, the hard-coded flag and isPreloaded. Unlike
         // cached entries, they write no preference, set no path and change no state.
         if (this.configTraces.get(config.configId) == null) {
            String configId = config.configId;
            this.configTraces.put(configId, new ConfigTrace(this.configStore, configId, config.configType, config.configVersion, true, this.loadedConfigIds.contains(configId), 0, 0, null, 448));
            this.log("new Trace[" + config.configId + "] is create when onHardCodeLoaded....");
         } else {
            ConfigTrace trace = this.configTraces.get(config.configId);
            if (trace != null) {
               trace.configType = config.configType;
               trace.version = config.configVersion;
               trace.isHardcoded = true;
               trace.isPreloaded = this.loadedConfigIds.contains(config.configId);
            }
         }
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         listener.onHardCodeLoaded(configList);
      }

   }

   @Override
   public void onConfigLoadFailed(int configType, String configId, int errorCode, Throwable error) {
      String message = "onConfig loading failed.. [" + configId + ", " + configType + "] -> " + errorCode + "(message:" + error + ")";
      Logger2.warn(this.logger, "ConfigState", message, null, null, 12);
      ConfigTrace trace = this.configTraces.get(configId);
      // A trace that has data keeps it: a failed check or update leaves the config as it was.
      if (trace != null) {
         // The error code is kept as the trace step. FileConfigLoader.loadConfigs reads steps -8,
         // -3, -2 and -1 and returns a placeholder manifest instead of reading files.
         trace.step = errorCode;
         if (!androidx.emoji2.text.k_2.q(trace.state)) trace.updateState(200);
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         listener.onConfigLoadFailed(configType, configId, errorCode, error);
      }

      UpdateManager updateManager = this.dataSource;
      Throwable failure = error;
      // When no throwable is given, one is made from the step so the log still reads sensibly. For
      // example, error code -3 gives "download failed, current step is -3".
      if (error == null) {
         StringBuilder builder = new StringBuilder();
         builder.append("download failed, current step is ");
         builder.append(errorCode);
         failure = new IllegalStateException(builder.toString());
      }

      updateManager.log("on config Data loaded failure: " + failure, "DataSource");
   }

   @Override
   public void onConfigLoading(int configType, String configId, int step) {
      ConfigTrace trace;
      // The loop inserts with putIfAbsent and re-reads until a trace is present, so it ends
      // holding whichever trace won a concurrent insert.
      for (
            trace = this.configTraces.get(configId);
            trace == null;
            trace = this.configTraces.get(configId)
      ) {
         this.configTraces.putIfAbsent(configId, new ConfigTrace(this.configStore, configId, 0, 0, false, false, 0, 0, null, 508));
         this.log("new Trace[" + configId + "] is create when onConfigLoading....");
      }

      if (trace != null) {
         trace.step = step;
         trace.updateState(40);
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         listener.onConfigLoading(configType, configId, step);
      }

   }

   public ConfigTraceManager(UpdateManager dataSource, ConfigDataSource dirConfig, Logger2 logger) {
      this.dataSource = dataSource;
      this.configStore = dirConfig;
      this.logger = logger;
      this.loadedConfigIds = new CopyOnWriteArrayList<>();
      this.configTraces = new ConcurrentHashMap<>();
      this.listeners = new CopyOnWriteArrayList<>();
   }

   @Override
   public void onConfigVersionChecking(String configId) {
      if (this.configTraces.get(configId) == null) {
         // The new trace is marked preloaded when onConfigBuild has already listed the id.
         this.configTraces.putIfAbsent(configId, new ConfigTrace(this.configStore, configId, 0, 0, false, this.loadedConfigIds.contains(configId), 0, 0, null, 476));
         this.log("new Trace[" + configId + "] is create when onConfigVersionChecking....");
      }

      ConfigTrace trace = this.configTraces.get(configId);
      // A trace that has data stays readable while its version is checked.
      if (trace != null && !androidx.emoji2.text.k_2.q(trace.state)) {
         trace.updateState(10);
      }

      var listenerIterator = CollectionsKt.toList(this.listeners).iterator();

      while (listenerIterator.hasNext()) {
         ConfigStateListener listener = listenerIterator.next();
         listener.onConfigVersionChecking(configId);
      }

   }

   public final List<String> getConfigIds() {
      List configIds;
      // Example: loaded [a, b] with traces for b and c gives [a, b, c]. Ids that are not loaded
      // follow in the map's key order, which is not fixed.
      if (this.configTraces != null && !this.configTraces.isEmpty()) {
         CopyOnWriteArrayList loadedIds = this.loadedConfigIds;
         Iterable traceIds = (Iterable)this.configTraces.keySet();
         Collection otherIds = new ArrayList();

         for (Object configId : traceIds) {
            if (!this.loadedConfigIds.contains(configId)) {
               otherIds.add(configId);
            }
         }

         configIds = CollectionsKt.plus(loadedIds, otherIds);
      } else {
         // With no traces, the live loadedConfigIds list itself is returned rather than a copy.
         configIds = this.loadedConfigIds;
      }

      return configIds;
   }

   public final void log(String s) {
      Logger2.debug(this.logger, "ConfigState", s, null, null, 12);
   }

   public final ConfigTrace getOrCreateTrace(String configId) {
      ConcurrentHashMap<String, ConfigTrace> traces = this.configTraces;
      ConfigTrace trace = traces.get(configId);
      if (trace == null) {
         ConfigTrace created = new ConfigTrace(this.configStore, configId, 0, 0, false, false, 0, 0, null, 508);
         this.log("new Trace[" + configId + "] is created.");
         // putIfAbsent returns the trace another caller stored first. That trace is returned and
         // the one built here is dropped, though its creation has already been logged.
         ConfigTrace existing = traces.putIfAbsent(configId, created);
         if (existing != null) {
            created = existing;
         }

         trace = created;
      }

      return trace;
   }
}
