package app.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkerFactoryTest {
  @Test fun newPipeHoldsItsArguments() {
    val source = object : nl1 {}
    val options = object : kv0 {}
    val listener = object : lp0 {}
    val pipe = WorkerFactory.newPipe(source, options, true, false, listener) as PipeLineImpl
    assertSame(source, pipe.source)
    assertSame(options, pipe.options)
    assertSame(listener, pipe.listener)
    assertEquals(listOf(true, false), listOf(pipe.requirePackage, pipe.requireHardwareK))
  }

  @Test fun awaitTimeRunsTaskAndMapsHolderValue() = runBlocking {
    val target = object : ha1 {
      override suspend fun f(mode: mq0, task: WaitTask) = task.run()
      override fun h(value: Any?) = "at $value"
    }
    val before = System.currentTimeMillis()
    val result = WorkerFactory.awaitTime(target, 20).result as String
    assertTrue(result.removePrefix("at ").toLong() >= before + 20)
  }
}
