/*
 * Callback type taking one argument and returning an R through invoke.
 */
package app.function;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
