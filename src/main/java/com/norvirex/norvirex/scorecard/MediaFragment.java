/*
 * Shows photos and videos for a match, a player or a team in a two-column grid, with
 * pull-to-refresh and paged load-more. Each of the three API loads turns its JSON array into Media
 * objects and passes them to showMediaList, which builds the adapter on first use and later either
 * replaces or appends items. The last match or player response is kept in playerResponse and the
 * last team response in teamResponse. onRefresh and onLoadMoreRequested read those responses' page
 * data to choose which call to repeat and with which page and datetime. The loading flag is
 * cleared when a request starts and is set again by error handling and by showMediaList. In share
 * mode a tap downloads the image and opens a share chooser once DownloadManager reports the
 * download complete.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload progress is only logged. The click listener serves the two take-photo buttons, and the
 * refresh and load-more listeners are wired to the swipe layout and the adapter.
 */
public class MediaFragment extends Fragment implements ProgressRequestBody.UploadCallbacks, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Looked up with findViewById in onCreateView rather than bound, so it is null until
     * onCreateView has run.
     */
    RecyclerView recyclerView;
    /**
     * Read from the host intent's "match_id" extra, defaulting to 0, and sent by getMatcheMedia.
     */
    int matchId;
    /**
     * From the "FromShare" intent extra. When set, the adapter is created with delete and share
     * mode on, and a tap shares the image instead of opening it.
     */
    boolean fromShare;
    /**
     * Holds the id of the most recent DownloadManager enqueue. Each file_download call overwrites
     * it, so the share handler copies it before waiting.
     */
    long shareDownloadId;
    /**
     * Backing list handed to the adapter when it is created. The error handlers check its size to
     * decide whether to keep the grid or show the blank state.
     */
    ArrayList<Media> mediaList;
    MediaAdapter adapter;
    /**
     * Set by setData. This field and the filter strings below are sent with the next player or
     * team load and are kept for later pages and refreshes.
     */
    int playerId;
    /**
     * Comes from the "media_show" argument or from checkMediaButton(true). When set,
     * onActivityCreated starts a match media load.
     */
    boolean mediaShow;
    boolean fromVideo;
    /**
     * loadTeamMedia parses this with Integer.parseInt, so it must hold digits when team media is
     * loaded.
     */
    String teamId;
    String dateFilter;
    String typeFilter;
    String categoryFilter;
    String sortFilter;
    String statusFilter;
    String extraFilter;
    String childFilter;
    /**
     * false from the start of a request until an error handler or showMediaList sets it. load-more
     * only fetches another page while it is true.
     */
    boolean loading;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnTakePhoto)
    Button btnTakePhoto;
    @BindView(R.id.btnAction)
    Button btnAction;

    View rootView;
    /**
     * From the "is_match_player" intent extra, and set by checkMediaButton(true). It decides
     * whether the take-photo button shows beside a non-empty list.
     */
    boolean isMatchPlayer;
    TabLayout tabLayout;
    /**
     * Last successful response of the match or player load and of the team load. Their page data
     * drives load-more, and which one is non-null decides what a refresh reloads.
     */
    BaseResponse playerResponse, teamResponse;
    @BindView(R.id.layout_no_media)
    View layoutNoMedia;
    /**
     * Set by getGalleryMedia. It routes refresh and load-more to match media instead of player
     * media, and it changes the blank-state text.
     */
    private boolean galleryMode = false;
    boolean initialized = false;

    public MediaFragment() {
        // Required empty public constructor
    }


    /**
     * Stores pos in the arguments under "index".
     */
    public static MediaFragment newInstance(int pos) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putInt("index", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after the views are bound. A non-player gets the plain no-media message. A player
     * gets take-photo controls and ScoreBoardActivity's media option.
     */
    public void checkMediaButton(boolean isPlayer) {
        if (!isPlayer) {
            mediaShow = false;
            tvTitle.setText(R.string.no_photo_video_message);
            tvDetail.setText("");
        } else {
            mediaShow = true;
            isMatchPlayer = true;
            // With items listed, the small take-photo button shows. With no adapter or an empty
            // one, the larger action button replaces it.
            if (adapter != null && adapter.getData().size() > 0) {
                btnTakePhoto.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.GONE);
            } else {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setVisibility(View.VISIBLE);
            }
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);


            tvTitle.setText(R.string.no_media_title);
            tvDetail.setText(R.string.no_media_message);

            if (getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).setMediaOption(true);
            }
        }
    }

    /**
     * The isAdded check is needed because network callbacks call this after the fragment may have
     * been detached. Hiding the blank state also shows the grid, and both branches stop the swipe
     * spinner.
     */
    private void emptyViewVisibility(boolean isVisible) {
        if (!isAdded()) {
            return;
        }
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            viewEmpty.setVisibility(View.VISIBLE);
            // Decoding the blank-state drawable can run out of memory. The error is caught so the
            // empty view still appears, just without its image.
            try {
                ivImage.setImageResource(R.drawable.gallery_blankstate_new);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            tvDetail.setText("");
            if (galleryMode) {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.menu_take_photo));
                tvTitle.setText(R.string.no_media_title);
                // Either a non-player or a guest user gets the general message with no action
                // button. Otherwise the action button and the blank-state detail text show.
                if (!isMatchPlayer | NorviRex.getApp().isGuestUser()) {
                    tvTitle.setText(R.string.media_blank_stat_general_match);
                } else {
                    btnAction.setVisibility(View.VISIBLE);
                    tvDetail.setText(R.string.media_blank_stat);
                }
            } else {
                tvTitle.setText(R.string.no_photo_video_message);
                tvDetail.setText("");
            }

        }
    }

    /**
     * This enqueues an asynchronous download to the app's own "Pictures/temp_image" directory as
     * norvirex.jpg, after removing the one an earlier share left there. It returns the directory
     * path only, and the file may not exist yet when the caller uses it: the caller waits for
     * the download shareDownloadId to complete.
     */
    public String file_download(String uRl) {
        File direct = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp_image");


        if (!direct.exists()) {
            direct.mkdirs();
        }
        new File(direct, "norvirex.jpg").delete();
        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);


        Uri downloadUri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // Wi-Fi and mobile data are allowed but roaming is not. The destination is the same
        // temp_image/norvirex.jpg that the returned directory plus that name points to.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Share")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_PICTURES, "temp_image/norvirex.jpg");

        shareDownloadId = mgr.enqueue(request);
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp_image";

    }

    /**
     * Sets galleryMode before loading, so later refreshes and pages also go to match media.
     */
    public void getGalleryMedia(boolean isMatchPlayerOnly) {
        galleryMode = isMatchPlayerOnly;
        getMatcheMedia(null, null, false);
    }

    /**
     * Null next_page and date_time request the first page. isRefresh makes the result replace the
     * list rather than append to it.
     */
    public void getMatcheMedia(Long next_page, Long date_time, boolean isRefresh) {
        // The centre progress bar shows only while loading is false. A first load starts with
        // false and shows it. load-more runs only when loading is true, so the adapter's footer
        // shows instead.
        if (!loading)
            progressBar.setVisibility(View.VISIBLE);

        // On a pull-to-refresh the swipe spinner already shows progress, so the centre bar is
        // hidden.
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        }

        // Marks a request as in flight, so onLoadMoreRequested will not start another page until a
        // response arrives.
        loading = false;
        emptyViewVisibility(false);

        ApiCallManager.enqueue("get_match_media", NorviRex.apiClient.getMatchMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchId, next_page, date_time), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error, loading is set again so a later load-more can retry. Items already
                // listed stay. Only an empty list switches to the blank state, with layoutNoMedia
                // hidden.
                if (errorResponse != null) {
                    loading = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true);
                    layoutNoMedia.setVisibility(View.GONE);
                } else {
                    Logger.d("response " + baseResponse);
                    // The match response is kept in playerResponse as well, so paging and refresh
                    // in gallery mode read its page data.
                    playerResponse = baseResponse;
                    // The cast requires the response data to be a Gson JsonArray. It is
                    // reserialised into an org.json array because Media is built from JSONObject.
                    JsonArray jsonElements = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonElements.toString());
                        setMediaArray(jsonArray, isRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * The position is the item's index at tap time. On success the server's message is shown and
     * that index is removed from the adapter's list before the whole grid redraws.
     */
    private void deleteMedia(Media media, int position) {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("remove-match-media", NorviRex.apiClient.deleteMatchMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), media.getUploadedById(), media.getMediaId(), media.getType()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Utils.hideProgress(progressDialog);
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    Logger.d("remove-match-media " + baseResponse.getData());
                    try {
                        // The dialog is hidden first inside the try, so a failed parse of the
                        // reply still dismisses it.
                        Utils.hideProgress(progressDialog);
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the player, the team and every filter, plus the child association ids from the app
     * config when one exists. The response replaces playerResponse and goes through setMediaArray
     * like the match load.
     */
    private void loadPlayerMedia(Long next_page, Long date_time, boolean isRefresh) {

        if (!loading)
            progressBar.setVisibility(View.VISIBLE);
        loading = false;
        emptyViewVisibility(false);

        ApiCallManager.enqueue("get_match_media", NorviRex.apiClient.getPlayerMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerId, teamId, dateFilter, typeFilter, categoryFilter, sortFilter, statusFilter, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null, childFilter, next_page, date_time, extraFilter), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loading = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true);
                    layoutNoMedia.setVisibility(View.GONE);
                } else {
                    Logger.d("response " + baseResponse);
                    playerResponse = baseResponse;
                    JsonArray jsonElements = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonElements.toString());
                        setMediaArray(jsonArray, isRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Same flow as the player load, but the result is stored in teamResponse and parsed here. This
     * lets showMediaList end paging from the team's page data. A non-numeric teamId throws at
     * parseInt before any request is sent.
     */
    private void loadTeamMedia(Long next_page, Long date_time, boolean isRefresh) {

        if (!loading)
            progressBar.setVisibility(View.VISIBLE);
        loading = false;
        emptyViewVisibility(false);
        ApiCallManager.enqueue("get_team_media", NorviRex.apiClient.getTeamMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), Integer.parseInt(teamId), dateFilter, typeFilter, categoryFilter, sortFilter, statusFilter, extraFilter, next_page, date_time), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loading = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true);
                    layoutNoMedia.setVisibility(View.GONE);
                } else {
                    Logger.d("response " + baseResponse);
                    teamResponse = baseResponse;
                    JsonArray jsonElements = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonElements.toString());
                        // This local list shadows the field, so the field is reached as
                        // MediaFragment.this.mediaList below.
                        ArrayList<Media> mediaList = new ArrayList<>();
                        if (jsonArray.length() > 0) {

                            emptyViewVisibility(false);
                            if (isMatchPlayer) {
                                btnTakePhoto.setVisibility(View.VISIBLE);
                            }

                            try {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jObjAssoc = jsonArray.getJSONObject(j);
                                    Media media = new Media(jObjAssoc);
                                    mediaList.add(media);
                                }

                                showMediaList(mediaList, isRefresh, teamResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // A refresh clears the list first. An empty page then shows the blank
                            // state only when nothing is listed; earlier pages of a load-more stay.
                            if (isRefresh && adapter != null) {
                                adapter.getData().clear();
                                MediaFragment.this.mediaList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (MediaFragment.this.mediaList.size() == 0) {
                                emptyViewVisibility(true);

                            }
                            if (adapter != null) {
                                adapter.loadMoreEnd(true);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * A fragment with mediaShow loads match media. Otherwise, if the host intent carries a
     * parcelable "mediaList", those items are shown directly and swipe is disabled, since there is
     * no request to repeat.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mediaShow) {
            getMatcheMedia(null, null, false);
        } else if (getActivity().getIntent().hasExtra("mediaList")) {
            mSwipeRefreshLayout.setEnabled(false);
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<Media> intentMediaList = getActivity().getIntent().getParcelableArrayListExtra("mediaList");
            showMediaList(intentMediaList, false, playerResponse);
        }
    }

    /**
     * Both buttons ask ScoreBoardActivity to pick an image. Under any other host a click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAction:
            case R.id.btnTakePhoto:
                if (getActivity() instanceof ScoreBoardActivity) {
                    ((ScoreBoardActivity) getActivity()).selectImage();
                }
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come first, because every bound view used below and in checkMediaButton
        // is null until then.
        rootView = inflater.inflate(R.layout.fragment_media, container, false);
        ButterKnife.bind(this, rootView);
        FirebaseHelper.getInstance(getActivity());
        if (getArguments() != null) {
            mediaShow = getArguments().getBoolean("media_show", false);
        }
        tabLayout = getActivity().findViewById(R.id.tabLayout);
        recyclerView = rootView.findViewById(R.id.rvTeams);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        // The list is created here, before any load can add to it or read its size.
        mediaList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        fromShare = getActivity().getIntent().getBooleanExtra("FromShare", false);

        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        fromVideo = getActivity().getIntent().getBooleanExtra("FromVideo", false);

        // For a match player the take-photo button shows and both buttons get this fragment as
        // click listener.
        isMatchPlayer = getActivity().getIntent().getBooleanExtra("is_match_player", false);
        if (isMatchPlayer) {
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
        } else {
            btnTakePhoto.setVisibility(View.GONE);
        }

        // The adapter is still null here. So for a player, checkMediaButton shows btnAction and
        // hides btnTakePhoto, overriding the visibility set just above.
        if (!NorviRex.getApp().isGuestUser() && getActivity() instanceof ScoreBoardActivity) {
            checkMediaButton(((ScoreBoardActivity) getActivity()).isShowPhotoOption);
        }

        return rootView;
    }

    /**
     * The match or player branch fetches the next page only when the last request finished and
     * playerResponse reports a next page.
     */
    @Override
    public void onLoadMoreRequested() {
        if (loading && playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {

            if (galleryMode) {
                getMatcheMedia(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime(), false);
            } else {
                loadPlayerMedia(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime(), false);
            }
        } else {
            // With no next page, load-more is closed after 1500 ms, and only if no request is in
            // progress and no source then reports a next page. The player check and the team check
            // each run on every load-more request.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading && !hasNextPage(playerResponse) && !hasNextPage(teamResponse)) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

        // The loading check here is read after the branch above may already have cleared it. When
        // a player or match page was just requested, loading is false, so this falls to its else.
        if (loading && teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
            loadTeamMedia(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime(), false);
        } else {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading && !hasNextPage(playerResponse) && !hasNextPage(teamResponse)) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }


    }

    /**
     * Returns false for a null response or one without page data, so the delayed checks can pass
     * responses that were never loaded.
     */
    private boolean hasNextPage(BaseResponse response) {
        return response != null && response.hasPage() && response.getPage().hasNextPage();
    }

    /**
     * playerResponse is checked first, with galleryMode choosing match or player media. With
     * neither response, for example when items came from the intent, the spinner is just stopped.
     */
    @Override
    public void onRefresh() {
        if (playerResponse != null) {
            if (galleryMode) {
                getMatcheMedia(null, null, true);
            } else {
                loadPlayerMedia(null, null, true);
            }
        } else if (teamResponse != null) {
            loadTeamMedia(null, null, true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Upload progress is only logged.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        Logger.d("percentage " + percentage);
    }


    /**
     * Cancels pending requests by their tags, including the match and player load and the delete,
     * when the fragment stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_match_media");
        ApiCallManager.cancelCall("upload_match_media");
        ApiCallManager.cancelCall("check_media_button");
        ApiCallManager.cancelCall("remove-match-media");
        super.onStop();
    }

    /**
     * The first call builds the adapter and its listeners. Later calls either replace all items
     * (isRefreshAll) or append a page. Both paths end by setting loading and stopping the swipe
     * spinner.
     */
    void showMediaList(ArrayList<Media> mediaList, boolean isRefreshAll, BaseResponse baseResponse) {
        if (adapter == null) {
            emptyViewVisibility(false);
            if (isMatchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }
            // The items are added to the field list before the adapter is created over it, so they
            // become its initial data.
            this.mediaList.addAll(mediaList);
            adapter = new MediaAdapter(R.layout.raw_media, this.mediaList);
            if (fromShare) {
                adapter.showDelete = true;
                adapter.shareMode = true;
            }

            adapter.setEnableLoadMore(true);
            recyclerView.setAdapter(adapter);
            if (adapter != null) {
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        switch (view.getId()) {
                            case R.id.ivDelete:
                                deleteMedia((Media) adapter.getData().get(position), position);
                                break;
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter famAdapter, View view, final int position) {

                        Logger.d("adapter.getData().size() " + famAdapter.getData().size());
                        Logger.d("mediaAdapter.getData().size() " + MediaFragment.this.adapter.getData().size());

                        if (famAdapter.getData().size() > 0) {
                            if (fromShare) {
                                // On an emulator the share is refused with an error bar and
                                // nothing is downloaded.
                                if (Utils.isEmulator()) {
                                    CommonUtilsKt.showBottomErrorBar(getActivity(), "You can not check in emulator this functionality");
                                } else {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    String path = file_download(((Media) famAdapter.getData().get(position)).getMediaUrl());
                                    File imagePath = new File(path, "norvirex.jpg");
                                    // From Android N on, file Uris cannot be handed to other apps,
                                    // so a FileProvider content Uri with the package name plus
                                    // ".provider" as authority is used.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", imagePath));

                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
                                    // The chooser opens once DownloadManager reports this
                                    // download complete, so the file is there to be shared.
                                    final long downloadId = shareDownloadId;
                                    getActivity().registerReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            // Completion broadcasts for other downloads are
                                            // ignored. The receiver unregisters itself on the
                                            // first match, so the chooser opens once per tap.
                                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                                                context.unregisterReceiver(this);
                                                startActivity(Intent.createChooser(shareIntent, "Share via"));
                                            }
                                        }
                                    }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                    try {
                                        // The analytics event is wrapped so that a failure in
                                        // logging cannot stop the share that was already set up.
                                        FirebaseHelper.getInstance(getActivity()).logEvent("share", "item_name", ((Media) famAdapter.getData().get(position)).getTitle(), "value", "Match moment share");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Media media = MediaFragment.this.adapter.getData().get(position);
                                // An isPhoto of 0 means a video, which opens the streaming
                                // activity. Anything else opens the slideshow at the tapped
                                // position over the whole adapter list.
                                if (media.getIsPhoto() == 0) {
                                    Intent intentVideo = new Intent(getActivity(), VideoStreamingActivity.class);
                                    intentVideo.putExtra("extra_video_url", media.getVideoUrl());
                                    startActivity(intentVideo);
                                    Utils.activityChangeAnimationSlide(getActivity(), true);
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The cast needs the adapter's list to be an ArrayList.
                                    bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) MediaFragment.this.adapter.getData());
                                    bundle.putInt("position", position);

                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                                    newFragment.setArguments(bundle);
                                    newFragment.show(ft, "slideshow");
                                }
                            }
                        }
                    }
                });
            }
            adapter.setOnLoadMoreListener(MediaFragment.this, recyclerView);
            // A response with no page data means a single page, so load-more is closed at once.
            if (baseResponse != null && !baseResponse.hasPage()) {
                adapter.loadMoreEnd(true);
            }

        } else {
            // A refresh clears both lists, refills the field and hands the adapter the new page,
            // then re-enables load-more in case a previous load ended it.
            if (isRefreshAll) {
                adapter.getData().clear();
                this.mediaList.clear();


                this.mediaList.addAll(mediaList);
                adapter.setNewData(mediaList);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(mediaList);
                adapter.loadMoreComplete();
            }
            // A next page of 0 marks the last page. For example, with nextPage 3 paging continues,
            // and with 0 the footer closes.
            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                adapter.loadMoreEnd(true);
            }
        }


        loading = true;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Toggles the delete icons on every item and redraws, without reloading.
     */
    public void refreshMedia(boolean isPlayer) {
        if (adapter != null) {
            if (isPlayer)
                adapter.showDelete = true;
            else
                adapter.showDelete = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the new player filters, then after 400 ms empties the grid and reloads from the first
     * page.
     */
    public void setData(int playerId, String teamId, String dateFilter, String typeFilter, String categoryFilter, String sortFilter, String statusFilter, String extraFilter, String childFilter) {
        this.playerId = playerId;
        this.teamId = teamId;
        this.dateFilter = dateFilter;
        this.typeFilter = typeFilter;
        this.categoryFilter = categoryFilter;
        this.sortFilter = sortFilter;
        this.statusFilter = statusFilter;
        this.extraFilter = extraFilter;
        this.childFilter = childFilter;

        progressBar.setVisibility(View.VISIBLE);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Emptying the data and the recycled view pool keeps item views from the old
                    // filter from being reused.
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                emptyViewVisibility(false);
                // Dropping the adapter makes the next showMediaList build a fresh one over the
                // cleared list, with load-more re-enabled.
                adapter = null;
                mediaList.clear();
                loadPlayerMedia(null, null, false);
            }
        }, 400);
    }

    /**
     * Same reset as setData, but for team media, and it leaves playerId and childFilter as they
     * were.
     */
    public void setDataTeam(String teamId, String dateFilter, String typeFilter, String categoryFilter, String sortFilter, String statusFilter, String extraFilter) {
        this.teamId = teamId;
        this.dateFilter = dateFilter;
        this.typeFilter = typeFilter;
        this.categoryFilter = categoryFilter;
        this.sortFilter = sortFilter;
        this.statusFilter = statusFilter;
        this.extraFilter = extraFilter;

        progressBar.setVisibility(View.VISIBLE);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                emptyViewVisibility(false);
                adapter = null;
                mediaList.clear();
                loadTeamMedia(null, null, false);
            }
        }, 400);
    }

    /**
     * Builds Media items from a match or player page and passes them to showMediaList with
     * playerResponse. An empty page clears the list on refresh, shows the blank state if nothing
     * remains, and closes load-more.
     */
    public void setMediaArray(JSONArray jsonArray, boolean isRefreshAll) {
        ArrayList<Media> mediaList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            emptyViewVisibility(false);
            if (isMatchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }

            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jObjAssoc = jsonArray.getJSONObject(j);
                    Media media = new Media(jObjAssoc);
                    mediaList.add(media);
                }
                showMediaList(mediaList, isRefreshAll, playerResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (isRefreshAll && adapter != null) {
                adapter.getData().clear();
                this.mediaList.clear();
                adapter.notifyDataSetChanged();
            }
            if (this.mediaList.size() == 0) {
                emptyViewVisibility(true);
            }
            if (adapter != null) {
                adapter.loadMoreEnd(true);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adds one item through the append path of showMediaList. When a user is signed in, their id
     * is stamped as uploader first, and deleteMedia later sends it.
     */
    public void setMediaData(Media media) {
        ArrayList<Media> mediaList = new ArrayList<>();
        if (NorviRex.getApp().getCurrentUser() != null) {
            media.setUploadedById(NorviRex.getApp().getCurrentUser().getUserId());
        }
        mediaList.add(media);
        showMediaList(mediaList, false, playerResponse);
    }

    /**
     * Acts only while the list is empty and never as a refresh. For example, with five items
     * already listed the array is ignored.
     */
    public void setMediaArray(JSONArray jsonArray) {
        if (mediaList.size() == 0) {
            ArrayList<Media> mediaList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                emptyViewVisibility(false);
                if (isMatchPlayer) {
                    btnTakePhoto.setVisibility(View.VISIBLE);
                }

                try {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jObjAssoc = jsonArray.getJSONObject(j);
                        Media media = new Media(jObjAssoc);
                        mediaList.add(media);
                    }
                    showMediaList(mediaList, false, playerResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (this.mediaList.size() == 0) {
                    emptyViewVisibility(true);
                }
                if (adapter != null) {
                    adapter.loadMoreEnd(true);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Before binding both buttons are null and this returns false. After binding it is true when
     * either upload button is visible.
     */
    public boolean checkUserCanUploadMedia() {
        return btnAction != null && btnTakePhoto != null && (btnAction.getVisibility() == View.VISIBLE || btnTakePhoto.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
