/*
 * Checks that WorkerFactory.newPipe keeps its source, options, listener and two flags on the
 * PipeLineImpl it returns, and that awaitTime sends a wait task to a runner and hands back the
 * runner's mapping of its value.
 */
package app.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkerFactoryTest {
  @Test fun newPipeHoldsItsArguments() {
    val source = object : PipeSource {}
    val options = object : PipeOptions {}
    val listener = object : PipeListener {}
    val pipe = WorkerFactory.newPipe(source, options, true, false, listener) as PipeLineImpl
    assertSame(source, pipe.source)
    assertSame(options, pipe.options)
    assertSame(listener, pipe.listener)
    assertEquals(listOf(true, false), listOf(pipe.requirePackage, pipe.requireHardwareK))
  }

  @Test fun awaitTimeRunsTaskAndMapsHolderValue() = runBlocking {
    val target = object : TaskRunner {
      override suspend fun submit(mode: RunMode, task: WaitTask) = task.run()
      override fun toResult(value: Any?) = "at $value"
    }
    val before = System.currentTimeMillis()
    val result = WorkerFactory.awaitTime(target, 20).result as String
    // The task runs in place; its value, read as epoch milliseconds, must come at least 20 ms
    // after the start.
    assertTrue(result.removePrefix("at ").toLong() >= before + 20)
  }
}
