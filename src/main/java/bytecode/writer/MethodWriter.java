/*
 * Builds one method's bytecode and its constant-pool references against a shared SymbolTable. The
 * constructor appends the writer to the table's singly linked method list and interns the method's
 * name, descriptor and thrown exception classes. Each emit method looks up or creates the pool
 * entry an instruction needs, then appends the opcode and its operands to code. A jump to a label
 * not yet placed writes a placeholder and records it on the Label. patchForwardReferences must be
 * called once code has reached the label's target, and it then fills every recorded placeholder.
 */
package bytecode.writer;

import buffer.ByteVector;

public class MethodWriter {
    /**
     * Shared with every other writer on the same table, so pool entries interned through it are
     * reused across methods.
     */
    public final SymbolTable symbolTable;

    public final int nameIndex;

    public final int descriptorIndex;

    /**
     * Next writer in the table's method list, set when the following writer is constructed; it
     * stays null for the last one.
     */
    public MethodWriter nextMethod;
    /**
     * Stays 0, and exceptions stays null, when the constructor gets a null or empty array;
     * otherwise exceptions holds one class-constant index per thrown type, in the given order.
     */
    public int exceptionCount;
    public int[] exceptions;

    public int maxStack;

    public int maxLocals;

    /**
     * The method's bytecode; jump placeholders in it are later patched in place through its data
     * array.
     */
    public ByteVector code = new ByteVector();

    public MethodWriter(
            SymbolTable symbolTable,
            int access,
            String name,
            String descriptor,
            String[] exceptions) {
        // Writers are kept in construction order: the first one becomes the head, and each later
        // one is chained after the current tail before lastMethod moves to it.
        if (symbolTable.firstMethod == null) {
            symbolTable.firstMethod = this;
        } else {
            symbolTable.lastMethod.nextMethod = this;
        }
        symbolTable.lastMethod = this;
        this.symbolTable = symbolTable;
        this.nameIndex = symbolTable.addConstantUtf8(name);
        this.descriptorIndex = symbolTable.addConstantUtf8(descriptor);
        if (exceptions != null && exceptions.length > 0) {
            exceptionCount = exceptions.length;
            this.exceptions = new int[exceptionCount];
            for (int i = 0; i < exceptionCount; ++i) {
                this.exceptions[i] = symbolTable.addConstantClass(exceptions[i]).index;
            }
        }
    }

    /**
     * Slots 0 to 3 get the compact one-byte form, where the slot is folded into the opcode; RET
     * has no such form and always takes an operand. Slots of 256 and above need the WIDE prefix,
     * and the rest take the opcode followed by a one-byte index.
     */
    public void emitVarInsn(final int opcode, final int varIndex) {
        // 169: RET
        if (varIndex < 4 && opcode != 169) {
            // Loads (21 to 25) and stores (54 to 58) each map to five typed groups of four slot
            // variants, hence the shift by 2. For example ALOAD (25) of slot 2 gives 26 + ((25 -
            // 21) << 2) + 2 = 44, and ASTORE (58) of slot 1 gives 59 + 16 + 1 = 76.
            int opcodeOffset;
            // 54: ISTORE
            if (opcode < 54) {
                /*
                 * ILOAD_0 = 26;
                    LLOAD_0 = 30;
                    FLOAD_0 = 34;
                    DLOAD_0 = 38;
                    ALOAD_0 = 42;
                 */
                opcodeOffset = 26 + ((opcode - 21) << 2);
            } else {
                /*
                * ISTORE_0 = 59;
                    LSTORE_0 = 63;
                    FSTORE_0 = 67;
                    DSTORE_0 = 71;
                    ASTORE_0 = 75;
                * */
                opcodeOffset = 59 + ((opcode - 54) << 2);
            }
            code.putByte(opcodeOffset + varIndex);
        } else {
            if (varIndex >= 256) {
                // 196: WIDE
                code.putByte(196);
                // After WIDE the same opcode follows with a two-byte index, so slot 300 is written
                // as 196, the opcode, and then 300 in two bytes.
                code.put12(opcode, varIndex);
            } else {
                code.put11(opcode, varIndex);
            }
        }
    }

