/*
 * Renders single PrivacyInfoContent variants in a bare activity and checks their texts and
 * colours: 0 and 1 are the browser and history placeholders, 5 the header card, 6 the transport
 * card and 7 the local-data card. The dark palette is given both to the content and through
 * localColors, so the shared rows and chips draw with the colours the assertions expect.
 */
package app.core

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyInfoContentTest {
  private val colors = ThemeColors(Palettes.dark)

  private fun show(variant: Int): View {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Without the provide inside, SettingsComponents would fall back to the light palette and the
    // colour checks would fail.
    UiComposer.setContent(activity, null) { composer ->
      composer.provide(SettingsComponents.localColors, colors) { PrivacyInfoContent(colors, variant.toByte()).invoke(null, composer, 0) }
    }
    return activity.window.decorView
  }

  private fun texts(variant: Int) = ScreenDriver.texts(show(variant))

  @Test
  fun placeholdersShowGlyphTitleAndHint() {
    assertEquals(listOf("🔍", "No matching emoji found", "Try searching with different keywords or reset the category filter."), texts(0))
    assertEquals(listOf("🕒", "History is empty", "Tap any emoji in the Browser tab to copy it securely and save it here."), texts(1))
  }

  @Test
  fun headerCardShowsLogoNameBadgeAndTagline() {
    val root = show(5)
    assertTrue(ScreenDriver.views(root).any { it.contentDescription == "Logo" })
    val texts = ScreenDriver.texts(root)
    assertEquals(3, texts.size)
    // Only the first text, the name beside the logo, is checked for being non-blank; the badge and
    // the tagline follow it.
    assertTrue(texts[0].isNotBlank())
    assertEquals(listOf("v1.3.0", "Privacy-first offline Unicode emoji picker"), texts.drop(1))
  }

  @Test
  fun transportCardShowsTitleSubtitleAndBothRows() {
    assertEquals(listOf("HTTPS Transport & Zero Tracking", "Encrypted dataset sync with zero third-party SDKs", "Strict HTTPS & Host Pinning",
      "Cleartext HTTP is blocked system-wide. Dataset updates connect exclusively to dataset-host.example over TLS with redirects disabled.",
      "Offline-First & Zero Telemetry"), texts(6).take(5))
    // Row bodies are long, so only their openings are compared.
    assertTrue(texts(6)[5].startsWith("Once downloaded"))
  }

  @Test
  fun localDataCardShowsTitleSubtitleAndBothRows() {
    val texts = texts(7)
    assertEquals(listOf("Clipboard & Local Data Isolation", "On-device history and cloud backup exclusions", "Sensitive Clipboard Protection"), texts.take(3))
    assertTrue(texts[3].startsWith("Copied clips can be flagged as sensitive"))
    assertEquals("Backup & Transfer Exclusion", texts[4])
    assertTrue(texts[5].startsWith("Cloud backups and device-to-device transfers are disabled"))
  }

  @Test
  fun titlesUsePrimaryAndBodiesSecondaryText() {
    val root = show(6)
    // Titles must use primaryText, while row bodies and the card subtitle use secondaryText.
    for (title in listOf("HTTPS Transport & Zero Tracking", "Strict HTTPS & Host Pinning")) assertEquals(colors.primaryText.toInt(), ScreenDriver.find(root, title).currentTextColor)
    val body = ScreenDriver.views(root).filterIsInstance<TextView>().first { it.text.startsWith("Cleartext") }
    assertEquals(colors.secondaryText.toInt(), body.currentTextColor)
    assertEquals(colors.secondaryText.toInt(), ScreenDriver.find(root, "Encrypted dataset sync with zero third-party SDKs").currentTextColor)
  }
}
