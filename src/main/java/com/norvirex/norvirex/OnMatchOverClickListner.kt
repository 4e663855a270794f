package com.norvirex.norvirex

import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.PlayerDetail

/**
 * Click callbacks for a batsman or a ball, with its positions and inning; both default to doing
 * nothing.
 */
internal interface OnMatchOverClickListner {
    fun onBatsmanClick(player: PlayerDetail, position: Int, parentPosition: Int, inning: Int) {}

    fun onBallClick(ball: OverBall, position: Int, parentPosition: Int, inning: Int) {}
}
