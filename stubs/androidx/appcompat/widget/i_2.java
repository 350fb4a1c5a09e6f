// Stand-in for the maker's physics engine (outside code, under an obfuscated AppCompat name): the
// constraint solver state a particle holds; nothing of it is called beyond its creation.
package androidx.appcompat.widget;

public class i_2 {
}
