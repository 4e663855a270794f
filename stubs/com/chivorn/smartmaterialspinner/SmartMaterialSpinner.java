/*
 * Stand-in for SmartMaterialSpinner (chivorn), com.chivorn.smartmaterialspinner.SmartMaterialSpinner
 * (not served by any registry). A spinner over a plain list of items shown with their toString().
 * After setItem() or clearSelection() nothing is selected: the spinner shows an empty field,
 * getSelectedItemPosition() is -1 and getSelectedItem() null, until setSelection() is called or the
 * user picks an entry. The listener set with setOnItemSelectedListener() hears about real picks only.
 * It is generic like the library (SmartMaterialSpinner<T>); Kotlin must name it with a type
 * argument, e.g. SmartMaterialSpinner<*> or SmartMaterialSpinner<String>.
 */
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class SmartMaterialSpinner<T> extends AppCompatSpinner {

    private List<T> items = new ArrayList<>();
    private boolean nothingSelected = true;
    private OnItemSelectedListener userListener;
    private final ItemAdapter itemAdapter = new ItemAdapter();

    public SmartMaterialSpinner(Context context) {
        super(context);
        init();
    }

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartMaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAdapter(itemAdapter);
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userListener != null && !nothingSelected) {
                    userListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userListener != null) {
                    userListener.onNothingSelected(parent);
                }
            }
        });
    }

    /** The entries (raw list so that Kotlin can assign any list through SmartMaterialSpinner<*>). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setItem(List item) {
        this.items = item == null ? new ArrayList<T>() : (List<T>) item;
        nothingSelected = true;
        itemAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    public List getItem() {
        return items;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.userListener = listener;
    }

    @Override
    public void setSelection(int position) {
        boolean wasNothing = pick(position);
        super.setSelection(position);
        reportRepick(wasNothing, position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean wasNothing = pick(position);
        super.setSelection(position, animate);
        reportRepick(wasNothing, position);
    }

    private boolean pick(int position) {
        boolean wasNothing = nothingSelected;
        if (position >= 0 && position < items.size()) {
            nothingSelected = false;
            if (wasNothing) {
                itemAdapter.notifyDataSetChanged();
            }
        }
        return wasNothing;
    }

    /** Picking the entry that sat under the empty field does not change the position; report it. */
    private void reportRepick(boolean wasNothing, int position) {
        if (wasNothing && !nothingSelected && userListener != null && super.getSelectedItemPosition() == position) {
            userListener.onItemSelected(this, getSelectedView(), position, itemAdapter.getItemId(position));
        }
    }

    /** Back to the empty field with nothing selected. */
    public void clearSelection() {
        nothingSelected = true;
        itemAdapter.notifyDataSetChanged();
        if (userListener != null) {
            userListener.onNothingSelected(this);
        }
    }

    @Override
    public int getSelectedItemPosition() {
        return nothingSelected ? INVALID_POSITION : super.getSelectedItemPosition();
    }

    @Override
    public Object getSelectedItem() {
        int position = getSelectedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = textView(android.R.layout.simple_spinner_item, convertView, parent);
            view.setText(nothingSelected ? "" : String.valueOf(items.get(position)));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = textView(android.R.layout.simple_spinner_dropdown_item, convertView, parent);
            view.setText(String.valueOf(items.get(position)));
            return view;
        }

        private TextView textView(int layout, View convertView, ViewGroup parent) {
            if (convertView instanceof TextView) {
                return (TextView) convertView;
            }
            return (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
    }
}
