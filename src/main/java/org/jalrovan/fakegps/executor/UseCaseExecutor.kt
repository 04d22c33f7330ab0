package org.jalrovan.fakegps.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import org.jalrovan.fakegps.executor.task.UseCase

/**
 * Runs use cases on worker threads; an exception from a use case goes to its callback's onError.
 */
class UseCaseExecutor(private val executor: Executor) {

    fun <P : UseCase.RequestValues, R> execute(useCase: UseCase<P, R>, params: P?, callback: UseCase.UseCaseCallback<R>) {
        useCase.useCaseCallback = callback
        executor.execute {
            try {
                useCase.invoke(params)
            } catch (e: Exception) {
                callback.onError(UseCase.ErrorData(e))
            }
        }
    }

    companion object {
        val multi = UseCaseExecutor(Executors.newCachedThreadPool())
    }
}
