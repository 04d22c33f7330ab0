/*
 * Shows the map screen and acts as the view for a presenter. User actions go to the presenter,
 * which calls back into the view methods here to start screens, show dialogs, switch the button
 * icon and report errors. State changes arrive through StateLiveData and are forwarded to the
 * presenter. Search offers a chooser between typed coordinates and a place name, and both paths
 * end in presenter.checkUserLocationInput. After a rewarded ad has been watched, the chooser opens
 * again.
 */
package org.jalrovan.fakegps.ui.main

import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.IOException

import org.jalrovan.android.common.utils.PrefsUtil
import org.jalrovan.fakegps.Dependencies
import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.domain.InternalCameraPosition
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.ui.SettingsActivity
import org.jalrovan.fakegps.ui.TutorActivity
import org.jalrovan.fakegps.ui.resents.ResentsActivity
import org.jalrovan.fakegps.ui.widget.GuideView
import org.jalrovan.fakegps.usecase.StateLiveData

/**
 * The launcher: the map with the fake GPS toggle, driven by MainPresenterImpl.
 */
class MainActivity : BaseMapActivity() {

    private lateinit var presenter: MainContract.MainPresenter
    private lateinit var fab: FloatingActionButton
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        fab = findViewById(R.id.fab)
        progress = findViewById(R.id.progress)
        // The guide is hidden only once its preference flag is true; by default it shows.
        if (PrefsUtil.getInstance().getBoolean(GuideView.GUIDE_PREFS_KEY, false))
            findViewById<View>(R.id.guide).visibility = View.GONE
        // The result is discarded. presenter is filled only through setPresenter, so the
        // constructor must call it before the lines below use presenter.
        MainPresenterImpl(this)
        fab.setOnClickListener { presenter.onPressFab() }
        populate()
        initAdvertisement(R.id.adView)
        StateLiveData.observe(this, Observer { presenter.stateChanged(it) })
        presenter.start()
    }

    override fun setPresenter(presenter: MainContract.MainPresenter) {
        this.presenter = presenter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_search -> presenter.onAskToSearch()
            R.id.nav_resents -> presenter.onPressResents()
            R.id.nav_settings -> presenter.onPressSettings()
            R.id.nav_developer -> presenter.onPressOpenDeveloperSettings()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The marker shows the position being fed, while the camera goes back to where the user last
     * left it, so the two can differ.
     */
    override fun onMapReady() {
        showMarker(StateLiveData.getValue().position)
        restoreCameraPosition(Dependencies.getSettings().getLastPosition())
    }

    override fun saveCameraPosition(position: InternalCameraPosition) {
        Dependencies.getSettings().saveLastPosition(position)
    }

    override fun onMapLongPress(position: Position) {
        presenter.onPressLongMap(position)
    }

    /**
     * The name is fully qualified so the call reaches the top-level utility instead of recursing
     * into this method of the same name.
     */
    override fun checkMockPermission(): Boolean = org.jalrovan.fakegps.utils.checkMockPermission(this)

    override fun askEnableMockPermission() {
        startActivity(Intent(this, TutorActivity::class.java))
    }

    override fun showDeveloperSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
    }

    override fun setButtonState(active: Boolean) {
        fab.setImageResource(if (active) R.drawable.ic_gps_on else R.drawable.ic_gps_off)
    }

    override fun showProgress(state: Boolean) {
        progress.visibility = if (state) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        // An empty message falls back to the generic invalid-input text, so a caller can report a
        // failure without wording of its own.
        Toast.makeText(this, message.ifEmpty { getString(R.string.input_not_valid) }, Toast.LENGTH_SHORT).show()
    }

    override fun showSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    override fun showResents() {
        ResentsActivity.start(this)
    }

    /**
     * Item 0 opens the typed-coordinates dialog; any other item opens the place-name search.
     */
    override fun showSelector() {
        AlertDialog.Builder(this)
                .setItems(R.array.search_options) { _, which -> if (which == 0) showInputLocationDialog() else startSearch() }
                .show()
    }

    override fun showInputLocationDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_location, null)
        // The raw field text is passed on unchecked. The presenter decides validity, and empty,
        // non-numeric and out-of-range values must end in the invalid-input toast.
        AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    presenter.checkUserLocationInput(view.findViewById<EditText>(R.id.etLat).text.toString(),
                            view.findViewById<EditText>(R.id.etLon).text.toString())
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun startSearch() {
        val input = EditText(this).apply { setHint(R.string.place_name) }
        AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val address = try {
                        // Only the first match is used; an IOException and an empty or null result
                        // all lead to the nothing-found message.
                        Geocoder(this).getFromLocationName(input.text.toString(), 1)?.firstOrNull()
                    } catch (e: IOException) {
                        null
                    }
                    // Found coordinates go back through the same string check as typed input, so a
                    // found place follows the same path.
                    if (address != null) presenter.checkUserLocationInput(address.latitude.toString(), address.longitude.toString())
                    else showError(getString(R.string.nothing_found))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showAdDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.searches_used)
                .setPositiveButton(R.string.watch_video) { _, _ -> showVideoAd() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showVideoAd() {
        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                // The chooser reopens from the reward callback, so it appears only after the user
                // earns the reward.
                ad.show(this@MainActivity) { showSelector() }
            }
        })
    }
}
