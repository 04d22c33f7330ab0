package org.jalrovan.fakegps.executor.task

/**
 * A piece of work run by an executor; it reports through useCaseCallback, which the executor sets.
 */
abstract class UseCase<P : UseCase.RequestValues, R>(val id: Int, val name: String) {

    var useCaseCallback: UseCaseCallback<R>? = null

    abstract fun invoke(requestValue: P?)

    interface RequestValues

    interface UseCaseCallback<R> {
        fun onSuccess(response: R)
        fun onError(error: ErrorData)
    }

    class NOTHING_OUT

    class ErrorData(val exception: Exception)
}
