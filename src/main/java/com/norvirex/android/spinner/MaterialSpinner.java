package com.norvirex.android.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norvirex.andhra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down picker drawn as a text field with an arrow: it shows the selected item and opens a
 * list of the items when tapped. Picking an item selects it and tells the
 * {@link OnItemSelectedListener}. Attributes: ms_text_color, ms_background_color, ms_arrow_tint,
 * ms_hide_arrow, ms_hint.
 */
public class MaterialSpinner extends AppCompatTextView {

    /** Hears the pick of an item. */
    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner view, int position, long id, Object item);
    }

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popup;
    private CharSequence hint;
    private boolean hideArrow;
    private int arrowTint;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowTint = getCurrentTextColor();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner, defStyleAttr, 0);
            if (a.hasValue(R.styleable.MaterialSpinner_ms_text_color)) {
                setTextColor(a.getColor(R.styleable.MaterialSpinner_ms_text_color, getCurrentTextColor()));
            }
            if (a.hasValue(R.styleable.MaterialSpinner_ms_background_color)) {
                setBackgroundColor(a.getColor(R.styleable.MaterialSpinner_ms_background_color, 0));
            }
            arrowTint = a.getColor(R.styleable.MaterialSpinner_ms_arrow_tint, getCurrentTextColor());
            hideArrow = a.getBoolean(R.styleable.MaterialSpinner_ms_hide_arrow, false);
            hint = a.getString(R.styleable.MaterialSpinner_ms_hint);
            a.recycle();
        }
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, pad, pad, pad);
        }
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        setSingleLine(true);
        if (!hideArrow) {
            Drawable arrow = ContextCompat.getDrawable(context, android.R.drawable.arrow_down_float);
            if (arrow != null) {
                arrow = DrawableCompat.wrap(arrow.mutate());
                DrawableCompat.setTint(arrow, arrowTint);
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);
            }
        }
        if (hint != null) {
            setText(hint);
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
    }

    /** Replaces the items; the first one becomes selected. */
    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        selectedIndex = 0;
        showSelected();
    }

    public List<Object> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the item at {@code position} without telling the listener. */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            showSelected();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Opens the list of items under the field. */
    public void expand() {
        if (items.isEmpty() || !isEnabled()) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    showSelected();
                    popup.dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items.get(position));
                    }
                }
            });
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setWidth(getWidth());
        popup.show();
        if (popup.getListView() != null) {
            popup.getListView().setSelection(selectedIndex);
        }
    }

    /** Closes the list if it is open. */
    public void collapse() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void showSelected() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            Object item = items.get(selectedIndex);
            setText(item != null ? item.toString() : "");
        } else {
            setText(hint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        collapse();
        super.onDetachedFromWindow();
    }
}
