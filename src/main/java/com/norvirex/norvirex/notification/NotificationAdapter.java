/*
 * Binds notification sections to a sectioned list: header rows show the section's header text, and
 * item rows show a NotificationModel's message, age, photo and read state. Each row's message is
 * built in stages. For ADMIN_NEWSFEED items a quiz or poll prefix is added. The "((time))"
 * placeholder is then replaced with a formatted time. Finally the text is shown either with the
 * link text bold and green (and the time bold and black) or rendered as HTML. removeItem drops a
 * row by position and animates its removal.
 */
package com.norvirex.norvirex.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.norvirex.model.NotificationSection;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NotificationAdapter extends BaseSectionQuickAdapter<NotificationSection, BaseViewHolder> {

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     * @param data             The notification sections
     */
    public NotificationAdapter(int layoutResId, int sectionHeadResId, List<NotificationSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, NotificationSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, final NotificationSection item) {
        // Item rows carry their model in the section's t field.
        final NotificationModel notification = item.t;

        // This plain text is replaced later in this method by the spannable or HTML version.
        helper.setText(R.id.tvMag, notification.getNotificationMsg().trim());
        helper.setText(R.id.tvAgo, notification.getAgo());

        // getNotificationMsg must be non-null, since trim is called on it.
        String text = notification.getNotificationMsg().trim();
        String highLightText = notification.getLinkText();

        com.norvirex.android.view.TextView tvMessage = ((com.norvirex.android.view.TextView) helper.getView(R.id.tvMag));
        String strTime = notification.getTime();

        if (notification.getType() != null) {
            // For ADMIN_NEWSFEED items getLinkText must be non-null.
            boolean isQuizLayout = notification.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && notification.getLinkText().equalsIgnoreCase("quiz");
            boolean isPollLayout = notification.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && notification.getLinkText().equalsIgnoreCase("poll");
            if (isQuizLayout) {
                text = mContext.getString(R.string.quiz_title) + " " + text;
            } else if (isPollLayout) {
                text = mContext.getString(R.string.poll_title) + " " + text;
            }
        }

        // Every occurrence of "((time))" is replaced. The stored time is parsed as
        // yyyy-MM-dd'T'HH:mm:ss and shown as "dd MMM, hh:mm a".
        if (!Utils.isEmptyString(strTime) && text.contains("((time))")) {
            strTime = Utils.changeDateformate(strTime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd MMM, hh:mm a");
            Logger.d("TIME " + strTime);
            text = text.replace("((time))", strTime);
        }

        // Only the first occurrence is styled. For "Join the quiz now" with link text "quiz", idx
        // is 9 and the span covers indexes 9 to 13.
        if (!Utils.isEmptyString(highLightText) && text.contains(highLightText)) {
            int idx = text.indexOf(highLightText);
            Logger.d("POS " + helper.getLayoutPosition() + "   " + highLightText + " INDEXT " + text.indexOf(highLightText) + "  LAST INDEX " + text.lastIndexOf(highLightText));
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_background_color));
            spannableString.setSpan(foregroundColorSpan, idx, idx + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + highLightText.length(), 0);

            // strTime holds the formatted value only if the placeholder was replaced; otherwise
            // the raw timestamp is searched for and is usually not found.
            if (!Utils.isEmptyString(strTime) && text.contains(strTime)) {
                idx = text.indexOf(strTime);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_text)), idx, idx + strTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + strTime.length(), 0);
            }

            tvMessage.setText(spannableString, TextView.BufferType.SPANNABLE);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // HTML markup is only interpreted on this path; the spannable path shows the text
            // literally.
            tvMessage.setText(Html.fromHtml(text));
        }

        ImageView imageView = helper.getView(R.id.imgPlayer);
        // An empty photo loads the default player image, while a real photo is loaded with -1
        // passed as the placeholder.
        if (Utils.isEmptyString(notification.getPhoto())) {
            Utils.setImageFromUrl(mContext, "", imageView, true, true, R.drawable.default_player, false, null, "", "");
        } else {
            Utils.setImageFromUrl(mContext, notification.getPhoto(), imageView, true, true, -1, false, null, "", "");
        }

        helper.addOnClickListener(R.id.imgPlayer);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full image with whatever photo value the row has, including an empty
                // one.
                Utils.showFullImage(mContext, notification.getPhoto());
            }
        });

        CardView cardView = helper.getView(R.id.card_view);
        // getStatus must be non-null; "UNREAD" is matched ignoring case.
        if (notification.getStatus().equalsIgnoreCase("UNREAD")) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.unread_notification));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /***
     * Remove notification from arraylist
     * @param position item position
     */
    public void removeItem(int position) {
        // Positions at or beyond the list size are ignored, so a stale swipe position does
        // nothing.
        if (getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
