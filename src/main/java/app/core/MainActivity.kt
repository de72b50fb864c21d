/*
 * Starts the emoji screen: onCreate wraps the app's preference store in an AppContainer and
 * composes SettingsContent from it. The composer that setContent returns must then save its state
 * on every instance-state save and be disposed when the activity is destroyed.
 */
package app.core

import android.app.Activity
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The start: shows SettingsContent for the app's preference store. */
class MainActivity : Activity() {
  private lateinit var screen: UiComposer

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val container = AppContainer(AppSettings.getDataStore(this))
    screen = UiComposer.setContent(this, savedInstanceState) { AppSettings.SettingsContent(container, it, 0) }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    screen.save(outState)
  }

  override fun onDestroy() {
    screen.dispose()
    super.onDestroy()
  }
}

/** What the screen is given: the preference store. */
class AppContainer(@JvmField val dataStore: DataStore<Preferences>)
