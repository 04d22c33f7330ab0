/*
 * View side of the pairing, which receives its presenter through setPresenter.
 */
package org.jalrovan.fakegps.ui.base

interface BaseView<T : BasePresenter?> {
    fun setPresenter(presenter: T)
}
