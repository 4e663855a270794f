/*
 * Adapter for the poll result list: each row shows an answer, its percentage text, and a progress
 * bar that animates from 0 to that percentage over one second. Rows for the user's chosen answer
 * (isAnswered == 1) get span-styled text at the sp_16 dimension size, and other rows go back to a
 * text size cached from the first bound row. Because rows are recycled, convert sets both the text
 * and the size in each branch.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.ProgressBarAnimation;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class PollAnswersResultAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public List<QuizAnswer> answers;
    public Context context;
    /**
     * 0 means not yet read. It is filled on the first bind and is later used to restore rows that
     * were enlarged before being recycled.
     */
    private float answerTextSize;

    public PollAnswersResultAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_poll_answer, data);
        answers = data;
        this.context = context;
    }

    public final void animateProgress(ProgressBar pbProgress, int percent) {
        // The animation always starts at 0.0, so each rebind while scrolling replays the fill from
        // empty.
        ProgressBarAnimation anim = new ProgressBarAnimation(pbProgress, 0.0F, percent);
        anim.setDuration(1000L);
        pbProgress.startAnimation(anim);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final QuizAnswer answer) {
        viewHolder.setText(R.id.tvAnswer, answer.getAnswer());
        viewHolder.setText(R.id.tvPercent, answer.getPercentage() + "%");

        ProgressBar progressBar = viewHolder.getView(com.razorpay.R.id.progressBar);
        // An empty percentage animates to 0. Otherwise Integer.parseInt needs a whole number: "40"
        // fills to 40, while "40.5" throws NumberFormatException.
        animateProgress(progressBar, Utils.isEmptyString(answer.getPercentage()) ? 0 : Integer.parseInt(answer.getPercentage()));
        // Read in pixels before this method changes any row's size, so it holds the layout's own
        // size for tvAnswer.
        if (answerTextSize == 0) {
            answerTextSize = ((TextView) viewHolder.getView(R.id.tvAnswer)).getTextSize();
        }
        if (answer.getIsAnswered() == 1) {
            // The span call is given the answer text twice, as both the full text and the part to
            // style.
            viewHolder.setText(R.id.tvAnswer, Utils.getSpanTextSingle(context, answer.getAnswer(), answer.getAnswer()));
            ((TextView) viewHolder.getView(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        } else {
            // Resetting the text and size is needed because a recycled view may still carry the
            // chosen-answer style from an earlier row.
            viewHolder.setText(R.id.tvAnswer, answer.getAnswer());
            ((TextView) viewHolder.getView(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, answerTextSize);
        }
    }

    public void onQuestionSelect(int pos, QuizAnswer answer) {

    }
}
