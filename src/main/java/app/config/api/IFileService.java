package app.config.api;

/** The file-config service. */
public interface IFileService {
}
