package org.jalrovan.fakegps.usecase

import com.google.gson.Gson

import org.jalrovan.android.common.utils.PrefsUtil
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State

object StateLiveData : ThreadMutableLiveData<State>() {

    private val DEFAULT = State(
            active = false,
            position = Position(53.7098, 27.9534)
    )
    const val KEY = "STATE_KEY"
    private val gson = Gson()
    // The last value set or posted; a posted value is read from here before it is delivered.
    @Volatile
    private var latest: State? = null

    init {
        // The first access reads the saved JSON. With nothing saved, DEFAULT is used, so the app
        // starts inactive at the default position.
        val json = PrefsUtil.getInstance().getString(KEY, gson.toJson(DEFAULT))
        val state = gson.fromJson(json, State::class.java)
        setOrPostValue(state)
    }

    /**
     * Every update is written to prefs before it is published, so the stored copy matches the live
     * value.
     */
    override fun setOrPostValue(value: State) {
        PrefsUtil.getInstance().putString(KEY, gson.toJson(value))
        latest = value
        super.setOrPostValue(value)
    }

    override fun getValue(): State {
        return latest ?: DEFAULT
    }

    fun activate(active: Boolean) {
        // A new State with the change is published; the observed object is never changed in place.
        setOrPostValue(State(active, value.position))
    }

    fun applyPosition(position: Position) {
        setOrPostValue(State(value.active, position))
    }
}
