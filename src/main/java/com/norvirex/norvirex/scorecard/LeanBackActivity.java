package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;
import nl.dionsegijn.konfetti.KonfettiView;

/**
 * "Lean back" view of a live match: a big, screen-on scoreboard (both teams, batters at the
 * crease, current bowler, required runs and the recent over) read from the match's mini
 * scorecard ("match_id"; "title" is the tournament name). Pull to refresh reloads it; the switch
 * toggles a dark and a light theme, remembered between visits.
 */
public class LeanBackActivity extends BaseActivity {
    static final String PREF_DARK_THEME = "pref_lean_back_dark_theme";

    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txtTeamA;
    TextView txtTeamB;
    TextView txtTeamAScore;
    TextView txtTeamBScore;
    TextView txtNeedRun;
    LinearLayout lnrBat;
    LinearLayout lnrBowl;
    ProgressBar progressBar;
    TextView txt_error;
    TextView txt_over;
    TextView txtRecentOver;
    TextView txtGround;
    RelativeLayout relError;
    RecyclerView recyclerView;
    AppCompatImageView img_close;
    TextView txt_title;
    SwitchCompat switchTheme;
    FrameLayout layAnimation;
    KonfettiView viewKonfetti;
    GifView gifImageView;
    ImageView animateImageView;

    public int matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lean_back);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        matchId = getIntent().getIntExtra("match_id", 0);
        txt_title.setText(getIntent().getStringExtra("title"));
        img_close.setOnClickListener(v -> onBackPressed());
        recyclerView.setVisibility(View.GONE);
        layAnimation.setVisibility(View.GONE);
        boolean dark = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean(PREF_DARK_THEME, true);
        switchTheme.setChecked(dark);
        applyTheme(dark);
        switchTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean(PREF_DARK_THEME, isChecked);
            applyTheme(isChecked);
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::loadScore);
        progressBar.setVisibility(View.VISIBLE);
        loadScore();
    }

    public final void applyTheme(boolean dark) {
        int background = ContextCompat.getColor(this, dark ? R.color.black : R.color.white);
        int text = ContextCompat.getColor(this, dark ? R.color.white : R.color.black);
        mSwipeRefreshLayout.setBackgroundColor(background);
        for (TextView tv : new TextView[]{txtTeamA, txtTeamB, txtTeamAScore, txtTeamBScore, txtNeedRun, txt_over, txtRecentOver, txtGround, txt_title}) {
            tv.setTextColor(text);
        }
        for (LinearLayout lay : new LinearLayout[]{lnrBat, lnrBowl}) {
            for (int i = 0; i < lay.getChildCount(); i++) {
                if (lay.getChildAt(i) instanceof android.widget.TextView) {
                    ((android.widget.TextView) lay.getChildAt(i)).setTextColor(text);
                }
            }
        }
    }

    public final void loadScore() {
        ApiCallManager.enqueue("lean_back_mini_score", NorviRex.apiClient.getMiniScorecard(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), "" + matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    relError.setVisibility(View.VISIBLE);
                    txt_error.setText(err.getMessage());
                    return;
                }
                JsonObject data = (JsonObject) response.getData();
                if (data == null) {
                    return;
                }
                try {
                    bind(new JSONObject(data.toString()));
                    relError.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void bind(JSONObject json) {
        JSONObject teamA = json.optJSONObject("team_a");
        JSONObject teamB = json.optJSONObject("team_b");
        if (teamA != null) {
            txtTeamA.setText(teamA.optString("name"));
            txtTeamAScore.setText(teamA.optString("summary").trim());
        }
        if (teamB != null) {
            txtTeamB.setText(teamB.optString("name"));
            txtTeamBScore.setText(teamB.optString("summary").trim());
        }
        JSONObject summary = json.optJSONObject("match_summary");
        String need = summary != null ? summary.optString("summary") : "";
        txtNeedRun.setText(need);
        txtNeedRun.setVisibility(Utils.isEmptyString(need) ? View.GONE : View.VISIBLE);
        String recent = json.optString("recent_over");
        txt_over.setVisibility(Utils.isEmptyString(recent) ? View.GONE : View.VISIBLE);
        txtRecentOver.setText(recent);
        String ground = json.optString("ground_name");
        String city = json.optString("city_name");
        txtGround.setText(Utils.isEmptyString(city) ? ground : ground + ", " + city);

        lnrBat.removeAllViews();
        JSONObject batsmen = json.optJSONObject("batsmen");
        if (batsmen != null) {
            addLine(lnrBat, batsmen.optJSONObject("sb"), true);
            addLine(lnrBat, batsmen.optJSONObject("nsb"), false);
        }
        lnrBowl.removeAllViews();
        JSONObject bowlers = json.optJSONObject("bowlers");
        if (bowlers != null) {
            JSONObject bowler = bowlers.optJSONObject("sb");
            if (bowler != null) {
                addText(lnrBowl, name(bowler) + "   " + bowler.optString("overs") + "-" + bowler.optString("maidens")
                        + "-" + bowler.optString("runs") + "-" + bowler.optString("wickets"));
            }
        }
        applyTheme(switchTheme.isChecked());
    }

    private static String name(JSONObject player) {
        String name = player.optString("name");
        return Utils.isEmptyString(name) ? player.optString("player_name") : name;
    }

    private void addLine(LinearLayout parent, JSONObject player, boolean onStrike) {
        if (player == null) {
            return;
        }
        addText(parent, name(player) + (onStrike ? "*" : "") + "   " + player.optString("runs") + " (" + player.optString("balls") + ")");
    }

    private void addText(LinearLayout parent, String text) {
        android.widget.TextView tv = new android.widget.TextView(this);
        tv.setTextSize(22);
        tv.setText(text);
        parent.addView(tv);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.util_slide_down);
    }
}
