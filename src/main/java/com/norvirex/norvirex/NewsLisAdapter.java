/*
 * Fills each news row of a BaseQuickAdapter list from one NewsFeed.News. convert sets the title,
 * description, a "city · date" line and the image, hiding parts whose data is empty. Dates go
 * through formatDate, which tries the server patterns in order and falls back to the raw text. The
 * share icon is shown and registered for child clicks only when the adapter was built with
 * showShare; the tap itself is handled by whoever listens to the adapter's child clicks.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.NewsFeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * News list rows: image, title, text, "city · date" and, when {@code showShare} is set, a share
 * button (child click on imgShare; the share card is the row's lnrShare).
 */
public class NewsLisAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {

    /**
     * Tried in this order by formatDate; the first pattern that parses wins.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    public final Context context;
    public final boolean showShare;

    public NewsLisAdapter(Context context, int layoutResId, List<NewsFeed.News> data, boolean showShare) {
        super(layoutResId, data);
        this.context = context;
        this.showShare = showShare;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsFeed.News news) {
        holder.setText(R.id.tvNewsTitle, news.getTitle());
        holder.setText(R.id.tvNewsDescription, news.getDescription());
        // setGone's flag is the visible state: true shows the view and false removes it from the
        // layout, so an empty description collapses its view.
        holder.setGone(R.id.tvNewsDescription, !Utils.isEmptyString(news.getDescription()));

        // An empty city falls back to the international label, so the line never shows a date
        // alone.
        String city = Utils.isEmptyString(news.getCityName()) ? context.getString(R.string.international) : news.getCityName();
        String date = formatDate(news.getCreatedDate());
        // Example: city "Delhi" and date "12 Mar 2024" give "Delhi · 12 Mar 2024"; an empty date
        // leaves only the city.
        holder.setText(R.id.tvNewsCityDate, Utils.isEmptyString(date) ? city : city + " · " + date);

        ImageView image = holder.getView(R.id.ivNewsImage);
        if (Utils.isEmptyString(news.getMediaUrl())) {
            holder.setGone(R.id.ivNewsImage, false);
        } else {
            holder.setGone(R.id.ivNewsImage, true);
            // The folder argument depends only on whether the URL already contains
            // newsfeed_content/; every other URL gets news_media/.
            String folder = news.getMediaUrl().contains("newsfeed_content/") ? "newsfeed_content/" : "news_media/";
            Utils.setImageFromUrl(context, news.getMediaUrl(), image, true, true, -1, false, null, "l", folder);
        }

        holder.setGone(R.id.imgShare, showShare);
        if (showShare) {
            // Registers imgShare for child clicks, so the adapter's item-child-click listener
            // receives the tap.
            holder.addOnClickListener(R.id.imgShare);
        }
    }

    /** The server date as "12 Mar 2024"; the raw text when it has another form. */
    private static String formatDate(String raw) {
        // A null or empty raw date gives an empty string, which convert treats as no date.
        if (Utils.isEmptyString(raw)) {
            return "";
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                // A new format per attempt keeps nothing mutable shared between calls. parse reads
                // from the start and ignores leftover text, so "2024-03-12T10:05:00Z" matches the
                // first pattern, while "2024-03-12" fails the first two and matches the third.
                Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(raw);
                if (date != null) {
                    // Parsing always uses English, but the output month name follows the device's
                    // default locale.
                    return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
                }
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        // No pattern matched, so the server text is shown unchanged.
        return raw;
    }
}
