/*
 * Renders a list of question and answer rows in which tapping a row's header shows or hides its
 * answer with a height animation. The expanded array holds one flag per adapter position. It is
 * sized once from the list given to the constructor. convert reads it to restore each recycled row
 * without animation, and the header's click listener writes it before calling expand or collapse.
 * Both animations change the answer view's layout height every frame, at a speed of 1dp per
 * millisecond, and leave it at WRAP_CONTENT when they finish.
 */
package com.norvirex.norvirex.faq;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FaqsQueAnsModel;

import java.util.List;

public class LiveStreamFAQsAdapter extends BaseQuickAdapter<FaqsQueAnsModel, BaseViewHolder> {
    /**
     * Indexed by layout position; true means that row's answer is open, and convert reads it again
     * whenever the row is rebound.
     */
    public boolean[] expanded;

    public LiveStreamFAQsAdapter(List<FaqsQueAnsModel> faqs) {
        super(R.layout.raw_stream_que_ans, faqs);
        this.expanded = new boolean[faqs.size()]; // default all set to false
    }

    /**
     * function to collapse the view
     */
    public void collapse(final View view) {
        // The starting point is the height from the last measure pass, so the view must already be
        // laid out for the collapse to be visible.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                // The height shrinks linearly. With initialHeight 300 and interpolatedTime 0.5 it
                // is 300 - 150 = 150. At the end the view is hidden and its height goes back to
                // WRAP_CONTENT, so a later expand measures its natural size.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change on every frame, not
                // just its drawing.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        // With 300 px at density 2.0 the duration set above is 150 ms; a height of 0 gives a
        // zero-length animation.
        view.startAnimation(a);
    }

    /**
     * function to expand the view
     */
    public void expand(final View view) {
        // Measures at the width the parent gives it, with unbounded height, to learn the full
        // target height before the view is shown.
        View parent = (View) view.getParent();
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The view is made visible at 1 px before it starts to grow, so it does not flash at full
        // height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows linearly: target 200 at time 0.25 gives 50. The final frame
                // switches to WRAP_CONTENT so that later content changes can resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        // With a target of 200 px at density 2.0 the duration is 100 ms.
        view.startAnimation(a);
    }

    @Override
    public void convert(BaseViewHolder helper, FaqsQueAnsModel model) {
        // Both colours are reset to white first because a recycled row may still carry the
        // highlight colour from an earlier expanded item.
        helper.setTextColor(R.id.tvQue, ContextCompat.getColor(mContext, R.color.white));
        helper.setTextColor(R.id.tvAns, ContextCompat.getColor(mContext, R.color.white));
        helper.setText(R.id.tvQue, model.getQue());
        helper.setText(R.id.tvAns, Html.fromHtml(model.getAns()));
        LinearLayout header = (LinearLayout) helper.getView(com.norvirex.andhra.R.id.layHeader);
        final TextView answerTextView = (TextView) helper.getView(R.id.tvAns);

        // The stored flag restores the state without animation, so scrolling back to a row shows
        // it as the user left it.
        if (expanded[helper.getLayoutPosition()]) {
            answerTextView.setVisibility(View.VISIBLE);
            helper.setImageResource(com.norvirex.andhra.R.id.ivArrow, R.drawable.ic_up_arrow_white);
            helper.setTextColor(R.id.tvQue, ContextCompat.getColor(mContext, R.color.win_team));
        } else {
            answerTextView.setVisibility(View.GONE);
            helper.setImageResource(com.norvirex.andhra.R.id.ivArrow, R.drawable.ic_down_arrow_white);
        }

        // The toggle depends on the answer's current visibility rather than the array. The flag is
        // written at the layout position the row has when it is clicked.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerTextView.getVisibility() == View.VISIBLE) {
                    helper.setImageResource(com.norvirex.andhra.R.id.ivArrow, R.drawable.ic_down_arrow_white);
                    helper.setTextColor(R.id.tvQue, ContextCompat.getColor(mContext, R.color.white));
                    expanded[helper.getLayoutPosition()] = false;
                    collapse(answerTextView);
                } else {
                    helper.setImageResource(com.norvirex.andhra.R.id.ivArrow, R.drawable.ic_up_arrow_white);
                    helper.setTextColor(R.id.tvQue, ContextCompat.getColor(mContext, R.color.win_team));

                    expanded[helper.getLayoutPosition()] = true;
                    expand(answerTextView);
                }
            }
        });
    }
}
