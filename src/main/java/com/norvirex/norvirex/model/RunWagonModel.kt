/*
 * Holds an end point (endX, endY), a run count, an angle and a color, where angle is set only
 * through its property; equality and ordering both use runs alone.
 */
package com.norvirex.norvirex.model

class RunWagonModel : Comparable<RunWagonModel> {

    var endX = 0f
    var endY = 0f
    var runs = 0
    var angle = 0
    var color = 0

    constructor() {

    }

    constructor(endX: Float, endY: Float, runs: Int, color: Int) {
        this.endX = endX
        this.endY = endY
        this.runs = runs
        this.color = color
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is RunWagonModel) {
            return false
        }

        return runs == other.runs
    }

    /**
     * Comparison is reversed: for runs 10 against 4 it returns 4.compareTo(10), a negative number,
     * so higher runs sort first.
     */
    override fun compareTo(runWagonModel: RunWagonModel): Int {
        return (runWagonModel.runs).compareTo(runs)
    }
}
