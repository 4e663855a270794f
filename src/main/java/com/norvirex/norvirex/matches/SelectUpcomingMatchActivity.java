/*
 * Parses the "matchArray" extra into MultipleMatchItem rows, shows them through MyMatchesAdapter
 * and finishes with the tapped row as the result. Back and toolbar up both finish with
 * RESULT_CANCELED and no data.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MultipleMatchItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Shown by the start match form when the two chosen teams already have several upcoming matches.
 * Lists them ("matchArray", a JSON array) and returns the picked one as "match".
 */
public class SelectUpcomingMatchActivity extends MultiLingualBaseActivity {

    /**
     * Filled once in onCreate, before the adapter is built. The click handler indexes into this
     * same list, so its order is the order on screen.
     */
    public ArrayList<MultipleMatchItem> matches = new ArrayList<>();
    public MyMatchesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upcoming_match);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.m2_title_select_upcoming_match));

        try {
            // A missing extra or malformed JSON lands in the catch below. Rows parsed before the
            // failing element stay in the list, so the screen shows a partial or empty list
            // instead of closing.
            JSONArray array = new JSONArray(getIntent().getStringExtra("matchArray"));
            for (int i = 0; i < array.length(); i++) {
                matches.add(new MultipleMatchItem(array.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.rvMatches);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is handed to the adapter as it is. The false flag and the null last argument go
        // straight to MyMatchesAdapter.
        adapter = new MyMatchesAdapter(this, matches, false, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                // Drops a position that does not map to a row, such as -1, so a stray tap cannot
                // throw IndexOutOfBoundsException.
                if (position < 0 || position >= matches.size()) {
                    return;
                }
                Intent data = new Intent();
                // The cast needs MultipleMatchItem to implement Serializable at run time. The
                // caller reads the picked item back from the "match" extra.
                data.putExtra("match", (java.io.Serializable) matches.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
                Utils.activityChangeAnimationSlide(SelectUpcomingMatchActivity.this, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED explicitly so the caller can tell a dismissal from a pick, which
        // always comes with RESULT_OK and data.
        setResult(Activity.RESULT_CANCELED);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
