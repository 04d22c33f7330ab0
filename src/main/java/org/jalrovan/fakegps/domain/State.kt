package org.jalrovan.fakegps.domain

/**
 * Whether fake GPS is on, and the position it feeds.
 */
class State(var active: Boolean, var position: Position)
