/*
 * Supplies the bundle saved for one owner, chosen by an integer kind fixed at construction. Kind 0
 * lets the activity's result registry write its state into a new bundle. Kind 1 checks that the
 * fragment manager exists and returns an empty bundle. Every other kind flattens a saved state
 * handle into two parallel lists under "keys" and "values". Values enter the bundle through a
 * chain of type checks whose order decides which put method a value reaches, and an unsupported
 * type throws IllegalArgumentException.
 */
package androidx.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Builds the saved state bundle for one of several owners, selected by a.
public final class d_2 implements SavedStateRegistry.SavedStateProvider {

    /**
     * Selects the owner type in saveState: 0 for an activity, 1 for a fragment activity, anything
     * else for a saved state handle.
     */
    public final int a;
    /**
     * Owner whose state is saved; saveState casts it to the type its kind needs.
     */
    public final Object b;

    public d_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) this.b;
                // Fails with NullPointerException before any bundle is made if no activity was
                // given.
                Objects.requireNonNull(componentActivity);
                Bundle bundle = new Bundle();
                androidx.activity.result.ActivityResultRegistry registry = componentActivity.getActivityResultRegistry();
                Objects.requireNonNull(registry);
                // Registered request codes and keys, launched keys, pending results (cloned) and
                // the random source, through the registry's own save.
                registry.onSaveInstanceState(bundle);
                return bundle;
            case 1:
                FragmentActivity fragmentActivity = (FragmentActivity) this.b;
                // Marking the fragments CREATED and ON_STOP are FragmentActivity's own save; an
                // empty bundle is returned: this owner adds no state of its own.
                Objects.requireNonNull(fragmentActivity.getSupportFragmentManager());
                return new Bundle();
            default:
                SavedStateHandle savedStateHandle = (SavedStateHandle) this.b;
                // Fails fast if the handle is null.
                Intrinsics.checkNotNullParameter(savedStateHandle, "this$0");
                Set<String> keys = savedStateHandle.keys();
                // Keys and values are added in the same loop, so value i always belongs to key i;
                // a handle holding "a" to 1 and "b" to null yields keys [a, b] and values [1,
                // null]. An empty handle yields two empty lists, not missing entries.
                ArrayList keyList = new ArrayList(keys.size());
                ArrayList valueList = new ArrayList(keyList.size());
                for (String key : keys) {
                    keyList.add(key);
                    valueList.add(savedStateHandle.get(key));
                }
                // Two fixed entries, so the loop below runs exactly twice and the bundle is sized
                // for two.
                kotlin.Pair[] pairs = {
                    new kotlin.Pair<>("keys", keyList),
                    new kotlin.Pair<>("values", valueList)
                };
                Bundle result = new Bundle(2);
                for (int index = 0; index < 2; index++) {
                    kotlin.Pair pair = pairs[index];
                    String pairKey = (String) pair.getFirst();
                    Object value = pair.getSecond();
                    // Both entries here are ArrayLists, which are not Bundle, CharSequence,
                    // Parcelable or arrays but are Serializable, so each falls through to
                    // putSerializable. A null value is stored as a null string so its key stays
                    // present.
                    if (value == null) {
                        result.putString(pairKey, null);
                    } else if (value instanceof Boolean) {
                        result.putBoolean(pairKey, ((Boolean) value).booleanValue());
                    } else if (value instanceof Byte) {
                        result.putByte(pairKey, ((Number) value).byteValue());
                    } else if (value instanceof Character) {
                        result.putChar(pairKey, ((Character) value).charValue());
                    } else if (value instanceof Double) {
                        result.putDouble(pairKey, ((Number) value).doubleValue());
                    } else if (value instanceof Float) {
                        result.putFloat(pairKey, ((Number) value).floatValue());
                    } else if (value instanceof Integer) {
                        result.putInt(pairKey, ((Number) value).intValue());
                    } else if (value instanceof Long) {
                        result.putLong(pairKey, ((Number) value).longValue());
                    } else if (value instanceof Short) {
                        result.putShort(pairKey, ((Number) value).shortValue());
                    } else if (value instanceof Bundle) {
                        // Bundle is tested before Parcelable because a Bundle is also Parcelable,
                        // so it is stored with putBundle.
                        result.putBundle(pairKey, (Bundle) value);
                    } else if (value instanceof CharSequence) {
                        // CharSequence comes before Serializable, so a String is stored as a
                        // CharSequence rather than serialized.
                        result.putCharSequence(pairKey, (CharSequence) value);
                    } else if (value instanceof Parcelable) {
                        result.putParcelable(pairKey, (Parcelable) value);
                    } else if (value instanceof boolean[]) {
                        result.putBooleanArray(pairKey, (boolean[]) value);
                    } else if (value instanceof byte[]) {
                        result.putByteArray(pairKey, (byte[]) value);
                    } else if (value instanceof char[]) {
                        result.putCharArray(pairKey, (char[]) value);
                    } else if (value instanceof double[]) {
                        result.putDoubleArray(pairKey, (double[]) value);
                    } else if (value instanceof float[]) {
                        result.putFloatArray(pairKey, (float[]) value);
                    } else if (value instanceof int[]) {
                        result.putIntArray(pairKey, (int[]) value);
                    } else if (value instanceof long[]) {
                        result.putLongArray(pairKey, (long[]) value);
                    } else if (value instanceof short[]) {
                        result.putShortArray(pairKey, (short[]) value);
                    } else if (value instanceof Object[]) {
                        // The component type is non-null since value is an array; it picks the
                        // put: Parcelable first, then String, then other CharSequence, then any
                        // Serializable element type, which stores the whole array serialized.
                        Class<?> componentType = value.getClass().getComponentType();
                        Intrinsics.checkNotNull(componentType);
                        if (Parcelable.class.isAssignableFrom(componentType)) {
                            result.putParcelableArray(pairKey, (Parcelable[]) value);
                        } else if (String.class.isAssignableFrom(componentType)) {
                            result.putStringArray(pairKey, (String[]) value);
                        } else if (CharSequence.class.isAssignableFrom(componentType)) {
                            result.putCharSequenceArray(pairKey, (CharSequence[]) value);
                        } else if (Serializable.class.isAssignableFrom(componentType)) {
                            result.putSerializable(pairKey, (Serializable) value);
                        } else {
                            // Arrays of any other element type are rejected, naming the type and
                            // key.
                            throw new IllegalArgumentException("Illegal value array type " + componentType.getCanonicalName() + " for key \"" + pairKey + '\"');
                        }
                    } else if (value instanceof Serializable) {
                        result.putSerializable(pairKey, (Serializable) value);
                    } else if (value instanceof IBinder) {
                        result.putBinder(pairKey, (IBinder) value);
                    } else if (value instanceof Size) {
                        result.putSize(pairKey, (Size) value);
                    } else if (value instanceof SizeF) {
                        result.putSizeF(pairKey, (SizeF) value);
                    } else {
                        // Values of no listed type are rejected, so a handle holding such a value
                        // cannot be saved.
                        throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + pairKey + '\"');
                    }
                }
                return result;
        }
    }
}
