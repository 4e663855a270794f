/*
 * Callback for taps on a child view inside a list item.
 */
package com.norvirex.norvirex.shots;

import android.view.View;

public interface OnItemChildClickListener {
    /**
     * 点击条目子控件
     */
    void onItemChildClick(View vh, int position);
}
