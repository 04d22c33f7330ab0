package org.jalrovan.fakegps.domain

/**
 * A place; id stays 0 until it is saved to the recent places.
 */
class Position(val lat: Double, val lon: Double) {
    var id: Int = 0
    var title: String? = null
    var placeName: String = ""
}
