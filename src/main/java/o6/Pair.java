/*
 * A mutable holder for two values of the same type; both start as null.
 */
package o6;

public class Pair<T> {

    public Pair() {
    }

    public T    first;

    public T    second;

}
