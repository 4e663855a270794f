package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * "Matches around you" cards of the feed: the feed item carries its matches as a JSON array text
 * (matches_list), shown with the standard match card; a tap opens the match's scoreboard.
 */
public class DashboardMatchAdapter extends MyMatchesAdapter {

    private final Context context;
    private OnItemClickListener clickListener;

    public DashboardMatchAdapter(Context context, String matchesJson) {
        super(context, parseMatches(matchesJson), false, null);
        this.context = context;
    }

    /** The matches of the JSON array text; an empty list for null or malformed text. */
    static ArrayList<MultipleMatchItem> parseMatches(String matchesJson) {
        ArrayList<MultipleMatchItem> matches = new ArrayList<>();
        if (Utils.isEmptyString(matchesJson)) {
            return matches;
        }
        try {
            JSONArray array = new JSONArray(matchesJson);
            for (int i = 0; i < array.length(); i++) {
                matches.add(new MultipleMatchItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.e("matches_list is not a JSON array: " + e.getMessage());
        }
        return matches;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (clickListener != null) {
            recyclerView.removeOnItemTouchListener(clickListener);
        }
        clickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= getData().size()) {
                    return;
                }
                MultipleMatchItem match = getData().get(position);
                Intent intent = new Intent(context, ScoreBoardActivity.class);
                intent.putExtra("match_id", match.getMatchId());
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                context.startActivity(intent);
                if (context instanceof android.app.Activity) {
                    Utils.activityChangeAnimationSlide((android.app.Activity) context, true);
                }
            }
        };
        recyclerView.addOnItemTouchListener(clickListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (clickListener != null) {
            recyclerView.removeOnItemTouchListener(clickListener);
            clickListener = null;
        }
    }
}
