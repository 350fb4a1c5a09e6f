package api;

/** Marker of the config API whose proxy is the instance's built-in service. */
public interface BuiltInService {
}
