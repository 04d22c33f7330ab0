/*
 * Callback that the recent-positions list uses to report that a position was applied.
 */
package org.jalrovan.fakegps.ui.resents

import org.jalrovan.fakegps.domain.Position

interface OnActionListener {
    fun onSelectPosition(position: Position)
}
