/*
 * The cast is erased, so the checked exception escapes unwrapped; the return type only lets
 * callers write throw.
 */
package app.config2;

/** Lets a field reader's invoke (a Function1, which declares nothing) pass on the reader's IOException as it is. */
final class ProtoReads {
    private ProtoReads() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
