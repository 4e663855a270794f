/*
 * Plain holder of a display name, a seconds count and a drawable resource name, all set by the
 * constructor.
 */
package com.norvirex.norvirex.scorecard

class OverlayItem {
    var name: String=""
    var seconds: Int = 0
    var resourceName: String = ""

    constructor(name: String, seconds: Int,resourceName:String) {
        this.name = name
        this.seconds = seconds
        this.resourceName = resourceName
    }
}
