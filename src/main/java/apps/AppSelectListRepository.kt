/*
 * Reads and writes the turned-off package set under one string-set key in the given DataStore.
 * save is given the whole set, so a caller adds or removes one package by saving a changed copy.
 */
package apps

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import datastore.readStringSet
import datastore.saveData
import kotlinx.coroutines.flow.Flow

/**
 * The stored set of packages the user turned off in the app-selection screen; the service works in
 * every other installed app.
 */
class AppSelectListRepository(val store: DataStore<Preferences>) {

    fun flow(): Flow<Set<String>> = store.readStringSet(listKey)

    suspend fun save(packages: Set<String>) = store.saveData(listKey, packages)

    companion object {
        @JvmField
        val listKey = stringSetPreferencesKey("app_select_list")
    }
}
