/*
 * Implementations receive one value of type T per change.
 */
package app.config.observer;

/** Told when a config's file changes. */
public interface ConfigFileObserver<T> {
    void onChanged(T t);
}
