/*
 * A Symbol serves both as a reusable lookup key, filled by set, and as a stored table entry, made
 * by the copy constructor. Both kinds compare through sameConstant and chain through next in
 * SymbolTable's buckets.
 */
package bytecode.writer;

import java.util.Objects;

/**
 * One constant pool entry: its tag, index and the values it stands for. info holds an integer
 * constant's value (or, for an interface method, its cached argument and return sizes).
 */
public class Symbol {
    public int index;
    public int tag;
    public String owner;
    public String name;
    public String value;
    public int info;
    public int hash;
    /** Next symbol in the same hash bucket. */
    public Symbol next;

    public Symbol() {
    }

    /** A copy of key under the given pool index. */
    public Symbol(int index, Symbol key) {
        this.index = index;
        this.tag = key.tag;
        this.owner = key.owner;
        this.name = key.name;
        this.value = key.value;
        this.info = key.info;
        this.hash = key.hash;
    }

    public void set(int tag, String owner, String name, String value) {
        this.tag = tag;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.info = 0;
        // Addition binds before &, so the mask clears the sign bit of the sum. The hash is never
        // negative, which keeps SymbolTable's hash % length in range. info is reset, so a caller
        // storing an integer sets it afterwards.
        this.hash = tag + Objects.hash(owner, name, value) & 0x7fffffff;
    }

    /** Same constant: tag and values; an integer constant compares its info. */
    boolean sameConstant(Symbol other) {
        return tag == other.tag && hash == other.hash && (tag != 3 || info == other.info)
                && Objects.equals(owner, other.owner) && Objects.equals(name, other.name)
                && Objects.equals(value, other.value);
    }
}