    /**
     * Only Integer, String and Type are accepted. Any other value, including null, throws
     * IllegalArgumentException.
     */
    public void emitConstant(Object value) {
        // Each branch leaves constantSymbol holding the pool entry for value, and reuses an
        // existing entry when the table already has an equal key.
        int index;
        ByteVector code = this.code;
        final SymbolTable symbolTable = this.symbolTable;
        Symbol constantSymbol;
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            // 3: CONSTANT_Integer
            Symbol intKey = symbolTable.intKey;
            intKey.tag = 3;
            intKey.info = intValue;
            // + binds tighter than &, so the hash is (intValue + 3) & 0x7fffffff; for 5 that is 8.
            // The mask keeps the hash non-negative even when the sum overflows, as for
            // Integer.MAX_VALUE + 3.
            intKey.hash = intValue + 3 & 0x7fffffff;
            constantSymbol = symbolTable.get(intKey);
            if (constantSymbol == null) {
                ByteVector constantPool = symbolTable.constantPool;
                constantPool.putByte(3);
                constantPool.putInt(intValue);
                // The new entry takes the table's next index and is built from the scratch intKey,
                // after its tag and four value bytes have been appended to the pool.
                constantSymbol = new Symbol(symbolTable.index++, symbolTable.intKey);
                symbolTable.add(constantSymbol);
            }
        } else if (value instanceof String) {
            String stringValue = (String) value;
            // 8: CONSTANT_String
            symbolTable.stringKey.set(8, stringValue, null, null);
            constantSymbol = symbolTable.get(symbolTable.stringKey);
            if (constantSymbol == null) {
                // addConstantUtf8 is evaluated before put12 writes the tag, so whatever it adds to
                // the pool comes before this string entry, whose index is taken only afterwards.
                symbolTable.constantPool.put12(8, symbolTable.addConstantUtf8(stringValue));
                constantSymbol = new Symbol(symbolTable.index++, symbolTable.stringKey);
                symbolTable.add(constantSymbol);
            }
        } else {
            if (!(value instanceof Type)) {
                throw new IllegalArgumentException("value " + value);
            }
            // A Type becomes a class constant named by the len characters of its buf starting at
            // off.
            Type type = (Type) value;
            constantSymbol = symbolTable.addConstantClass(type.sort == 10
                    ? new String(type.buf, type.off, type.len)
                    : new String(type.buf, type.off, type.len));
        }
        // symbol.index: constant index
        index = constantSymbol.index;
        // long(5)/double(6) 常量使用 LDC2_W，其余使用 LDC 或 LDC_W
        if (constantSymbol.tag == 5 || constantSymbol.tag == 6) {
            code.put12(20, index);
        } else if (index < 256) {
            // Indexes below 256 fit LDC's one-byte operand; an index such as 300 falls through to
            // LDC_W, which takes two bytes.
            code.put11(18, index);
        } else {
            code.put12(19, index);
        }
    }

    /**
     * Interns type as a class constant and writes the opcode followed by that constant's two-byte
     * index.
     */
    public void emitTypeInsn(final int opcode, final String type) {
        Symbol constantSymbol = symbolTable.addConstantClass(type);
        code.put12(opcode, constantSymbol.index);
    }

    /**
     * The table's shared key finds any existing Fieldref for the same owner, name and descriptor,
     * so repeated accesses to one field share a single pool entry.
     */
    public void emitFieldInsn(int opcode, String owner, String name, String descriptor) {
        // 9: CONSTANT_Fieldref
        symbolTable.key.set(9, owner, name, descriptor);
        Symbol constantSymbol = symbolTable.get(symbolTable.key);
        if (constantSymbol == null) {
            // The class and NameAndType entries are interned first because the Fieldref bytes
            // written next refer to their indexes; the new entry's own index is taken after them.
            int ownerIndex = symbolTable.addConstantClass(owner).index;
            int nameAndTypeIndex = symbolTable.addConstantNameAndType(name, descriptor).index;
            ByteVector constantPool = symbolTable.constantPool;
            constantPool.put12(9, ownerIndex);
            constantPool.putShort(nameAndTypeIndex);
            constantSymbol = new Symbol(symbolTable.index++, symbolTable.key);
            symbolTable.add(constantSymbol);
        }
        code.put12(opcode, constantSymbol.index);
    }

    /**
     * Uses the same lookup-or-create as emitFieldInsn. Only INVOKEINTERFACE gets an
     * InterfaceMethodref entry, and every other opcode gets a Methodref.
     */
    public void emitMethodInsn(int opcode, String owner, String name, String descriptor) {
        // 185: INVOKEINTERFACE
        boolean isInterface = opcode == 185;
        final SymbolTable table = symbolTable;
        // 11: CONSTANT_InterfaceMethodref, 10: CONSTANT_Methodref
        int tag = isInterface ? 11 : 10;
        table.key.set(tag, owner, name, descriptor);
        Symbol constantSymbol = table.get(table.key);
        if (constantSymbol == null) {
            int ownerIndex = table.addConstantClass(owner).index;
            int nameAndTypeIndex = table.addConstantNameAndType(name, descriptor).index;
            ByteVector constantPool = table.constantPool;
            constantPool.put12(tag, ownerIndex);
            constantPool.putShort(nameAndTypeIndex);
            constantSymbol = new Symbol(table.index++, table.key);
            table.add(constantSymbol);
        }
        // For interface calls, info caches the argument and return sizes packed as argumentsSize
        // << 2 | returnSize. The argument size counts the receiver, so a computed value is at
        // least 4, which lets 0 mean not yet computed.
        int argumentsAndReturnSizes = constantSymbol.info;
        // 接口计算
        if (isInterface) {
            if (argumentsAndReturnSizes == 0) {
                // 根据方法描述符计算参数大小与返回值大小
                int returnSize = 1;
                int currentOffset = 1;
                int argumentsSize = 1;
                while (true) {
                    char currentChar = descriptor.charAt(currentOffset++);
                    if (currentChar == ')') {
                        char returnChar = descriptor.charAt(currentOffset);
                        if (returnChar == 'V') {
                            returnSize = 0;
                        } else if (returnChar == 'D' || returnChar == 'J') {
                            returnSize = 2;
                        }
                        argumentsAndReturnSizes = argumentsSize << 2 | returnSize;
                        constantSymbol.info = argumentsAndReturnSizes;
                        break;
                    }
                    if (currentChar == '[') {
                        // An array takes one slot: its dimensions are skipped, and its element is
                        // counted below as one slot, a class name being skipped as well.
                        while ((currentChar = descriptor.charAt(currentOffset++)) == '[') {
                        }
                        if (currentChar != 'L') {
                            currentChar = 'I';
                        }
                    }
                    if (currentChar == 'L') {
                        while (descriptor.charAt(currentOffset++) != ';') {
                        }
                        argumentsSize++;
                    } else if (currentChar == 'D' || currentChar == 'J') {
                        argumentsSize += 2;
                    } else {
                        argumentsSize++;
                    }
                }
            }
            code.put12(185, constantSymbol.index);
            // INVOKEINTERFACE is followed by a count byte and a zero byte; the count is the
            // argument size in slots, 20 >> 2 = 5 in the example above.
            code.put11(argumentsAndReturnSizes >> 2, 0);
        } else {
            code.put12(opcode, constantSymbol.index);
        }
    }

    /**
     * Writes IINC followed by its two operand bytes, the slot index and the increment.
     */
    public void emitIinc(final int varIndex, final int increment) {

        // 132: IINC
        code.putByte(132);
        code.put11(varIndex, increment);
    }

    /**
     * Offsets are relative to the jump's opcode byte. A resolved target lying more than 32768
     * bytes behind the current end of code throws before anything is written, so code is left
     * unchanged.
     */
    public void emitJump(final int opcode, final Label label) {
        // flags & 2: label 已解析
        if ((label.flags & 2) != 0 && label.bytecodeOffset - code.length < Short.MIN_VALUE) {
            throw new UnsupportedOperationException();
        }
        code.putByte(opcode);
        // 200: GOTO_W
        boolean isWide = opcode == 200;
        // The opcode was just appended, so this is its offset and the base for the relative
        // offset.
        int sourceInsnBytecodeOffset = code.length - 1;
        // An unplaced label records the opcode offset and the placeholder position, flagged 1 <<
        // 28 for a two-byte offset or 1 << 29 for GOTO_W's four bytes; patchForwardReferences
        // later overwrites the -1 placeholder.
        if ((label.flags & 2) == 0) {
            // 预取后填充 label
            if (isWide) {
                label.addForwardReference(sourceInsnBytecodeOffset, code.length, 1 << 29);
                code.putInt(-1);
            } else {
                label.addForwardReference(sourceInsnBytecodeOffset, code.length, 1 << 28);
                code.putShort(-1);
            }
        } else {
            // label 已解析，直接写入相对偏移
            int relativeOffset = label.bytecodeOffset - sourceInsnBytecodeOffset;
            // A backward jump gets a negative offset: a label at 10 and a jump opcode at 40 give
            // -30.
            if (isWide) {
                code.putInt(relativeOffset);
            } else {
                code.putShort(relativeOffset);
            }
        }
    }

    /**
     * Places label at the current end of code and fills in every jump recorded while it was
     * unplaced. It must be called exactly when code reaches the target, since the current length
     * becomes the label's offset and later jumps use that offset directly.
     */
    public void patchForwardReferences(final Label label) {
        ByteVector code = this.code;
        final int currentOffset = code.length;
        final byte[] data = code.data;
        // 标记 label 已解析
        label.flags |= 2;
        label.bytecodeOffset = currentOffset;
        // references holds pairs of opcode offset and flagged placeholder position, so each pass
        // consumes two ints and referenceCount counts ints, not jumps.
        for (int i = 0, sourceInsnBytecodeOffset; i < label.referenceCount; ) {
            sourceInsnBytecodeOffset = label.references[i++];
            int reference = label.references[i++];
            int handle = reference & 0xfffffff;
            int relativeOffset = currentOffset - sourceInsnBytecodeOffset;
            // The flag 1 << 28 (268435456) marks a two-byte placeholder, and anything else is
            // patched as four bytes. Values are written big-endian, so a jump at 5 with its
            // placeholder at 6 and the label placed at 20 gets 15 written as 0x00 and 0x0F into
            // data[6] and data[7].
            if ((reference & 0xf0000000) == 268435456) {
                data[handle] = (byte) (relativeOffset >>> 8);
                data[handle + 1] = (byte) (relativeOffset);
            } else {
                data[handle] = (byte) (relativeOffset >>> 24);
                data[handle + 1] = (byte) (relativeOffset >>> 16);
                data[handle + 2] = (byte) (relativeOffset >>> 8);
                data[handle + 3] = (byte) (relativeOffset);
            }
        }
    }

}
