/*
 * Acts as a two-argument callback that records a config's new file in FileService and notifies the
 * observers registered under that id. It does nothing when the stored file already equals the new
 * one, so repeated reports of the same path cause no observer calls and no log lines.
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

public final class ConfigFileWatchHandler extends Lambda implements Function2 {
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
         // Matching observers are copied first, so an observer that changes configCallbacks while
         // being called does not change who gets notified. Keys are unique, so at most one
         // observer matches.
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

         // Mask 1 selects the "FileService" log tag.
         FileService.log(this.fileService, "on File configChanged: " + configId + " -> " + file + " ..", (String)null, 1);
      }

   }

   public ConfigFileWatchHandler(FileService fileService) {
      super(2);
      this.fileService = fileService;
   }
}
