/*
 * Looks up a place for the position inside a State using the platform Geocoder, stores the
 * position, then reports success. requestDetails fills in the position's title and placeName in
 * place, and this happens before repository.insert, so the stored row carries those fields. An
 * IOException from the geocoder leaves invoke before the insert and before onSuccess is called.
 */
package org.jalrovan.fakegps.usecase

import android.location.Geocoder

import java.io.IOException
import java.util.Locale

import org.jalrovan.fakegps.Dependencies
import org.jalrovan.fakegps.GpsApp
import org.jalrovan.fakegps.db.PositionRepository
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State
import org.jalrovan.fakegps.executor.task.UseCase

class StartPositionUseCase : UseCase<StartPositionUseCase.Params, UseCase.NOTHING_OUT>(1, "StartPositionUseCase") {

    private val repository: PositionRepository by lazy { Dependencies.repository }

    @Throws(IOException::class)
    override fun invoke(requestValue: Params?) {
        // If requestValue is null, nothing runs and no callback fires.
        requestValue?.also { params ->
            if (params.state.position.id == 0) {
                requestDetails(params.state.position)
                repository.insert(params.state.position)
            }
            useCaseCallback?.onSuccess(UseCase.NOTHING_OUT())
        }
    }

    @Throws(IOException::class)
    fun requestDetails(position: Position) {
        val geocoder = Geocoder(GpsApp.instance.applicationContext, Locale.getDefault())
        // This is a blocking lookup that asks for at most one result. Its IOException is not
        // caught here.
        val addresses = geocoder.getFromLocation(
                position.lat,
                position.lon,
                1
        )

        if (addresses != null && addresses.isNotEmpty()) {
            System.out.println(addresses[0].locality)

            position.title = addresses[0].locality
            var i = 0
            var addressValue = addresses[0].getAddressLine(i)
            // Reads address lines from index 0 up. getAddressLine returns null past the last
            // index, which ends the loop. Lines are appended with a trailing newline to the
            // existing placeName, for example "A" and "B" add "A\nB\n".
            while (addressValue.isNullOrEmpty().not()) {
                position.placeName += addressValue + "\n"
                i++
                addressValue = addresses[0].getAddressLine(i)
            }

        } else {
            // With no geocoder result (an empty list, or null when no backend is available), the
            // title gets a placeholder and placeName is cleared.
            position.title = "Nothing found"
            position.placeName = ""
        }
    }


    data class Params(val state: State) : UseCase.RequestValues
}
