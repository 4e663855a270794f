/*
 * Adapter for the selectable answer list: each row shows an answer's text and a radio icon. The
 * icon is active only on the row whose adapter position equals selectedPos. onQuestionSelect
 * stores the new position and rebinds every row, which clears the marker from the previous choice.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class PollAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is marked until onQuestionSelect is called.
     */
    public int selectedPos = -1;
    public List<QuizAnswer> answers;
    public Context context;
    public boolean isReadMode;

    public PollAnswersAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_filter_radio_new, data);
        answers = data;
        this.context = context;
    }

    public void onQuestionSelect(int pos) {
        selectedPos = pos;
        // A full rebind is needed because the old and the new selected rows both change their
        // icon.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final QuizAnswer answer) {
        viewHolder.setText(R.id.txt_filter_title, answer.getAnswer());

        // Selection follows the row index, not the answer, so replacing the data without resetting
        // selectedPos leaves the marker at the same index.
        if (selectedPos == viewHolder.getAdapterPosition()) {
            viewHolder.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_active);
        } else {
            viewHolder.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_inactive);
        }
    }
}
