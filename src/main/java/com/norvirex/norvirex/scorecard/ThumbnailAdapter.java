/*
 * Shows bitmap thumbnails with at most one ticked item. setSelection records the chosen index and
 * bitmap and redraws the list, and convert draws each row from that state.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;

import java.util.List;

public class ThumbnailAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {
	public int selectedPosition = -1;// no selection by default
	public List<Bitmap> thumbnails;
	/**
	 * Bitmap at selectedPosition, or null when nothing is selected; convert also refreshes it when
	 * the selected row is drawn.
	 */
	public Bitmap selectedThum;
	public Context context;

	public ThumbnailAdapter(Context context, int layoutResId, List<Bitmap> data) {
		super(layoutResId, data);
		this.thumbnails = data;
		this.context = context;
	}

	/**
	 * Toggle the selection at the given position
	 *
	 * @param position The position to select, or to deselect if already selected
	 */
	public void setSelection(int position) {
		// Example: with position 2 selected, setSelection(2) clears the selection to -1 and null.
		// setSelection(4) moves the tick to 4 and reads index 4, which must lie within the data
		// list.
		if (selectedPosition == position) {
			selectedPosition = -1;
			selectedThum = null;
		} else {
			selectedPosition = position;
			selectedThum = getData().get(position);
		}
		// Rebinds every row, so the old tick is cleared as well as the new one set.
		notifyDataSetChanged();
	}

	@Override
	public void convert(BaseViewHolder helper, Bitmap item) {
		ImageView ivThum = helper.getView(R.id.ivPlayer);
		if (item == null) {
			ivThum.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
		} else {
			ivThum.setImageBitmap(item);
		}
		// The checkbox is set in both branches because recycled row views would otherwise keep
		// their old checked state.
		if (selectedPosition == helper.getLayoutPosition()) {
			selectedThum = item;
			helper.setChecked(com.norvirex.norvirex.R.id.cbTick, true);
		} else {
			helper.setChecked(com.norvirex.norvirex.R.id.cbTick, false);
		}
	}

	@Override
	public int getItemCount() {
		return thumbnails.size();
	}
}
