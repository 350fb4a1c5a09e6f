/*
 * Adds each constant at most once. An add method fills ownKey and looks it up with get; only on a
 * miss does it append the entry's bytes to constantPool, take the next index and store a copy with
 * add. Entries a constant refers to are added first, so they get lower indices.
 */
package bytecode.writer;

import buffer.ByteVector;

/**
 * A class's constant pool: the pool bytes and a hash table of its symbols, so that each constant
 * is stored once. intKey, stringKey and key are lookup keys the MethodWriter fills before get.
 */
public class SymbolTable {
    public MethodWriter firstMethod;
    public MethodWriter lastMethod;
    public final Symbol intKey = new Symbol();
    public final Symbol stringKey = new Symbol();
    public final Symbol key = new Symbol();
    /** Lookup key of the add* methods, apart from the callers' keys. */
    private final Symbol ownKey = new Symbol();
    public final ByteVector constantPool = new ByteVector();
    /** Index of the next constant; pool indices start at 1. */
    public int index = 1;
    /**
     * Buckets are chained, and the length stays a power of two, starting at 256 and doubling.
     */
    private Symbol[] entries = new Symbol[256];
    private int entryCount;

    public Symbol get(Symbol key) {
        for (Symbol entry = entries[key.hash % entries.length]; entry != null; entry = entry.next) {
            if (entry.sameConstant(key)) {
                return entry;
            }
        }
        return null;
    }

    public void add(Symbol symbol) {
        // The table resizes once the count passes three quarters. With 256 buckets, the add that
        // finds 193 entries first doubles the table to 512 and re-links every chain.
        if (entryCount > entries.length * 3 / 4) {
            Symbol[] bigger = new Symbol[entries.length * 2];
            for (Symbol entry : entries) {
                while (entry != null) {
                    Symbol next = entry.next;
                    entry.next = bigger[entry.hash % bigger.length];
                    bigger[entry.hash % bigger.length] = entry;
                    entry = next;
                }
            }
            entries = bigger;
        }
        int bucket = symbol.hash % entries.length;
        symbol.next = entries[bucket];
        entries[bucket] = symbol;
        entryCount++;
    }

    /** CONSTANT_Utf8 (1); returns its index. */
    public int addConstantUtf8(String value) {
        ownKey.set(1, null, null, value);
        Symbol symbol = get(ownKey);
        if (symbol == null) {
            // Writes the tag byte, then the two-byte length and the modified UTF-8 text. A
            // repeated string returns the old index and writes nothing.
            constantPool.putByte(1).putUTF8(value);
            symbol = new Symbol(index++, ownKey);
            add(symbol);
        }
        return symbol.index;
    }

    /** CONSTANT_Class (7) of an internal name. */
    public Symbol addConstantClass(String value) {
        ownKey.set(7, null, null, value);
        Symbol symbol = get(ownKey);
        if (symbol == null) {
            // The Utf8 entry comes first: on an empty table, addConstantClass("java/lang/Object")
            // gives the name index 1 and the class index 2.
            int nameIndex = addConstantUtf8(value);
            constantPool.put12(7, nameIndex);
            // addConstantUtf8 overwrote ownKey with tag 1, so it is filled again; without this,
            // the class symbol would be stored as a Utf8.
            ownKey.set(7, null, null, value);
            symbol = new Symbol(index++, ownKey);
            add(symbol);
        }
        return symbol;
    }

    /** CONSTANT_NameAndType (12). */
    public Symbol addConstantNameAndType(String name, String descriptor) {
        ownKey.set(12, null, name, descriptor);
        Symbol symbol = get(ownKey);
        if (symbol == null) {
            int nameIndex = addConstantUtf8(name);
            int descriptorIndex = addConstantUtf8(descriptor);
            // Bytes: tag 12, then the name and descriptor indices, two bytes each.
            constantPool.put12(12, nameIndex).putShort(descriptorIndex);
            // Refilled for the same reason as in addConstantClass.
            ownKey.set(12, null, name, descriptor);
            symbol = new Symbol(index++, ownKey);
            add(symbol);
        }
        return symbol;
    }
}
