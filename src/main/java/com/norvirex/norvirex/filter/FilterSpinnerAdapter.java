/*
 * Shows each FilterModel's name in a CheckedTextView, both in a spinner's closed view and in its
 * dropdown rows. Both methods inflate the same row layout and read the model by position from
 * items. The closed view differs only in having a transparent background.
 */
package com.norvirex.norvirex.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class FilterSpinnerAdapter extends ArrayAdapter<FilterModel> {

    public List<FilterModel> items = new ArrayList<>();
    public LayoutInflater inflater;
    public Activity activity;

    /**
     * The second and third arguments reach ArrayAdapter as its layout resource and its text-view
     * id. The same list is kept in items for the getView methods.
     */
    public FilterSpinnerAdapter(Activity activity, int textViewResourceId, int version, List<FilterModel> items) {
        super(activity, textViewResourceId, version, items);
        inflater = activity.getLayoutInflater();
        this.items = items;
        this.activity=activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        FilterModel previewCards = items.get(position);
        // A fresh row is inflated on every call and convertView is not reused. Passing a null
        // parent means no parent layout parameters are applied.
        convertView = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null);
        CheckedTextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(previewCards.getName());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterModel previewCards = items.get(position);
        convertView = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null);
        CheckedTextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(previewCards.getName());
        // A transparent background lets the spinner's own background show behind the selected
        // name.
        tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
        return convertView;
    }
}
