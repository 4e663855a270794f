/*
 * Lets a user view, assign, replace and clear the officials of one match across ten slots: four
 * umpires, two scorers, a commentator, a match referee, a groundsman and a live streamer. On start
 * it reads the match and ground ids from the intent and sets every slot to its role icon and
 * label. It then loads the match's officials from the API and places them through the show
 * methods. Tapping a slot opens a picker activity for a result, and onActivityResult either shows
 * the pick directly while removing the previous official, or creates it on the server through
 * assignOfficial, which first removes any official already in that slot. The view tags are the
 * shared state: each slot's name label holds the assigned match official id, and a scorer's number
 * label also holds the service id.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.search.SearchLiveStreamerActivity;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;
import com.norvirex.norvirex.tournament.TournamentOfficialsActivityKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each slot is an included item layout whose children share the ids imgPlayer, tvName, tvRemove
 * and, for umpires and scorers, tvNumber, so one item layout serves all ten roles and bindViews
 * looks the children up inside each container.
 */
public class MatchOfficialSelectionActivity extends MultiLingualBaseActivity {

    @BindView(R.id.btnDone)
    Button btnDone;

    @BindView(R.id.viewUmpire1)
    View viewUmpire1;

    @BindView(R.id.viewUmpire2)
    View viewUmpire2;

    @BindView(R.id.viewUmpire3)
    View viewUmpire3;

    @BindView(R.id.viewUmpire4)
    View viewUmpire4;

    @BindView(R.id.viewScorer1)
    View viewScorer1;

    @BindView(R.id.viewScorer2)
    View viewScorer2;

    @BindView(R.id.viewCommentator)
    View viewCommentator;

    @BindView(R.id.viewMatchReferee)
    View viewMatchReferee;

    @BindView(R.id.viewGroundMan)
    View viewGroundMan;

    @BindView(R.id.viewLiveStreamer)
    View viewLiveStreamer;

    /**
     * Slot widgets found in bindViews; they are null until bindViews runs, so no method that
     * touches a slot may be called earlier in the lifecycle.
     */
    public CircleImageView umpire1Image, umpire2Image, umpire3Image, umpire4Image;
    public CircleImageView scorer1Image, scorer2Image;
    public CircleImageView commentatorImage, matchRefereeImage, groundManImage, liveStreamerImage;

    /**
     * A slot's name label doubles as its state: its tag holds the assigned match official id as an
     * Integer, or null when the slot is empty, and every remove tap, picker launch and replace
     * reads the current official from there.
     */
    public TextView umpire1Name, umpire2Name, umpire3Name, umpire4Name;
    /**
     * Number labels exist only for umpire and scorer slots; showUmpire and showScorer make them
     * visible and the reset methods hide them, and showAllOfficials reads that visibility to
     * choose between the first and second slot.
     */
    public TextView umpire1Number, umpire2Number, umpire3Number, umpire4Number;
    public TextView scorer1Name, scorer2Name, scorer1Number, scorer2Number;
    public TextView commentatorName, matchRefereeName, groundManName, liveStreamerName;

    /**
     * Remove labels are underlined in bindViews and made visible only when a show method fills
     * their slot; the reset methods hide them again.
     */
    public TextView umpire1Remove, umpire2Remove, umpire3Remove, umpire4Remove;
    public TextView scorer1Remove, scorer2Remove;
    public TextView commentatorRemove, matchRefereeRemove, groundManRemove, liveStreamerRemove;

    /**
     * Read with Bundle.getInt, so a missing match_id or extra_ground_id becomes 0 and is sent to
     * the API and pickers as 0.
     */
    public int matchId;
    public int groundId;

    /**
     * isLiveStreaming makes loadOfficials open the streamer picker as soon as its response
     * arrives; tournamentId above 0 routes the umpire, commentator and streamer pickers to the
     * tournament officials screen instead of the general search.
     */
    public boolean isLiveStreaming = false;
    public int tournamentId;

    /**
     * Officials from the last load; loadOfficials clears and refills it, and showAllOfficials is
     * its only reader.
     */
    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.enableWebDebuging();
        setContentView(R.layout.activity_match_official_selection);
        // Binding has to come before bindViews, which dereferences the injected slot containers;
        // it also wires the @OnClick handlers below.
        ButterKnife.bind(this);
        // Goes through the overridden setTitle at the end of the class, so the title gets the slab
        // typeface span.
        setTitle(getString(R.string.title_match_official));

