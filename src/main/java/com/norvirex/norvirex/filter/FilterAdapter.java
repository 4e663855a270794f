/*
 * Adapts FilterModel rows whose check flags are stored on the models. setCheckItem toggles one
 * row, refusing a fourth check when limitSelection is on. setSingleCheckItem checks one row and
 * clears the rest. getCheckedList joins the checked ids with commas. Through SectionIndexer, the
 * first letter of each name builds a fast-scroll index. convert shows the title, or a reformatted
 * date when isDate is set, along with the check state, checkbox visibility and an info icon for
 * rows with a note.
 */
package com.norvirex.norvirex.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> implements SectionIndexer {
    public int selectionIndex = 0;
    public boolean hasCheckBox = true;
    public Context context;
    public List<FilterModel> items;
    /**
     * Filled only by getSections, so getPositionForSection works only after getSections has run.
     */
    public ArrayList<Integer> sectionPositions;
    /**
     * Counts the checks made through setCheckItem while limitSelection is on. Rows that were
     * already checked are not included, which is why the checked rows are also counted from the
     * items.
     */
    public int count = 0;
    public boolean hasMultiSelection, limitSelection;
    public boolean isDate = false;
    public FilterAdapter(Context context, int layoutResId, ArrayList<FilterModel> data, boolean hasMultiSelection, boolean limitSelection) {
        super(layoutResId, data);
        this.items = data;
        this.context = context;
        this.hasMultiSelection = hasMultiSelection;
        this.limitSelection = limitSelection;
    }

    public String getCheckedList() {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isCheck()) {
                String playerId = "" + getData().get(i).getId();
                stringBuilder.append(playerId);
                stringBuilder.append(",");
            }
        }

        if (stringBuilder.toString().trim().length() == 0)
            return "";

        // The trailing comma is dropped: ids 5 and 9 checked give "5,9," and then "5,9". When
        // nothing is checked the method returned "" above.
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        Logger.d("checked list " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>(26);
        sectionPositions = new ArrayList<Integer>(26);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // Empty names are skipped. Each new uppercase first letter records the position of its
            // first row, so "apple", "Avocado", "banana" give sections A and B at positions 0 and
            // 2. Sections follow the order in which letters first appear.
            if (items.get(i).getName().length() > 0) {
                String section = String.valueOf(items.get(i).getName().charAt(0)).toUpperCase();

                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int arg0) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public int getPositionForSection(int arg0) {
        return sectionPositions.get(arg0);
    }

    public void setCheckItem(int pos) {

        if (limitSelection) {
            int checkedItem = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheck()) {
                    checkedItem++;
                }
            }

            if (getData().get(pos).isCheck()) {
                getData().get(pos).setCheck(false);
                count--;
            } else {

                // A check is added only while both counts are below 3; with three rows checked,
                // the warning is shown and nothing changes. Unchecking is always allowed.
                if (count < 3 && checkedItem < 3) {
                    getData().get(pos).setCheck(true);
                    count++;
                } else {
                    // The adapter's context must be an Activity for this cast.
                    CommonUtilsKt.showBottomWarningBar((Activity) context, "You can Select Any 3 Overs");
                }
            }
        } else {
            // Without the limit a tap simply flips the row's check.
            if (getData().get(pos).isCheck())
                getData().get(pos).setCheck(false);
            else
                getData().get(pos).setCheck(true);

        }

        this.selectionIndex = pos;
        // A full refresh redraws every row so that the new check states show.
        notifyDataSetChanged();
    }

    public void setSingleCheckItem(int pos) {

        // Only pos stays checked; a pos outside the list leaves every row unchecked.
        for (int i = 0; i < getData().size(); i++) {
            if (i == pos) {
                getData().get(i).setCheck(true);
            } else {
                getData().get(i).setCheck(false);
            }

        }
        this.selectionIndex = pos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, FilterModel item) {

        // Names in this mode are parsed with the first pattern and shown with the second.
        if (isDate)
            helper.setText(R.id.txt_filter_title, Utils.changeDateformate(item.getName(), "yyyy-MM-dd'T'HH:mm:ss", "EE dd, MMM (hh:mm a)"));
        else
            helper.setText(R.id.txt_filter_title, item.getName());

        if (hasMultiSelection) {
            if (item.isCheck()) {
                helper.setChecked(R.id.txt_filter_check, true);
            } else {
                helper.setChecked(R.id.txt_filter_check, false);
            }

        } else {
            helper.setChecked(R.id.txt_filter_check, item.isCheck());
        }

        // In this adapter setGone's flag means visible, so the checkbox shows when hasCheckBox is
        // true.
        if (hasCheckBox)
            helper.setGone(R.id.txt_filter_check, true);
        else
            helper.setGone(R.id.txt_filter_check, false);

        // The info icon appears only for items whose note is not empty.
        helper.setGone(R.id.ivInfo, !Utils.isEmptyString(item.getNote()));
        // Registering the icon sends its taps to the adapter's item-child click listener rather
        // than the row's click.
        helper.addOnClickListener(R.id.ivInfo);
    }
}
