/*
 * Binds MatchNotesModel items into rows that show a note title and an HTML-formatted note body.
 * convert sets the title, then renders the note through Html.fromHtml with an HtmlTagHandler for
 * tags Html does not handle itself.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Build;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.view.HtmlTagHandler;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MatchNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {
    public List<MatchNotesModel> notes;
    public Activity activity;

    public MatchNotesAdapter(int layoutResId, List<MatchNotesModel> data, Activity activity) {
        super(layoutResId, data);
        // Keeps the same list the base adapter was given as its data.
        this.notes = data;
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, MatchNotesModel matchNotesModel) {
        holder.setText(R.id.tvNoteTitle, matchNotesModel.getMatchNoteTitle());
        Logger.d("NOTE "+matchNotesModel.getMatchNote());
        com.norvirex.android.view.TextView tvNote = (com.norvirex.android.view.TextView) holder.getView(R.id.tvNote);
        // The flag-taking fromHtml overload exists only from API 24, so older devices use the
        // legacy overload with the same tag handler.
        if(Build.VERSION.SDK_INT >=24) {
            tvNote.setText(Html.fromHtml(matchNotesModel.getMatchNote(), Html.FROM_HTML_MODE_COMPACT, null ,new HtmlTagHandler()));
        } else {
            tvNote.setText(Html.fromHtml(matchNotesModel.getMatchNote(), null , new HtmlTagHandler()));
        }

    }
}
