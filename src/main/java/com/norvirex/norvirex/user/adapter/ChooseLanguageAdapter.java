/*
 * A list adapter that shows FilterModel rows and lets the user check at most one of them, drawing
 * the checked row with its own background and text colours. It also works as a SectionIndexer
 * keyed on the first letter of each name. getSections rebuilds sectionPositions on each call, and
 * getPositionForSection reads it, so getSections must have run first.
 */
package com.norvirex.norvirex.user.adapter;

import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseLanguageAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> implements SectionIndexer {


    public ArrayList<Integer> sectionPositions;
    public List<FilterModel> filterModels;
    public int selectionIndex = 0, count = 0;

    @Override
    public Object[] getSections() {
        // Each section is a name's first character in upper case, kept only the first time it
        // appears. For names "Hindi", "hebrew", "Tamil" the sections are H and T at positions 0
        // and 2. Empty names add no section.
        List<String> sections = new ArrayList<>(26);
        sectionPositions = new ArrayList<>(26);
        int size = filterModels.size();
        for (int i = 0; i < size; i++) {
            if (filterModels.get(i).getName().length() > 0) {
                String section = String.valueOf(filterModels.get(i).getName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }

            }
        }
        return sections.toArray(new String[0]);    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex indexes into the list built by the latest getSections call.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public ChooseLanguageAdapter(int layoutResId, ArrayList<FilterModel> filterModels) {
        super(layoutResId, filterModels);
        this.filterModels = filterModels;
    }


    /**
     * Clears every other row so only one stays checked. An index outside the list leaves no row
     * checked, but selectionIndex still takes that value.
     */
    public void setSingleCheckItem(int index) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == index) {
                getData().get(i).setCheck(true);
            } else {
                getData().get(i).setCheck(false);
            }
        }
        selectionIndex = index;
        // Rebinds all rows so convert repaints both the old and the new checked row.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, FilterModel item) {
        holder.setText(R.id.tvTitle, item.getName());
        holder.setText(R.id.tvNote, item.getNote());

        // Each branch sets both the background and the text colours, because recycled views keep
        // the look of the row they showed before.
        if (item.isCheck()) {
            holder.setBackgroundRes(R.id.lnrMain, com.norvirex.norvirex.R.drawable.border_background_14b393);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
            holder.setTextColor(R.id.tvNote, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
        } else {
            holder.setBackgroundRes(R.id.lnrMain, com.norvirex.norvirex.R.drawable.border_background_e7e8ea);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.pie_text));
            holder.setTextColor(R.id.tvNote, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.pie_text));
        }
    }
}
