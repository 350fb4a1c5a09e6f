/*
 * Function type with nine parameter types and a result type, declaring no method.
 */
package app.function;

import kotlin.Function;

public interface FunctionN<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {
}
