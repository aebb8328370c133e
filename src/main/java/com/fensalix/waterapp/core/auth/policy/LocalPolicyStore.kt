/*
 * Stores one policy timestamp in the preferences DataStore as epoch milliseconds and streams it
 * back as DateTime.
 */
package com.fensalix.waterapp.core.auth.policy

import android.content.Context
import androidx.datastore.preferences.core.edit
import common.PolicyStore
import common.dataStore
import common.localPolicyTimeKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.joda.time.DateTime

class LocalPolicyStore(private val context: Context) : PolicyStore {

    override suspend fun saveTime(time: DateTime) {
        context.dataStore.edit { preferences -> preferences[localPolicyTimeKey] = time.millis }
    }

    override fun observePolicies(): Flow<DateTime?> {
        // Emits null while the key is absent, and emits again whenever the stored preferences
        // change.
        return context.dataStore.data.map { preferences -> preferences[localPolicyTimeKey]?.let { DateTime(it) } }
    }

}
