package app.core

abstract class WorkerFactory {
  companion object {
    val emptyCache = Cache(25.toByte())

    val sizeSpec = SizeSpec()

    val timer = Timer(1.toByte())

    val defaultPolicy = Policy()

    fun newPipe(source: PipeSource, options: PipeOptions, requirePackage: Boolean, requireHardwareK: Boolean, listener: PipeListener): PipeLine = PipeLineImpl(
      source,
      options,
      requirePackage,
      requireHardwareK,
      listener
    )

    /**
     * The same holder goes to WaitTask, and its value is read after submission and passed to
     * target.toResult.
     */
    suspend fun awaitTime(target: TaskRunner, ms: Long): TimeResult {
      val holder = ValueHolder()
      target.submit(RunMode.Default, WaitTask(target, ms, holder))
      return TimeResult(target.toResult(holder.value))
    }
  }
}

// Handed in by the caller.
interface PipeSource
interface PipeOptions
interface PipeListener

/** Runs a task in a mode and turns a holder's value into the result. */
interface TaskRunner {
  suspend fun submit(mode: RunMode, task: WaitTask)
  fun toResult(value: Any?): Any?
}

interface PipeLine

class Cache(val kind: Byte)
class SizeSpec
class Timer(val kind: Byte)
class Policy

enum class RunMode { Default }

class ValueHolder {
  var value: Any? = null
}

class PipeLineImpl(val source: PipeSource, val options: PipeOptions, val requirePackage: Boolean, val requireHardwareK: Boolean, val listener: PipeListener) : PipeLine

/** Waits ms, then stores the time it finished in the holder. */
class WaitTask(val target: TaskRunner, val ms: Long, val holder: ValueHolder) {
  suspend fun run() {
    kotlinx.coroutines.delay(ms)
    holder.value = System.currentTimeMillis()
  }
}

data class TimeResult(val result: Any?)
