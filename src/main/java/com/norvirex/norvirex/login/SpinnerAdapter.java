/*
 * Supplies spinner rows for a fixed array of strings, each row showing only its label. getView and
 * getDropDownView inflate separate layouts but cache each row's child views in a ViewHolder stored
 * as the view's tag. findViewById therefore runs only when a row is first inflated. getView
 * records the position it last drew, which getPos returns. setCheck stores a flag and asks
 * attached views to refresh.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class SpinnerAdapter extends BaseAdapter {
    /**
     * Both the row count and every label come from this array, with no null check, so it must be
     * non-null.
     */
    public String[] items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Last position passed to getView, starting at 0 before any row is drawn.
     */
    public int pos = 0;
    public boolean checked;
    /**
     * Caches the three child views of a row so a recycled row skips repeated lookups.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView arrowView;
        public ImageView lineView;
    }
    public SpinnerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the inflated layout's own root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.arrowView = (TextView) convertView.findViewById(R.id.txt_arrow);
            holder.lineView = (ImageView) convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        } else {
            // A recycled row was built by this branch, so its tag already holds the holder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions stay within 0 to items.length - 1 because getCount reports the array length.
        holder.nameView.setText(items[position]);
        // The arrow and divider are hidden, so dropdown rows show only the name.
        holder.arrowView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.toolbar_spinner_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.arrowView = (TextView) convertView.findViewById(R.id.txt_arrow);
            holder.lineView = (ImageView) convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items[position]);
        holder.arrowView.setVisibility(View.GONE);
        holder.arrowView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
        holder.lineView.setVisibility(View.GONE);
        // Overwritten on every getView call for any position, so it holds the most recently drawn
        // position.
        pos = position;

        return convertView;
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        // Tells attached views the data changed so they request their rows again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null items array makes this throw.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index.
        return position;
    }

    public int getPos() {
        return pos;
    }
}
