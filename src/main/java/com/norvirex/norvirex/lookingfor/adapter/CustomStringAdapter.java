/*
 * Builds every row of a spinner, both the closed view and the dropdown, by inflating a fresh
 * layout that shows the string plus an info line. The info line's text and colour depend on the
 * string itself, compared case-insensitively, and the info line is hidden for any other value. The
 * count comes from the same list that is handed to the ArrayAdapter superclass.
 */
package com.norvirex.norvirex.lookingfor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.norvirex.norvirex.R;

import java.util.ArrayList;
import java.util.List;

public class CustomStringAdapter extends ArrayAdapter<String> {

    public Context context;
    /**
     * Replaced in the constructor by the caller's list, which is the same list given to super, so
     * getCount and getItem read the same data.
     */
    public List<String> items = new ArrayList<>();
    public LayoutInflater inflater;

    public CustomStringAdapter(Context context, int resourceId, List<String> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
    }

    /**
     * convertView is ignored and a new view is inflated on every call. With a null parent, no
     * layout params from a parent are applied to the row root. For example, "whatsapp" and "Call"
     * both get the warning text, because equalsIgnoreCase ignores case.
     */
    public final View createItemView(View convertView, int position) {
        final String item = getItem(position);
         View view = inflater.inflate(R.layout.raw_custom_spinner_item_for_commentary, null);

       com.norvirex.android.view.TextView tvName = view.findViewById(com.norvirex.andhra.R.id.tvName);
       com.norvirex.android.view.TextView tvInfo = view.findViewById(R.id.tvInfoText);

         tvName.setText(item);

         if (item.equalsIgnoreCase("CALL") || item.equalsIgnoreCase("Whatsapp")){
             tvInfo.setTextColor(ContextCompat.getColor(context, R.color.color_72797f));
             tvInfo.setText(R.string.call_warning_info_message);
         }
         else if (item.equalsIgnoreCase("NORVIREX DM")){
             tvInfo.setTextColor(ContextCompat.getColor(context, R.color.win_team));
             tvInfo.setText(R.string.recommended);
         }
         else {
             // Hiding instead of blanking removes the info line from the layout, so rows for plain
             // values take less height.
             tvInfo.setVisibility(View.GONE);
         }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // The dropdown and the closed spinner share one row builder, so the selected item looks
        // like its dropdown row.
        return createItemView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position);
    }

}
