/*
 * Robolectric tests of the Browser, History and Settings tabs, driven through ScreenDriver against
 * a local EmojiDataServer serving a three-emoji dataset. Each test starts MainActivity, clicks by
 * visible text and waits for posted work to show on screen or in stored preferences. Restarts
 * destroy the controller and start a new one, so later checks see only what the store or download
 * cache kept.
 */
package app.core

import android.content.ClipData
import android.os.Looper
import app.core.ScreenDriver.click
import app.core.ScreenDriver.clipboard
import app.core.ScreenDriver.emojis
import app.core.ScreenDriver.root
import app.core.ScreenDriver.start
import app.core.ScreenDriver.stored
import app.core.ScreenDriver.texts
import app.core.ScreenDriver.waitUntil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTabsTest {
  private val dataset = listOf("🦊", "🐙", "🐝")
  /**
   * The body is a JSON array with one object per emoji, e.g.
   * [{"char":"🦊","category":"Animals"},…], which the download tests expect to see listed in this
   * order.
   */
  private val server = EmojiDataServer(dataset.joinToString(",", "[", "]") { """{"char":"$it","category":"Animals"}""" }.toByteArray())

  @Before fun startServer() {
    connectNetwork()
    server.start()
  }

  @After fun stopServer() = server.stop()

  @Test
  fun historyListsCopiesNewestFirstAndCopiesAgain() {
    val screen = start()
    click(screen, "History")
    waitUntil { "History is empty" in texts(root(screen)) }
    // Each round copies an emoji from the Browser list, then waits until History shows it first,
    // so after both rounds the newest copy, 🚀, leads.
    for (emoji in listOf("😀", "🚀")) {
      click(screen, "Browser")
      click(screen, emoji)
      click(screen, "History")
      waitUntil { emojis(screen).firstOrNull() == emoji }
    }
    assertEquals(listOf("🚀", "😀"), emojis(screen))
    // Copying the older entry again is expected to move it to the front, so the pair swaps each
    // round: [🚀, 😀] becomes [😀, 🚀] and back; the destructuring also throws if fewer than two are
    // listed.
    repeat(10) {
      val (newest, oldest) = emojis(screen)
      click(screen, oldest)
      assertEquals(oldest, clipboard.primaryClip!!.getItemAt(0).text.toString())
      waitUntil { emojis(screen) == listOf(oldest, newest) }
    }
  }

  @Test
  fun choosingDarkStoresItAndDarkensTheScreen() {
    val screen = start()
    click(screen, "Settings")
    assertTrue(texts(root(screen)).containsAll(listOf("System", "Light", "Dark", "AMOLED", "Wallpaper")))
    click(screen, "Dark")
    // backgroundTone is a long holding an ARGB int, so toInt gives the colour the window reports.
    waitUntil { stored(AppSettings.themeKey) == "Dark" && screen.get().window.statusBarColor == Palettes.dark.backgroundTone.toInt() }
  }

  @Test
  fun switchesChangeCopiesAndHoldAfterRestart() {
    var screen = start()
    click(screen, "Settings")
    click(screen, "Mark copies as sensitive: Off")
    click(screen, "Auto-clear clipboard after 30s: Off")
    waitUntil { stored(AppSettings.sensitiveClipboardKey) == true && stored(AppSettings.autoClearClipboardKey) == true }
    screen.pause().stop().destroy()
    screen = start()
    click(screen, "Settings")
    waitUntil { texts(root(screen)).containsAll(listOf("Mark copies as sensitive: On", "Auto-clear clipboard after 30s: On")) }
    click(screen, "Browser")
    click(screen, "😀")
    assertTrue(clipboard.primaryClipDescription!!.extras.getBoolean("android.content.extra.IS_SENSITIVE"))
    // idleFor moves the main looper's clock 30 seconds ahead and runs what falls due, so a clear
    // delayed by 30 s runs without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
    assertFalse(clipboard.hasPrimaryClip())
  }

  @Test
  fun promptDownloadReplacesTheListAndTheNextStartLoadsTheCache() {
    var screen = start()
    click(screen, "Download")
    waitUntil { emojis(screen) == dataset }
    assertEquals(true, stored(AppSettings.initialDownloadAttemptedKey))
    click(screen, "Settings")
    assertTrue(texts(root(screen)).containsAll(listOf("3 emojis available", "Download progress: 100%")))
    screen.pause().stop().destroy()
    screen = start()
    assertEquals(dataset, emojis(screen))
    // The prompt's Download button is expected to be gone once a dataset is cached.
    assertFalse("Download" in texts(root(screen)))
  }

  @Test
  fun updateButtonDownloadsAndAnErrorKeepsTheList() {
    val screen = start()
    click(screen, "Not now")
    waitUntil { stored(AppSettings.initialDownloadAttemptedKey) == true && "Not now" !in texts(root(screen)) }
    click(screen, "Settings")
    // The server now answers the dataset path with 500, and the 28 emojis listed before are
    // expected to stay.
    server.status = 500
    click(screen, "Update emoji dataset")
    waitUntil { "Server returned HTTP 500" in texts(root(screen)) }
    assertTrue("28 emojis available" in texts(root(screen)))
    server.status = 200
    click(screen, "Update emoji dataset")
    waitUntil { texts(root(screen)).containsAll(listOf("3 emojis available", "Download progress: 100%")) }
  }

  @Test
  fun settingsTabShowsThePrivacyCards() {
    val screen = start()
    click(screen, "Settings")
    assertTrue(texts(root(screen)).containsAll(listOf("Privacy-first offline Unicode emoji picker", "HTTPS Transport & Zero Tracking", "Clipboard & Local Data Isolation")))
  }
}
