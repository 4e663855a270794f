package com.norvirex.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.norvirex.model.BlankStateData;

import java.util.ArrayList;
import java.util.List;

/** Spinner adapter of the help-video languages, showing each language's name. */
public class LanguageAdapter extends ArrayAdapter<BlankStateData.LanguageVideo> {

    private final int textViewId;

    public LanguageAdapter(Context context, int resource, int textViewResourceId, List<BlankStateData.LanguageVideo> items) {
        super(context, resource, textViewResourceId, items == null ? new ArrayList<BlankStateData.LanguageVideo>() : items);
        this.textViewId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    private View bind(View view, int position) {
        TextView text = view.findViewById(textViewId);
        BlankStateData.LanguageVideo item = getItem(position);
        if (text != null && item != null) {
            text.setText(Utils.isEmptyString(item.getLanguageName()) ? item.getVideoLang() : item.getLanguageName());
        }
        return view;
    }
}
