/*
 * Two-argument callback that stores the file reported for a config id in FileService.configFiles,
 * calls onChanged on the observer registered for that id, then logs. Objects.equals on File
 * compares paths, so a report carrying the same path as the stored one is dropped.
 */
package app.config.service;

import app.config.observer.ConfigFileObserver;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ConfigFileWatchRelay extends Lambda implements Function2 {
   public final FileService fileService;

   @Override
   public Object invoke(Object configId, Object file) {
      this.invoke((String)configId, (File)file);
      return Unit.INSTANCE;
   }

   public final void invoke(String configId, File file) {
      if (!Objects.equals(this.fileService.configFiles.get(configId), file)) {
         this.fileService.configFiles.put(configId, file);
         Map configCallbacks = this.fileService.configCallbacks;
         // The observer is collected into a separate map before it is called. configCallbacks
         // holds one observer per id, so this map ends up with zero or one entry.
         LinkedHashMap callbacks = new LinkedHashMap();
         Iterator entryIterator = configCallbacks.entrySet().iterator();

         while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            if (Objects.equals((String)entry.getKey(), configId)) {
               callbacks.put(entry.getKey(), entry.getValue());
            }
         }

         entryIterator = callbacks.entrySet().iterator();

         while (entryIterator.hasNext()) {
            ((ConfigFileObserver)((Map.Entry)entryIterator.next()).getValue()).onChanged(file);
         }

         // Mask 1 makes FileService.log use its "FileService" tag.
         FileService.log(this.fileService, "on File configChanged: " + configId + " -> " + file + " ..", (String)null, 1);
      }

   }

   public ConfigFileWatchRelay(FileService fileService) {
      super(2);
      this.fileService = fileService;
   }
}
