/*
 * Test helpers that run MainActivity under Robolectric and reach its views, the clipboard and the
 * app's preference store. Views are found by walking the decor view's tree and matching TextView
 * text, and emojis are told from other texts only by their 28 sp size. Work posted to the main
 * looper runs only when the looper is idled, so clicks idle it and waitUntil keeps idling while
 * background work finishes.
 */
package app.core

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts, reads and drives the app's screen under Robolectric. */
object ScreenDriver {
  val context: Context get() = RuntimeEnvironment.getApplication()
  val clipboard: ClipboardManager get() = context.getSystemService(ClipboardManager::class.java)!!

  /**
   * Depth-first, each parent before its children: a root holding A (with A1) and B gives [root, A,
   * A1, B].
   */
  fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

  fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

  fun find(root: View, text: String) = views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } ?: throw AssertionError("no \"$text\" in ${texts(root)}")

  /** Runs the main looper, letting background work finish, until the condition holds. */
  fun waitUntil(condition: () -> Boolean) {
    // At most 300 rounds of idling plus a 20 ms sleep, about six seconds in all, before the test
    // fails.
    repeat(300) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return
      Thread.sleep(20)
    }
    fail("condition not met")
  }

  /** Starts MainActivity and waits until its emojis are loaded. */
  fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller ->
    waitUntil { emojis(controller).isNotEmpty() }
  }

  fun root(controller: ActivityController<MainActivity>): View = controller.get().window.decorView

  fun click(controller: ActivityController<MainActivity>, text: String) {
    find(root(controller), text).performClick()
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** The emojis the screen lists: the texts of 28 sp. */
  fun emojis(controller: ActivityController<MainActivity>) = views(root(controller)).filterIsInstance<TextView>()
    .filter { it.textSize == TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28f, context.resources.displayMetrics) }.map { it.text.toString() }

  fun <T> put(key: Preferences.Key<T>, value: T) = runBlocking { AppSettings.getDataStore(context).edit { it[key] = value } }

  /**
   * Reads one snapshot of the store; a key never written gives null.
   */
  fun stored(key: Preferences.Key<*>) = runBlocking { AppSettings.getDataStore(context).data.first()[key] }
}
