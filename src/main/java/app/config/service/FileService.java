/*
 * Holds the logger, the last file reported for each config id, and the observer registered for
 * each id. The watch callbacks read and update both maps.
 */
package app.config.service;

import cloudconfig.CloudConfigManager;
import app.config.api.IFileService;
import app.config.observer.ConfigFileObserver;
import logging.Logger2;
import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class FileService implements IFileService {
   public final Logger2 logger;
   public final ConcurrentHashMap<String, File> configFiles;
   public final ConcurrentHashMap<String, ConfigFileObserver<File>> configCallbacks;

   public static void log(FileService fileService, Object msg, String tag, int mask) {
      // only the default tag is applied; the tag argument itself is not used
      String logTag = (mask & 1) != 0 ? "FileService" : null;
      String message = String.valueOf(msg);
      Logger2.debug(fileService.logger, logTag, message, null, null, 12);
   }

   public FileService(CloudConfigManager cloudconfig, Logger2 logger) {
      this.logger = logger;
      this.configFiles = new ConcurrentHashMap();
      this.configCallbacks = new ConcurrentHashMap();
   }
}
