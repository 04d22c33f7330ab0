/*
 * Minimal presenter contract: one start method that begins the presenter's work.
 */
package org.jalrovan.fakegps.ui.base

interface BasePresenter {
    fun start()
}
