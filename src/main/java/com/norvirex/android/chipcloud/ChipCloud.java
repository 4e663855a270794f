/*
 * Shows labelled chips laid out in wrapping lines and tracks which are selected. Each add*Chips
 * method turns its items into labels and optional start flags and hands them to setChips, which
 * rebuilds every chip and clears selectedOrder. Taps go through onChipTapped to select and
 * deselect, which keep each chip's selected flag and selectedOrder in step and notify the
 * ChipListener. onMeasure and onLayout share the same greedy line-breaking rule, so layout places
 * chips on the lines measurement counted.
 */
package com.norvirex.android.chipcloud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.marketplace.model.SubCategoryData;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.SettlePaymentMethodModel;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapping row of tappable chips. Each add*Chips call replaces the chips with labels taken from
 * the given items, in order, so chip indices are list indices. Taps select and deselect chips as
 * the selection mode says ({@code cc_selectMode}: single, multi, mandatory = single that cannot
 * be emptied, none), and are reported to the {@link ChipListener}. A selection limit above 1 turns
 * on multiple selection up to that many chips.
 * Look: cc_selectedColor, cc_selectedFontColor, cc_deselectedColor, cc_deselectedFontColor,
 * cc_textSize, cc_chipHeight, cc_horizontalSpacing, cc_verticalSpacing, cc_allCaps, gravity.
 */
public class ChipCloud extends ViewGroup {

    /**
     * cc_selectMode is read with getInt and compared with these constants, so the attribute's
     * integer values pick the modes directly.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int MODE_MANDATORY = 2;
    public static final int MODE_NONE = 3;

    private int selectMode = MODE_SINGLE;
    /**
     * Only a value above 1 caps multiple selection, both in select and in setChips; 0 or less
     * leaves it uncapped.
     */
    private int selectionLimit = 0;
    private int selectedColor;
    private int selectedFontColor;
    private int deselectedColor;
    private int deselectedFontColor;
    private float textSize;
    private int chipHeight;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean allCaps;
    private int gravity = Gravity.START;
    private ChipListener chipListener;
    /**
     * Selected chip indices in the order they were chosen, kept in step with each chip's selected
     * flag by select, deselect and setChips.
     */
    private final List<Integer> selectedOrder = new ArrayList<>();

