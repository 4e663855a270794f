/*
 * Shows a tournament's sponsors in a two-column grid and lets an organizer add, delete and pay to
 * publish them. The host calls setData once the view is bound; that stores the key and organizer
 * flag and starts the list request. The list response goes through populateSponsors, which
 * rebuilds the section list and the flat sponsor list and restyles the buttons. Publishing runs in
 * order: collect unpublished ids, fetch pricing for that count, then open the payment screen. A
 * successful return from adding, paying or deleting a sponsor always triggers a new list request.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.norvirex.squarecamera.util.StringUtils;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Hosts the sponsor list and its actions, keeping all parsed sponsor data in its public fields for
 * the adapter, dialogs and payment request.
 */
public class SponsorsFragment extends Fragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvSponsor)
    RecyclerView recyclerView;
    @BindView(R.id.btnAddSponsor)
    Button btnAddSponsor;
    /**
     * Built at most once, and only by the fallback branch of the list response; populateSponsors
     * uses sponsorAdapter instead.
     */
    public MediaAdapter mediaAdapter;
    public ArrayList<Media> mediaList = new ArrayList<>();
    public String tournamentKey = "";
    /**
     * Numeric tournament id read from the host activity's intent; it is the id actually sent with
     * the list, add and payment requests, while tournamentKey only comes back to
     * getTournamentSponsorsList as an argument.
     */
    public int tournamentId;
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
    @BindView(R.id.btnPublish)
    Button btnPublish;
    @BindView(R.id.layBottom)
    LinearLayout layBottom;
    /**
     * Filled by onPublishSponsorClick; fetchPricingData sends its size and openPaymentScreen joins
     * it into the payment ids, so it must be set before both run.
     */
    public ArrayList<Integer> selectedSponsorIds = new ArrayList<>();
    public final int sponsorLimit = 6;
    public boolean isOrganizer = false;

    /**
     * Adapter data: header entries for named groups mixed with sponsor entries, so its positions
     * differ from sponsorModels whenever headers exist.
     */
    public ArrayList<SponsorSection> sponsorSections = new ArrayList<>();
    /**
     * Flat list holding only the sponsors, in the same order as in sponsorSections; it is the list
     * handed to the sponsor dialog.
     */
    public ArrayList<SponsorModel> sponsorModels = new ArrayList<>();
    public SponsorAdapter sponsorAdapter;

    /**
     * Registered as a field initializer because AndroidX only allows registerForActivityResult
     * before the fragment is created; an OK result from the add screen reloads the list.
     */
    public ActivityResultLauncher<Intent> addSponsorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        getTournamentSponsorsList(tournamentKey);
                    }
                }
            });

    /**
     * An OK result from the payment screen reloads the list, so newly published sponsors show
     * their new state and the publish button can hide.
     */
    public ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        getTournamentSponsorsList(tournamentKey);
                    }
                }
            });

    public SponsorsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tournament_sponsor, container, false);
        ButterKnife.bind(this, v);
        // Falls back to 0 when the host intent has no "tournamentId" extra.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        // Keeps the grid from scrolling on its own, so it scrolls together with any scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        return v;
    }

    @Override
    public void onStop() {
        // Stops pending sponsor and impression calls when the fragment leaves the screen, so their
        // callbacks don't run against a stopped fragment.
        ApiCallManager.cancelCall("get_sponsor");
        ApiCallManager.cancelCall("get-tournament-sponsor-viewer");

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The list request is cancelled once the view is gone, since its response rebuilds the
        // views and needs the host activity. It has a tag of its own, since the sponsor impression
        // calls of SponsorDialogFragment and ScoreBoardActivity use "get-tournament-sponsor-detail".
        ApiCallManager.cancelCall("get-tournament-sponsor-list");
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Positions here index sponsorSections, so header rows are part of the count.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.ivDelete) {
                    // Entries without a sponsor model are ignored, so tapping delete on them does
                    // nothing.
                    SponsorModel sponsor = sponsorSections.get(position).t;
                    if (sponsor != null) {
                        deleteSponsorConfirmation(position, sponsor.getSponsorId());
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SponsorModel sponsor = sponsorSections.get(position).t;
                // Sponsors with a category or a description open the detail dialog; sponsors with
                // neither but with a logo only show the logo full screen.
                if (sponsor != null && (!Utils.isEmptyString(sponsor.getSponsorCategoryName())
                        || !Utils.isEmptyString(
                        sponsor.getDescription()))) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    SponsorDialogFragment sponsorAlertDialogFragment = SponsorDialogFragment.newInstance();
                    sponsorAlertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("sponsor_list", sponsorModels);
                    // The dialog gets the index in the header-free list. For sections [header A,
                    // s1, s2, header B, s3], tapping position 4 gives s3, which is index 2 in
                    // sponsorModels.
                    args.putInt("position", sponsorModels.indexOf(sponsor));
                    args.putInt("tournament_id", tournamentId);
                    args.putInt("extra_match_city_id", 0);
                    args.putBoolean("is_extra_premium", true);
                    sponsorAlertDialogFragment.setArguments(args);
                    sponsorAlertDialogFragment.show(fm, "fragment_alert");
                } else if (sponsor != null && !Utils.isEmptyString(sponsor.getLogo())) {
                    Utils.showFullImage(getActivity(), sponsor.getLogo());
                }
            }
        });
    }

    /**
     * Must be called after onCreateView has bound the views, since it shows progressBar at once;
     * the string argument is stored as tournamentKey.
     */
    public void setData(String tournamentId, boolean isOraganizer) {
        this.tournamentKey = tournamentId;
        this.isOrganizer = isOraganizer;
        progressBar.setVisibility(View.VISIBLE);
        getTournamentSponsorsList(tournamentId);
    }

    /**
     * An empty list shows the blank state. btnAction is hidden there, yet it is still given its
     * add sponsor text and a listener that opens the add screen.
     */
    public final void emptyViewVisibility(boolean isZero) {
        if (!isZero) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.sponsors_blank_stat_general);
            btnAction.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.sponsor_blankstate);
            btnAction.setText(R.string.add_sponsor);
            tvDetail.setVisibility(View.GONE);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddSponsorClick(v);
                }
            });
        }
    }

    /**
     * Puts the request under the tag that onDestroyView cancels. The request uses the numeric
     * tournamentId field, not the string argument.
     */
    public void getTournamentSponsorsList(final String tournamentId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-tournament-sponsor-list", NorviRex.apiClient.getTournamentSponsorsDataByTournamentId(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), this.tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResp, BaseResponse resp) {
                // The grid is made visible before the error check; the error branch then hides it
                // again and shows the blank state.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResp != null) {
                    Logger.d("getSponsorsList err " + errorResp);
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    try {
                        JSONArray data = resp.getJsonArray();

                        Logger.d("getSponsorsList Data " + data);
                        if (data != null) {
                            Logger.d(data.toString());
                            // The numeric tournament id goes in as the second argument, which
                            // populateSponsors passes to trackSponsorImpressions for viewers who
                            // are not organizers.
                            populateSponsors(data, SponsorsFragment.this.tournamentId);
                        } else {
                            ArrayList<Media> mediaList = new ArrayList<>();
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONArray banners = data.optJSONObject(i).getJSONArray("values");
                                for (int j = 0; j < banners.length(); j++) {
                                    mediaList.add(new Media(banners.optJSONObject(j).optInt("tournament_sponsor_id"), banners.optJSONObject(j).optString("type"), banners.optJSONObject(j).optString("logo"), "", "", banners.optJSONObject(j).optString("orientation")));
                                }
                            }

                            // The adapter and grid are set up only on the first response that
                            // reaches this branch; later responses leave the existing media list
                            // and adapter as they are.
                            if (mediaAdapter == null) {
                                SponsorsFragment.this.mediaList.addAll(mediaList);
                                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                                recyclerView.setLayoutManager(layoutManager);
                                mediaAdapter = new MediaAdapter(R.layout.raw_sponsor, SponsorsFragment.this.mediaList);
                                mediaAdapter.openLoadAnimation(2);
                                recyclerView.setAdapter(mediaAdapter);
                                // The footer that opens the super sponsor premium screen is added
                                // only when the host is TournamentMatchesActivity with type 1 or
                                // 2.
                                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && (((TournamentMatchesActivity) getActivity()).type == 1 || ((TournamentMatchesActivity) getActivity()).type == 2)) {
                                    mediaAdapter.addFooterView(createThankYouView(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                                            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                                            SponsorsFragment.this.startActivity(intent);
                                        }
                                    }));
                                }

                                emptyViewVisibility(SponsorsFragment.this.mediaList.size() == 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Turns the pricing response into a payment request and launches the payment screen through
     * paymentLauncher, so an OK result reloads the list.
     */
    public final void openPaymentScreen(JSONObject data) {
        // Analytics logging sits in its own try block so a failure there does not stop the payment
        // screen from opening.
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("ch_super_sponsor_publish_button_click", "price", data.optString("plan_price"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PaymentRequestDetails requestDetails = new PaymentRequestDetails();
        requestDetails.setTitle(getString(R.string.title_purchase_sponsor_payment));
        requestDetails.setPlanNote(data.optString("plan_note"));
        requestDetails.setPaymentFor("SUPER_SPONSOR");
        requestDetails.setPlanTitle(data.optString("plan_header"));
        requestDetails.setPlanId(data.optInt("plan_id"));
        requestDetails.setPrice(data.optString("price"));
        requestDetails.setActualPrice(data.optString("actual_price"));
        requestDetails.setDiscountedPrice(data.optString("discount_price"));
        requestDetails.setCurrency(data.optString("currency"));
        // Sends the selected sponsors as a comma-separated string; ids [12, 15] become "12,15".
        requestDetails.setPaymentForIds(StringUtils.join(selectedSponsorIds.toArray(), ","));
        requestDetails.setMarketPlaceOrJobOrTournamentId(tournamentId);
        requestDetails.setTagForEvent("SUPER_SPONSOR");

        requestDetails.setPaymentSuccessFullEventName("ch_super_sponsor_purchase_successful");
        requestDetails.setPaymentCancelEventName("ch_super_sponsor_cancel_payment");
        requestDetails.setPaymentGatewaySelectionEventName("ch_super_sponsor_payment_gateway");

        Intent i = new Intent(getActivity(), MakePaymentActivityKt.class);
        i.putExtra("extra_payment_details", requestDetails);
        paymentLauncher.launch(i);
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * Reads sponsorAdapter, so it needs populateSponsors to have built one. The publish button
     * only shows when at least one unpublished sponsor was parsed, and in that case the adapter is
     * always built.
     */
    public final ArrayList<Integer> getUnpublishedSponsorIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < sponsorAdapter.getData().size(); i++) {
            SponsorModel sponser = sponsorAdapter.getData().get(i).t;
            // Header entries have no sponsor and are skipped; a sponsor counts as unpublished when
            // its published value is 0.
            if (sponser != null && sponser.getIsPublished() == 0) {
                ids.add(sponser.getSponsorId());
            }
        }
        return ids;
    }

    /**
     * Rebuilds both lists from groups shaped as {"key", "values"}. A group with a nonempty key
     * gets a header entry before its sponsors. Clearing first keeps repeated reloads from piling
     * up duplicates.
     */
    public final void populateSponsors(JSONArray customParentArray, int isPublished) {
        sponsorSections.clear();
        sponsorModels.clear();
        boolean isPublishedS = false;
        try {
            for (int i = 0; i < customParentArray.length(); i++) {
                JSONObject customParentArrayObject = customParentArray.getJSONObject(i);
                if (customParentArrayObject.optString("key") != null && customParentArrayObject.optString("key").length() > 0) {
                    SponsorSection sectionHeader = new SponsorSection(true, customParentArrayObject.optString("key"));
                    sponsorSections.add(sectionHeader);
                }
                // A group without "values" throws; the catch below then stops parsing, and the
                // groups and sponsors already added are kept.
                JSONArray valuesArray = customParentArrayObject.getJSONArray("values");

                for (int k = 0; k < valuesArray.length(); k++) {
                    SponsorModel sponcerModel = new SponsorModel(valuesArray.getJSONObject(k));
                    SponsorSection sec = new SponsorSection(sponcerModel);
                    sponsorSections.add(sec);
                    sponsorModels.add(sponcerModel);

                    // set once any unpublished sponsor is found
                    if (!isPublishedS) {
                        if (sponcerModel.getIsPublished() == 0) {
                            isPublishedS = true;
                        } else {
                            isPublishedS = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Organizers with unpublished sponsors see the publish button, and the add button switches
        // to the gray style so the publish button stands out; everyone else gets the white-text
        // save style with no publish button.
        if (isOrganizer && isPublishedS) {
            btnPublish.setVisibility(View.VISIBLE);
            btnAddSponsor.setBackgroundResource(R.drawable.ripple_btn_from_gallary);
            btnAddSponsor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray));
        } else {
            btnPublish.setVisibility(View.GONE);
            btnAddSponsor.setBackgroundResource(R.drawable.ripple_btn_save);
            btnAddSponsor.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));

        }


        if (sponsorSections.size() > 0) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            // A new adapter is built on every reload that has entries, each one bound to the same
            // sponsorSections instance that was just refilled.
            sponsorAdapter = new SponsorAdapter(R.layout.raw_sponsor_pro_content, R.layout.raw_sponsor_pro_header, sponsorSections);
            recyclerView.setAdapter(sponsorAdapter);
            sponsorAdapter.setEnableLoadMore(true);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // The blank state is shown only when no header or sponsor entries were parsed.
        emptyViewVisibility(sponsorSections.size() == 0);

        // Impressions are sent only for viewers who are not organizers and only when the id is
        // positive, so a missing intent extra (0) sends nothing.
        if (!isOrganizer && isPublished > 0) {
            trackSponsorImpressions(isPublished);
        }
    }

    @OnClick(R.id.btnAddSponsor)
    public void onAddSponsorClick(View view) {
        // Passes the numeric tournament id; the result comes back through addSponsorLauncher.
        Intent intent = new Intent(getActivity(), AddTournamentSponsorActivityKt.class);
        intent.putExtra("tournament_id", tournamentId);
        addSponsorLauncher.launch(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("add_sponsor_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnPublish)
    public void onPublishSponsorClick(View view) {
        // Recomputes the unpublished ids on every tap, so sponsors published since the last reload
        // are left out.
        selectedSponsorIds = getUnpublishedSponsorIds();
        Logger.d("Unpublished " + StringUtils.join(selectedSponsorIds.toArray(), ","));
        fetchPricingData();
    }

    /**
     * Asks the server for the price of publishing selectedSponsorIds.size() sponsors while a
     * blocking progress dialog is shown; on success the response goes straight to
     * openPaymentScreen.
     */
    public final void fetchPricingData() {
        Dialog dialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getTournamentSponsorPricingData", NorviRex.apiClient.getTournamentSponsorPricingData(Utils.udid(getContext()), NorviRex.getApp().getAccessToken(), selectedSponsorIds.size()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResp, BaseResponse resp) {
                // The dialog is hidden before the branch, so it closes on both error and success.
                Utils.hideProgress(dialog);
                if (errorResp != null) {
                    Logger.d("getTournamentSponsorPricingData err " + errorResp);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResp.getMessage());
                } else {
                    try {
                        JSONObject data = resp.getJsonObject();
                        Logger.d("getTournamentSponsorPricingData" + data.toString());
                        openPaymentScreen(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes only after the user confirms in the alert.
     */
    public void deleteSponsorConfirmation(int position, final int sponsorId) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared listener receives clicks from every alert button; only the action
                // (delete) button starts the server call.
                if (v.getId() == R.id.btnAction) {
                    deleteSponsorOnServer(position, sponsorId);
                }
            }
        };
        Utils.showAlertNew(getActivity(), getString(R.string.mnu_title_delete),
                getString(R.string.alert_msg_confirmed_delete_sponsor), "",
                true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false);
    }

    /**
     * Deletes the sponsor on the server, then reloads the whole list instead of removing the row
     * locally, so headers and the publish button state are rebuilt from fresh data.
     */
    public final void deleteSponsorOnServer(int position, final int sponsorId) {
        Call<JsonObject> call = NorviRex.apiClient.deleteTournamentSponsor(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), sponsorId);
        Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("deleteTournamentSponsor", call, new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResp, BaseResponse response) {
                Utils.hideProgress(progressDialog);
                if (errorResp != null) {
                    Logger.d("err " + errorResp);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResp.getMessage());
                } else {
                    try {
                        Logger.d("deleteTournamentSponsor" + response.getJsonObject());
                        JSONObject jsonObject = response.getJsonObject();
                        getTournamentSponsorsList(tournamentKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final View createThankYouView(View.OnClickListener clickListener) {
        // The RecyclerView's parent is passed only to supply layout params; attachToRoot is false
        // because the adapter attaches the footer itself.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.raw_thank_full, (ViewGroup) recyclerView.getParent(), false);
        // The same listener is set on the whole footer and on its button, so a tap on either opens
        // the premium screen.
        footerView.setOnClickListener(clickListener);
        Button btnKnowMore = footerView.findViewById(R.id.btnKnowMore);
        btnKnowMore.setOnClickListener(clickListener);
        return footerView;
    }

    /**
     * Reports one "impression" for the given id. It shares progressBar with the list request and
     * only logs the response.
     */
    public final void trackSponsorImpressions(int sponsorId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-tournament-sponsor-viewer", NorviRex.apiClient.getTournamentSponsorViewerCount(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), sponsorId, "impression", 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResp, BaseResponse resp) {
                progressBar.setVisibility(View.GONE);
                if (errorResp != null) {
                    Logger.d("getSponsorsList err " + errorResp);
                } else {
                    try {
                        Logger.d("getTournamentSponsorViewerCount " + resp.getJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
