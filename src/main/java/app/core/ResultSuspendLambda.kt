package app.core

class ResultSuspendLambda(
  private val source: ResultSource,
  private val action: ResultAction
) {
  suspend fun invokeSuspend(enabled: Boolean): ResultPair {
    // The enabled flag is returned with the outcome on both the success and failure paths.
    return try {
      val result = source.load(enabled, action)
      ResultPair(result, enabled)
    } catch (e: Throwable) {
      // On failure the action supplies the code stored alongside the error
      val code = action.invoke(enabled)
      ResultPair(ResultFailure(e, code), enabled)
    }
  }
}

/** Loads the result; handed in by the caller. */
interface ResultSource {
  suspend fun load(enabled: Boolean, action: ResultAction): Any?
}

/** Gives the code stored with a failure; handed in by the caller. */
interface ResultAction {
  fun invoke(enabled: Boolean): Int
}

data class ResultPair(val result: Any?, val enabled: Boolean)

data class ResultFailure(val error: Throwable, val code: Int)
