/*
 * Shows the tournaments of one association as a paged list with pull-to-refresh, an empty state,
 * follow toggling and sponsor cards, and reports sponsor views and clicks to the server. The host
 * calls setToursData, which stores the association and location filter and calls
 * getAssociationTours. That method's callback builds the adapter on the first response, then
 * replaces or appends rows on later responses. onLoadMoreRequested reads the paging data saved in
 * lastResponse to fetch the next page. onRefresh refetches from the first page at most once every
 * 20 seconds. onCreateView must run first, because it binds the views and creates itemArrayList,
 * which every later call uses.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BlankStatVideoFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.SponsorImpressionListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener for the adapter, refresh listener for the swipe layout and
 * sponsor-impression listener, so all three callbacks land in this instance.
 */
public class AssociationToursFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SponsorImpressionListener {


    @BindView(R.id.recycle_tournament)
    RecyclerView recycleTournament;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layContainer)
    FrameLayout layContainer;

    @BindView(R.id.layoutGuestUser)
    View vHide;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.viewLocation)
    LinearLayout viewLocation;
    @BindView(R.id.tvChangeLocation)
    TextView tvChangeLocation;
    @BindView(R.id.tvPostLocation)
    TextView tvPostLocation;

    /**
     * Association whose tournaments are fetched; it is set through setToursData and also passed to
     * the registration screen.
     */
    public String associationId;
    public TournamentAdapter tournamentAdapter;
    /**
     * False while a list request is in flight; it decides whether the progress bar appears and
     * whether a load-more request may start.
     */
    public boolean isDataLoaded;
    /**
     * Response of the most recent successful list load; null until the first one arrives, which is
     * how the first load is told apart from later pages.
     */
    public BaseResponse lastResponse;
    /**
     * Rows shown in the list, created in onCreateView; it stays null until that runs.
     */
    public ArrayList<TournamentModel> itemArrayList;
    public JSONObject filterData;
    public BlankStatVideoFragment videoFragment;
    public String locationFilter = null;
    /**
     * Code of the last error response from the list request, stored when the error leaves the list
     * empty.
     */
    public int errorCode;

    public AssociationToursFragment() {
        // Required empty public constructor
    }


    /**
     * Passes the request to show the filter help to the host activity, and only when that host is
     * one of the two activity types that offer it; otherwise nothing happens.
     */
    public void displayFilterHelp() {

        if (getActivity() != null && getActivity() instanceof NewsFeedActivity)
            ((NewsFeedActivity) getActivity()).displayMatchTournamentFilterHelp();
        else if (getActivity() != null && getActivity() instanceof ExploreHomeActivityKt)
            ((ExploreHomeActivityKt) getActivity()).displayMatchTournamentFilterHelp();
    }

    public final void emptyViewVisibility(boolean show, String emptyTitle) {
        // The callbacks can arrive after the fragment is detached, when the bound views and
        // getString are no longer usable, so the call stops here.
        if (!isAdded()) return;

        try {
            // Showing the empty state also hides the location bar and the detail text, so a header
            // from an earlier filter does not sit above an empty message.
            if (show) {
                viewLocation.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.drawable.tournament);
                tvTitle.setText(emptyTitle);
            } else {
                viewEmpty.setVisibility(View.GONE);
                // Hiding the empty state also hides layContainer, so a later call with false
                // leaves both gone.
                layContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads one page of tournaments. page and datetime are null for the first page and come from
     * lastResponse for later pages. clearDetail true replaces the rows and false appends them.
     */
    public void getAssociationTours(Long page, Long datetime, final boolean clearDetail) {
        if (!isDataLoaded) {
            // The spinner appears only when no load has finished since the last request started,
            // so a swipe refresh or load-more shows only its own indicator.
            progressBar.setVisibility(View.VISIBLE);
        }
        isDataLoaded = false;
        emptyViewVisibility(false, "");
        // The request is tagged "get_tournament" so onStop can cancel it by that tag;
        // locationFilter narrows the results when it is set.
        ApiCallManager.enqueue("get_tournament", NorviRex.apiClient.getAssociationTours(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), associationId, null, 0, locationFilter, null, null, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse response) {

                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);

                // On error the refresh spinner stops and isDataLoaded is set again, so the user
                // can retry by swiping or scrolling.
                if (errorResponse != null) {
                    isDataLoaded = true;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Any rows already shown are dropped after a failed call, and the load-more
                    // footer is switched to its failed state first.
                    if (tournamentAdapter != null && itemArrayList.size() > 0) {
                        tournamentAdapter.loadMoreFail();
                        itemArrayList.clear();
                        tournamentAdapter.notifyDataSetChanged();
                    }
                    if (itemArrayList.size() > 0) {
                        return;
                    }
                    // The error code is kept and the server's message is shown as the empty-state
                    // title in place of the list.
                    errorCode = errorResponse.getCode();
                    recycleTournament.setVisibility(View.GONE);
                    emptyViewVisibility(true, errorResponse.getMessage());
                } else {
                    ArrayList<TournamentModel> temp = new ArrayList<>();
                    Logger.d("getAssociationTours " + response);
                    // The data is expected to be a JSON array of tournaments; it is converted to
                    // org.json so TournamentModel can read each element.
                    JsonArray jsonArray = (JsonArray) response.getData();
                    emptyViewVisibility(false, "");
                    if (jsonArray != null) {
                        try {
                            JSONArray mainArray = new JSONArray(jsonArray.toString());

                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jsonObject = mainArray.getJSONObject(i);
                                TournamentModel tournamentModel = new TournamentModel(jsonObject);
                                temp.add(tournamentModel);
                            }

                            // First successful load: the adapter is created here, bound to the
                            // list and given this fragment for the load-more callbacks. Before
                            // this point tournamentAdapter is null.
                            if (lastResponse == null) {
                                lastResponse = response;
                                itemArrayList.addAll(temp);
                                tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, itemArrayList, AssociationToursFragment.this);
                                // The adapter shows notification controls only when the app config
                                // exists and reports isHavingNotification equal to 1.
                                tournamentAdapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;
                                tournamentAdapter.setEnableLoadMore(true);
                                recycleTournament.setAdapter(tournamentAdapter);
                                tournamentAdapter.setOnLoadMoreListener(AssociationToursFragment.this, recycleTournament);
                                // If the first response carries no paging block, the footer is
                                // ended at once, so no load-more is requested for a single-page
                                // result.
                                if (lastResponse != null && !lastResponse.hasPage())
                                    tournamentAdapter.loadMoreEnd(true);

                            } else {
                                lastResponse = response;
                                // Refresh or filter change: the rows are replaced and load-more is
                                // turned back on, because a previous loadMoreEnd would otherwise
                                // keep the footer closed.
                                if (clearDetail) {
                                    tournamentAdapter.getData().clear();
                                    itemArrayList.clear();
                                    itemArrayList.addAll(temp);
                                    tournamentAdapter.setNewData(itemArrayList);
                                    tournamentAdapter.setEnableLoadMore(true);
                                } else {
                                    // Next page: the new rows are appended and the footer is reset
                                    // so it can trigger again.
                                    tournamentAdapter.addData(temp);
                                    tournamentAdapter.loadMoreComplete();
                                }

                                if (lastResponse != null && lastResponse.hasPage()) {
                                    // A nextPage of 0 marks the last page. For example, if page 3
                                    // returns nextPage 0, the footer ends and no fourth request is
                                    // made.
                                    if (lastResponse.getPage().getNextPage() == 0) {
                                        tournamentAdapter.loadMoreEnd(true);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A response with no data array shows the "no tournament" message even on
                        // a successful call.
                        emptyViewVisibility(true, getString(R.string.error_no_tournament));
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    isDataLoaded = true;
                    // An empty list after a successful parse also shows the empty state, for
                    // example when a filter matches nothing.
                    if (itemArrayList.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.error_no_tournament));
                    }


                }
            }
        });
    }


    /**
     * Reports one sponsor card event. isViewed true sends is_viewed 1 and is_clicked 0, and false
     * sends the reverse, so each call records exactly one of view or click. is_called is always 0
     * here.
     */
    public final void sendSponsorImpression(SponsorPromotion adObject, boolean isViewed) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", adObject.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", adObject.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", adObject.getNewsfeedContentId());
        jsonObject.addProperty("type", adObject.getType());
        jsonObject.addProperty("screen_location", adObject.getScreenLocation());
        jsonObject.addProperty("position", adObject.getPosition());
        jsonObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonObject.addProperty("is_clicked", !isViewed ? 1 : 0);
        jsonObject.addProperty("is_called", 0);

        // The result is only logged; a failure does not change the UI.
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse response) {
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {
                        Logger.json(response.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onCardView(SponsorPromotion promotion) {
        // Called by the adapter when a sponsor card is shown, and recorded as a view.
        sendSponsorImpression(promotion, true);
    }

    /**
     * Toggles follow for the row at position. The request carries the opposite of the row's
     * current isFavourite, so a followed row (1) sends 0 and any other value sends 1. The list
     * changes only after the server confirms.
     */
    public final void updateFavourite(final int position) {
        // A position past the end of the data, for example from a stale click after a refresh, is
        // ignored.
        if (tournamentAdapter.getData().size() <= position) return;

        SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(tournamentAdapter.getData().get(position).getTournamentId(), tournamentAdapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1);

        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), setTournametAsFavoriteRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse response) {
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());

                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // The list may have shrunk while the request was in flight, for
                            // example through a refresh, so the position is checked again before
                            // use.
                            if (position >= tournamentAdapter.getData().size()) return;

                            // Unfollow: the row is removed from the list rather than updated.
                            if (setTournametAsFavoriteRequest.isFavourite != 1) {
                                if (tournamentAdapter.getData().size() > 0) {
                                    tournamentAdapter.getData().remove(position);

                                    // A targeted removal animation is used while rows remain; when
                                    // the last row goes, a full refresh is used and the empty
                                    // state takes over.
                                    if (tournamentAdapter.getData().size() > 0)
                                        tournamentAdapter.notifyItemRemoved(position);
                                    else
                                        tournamentAdapter.notifyDataSetChanged();

                                    if (tournamentAdapter.getData().size() == 0) {
                                        recycleTournament.setVisibility(View.GONE);
                                        emptyViewVisibility(true, getString(R.string.error_no_tournament));
                                    }
                                } else if (tournamentAdapter.getData().size() > 0) {
                                    tournamentAdapter.getData().get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                                    tournamentAdapter.notifyItemChanged(position);
                                }
                            } else {
                                // Follow
                                CommonUtilsKt.showBottomSuccessBar(getActivity(), "", object.optString("message"));
                                if (tournamentAdapter.getData().size() > 0) {
                                    tournamentAdapter.getData().get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                                    tournamentAdapter.notifyItemChanged(position);

                                }

                                try {
                                    // The analytics call is wrapped in its own try, so a logging
                                    // failure cannot block the nudge dialog below.
                                    FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(setTournametAsFavoriteRequest.tournamentId));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The notification nudge is shown only when
                                // Utils.isNotificationNudge allows it for the current activity.
                                if (!Utils.isNotificationNudge(getActivity())) {
                                    return;
                                }

                                showNotificationNudgeDialog(tournamentAdapter.getData().get(position).getName());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the user to turn on notifications for the tournament just followed. The positive button
     * opens notification settings. The negative button stores the current time under
     * key_last_notification_dialog_nudge_time in the app preferences.
     */
    public final void showNotificationNudgeDialog(String tournamentName) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                    case R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;
                }
            }
        };
        String title = getString(R.string.get_notified);
        String msg = getString(R.string.notification_nudge_msg_follow_tournament, tournamentName);
        String yesBtnText = getString(R.string.sure);
        String noBtnText = getString(R.string.not_now);
        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge, title, msg, yesBtnText, noBtnText, clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("fregmrnt result");
            if (requestCode == 5) {
                // Coming back from the matches screen reloads only when it returned is_refresh set
                // to true.
                if (data != null && data.hasExtra("is_refresh") && data.getExtras().getBoolean("is_refresh")) {
                    onRefresh();
                }
            } else if (requestCode == 502) {
                onRefresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tournament, container, false);
        // Binding must happen before any field annotated with BindView is touched, including in
        // the listeners set up below.
        ButterKnife.bind(this, v);
        mSwipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark,
                R.color.blue);
        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is created here, so setToursData and showAddTournamentButton depend on this
        // method having run.
        itemArrayList = new ArrayList<>();
        // With the item animator removed, the notifyItemChanged calls after a follow or unfollow
        // redraw the row without the change animation.
        recycleTournament.setItemAnimator(null);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login from the guest view opens sign-up and finishes the host activity, so back
                // does not return to the guest screen.
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration is handled by the host when it is one of the two known activities.
                // Otherwise this fragment starts the registration screen with code 502, so a
                // successful result triggers a refresh.
                if (getActivity() instanceof NewsFeedActivity)
                    ((NewsFeedActivity) getActivity()).registerTournament();
                else if (getActivity() instanceof ExploreHomeActivityKt)
                    ((ExploreHomeActivityKt) getActivity()).registerTournament();
                else {
                    Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                    intent.putExtra("association_id", associationId);
                    startActivityForResult(intent, 502);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExploreHomeActivityKt.class);
                intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.TOURNAMENT);
                intent.putExtra("extra_is_show_open_tournament", true);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        });

        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The click is ignored when the adapter has no rows or the position is negative.
                if (adapter == null || adapter.getData().size() == 0) return;
                if (position < 0) return;

                TournamentModel model = tournamentAdapter.getData().get(position);
                // Item type 1 is a tournament and opens its matches with code 5. Any other type is
                // treated as a sponsor card.
                if (model.getItemType() == 1) {
                    Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                    intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                    intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                    intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                    if (getActivity() instanceof AssociationDetailActivity) {
                        // The matches screen is told the tournament was opened from an association
                        // only when the host is AssociationDetailActivity.
                        intent.putExtra("isFromAssociation", true);
                    }
                    startActivityForResult(intent, 5);
                } else {
                    // A sponsor tap is recorded as a click (isViewed false) before the redirect
                    // URL opens; with an empty URL the click is still recorded.
                    sendSponsorImpression(model.getPromotionl(), false);
                    if (!Utils.isEmptyString(model.getPromotionl().getRedirectionUrl())) {
                        Utils.openDefaultAppBrowser(getActivity(), model.getPromotionl().getRedirectionUrl());
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0) return;

                Logger.d("position " + position);

                switch (view.getId()) {
                    case R.id.btnFollow:
                        // Guests cannot follow. Organizers get a go-live screen instead of a
                        // follow toggle, with match_id -1 because no match has been chosen yet.
                        // Every other user, followed or not, goes through updateFavourite, which
                        // picks the direction itself.
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        } else if (tournamentAdapter.getData().get(position).isOrganizer()) {
                            Intent intent = new Intent(getActivity(), LiveStreamingOptionSelectionActivityKt.class);
                            intent.putExtra("match_id", -1);
                            intent.putExtra("overs", 0);
                            intent.putExtra("current_inning", 1);
                            intent.putExtra("isFromSource", "TOURNAMENT_LIST_GO_LIVE");
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);

                        } else if (tournamentAdapter.getData().get(position).getIsFavourite() == 1) {
                            updateFavourite(position);
                        } else {
                            updateFavourite(position);
                        }
                        break;
                    case R.id.imgNotification:
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        } else if (tournamentAdapter != null && tournamentAdapter.getData().size() > 0) {
                            TournamentModel model = tournamentAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                            intent.putExtra("match_id", -1);
                            intent.putExtra("tournament_id", model.getTournamentId());
                            intent.putExtra("type", "tournaments");
                            // The notification settings screen is editable only when the
                            // tournament type is not 3.
                            intent.putExtra("canChagne", model.getType() != 3);
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                        break;
                    case R.id.cvMatchStatus:
                        // The in-review dialog is informational; its listener takes no action for
                        // either button.
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btnPositive:
                                        break;
                                }
                            }
                        };

                        String title = getString(R.string.in_review_title);
                        String msg = getString(R.string.in_review_tournament_msg);
                        String yesBtnText = getString(R.string.btn_ok_understood);
                        String noBtnText = "";

                        // An empty negative text is passed, so the alert offers only the "OK,
                        // understood" button.
                        Utils.showAlertNew(getActivity(), title, msg, noBtnText, true, 4, yesBtnText, "", clickListener, false);
                        break;
                }
            }

        });
        // The list's scroll is linked to the host's hiding-scroll listener, from
        // ExploreHomeActivityKt or else from a MyCricketFragmentHome parent; with neither host, no
        // scroll listener is added.
        if (getActivity() instanceof ExploreHomeActivityKt) {
            recycleTournament.addOnScrollListener(((ExploreHomeActivityKt) getActivity()).getHidingScrollListener());
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof MyCricketFragmentHome)
                recycleTournament.addOnScrollListener(((MyCricketFragmentHome) getParentFragment()).hidingScrollListener);
        }
        return v;
    }

    /**
     * Called by the adapter when the list nears its end.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isDataLoaded);
        // The next page is fetched only if no load is running and the last response reports a
        // further page. The next page number and the datetime are passed on from that response.
        if (isDataLoaded && lastResponse != null && lastResponse.hasPage() && (lastResponse.getPage().hasNextPage())) {
            getAssociationTours(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise the footer is ended 1.5 seconds later, posted on a new Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tournamentAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }

    }

    /**
     * Time of the last refresh that went through; 0 means no refresh has happened yet, so the
     * first one always proceeds.
     */
    public long lastRefreshTime = 0;

    @Override
    public void onRefresh() {
        // Refreshes are throttled to one per 20 seconds. For example, with the last refresh at t,
        // a swipe at t+5000 ms only stops the spinner, while one at t+25000 ms reloads page 1 with
        // clearDetail true and resets the timer.
        if (lastRefreshTime != 0 && !((lastRefreshTime > 0) && (System.currentTimeMillis() - lastRefreshTime >= 20_000))) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {

            lastRefreshTime = System.currentTimeMillis();
            getAssociationTours(null, null, true);
        }
    }

    @Override
    public void onStop() {
        // Only the list request is cancelled by its tag; favourite and impression calls can still
        // complete, and their callbacks check isAdded before touching the UI.
        ApiCallManager.cancelCall("get_tournament");
        super.onStop();
    }

    /**
     * Pauses playback in the attached video fragment, if one has been set.
     */
    public void pauseVideo() {
        if (videoFragment != null) videoFragment.pauseVideo();
    }


    /**
     * Shows the location bar as "all tournaments in <location>", with the location name made a
     * link. Tapping it opens the filter only when the host is ExploreHomeActivityKt.
     */
    public void setSpannedTextForFilter(String locationName) {
        viewLocation.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpanTapToChange = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof ExploreHomeActivityKt)
                    ((ExploreHomeActivityKt) getActivity()).onFilterClicked();
            }
        };

        tvPostLocation.setText(getString(R.string.all_tournament_in, locationName));
        Utils.makeLinks(tvPostLocation, new String[]{locationName}, new ClickableSpan[]{clickableSpanTapToChange});

    }

    /**
     * Shows the empty state with its add prompt when no rows are held, and hides it otherwise;
     * itemArrayList must already exist.
     */
    public void showAddTournamentButton() {
        emptyViewVisibility(itemArrayList.size() == 0, getString(R.string.error_no_tournament));
    }

    /**
     * Entry point for the host: stores the association and filter, then reloads from the first
     * page. Nothing is loaded while the guest-user layout is visible.
     */
    public void setToursData(String associationId, String locationFilter) {
        this.associationId = associationId;
        this.locationFilter = locationFilter;
        if (vHide.getVisibility() != View.VISIBLE)
            getAssociationTours(null, null, true);
    }

    /**
     * Returns filterData as it stands; this class never assigns it, so it stays null unless set
     * from outside through the public field.
     */
    public JSONObject getFilterData() {
        return filterData;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
