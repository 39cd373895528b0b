/*
 * Gives every Context access to one shared Preferences DataStore.
 */
package app.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.constant.PreferenceKeys

/**
 * Kept top-level so only one instance exists; two active DataStores on the same file throw.
 */
private val dataStoreDelegate = preferencesDataStore(name = PreferenceKeys.preferencesName)

val Context.dataStore: DataStore<Preferences> by dataStoreDelegate
