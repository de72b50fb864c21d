package app.core

import app.core.b41
import app.core.do0
import app.core.ha1
import app.core.ku
import app.core.kv0
import app.core.lp0
import app.core.mq0
import app.core.nl1
import app.core.o71
import app.core.q91
import app.core.r91

abstract class WorkerFactory {
  companion object {
    val emptyCache = o71(25.toByte())

    val sizeSpec = q91()

    val timer = ku(1.toByte())

    val defaultPolicy = r91()

    fun newPipe(source: nl1, options: kv0, requirePackage: Boolean, requireHardwareK: Boolean, listener: lp0): do0 = PipeLineImpl(
      source,
      options,
      requirePackage,
      requireHardwareK,
      listener
    )

    /**
     * The same holder goes to WaitTask, and its e field is read after submission and passed to
     * target.h.
     */
    suspend fun awaitTime(target: ha1, ms: Long): TimeResult {
      val holder = b41()
      target.f(mq0.Default, WaitTask(target, ms, holder))
      return TimeResult(target.h(holder.e))
    }
  }
}

// Handed in by the caller.
interface nl1
interface kv0
interface lp0

/** Runs a task in a mode (f) and turns a holder's value into the result (h). */
interface ha1 {
  suspend fun f(mode: mq0, task: WaitTask)
  fun h(value: Any?): Any?
}

interface do0

class o71(val kind: Byte)
class q91
class ku(val kind: Byte)
class r91

enum class mq0 { Default }

class b41 {
  var e: Any? = null
}

class PipeLineImpl(val source: nl1, val options: kv0, val requirePackage: Boolean, val requireHardwareK: Boolean, val listener: lp0) : do0

/** Waits ms, then stores the time it finished in the holder. */
class WaitTask(val target: ha1, val ms: Long, val holder: b41) {
  suspend fun run() {
    kotlinx.coroutines.delay(ms)
    holder.e = System.currentTimeMillis()
  }
}

data class TimeResult(val result: Any?)
