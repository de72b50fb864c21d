// Stand-in for the Kotlin standard library and kotlinx-coroutines helpers under the renamed names
// that AppSettings.java calls. Each hands on to the real kotlin-stdlib or kotlinx-coroutines.
package app.core

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel

object KtUtils {
  /** Channel(capacity); -1 is a conflated channel. */
  @JvmStatic fun newChannel(capacity: Int, overflow: Int, mask: Int) = MessageChannel(Channel(capacity))
}

/** A function of three arguments: a composable lambda takes scope, composer and change flags. */
fun interface ThreeArgFunction {
  fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
}

fun interface Block0 {
  fun invoke(): Any?
}

/** A suspend block run in a scope; it may return a value. */
interface Block2 {
  suspend fun invoke(scope: CoroutineScope): Any?
}

open class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope, Forgettable {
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

