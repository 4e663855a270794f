/*
 * Lets the user either find an existing team through a search screen or a code scanner, or create
 * a new team with a name, city and optional logo, and then hands the chosen team back to the host
 * activity, usually after a squad screen. initCompo reads the host's intent to choose search mode
 * or create mode and to set the tournament and city context. onClick starts the child screens, and
 * onActivityResult routes each request code to the next step. Creating a team posts it to the
 * server, optionally uploads the cropped logo, stores the team in the local database and then goes
 * through onTeamCreated. The static hostActivity and selectedTeam are shared by every instance and
 * carry the host and the chosen team across these asynchronous steps.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.imagefileselector.ImageCropper;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrSearchTeamFragment extends Fragment implements View.OnClickListener, OnPhotoSelect {
    /**
     * Request code for SearchActivity; onActivityResult reads either a "Selected Team" parcelable
     * or a "search" string from its result.
     */
    public static final int REQ_SEARCH = 4;
    /**
     * Request code used when the team profile is opened after creating a team outside the
     * MainActivity flow; its result opens the squad screen for the new team.
     */
    public static final int RESULT_MATCH = 1001;
    /**
     * Set by onTeamCreated in the MainActivity flow or read back in the RESULT_MATCH case;
     * addPlayersToTeam and insertTeamPlayerMappings use its id, so it must be set before either of
     * them runs.
     */
    public Team team;
    /**
     * Taken from the host in onAttach; it receives the typed text when search returns "search"
     * instead of a team.
     */
    public OnAddTeamFromSearchListener searchListener;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.edt_tool_search)
    EditText etSearchTeamName;
    @BindView(R.id.etSearchName)
    EditText etSearchName;
    @BindView(R.id.atCityTown)
    AutoCompleteTextView acCityOrTown;

    @BindView(R.id.btnCancel)
    Button btnCancel;
    /**
     * Static, so it is shared by all instances; set in onAttach, onActivityCreated and
     * onCreateView, and cleared in onDestroy only by the instance whose activity it holds.
     */
    public static Activity hostActivity;
    /**
     * Static team picked by search, the scanner or creation; it is put back into the result in
     * case 12 after the squad screen returns.
     */
    public static Team selectedTeam;
    @BindView(R.id.btnScanCode)
    Button btnScanCode;
    @BindView(R.id.layoutLocation)
    LinearLayout layoutLocation;
    @BindView(R.id.laySearch)
    public LinearLayout laySearch;


    @BindView(R.id.ilLocation)
    TextInputLayout ilLocation;
    @BindView(R.id.ilName)
    TextInputLayout ilName;

    /**
     * Zero means no city; createTeam rejects a zero lookup before sending anything.
     */
    public int cityId = 0;

    public int teamId;
    /**
     * Zero when the host gives no tournament; it is sent as a string in AddTeamRequest and also
     * gates the team id list passed in onClick.
     */
    public int tournamentId = 0;
    /**
     * True when the intent extra "MainActivity" is set; it switches the fragment to create-only
     * mode and changes the exits taken in onTeamCreated and in the RESULT_MATCH case.
     */
    public boolean fromMainActivity;
    @BindView(R.id.imgVTeamProfilePicture)
    CircleImageView imgVTeamProfilePicture;
    @BindView(R.id.tvCircleOverlayButton)
    TextView tvCircleOverlayButton;
    public ImageFileSelector imageFileSelector;
    public ImageCropper imageCropper;
    /**
     * Local path of the chosen logo, set by the gallery screen (request 3) or by the cropper;
     * createTeam uploads it only when it is non-empty and shouldUploadLogo holds.
     */
    public String logoImagePath;
    public File currentSelectFile;
    /**
     * Registered by loadCityList while metadata is syncing, and unregistered in onDestroy.
     */
    public SyncReceiver syncReceiver;
    public ProgressDialog metaDataProgress;
    /**
     * When true, selecting or creating a team closes the host with RESULT_OK at once instead of
     * opening the squad screen.
     */
    public boolean isTournamentMatch = false;
    @BindView(com.norvirex.norvirex.R.id.btnAddNewTeam)
    Button btnAddNewTeam;
    @BindView(com.norvirex.norvirex.R.id.rvTeamLogos)
    RecyclerView rvTeamLogos;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    TextView tvWeWillSearchTeam;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    TextView tvNoteScanCode;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    LinearLayout lnrOrPart;
    /**
     * Gate for uploading logoImagePath in createTeam; it is set true each time a new logo path
     * arrives.
     */
    public boolean shouldUploadLogo = true;

    public AddOrSearchTeamFragment() {
        // Required empty public constructor
    }

    /**
     * Resets the three text fields before the team profile opens, so the form is blank if the user
     * comes back here.
     */
    public void clearData() {
        acCityOrTown.setText("");
        etSearchTeamName.setText("");
        etSearchName.setText("");
    }

    /**
     * Must run after hostActivity is set, because it reads the host's intent; onCreateView sets it
     * just before calling here.
     */
    public void initCompo() {
        tvWeWillSearchTeam.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_team));
        tvNoteScanCode.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, getString(com.norvirex.norvirex.R.string.team_title)));
        btnScanCode.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.scan_a_code));
        layoutLocation.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        tvWeWillSearchTeam.setVisibility(View.GONE);
        // All extras are optional; missing ones leave teamId and tournamentId at their defaults,
        // and the tournament falls back to the id held by a MyMatchTeamSelection host.
        if (hostActivity.getIntent().hasExtra("teamId")) {
            teamId = hostActivity.getIntent().getExtras().getInt("teamId");
        }
        if (hostActivity.getIntent().hasExtra("tournament_id")) {
            tournamentId = hostActivity.getIntent().getExtras().getInt("tournament_id");
        } else if (hostActivity instanceof MyMatchTeamSelection) {
            tournamentId = ((MyMatchTeamSelection) hostActivity).tournamentId;
        }

        if (hostActivity.getIntent().hasExtra("is_tournament_match")) {
            isTournamentMatch = hostActivity.getIntent().getExtras().getBoolean("is_tournament_match");
        }

        imgVTeamProfilePicture.setOnClickListener(this);

        // Create mode shows the location row and the add button and hides search. Search mode
        // hides the create form and makes the search field non-focusable, so a tap reaches onClick
        // and opens SearchActivity.
        fromMainActivity = hostActivity.getIntent().getBooleanExtra("MainActivity", false);
        if (fromMainActivity) {
            hostActivity.setTitle(getString(com.norvirex.norvirex.R.string.create_your_team));
            layoutLocation.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            etSearchTeamName.setFocusable(false);
            layoutLocation.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddNewTeam.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(com.norvirex.norvirex.R.drawable.ic_qr_code_green_18, getActivity()), null, null, null);
        etSearchTeamName.setOnClickListener(this);

        // The default city comes from the signed-in user, or from the stored preference for a
        // guest; a "city_id" extra overrides both and fills the city field.
        if (!NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
        }
        if (hostActivity.getIntent().hasExtra("city_id")) {
            cityId = hostActivity.getIntent().getExtras().getInt("city_id");
            showCurrentCityName();
        }
    }

    /**
     * Sends the player ids to the server for the current team, then stores local team-player rows
     * for those not rejected. Example: players 1, 2 and 3 with not_added [2] and already_added [3]
     * keep 1 and 3; player 3 is kept by the first loop and then skipped by the second. With both
     * arrays empty, all three players are kept.
     */
    public final void addPlayersToTeam(final ArrayList<Player> players) {
        JsonArray playersIds = new JsonArray();
        for (int i = 0; i < players.size(); i++) {
            playersIds.add(players.get(i).getPkPlayerId());
        }
        Logger.d("PLAYER IDS " + playersIds);
        AddPlayerToTeamRequest addPlayerToTeamRequest = new AddPlayerToTeamRequest(playersIds, String.valueOf(team.getPk_teamID()));

        // The call is tagged "add_player_to_team" so onStop can cancel it by that tag.
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeam(Utils.udid(getSafeContext()), NorviRex.getApp().getAccessToken(), addPlayerToTeamRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse successResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), err.getMessage());
                    return;
                }
                // The Gson payload is parsed again as org.json so optJSONArray and optInt can be
                // used on the id lists.
                JsonObject jsonObject = (JsonObject) successResponse.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    JSONObject jsonObj = new JSONObject(jsonObject.toString());
                    // The server's message is shown as a success bar before the id lists are
                    // inspected.
                    CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObj.optString("message"));
                    JSONArray jsonArrayNotAddedPlayers = jsonObj.optJSONArray("not_added_players");
                    JSONArray jsonArrayExistingPlayers = jsonObj.optJSONArray("already_added_players");
                    ArrayList<Player> plItems = new ArrayList<>();
                    //There are some player which are not added into team
                    if (jsonArrayNotAddedPlayers.length() > 0 || jsonArrayExistingPlayers.length() > 0) {
                        for (int i = 0; i < players.size(); i++) {
                            boolean isNotFound = false;
                            for (int j = 0; j < jsonArrayNotAddedPlayers.length(); j++) {
                                if (jsonArrayNotAddedPlayers.optInt(j) == players.get(i).getPkPlayerId()) {
                                    isNotFound = true;
                                    break;
                                }
                            }
                            if (!isNotFound) {
                                plItems.add(players.get(i));
                            }
                        }
                    }

                    //There are some player which are already added into team
                    if (jsonArrayExistingPlayers.length() > 0) {
                        for (int i = 0; i < players.size(); i++) {
                            boolean isNotFound = false;
                            for (int j = 0; j < jsonArrayExistingPlayers.length(); j++) {
                                if (jsonArrayExistingPlayers.optInt(j) == players.get(i).getPkPlayerId()) {
                                    isNotFound = true;
                                    break;
                                }
                            }
                            if (isNotFound && !plItems.contains(players.get(i))) {
                                plItems.add(players.get(i));
                            }
                        }
                    }

                    //all players added
                    if (jsonArrayExistingPlayers.length() == 0 && jsonArrayNotAddedPlayers.length() == 0) {

                        plItems.addAll(players);
                    }

                    // Local rows are written only after a successful response; an error response
                    // shows a bar and stores nothing.
                    insertTeamPlayerMappings(plItems);

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the static host in case another instance changed it after attach.
        hostActivity = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen leaves the fragment
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle;
            switch (requestCode) {
                // Request 3 is the in-app gallery opened from selectImage; the chosen logo path is
                // shown in the circle and later uploaded by createTeam.
                case 3:
                    if (data.hasExtra(AppConstants.KEY_PROFILE_IMAGE_PATH)) {
                        shouldUploadLogo = true;
                    }
                    logoImagePath = data.getExtras().getString(AppConstants.KEY_PROFILE_IMAGE_PATH);
                    tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                    Utils.setImageFromUrl(getActivity(), "", imgVTeamProfilePicture, true, true, -1, true, new File(logoImagePath), "", "");
                    break;
                case REQ_SEARCH: // Search
                    if (resultCode == Activity.RESULT_OK) {
                        // A picked team either goes straight back to the host in a tournament
                        // match or opens PlayingSquadActivityNew with request 12; a "search" extra
                        // instead passes the typed text to the host listener.
                        if (data != null && data.hasExtra("Selected Team")) {
                            if (isTournamentMatch && hostActivity != null) {
                                hostActivity.setResult(Activity.RESULT_OK, data);
                                hostActivity.finish();
                                return;
                            }
                            selectedTeam = data.getExtras().getParcelable("Selected Team");
                            Intent iPlayingSquadActivity = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            iPlayingSquadActivity.putExtra("selected_team_name", selectedTeam);
                            iPlayingSquadActivity.putExtra("from_search", true);
                            startActivityForResult(iPlayingSquadActivity, 12);
                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("selected_team_for_start_match", "source", "searchTeam");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (data != null && data.hasExtra("search")) {
                            searchListener.onAddTeamFromSearch(data.getExtras().getString("search"));
                        }
                    }
                    break;
                // Request 10 is the team profile from the MainActivity flow; the host is backed
                // out first, then any "player_list" is added to the team held in the team field.
                case 10:
                    if (hostActivity == null)
                        hostActivity = getActivity();
                    if(hostActivity != null){
                        hostActivity.onBackPressed();
                    }
                    if (data != null && data.hasExtra("player_list")) {
                        ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                        addPlayersToTeam(players);
                    }
                    break;
                case 12:
                    // data must be non-null here; the static selectedTeam is added so the host
                    // receives the team along with whatever the squad screen returned.
                    data.putExtra("Selected Team", selectedTeam);
                    hostActivity.setResult(Activity.RESULT_OK, data);
                    hostActivity.finish();
                    break;
                // Request 15 is the barcode scanner; unlike search, it returns a list under
                // "Selected Team", and only the first team of that list is used.
                case 15:
                    if (data == null || !data.hasExtra("Selected Team")) {
                        return;
                    }

                    if (isTournamentMatch && hostActivity != null) {
                        hostActivity.setResult(Activity.RESULT_OK, data);
                        hostActivity.finish();
                        return;
                    }
                    ArrayList<Team> listTeam = data.getExtras().getParcelableArrayList("Selected Team");
                    if (listTeam != null && listTeam.size() > 0) {
                        selectedTeam = listTeam.get(0);
                        if (selectedTeam != null) {
                            Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            intent.putExtra("selected_team_name", selectedTeam);
                            intent.putExtra("from_search", true);
                            startActivityForResult(intent, 12);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                    }
                    break;
                // After the team profile opened by onTeamCreated, search mode reads the team back
                // from "team_name" and opens the squad screen with request 12; the else branch
                // simply closes the host.
                case RESULT_MATCH:
                    //from create Team
                    if (!fromMainActivity) {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            team = bundle.getParcelable("team_name");
                        }
                        selectedTeam = team;
                        if (selectedTeam == null)
                            return;
                        Intent intent2 = new Intent(getActivity(), PlayingSquadActivityNew.class);
                        intent2.putExtra("selected_team_name", selectedTeam);
                        startActivityForResult(intent2, 12);
                    } else {
                        hostActivity.finish();
                    }
                    break;
                // Any other code is passed to both the image selector and the cropper, so each
                // gets the chance to handle it.
                default:
                    if (imageFileSelector != null) {
                        imageFileSelector.onActivityResult(requestCode, resultCode, data);
                    }
                    if (imageCropper != null) {
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();

        // The host must implement OnAddTeamFromSearchListener; any other host makes attaching fail
        // with a ClassCastException.
        try {
            searchListener = (OnAddTeamFromSearchListener) hostActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(hostActivity.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each view registered in initCompo routes here by its id.
        switch (v.getId()) {
            // Opens team search only in search mode and passes the team, tournament and match
            // context; the shared element transition animates the search field into the next
            // screen.
            case R.id.edt_tool_search:
                if (!fromMainActivity) {
                    intent = new Intent(hostActivity, SearchActivity.class);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("tournament_id", tournamentId);
                    intent.putExtra("extra_search_type", "team");
                    intent.putExtra("hasAddOption", false);
                    intent.putExtra("is_tournament_match", isTournamentMatch);
                    // The current tournament's team ids are sent only for a TeamSelectionActivity
                    // host, outside a tournament match, and with a tournament id above zero.
                    if (getActivity() instanceof TeamSelectionActivity && !isTournamentMatch && tournamentId > 0) {
                        intent.putIntegerArrayListExtra("extra_team_ids", ((TeamSelectionActivity) getActivity()).getTournamentTeams());
                    }
                    if (getActivity() != null && getActivity().getIntent().hasExtra("association_id")) {
                        intent.putExtra("association_id", getActivity().getIntent().getIntExtra("association_id", GlobalConstant.ASSOCIATION_ID));
                    }
                    etSearchTeamName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                    Pair<View, String> p1 = Pair.create((View) etSearchTeamName, etSearchTeamName.getTransitionName());
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity, p1);
                    startActivityForResult(intent, REQ_SEARCH, options.toBundle());
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("select_team_for_start_match", "source", "searchTeam");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Cancel and btnAddNewTeam mirror each other, switching the layout between the search
            // row and the create form; both clear the search text.
            case R.id.btnCancel:
                laySearch.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.GONE);
                break;

            // A failed validation stops the click with an inline error; otherwise a
            // MyMatchTeamSelection host is flagged before the create request is sent.
            case R.id.btnAdd:
                if (!validate()) {
                    return;
                }
                Logger.d(fromMainActivity);
                if (hostActivity == null)
                    hostActivity = getActivity();

                if (hostActivity instanceof MyMatchTeamSelection) {
                    ((MyMatchTeamSelection) hostActivity).isTeamAdded = true;
                }
                createTeam();
                break;
            // The scanner is started in "addTeam" mode and returns through request 15 with a team
            // list.
            case R.id.btnScanCode:

                Intent iScanTeamScore = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                iScanTeamScore.putExtra("barcodeScanType", "addTeam");
                iScanTeamScore.putExtra("teamId", teamId);
                startActivityForResult(iScanTeamScore, 15);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;
            case com.norvirex.norvirex.R.id.btnAddNewTeam:
                laySearch.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.imgVTeamProfilePicture:
                selectImage(getString(com.norvirex.norvirex.R.string.add_team_logo));
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_team, container, false);
        // Views must be bound before initCompo touches them, and hostActivity must be set before
        // initCompo reads its intent.
        ButterKnife.bind(this, rootView);
        hostActivity = getActivity();
        initCompo();
        setupImageSelectors();
        // Returning true for the Done action consumes it after hiding the keyboard; other actions
        // fall through to default handling.
        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final android.widget.TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // keyboard must be hidden in TextView listener
                    Utils.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onGalleryClick() {
        // The output size is set before every pick, matching takePhoto, and the result arrives in
        // the selector callback built in setupImageSelectors.
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering needs an attached activity; if none is attached, the receiver reference is
        // kept.
        if (syncReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(syncReceiver);
                syncReceiver = null;
            }
        }
        // Clearing only a matching host keeps the static host of another live instance intact.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 23 is the code requested in showCameraPermissionDialog; only a single granted result
        // opens the camera, and every other request code goes to the image selector.
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), "You need to grant camera permission to use camera");
            }
        } else {
            if (imageFileSelector != null)
                imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selector and the cropper write their own state into this bundle and read it back in
        // onViewStateRestored.
        if (imageFileSelector != null) {
            imageFileSelector.onSaveInstanceState(outState);
        }
        if (imageCropper != null) {
            imageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        // Pending calls are cancelled by the same tags they were enqueued with; three of these
        // tags match calls made in this class.
        ApiCallManager.cancelCall("add_player_to_team");
        ApiCallManager.cancelCall("add_team");
        ApiCallManager.cancelCall("upload_media");
        ApiCallManager.cancelCall("get-tournaments-by-scorer");
        ApiCallManager.cancelCall("check_user_create_match");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imageFileSelector != null) {
            imageFileSelector.onRestoreInstanceState(savedInstanceState);
        }
        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Implemented by the host; it is called with the text that search returns under "search".
     */
    public interface OnAddTeamFromSearchListener {
        void onAddTeamFromSearch(String name);
    }

    /**
     * Resolves the typed city name to an id through the local database, so a name missing from the
     * city table gives 0 and stops here, even if a city was picked earlier. It then posts the
     * trimmed name, the city and the tournament. On success it builds the Team, stamps the current
     * user as creator, and either uploads the logo or stores the team and finishes.
     */
    public final void createTeam() {
        NorviRex.getApp();
        cityId = NorviRex.database.getCityIdFromCity(acCityOrTown.getText().toString());
        if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }
        AddTeamRequest addTeamRequest = new AddTeamRequest(etSearchName.getText().toString().trim(), String.valueOf(cityId), String.valueOf(tournamentId));
        Dialog progressAddTournament = Utils.showProgress(hostActivity, true);

        ApiCallManager.enqueue("add_team", NorviRex.apiClient.addTeam(Utils.udid(hostActivity), NorviRex.getApp().getAccessToken(), addTeamRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse successResponse) {
                // If the fragment was detached in the meantime, the response is dropped before any
                // view is touched.
                if (!isAdded()) {
                    return;
                }
                Utils.hideProgress(progressAddTournament);
                if (err != null) {
                    Logger.d("err " + err);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), err.getMessage());
                    return;
                }
                Logger.d("SearchActivity", "response: " + successResponse);
                JsonObject jsonObject = (JsonObject) successResponse.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    JSONObject jsonObj = new JSONObject(jsonObject.toString());
                    Team t = new Team(jsonObj);
                    t.setFk_createdBy(NorviRex.getApp().getCurrentUser().getUserId());

                    // With a logo, storing the team and calling onTeamCreated wait until the
                    // upload succeeds; without a logo, both happen here.
                    if (!TextUtils.isEmpty(logoImagePath) && shouldUploadLogo) {
                        uploadTeamLogo(t);
                    } else {
                        NorviRex.getApp();
                        NorviRex.database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{t.getContentValue()});

                        if (hostActivity != null) {
                            onTeamCreated(t);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the logo file as multipart data against the new team's id; a guest sends no access
     * token. On success, the returned "url" becomes the logo URL before the team is inserted
     * locally and passed on. On error, the team is neither stored locally nor passed on.
     */
    public final void uploadTeamLogo(final Team team) {

        File file = new File(logoImagePath);

        MultipartBody.Part body = ProgressRequestBody.createMultipartBodyPart(file, null);

        Dialog progressAddTournament = Utils.showProgress(hostActivity, true);
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(hostActivity), !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getAccessToken() : null, null, team.getPk_teamID(), null, null, null, null, null, null, null, null, null, null, body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse successResponse) {
                Utils.hideProgress(progressAddTournament);
                if (err != null) {
                    Logger.d("err " + err);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), err.getMessage());
                    return;
                }
                JsonObject jsonObject = (JsonObject) successResponse.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    JSONObject jsonObj = new JSONObject(jsonObject.toString());
                    team.setTeamLogoUrl(jsonObj.optString("url"));
                    NorviRex.getApp();
                    NorviRex.database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{team.getContentValue()});

                    if (hostActivity != null) {
                        onTeamCreated(team);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });
    }

    /**
     * Three exits, checked in this order: a tournament match closes the host with RESULT_OK and an
     * empty intent; the MainActivity flow opens the team profile with 10 and closes the host when it returns; the
     * other case opens the profile with 1001 and continues in onActivityResult.
     */
    public final void onTeamCreated(Team t) {
        // Skips all navigation once detached, since startActivityForResult needs an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        if (isTournamentMatch) {
            Intent intent = new Intent();
            hostActivity.setResult(Activity.RESULT_OK, intent);
            hostActivity.finish();
        } else if (fromMainActivity) {
            Intent i = new Intent(hostActivity, TeamProfileActivity.class);
            clearData();
            // The team is kept so that request 10 can add players to it.
            team = t;
            i.putExtra("team_name", t);
            i.putExtra("new_team_added", true);
            i.putExtra("player_ids", "");
            startActivityForResult(i, 10);
            // The host stays open so the profile's result reaches this fragment as request 10,
            // where the host is then backed out of.
        } else {
            Intent i = new Intent(hostActivity, TeamProfileActivity.class);
            // The "FromStartMatch" flag is copied from the host's intent to the profile screen.
            i.putExtra("FromStartMatch", hostActivity.getIntent().getBooleanExtra("FromStartMatch", false));
            clearData();
            i.putExtra("team_name", t);
            startActivityForResult(i, RESULT_MATCH);
        }
    }

    /**
     * With camera permission granted, the photo is taken at once; otherwise the explanation dialog
     * can ask for it, and the answer comes back as request 23.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            showCameraPermissionDialog();

        } else {
            takePhoto();
        }
    }

    /**
     * Prefers the attached activity and falls back to the static host, which may be null after
     * onDestroy.
     */
    public final Context getSafeContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return getActivity();
        }
        return hostActivity;
    }

    @Override
    public void onCameraClick() {
        checkCameraPermission();
    }

    @Override
    public void onMultiPhotoClick() {

    }

    @Override
    public void onVideoClick() {

    }

    /**
     * Shows a two-choice dialog: the first row picks an image through the image selector, and the
     * second opens the in-app logo gallery with request 3. Both rows dismiss the dialog first.
     */
    public void selectImage(String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_select_image);
        TextView txtTitle = dialog.findViewById(com.norvirex.norvirex.R.id.txt_title);
        TextView txtCamera = dialog.findViewById(com.norvirex.norvirex.R.id.tvCamera);
        ImageView imgPhoto = dialog.findViewById(com.norvirex.norvirex.R.id.imgPhoto);
        imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.upload_icon);
        TextView txtGallery = dialog.findViewById(com.norvirex.norvirex.R.id.tvGallery);
        txtCamera.setText(getString(com.norvirex.norvirex.R.string.upload_from_your_device));
        txtGallery.setText(getString(com.norvirex.norvirex.R.string.select_from_our_gallery));

        txtTitle.setText(title);
        RelativeLayout relCamera = dialog.findViewById(com.norvirex.norvirex.R.id.rel_camera);
        final LinearLayout layVideo = dialog.findViewById(com.norvirex.norvirex.R.id.layVideo);
        relCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onGalleryClick();
            }
        });

        RelativeLayout relGallery = dialog.findViewById(com.norvirex.norvirex.R.id.rel_gallery);
        relGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent iSelectTournamentGallery = new Intent(getActivity(), SelectTournamentGalleryKt.class);
                iSelectTournamentGallery.putExtra("galleryType", "logo");
                iSelectTournamentGallery.putExtra("galleryFor", "team");
                startActivityForResult(iSelectTournamentGallery, 3);
            }
        });

        dialog.show();
    }

    /**
     * Fills the city autocomplete from the local database. When the table is empty, it resets the
     * sync time to 0, starts the metadata job, shows a progress dialog and registers SyncReceiver
     * once; the receiver calls back here when the sync broadcast arrives.
     */
    public final void loadCityList() {
        NorviRex.getApp();
        final ArrayList<City> cities = NorviRex.database.getCities();
        if (cities.size() == 0) {
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("sync_date_time", 0L);
            Intent intent = new Intent(getActivity(), MetaDataIntentJobService.class);
            MetaDataIntentJobService.enqueueWork(getActivity(), intent);
            metaDataProgress = Utils.showProgress(getActivity(), getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);
            if (syncReceiver == null) {
                syncReceiver = new SyncReceiver();
                getActivity().registerReceiver(syncReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
            return;
        }
        String[] cityNames = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            cityNames[i] = cities.get(i).getCityName();
        }
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(hostActivity, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, cityNames);
        // Suggestions appear after two typed characters.
        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(cityAdapter);
        acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                // Maps the picked name back to its id with a case-insensitive compare; if several
                // cities share the name, the last one wins. createTeam still resolves the id again
                // from the text.
                for (City city : cities) {
                    if (cityAdapter.getItem(position).equalsIgnoreCase(city.getCityName())) {
                        cityId = city.getPkCityId();
                    }
                }
            }
        });
    }

    /**
     * Fires on "intent_action_metadata_sync"; if the fragment is still added, it closes the
     * progress dialog and reloads the cities.
     */
    public class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                if (metaDataProgress != null) {
                    metaDataProgress.dismiss();
                }
                loadCityList();
            }
        }
    }

    /**
     * Ignores null or empty input and an unbound view; otherwise it sets the text and the id
     * resolved from it, which is 0 when the district is not a known city.
     */
    public void setCurrentLocation(String district) {
        if (acCityOrTown != null && district != null && !district.equalsIgnoreCase("")) {
            acCityOrTown.setText(district);
            NorviRex.getApp();
            cityId = NorviRex.database.getCityIdFromCity(district);
        }

    }

    /**
     * Chains the two helpers: a picked or captured file goes to the cropper as an 800 by 800
     * square, and a successful crop sets logoImagePath and the preview. It must run before any
     * photo action, since onGalleryClick and takePhoto use imageFileSelector directly.
     */
    public final void setupImageSelectors() {
        imageFileSelector = new ImageFileSelector(getActivity());
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                if (!TextUtils.isEmpty(file) && getActivity() != null) {
                    currentSelectFile = new File(file);
                    Logger.e("mCurrentSelectFile ", "- " + currentSelectFile);
                    imageCropper.setOutPut(800, 800);
                    imageCropper.setOutPutAspect(1, 1);
                    imageCropper.setScale(true);
                    imageCropper.cropImage(currentSelectFile);
                } else {
                    if (getActivity() != null)
                        CommonUtilsKt.showBottomErrorBar(getActivity(), "select image file error");
                }
            }

            @Override
            public void onError() {
                if (getActivity() != null)
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropperCallback() {
            @Override
            public void onCropperCallback(ImageCropper.CropperResult result, File inputFile, File ouputFile, Uri outputUri) {
                // The source file reference is dropped once cropping ends, whatever the result.
                currentSelectFile = null;
                if (result == ImageCropper.CropperResult.success) {
                    // An empty output URI counts as no image, and the placeholder is shown
                    // instead.
                    if (outputUri != null && !Utils.isEmptyString(outputUri.toString())) {
                        logoImagePath = outputUri.getPath();
                        shouldUploadLogo = true;
                        Logger.e("logoImagePath", "= " + logoImagePath);
                        imgVTeamProfilePicture.setVisibility(View.VISIBLE);
                        tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                        Utils.setImageFromUri(getActivity(), outputUri, imgVTeamProfilePicture, true, true);
                    } else {
                        imgVTeamProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }

                } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "input file error");
                } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "output file error");
                }
            }
        });
    }

    /**
     * Checks that the name is present, then its format, then that a location is present; the first
     * failure shows its error and takes focus, so only one error appears per attempt. Example:
     * with an empty name and an empty city, only the name error shows.
     */
    public final boolean validate() {

        if (TextUtils.isEmpty(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etSearchName.requestFocus();
            return false;
        } else if (!Utils.isNameValid(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etSearchName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * SHOW CURRENT CITY NAME ACCORDING TO CODE
     */
    public final void showCurrentCityName() {
        NorviRex.getApp();
        String currentCity = NorviRex.database.getCityFromId(cityId);
        if (!Utils.isEmptyString(currentCity)) {
            acCityOrTown.setText(currentCity);
        }
    }

    /**
     * Uses the same 1000 by 1000 output as the gallery path; the result reaches the selector
     * callback and then the cropper.
     */
    public void takePhoto() {
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.takePhoto(this);
    }

    /**
     * Insert team players
     *
     * @param tournamentPlayer players to map to the current team
     */
    public final void insertTeamPlayerMappings(ArrayList<Player> tournamentPlayer) {
        // The captain flag is 1 only for a row whose player id equals the current user id; for
        // example, user 57 adding players 57 and 60 marks player 57 as captain. All rows go in one
        // bulk insert keyed by the id of the team field.
        int isCaptain = 0;
        ContentValues[] tpp = new ContentValues[tournamentPlayer.size()];
        for (int i = 0; i < tournamentPlayer.size(); i++) {
            isCaptain = 0;
            if (NorviRex.getApp().getCurrentUser().getUserId() == tournamentPlayer.get(i).getPkPlayerId()) {
                isCaptain = 1;
            }
            TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), tournamentPlayer.get(i).getPkPlayerId(), isCaptain, tournamentPlayer.get(i).getPlayerSkill());
            tpp[i] = teamPlayerMapping.getContentValue();
        }
        NorviRex.getApp();
        NorviRex.database.insert(NorviRexContract.TeamPlayerMapping.TABLE, tpp);
    }

    /**
     * Only a click on btnAction asks for the permission, with code 23; any other clicked view
     * requests nothing.
     */
    public final void showCameraPermissionDialog() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnAction) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            23);
                }
            }
        };
        Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
