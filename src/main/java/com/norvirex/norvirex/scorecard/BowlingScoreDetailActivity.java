/*
 * Full-screen bowling table for one team, built from a JSON array passed in the intent. onCreate
 * reads the JSON and the team name, prepares the list and a header row, and calls
 * loadBowlingDetails only when the JSON is non-empty. loadBowlingDetails turns each array element
 * into an InningBowlingDetail, works out the economy, and installs a new BowlingDetailAdapter with
 * the header. The close icon goes back the same way the system back action does.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenCaptureActivity;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BowlingScoreDetailActivity extends ScreenCaptureActivity {
    @BindView(com.norvirex.andhra.R.id.rvMatches)
    RecyclerView recyclerBowling;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.img_close)
    AppCompatImageView img_close;
    @BindView(R.id.txt_title)
    TextView txt_title;
    /**
     * JSON text of the bowlers' array, taken from the "bowling_jason" extra.
     */
    public String bowlingJson = "";
    public ArrayList<InningBowlingDetail> bowlingDetails;
    public BowlingDetailAdapter adapter;
    public String teamName = "";
    /**
     * Inflated from the same row layout as the data rows and tinted with the header color; it
     * serves as the table header.
     */
    public View headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bowling_detail_screen);
        ButterKnife.bind(this);
        bowlingJson = getIntent().getStringExtra("bowling_jason");
        teamName = getIntent().getStringExtra("team_name");
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getContext()));
        headerView = getLayoutInflater().inflate(R.layout.raw_bowling_land, null);
        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
        txt_title.setText(teamName);
        // With no JSON the list never gets an adapter, so the screen shows no rows.
        if (!Utils.isEmptyString(bowlingJson)) {
            loadBowlingDetails(bowlingJson);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Malformed JSON leaves jArray null, and nothing is shown. An element that is not an object is
     * skipped and the rest still load. Missing keys fall back to 0 from optInt and to an empty
     * string from optString. Calling this again replaces both the list and the adapter.
     */
    public final void loadBowlingDetails(String json) {
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jArray != null) {
            bowlingDetails = new ArrayList<>();
            InningBowlingDetail inningBowlingDetail;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObj;
                try {
                    jsonObj = jArray.getJSONObject(i);
                    inningBowlingDetail = new InningBowlingDetail();
                    inningBowlingDetail.setPlyearId(jsonObj.optInt("player_id"));
                    inningBowlingDetail.setPlayerName(jsonObj.optString("name"));
                    inningBowlingDetail.setTotalRun(jsonObj.optInt("runs"));
                    inningBowlingDetail.setTotalWkt(jsonObj.optInt("wickets", 0));
                    inningBowlingDetail.setTotalOver(jsonObj.optString("overs"));
                    inningBowlingDetail.setMaiden(jsonObj.optInt("maidens"));
                    inningBowlingDetail.setDotBalls(jsonObj.optString("0s"));
                    inningBowlingDetail.setWd(jsonObj.optString("wide"));
                    inningBowlingDetail.setNb(jsonObj.optString("noball"));
                    inningBowlingDetail.setExtraTypeRunWide(jsonObj.optInt("extra_type_run_wide"));
                    inningBowlingDetail.setExtraTypeRunNoBall(jsonObj.optInt("extra_type_run_noball"));
                    inningBowlingDetail.setExtraRun(jsonObj.optInt("extra_run"));
                    // The economy is taken straight from "economy_rate" when it is non-empty and
                    // not "0.00"; for example, "7.50" gives 7.5.
                    if (jsonObj.optString("economy_rate") != null && jsonObj.optString("economy_rate").length() > 0) {

                        if (jsonObj.optString("economy_rate").equalsIgnoreCase("0.00")) {
                            // A reported "0.00" is kept only when overs parse to 0. Otherwise, for
                            // example with overs "2.3" or with empty overs, the economy is
                            // recomputed from runs and overs by Utils.getEconomy.
                            if (inningBowlingDetail.getTotalOver().length() > 0 && Float.valueOf(inningBowlingDetail.getTotalOver()) == 0) {
                                inningBowlingDetail.setEconomy(0);
                            } else {
                                inningBowlingDetail.setEconomy(Utils.getEconomy(inningBowlingDetail.getTotalRun(), inningBowlingDetail.getTotalOver()));
                            }
                        } else {
                            inningBowlingDetail.setEconomy(Float.parseFloat(jsonObj.optString("economy_rate")));
                        }
                    } else {
                        // A missing or empty rate counts as 0.
                        inningBowlingDetail.setEconomy(0);
                    }
                    bowlingDetails.add(inningBowlingDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // headerView is reused across reloads, and an Android view can have only one parent,
            // so the header is detached from the old adapter before the new one adds it.
            if (adapter != null) {
                adapter.removeAllHeaderView();
            }
            adapter = new BowlingDetailAdapter(R.layout.raw_bowling_land, bowlingDetails);
            adapter.addHeaderView(headerView);
            recyclerBowling.setAdapter(adapter);
        }
    }


    /**
     * Returns the activity itself as a Context.
     */
    public final Context getContext() {
        return BowlingScoreDetailActivity.this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
