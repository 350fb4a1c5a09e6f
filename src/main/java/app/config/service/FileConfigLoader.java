/*
 * Builds the TapManifest list for one config from its directory on disk. When the shared trace's
 * step marks a failure, loadConfigs returns one placeholder manifest. Otherwise it decodes the
 * file named "TapManifest" from the config directory and fills in each listed plugin's path from a
 * sibling file whose name starts with that plugin's name. onConfigChanged points the loader at the
 * trace's current path and passes the new file to the registered callback.
 */
package app.config.service;

import kotlin.collections.CollectionsKt;
import app.config.api.ConfigFileSource;
import app.config2.ConfigTrace;
import app.config2.EntityQueryParams;
import app.config2.PluginInfo;
import app.config2.TapManifest;
import kotlin.collections.EmptyList;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import com.squareup.wire.Message;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okio.ByteString;

public final class FileConfigLoader implements ConfigFileSource<TapManifest> {
   public File file;
   public final ConfigTrace trace;
   public final String configId;
   public Function2<? super String, ? super File, Unit> fileChangeCallback;

   @Override
   public void onConfigChanged(String configId, int configVersion, String moduleName) {
      File configFile = new File(this.trace.configPath);
      // A config id that differs from the trace's, or a path that does not exist yet, leaves the
      // file and the callback untouched.
      if (Objects.equals(this.trace.configId, configId) && configFile.exists()) {
         this.file = configFile;
         Function2 callback = this.fileChangeCallback;
         if (callback != null) {
            callback.invoke(this.configId, configFile);
         }
      }

   }

   public List<TapManifest> loadConfigs(EntityQueryParams queryParams) throws IOException {
      CopyOnWriteArrayList configs = new CopyOnWriteArrayList();
      ConcurrentHashMap configMap = new ConcurrentHashMap();
      int pluginIndex = 0;
      CopyOnWriteArrayList plugins = new CopyOnWriteArrayList();
      ConfigTrace trace = this.trace;
      TapManifest manifest;
      String artifactId;
      Integer artifactVersion;
      EmptyList emptyPlugins;
      Boolean loaded;
      // failed steps yield a placeholder manifest instead of reading the directory
      switch (trace.step) {
         case -8:
            artifactId = this.configId;
            artifactVersion = trace.version;
            emptyPlugins = EmptyList.INSTANCE;
            loaded = false;
            manifest = new TapManifest(artifactId, artifactVersion, emptyPlugins, (String)null, loaded, 1, (ByteString)null, 64);
            configs.add(manifest);
            break;
         // Each placeholder has loaded set to false and an empty plugin list. Steps -8 and -1 keep
         // the trace version, while -3 and -2 set fixed versions and result codes.
         case -3:
            artifactId = this.configId;
            artifactVersion = -2;
            emptyPlugins = EmptyList.INSTANCE;
            loaded = false;
            manifest = new TapManifest(artifactId, artifactVersion, emptyPlugins, (String)null, loaded, 1, (ByteString)null, 64);
            configs.add(manifest);
            break;
         case -2:
            artifactId = this.configId;
            artifactVersion = -3;
            emptyPlugins = EmptyList.INSTANCE;
            loaded = false;
            manifest = new TapManifest(artifactId, artifactVersion, emptyPlugins, (String)null, loaded, 2, (ByteString)null, 64);
            configs.add(manifest);
            break;
         case -1:
            artifactId = this.configId;
            artifactVersion = trace.version;
            emptyPlugins = EmptyList.INSTANCE;
            loaded = false;
            manifest = new TapManifest(artifactId, artifactVersion, emptyPlugins, (String)null, loaded, 1, (ByteString)null, 64);
            configs.add(manifest);
      }

      // A non-empty list at this point can only hold the placeholder, so the directory is never
      // read for a failed step.
      if (!configs.isEmpty()) {
         return configs;
      } else if (this.file.exists() && this.file.isDirectory()) {
         File[] files = this.file.listFiles();
         if (files != null) {
            int fileCount = files.length;

            for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
               File it = files[fileIndex];
               // Only the entry named exactly "TapManifest" is decoded, and an empty file adds
               // nothing. Every other entry is indexed by its bare name for the plugin lookup
               // below.
               if (Objects.equals(it.getName(), "TapManifest")) {
                  byte[] bytes = FilesKt.readBytes(it);
                  if (it.canRead() && bytes.length != 0) {
                     configs.add(TapManifest.ADAPTER.decode(bytes));
                  }
               } else {
                  String name = it.getName();
                  String absolutePath = it.getAbsolutePath();
                  configMap.put(name, absolutePath);
               }
            }
         }
         // A directory with no manifest, or an empty one, gives an empty list.
         if (configs.isEmpty()) {
            return configs;
         }

         // Only the first manifest is used.
         var pluginList = ((TapManifest)configs.get(0)).pluginList;
         Iterator pluginIterator = pluginList.iterator();

         while (pluginIterator.hasNext()) {
            Object item = pluginIterator.next();
            int currentIndex = pluginIndex++;
            // The index only guards against counter overflow and is not otherwise read.
            if (currentIndex < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            PluginInfo info = (PluginInfo)item;
            Map matchingFiles = (Map)(new LinkedHashMap());

            for (Map.Entry entry : (Set<Map.Entry>)configMap.entrySet()) {
               String fileName = (String)entry.getKey();
               String pluginName = info.pluginName;
               String prefix = pluginName;
               // A plugin without a name uses an empty prefix, which every file name matches.
               if (pluginName == null) {
                  prefix = "";
               }

               // Matching is a case-sensitive prefix test: plugin "core" matches "core.so" and
               // "core_v2.so" but not "Core.so".
               if (StringsKt.startsWith(fileName, prefix, false)) {
                  matchingFiles.put(entry.getKey(), entry.getValue());
               }
            }

            // When several files match, the first in configMap's iteration order wins, and that
            // order is not fixed. No match leaves the path null.
            String pluginPath = (String)CollectionsKt.firstOrNull(matchingFiles.values());
            String name = info.pluginName;
            String md5 = info.md5;
            Long size = info.size;
            ByteString unknownFields = info.unknownFields();
            // Name, checksum, size and unknown fields are carried over; only the path is filled
            // in.
            plugins.add(new PluginInfo(name, md5, size, pluginPath, unknownFields));
         }

         artifactId = ((TapManifest)configs.get(0)).artifactId;
         artifactVersion = ((TapManifest)configs.get(0)).artifactVersion;
         String extInfo = ((TapManifest)configs.get(0)).extInfo;
         loaded = true;
         Integer resultCode = 0;
         ByteString manifestUnknownFields = ((Message)configs.get(0)).unknownFields();
         // The rebuilt manifest is marked loaded with result code 0 and replaces the decoded one
         // at index 0.
         manifest = new TapManifest(artifactId, artifactVersion, plugins, extInfo, loaded, resultCode, manifestUnknownFields);
         configs.set(0, manifest);
         return configs;
      } else {
         // A missing path, or one that is not a directory, gives one manifest built with every
         // field argument null.
         return CollectionsKt.listOf(new TapManifest((String)null, (Integer)null, (List)null, (String)null, (Boolean)null, (Integer)null, (ByteString)null, 127));
      }
   }

   public FileConfigLoader(ConfigTrace trace) {
      this.trace = trace;
      this.configId = this.trace.configId;
      // The file is fixed from the path at construction, and onConfigChanged replaces it later.
      this.file = new File(this.trace.configPath);
   }
}
