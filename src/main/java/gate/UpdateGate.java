/*
 * lazyOf holds an instance that already exists, so reading Defaults builds nothing.
 */
package gate;

/** The network switch: remote updates run only while it is open. */
public interface UpdateGate {
    boolean isOpen();

    /** The default switch, always open, as GlobalUrlUtil reads it. */
    kotlin.Lazy<UpdateGate> Defaults = kotlin.LazyKt.lazyOf(() -> true);
}
