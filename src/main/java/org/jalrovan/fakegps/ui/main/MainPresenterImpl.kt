/*
 * Drives the main screen. Presses are forwarded to the view. The main button toggles the shared
 * StateLiveData value and starts or stops GPSService to match. Each state change refreshes the
 * button, marker and progress, and reruns StartPositionUseCase while active. Searches are limited
 * by a per-day attempt counter kept in Settings, which resets when the date changes and grows only
 * on valid typed coordinates.
 */
package org.jalrovan.fakegps.ui.main

import org.jalrovan.fakegps.Dependencies
import org.jalrovan.fakegps.GPSService
import org.jalrovan.fakegps.GpsApp
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State
import org.jalrovan.fakegps.executor.UseCaseExecutor
import org.jalrovan.fakegps.executor.task.UseCase
import org.jalrovan.fakegps.settings.Settings
import org.jalrovan.fakegps.usecase.StartPositionUseCase
import org.jalrovan.fakegps.usecase.StateLiveData
import org.jalrovan.fakegps.usecase.callback.BaseCallback
import org.jalrovan.fakegps.utils.getDateWithoutTimeUsingCalendar
import org.jalrovan.fakegps.utils.isValidLatLng

class MainPresenterImpl(val view: MainContract.MainView) : MainContract.MainPresenter {
    /**
     * Resolved on first use, so constructing the presenter does not touch Dependencies.
     */
    val settings: Settings by lazy { Dependencies.getSettings() }

    init {
        // Registers with the view during construction, so the view holds this presenter as soon as
        // it exists.
        view.setPresenter(this)
    }

    override fun onPressSettings() {
        view.showSettings()
    }

    override fun onPressResents() {
        view.showResents()
    }

    override fun start() {
        if (!view.checkMockPermission())
            view.askEnableMockPermission()
    }

    override fun onPressOpenDeveloperSettings() {
        view.showDeveloperSettings()
    }

    override fun onPressFab() {
        // Flips the active flag on the shared state value, starts or stops the service to match,
        // then publishes the flag; progress stays shown until stateChanged hides it.
        view.showProgress(true)
        val value = StateLiveData.getValue()
        value.active = !value.active
        if (value.active)
            GPSService.startForeground(GpsApp.instance)
        else
            GPSService.stop(GpsApp.instance)
        StateLiveData.activate(value.active)
    }

    override fun stateChanged(state: State) {
        view.showProgress(false)
        view.setButtonState(state.active)
        view.showMarker(state.position)
        // While active, each state change reruns StartPositionUseCase on the multi executor with
        // that state; the completion callback does nothing.
        if (state.active) UseCaseExecutor.multi.execute(StartPositionUseCase(), StartPositionUseCase.Params(state), object : BaseCallback<UseCase.NOTHING_OUT>() {
            override fun onDone() {
            }
        })
    }

    override fun onPressLongMap(position: Position) {
        // The position is applied first, so if the service was off, onPressFab turns it on with
        // the new location already in the state.
        StateLiveData.applyPosition(position)
        if (!StateLiveData.getValue().active) onPressFab()
    }

    override fun onAskToSearch() {
        checkDayOff()
        // Five searches per day: counts 0 to 4 open the selector, and 5 or more show the ad
        // dialog.
        if (settings.getAttemptCount() < 5)
            view.showSelector()
        else view.showAdDialog()
    }

    // Resets the search attempt counter once a new day has started
    private fun checkDayOff() {
        val date = getDateWithoutTimeUsingCalendar()
        // If the stored date differs from today's value, the counter is cleared and today is
        // stored, so the check in onAskToSearch then sees 0.
        if (!date.equals(settings.getLastUsedDate())) {
            settings.clearAttemptCount()
            settings.setCurrentDate(date)
        }
    }


    override fun checkUserLocationInput(lat: String, lon: String) {
        try {
            // Parsing uses the standard double format, so input like "12,5" throws and ends in
            // showError with an empty message.
            val dlat = lat.toDouble()
            val dlon = lon.toDouble()
            // Only a pair that passes isValidLatLng counts as an attempt and moves the marker
            // through onPressLongMap; any other pair shows the same empty error.
            if (isValidLatLng(dlat, dlon)) {
                settings.incAttemptCount()
                onPressLongMap(Position(dlat, dlon))
            } else view.showError("")
        } catch (e: Exception) {
            view.showError("")
        }

    }


}
