/*
 * Binds each quiz answer to a card row and gives it one of three looks: green with a tick, red
 * with a cross, or plain white. In answering mode, only the row whose layout position equals
 * selectedPos is highlighted, and onQuestionSelect moves that highlight by redrawing the list. In
 * read mode, each answer's own correct and answered flags choose the look, and selectedPos plays
 * no part. Each style helper sets the card colour, elevation and icon visibility, so a recycled
 * row never keeps its previous look.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class QuizAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {

    public Context context;
    public List<QuizAnswer> answers;
    /**
     * -1 means nothing is chosen yet; it matches no layout position, so every row starts
     * unselected.
     */
    public int selectedPos = -1;
    public QuizAnswer selectedAnswer;
    /**
     * When true, convert styles rows from each answer's flags instead of from selectedPos.
     */
    public boolean isReadMode;

    public QuizAnswersAdapter(Context context, List<QuizAnswer> answers) {
        super(R.layout.raw_quiz_answer, answers);
        this.answers = answers;
        this.context = context;
    }

    /**
     * The tick and badge are hidden here, so their images don't need resetting; elevation is 4,
     * against 10 in the highlighted styles.
     */
    public final void styleUnselected(View view) {
        CardView cardView = view.findViewById(R.id.card_view);

        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    public final void styleSelected(View view) {
        CardView cardView = view.findViewById(R.id.card_view);

        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.imgSelected)).setImageResource(R.drawable.ic_round_tick_selected_white);
        ((CircleImageView) view.findViewById(R.id.cvSelectedBackground)).setImageResource(R.color.white);
        cardView.setCardElevation(10);
    }

    /**
     * Besides the red card, this swaps the tick icon and badge for the cross and red fill.
     * styleSelected puts the tick and white badge back when the view is recycled.
     */
    public final void styleWrong(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));

        ImageView imgSelected = view.findViewById(R.id.imgSelected);
        imgSelected.setVisibility(View.VISIBLE);
        imgSelected.setImageResource(R.drawable.close_tick);
        CircleImageView cvSelectedBackground = view.findViewById(R.id.cvSelectedBackground);
        cvSelectedBackground.setVisibility(View.VISIBLE);
        cvSelectedBackground.setImageResource(R.color.red_link);
        cardView.setCardElevation(10);
    }

    /**
     * Redraws the whole list instead of only the two rows that changed, so both the old and the
     * new highlight update; the chosen answer is kept for callers to read.
     */
    public void onQuestionSelect(int position, QuizAnswer data) {
        selectedPos = position;
        notifyDataSetChanged();
        this.selectedAnswer = data;
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer item) {
        helper.setText(R.id.tvAnswer, item.getAnswer());
        // The row label is derived from the row's layout position, not from the answer data.
        helper.setText(R.id.tvLater, Utils.getAnswerLater(helper.getLayoutPosition()));

        // In read mode, a row that is neither correct nor answered is styled as unselected.
        if (isReadMode) {
            // A correct answer shows green whether or not it was picked, so a wrong pick shows its
            // own red row alongside the green correct one.
            if (item.getIsCorrect() == 1) {
                styleSelected(helper.convertView);
            } else {
                if (item.getIsAnswered() == 1) {
                    styleWrong(helper.convertView);
                } else {
                    styleUnselected(helper.convertView);
                }
            }
        } else {
            if (selectedPos == helper.getLayoutPosition()) {
                styleSelected(helper.convertView);
            } else {
                styleUnselected(helper.convertView);
            }
        }
    }

}
