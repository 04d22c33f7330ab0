/*
 * Gives the UI the stored positions and the shared app state, and forwards inserts and bulk
 * deletes to the repository from Dependencies. Reading allPosition in init forces the lazy
 * repository at construction, so Dependencies must be ready by then.
 */
package org.jalrovan.fakegps.usecase

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import org.jalrovan.fakegps.Dependencies
import org.jalrovan.fakegps.db.PositionRepository
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State

class PositionViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PositionRepository by lazy { Dependencies.repository }
    val allPosition: LiveData<List<Position>>

    /**
     * This is the StateLiveData singleton, so every instance of this view model observes the same
     * state object.
     */
    val stateLiveData: LiveData<State> = StateLiveData

    init {
        allPosition = repository.getAllPosition()
    }

    fun insert(position: Position) {
        repository.insert(position)
    }

    fun deleteAllPosition() {
        repository.deleteAllPosition()
    }
}
