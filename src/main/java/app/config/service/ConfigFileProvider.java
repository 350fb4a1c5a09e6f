/*
 * Exposes the single config file named by a shared ConfigTrace's path and tells a registered
 * callback when that file changes. onConfigChanged re-reads trace.configPath, updates the held
 * File and then calls notifyCallback. listFiles re-syncs the File with the path before returning
 * it. Because the trace is shared, path updates made elsewhere show up on the next call.
 */
package app.config.service;

import kotlin.collections.CollectionsKt;
import app.config.api.ConfigFileSource;
import app.config2.ConfigTrace;
import app.config2.EntityQueryParams;
import java.io.File;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfigFileProvider implements ConfigFileSource<File> {
   public File file;
   public final ConfigTrace trace;
   public final String configId;
   public Function2<? super String, ? super File, Unit> fileChangeCallback;

   @Override
   public void onConfigChanged(String configId, int configVersion, String configName) {
      File configFile = new File(this.trace.configPath);
      // Example: version -1, file absent, ids equal: the File is reset to the missing path and the
      // callback still fires. With version 3 and the file absent, the method returns without
      // notifying.
      if (configVersion < 0 && !configFile.exists() && Objects.equals(this.trace.configId, configId)) {
         this.file = new File(this.trace.configPath);
      } else {
         if (!Objects.equals(this.trace.configId, configId) || !configFile.exists()) {
            return;
         }

         this.file = configFile;
      }

      this.notifyCallback();
   }

   public List<File> listFiles(EntityQueryParams queryParams) {
      // The File is rebuilt only when its absolute path no longer matches the trace's current
      // path.
      if (!Objects.equals(this.file.getAbsolutePath(), this.trace.configPath)) {
         this.file = new File(this.trace.configPath);
      }

      return CollectionsKt.listOf(this.file);
   }

   public final void notifyCallback() {
      Function2 callback = this.fileChangeCallback;
      if (callback != null) {
         callback.invoke(this.configId, this.file);
      }

   }

   public ConfigFileProvider(ConfigTrace trace) {
      this.trace = trace;
      // The id is copied once here, while onConfigChanged compares against trace.configId as it is
      // at call time.
      this.configId = trace.configId;
      this.file = new File(this.trace.configPath);
   }
}
