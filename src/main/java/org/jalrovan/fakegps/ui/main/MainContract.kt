/*
 * Pairs the main screen's presenter and view. The presenter takes user events: settings, recents
 * and developer-settings presses, the main button, long map presses, search requests, typed
 * coordinates and state changes. It answers by calling view methods such as showMarker,
 * setButtonState, showProgress, showSelector or showAdDialog. The view reports map readiness and
 * long presses, checks and requests the mock permission, and saves and restores the camera
 * position.
 */
package org.jalrovan.fakegps.ui.main

import android.os.Bundle
import org.jalrovan.fakegps.domain.InternalCameraPosition
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State
import org.jalrovan.fakegps.ui.base.BasePresenter
import org.jalrovan.fakegps.ui.base.BaseView

interface MainContract {
    interface MainPresenter : BasePresenter {
        fun onPressSettings()
        fun onPressResents()
        fun onPressOpenDeveloperSettings()
        fun onPressFab()
        fun stateChanged(state: State)
        fun onPressLongMap(position: Position)
        fun onAskToSearch()
        fun checkUserLocationInput(lat: String, lon: String)
    }

    interface MainView : BaseView<MainPresenter> {
        fun showSelector()
        fun populate()
        fun showMarker(position: Position)
        fun injectViews(savedInstanceState: Bundle?)
        fun checkMockPermission(): Boolean
        fun askEnableMockPermission()
        fun showDeveloperSettings()
        fun setButtonState(active: Boolean)
        fun showSettings()
        fun showResents()
        fun showProgress(state: Boolean)
        fun showError(message: String)
        fun onMapReady()
        fun onMapLongPress(position: Position)
        fun showAdDialog()
        fun showVideoAd()
        fun showInputLocationDialog()
        fun startSearch()
        fun restoreCameraPosition(position: InternalCameraPosition)
        fun saveCameraPosition(position: InternalCameraPosition)
    }
}
