// Stand-in for the DataStore property delegate (preferencesDataStore) and its migrations.
// The store itself is the real androidx.datastore:datastore-preferences-core-jvm.
package app.core

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/** Produces the store's migrations: none. */
class StoreSetup(variant: Byte) {
  fun migrations(context: Context): List<DataMigration<Preferences>> = emptyList()
}

/**
 * Creates one store per process for the files directory it is asked from, in
 * filesDir/datastore/, on the scope given.
 */
class PreferenceStoreDelegate(private val setup: StoreSetup, private val scope: CoroutineScope) {
  private var file: File? = null
  private var store: DataStore<Preferences>? = null

  @Synchronized
  fun getValue(context: Context, property: KProperty<*>): DataStore<Preferences> {
    val app = context.applicationContext
    val target = File(app.filesDir, "datastore/${property.name}.preferences_pb")
    if (target != file) {
      file = target
      // Unlike preferencesDataStore, which creates its store once and keeps it, a new store is
      // made whenever the file path changes.
      store = PreferenceDataStoreFactory.create(null, setup.migrations(app), scope) { target }
    }
    return store!!
  }
}
