/*
 * Collects unresolved jumps two ints per reference, growing its array on demand; referenceCount
 * counts ints, not references.
 */
package bytecode.writer;

/**
 * A position in a method's code. Until it is resolved (flags & 2), jumps to it are recorded in
 * references as pairs of (opcode position, tagged operand position).
 */
public class Label {
    public int flags;
    public int bytecodeOffset;
    public int[] references;
    public int referenceCount;

    public void addForwardReference(int sourceInsnBytecodeOffset, int referenceHandle, int referenceType) {
        // The array starts at six ints (three references) and doubles when the next pair won't
        // fit: 6, 12, 24.
        if (references == null) {
            references = new int[6];
        } else if (referenceCount + 2 > references.length) {
            int[] bigger = new int[references.length * 2];
            System.arraycopy(references, 0, bigger, 0, referenceCount);
            references = bigger;
        }
        references[referenceCount++] = sourceInsnBytecodeOffset;
        references[referenceCount++] = referenceHandle | referenceType;
    }
}
