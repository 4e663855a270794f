/*
 * Draws each ball as a round card, colouring it by the ball's type and filling a main label plus a
 * small extra label. Run, four and six balls show their text on white, ball_four or ball_six
 * cards. Wickets combine any extra runs and extra kind into a short suffix, and extras split their
 * text at a comma into main and extra parts. The small flag shrinks every card and, in that mode,
 * sets the extra label's visibility from whether it has text; addGridButtons swaps the whole list.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallTypeText;

import java.util.List;

public class ScoreCardGridButtonAdapter extends BaseQuickAdapter<BallTypeText, BaseViewHolder> {
  /**
   * Same list as the base adapter's data; it is replaced only by addGridButtons.
   */
  public List<BallTypeText> buttons;
  /**
   * Used only for dp-to-pixel conversion; colours come from the base adapter's inherited mContext.
   */
  public Context context;
  public boolean small;

  public ScoreCardGridButtonAdapter(Context context, int layoutResId, List<BallTypeText> items,
      boolean small) {
    super(layoutResId, items);
    this.context = context;
    this.buttons = items;
    this.small = small;
  }

  /**
   * This replaces both the buttons field and the base adapter's list, and redraws.
   */
  public void addGridButtons(List<BallTypeText> buttons1) {
    this.buttons = buttons1;
    setNewData(buttons1);
  }

  @Override public void convert(BaseViewHolder baseViewHolder, BallTypeText o) {
    final CardView card = baseViewHolder.getView(R.id.card);
    CircleImageView circleImageView = baseViewHolder.getView(R.id.ivBackground);
    // The card is sized square with a corner radius of half its width, so it draws as a circle:
    // 30dp in small mode, 45dp otherwise.
    if (small) {
      card.getLayoutParams().width = com.norvirex.android.util.Utils.convertDp2Pixels(context, 30);
      card.getLayoutParams().height = com.norvirex.android.util.Utils.convertDp2Pixels(context, 30);
      card.setRadius(card.getLayoutParams().width / 2);
    } else {
      card.getLayoutParams().width = com.norvirex.android.util.Utils.convertDp2Pixels(context, 45);
      card.getLayoutParams().height = com.norvirex.android.util.Utils.convertDp2Pixels(context, 45);
      card.setRadius(card.getLayoutParams().width / 2);
    }

    // The type must be non-null, since equalsIgnoreCase is called on it. A type matching none of
    // the five branches leaves colours and labels as the recycled view last had them.
    if (o.getType().equalsIgnoreCase("run")) {
      card.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
      circleImageView.setColorFilter(mContext.getResources().getColor(R.color.white));
      baseViewHolder.setTextColor(R.id.scoredcard_item_text_view,
          mContext.getResources().getColor(R.color.black));
      baseViewHolder.setGone(R.id.ivBackground, true);
      baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText());
      // The extra label is blanked because rows are recycled, and a previous wicket or extra could
      // have left text in it.
      baseViewHolder.setText(R.id.tvExtra, "");
    } else if (o.getType().equalsIgnoreCase("four")) {
      card.setCardBackgroundColor(mContext.getResources().getColor(R.color.ball_four));
      circleImageView.setColorFilter(mContext.getResources().getColor(R.color.ball_four));
      baseViewHolder.setTextColor(R.id.scoredcard_item_text_view,
          mContext.getResources().getColor(R.color.black));
      baseViewHolder.setGone(R.id.ivBackground, true);
      baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText());
      baseViewHolder.setText(R.id.tvExtra, "");
    } else if (o.getType().equalsIgnoreCase("six")) {
      card.setCardBackgroundColor(mContext.getResources().getColor(R.color.ball_six));
      circleImageView.setColorFilter(mContext.getResources().getColor(R.color.ball_six));
      baseViewHolder.setTextColor(R.id.scoredcard_item_text_view,
          mContext.getResources().getColor(R.color.black));
      baseViewHolder.setGone(R.id.ivBackground, true);
      baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText());
      baseViewHolder.setText(R.id.tvExtra, "");
    } else if (o.getType().equalsIgnoreCase("wicket")) {
      String extraRun = "";
      // A wicket text of REH gets the indicator colour with black text; any other wicket is
      // red_text with white text.
      if (o.getText() != null && o.getText().equalsIgnoreCase("REH")) {
        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.indicator));
        circleImageView.setColorFilter(mContext.getResources().getColor(R.color.indicator));
        baseViewHolder.setTextColor(R.id.scoredcard_item_text_view, mContext.getResources().getColor(R.color.black));
      } else {
        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.red_text));
        circleImageView.setColorFilter(mContext.getResources().getColor(R.color.red_text));
        baseViewHolder.setTextColor(R.id.scoredcard_item_text_view, mContext.getResources().getColor(R.color.white));
      }
      baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText());
      baseViewHolder.setTextColor(R.id.tvExtra,
          mContext.getResources().getColor(R.color.white));
      baseViewHolder.setGone(R.id.ivBackground, true);
      // Builds the suffix from the extra run count, then the extra kind. For example, run 1 with
      // wide_ball gives "1wd", run 0 with no_ball_bye gives "nb", and run 2 with a null kind gives
      // "2".
      if (o.getExtraRun() == 0 && o.getExtraType() == null) {
        baseViewHolder.setText(R.id.tvExtra, "");
      } else {
        if (o.getExtraRun() != 0) {
          extraRun = String.valueOf(o.getExtraRun());
        }

        if (o.getExtraType() != null) {
          // An extra kind not in this list adds nothing, leaving only the run count.
          if (o.getExtraType().equalsIgnoreCase("wide_ball")
              || o.getExtraType().equalsIgnoreCase("wide_ball_bye")) {
            extraRun = extraRun + "wd";
          } else if (o.getExtraType().equalsIgnoreCase("no_ball")) {
            extraRun = extraRun + "nb";
          } else if (o.getExtraType().equalsIgnoreCase("no_ball_bye")) {
            extraRun = extraRun + "nb";
          } else if (o.getExtraType().equalsIgnoreCase("no_ball_leg_bye")) {
            extraRun = extraRun + "nb";
          } else if (o.getExtraType().equalsIgnoreCase("bye")) {
            extraRun = extraRun + "bye";
          } else if (o.getExtraType().equalsIgnoreCase("leg_bye")) {
            extraRun = extraRun + "lb";
          }
        }

        baseViewHolder.setText(R.id.tvExtra, extraRun);
      }

      // A text holding RN and a comma is split: for "1,RN" with no suffix built above, the extra
      // label becomes "1" and the main label "RN". A suffix already built is kept, and this step
      // requires a non-null text.
      if (o.getText().contains("RN") && o.getText().contains(",")) {
        if (Utils.isEmptyString(extraRun)) {
          extraRun = o.getText().split(",")[0];
        }
        baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText().split(",")[1]);
      }

      // This final write decides what the extra label shows, replacing the writes above with the
      // same or a prefix-derived value.
      baseViewHolder.setText(R.id.tvExtra, extraRun);
    } else if (o.getType().equalsIgnoreCase("extra")) {
      baseViewHolder.setGone(R.id.ivBackground, true);
      // Extra texts must contain a comma, or indexing [1] throws. "1,WD" shows "1" with "WD" in
      // the extra label on a light_cream card, while any other kind, such as "1,NB", uses
      // ball_extra.
      if (o.getText().split(",")[1].equalsIgnoreCase("WD")) {
        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.light_cream));
        circleImageView.setColorFilter(mContext.getResources().getColor(R.color.light_cream));
      } else {
        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.ball_extra));
        circleImageView.setColorFilter(mContext.getResources().getColor(R.color.ball_extra));
      }
      baseViewHolder.setTextColor(R.id.tvExtra, mContext.getResources().getColor(R.color.ball_extra));
      baseViewHolder.setText(R.id.scoredcard_item_text_view, o.getText().split(",")[0]);
      baseViewHolder.setText(R.id.tvExtra, o.getText().split(",")[1]);
    }

    // In small mode the extra label is recoloured black_text, and its visibility is set from
    // whether it holds text, read back after the branches above.
    if (small) {
      baseViewHolder.setTextColor(R.id.tvExtra, mContext.getResources().getColor(R.color.black_text));
      baseViewHolder.setGone(R.id.tvExtra, !Utils.isEmptyString( ((TextView) baseViewHolder.getView(R.id.tvExtra)).getText().toString() ));
    }
  }
}
