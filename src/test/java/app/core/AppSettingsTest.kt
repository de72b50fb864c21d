/*
 * Checks two AppSettings rules: an overlong copy is refused with a clipboard error message, and
 * cancellation messages never reach the channel.
 */
package app.core

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
  private val messages = KtUtils.newChannel(-1, 0, 6)

  @Test
  fun overlongTextIsNotCopied() {
    val context = ScreenDriver.context
    // Seventeen 😀 make a 34-char string, since each one is a surrogate pair; this copy must leave
    // the clipboard empty.
    AppSettings.copyToClipboard(FeedbackHostImpl(View(context)), context, CoroutineScope(Dispatchers.Main), MutableValue(false), messages, MutableValue(false), MutableValue(null), "😀".repeat(17), "Copied")
    assertEquals("Unable to access system clipboard", messages.channel.tryReceive().getOrNull())
    assertNull(ScreenDriver.clipboard.primaryClip)
  }

  @Test
  fun cancellationMessagesAreDropped() {
    AppSettings.showMessage(messages, "Job was cancelled")
    AppSettings.showMessage(messages, "The coroutine scope left")
    assertNull(messages.channel.tryReceive().getOrNull())
  }
}
