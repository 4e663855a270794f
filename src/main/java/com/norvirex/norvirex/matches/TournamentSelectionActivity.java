/*
 * Shows the passed tournaments in a RecyclerView and closes as soon as the user taps a row, taps
 * skip or goes back. The tournaments field is the list object the adapter renders, so it is filled
 * from the intent before the adapter is built and is never replaced. A row tap first marks the row
 * selected in the adapter, then returnTournament sets RESULT_OK with that row's id and closes the
 * screen. Back and the toolbar up arrow both end in onBackPressed, which sets RESULT_CANCELED with
 * no data.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a tournament scorer choose the tournament a new team belongs to. Receives the scorer's
 * tournaments under "tournaments" and returns the chosen id as "tournament_id". Skip returns 0,
 * which the callers treat as "no tournament".
 */
public class TournamentSelectionActivity extends MultiLingualBaseActivity {

    /**
     * Starts empty, so a missing extra shows an empty list instead of failing.
     */
    public ArrayList<TournamentModel> tournaments = new ArrayList<>();
    public TournamentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.m2_title_select_tournament));

        // getParcelableArrayListExtra gives null when the extra is absent; copying into the
        // existing field keeps it the one list the adapter will hold.
        ArrayList<TournamentModel> list = getIntent().getParcelableArrayListExtra("tournaments");
        if (list != null) {
            tournaments.addAll(list);
        }
        RecyclerView recyclerView = findViewById(R.id.recycle_tournament);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so changes to tournaments show after a notify
        // call.
        adapter = new TournamentAdapter(R.layout.raw_tournament_selection, tournaments);
        recyclerView.setAdapter(adapter);
        // The click listener is attached to the RecyclerView as a touch listener, not set on the
        // adapter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                // Drops a position outside the current data, such as -1 from a row that is being
                // removed, since getItem below would have no row to read.
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                // Marks the row before the result is returned; the screen finishes right after, so
                // the highlight only shows until then.
                adapter.select(position);
                returnTournament(adapter.getItem(position).getTournamentId());
            }
        });
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is still RESULT_OK, so the caller gets a choice with id 0, not a
                // cancel.
                returnTournament(0);
            }
        });
    }

    /**
     * Shared exit for a row pick and skip; setResult must come before finish() for the caller to
     * receive the data.
     */
    public final void returnTournament(int tournamentId) {
        Intent data = new Intent();
        data.putExtra("tournament_id", tournamentId);
        setResult(Activity.RESULT_OK, data);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it cancels the same way as the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // No intent data goes back here, unlike skip, which returns RESULT_OK with id 0.
        setResult(Activity.RESULT_CANCELED);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    /**
     * Tournament rows with logo, name and city; the selected row is highlighted.
     */
    public static class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
        /**
         * Adapter position of the highlighted row, -1 for none; only select changes it.
         */
        public int selectedPos = -1;

        public TournamentAdapter(int layoutResId, List<TournamentModel> data) {
            super(layoutResId, data);
        }

        /**
         * Redraws every row because the row selected before must also lose its highlight.
         */
        public void select(int position) {
            selectedPos = position;
            notifyDataSetChanged();
        }

        /**
         * Returns null when nothing is selected or the stored position is past the end of the
         * data, e.g. selectedPos -1, or 5 with only 3 rows.
         */
        public TournamentModel getSelected() {
            return selectedPos >= 0 && selectedPos < getData().size() ? getData().get(selectedPos) : null;
        }

        @Override
        protected void convert(BaseViewHolder helper, TournamentModel item) {
            helper.setText(R.id.tvName, item.getName());
            helper.setText(R.id.tvDetail, item.getCityName());
            // A row without a logo gets the placeholder drawable instead of a URL load.
            if (Utils.isEmptyString(item.getLogo())) {
                helper.setImageResource(R.id.ivLogo, R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(mContext, item.getLogo(), (ImageView) helper.getView(R.id.ivLogo),
                        true, true, -1, false, null, "s", "tournament_logo/");
            }
            // Each bind compares its own adapter position with selectedPos, which is why select
            // must refresh all rows.
            boolean selected = helper.getAdapterPosition() == selectedPos;
            // The flag sets visibility: the tick is shown on the selected row and gone on every
            // other row, and the card turns green only for that row.
            helper.setGone(R.id.ivTick, selected);
            ((CardView) helper.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext,
                    selected ? R.color.green_background_color : R.color.white));
        }
    }
}
