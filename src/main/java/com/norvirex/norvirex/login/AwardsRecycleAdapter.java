/*
 * Quick adapter over untyped items that inflates the given row layout and leaves every row as the
 * layout defines it, since convert sets no data.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AwardsRecycleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public Context context;

    public AwardsRecycleAdapter(int layoutResId, List<Object> data, Context context) {
            super(layoutResId, data);
            this.context = context;
            }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {

            }
}
