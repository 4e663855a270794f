package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchFormatModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Date;

public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {


    public Match match;
    public Team teamA, teamB;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    /**
     * Player ids for each role. 0 means no player has been chosen.
     */
    public int captainIdTeamA = 0;
    public int substituteIdTeamA = 0, substituteIdTeamB = 0;
    public int keeperIdTeamB = 0;
    public int captainIdTeamB = 0;


    public Player captainTeamB;


    public int keeperIdTeamA = 0;

    public SyncReceiver syncReceiver;

    public DateTimePicker dateTimePicker;
    public int tournamentId;


    public final void setupViews() {

        dateTimePicker = new DateTimePicker(this);

        // setSelectedChip takes the position in matchTypes, not the type id. If no type matches
        // the format, the selected chip stays unchanged.
        spinMatchFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int typeId = 0;
                // select the chip of the match type that belongs to the chosen format
                for (int i = 0; i < matchTypes.size(); i++) {

                    if (matchFormats.get(position).getMatchTypeId() == matchTypes.get(i).getId()) {
                        typeId = i;

                        chipCloudMatchType.setSelectedChip(typeId);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // TYPE_NULL keeps the soft keyboard away, so the date and time change only through the
        // picker.
        etDateTime.setInputType(InputType.TYPE_NULL);

        String currentDate = Utils.getCurrentDateTimeCurrentTimeZone();
        etDateTime.setText(currentDate);


        etOvers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oversLimit = etOvers.getText().toString().trim();
                // Empty or non-digit text clears the per-bowler field. A value of 0 passes this
                // check but fails the next one, so the field keeps its old value.
                if (oversLimit.length() > 0 && TextUtils.isDigitsOnly(oversLimit)) {

                    if (Integer.parseInt(oversLimit) > 0) {
                        float perTeamOver;

                        // Matches longer than 12 overs divide by 5 and shorter ones by 4, then
                        // round to the nearest whole over. For example, 20 overs gives 4.0, so 4;
                        // 10 overs gives 2.5, so 3; 7 overs gives 1.75, so 2.
                        if (Integer.parseInt(oversLimit) > 12) {
                            perTeamOver = Float.parseFloat(oversLimit) / 5f;
                        } else {
                            perTeamOver = Float.parseFloat(oversLimit) / 4f;
                        }

                        Logger.d("over cota " + perTeamOver);
                        //overs per bowler limit
                        etOversLimit.setText(String.valueOf(Math.round(perTeamOver)));
                    }

                } else {
                    etOversLimit.setText("");
                }

            }
        });

        etBalls.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String balls = etBalls.getText().toString().trim();
                if (balls.length() > 0 && TextUtils.isDigitsOnly(balls)) {
                    setBallCount(StartMatchActivityNew.this, Integer.parseInt(balls));
                    // Ball quota is the ball count divided by 5, rounded. For example, 30 balls
                    // gives 6 and 12 balls gives 2 (2.4). Empty or non-digit text leaves both the
                    // stored count and the quota unchanged.
                    setBallQuota(StartMatchActivityNew.this, Math.round(Float.parseFloat(balls) / 5f));

                }
            }
        });

        etOvers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String oversLimit = etOvers.getText().toString().trim();

                // The error on ilOvers is cleared only when focus leaves a non-empty field.
                if (hasFocus) {
                    return;
                } else {
                    if (oversLimit.length() > 0) {
                        TextInputLayout textInputLayout = findViewById(com.norvirex.norvirex.R.id.ilOvers);
                        textInputLayout.setErrorEnabled(false);
                        textInputLayout.setError(null);
                    }
                }
            }
        });
        etDateTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(StartMatchActivityNew.this, view);


                    // The field text is parsed with this pattern. The picker receives the date and
                    // time parts of the same pattern separately.
                    Date dateTimeMatch = Utils.getDateFromString(etDateTime.getText().toString(), "EE, MMM dd yyyy hh:mm a");

                    dateTimePicker.showDateTimePicker(StartMatchActivityNew.this, "EE, MMM dd yyyy", "hh:mm a", new Date().getTime(), 0, dateTimeMatch.getTime());
                }
            }
        });

        // Officials and the date/time are applied 2000 ms after setup. The ground sync time
        // defaults to 0 when it was never stored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOfficials(StartMatchActivityNew.this);


                long nextSyncTime = PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0);
                applyDateTime(StartMatchActivityNew.this, null, null, nextSyncTime, getCityId2(StartMatchActivityNew.this));
            }
        }, 2000);

        edtCityTown.setTransitionName("search");
        edtCityTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyInputState(StartMatchActivityNew.this, true, edtCityTown);

            }
        });


        edtCityTown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyInputState(StartMatchActivityNew.this, true, edtCityTown);
                }
            }
        });


        edtGround.setTransitionName("searchGround");
        edtGround.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A typed city without an id is looked up by name in the local database first. The
                // ground search opens only when a city id above 0 is known. Otherwise a city error
                // is shown.
                if (getCityId2(StartMatchActivityNew.this) == 0 && !Utils.isEmptyString(edtCityTown.getText().toString())) {

                    setCityId(StartMatchActivityNew.this, NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString()));

                }

                if (getCityId2(StartMatchActivityNew.this) > 0) {
                    applyInputState(StartMatchActivityNew.this, false, edtGround);
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, "", getString(com.norvirex.norvirex.R.string.error_valid_city));
                }
            }
        });


        edtGround.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same city lookup as the click handler, so reaching the field by focus
                    // follows the same rule.
                    if (getCityId2(StartMatchActivityNew.this) == 0 && !Utils.isEmptyString(edtCityTown.getText().toString())) {
                        setCityId(StartMatchActivityNew.this, NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString()));

                    }


                    if (getCityId2(StartMatchActivityNew.this) > 0) {
                        applyInputState(StartMatchActivityNew.this, false, edtGround);
                    } else {
                        CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, "", getString(com.norvirex.norvirex.R.string.error_valid_city));
                    }
                }
            }
        });


        teamAPlayers = new ArrayList<>();
        teamBPlayers = new ArrayList<>();


    }


    /**
     * Adds one row that is always marked as a substitute, never as captain or keeper. The name is
     * read from the local database by player id.
     */
    public final void addSquadPlayer(int playerId, int teamId) {
        ContentValues teamPlayersValue = new ContentValues();
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, playerId);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, NorviRex.getApp().database.getPlayerName(playerId));
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, 1);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);
        NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);

    }

    /**
     * Captain, keeper and substitute flags come from comparing each player id with the chosen ids.
     * An id of 0 means none was chosen, so no row is flagged. The keeper is also marked as the
     * active keeper. A chosen substitute gets one more row after the loop.
     */
    public final void saveTeamOneSquad() {

        for (int i = 0; i < teamAPlayers.size(); i++) {
            ContentValues teamPlayersValue = new ContentValues();
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamA.getPk_teamID());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, teamAPlayers.get(i).getPkPlayerId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, teamAPlayers.get(i).getName());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, teamAPlayers.get(i).getPkPlayerId() == captainIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, teamAPlayers.get(i).getPkPlayerId() == keeperIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, teamAPlayers.get(i).getPkPlayerId() == substituteIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, teamAPlayers.get(i).getPkPlayerId() == keeperIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);
            NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);
        }

        if (substituteIdTeamA > 0) {
            addSquadPlayer(substituteIdTeamA, teamA.getPk_teamID());
        }


    }

    /**
     * Same rules as team one, using the team B ids and list.
     */
    public final void saveTeamTwoSquad() {

        for (int i = 0; i < teamBPlayers.size(); i++) {
            ContentValues teamPlayersValue = new ContentValues();
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamB.getPk_teamID());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, teamBPlayers.get(i).getPkPlayerId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, teamBPlayers.get(i).getName());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, teamBPlayers.get(i).getPkPlayerId() == captainIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, teamBPlayers.get(i).getPkPlayerId() == keeperIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, teamBPlayers.get(i).getPkPlayerId() == substituteIdTeamB ? 1 : 0);

            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, teamBPlayers.get(i).getPkPlayerId() == keeperIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);

            NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);
        }

        if (substituteIdTeamB > 0) {
            addSquadPlayer(substituteIdTeamB, teamB.getPk_teamID());
        }

    }


    /**
     * Each team needs at least two players. A null list is not checked, so it counts as enough.
     * For example, 11 players against 1 gives false, and 2 against 2 gives true.
     */
    public final boolean hasEnoughPlayers() {

        boolean result = false;

        if (teamAPlayers != null && teamAPlayers.size() == 0) {
            return result;
        }
        if (teamBPlayers != null && teamBPlayers.size() == 0) {
            return result;
        }


        result = true;


        if (teamAPlayers != null && teamAPlayers.size() <= 1) {
            result = false;
        }

        if (teamBPlayers != null && teamBPlayers.size() <= 1) {
            result = false;
        }

        return result;
    }


    /**
     * The progress dialog passes to populateDialogPlayers on success and is hidden here only on
     * error. Player selection restarts from team A (index 0) with its saved captain, keeper and
     * substitute.
     */
    public final void removePlayingSquad(final Dialog progress) {
        ApiCallManager.enqueue("remove_playing_squad", NorviRex.apiClient.removePlayingSquad(Utils.udid(StartMatchActivityNew.this), NorviRex.getApp().getAccessToken(), match.getPkMatchId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse data) {
                if (error != null) {
                    Utils.hideProgress(progress);
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, error.getMessage());
                    return;
                }
                Logger.d("jsonObject " + ((JsonObject) data.getData()).toString());

                updateStepCount(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getPkMatchId());
                populateDialogPlayers(StartMatchActivityNew.this, progress, 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, substituteIdTeamA, teamAPlayers);
            }
        });
    }

    /**
     * Nothing is saved when tournamentId is 0. Keys are the base key plus "_" and the id, so
     * tournament 42 stores overs under TOUR_PREF_OVERS followed by "_42".
     */
    public final void saveTournamentPrefs(String ballType) {
        if (tournamentId != 0) {
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_OVERS + "_" + tournamentId, etOvers.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_BALLS + "_" + tournamentId, etBalls.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId, edtCityTown.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_GROUND + "_" + tournamentId, edtGround.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId, ballType);
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("pref_match_type_" + tournamentId, matchType);
        }

    }

    /**
     * Dismisses the metadata progress dialog and reloads officials when the sync broadcast
     * arrives. It does nothing once the activity is finishing.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;

            if (progressDialog != null)
                progressDialog.dismiss();
            refreshOfficials(StartMatchActivityNew.this);

        }
    }

    /**
     * v must be a CardView that holds imgSelected and cvSelectedBackground. A different view type
     * fails the cast.
     */
    public final void highlightSelectedCard(View v) {
        CardView cardRefree = ((CardView) v);
        cardRefree.setCardBackgroundColor(ContextCompat.getColor(StartMatchActivityNew.this, com.norvirex.norvirex.R.color.green_background_color));
        v.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        v.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardRefree.setCardElevation(10.0f);
    }

    public ArrayList<City> cities = new ArrayList<>();

    /**
     * An empty local city table resets "sync_date_time" to 0 and starts the metadata job. A
     * non-cancelable progress dialog then waits for the sync broadcast.
     */
    public final void loadCities() {

        cities = NorviRex.getApp().database.getCities();
        if (cities.size() == 0) {
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putLong("sync_date_time", 0);
            MetaDataIntentJobService.enqueueWork(StartMatchActivityNew.this, new Intent(StartMatchActivityNew.this, MetaDataIntentJobService.class));
            progressDialog = Utils.showProgress(StartMatchActivityNew.this, getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);

            // The null check registers the receiver at most once, however often this runs while
            // cities are empty.
            if (syncReceiver == null) {
                syncReceiver = new SyncReceiver();
                registerReceiver(syncReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
        } else {
            String city[] = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                city[i] = cities.get(i).getCityName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(StartMatchActivityNew.this, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, city);


            edtCityTown.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Any edit to the city clears the ground list, ground text and ground id, so a
                // ground never stays linked to a different city.
                @Override
                public void afterTextChanged(Editable s) {
                    grounds.clear();
                    edtGround.setText("");
                    setGroundId(StartMatchActivityNew.this, 0);
                }
            });
        }
    }

    public ArrayList<Ground> grounds = new ArrayList<>();
    public int matchId;

    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    public String matchSettingsData;
    public String matchExtraData;
    @BindView(com.norvirex.andhra.R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;
    public ProgressDialog progressDialog = null;


    @BindView(com.norvirex.norvirex.R.id.etBalls)
    EditText etBalls;
    @BindView(com.norvirex.norvirex.R.id.ilOvers)
    TextInputLayout ilOvers;
    @BindView(com.norvirex.norvirex.R.id.spinMatchFormat)
    Spinner spinMatchFormat;
    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(com.norvirex.andhra.R.id.etDateOrTime)
    EditText etDateTime;
    @BindView(com.norvirex.andhra.R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(com.norvirex.norvirex.R.id.edtGround)
    EditText edtGround;

    /**
     * Defaults until the user picks a format: one innings of limited overs, format not locked.
     */
    public int inningsCount = 1;
    public String matchType = "Limited Overs";
    public boolean isFormatLocked = false;
    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();


}
