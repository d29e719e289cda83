/*
 * Lifecycle hooks every presenter offers: error handling, event bus registration and request
 * cancellation.
 */
package com.bridera.epmoney.epmoneylib.baseframework.base

interface BasePresenter {

    fun onError(message: String)

    fun registerBus()

    fun unRegisterBus()

    fun cancelAllRequest()
}
