package androidx.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.y;
import androidx.lifecycle.t_2;
import androidx.lifecycle.z_2;

import ga.r_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Builds the saved state bundle for one of several owners, selected by a.
public final class d_2 implements l1.b_2.b_3 {

    /**
     * Selects the branch in a(). Any value outside 0 to 2 takes the default branch, so b must then
     * be a z_2.
     */
    public final int a;
    public final Object b;

    public d_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle a() {
        switch (this.a) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) this.b;
                int ignored = ComponentActivity.r;
                Objects.requireNonNull(componentActivity);
                Bundle bundle = new Bundle();
                androidx.activity.result.d_2 registry = componentActivity.l;
                Objects.requireNonNull(registry);
                Collection<Integer> values = registry.c.values();
                // Codes and keys come from values() and keySet() of the same map read back to
                // back. Entries are matched by index.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(values));
                Collection<String> keySet = registry.c.keySet();
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keySet));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.e));
                // The pending results are cloned, so later changes to registry.h do not alter the
                // saved bundle.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.h.clone());
                bundle.putSerializable("KEY_COMPONENT_ACTIVITY_RANDOM_OBJECT", registry.a);
                return bundle;
            case 1:
                FragmentActivity fragmentActivity = (FragmentActivity) this.b;
                int alsoIgnored = FragmentActivity.x;
                // A is called repeatedly until it returns false; only its result ends the loop.
                while (FragmentActivity.A(fragmentActivity.z(), androidx.lifecycle.i_2.c_2.CREATED)) {
                }
                // ON_STOP is sent, and then an empty bundle is returned: this owner adds no state
                // of its own.
                fragmentActivity.t.f(androidx.lifecycle.i_2.b_2.ON_STOP);
                return new Bundle();
            case 2:
                return ((y) this.b).Z();
            default:
                z_2 savedStateHandle = (z_2) this.b;
                Class<? extends Object>[] ignoredTypes = z_2.f;
                a2.i_2.f(savedStateHandle, "this$0");
                for (Map.Entry entry : r_2.L(savedStateHandle.b).entrySet()) {
                    String key = (String) entry.getKey();
                    Bundle savedState = ((l1.b_2.b_3) entry.getValue()).a();
                    a2.i_2.f(key, "key");
                    // Null values are allowed. A non-null value must be an instance of one of the
                    // z_2.f types, or IllegalArgumentException is thrown before anything is
                    // stored.
                    if (savedState != null) {
                        Class<? extends Object>[] acceptedTypes = z_2.f;
                        int length = acceptedTypes.length;
                        int typeIndex = 0;
                        boolean valid = false;
                        while (true) {
                            if (typeIndex >= length) {
                                break;
                            }
                            Class<? extends Object> type = acceptedTypes[typeIndex];
                            a2.i_2.c(type);
                            if (type.isInstance(savedState)) {
                                valid = true;
                                break;
                            }
                            typeIndex++;
                        }
                        if (!valid) {
                            throw new IllegalArgumentException("Can't put value with type " + savedState.getClass() + " into saved state");
                        }
                    }
                    Object obj = savedStateHandle.c.get(key);
                    t_2 liveData = obj instanceof t_2 ? (t_2) obj : null;
                    // A key backed by a t_2 is updated through i(). Any other key is written
                    // directly into a. A flow for the same key is updated either way.
                    if (liveData != null) {
                        liveData.i(savedState);
                    } else {
                        savedStateHandle.a.put(key, savedState);
                    }
                    cb.j_2<Object> stateFlow = savedStateHandle.d.get(key);
                    if (stateFlow != null) {
                        stateFlow.setValue(savedState);
                    }
                }
                // Saved as two parallel lists, where index i of "values" belongs to index i of
                // "keys".
                Set<String> keys = savedStateHandle.a.keySet();
                ArrayList keyList = new ArrayList(keys.size());
                ArrayList valueList = new ArrayList(keyList.size());
                for (String key : keys) {
                    keyList.add(key);
                    valueList.add(savedStateHandle.a.get(key));
                }
                fa.e_2[] pairs = {
                    new fa.e_2<>("keys", keyList),
                    new fa.e_2<>("values", valueList)
                };
                Bundle result = new Bundle(2);
                for (int index = 0; index < 2; index++) {
                    fa.e_2 pair = pairs[index];
                    String pairKey = (String) pair.e;
                    Object value = pair.f;
                    // A null is stored with putString, which gives a null entry for any type.
                    // Branch order matters: Bundle is tested before Parcelable, CharSequence
                    // before Parcelable, and Serializable comes late. Both values here are
                    // ArrayLists, so they reach putSerializable.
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
                        result.putBundle(pairKey, (Bundle) value);
                    } else if (value instanceof CharSequence) {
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
                        // Object arrays are routed by their declared component type, not by their
                        // elements. An Object[] holding only strings reaches the final else and
                        // throws.
                        Class<?> componentType = value.getClass().getComponentType();
                        a2.i_2.c(componentType);
                        if (Parcelable.class.isAssignableFrom(componentType)) {
                            result.putParcelableArray(pairKey, (Parcelable[]) value);
                        } else if (String.class.isAssignableFrom(componentType)) {
                            result.putStringArray(pairKey, (String[]) value);
                        } else if (CharSequence.class.isAssignableFrom(componentType)) {
                            result.putCharSequenceArray(pairKey, (CharSequence[]) value);
                        } else if (Serializable.class.isAssignableFrom(componentType)) {
                            result.putSerializable(pairKey, (Serializable) value);
                        } else {
                            throw new IllegalArgumentException("Illegal value array type " + componentType.getCanonicalName() + " for key \"" + pairKey + '\"');
                        }
                    } else if (value instanceof Serializable) {
                        result.putSerializable(pairKey, (Serializable) value);
                    } else if (value instanceof IBinder) {
                        // IBinder, Size and SizeF go through helper calls rather than a direct
                        // put.
                        g0.a_2.a(result, pairKey, (IBinder) value);
                    } else if (value instanceof Size) {
                        g0.b_2.a(result, pairKey, (Size) value);
                    } else if (value instanceof SizeF) {
                        g0.b_2.b(result, pairKey, (SizeF) value);
                    } else {
                        throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + pairKey + '\"');
                    }
                }
                return result;
        }
    }
}
