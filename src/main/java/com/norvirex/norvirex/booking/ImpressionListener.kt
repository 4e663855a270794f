/*
 * Callback contract for reporting that a given item has been viewed.
 */
package com.norvirex.norvirex.booking

interface ImpressionListener {
    fun onItemView(item: Any)
}
