/*
 * Builds a list of title and value rows from a tournament or association detail JSON, with one row
 * per known key that has a usable value plus one row for the date range. setData always stores its
 * arguments but renders only when the row container exists. onCreateView replays the stored data,
 * so a call made before the view exists, or a view recreated later, still shows the last data.
 * Values are rendered as HTML with clickable links.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "About us" tab of a tournament or an association: the description and contact details from the
 * detail JSON, as title / value rows. With nothing to show, the blank-state text passed to setData
 * is shown. Data that arrives before the view exists is kept and shown once it is created.
 */
public class TournamentAboutUsFragment extends Fragment {
    /**
     * Null until onCreateView; while null, setData only stores its arguments.
     */
    private LinearLayout rows;
    private TextView emptyView;
    /**
     * The latest arguments to setData, kept for replay in onCreateView.
     */
    private JSONObject pendingData;
    private String pendingBlankText;

    /**
     * KEYS and TITLES are parallel arrays: index i of one pairs with index i of the other, so both
     * must keep the same length and order. description and about_us share one title, so a detail
     * with both shows two rows with the same title.
     */
    private static final String[] KEYS = {"description", "about_us", "organizer_name", "category_name", "city_name", "grounds", "ball_type", "zone", "email", "website"};
    private static final int[] TITLES = {R.string.t2_about_description, R.string.t2_about_description, R.string.t2_about_organizer, R.string.t2_about_category,
            R.string.t2_about_city, R.string.t2_about_grounds, R.string.t2_about_ball_type, R.string.about_zone, R.string.t2_about_email, R.string.t2_about_website};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_about, container, false);
        rows = view.findViewById(R.id.lnrAboutRows);
        emptyView = view.findViewById(R.id.tvAboutEmpty);
        // Replays data that arrived before the view existed, or that was shown in a previous view
        // of this fragment.
        if (pendingData != null || pendingBlankText != null) {
            setData(pendingData, pendingBlankText);
        }
        return view;
    }

    public void setData(JSONObject detail, String blankStateText) {
        pendingData = detail;
        pendingBlankText = blankStateText;
        if (rows == null) {
            return;
        }
        // Clearing first makes a repeated setData replace the rows rather than append to them.
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(rows.getContext());
        int count = 0;
        if (detail != null) {
            String fromDate = detail.optString("from_date");
            String toDate = detail.optString("to_date");
            for (int i = 0; i < KEYS.length; i++) {
                String value = detail.optString(KEYS[i]);
                // optString gives an empty string for a missing key and the text "null" for a JSON
                // null, and both are skipped without counting as a row.
                if (Utils.isEmptyString(value) || "null".equalsIgnoreCase(value)) {
                    continue;
                }
                if ("grounds".equals(KEYS[i])) {
                    // The grounds value is JSON array text, so it is turned into a list of names
                    // before display.
                    value = groundNames(value);
                }
                addRow(inflater, getString(TITLES[i]), value);
                count++;
            }
            // The date row needs from_date; a to_date without a from_date adds nothing. Each date
            // is reformatted from the "yyyy-MM-dd'T'HH:mm:ss" pattern to "dd MMM, yyyy", and both
            // dates are joined with " - ".
            if (!Utils.isEmptyString(fromDate) && !"null".equalsIgnoreCase(fromDate)) {
                fromDate = Utils.changeDateformate(fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
                if (!Utils.isEmptyString(toDate) && !"null".equalsIgnoreCase(toDate)) {
                    fromDate += " - " + Utils.changeDateformate(toDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
                }
                addRow(inflater, getString(R.string.t2_about_dates), fromDate);
                count++;
            }
        }
        // With no rows the empty view shows, and its text is replaced only when blankStateText is
        // non-empty; otherwise the layout's own text stays.
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (!Utils.isEmptyString(blankStateText)) {
                emptyView.setText(blankStateText);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** The grounds come as a JSON array of {"ground_name": ..}; they are shown as "A, B". */
    private static String groundNames(String grounds) {
        try {
            // For example, [{"ground_name":"A"},{"ground_name":"B"}] gives "A, B", and an entry
            // that is not an object is used as its plain string.
            JSONArray array = new JSONArray(grounds);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(array.optJSONObject(i) != null ? array.optJSONObject(i).optString("ground_name") : array.optString(i));
            }
            return names.toString();
        } catch (JSONException e) {
            // Text that is not a JSON array is shown unchanged.
            return grounds;
        }
    }

    private void addRow(LayoutInflater inflater, String title, String value) {
        View row = inflater.inflate(R.layout.raw_about_row, rows, false);
        ((TextView) row.findViewById(R.id.tvAboutTitle)).setText(title);
        TextView tvValue = row.findViewById(R.id.tvAboutValue);
        // The value is parsed as HTML, and LinkMovementMethod makes any links in it clickable.
        tvValue.setText(Html.fromHtml(value));
        tvValue.setMovementMethod(LinkMovementMethod.getInstance());
        rows.addView(row);
    }
}
