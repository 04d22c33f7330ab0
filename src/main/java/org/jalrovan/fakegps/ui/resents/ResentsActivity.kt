/*
 * Screen that lists saved positions, backed by PositionViewModel and filled by PositionAdapter.
 * onCreate builds the list, then observes allPosition, so each emitted list replaces the adapter's
 * data, including after single removals or delete-all. Tapping apply on a row ends in
 * onSelectPosition, which closes the screen. The toolbar menu offers going back and deleting every
 * position. Other activities open this screen through start.
 */
package org.jalrovan.fakegps.ui.resents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.ui.base.BaseAdActivity
import org.jalrovan.fakegps.usecase.PositionViewModel

class ResentsActivity : BaseAdActivity(), OnActionListener {

    private lateinit var positionViewModel: PositionViewModel
    /**
     * Created at construction with this activity as listener; it shows nothing until the first
     * list arrives through the observer.
     */
    private val adapter = PositionAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resents)

        val view = findViewById<RecyclerView>(R.id.recycler_view)
        view.layoutManager = LinearLayoutManager(this)
        view.setHasFixedSize(true)
        view.adapter = adapter

        positionViewModel = ViewModelProviders.of(this).get(PositionViewModel::class.java)
        // Using this activity as lifecycle owner ties the list updates to its lifecycle.
        positionViewModel.allPosition.observe(this, Observer { list ->
            adapter.setPositions(list)
        })

        initAdvertisement(R.id.adView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_resents, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.nav_remove_all -> {
                positionViewModel.deleteAllPosition()
                // The snackbar is shown as soon as the call returns, without waiting for the
                // observer to deliver the emptied list.
                Snackbar.make(findViewById(R.id.resents_root_view), "All notes deleted!", Snackbar.LENGTH_SHORT).show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSelectPosition(position: Position) {
        // The position argument is not needed here because the adapter has already applied it, so
        // this only closes the screen.
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ResentsActivity::class.java))
        }
    }

}
