/*
 * Stores saved places in a one-table SQLite database and mirrors the whole table into a single
 * LiveData list. Each write method changes the table and then calls refresh. refresh queries every
 * row, newest first, and publishes a fresh list, so observers of getAllPosition see the table as
 * of the last change.
 */
package org.jalrovan.fakegps.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.lifecycle.LiveData

import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.usecase.ThreadMutableLiveData

/**
 * The recent places, newest first; every change refreshes the one list that getAllPosition gives.
 */
class PositionRepository(context: Context) : SQLiteOpenHelper(context, "positions.db", null, 1) {

    private val allPosition = ThreadMutableLiveData<List<Position>>()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE position (id INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL NOT NULL, " +
                "lon REAL NOT NULL, title TEXT, place_name TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * The table is queried again before returning, so a new observer starts from the current rows.
     */
    fun getAllPosition(): LiveData<List<Position>> {
        refresh()
        return allPosition
    }

    fun insert(position: Position) {
        val values = ContentValues().apply {
            put("lat", position.lat)
            put("lon", position.lon)
            put("title", position.title)
            put("place_name", position.placeName)
        }
        // insert returns the new row id, or -1 on failure, and that value is stored as the
        // position's id.
        position.id = writableDatabase.insert("position", null, values).toInt()
        refresh()
    }

    fun remove(position: Position) {
        writableDatabase.delete("position", "id = ?", arrayOf(position.id.toString()))
        refresh()
    }

    fun deleteAllPosition() {
        writableDatabase.delete("position", null, null)
        refresh()
    }

    private fun refresh() {
        val list = ArrayList<Position>()
        // Ordering by id DESC puts the newest row first, because AUTOINCREMENT ids only grow.
        readableDatabase.query("position", null, null, null, null, null, "id DESC").use { cursor ->
            while (cursor.moveToNext()) {
                // The column indexes follow the CREATE TABLE order: id, lat, lon, title,
                // place_name.
                list.add(Position(cursor.getDouble(1), cursor.getDouble(2)).apply {
                    id = cursor.getInt(0)
                    title = cursor.getString(3)
                    placeName = cursor.getString(4)
                })
            }
        }
        allPosition.setOrPostValue(list)
    }
}
