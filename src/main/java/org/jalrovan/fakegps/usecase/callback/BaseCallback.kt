/*
 * A use-case callback that sends both success and error to one onDone hook. Subclasses override
 * onDone, and by default it does nothing.
 */
package org.jalrovan.fakegps.usecase.callback

import org.jalrovan.fakegps.executor.task.UseCase

 open class BaseCallback<RESULT> : UseCase.UseCaseCallback<RESULT> {
    override fun onSuccess(response: RESULT) {
        onDone()
    }

    override fun onError(error: UseCase.ErrorData) {
        onDone()
    }

    open fun onDone() {

    }
}
