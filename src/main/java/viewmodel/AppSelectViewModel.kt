/*
 * ViewModel that builds one AppSelectListRepository over the application's dataStore and keeps it
 * for the ViewModel's lifetime.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import apps.AppSelectListRepository
import datastore.dataStore

/**
 * Owns the app selection of the app-list screen: the stored set of apps turned off.
 */
class AppSelectViewModel(application: Application) : AndroidViewModel(application) {
    val repository = AppSelectListRepository(application.dataStore)
}
