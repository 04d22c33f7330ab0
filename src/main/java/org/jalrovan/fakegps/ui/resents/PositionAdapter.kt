/*
 * Shows saved positions in a RecyclerView, one row each with title, place name and coordinates.
 * Rows get their data only through setPositions, which replaces the whole list and redraws every
 * row. The remove button deletes through the repository and leaves the shown list as it is. The
 * apply button hands the position to StateLiveData first, then to the listener given at
 * construction.
 */
package org.jalrovan.fakegps.ui.resents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.jalrovan.fakegps.Dependencies
import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.db.PositionRepository
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.usecase.StateLiveData

class PositionAdapter(val onActionListener: OnActionListener) : RecyclerView.Adapter<PositionAdapter.PositionHolder>() {

    /**
     * Fetched from Dependencies only on first use, which is the first click on a remove button.
     */
    private val repository: PositionRepository by lazy {  Dependencies.repository }

    private var positions: List<Position> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.position_item, parent, false)
        return PositionHolder(itemView)
    }


    override fun onBindViewHolder(holder: PositionHolder, position: Int) {
        // Captured at bind time, so this row's click handlers act on the position shown when the
        // row was bound; a rebind replaces both handlers.
        val currentPosition = positions[position]
        holder.textViewTitle.text = currentPosition.title
        holder.textViewDescription.text = currentPosition.placeName + ",\n" +
                "lat= " + currentPosition.lat + " ,\n" +
                "lon= " + currentPosition.lon

        holder.btnRemove.setOnClickListener {
            // The list is not changed here; the row disappears only when new data comes back
            // through setPositions.
            repository.remove(currentPosition)
        }

        holder.btnApply.setOnClickListener {
            // The position is applied before the listener runs, so it takes effect even if the
            // listener closes the screen.
            StateLiveData.applyPosition(currentPosition)
            onActionListener.onSelectPosition(currentPosition)
        }

    }

    override fun getItemCount(): Int {
        return positions.size
    }

    fun setPositions(positions: List<Position>) {
        this.positions = positions
        // The new list is not compared with the old one, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class PositionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var textViewDescription: TextView = itemView.findViewById(R.id.tvSubTitle)
        var btnRemove: Button = itemView.findViewById(R.id.btnRemove)
        var btnApply: Button = itemView.findViewById(R.id.btnApply)
    }
}
