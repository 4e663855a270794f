/*
 * Binds each match note into its row as HTML, with the note title hidden. HtmlTagHandler is passed
 * to the parser for the tags it does not render by itself.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.view.HtmlTagHandler;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ScorerNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {
    public List<MatchNotesModel> notes;
    public Activity activity;


    public ScorerNotesAdapter(int custom_inningwise_list_inning_row, List<MatchNotesModel> arrayList, Activity activity) {
        super(custom_inningwise_list_inning_row, arrayList);
        this.notes = arrayList;
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, MatchNotesModel model) {

        viewHolder.setGone(R.id.tvNoteTitle,false);
        Logger.d("NOTE "+model.getMatchNote());
        TextView tvMatchNote = viewHolder.getView(R.id.tvNote);


        // The overload that takes a flags argument exists only from API 24, so older devices use
        // the form without flags; both pass the same tag handler.
        if(Build.VERSION.SDK_INT >= 24){
            // for Android version >= 24
            tvMatchNote.setText(Html.fromHtml(model.getMatchNote(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler()));
        }else{
            // for Android version < 24
            tvMatchNote.setText(Html.fromHtml(model.getMatchNote(), null, new HtmlTagHandler()));
        }

    }
}
