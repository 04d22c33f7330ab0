package org.jalrovan.fakegps.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import org.jalrovan.android.common.utils.PrefsUtil
import org.jalrovan.fakegps.R

/**
 * Guide overlay that inflates its layout into itself and hides when its accept button is tapped,
 * saving true in preferences under GUIDE_PREFS_KEY. Each of the three constructors runs the same
 * setup, so the view works whether it is built in code or inflated from XML.
 */
class GuideView : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.view_guide, this)
        val btnAccept = findViewById<TextView>(R.id.btnAccept)
        // Remember that the guide was accepted and hide it
        btnAccept.setOnClickListener {
            PrefsUtil.getInstance().putBoolean(GUIDE_PREFS_KEY, true)
            visibility = View.GONE
        }
    }

    companion object {
        /**
         * This view only ever writes true under this key; it never reads or clears it.
         */
        const val GUIDE_PREFS_KEY = "GUIDE_PREFS_KEY"
    }
}
