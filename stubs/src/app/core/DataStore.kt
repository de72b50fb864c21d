// Stand-in for the DataStore property delegate (preferencesDataStore) and its renamed types.
// The store itself is the real androidx.datastore:datastore-preferences-core-jvm.
package app.core

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/** Produces the store's migrations: none. */
class StoreSetup(variant: Byte) {
  fun migrations(context: Context): List<DataMigration<Preferences>> = emptyList()
}

/** A preference key by name; it holds a value of any stored type. */
class PreferenceKey(name: String) {
  @Suppress("UNCHECKED_CAST")
  @JvmField val key = stringPreferencesKey(name) as Preferences.Key<Any>
}

/** Wraps a DataStore<Preferences>. */
class PreferenceStore(private val store: DataStore<Preferences>) {
  fun data() = ValueFlow(store.data)

  suspend fun put(key: PreferenceKey, value: Any) {
    store.edit { it[key.key] = value }
  }
}

/**
 * Creates one store per process for the files directory it is asked from, in
 * filesDir/datastore/, on the scope given.
 */
class PreferenceStoreDelegate(private val setup: StoreSetup, private val scope: CoroutineScope) {
  private var file: File? = null
  private var store: PreferenceStore? = null

  @Synchronized
  fun getValue(context: Context, property: KProperty<*>): PreferenceStore {
    val app = context.applicationContext
    val target = File(app.filesDir, "datastore/${property.name}.preferences_pb")
    if (target != file) {
      file = target
      store = PreferenceStore(PreferenceDataStoreFactory.create(null, setup.migrations(app), scope) { target })
    }
    return store!!
  }
}
