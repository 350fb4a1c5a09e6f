@file:JvmName("DataStoreKt")

package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.io.IOException

/**
 * The delegate at top level gives every caller one shared DataStore for this file name.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore("com.oplus.viewtalk_preferences")

/**
 * Read name from DataStore. if name is null, return default value.
 * @receiver data store to read from
 * @param name name of the parameter for which value is to be get
 * @param default default parameter if name is null
 * @return flow containing name
 */
fun <T> DataStore<Preferences>.readData(
    name: Preferences.Key<T>,
    default: T,
): Flow<T> {
    return data // 从 DataStore 实例中提取数据流
        .catch {
            // A read IOException is treated as empty preferences, so the flow emits defaults
            // instead of failing. Other errors still propagate.
            if (it is IOException) {
                this.emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences ->
            preferences[name] ?: default
        }
}

/**
 * Read name from DataStore. if name is null, return default value.
 * @receiver data store to read from
 * @param key name of the parameter for which value is to be get
 * @param default default parameter if name is null
 * @return flow containing name
 */
fun DataStore<Preferences>.readStringSet(
    key: Preferences.Key<Set<String>>,
    default: Set<String> = setOf()
): Flow<Set<String>> {
    return readData(key, default)
}

/**
 * Read name from DataStore. if name is null, return default value.
 * @receiver data store to read from
 * @param key name of the parameter for which value is to be get
 * @param default default parameter if name is null
 * @return the stored value, or default
 */
fun DataStore<Preferences>.readBooleanSync(
    key: Preferences.Key<Boolean>,
    default: Boolean,
): Boolean {
    var result = default
    runBlocking {
        // A predicate that returns true takes the first emitted value and stops collecting.
        // runBlocking holds the calling thread until the store emits.
        readData(key, default).first { value ->
            result = value
            true
        }
    }
    return result
}

fun DataStore<Preferences>.readStringSetSync(
    key: Preferences.Key<Set<String>>,
): Set<String> {
    // If the key is missing, readStringSet supplies an empty set, so this starts from the same
    // value.
    var result = setOf<String>()
    runBlocking {
        readStringSet(key).first { value ->
            result = value
            true
        }
    }
    return result
}

/**
 * Edit Preference of type name (key - value pair).
 * @receiver data store to write to
 * @param name preference name of the parameter for which value is to be set
 * @param value value to be set against name
 */
suspend fun <T> DataStore<Preferences>.saveData(
    name: Preferences.Key<T>,
    value: T
) {
    // edit applies the change as one transaction and suspends until it is persisted.
    edit {
        it[name] = value
    }
}

/** A runBlocking block reading name from dataStore ("" when unset) into target. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ReadHostBlock(
    dataStore: DataStore<Preferences>,
    name: Preferences.Key<String>,
    target: kotlin.jvm.internal.Ref.ObjectRef<String>,
    completion: Any?
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    target.element = dataStore.readData(name, "").first()
}
