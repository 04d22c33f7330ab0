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
        super.setOrPostValue(value)
    }

    override fun getValue(): State {
        return super.getValue() ?: DEFAULT
    }

    fun activate(active: Boolean) {
        // The current State object is changed in place and then published again.
        setOrPostValue(value.apply { this.active = active })
    }

    fun applyPosition(position: Position) {
        setOrPostValue(value.apply { this.position = position })
    }
}
