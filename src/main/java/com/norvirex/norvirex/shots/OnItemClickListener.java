/*
 * Callback that receives the adapter position of a tapped list item.
 */
package com.norvirex.norvirex.shots;

public interface OnItemClickListener {
    /**
     * 点击条目
     */
    void onItemClick(int position);
}
