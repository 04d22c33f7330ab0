/*
 * Holds a map camera's target, bearing, tilt and zoom together.
 */
package org.jalrovan.fakegps.domain

class InternalCameraPosition(val position: Position, val bearing: Double, val tilt: Double, val zoom: Double)
