/*
 * Shows a paged list of player awards, either per match or per tournament depending on the
 * "matchAward" argument, and lets one row be shared as an image. setData stores the filter values,
 * drops the adapter and the list, and asks getPlayerAwards for the first page. The response
 * callback either builds a new adapter with its click handling or, on later pages, replaces or
 * appends rows. onLoadMoreRequested reads the page info kept in lastResponse to fetch the next
 * page, and isRequesting and isLoading keep requests from overlapping. Sharing draws the row and
 * the host activity's player image into one bitmap, which getLogoBitmap frames before a share
 * sheet shows it.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * isRequesting is true from the start of a request until its response is handled; isMatchAward
     * picks the "matches" or "tournament" request type, how each row is parsed and which screen a
     * row tap opens.
     */
    public boolean isRequesting = false, isMatchAward = false;
    /**
     * Rows handed to the adapter when it is first built; setData clears it, a refresh refills it,
     * and it is read for share text and to decide whether the empty view shows.
     */
    public ArrayList<AwardModel> awardList = new ArrayList<>();
    public AwardsAdapter awardsAdapter;
    /**
     * Last successful response; its page info decides whether load-more fetches again or ends.
     */
    public BaseResponse lastResponse;
    @BindView(R.id.rvStates)
    RecyclerView recyclerAward;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * False while a request is pending and true after any response, success or error; load-more
     * only fetches while it is true, and the progress bar only appears when a request starts with
     * it false, as on the very first load.
     */
    public boolean isLoading;
    /**
     * Row view and text captured by the latest share tap so shareBitmap can use them.
     */
    public View shareView;
    public String shareText = "";
    /**
     * Passed to the award request in this order, with the seventh placed after the association
     * ids.
     */
    public String firstFilter, secondFilter, thirdFilter, fourthFilter, fifthFilter, sixthFilter, seventhFilter;
    public int filterId;
    public int limit;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.rlMain)
    RelativeLayout rlMain;
    /**
     * Without removing the old listener, each rebuild after setData would stack one more, and a
     * single tap would start several activities.
     */
    private RecyclerView.OnItemTouchListener awardTouchListener;

    /**
     * Toggle visibility of empty view with respect to "show" flag
     *
     * @param show    bool
     * @param message title shown in the empty view
     */
    public final void emptyViewVisibility(boolean show, String message) {
        // Hiding touches only the container, so the image and title keep whatever the last show
        // call set.
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            // Show always uses the awards blank-state image and hides the detail line, leaving
            // only the title text.
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.player_awards_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Method to add the logo above and the website footer below a given bitmap
     *
     * @param bm Bitmap input
     * @return Bitmap output
     */
    public final Bitmap getLogoBitmap(Bitmap bm) {
        // Stacks the logo centred at the top, 10px down, the input 20px below the logo, and the
        // footer after it; for a 600px-wide input and a 200x80 logo the logo sits at x=200 and the
        // input starts at y=100.
        try {
            String fontPath = getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // Footer is 90px tall and as wide as the input.
            Bitmap footerBitmap = Bitmap.createBitmap(bm.getWidth(), 30 * 3, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(footerBitmap);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
            Paint urlPaint = new Paint();
            urlPaint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.sub_title_color));
            urlPaint.setTextAlign(Paint.Align.CENTER);
            urlPaint.setTypeface(font);
            urlPaint.setTextSize(Utils.convertDp2Pixels(getActivity(), 14));

            //draw background for canvas
            c.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            // Link text is centred horizontally with its baseline 50px down the footer.
            c.drawText(getString(com.norvirex.norvirex.R.string.website_link), c.getWidth() / 2, 50, urlPaint);

            // SCORE BITMAP
            Bitmap resultBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight() + logoBitmap.getHeight() + footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));

            canvas.drawBitmap(logoBitmap, (bm.getWidth() / 2) - (logoBitmap.getWidth() / 2), 10, null);
            canvas.drawBitmap(bm, 0, logoBitmap.getHeight() + 20, null);
            canvas.drawBitmap(footerBitmap, 0, logoBitmap.getHeight() + bm.getHeight() + 20, null);

            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Use to get award list (Hero of match/tournament)
     *
     * @param nextPage  page to load, null for the first page
     * @param dateTime  datetime of the paging request
     * @param isRefresh flag
     */
    public void getPlayerAwards(Long nextPage, Long dateTime, final boolean isRefresh) {
        // Shown only when isLoading is false, so paging requests after the first response do not
        // bring the spinner back.
        if (!isLoading)
            progressBar.setVisibility(View.VISIBLE);
        // Both flags are set before the call so onLoadMoreRequested cannot start another page
        // until this one returns.
        isLoading = false;
        isRequesting = true;
        // Empty view is hidden while the request runs; the message is ignored when hiding.
        emptyViewVisibility(false, "");
        // Association ids are sent only once the app config has loaded, otherwise null; nextPage
        // and dateTime are null for the first page.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getPlayerAwards(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), filterId, isMatchAward ? "matches" : "tournament", firstFilter, secondFilter, thirdFilter, fourthFilter, fifthFilter, sixthFilter, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null, seventhFilter, nextPage, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, and getString or view
                // access would then fail, so it is dropped.
                if (getActivity() == null || !isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerAward.setVisibility(View.VISIBLE);
                // Heroes background is set on every response and replaced by the plain colour only
                // when an error leaves nothing to list.
                rlMain.setBackgroundResource(com.norvirex.norvirex.R.drawable.heroes_bg);
                if (error != null) {
                    isLoading = true;
                    isRequesting = false;
                    String msg = getString(com.norvirex.norvirex.R.string.error_live_matches);
                    Logger.d("getLiveMatches err " + error);
                    if (awardsAdapter != null)
                        awardsAdapter.loadMoreFail();
                    // With rows already on screen an error keeps them and only marks the load-more
                    // footer as failed; with none, the server's message fills the empty view.
                    if (awardList.size() > 0) {
                        return;
                    } else {
                        emptyViewVisibility(true, error.getMessage());
                        recyclerAward.setVisibility(View.GONE);
                        rlMain.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
                    }
                } else {
                    lastResponse = baseResponse;
                    ArrayList<AwardModel> list = new ArrayList<>();
                    // Data is expected to be a Gson array; it is reparsed as org.json so
                    // AwardModel can be built from either a JSONObject or its string.
                    JsonArray resArray = (JsonArray) baseResponse.getData();

                    try {
                        emptyViewVisibility(false, "");
                        JSONArray jsonArray = new JSONArray(resArray.toString());
                        Logger.d("getLiveMatches " + isRefresh + " >" + resArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AwardModel model = new AwardModel();
                            // Match awards are built from the JSON string, tournament awards from
                            // the JSONObject.
                            if (isMatchAward) {
                                model = new AwardModel(jsonObject.toString());
                            } else {
                                model = new AwardModel(jsonObject);
                            }
                            list.add(model);
                        }

                        // A null adapter means the first page after setData or the first load:
                        // rows go into awardList and a fresh adapter, load-more and click handling
                        // are attached.
                        if (awardsAdapter == null) {
                            awardList.addAll(list);
                            awardsAdapter = new AwardsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_awards, awardList, filterId);
                            awardsAdapter.setEnableLoadMore(true);
                            recyclerAward.setAdapter(awardsAdapter);
                            awardsAdapter.setOnLoadMoreListener(AwardListFragment.this, recyclerAward);
                            // The previous item touch listener is removed and a new one is
                            // added each time the adapter is recreated here.
                            if (awardTouchListener != null)
                                recyclerAward.removeOnItemTouchListener(awardTouchListener);
                            awardTouchListener = new OnItemClickListener() {

                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    // Only taps on the llShare child share, using the layShare
                                    // view of the same row.
                                    if (view.getId() == com.norvirex.norvirex.R.id.llShare) {
                                        shareView = adapter.getViewByPosition(recyclerAward, position, com.norvirex.norvirex.R.id.layShare);
                                        shareText = awardList.get(position).getShareText();

                                        // Below API 23 storage permission is granted at install,
                                        // so sharing goes ahead; from 23 on, a missing permission
                                        // shows an explanation dialog whose action button requests
                                        // it with request code 1.
                                        if (Build.VERSION.SDK_INT < 23) {
                                            shareBitmap(shareView);
                                        } else {
                                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                shareBitmap(shareView);
                                            } else {
                                                View.OnClickListener btnCancelClick = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (v.getId() == R.id.btnAction) {
                                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                        }
                                                    }
                                                };

                                                Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                                                        getString(com.norvirex.norvirex.R.string.permission_title),
                                                        getString(com.norvirex.norvirex.R.string.file_permission_msg)
                                                        , getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now),
                                                        btnCancelClick, false);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Rows are looked up in the adapter's data by position; match
                                    // awards open the scoreboard on its heroes view, tournament
                                    // awards open the tournament's matches.
                                    if (isMatchAward) {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("showHeroes", true);
                                        intent.putExtra("fromMatch", true);
                                        intent.putExtra("match_id", ((AwardModel) adapter.getData().get(position)).getMatchId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                        intent.putExtra("tournamentId", ((AwardModel) adapter.getData().get(position)).getTournamentId());
                                        startActivity(intent);
                                    }

                                }
                            };
                            recyclerAward.addOnItemTouchListener(awardTouchListener);

                            // When the first response carries no page info at all, load-more is
                            // ended at once and no further pages are asked for.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                awardsAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh replaces both the adapter data and awardList and turns
                            // load-more back on; otherwise the page is appended and the footer
                            // marked complete.
                            if (isRefresh) {
                                awardsAdapter.getData().clear();
                                awardList.clear();
                                awardList.addAll(list);
                                awardsAdapter.setNewData(list);
                                awardsAdapter.setEnableLoadMore(true);
                            } else {
                                awardsAdapter.addData(list);
                                awardsAdapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so the footer switches to its
                            // end state.
                            if (lastResponse != null && lastResponse.hasPage()
                                    && lastResponse.getPage().getNextPage() == 0) {
                                awardsAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        // A parse error is only logged; the flags below still reset and the empty
                        // view still appears if nothing was listed.
                        e.printStackTrace();
                    }
                    isLoading = true;
                    if (awardList.size() == 0) {
                        // Empty message depends on the mode, match or tournament.
                        emptyViewVisibility(true, getString(isMatchAward ? com.norvirex.norvirex.R.string.no_award_match_detail : com.norvirex.norvirex.R.string.no_award_tournament_detail));
                    }
                    isRequesting = false;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set before the fragment is shown, as getArguments is read without a
        // null check.
        isMatchAward = getArguments().getBoolean("matchAward", false);
        recyclerAward.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Empty view starts hidden; the message passed here is not used when hiding.
        emptyViewVisibility(false, getString(com.norvirex.norvirex.R.string.no_award_match_detail));
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * On load more
     */
    @Override
    public void onLoadMoreRequested() {
        // Fetches only when no request is pending, a response has arrived and that response
        // reports a next page; for example a page saying next page 3 leads to getPlayerAwards(3,
        // its datetime, false), which appends.
        if (!isRequesting && isLoading) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                getPlayerAwards(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                return;
            }
        }


        // Otherwise the footer is ended after 1.5s, but only if no request is pending by then,
        // since isLoading is false while one runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    Logger.d("END LOAD MORE");
                    awardsAdapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    /**
     * Call only after the view is bound, since getPlayerAwards updates the progress bar and list
     * at once; nulling the adapter makes the next response build a new one with fresh listeners.
     */
    public void setData(List<AwardModel> list, int filterId, String firstFilter, String secondFilter, String thirdFilter, String fourthFilter, String fifthFilter, String sixthFilter, String seventhFilter, int limit) {
        this.filterId = filterId;
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
        this.thirdFilter = thirdFilter;
        this.fourthFilter = fourthFilter;
        this.fifthFilter = fifthFilter;
        this.sixthFilter = sixthFilter;
        this.seventhFilter = seventhFilter;
        this.limit = limit;
        awardsAdapter = null;
        awardList.clear();
        getPlayerAwards(null, null, false);

    }

    /**
     * Host must be PlayerProfileActivity for imgPlayer; any other host throws, and the catch below
     * only logs it.
     */
    public final void shareBitmap(View view) {
        try {
            View imgPlayer = ((PlayerProfileActivity) getActivity()).imgPlayer;
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap1);
            c.drawBitmap(bitmap, 0, 0, null);

            // Player image is copied at its on-screen size through draw().
            Bitmap bitmapPlayer = Bitmap.createBitmap(imgPlayer.getWidth(), imgPlayer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c1 = new Canvas(bitmapPlayer);
            imgPlayer.draw(c1);


            // Output adds a 20px margin on each side and 30px above the player image; for a
            // 500x200 row and a 100x100 player it is 540x330, with the player at (220,30) and the
            // row at (20,130).
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth() + 20 + 20, bitmap1.getHeight() + bitmapPlayer.getHeight() + 30, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(resultBitmap);
            canvas2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas2.drawBitmap(bitmap1, 20, bitmapPlayer.getHeight() + 30, null);
            canvas2.drawBitmap(bitmapPlayer, (bitmap1.getWidth() / 2) - (imgPlayer.getWidth() / 2) + 20, 30, null);

            // Composite is framed with the logo and footer before the sheet shows it, with
            // shareText from the tapped row as the text.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getLogoBitmap(resultBitmap));
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Match Award");
            args.putString("extra_share_content_name", "Hero of tournament");
            shareBottomSheetFragment.setArguments(args);

            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(),
                    shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            // Any failure, including a null bitmap or detached activity, is logged and no sheet
            // appears.
            e.printStackTrace();
        }

    }
}
