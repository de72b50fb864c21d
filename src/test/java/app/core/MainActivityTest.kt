/*
 * Runs the whole screen through ScreenDriver: it starts the screen, taps chips and emojis, types
 * into the search field, and waits for the list, texts, clipboard, stored preferences and window
 * colours to reach the expected state. Fixtures, either a cache file or stored preferences, are
 * set before start because the screen reads them on entry.
 */
package app.core

import android.os.Looper
import app.core.ScreenDriver.click
import app.core.ScreenDriver.clipboard
import app.core.ScreenDriver.emojis
import app.core.ScreenDriver.put
import app.core.ScreenDriver.root
import app.core.ScreenDriver.start
import app.core.ScreenDriver.texts
import app.core.ScreenDriver.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val all = EmojiRepository.emojis.map { it.emoji }

  @Test
  fun startShowsTabsBuiltInEmojisAndCategories() {
    val screen = start()
    assertEquals(all, emojis(screen))
    assertTrue(texts(root(screen)).containsAll(listOf("Browser", "History", "Settings")))
    val categories = listOf("All", "Smileys", "People", "Symbols", "Activities", "Travel", "Flags")
    // Filtering keeps the on-screen order, so this also checks that the category chips appear in
    // this order.
    assertEquals(categories, texts(root(screen)).filter { it in categories })
  }

  @Test
  fun startLoadsTheCachedDataset() {
    // A valid cache replaces the built-in list entirely, and its own category appears among the
    // chips.
    File(ScreenDriver.context.filesDir, "emojis_cache.json").writeText("""[{"char":"🦊","name":"fox","category":"Animals"},{"char":"🐙","name":"octopus","category":"Animals"}]""")
    val screen = start()
    assertEquals(listOf("🦊", "🐙"), emojis(screen))
    assertTrue("Animals" in texts(root(screen)))
  }

  @Test
  fun categoryFiltersTheList() {
    val screen = start()
    click(screen, "Flags")
    // 🇮🇳 is the only built-in emoji in Flags.
    waitUntil { emojis(screen) == listOf("🇮🇳") }
    click(screen, "All")
    waitUntil { emojis(screen) == all }
  }

  @Test
  fun searchFiltersTheListOrShowsThePlaceholder() {
    val screen = start()
    val field = ScreenDriver.views(root(screen)).filterIsInstance<android.widget.EditText>().single()
    field.setText("rocket")
    waitUntil { emojis(screen) == listOf("🚀") }
    // "zzz" matches nothing, so the browser's placeholder replaces the list.
    field.setText("zzz")
    waitUntil { "No matching emoji found" in texts(root(screen)) }
    assertEquals(emptyList<String>(), emojis(screen))
  }

  @Test
  fun copyPutsTheEmojiOnTheClipboardAndInHistory() {
    val screen = start()
    click(screen, "😀")
    waitUntil { "Copied 😀 to clipboard" in texts(root(screen)) }
    assertEquals("😀", clipboard.primaryClip!!.getItemAt(0).text.toString())
    assertFalse(clipboard.primaryClipDescription!!.extras?.getBoolean("android.content.extra.IS_SENSITIVE") ?: false)
    // The history write runs in a coroutine, so the test waits for the stored value.
    waitUntil { ScreenDriver.stored(AppSettings.emojiHistoryKey) == "😀" }
  }

  @Test
  fun copyHonoursSensitiveAndAutoClearSettings() {
    put(AppSettings.sensitiveClipboardKey, true)
    put(AppSettings.autoClearClipboardKey, true)
    val screen = start()
    click(screen, "Settings")
    waitUntil { texts(root(screen)).containsAll(listOf("Mark copies as sensitive: On", "Auto-clear clipboard after 30s: On")) }
    click(screen, "Browser")
    click(screen, "🚀")
    // With auto-clear on, the status message gains its 30 s notice.
    waitUntil { "Copied 🚀 to clipboard · auto-clears in 30s" in texts(root(screen)) }
    assertTrue(clipboard.primaryClipDescription!!.extras.getBoolean("android.content.extra.IS_SENSITIVE"))
    // Advancing the main looper's clock by 30 s lets the clear delay finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
    assertFalse(clipboard.hasPrimaryClip())
  }

  @Test
  fun storedThemeLabelPicksThePalette() {
    // "dark" matches DARK ignoring case; the later "neon" matches nothing and falls back to
    // SYSTEM, which gives the light palette here.
    put(AppSettings.themeKey, "dark")
    var screen = start()
    waitUntil { screen.get().window.statusBarColor == Palettes.dark.backgroundTone.toInt() }
    screen.destroy()
    put(AppSettings.themeKey, "neon")
    screen = start()
    waitUntil { screen.get().window.statusBarColor == Palettes.light.backgroundTone.toInt() }
  }

  @Test
  fun tabSearchAndCategorySurviveRecreation() {
    val screen = start()
    click(screen, "Symbols")
    ScreenDriver.views(root(screen)).filterIsInstance<android.widget.EditText>().single().setText("heart")
    click(screen, "History")
    // Recreation must keep the History tab, the "heart" search and the "Symbols" category; the
    // category survives because CategoryEffect leaves it alone while only "All" is listed.
    screen.recreate()
    waitUntil { "History is empty" in texts(root(screen)) }
    click(screen, "Browser")
    waitUntil { emojis(screen) == listOf("❤️") }
    assertEquals("heart", ScreenDriver.views(root(screen)).filterIsInstance<android.widget.EditText>().single().text.toString())
  }
}
