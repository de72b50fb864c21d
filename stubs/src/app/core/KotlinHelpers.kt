// Stand-in for the kotlinx-coroutines and platform helpers under the renamed names that
// AppSettings.java calls. Each hands on to the real kotlinx-coroutines or Android.
package app.core

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel

/**
 * Ignores overflow and mask, so the channel keeps Channel's default suspending overflow whatever
 * the caller passes.
 */
object KtUtils {
  /** Channel(capacity); -1 is a conflated channel. */
  @JvmStatic fun newChannel(capacity: Int, overflow: Int, mask: Int) = MessageChannel(Channel(capacity))
}

/** The scope a composition remembers; it is cancelled when forgotten. */
class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope, Forgettable {
  override fun forget() = cancel()
}

object PlatformUtils {
  /** A system colour resource as a colour long. */
  @JvmStatic fun systemColor(context: Context, id: Int): Long = context.getColor(id).toLong() and 0xFFFFFFFFL
}

/** A Channel of messages; post is trySend. */
class MessageChannel(@JvmField val channel: Channel<String>) {
  fun post(message: String) {
    channel.trySend(message)
  }
}

