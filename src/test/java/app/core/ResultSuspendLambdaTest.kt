/*
 * Tests ResultSuspendLambda with a source whose load result or throw is chosen per test and an
 * action giving 7 when enabled and 3 when not: a value comes back paired with the flag, and an
 * error comes back as a ResultFailure holding the action's code.
 */
package app.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ResultSuspendLambdaTest {
  private val action = object : ResultAction {
    override fun invoke(enabled: Boolean) = if (enabled) 7 else 3
  }

  private fun source(load: () -> Any?) = object : ResultSource {
    override suspend fun load(enabled: Boolean, action: ResultAction) = load()
  }

  @Test fun returnsResultWithEnabled() = runBlocking {
    assertEquals(ResultPair("ok", true), ResultSuspendLambda(source { "ok" }, action).invokeSuspend(true))
  }

  @Test fun wrapsErrorWithActionCode() = runBlocking {
    val error = IllegalStateException("boom")
    assertEquals(ResultPair(ResultFailure(error, 3), false), ResultSuspendLambda(source { throw error }, action).invokeSuspend(false))
  }
}
