/*
 * getType and getTypeAt parse one descriptor from a given start, and getClassName turns a parsed
 * Type back into its Java source form. For an array, getClassName calls getTypeAt again on the
 * same buffer to parse the element. Parsing scans only to the end of the first descriptor, so the
 * rest of the array is ignored. Nothing is checked beyond what the scans need.
 */
package bytecode.writer;

/**
 * A parsed type descriptor. Primitives are shared singletons with a null buf. Arrays and classes
 * point into a char array with off and len, and that array is kept, not copied.
 */
public class Type {

    /**
     * Sorts 0 to 8 are these primitive singletons. getClassName answers them from sort alone, so
     * their off and len fields are never read here.
     */
    public static final Type VOID_TYPE = new Type(0, null, 1443168256, 1);

    public static final Type BOOLEAN_TYPE = new Type(1, null, 1509950721, 1);

    public static final Type CHAR_TYPE = new Type(2, null, 1124075009, 1);

    public static final Type BYTE_TYPE = new Type(3, null, 1107297537, 1);

    public static final Type SHORT_TYPE = new Type(4, null, 1392510721, 1);

    public static final Type INT_TYPE = new Type(5, null, 1224736769, 1);

    public static final Type FLOAT_TYPE = new Type(6, null, 1174536705, 1);

    public static final Type LONG_TYPE = new Type(7, null, 1241579778, 1);

    public static final Type DOUBLE_TYPE = new Type(8, null, 1141048066, 1);


    /**
     * Sorts 0 to 8 are primitives, 9 is an array and 10 an object type. getClassName's default
     * branch treats any other sort as an object.
     */
    public final int sort;

    /**
     * type 类型的char
     */
    public final char[] buf;

    /**
     * type字符串数组开始位置
     */
    public final int off;

    /**
     * type的位数
     */
    public final int len;

    /**
     * The Type keeps the array made by toCharArray, so this is the only reference to it.
     */
    public static Type getType(final String typeDescriptor){
        return getTypeAt(typeDescriptor.toCharArray(),0);
    }

    public String getClassName() {
        switch (sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9:
               // Both loops count the leading '['. Example: "[[I" gives the element "int" plus two
               // "[]", that is "int[][]".
               int elementOffset = 1, dimensionCount = 1;
               while (buf[off + elementOffset] == '['){
                   elementOffset ++;
               }
                // The element is parsed from the same buffer. "[[Ljava/lang/String;" skips two '['
                // and parses "java.lang.String", then "[]" is appended twice, giving
                // "java.lang.String[][]".
                Type elementType = getTypeAt(buf, off + elementOffset);
               StringBuilder sb = new StringBuilder(elementType.getClassName());
               while (buf[off + dimensionCount] == '['){
                   ++ dimensionCount;
               }
               while (dimensionCount > 0){
                   sb.append("[]");
                   -- dimensionCount;
               }
               return sb.toString();
            default:
                // For sort 10, the range excludes 'L' and ';', so "java/lang/String" becomes
                // "java.lang.String".
                return new String(buf,off,len).replace('/','.');
        }
    }

    /**
     * Stores its arguments as given; nothing checks that off and len fit buf.
     */
    public Type(final int sort, final char[] buf, final int off, final int len) {
        this.sort = sort;
        this.buf = buf;
        this.off = off;
        this.len = len;
    }

    /**
     * The primitive letters always return the same shared instances, so == works for them.
     */
    public static Type getTypeAt(final char[] typeDescriptor,int startIndex){
        // Only the character at startIndex picks the branch, so a descriptor can sit inside a
        // larger array. In "(ILjava/lang/String;)V", getTypeAt at 2 gives sort 10 with off 3 and
        // len 16, sharing that array.
        switch (typeDescriptor[startIndex]){
            case 'V':
                return VOID_TYPE;
            case 'Z':
                return BOOLEAN_TYPE;
            case 'C':
                return CHAR_TYPE;
            case 'B':
                return BYTE_TYPE;
            case 'S':
                return SHORT_TYPE;
            case 'I':
                return INT_TYPE;
            case 'F':
                return FLOAT_TYPE;
            case 'J':
                return LONG_TYPE;
            case 'D':
                return DOUBLE_TYPE;
            case '[':
                int elementDescriptorOffset = 1;
                while (typeDescriptor[startIndex+elementDescriptorOffset] == '['){
                    ++elementDescriptorOffset;
                }
                // A primitive element stops the scan on its own letter, while an object element
                // moves on to its ';'. Either way, the offset ends on the element's last
                // character.
                if(typeDescriptor[startIndex+elementDescriptorOffset ] == 'L'){
                    ++ elementDescriptorOffset;
                    while (typeDescriptor[startIndex + elementDescriptorOffset] != ';'){
                        ++ elementDescriptorOffset;
                    }
                }
                // len covers all the '[' and the element descriptor. Example: "[[I" gives 3, and
                // "[Ljava/lang/String;" gives 19.
                return new Type(9,typeDescriptor,startIndex,elementDescriptorOffset + 1);
            default:
                // Any other letter is read as an 'L…;' descriptor. With no ';', the scan runs past
                // the end and throws ArrayIndexOutOfBoundsException.
                int endIndex = startIndex + 1;
                while (typeDescriptor[endIndex] != ';'){
                    ++ endIndex;
                }
                // Example: "Ljava/lang/String;" at 0 has ';' at 17, so off is 1 and len is 16.
                return new Type(10,typeDescriptor,startIndex+1,endIndex - startIndex - 1);
        }
    }

}
