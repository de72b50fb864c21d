// Stand-in for the Kotlin standard library and kotlinx-coroutines helpers under the renamed names
// that AppSettings.java calls. Each hands on to the real kotlin-stdlib or kotlinx-coroutines.
package app.core

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex

/** A Kotlin property reference. */
interface DelegatedProperty {
  val name: String
}

class DelegatedPropertyImpl(val receiver: Any?, val owner: Class<*>, override val name: String, val signature: String, val flags: Int) : DelegatedProperty

object CallableRefs {
  @JvmField val NO_RECEIVER: Any = kotlin.jvm.internal.CallableReference.NO_RECEIVER
}

/** kotlin.Unit. */
class UnitValue {
  companion object {
    @JvmField val INSTANCE: Unit = Unit
  }
}

object StringExt {
  @JvmStatic fun isBlank(text: String) = text.isBlank()
  @JvmStatic fun split(text: String, delimiters: Array<String>): List<String> = text.split(*delimiters)
  @JvmStatic fun contains(text: String, other: String, ignoreCase: Boolean) = text.contains(other, ignoreCase)
  @JvmStatic fun trim(text: String): CharSequence = text.trim()
}

object ListExt {
  @JvmStatic fun toList(items: Iterable<Any?>) = items.toList()
  @JvmStatic fun plus(list: List<Any?>, items: Iterable<Any?>) = list + items
}

object KtUtils {
  /** Channel(capacity); -1 is a conflated channel. */
  @JvmStatic fun newChannel(capacity: Int, overflow: Int, mask: Int) = MessageChannel(Channel(capacity))
  @JvmStatic fun sizeOrDefault(items: Iterable<*>) = (items as? Collection<*>)?.size ?: 10
}

object Errors {
  @JvmStatic fun noWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
}

object EmptyValues {
  @JvmField val EMPTY_LIST: List<Any?> = emptyList()
}

object InitialValues {
  @JvmField val EMPTY_LIST: List<Any?> = emptyList()
}

/** Iterates an enum's entries. */
class EntryIterator(entries: List<Any?>, variant: Byte) : Iterator<Any?> by entries.iterator()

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

class BackgroundScope(context: CoroutineContext) : TaskScope(context)

/** A Job. */
class Task(@JvmField val job: Job) {
  fun cancel(cause: CancellationException?) = job.cancel(cause)
}

/** A Mutex. */
class TaskLock : Mutex by Mutex()

/** A SupervisorJob. */
class ParentTask(parent: Job?) {
  @JvmField val job = SupervisorJob(parent)
}

class TaskDispatcher(@JvmField val dispatcher: CoroutineDispatcher)

object TaskDispatchers {
  @JvmField val BACKGROUND = TaskDispatcher(Dispatchers.IO)
}

object DispatcherHolder {
  @JvmField val DEFAULT = TaskDispatcher(Dispatchers.Default)
}

object ContextOps {
  @JvmStatic fun combine(dispatcher: TaskDispatcher, parent: ParentTask): CoroutineContext = dispatcher.dispatcher + parent.job
}

object PlatformUtils {
  @JvmStatic fun scopeOf(context: CoroutineContext) = BackgroundScope(context)
  /** A system colour resource as a colour long. */
  @JvmStatic fun systemColor(context: Context, id: Int): Long = context.getColor(id).toLong() and 0xFFFFFFFFL
}

/** A Channel of messages; post is trySend. */
class MessageChannel(@JvmField val channel: Channel<String>) {
  fun post(message: String) {
    channel.trySend(message)
  }
}

/** A Flow. */
open class ValueFlow(@JvmField val flow: Flow<Any?>)