    public ChipCloud(Context context) {
        this(context, null);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipCloud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are set before the attributes are read so each attribute falls back to them
        // when absent.
        selectedColor = 0xFF2196F3;
        selectedFontColor = Color.WHITE;
        deselectedColor = 0xFFE0E0E0;
        deselectedFontColor = 0xDE000000;
        // Stored in pixels and later applied with COMPLEX_UNIT_PX, so the sp scaling happens only
        // once.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        chipHeight = dp(32);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipCloud, defStyleAttr, 0);
            selectMode = a.getInt(R.styleable.ChipCloud_cc_selectMode, MODE_SINGLE);
            selectedColor = a.getColor(R.styleable.ChipCloud_cc_selectedColor, selectedColor);
            selectedFontColor = a.getColor(R.styleable.ChipCloud_cc_selectedFontColor, selectedFontColor);
            deselectedColor = a.getColor(R.styleable.ChipCloud_cc_deselectedColor, deselectedColor);
            deselectedFontColor = a.getColor(R.styleable.ChipCloud_cc_deselectedFontColor, deselectedFontColor);
            textSize = a.getDimension(R.styleable.ChipCloud_cc_textSize, textSize);
            chipHeight = a.getDimensionPixelSize(R.styleable.ChipCloud_cc_chipHeight, chipHeight);
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.ChipCloud_cc_horizontalSpacing, horizontalSpacing);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.ChipCloud_cc_verticalSpacing, verticalSpacing);
            allCaps = a.getBoolean(R.styleable.ChipCloud_cc_allCaps, false);
            // Only horizontal centering is acted on in onLayout; any other value starts lines at
            // the left padding.
            gravity = a.getInt(R.styleable.ChipCloud_android_gravity, gravity);
            a.recycle();
        }
    }

    private int dp(float value) {
        // Rounded to whole pixels; for example 8 dp at density 2.5 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setChipListener(ChipListener listener) {
        this.chipListener = listener;
    }

    /**
     * At most {@code limit} chips can be selected: 1 means single selection, more means multiple
     * selection up to that count, 0 or less means multiple selection without a limit.
     */
    public void setChipSelectionLimit(int limit) {
        selectionLimit = limit;
        // Overrides any mode set in XML, including none and mandatory; for example limit 3 gives
        // multi mode where select refuses a fourth chip.
        selectMode = limit == 1 ? MODE_SINGLE : MODE_MULTI;
    }

    /** Selects the chip at {@code index} as if tapped (other chips are deselected in single mode). */
    public void setSelectedChip(int index) {
        // Out-of-range or already selected indices are ignored, so this does not turn the chip at
        // index off; a selection made here notifies the listener just like a tap.
        if (index < 0 || index >= getChildCount() || isChipSelected(index)) {
            return;
        }
        select(index);
    }

    private boolean isChipSelected(int index) {
        return index >= 0 && index < getChildCount() && getChildAt(index).isSelected();
    }

    public void addStringListChips(List<String> labels) {
        List<String> values = new ArrayList<>();
        if (labels != null) {
            values.addAll(labels);
        }
        setChips(values, null);
    }

    /** Chips labelled with each item's title (its type or text when it has no title). */
    public void addChips(List<TitleValueModel> items) {
        setChips(titleValueLabels(items), null);
    }

    /** Match-type chips, labelled like {@link #addChips(List)}. */
    public void addChipsMatchType(List<TitleValueModel> matchTypes) {
        setChips(titleValueLabels(matchTypes), null);
    }

    /** Payment-method chips; methods marked selected start selected. */
    public void addSettlePaymentChips(List<SettlePaymentMethodModel> methods) {
        List<String> labels = new ArrayList<>();
        List<Boolean> selected = new ArrayList<>();
        if (methods != null) {
            for (SettlePaymentMethodModel method : methods) {
                // A null item still gets an empty chip so chip indices stay equal to list indices.
                labels.add(method != null ? nonNull(method.getPaymentMethod()) : "");
                selected.add(method != null && method.isSelected());
            }
        }
        setChips(labels, selected);
    }

    public void addShortcutsChips(List<PopularShortcutModel> shortcuts) {
        List<String> labels = new ArrayList<>();
        if (shortcuts != null) {
            for (PopularShortcutModel shortcut : shortcuts) {
                labels.add(shortcut != null ? nonNull(shortcut.getName()) : "");
            }
        }
        setChips(labels, null);
    }

    /** Sub-category chips; sub-categories marked selected start selected. */
    public void addCategoryChips(List<SubCategoryData> subCategories) {
        List<String> labels = new ArrayList<>();
        List<Boolean> selected = new ArrayList<>();
        if (subCategories != null) {
            for (SubCategoryData data : subCategories) {
                labels.add(data != null ? nonNull(data.getSubCategoryName()) : "");
                // Comparing with Boolean.TRUE treats a null flag as not selected.
                selected.add(data != null && Boolean.TRUE.equals(data.isSelected()));
            }
        }
        setChips(labels, selected);
    }

    /**
     * Falls back from title to type to text when each is null or empty, and to an empty string for
     * a null item or when all three are empty.
     */
    private static List<String> titleValueLabels(List<TitleValueModel> items) {
        List<String> labels = new ArrayList<>();
        if (items != null) {
            for (TitleValueModel item : items) {
                String label = null;
                if (item != null) {
                    label = item.getTitle();
                    if (TextUtils.isEmpty(label)) {
                        label = item.getType();
                    }
                    if (TextUtils.isEmpty(label)) {
                        label = item.getText();
                    }
                }
                labels.add(nonNull(label));
            }
        }
        return labels;
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private void setChips(List<String> labels, List<Boolean> initiallySelected) {
        // Clearing the selection together with the views keeps old indices from pointing at new
        // chips.
        removeAllViews();
        selectedOrder.clear();
        for (int i = 0; i < labels.size(); i++) {
            // The click listener captures i, which stays correct because setChips rebuilds all
            // chips at once.
            TextView chip = createChip(labels.get(i), i);
            addView(chip);
            boolean selected = initiallySelected != null && i < initiallySelected.size()
                    && Boolean.TRUE.equals(initiallySelected.get(i));
            // Starting selections do not call the listener. None mode ignores the flags, single
            // and mandatory keep only the first flagged chip, and a limit above 1 caps the count;
            // for example limit 2 with flags true, true, true selects chips 0 and 1 only.
            if (selected && selectMode != MODE_NONE
                    && (selectMode == MODE_MULTI || selectedOrder.isEmpty())
                    && (selectionLimit <= 1 || selectedOrder.size() < selectionLimit)) {
                setChipState(i, true);
                selectedOrder.add(i);
            }
        }
    }

    private TextView createChip(String label, final int index) {
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setAllCaps(allCaps);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setEllipsize(TextUtils.TruncateAt.END);
        int pad = dp(12);
        chip.setPadding(pad, 0, pad, 0);
        // Minimum height, so larger text can make a chip taller than chipHeight.
        chip.setMinHeight(chipHeight);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChipTapped(index);
            }
        });
        applyChipLook(chip, false);
        return chip;
    }

    private void applyChipLook(TextView chip, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        // Half the chip height rounds the ends fully for chips at the standard height.
        background.setCornerRadius(chipHeight / 2f);
        background.setColor(selected ? selectedColor : deselectedColor);
        chip.setBackground(background);
        chip.setTextColor(selected ? selectedFontColor : deselectedFontColor);
        // The view's selected flag is what isChipSelected reads, so this call is the selection
        // state.
        chip.setSelected(selected);
    }

    private void setChipState(int index, boolean selected) {
        View child = getChildAt(index);
        if (child instanceof TextView) {
            applyChipLook((TextView) child, selected);
        }
    }

    private void onChipTapped(int index) {
        // In none mode every tap is reported as chipSelected but no chip is marked, so no
        // chipDeselected follows.
        if (selectMode == MODE_NONE) {
            if (chipListener != null) {
                chipListener.chipSelected(index);
            }
            return;
        }
        if (isChipSelected(index)) {
            // Mandatory mode keeps the current chip when it is tapped again, so the selection
            // cannot become empty through taps.
            if (selectMode == MODE_MANDATORY) {
                return;
            }
            deselect(index);
        } else {
            select(index);
        }
    }

    private void select(int index) {
        if (selectMode == MODE_MULTI) {
            // At the cap the chip stays unselected and only chipMaximumLimitExceed is reported;
            // for example limit 2 with chips 0 and 1 selected refuses chip 4.
            if (selectionLimit > 1 && selectedOrder.size() >= selectionLimit) {
                if (chipListener != null) {
                    chipListener.chipMaximumLimitExceed();
                }
                return;
            }
        } else {
            // Single choice: the previous chip is deselected (and reported) first.
            for (Integer previous : new ArrayList<>(selectedOrder)) {
                deselect(previous);
            }
        }
        // The chip is marked before the listener runs, so the listener sees the new state.
        setChipState(index, true);
        selectedOrder.add(index);
        if (chipListener != null) {
            chipListener.chipSelected(index);
        }
    }

    private void deselect(int index) {
        setChipState(index, false);
        // Boxed so the index is removed by value; remove(int) would drop the entry at that
        // position instead.
        selectedOrder.remove(Integer.valueOf(index));
        if (chipListener != null) {
            chipListener.chipDeselected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no wrapping: every chip goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        // Children get at most the line width so a long label is ellipsized rather than
        // overflowing, or an unspecified width when there is no limit.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth == Integer.MAX_VALUE ? 0 : maxLineWidth),
                maxLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A new line starts only when the current one already has a chip, so a chip wider than
            // the line still gets a line of its own. For example, with 300 px and spacing 8, chips
            // of 120, 120 and 100 px give lines of 248 and 100 px.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;
        // Exact widths are used as given, at-most widths take the content width capped by the
        // limit, and unspecified widths take the content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Repeats the measuring line breaks with the measured widths and the laid-out width, so chips
     * land on the lines onMeasure counted when the width matches.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        boolean center = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        int y = getPaddingTop();
        int i = 0;
        int count = getChildCount();
        while (i < count) {
            // Collect one line, then place it.
            int lineStart = i;
            int lineWidth = 0;
            int lineHeight = 0;
            while (i < count) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    i++;
                    continue;
                }
                int w = child.getMeasuredWidth();
                if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxLineWidth) {
                    break;
                }
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                i++;
            }
            // Centering splits the spare width: for example 300 px available and a 248 px line
            // start 26 px in from the left padding.
            int x = getPaddingLeft() + (center ? Math.max(0, (maxLineWidth - lineWidth) / 2) : 0);
            for (int j = lineStart; j < i; j++) {
                View child = getChildAt(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(x, y, x + w, y + h);
                x += w + horizontalSpacing;
            }
            y += lineHeight + verticalSpacing;
        }
    }
}
