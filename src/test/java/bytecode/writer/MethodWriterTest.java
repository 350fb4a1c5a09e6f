/*
 * Drives MethodWriter through one instruction of each emit kind and compares its raw code bytes
 * and the start of the SymbolTable constant pool with hand-built expectations. A second test
 * checks the argument-slot byte of interface calls.
 */
package bytecode.writer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MethodWriterTest {
    @Test
    public void emitsJvmSpecBytesAndSharesConstants() {
        SymbolTable table = new SymbolTable();
        MethodWriter mw = new MethodWriter(table, 9, "m", "(I)I", null); // pool 1, 2
        Label end = new Label();
        mw.emitVarInsn(21, 0);                 // iload_0
        mw.emitIinc(0, 1);                     // iinc 0 1
        mw.emitJump(153, end);                 // ifeq end (forward)
        mw.emitConstant(5);                    // ldc #3 Integer
        mw.emitConstant("s");                  // ldc #5 String (Utf8 #4)
        mw.emitConstant("s");                  // same constant again
        mw.emitFieldInsn(178, "java/lang/System", "out", "Ljava/io/PrintStream;"); // #11
        mw.emitMethodInsn(185, "java/util/List", "size", "()I");                     // #17
        mw.emitTypeInsn(187, "java/lang/Object");                                    // #19
        mw.patchForwardReferences(end);        // at 24: ifeq at 4 jumps +20
        mw.emitVarInsn(54, 300);               // wide istore 300
        mw.emitVarInsn(25, 5);                 // aload 5
        int[] expected = {26, 132, 0, 1, 153, 0, 20, 18, 3, 18, 5, 18, 5, 178, 0, 11,
                185, 0, 17, 1, 0, 187, 0, 19, 196, 54, 1, 44, 25, 5};
        // The buffer can be longer than what was written, so only the first code.length bytes are
        // compared.
        byte[] code = Arrays.copyOf(mw.code.data, mw.code.length);
        byte[] bytes = new byte[expected.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) expected[i];
        }
        assertArrayEquals(bytes, code);
        // 20 is one more than #19, the highest pool index named above, and the second "s" reuses
        // #5, so it added no entry.
        assertEquals(20, table.index);
        // Utf8 "m", Utf8 "(I)I", Integer 5
        byte[] pool = Arrays.copyOf(table.constantPool.data, 17);
        assertArrayEquals(new byte[] {1, 0, 1, 'm', 1, 0, 4, '(', 'I', ')', 'I', 3, 0, 0, 0, 5, 1}, pool);
        // Nothing but the constructor touches the table here, so creating the writer must link it
        // in as the first method.
        assertEquals(mw, table.firstMethod);
    }

    @Test
    public void interfaceCallCountsAnArrayAsOneSlot() {
        MethodWriter mw = new MethodWriter(new SymbolTable(), 9, "m", "()V", null);
        mw.emitMethodInsn(185, "java/util/List", "toArray", "([Ljava/lang/Object;)[Ljava/lang/Object;");
        mw.emitMethodInsn(185, "p/I", "f", "([[JI[D)V");
        assertEquals(2, mw.code.data[3]);
        assertEquals(4, mw.code.data[8]);
    }
}
