/*
 * Stores and exposes whether the user agreement was accepted, using a Preferences DataStore. Reads
 * come from a flow and writes go through a launched coroutine.
 */
package com.galdavik.skin.ui.vm

import android.app.Application

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import app.extension.dataStore

import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreVM(application: Application) : BaseViewModel(application) {
    private val isAgreeUserAgreementKey = booleanPreferencesKey("is_agree_user_agreement")

    /**
     * Re-emits on every DataStore change, and yields null until a value has ever been saved, which
     * is distinct from false.
     */
    val isAgreeUserAgreementFlow: Flow<Boolean?> =
        context.dataStore.data.map { preferences -> preferences[isAgreeUserAgreementKey] }

    fun saveIsAgreeUserAgreement(name: Boolean): Job =
        launch {
            // The edit is atomic and suspends until it is written to disk. The returned Job lets
            // callers wait for it or cancel it.
            context.dataStore.edit { preferences ->
                preferences[isAgreeUserAgreementKey] = name
            }
        }
}