        // The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected; the
        // support action bar is used without a null check, so the theme has to supply one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
    }

    /**
     * Reads the intent extras and sets up the views of every official slot
     */
    public final void bindViews() {
        // getExtras() is not null-checked, so the launching intent has to carry extras.
        matchId = getIntent().getExtras().getInt("match_id");
        groundId = getIntent().getExtras().getInt("extra_ground_id");

        // When tournament_id is absent tournamentId stays 0, which keeps every picker on the
        // general search screens.
        if (getIntent().hasExtra("tournament_id")) {
            tournamentId = getIntent().getIntExtra("tournament_id", 0);
        }

        if (getIntent().hasExtra("extra_is_live_streaming")) {
            isLiveStreaming = getIntent().getExtras().getBoolean("extra_is_live_streaming", false);
        }

        // set ids
        umpire1Image = (CircleImageView) viewUmpire1.findViewById(R.id.imgPlayer);
        umpire2Image = (CircleImageView) viewUmpire2.findViewById(R.id.imgPlayer);
        umpire3Image = (CircleImageView) viewUmpire3.findViewById(R.id.imgPlayer);
        umpire4Image = (CircleImageView) viewUmpire4.findViewById(R.id.imgPlayer);
        scorer1Image = (CircleImageView) viewScorer1.findViewById(R.id.imgPlayer);
        scorer2Image = (CircleImageView) viewScorer2.findViewById(R.id.imgPlayer);
        commentatorImage = (CircleImageView) viewCommentator.findViewById(R.id.imgPlayer);
        matchRefereeImage = (CircleImageView) viewMatchReferee.findViewById(R.id.imgPlayer);
        groundManImage = (CircleImageView) viewGroundMan.findViewById(R.id.imgPlayer);
        liveStreamerImage = (CircleImageView) viewLiveStreamer.findViewById(R.id.imgPlayer);

        umpire1Remove = (TextView) viewUmpire1.findViewById(R.id.tvRemove);
        umpire2Remove = (TextView) viewUmpire2.findViewById(R.id.tvRemove);
        umpire3Remove = (TextView) viewUmpire3.findViewById(R.id.tvRemove);
        umpire4Remove = (TextView) viewUmpire4.findViewById(R.id.tvRemove);
        scorer1Remove = (TextView) viewScorer1.findViewById(R.id.tvRemove);
        scorer2Remove = (TextView) viewScorer2.findViewById(R.id.tvRemove);
        commentatorRemove = (TextView) viewCommentator.findViewById(R.id.tvRemove);
        matchRefereeRemove = (TextView) viewMatchReferee.findViewById(R.id.tvRemove);
        groundManRemove = (TextView) viewGroundMan.findViewById(R.id.tvRemove);
        liveStreamerRemove = (TextView) viewLiveStreamer.findViewById(R.id.tvRemove);

        // underline the remove texts
        umpire1Remove.setPaintFlags(umpire1Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        umpire2Remove.setPaintFlags(umpire2Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        umpire3Remove.setPaintFlags(umpire3Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        umpire4Remove.setPaintFlags(umpire4Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        scorer1Remove.setPaintFlags(scorer1Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        scorer2Remove.setPaintFlags(scorer2Remove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        commentatorRemove.setPaintFlags(commentatorRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        matchRefereeRemove.setPaintFlags(matchRefereeRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        groundManRemove.setPaintFlags(groundManRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        liveStreamerRemove.setPaintFlags(liveStreamerRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only umpire and scorer slots have name-and-number pairs looked up together; the four
        // single slots get their name labels further down.
        umpire1Name = (TextView) viewUmpire1.findViewById(R.id.tvName);
        umpire2Name = (TextView) viewUmpire2.findViewById(R.id.tvName);
        umpire3Name = (TextView) viewUmpire3.findViewById(R.id.tvName);
        umpire4Name = (TextView) viewUmpire4.findViewById(R.id.tvName);
        scorer1Name = (TextView) viewScorer1.findViewById(R.id.tvName);
        scorer2Name = (TextView) viewScorer2.findViewById(R.id.tvName);

        umpire1Number = (TextView) viewUmpire1.findViewById(R.id.tvNumber);
        umpire2Number = (TextView) viewUmpire2.findViewById(R.id.tvNumber);
        umpire3Number = (TextView) viewUmpire3.findViewById(R.id.tvNumber);
        umpire4Number = (TextView) viewUmpire4.findViewById(R.id.tvNumber);
        scorer1Number = (TextView) viewScorer1.findViewById(R.id.tvNumber);
        scorer2Number = (TextView) viewScorer2.findViewById(R.id.tvNumber);

        commentatorName = (TextView) viewCommentator.findViewById(R.id.tvName);
        matchRefereeName = (TextView) viewMatchReferee.findViewById(R.id.tvName);
        groundManName = (TextView) viewGroundMan.findViewById(R.id.tvName);
        liveStreamerName = (TextView) viewLiveStreamer.findViewById(R.id.tvName);

        // These icons and labels are the empty-slot look; the reset methods restore exactly these
        // values when an official is removed.
        umpire1Image.setImageResource(R.drawable.umpire_icon);
        umpire2Image.setImageResource(R.drawable.umpire_icon);
        umpire3Image.setImageResource(R.drawable.umpire_icon);
        umpire4Image.setImageResource(R.drawable.umpire_icon);
        scorer1Image.setImageResource(R.drawable.scorer_icon);
        scorer2Image.setImageResource(R.drawable.scorer_icon);
        commentatorImage.setImageResource(R.drawable.commentator_icon);
        matchRefereeImage.setImageResource(R.drawable.referee_icon);
        groundManImage.setImageResource(R.drawable.groundsman_icon);
        liveStreamerImage.setImageResource(R.drawable.live_streamers_icon);

        umpire1Name.setText(getString(R.string.umpire1));
        umpire2Name.setText(getString(R.string.umpire2));
        umpire3Name.setText(getString(R.string.umpire3));
        umpire4Name.setText(getString(R.string.umpire4));
        scorer1Name.setText(getString(R.string.scorer1));
        scorer2Name.setText(getString(R.string.scorer2));
        commentatorName.setText(getString(R.string.commentator));
        matchRefereeName.setText(getString(R.string.match_referee));
        groundManName.setText(getString(R.string.ground_man));
        liveStreamerName.setText(getString(R.string.live_streamers));

        // Slots are filled later from the load's callback; until then each one shows the defaults
        // set above.
        loadOfficials();

        // set click listners
        setClickListeners();
    }

    /**
     * Routes picker results by request code: 2 umpire, 3 scorer, 4 commentator, 5 match referee, 6
     * live streamer. Results without selected_official change nothing. With from_add true the pick
     * is shown directly and the slot's earlier official, match_official_id, is removed on the
     * server; otherwise assignOfficial creates it, removing the earlier one first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every slot as it was, and data is not touched on this path,
        // which matters because it can be null when nothing was returned.
        if (resultCode != RESULT_OK) {
            return;
        }
        MatchOfficials matchOfficials;
        int position;
        int matchOfficialId;
        switch (requestCode) {
            case 2:
                if (data.hasExtra("selected_official")) {
                    matchOfficials = data.getExtras().getParcelable("selected_official");
                    // Defaults are position 1 and official type 1 when the result omits them;
                    // match_official_id 0 means the slot was empty, so nothing is removed.
                    position = data.getIntExtra("position", 1);
                    matchOfficialId = data.getIntExtra("match_official_id", 0);

                    int officialType = data.getIntExtra("official_type", 1);
                    // Example: umpire slot 3 holds official 42 and the picker returns from_add
                    // false, position 3, type 1; assignOfficial removes 42 and then creates the
                    // pick with server type 4.
                    if (data.getBooleanExtra("from_add", false)) {
                        showUmpire(matchOfficials, position, matchOfficialId);
                    } else {
                        assignOfficial(matchOfficials, officialType, position, matchOfficialId);
                    }
                }
                break;
            case 3:
                if (data.hasExtra("selected_official")) {
                    matchOfficials = data.getExtras().getParcelable("selected_official");
                    position = data.getIntExtra("position", 1);
                    matchOfficialId = data.getIntExtra("match_official_id", 0);

                    int officialType = data.getIntExtra("official_type", 1);
                    if (data.getBooleanExtra("from_add", false)) {
                        showScorer(matchOfficials, position, matchOfficialId);
                    } else {
                        assignOfficial(matchOfficials, officialType, position, matchOfficialId);
                    }
                }
                break;
            case 4:
                if (data.hasExtra("selected_official")) {
                    matchOfficials = data.getExtras().getParcelable("selected_official");
                    position = data.getIntExtra("position", 1);
                    matchOfficialId = data.getIntExtra("match_official_id", 0);

                    int officialType = data.getIntExtra("official_type", 1);
                    if (data.getBooleanExtra("from_add", false)) {
                        showCommentator(matchOfficials, position, matchOfficialId);
                    } else {
                        assignOfficial(matchOfficials, officialType, position, matchOfficialId);
                    }
                }
                break;
            case 5:
                if (data.hasExtra("selected_official")) {
                    matchOfficials = data.getExtras().getParcelable("selected_official");
                    position = data.getIntExtra("position", 1);
                    matchOfficialId = data.getIntExtra("match_official_id", 0);

                    int officialType = data.getIntExtra("official_type", 1);
                    if (data.getBooleanExtra("from_add", false)) {
                        showMatchReferee(matchOfficials, position, matchOfficialId);
                    } else {
                        assignOfficial(matchOfficials, officialType, position, matchOfficialId);
                    }
                }
                break;

            // The streamer picker is launched without a position extra, so this branch fixes
            // position 1 and official type 7 instead of reading them from the result.
            case 6:
                if (data.hasExtra("selected_official")) {
                    matchOfficials = data.getExtras().getParcelable("selected_official");
                    matchOfficialId = data.getIntExtra("match_official_id", 0);

                    if (data.getBooleanExtra("from_add", false)) {
                        showLiveStreamer(matchOfficials, 1, matchOfficialId);
                    } else {
                        assignOfficial(matchOfficials, 7, 1, matchOfficialId);
                    }
                }
                break;

        }
    }

    /**
     * Attaches remove handlers to the nine remove labels of the umpire, scorer, commentator, match
     * referee and live streamer slots. Each reads its slot's id from the name tag and, when it is
     * non-zero, calls removeOfficial with no replacement, so the success callback resets the slot
     * named by the type and position pair. An empty slot has a null tag, so the tap does nothing.
     */
    public final void setClickListeners() {
        umpire1Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (umpire1Name.getTag() != null) {
                    officialsId = (int) umpire1Name.getTag();
                }
                // The pair (1, 1) makes removeOfficial's success callback call resetUmpire(1).
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 1, 1);
            }
        });

        umpire2Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (umpire2Name.getTag() != null) {
                    officialsId = (int) umpire2Name.getTag();
                }
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 1, 2);
            }
        });

        umpire3Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (umpire3Name.getTag() != null) {
                    officialsId = (int) umpire3Name.getTag();
                }
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 1, 3);
            }
        });

        umpire4Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (umpire4Name.getTag() != null) {
                    officialsId = (int) umpire4Name.getTag();
                }
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 1, 4);
            }
        });

        scorer1Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (scorer1Name.getTag() != null) {
                    officialsId = (int) scorer1Name.getTag();
                }
                // The pair (2, 1) makes the callback call resetScorer(1).
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 2, 1);
            }
        });
        scorer2Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (scorer2Name.getTag() != null) {
                    officialsId = (int) scorer2Name.getTag();
                }
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 2, 2);
            }
        });

        commentatorRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (commentatorName.getTag() != null) {
                    officialsId = (int) commentatorName.getTag();
                }


                if (officialsId != 0)
                    removeOfficial(officialsId, null, 3, 1);
            }
        });

        matchRefereeRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int officialsId = 0;
                if (matchRefereeName.getTag() != null) {
                    officialsId = (int) matchRefereeName.getTag();
                }
                // Type 4 routes the callback to resetMatchReferee, which takes no position, so the
                // 2 passed here has no effect on the result.
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 4, 2);
            }
        });

        liveStreamerRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int officialsId = 0;
                if (liveStreamerName.getTag() != null) {
                    officialsId = (int) liveStreamerName.getTag();
                }
                // Type 7 makes the callback call resetLiveStreamer.
                if (officialsId != 0)
                    removeOfficial(officialsId, null, 7, 1);
            }
        });
    }

    /**
     * When click on umpire 1
     */
    @OnClick(R.id.viewUmpire1)
    public void viewUmpire1(View v) {
        // With a tournament id the picker is the tournament officials screen, otherwise the
        // general official search. Request code 2 sends the result to the umpire branch of
        // onActivityResult.
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchMatchOfficialsActivity.class);
        }
        intent.putExtra("official_type", 1);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        // onActivityResult reads position and match_official_id from the result to choose the slot
        // to fill and the official to replace.
        intent.putExtra("position", 1);
        int officialsId = 0;
        if (umpire1Name.getTag() != null) {
            officialsId = (int) umpire1Name.getTag();
        }
        // 0 here tells the picker and later onActivityResult that the slot is empty.
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 2);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * when click on umpire 2
     */
    @OnClick(R.id.viewUmpire2)
    public void viewUmpire2(View v) {
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchMatchOfficialsActivity.class);
        }

        // Same as umpire 1 with position 2; the order of putExtra calls does not matter to the
        // Intent.
        intent.putExtra("official_type", 1);
        intent.putExtra("position", 2);
        int officialsId = 0;
        if (umpire2Name.getTag() != null) {
            officialsId = (int) umpire2Name.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        startActivityForResult(intent, 2);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * when click on umpire 3
     */
    @OnClick(R.id.viewUmpire3)
    public void viewUmpire3(View v) {
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchMatchOfficialsActivity.class);
        }
        // Position 3 is mapped to server type 4 by mapOfficialType when the pick is created.
        intent.putExtra("official_type", 1);
        intent.putExtra("position", 3);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        int officialsId = 0;
        if (umpire3Name.getTag() != null) {
            officialsId = (int) umpire3Name.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 2);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * when click on umpire 4
     */
    @OnClick(R.id.viewUmpire4)
    public void viewUmpire4(View v) {
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchMatchOfficialsActivity.class);
        }
        // Position 4 is mapped to server type 5 by mapOfficialType when the pick is created.
        intent.putExtra("official_type", 1);
        intent.putExtra("position", 4);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        int officialsId = 0;
        if (umpire4Name.getTag() != null) {
            officialsId = (int) umpire4Name.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 2);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * when click on scorer 1
     */
    @OnClick(R.id.viewScorer1)
    public void viewScorer1(View v) {
        // Scorer taps go through a server check in openScorerSearch instead of opening the picker
        // directly.
        int officialsId = 0;
        if (scorer1Name.getTag() != null) {
            officialsId = (int) scorer1Name.getTag();
        }
        // -1 is the value when no scorer is shown; showScorer stores the official's service id in
        // the number tag.
        int serviceRefId = -1;
        if (scorer1Number.getTag() != null) {
            serviceRefId = (int) scorer1Number.getTag();
        }
        openScorerSearch(serviceRefId, officialsId, 1);

    }

    /**
     * Asks the API whether the user may set or change this match's scorer, sending the current
     * match official id or -1 when the slot is empty, so 0 becomes -1 while 57 stays 57. Only a
     * successful answer opens the official search with type 2 and request code 3; an API error
     * shows the bottom error bar and opens nothing. Scorers always use the general search, even
     * inside a tournament.
     */
    public final void openScorerSearch(int serviceRefId, int officalId, int postion) {
        // The dialog is hidden in the callback before either branch runs, so it closes on success
        // and on error alike.
        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("check_user_can_set_scorer", NorviRex.apiClient.checkUserCanChangeOrSetScorer(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId, (officalId == 0 ? -1 : officalId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, final BaseResponse response) {
                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(MatchOfficialSelectionActivity.this, error.getMessage());
                } else {

                    try {
                        // The response data is parsed only for the log line; if it is not a JSON
                        // object the JSONException is caught and the picker is not opened.
                        JSONObject json = new JSONObject(response.getData().toString());
                        Logger.d("check_user_can_set_scorer " + json);

                        Intent intent = new Intent(MatchOfficialSelectionActivity.this, SearchMatchOfficialsActivity.class);
                        intent.putExtra("official_type", 2);
                        intent.putExtra("position", postion);
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_ground_id", groundId);
                        intent.putExtra("match_official_id", officalId);
                        startActivityForResult(intent, 3);
                        Utils.activityChangeAnimationSlide(MatchOfficialSelectionActivity.this, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * when click on scorer 2
     */
    @OnClick(R.id.viewScorer2)
    public void viewScorer2(View v) {
        // Same as viewScorer1, for scorer slot 2.
        int officialsId = 0;
        if (scorer2Name.getTag() != null) {
            officialsId = (int) scorer2Name.getTag();
        }
        int serviceRefId = -1;
        if (scorer2Number.getTag() != null) {
            serviceRefId = (int) scorer2Number.getTag();
        }
        openScorerSearch(serviceRefId, officialsId, 2);
    }

    /**
     * when click on commentator
     */
    @OnClick(R.id.viewCommentator)
    public void viewCommentator(View v) {
        // Type 3 with the single position 1; request code 4 sends the result to the commentator
        // branch of onActivityResult.
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchMatchOfficialsActivity.class);
        }
        intent.putExtra("official_type", 3);
        intent.putExtra("position", 1);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        int officialsId = 0;
        if (commentatorName.getTag() != null) {
            officialsId = (int) commentatorName.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 4);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * when click on ground man
     */
    @OnClick(R.id.viewGroundMan)
    public void viewGroundMan(View v) {

        // The groundsman slot has no picker; a tap only shows the under-development message and
        // the slot keeps its default look.
        CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_under_development));
    }


    /**
     * when click on match refree
     */
    @OnClick(R.id.viewMatchReferee)
    public void viewMatchReferee(View v) {
        // The match referee always uses the general search, even inside a tournament; the type 4
        // sent here becomes server type 6 through mapOfficialType when the pick is created.
        Intent intent = new Intent(this, SearchMatchOfficialsActivity.class);
        intent.putExtra("official_type", 4);
        intent.putExtra("position", 1);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        int officialsId = 0;
        if (matchRefereeName.getTag() != null) {
            officialsId = (int) matchRefereeName.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 5);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @OnClick(R.id.btnDone)
    public void btnDone(View v) {
        // Returns RESULT_OK whether or not anything changed; each assignment and removal was
        // already sent to the server when it was made.
        setResult(RESULT_OK);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }


    @OnClick(R.id.viewLiveStreamer)
    public void viewLiveStreamer(View v) {
        // Type 7 with request code 6; no position extra is sent, and onActivityResult uses
        // position 1 for this slot.
        Intent intent;
        if (tournamentId > 0) {
            intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("extra_select_tournament", true);
        } else {
            intent = new Intent(this, SearchLiveStreamerActivity.class);
        }

        intent.putExtra("official_type", 7);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        int officialsId = 0;
        if (liveStreamerName.getTag() != null) {
            officialsId = (int) liveStreamerName.getTag();
        }
        intent.putExtra("match_official_id", officialsId);
        startActivityForResult(intent, 6);
        Utils.activityChangeAnimationSlide(this, true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow ends the screen like the Done button, also with RESULT_OK, and the
                // event is still passed on to the superclass afterwards.
                setResult(RESULT_OK);
                finish();
                Utils.activityChangeAnimationSlide(this, false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * get match officials
     */
    public final void loadOfficials() {
        // Queued under the tag get_official, which onStop cancels.
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_official", NorviRex.apiClient.getMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, final BaseResponse response) {
                Utils.hideProgress(progressDialog);
                // A failed load is only logged: no message is shown and the slots keep their
                // defaults.
                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    final JsonArray results = (JsonArray) response.getData();

                    Logger.d("JSON " + results);

                    try {
                        // Clearing first keeps a repeated load from duplicating entries; the views
                        // are not reset, so a slot missing from the new list keeps what it showed.
                        matchOfficials.clear();

                        JSONArray matchesArrayList = new JSONArray(results.toString());
                        // An empty array skips showAllOfficials and leaves every slot at its
                        // default.
                        if (matchesArrayList.length() > 0) {
                            for (int i = 0; i < matchesArrayList.length(); i++) {
                                MatchOfficials matchOfficial = new MatchOfficials(matchesArrayList.getJSONObject(i));
                                matchOfficials.add(matchOfficial);
                            }
                            showAllOfficials();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When opened for live streaming, the streamer picker is started once the list is
                // shown, so a streamer already set is the one it replaces. callOnClick runs the
                // listener bound to viewLiveStreamer, so it behaves like a tap.
                if (isLiveStreaming) {
                    viewLiveStreamer.callOnClick();
                }
            }
        });
    }

    /**
     * show all assigned match official
     */
    public final void showAllOfficials() {
        // Places each loaded official by its service id: 1 umpire slot 1 or 2, 2 scorer slot 1 or
        // 2, 3 commentator, 4 umpire slot 3, 5 umpire slot 4, 6 match referee, 7 live streamer;
        // any other id is skipped. The third argument 0 means nothing is removed on the server.
        for (int i = 0; i < matchOfficials.size(); i++) {
            if (matchOfficials.get(i).getMatchServiceId() == 1) {
                // The first type-1 entry fills slot 1 and makes umpire1Number visible, so the next
                // goes to slot 2 and any further one overwrites slot 2. If the label is already
                // visible, for example after an earlier load, every type-1 entry goes to slot 2.
                if (umpire1Number.getVisibility() == View.VISIBLE) {
                    showUmpire(matchOfficials.get(i), 2, 0);
                } else {
                    showUmpire(matchOfficials.get(i), 1, 0);
                }
            } else if (matchOfficials.get(i).getMatchServiceId() == 2) {
                // Same first-then-second placement for scorers, decided by scorer1Number's
                // visibility.
                if (scorer1Number.getVisibility() == View.VISIBLE) {
                    showScorer(matchOfficials.get(i), 2, 0);
                } else {
                    showScorer(matchOfficials.get(i), 1, 0);
                }

            } else if (matchOfficials.get(i).getMatchServiceId() == 3) {
                showCommentator(matchOfficials.get(i), 1, 0);
            } else if (matchOfficials.get(i).getMatchServiceId() == 4) {
                showUmpire(matchOfficials.get(i), 3, 0);
            } else if (matchOfficials.get(i).getMatchServiceId() == 5) {
                showUmpire(matchOfficials.get(i), 4, 0);
            } else if (matchOfficials.get(i).getMatchServiceId() == 6) {
                showMatchReferee(matchOfficials.get(i), 1, 0);
            } else if (matchOfficials.get(i).getMatchServiceId() == 7) {
                showLiveStreamer(matchOfficials.get(i), 1, 0);
            }

        }
    }

    /**
     * Fills umpire slot 1 to 4 with the official's photo or a placeholder, name and ordinal label,
     * stores the match official id in the name tag and shows the remove label. A position outside
     * 1 to 4 changes no view. A non-zero matchOfficialId is the official being replaced and is
     * removed on the server after the view is updated.
     */
    public final void showUmpire(MatchOfficials matchOfficialSelected, int postion, int matchOfficialId) {
        switch (postion) {
            case 1:
                // assign on view 1
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    // The photo path is loaded through Utils.setImageFromUrl with the
                    // services_media/ folder; a null path falls back to the player placeholder.
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), umpire1Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    umpire1Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                umpire1Name.setText(matchOfficialSelected.getName());
                // Remove taps and the next picker launch read this tag as the slot's current
                // official.
                umpire1Name.setTag(matchOfficialSelected.getMatchOfficialId());
                umpire1Number.setText("1st");
                umpire1Number.setVisibility(View.VISIBLE);
                umpire1Remove.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), umpire2Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    umpire2Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                umpire2Name.setText(matchOfficialSelected.getName());
                umpire2Name.setTag(matchOfficialSelected.getMatchOfficialId());
                umpire2Number.setText("2nd");
                umpire2Number.setVisibility(View.VISIBLE);
                umpire2Remove.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), umpire3Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    umpire3Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                umpire3Name.setText(matchOfficialSelected.getName());
                umpire3Name.setTag(matchOfficialSelected.getMatchOfficialId());
                umpire3Number.setText("3rd");
                umpire3Number.setVisibility(View.VISIBLE);
                umpire3Remove.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), umpire4Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    umpire4Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                umpire4Name.setText(matchOfficialSelected.getName());
                umpire4Name.setTag(matchOfficialSelected.getMatchOfficialId());
                umpire4Number.setText("4th");
                umpire4Number.setVisibility(View.VISIBLE);
                umpire4Remove.setVisibility(View.VISIBLE);
                break;
        }

        //delete from web service
        if (matchOfficialId != 0) {
            // The -1 type and position match no branch in removeOfficial's callback, so the slot
            // just filled is not reset; a failed removal is only logged.
            removeOfficial(matchOfficialId, null, -1, -1);
        }
    }

    /**
     * Same as showUmpire for the two scorer slots; it also stores the official's service id in the
     * number tag, which viewScorer1 and viewScorer2 read.
     */
    public final void showScorer(MatchOfficials matchOfficialSelected, int postion, int matchOfficialId) {
        switch (postion) {
            case 1:
                // assign on view 1
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), scorer1Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    scorer1Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                scorer1Name.setText(matchOfficialSelected.getName());
                scorer1Name.setTag(matchOfficialSelected.getMatchOfficialId());
                scorer1Number.setTag(matchOfficialSelected.getServiceId());


                scorer1Number.setText("1st");
                scorer1Number.setVisibility(View.VISIBLE);
                scorer1Remove.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), scorer2Image, false, false, -1, false, null, "m", "services_media/");
                } else {
                    scorer2Image.setImageResource(R.drawable.ic_placeholder_player);
                }
                scorer2Name.setText(matchOfficialSelected.getName());
                scorer2Name.setTag(matchOfficialSelected.getMatchOfficialId());
                scorer2Number.setTag(matchOfficialSelected.getServiceId());
                scorer2Number.setText("2nd");
                scorer2Number.setVisibility(View.VISIBLE);
                scorer2Remove.setVisibility(View.VISIBLE);
                break;
        }
        if (matchOfficialId != 0) {
            removeOfficial(matchOfficialId, null, -1, -1);
        }

    }

    /**
     * The commentator has only position 1 and no number label; any other position leaves the view
     * unchanged but still removes a non-zero matchOfficialId.
     */
    public final void showCommentator(MatchOfficials matchOfficialSelected, int postion, int matchOfficialId) {
        switch (postion) {
            case 1:
                // assign on view 1
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), commentatorImage, false, false, -1, false, null, "m", "services_media/");
                } else {
                    commentatorImage.setImageResource(R.drawable.ic_placeholder_player);
                }
                commentatorName.setText(matchOfficialSelected.getName());
                commentatorName.setTag(matchOfficialSelected.getMatchOfficialId());
                commentatorRemove.setVisibility(View.VISIBLE);
                break;
        }
        //delete from web service
        if (matchOfficialId != 0) {
            removeOfficial(matchOfficialId, null, -1, -1);
        }

    }

    /**
     * Single-slot like the commentator: only position 1 updates the view, and a non-zero
     * matchOfficialId is removed afterwards.
     */
    public final void showMatchReferee(MatchOfficials matchOfficialSelected, int postion, int matchOfficialId) {
        switch (postion) {
            case 1:
                // assign on view 1
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), matchRefereeImage, false, false, -1, false, null, "m", "services_media/");
                } else {
                    matchRefereeImage.setImageResource(R.drawable.ic_placeholder_player);
                }
                matchRefereeName.setText(matchOfficialSelected.getName());
                matchRefereeName.setTag(matchOfficialSelected.getMatchOfficialId());
                matchRefereeRemove.setVisibility(View.VISIBLE);
                break;
        }
        //delete from web service
        if (matchOfficialId != 0) {
            removeOfficial(matchOfficialId, null, -1, -1);
        }

    }

    /**
     * Single-slot like the commentator: only position 1 updates the view, and a non-zero
     * matchOfficialId is removed afterwards.
     */
    public final void showLiveStreamer(MatchOfficials matchOfficialSelected, int postion, int matchOfficialId) {
        switch (postion) {
            case 1:
                // assign on view 1
                if (matchOfficialSelected.getProfilePhoto() != null) {
                    Utils.setImageFromUrl(this, matchOfficialSelected.getProfilePhoto(), liveStreamerImage, false, false, -1, false, null, "m", "services_media/");
                } else {
                    liveStreamerImage.setImageResource(R.drawable.ic_placeholder_player);
                }
                liveStreamerName.setText(matchOfficialSelected.getName());
                liveStreamerName.setTag(matchOfficialSelected.getMatchOfficialId());
                liveStreamerRemove.setVisibility(View.VISIBLE);
                break;
        }

        if (matchOfficialId != 0) {
            removeOfficial(matchOfficialId, null, -1, -1);
        }

    }

    /**
     * Creates the selected official on the server for the slot given by official type and
     * position. If the slot already holds an official, it first calls removeOfficial with the
     * selection, whose callback calls back here with 0, so the create follows the remove whether
     * the remove succeeded or failed. On success the server's copy is shown; on failure an error
     * bar appears and the slot is unchanged.
     */
    public final void assignOfficial(MatchOfficials matchOfficialSelected, int officialsId, int postion, int matchOfficalId) {


        //if user already added official remove it first
        if (matchOfficalId != 0) {
            removeOfficial(matchOfficalId, matchOfficialSelected, officialsId, postion);
            return;
        }
        // Example: an umpire at position 4 gives mapOfficialType(1, 4) = 5.
        int officialType = mapOfficialType(officialsId, postion);

        // Sends the match id, the mapped type and the selected official's service id.
        final SetMatchOfficialRequest request = new SetMatchOfficialRequest(matchId, officialType, matchOfficialSelected.getServiceId());

        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("create_official", NorviRex.apiClient.setMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, final BaseResponse response) {
                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(MatchOfficialSelectionActivity.this, error.getMessage());
                } else {

                    final JsonObject results = (JsonObject) response.getData();


                    Logger.d("JSON SET OFFICIAL " + results);
                    try {
                        JSONObject json = new JSONObject(results.toString());
                        // The slot is filled from the response, not the picked object, so the name
                        // tag receives the match official id the server returned.
                        MatchOfficials newMatchOfficials = new MatchOfficials(json);
                        // The cases cover the values mapOfficialType produces: 4 and 5 are umpire
                        // slots 3 and 4, shown through showUmpire with the original position, 6 is
                        // the match referee, and 3 and 7 are the single commentator and streamer
                        // slots.
                        switch (request.type) {
                            case 1:
                                showUmpire(newMatchOfficials, postion, 0);
                                break;
                            case 2:
                                showScorer(newMatchOfficials, postion, 0);
                                break;
                            case 3:
                                showCommentator(newMatchOfficials, postion, 0);
                                break;
                            case 6:
                                showMatchReferee(newMatchOfficials, postion, 0);
                                break;
                            case 7:
                                showLiveStreamer(newMatchOfficials, postion, 0);
                                break;
                            case 5:
                            case 4:
                                showUmpire(newMatchOfficials, postion, 0);
                                break;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }
        });


    }

    // third and fourth umpire and the match referee are sent with their own service types
    public final int mapOfficialType(int officialsId, int postion) {
        // Example: (1, 3) becomes 4, (1, 4) becomes 5 and (4, 1) becomes 6; other pairs such as
        // (1, 2), (2, 2), (3, 1) or (7, 1) come back unchanged.
        if (officialsId == 1 && (postion == 1 || postion == 2)) {
            officialsId = 1;
        } else if (officialsId == 1 && postion == 3) {
            officialsId = 4;
        } else if (officialsId == 1 && postion == 4) {
            officialsId = 5;
        } else if (officialsId == 4) {
            officialsId = 6;
        }
        return officialsId;
    }


    /**
     * Deletes one match official on the server under the tag remove_official. With a selection it
     * is the first half of a replace and calls assignOfficial with 0 whether the delete succeeded
     * or failed. Without one, success resets the slot given by officialsId: 1 umpire at postion, 2
     * scorer at postion, 3 commentator, 4 match referee, 7 live streamer; any other value, such as
     * -1, resets nothing. A failed plain removal is only logged and the slot keeps its official.
     */
    public final void removeOfficial(int matchOfficalId, final MatchOfficials matchOfficialSelected, final int officialsId, final int postion) {
        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("remove_official", NorviRex.apiClient.removeMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId, matchOfficalId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, final BaseResponse response) {
                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    if (matchOfficialSelected != null) {
                        assignOfficial(matchOfficialSelected, officialsId, postion, 0);
                    }
                } else {
                    if (matchOfficialSelected != null) {

                        assignOfficial(matchOfficialSelected, officialsId, postion, 0);
                    } else {
                        // officialsId and postion are the unmapped picker values here, so umpire
                        // slot 3 arrives as (1, 3) and not as server type 4.
                        if (officialsId == 1) {
                            resetUmpire(postion);
                        } else if (officialsId == 2) {
                            resetScorer(postion);
                        } else if (officialsId == 3) {
                            resetCommentator();
                        } else if (officialsId == 7) {
                            resetLiveStreamer();
                        } else if (officialsId == 4) {
                            resetMatchReferee();
                        }
                    }


                    // The data is read only for the log line, after the slot has already been
                    // updated.
                    final JsonObject results = (JsonObject) response.getData();
                    Logger.d("JSON REMOVE OFFICIAL " + results);
                }
            }
        });
    }


    /**
     * Returns an umpire slot to its empty look; clearing the tag is what makes later remove taps
     * do nothing and makes the picker receive match_official_id 0.
     */
    public final void resetUmpire(int postion) {
        switch (postion) {
            case 1:

                umpire1Image.setImageResource(R.drawable.umpire_icon);
                umpire1Name.setText(getString(R.string.umpire1));
                umpire1Name.setTag(null);
                // Hiding the number label also lets showAllOfficials place the next type-1 entry
                // in slot 1 again.
                umpire1Number.setVisibility(View.GONE);
                umpire1Remove.setVisibility(View.GONE);
                break;
            case 2:
                umpire2Image.setImageResource(R.drawable.umpire_icon);
                umpire2Name.setText(getString(R.string.umpire2));
                umpire2Name.setTag(null);
                umpire2Number.setVisibility(View.GONE);
                umpire2Remove.setVisibility(View.GONE);
                break;
            case 3:
                umpire3Image.setImageResource(R.drawable.umpire_icon);
                umpire3Name.setText(getString(R.string.umpire3));
                umpire3Name.setTag(null);
                umpire3Number.setVisibility(View.GONE);
                umpire3Remove.setVisibility(View.GONE);
                break;
            case 4:
                umpire4Image.setImageResource(R.drawable.umpire_icon);
                umpire4Name.setText(getString(R.string.umpire4));
                umpire4Name.setTag(null);
                umpire4Number.setVisibility(View.GONE);
                umpire4Remove.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Same as resetUmpire for the two scorer slots; the number label is hidden so showAllOfficials
     * treats scorer slot 1 as free again.
     */
    public final void resetScorer(int postion) {
        switch (postion) {
            case 1:
                scorer1Image.setImageResource(R.drawable.scorer_icon);
                scorer1Name.setText(getString(R.string.scorer1));
                scorer1Name.setTag(null);
                scorer1Number.setVisibility(View.GONE);
                scorer1Remove.setVisibility(View.GONE);
                break;
            case 2:
                scorer2Image.setImageResource(R.drawable.scorer_icon);
                scorer2Name.setText(getString(R.string.scorer2));
                scorer2Name.setTag(null);
                scorer2Number.setVisibility(View.GONE);
                scorer2Remove.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Commentator, live streamer and match referee have one slot each, so their reset methods take
     * no position.
     */
    public final void resetCommentator() {
        commentatorImage.setImageResource(R.drawable.commentator_icon);
        commentatorName.setText(getString(R.string.commentator));
        commentatorName.setTag(null);
        commentatorRemove.setVisibility(View.GONE);

    }

    public final void resetLiveStreamer() {
        liveStreamerImage.setImageResource(R.drawable.live_streamers_icon);
        liveStreamerName.setText(getString(R.string.live_streamers));
        liveStreamerName.setTag(null);
        liveStreamerRemove.setVisibility(View.GONE);

    }

    public final void resetMatchReferee() {
        matchRefereeImage.setImageResource(R.drawable.referee_icon);
        matchRefereeName.setText(getString(R.string.match_referee));
        matchRefereeName.setTag(null);
        matchRefereeRemove.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Cancels the pending load, remove and create calls by the tags they were queued under.
        ApiCallManager.cancelCall("get_official");
        ApiCallManager.cancelCall("remove_official");
        ApiCallManager.cancelCall("create_official");
        super.onStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // Spans the slab typeface from the font string resource over the whole title, from 0
            // to its length, before giving it to the action bar.
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            // Without a support action bar the title is set plainly, without the typeface span.
            super.setTitle(title);
        }
    }

}
