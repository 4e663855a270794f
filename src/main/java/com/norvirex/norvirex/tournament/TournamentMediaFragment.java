/*
 * Shows a tournament's uploaded photos and videos in a two-column grid, fetches them from the API
 * ten at a time, and lets the user open, delete or add items. onCreateView binds the views, reads
 * the tournament id from the host activity's intent and shows the empty state. setData then starts
 * the first getMedia call, whose callback parses the JSON array into Media objects and hands them
 * to applyMediaList. applyMediaList builds the adapter with its click and load-more hooks on the
 * first batch, and on later calls appends or replaces data. The loading and loadingMore flags,
 * together with the last stored response, gate onLoadMoreRequested so only one page request runs
 * at a time.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentMediaFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Created by the first applyMediaList call and null until then, whether that call comes from a
     * response or from setMediaData.
     */
    public MediaAdapter mediaAdapter;
    /**
     * List handed to the adapter when it is created; it is allocated in onActivityCreated, so
     * getMedia and applyMediaList must run after that.
     */
    public ArrayList<Media> mediaList;
    /**
     * Starts false, is set false when a request starts, and is set true once its callback handles
     * a success or an error; onLoadMoreRequested fetches only while it is true, and getMedia shows
     * the progress bar only while it is false.
     */
    public boolean loading;
    public int tournamentId;
    /**
     * True while a getMedia request is in flight; it is cleared on error and after a parsed
     * success.
     */
    public boolean loadingMore = false;
    /**
     * Last successful page response; its page info supplies the next page number and datetime for
     * onLoadMoreRequested and decides when load-more ends.
     */
    public BaseResponse response;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
    Button btnTakePhoto;

    @BindView(com.norvirex.norvirex.R.id.rvTournamentMedia)
    RecyclerView recyclerView;

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Kept so that later pages can be pushed into an open slideshow through updateData.
     */
    public SlideshowDialogFragment slideshowFragment;


    public TournamentMediaFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaList = new ArrayList<>();
    }


    /**
     * With show false, the grid is revealed and the empty view hidden; with show true, the
     * blank-gallery state is shown, with its action button only when the host is a
     * TournamentMatchesActivity whose isTournamentScorer is set. It returns at once when the
     * fragment is not added.
     */
    public final void emptyViewVisibility(boolean show) {
        if (!isAdded())
            return;
        if (!show) {
            recyclerView.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The top take-photo button is hidden in the empty state; applyMediaList shows it
            // again for scorers once data arrives.
            btnTakePhoto.setVisibility(View.GONE);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);

            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isTournamentScorer) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.media_blank_stat));
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general);
                btnAction.setVisibility(View.GONE);
            }

            btnAction.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.menu_take_photo));
            tvDetail.setVisibility(View.GONE);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        ((TournamentMatchesActivity) getActivity()).selectImage();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
        ButterKnife.bind(this, view);
        // Falls back to 0 when the intent carries no tournamentId extra.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // The grid starts in the empty state until setData or setMediaData supplies items.
        emptyViewVisibility(true);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                    ((TournamentMatchesActivity) getActivity()).selectImage();
                }
            }
        });
        return view;
    }


    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched only when no request is in flight, the previous one has
        // finished, and the last response reports a next page; for example, a page whose nextPage
        // is 2 leads to getMedia(2, datetime, false).
        if (!loadingMore && loading) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                Logger.d("onLoadMoreRequested");
                getMedia(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
                return;
            }
        }
        // In every other case, the adapter's load-more footer is ended after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaAdapter.loadMoreEnd(true);
            }
        }, 1500);
    }


    /**
     * page and datetime are null for the first request from setData and come from the previous
     * response's page info afterwards; the trailing 10 is the page size. The call is tagged
     * "get_tournament_media" so onStop can cancel it by that tag.
     */
    public void getMedia(Long page, Long datetime, final boolean isRefresh) {
        Logger.d("page" + page);
        if (!loading)
            progressBar.setVisibility(View.VISIBLE);
        // Setting loading false and loadingMore true blocks onLoadMoreRequested from issuing a
        // second request until this callback resets the flags.
        loading = false;
        loadingMore = true;
        emptyViewVisibility(false);
        ApiCallManager.enqueue("get_tournament_media", NorviRex.apiClient.getTournamentMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, page, datetime, 10), new CallbackAdapter() {
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, and views are left
                // untouched in that case.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset so load-more can be retried and the adapter shows
                // its failure footer; the empty state replaces the grid only if nothing has been
                // loaded yet.
                if (error != null) {
                    loading = true;
                    loadingMore = false;

                    Logger.d("getMedia err " + error);
                    if (mediaAdapter != null)
                        mediaAdapter.loadMoreFail();
                    if (mediaList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                response = baseResponse;
                ArrayList<Media> newMediaList = new ArrayList<Media>();

                // The payload is cast to a Gson JsonArray and reparsed through its string form
                // into org.json objects, which the Media constructor takes; a JSONException skips
                // the rest of the callback.
                JsonArray arr = (JsonArray) baseResponse.getData();

                try {
                    JSONArray jsonArray = new JSONArray(arr.toString());
                    Logger.d("getMedia " + arr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        newMediaList.add(new Media(jsonObject));
                    }

                    applyMediaList(newMediaList, isRefresh, response);

                    loading = true;
                    // Covers an empty first page: with zero items, the blank state is shown.
                    if (mediaList.size() == 0) {
                        emptyViewVisibility(true);
                    }

                    loadingMore = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void onStop() {
        // Cancels any in-flight page request by its tag when the fragment stops.
        ApiCallManager.cancelCall("get_tournament_media");
        super.onStop();

    }

    /**
     * Deletes one item on the server and, on success, removes the entry at position from the
     * adapter's data and redraws the whole list. A progress dialog covers the call and is hidden
     * on both the error and success paths; position is the index captured when the delete icon was
     * tapped.
     */
    public final void deleteMedia(Media media, int position) {
        final Dialog dialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("remove-match-media", NorviRex.apiClient.deleteMatchMedia(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), media.getUploadedById(), media.getMediaId(), media.getType()), new CallbackAdapter() {
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Utils.hideProgress(dialog);
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), error.getMessage());
                    return;
                }

                Logger.d("remove-match-media " + baseResponse.getData());
                try {
                    Utils.hideProgress(dialog);
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));
                    mediaAdapter.getData().remove(position);
                    mediaAdapter.notifyDataSetChanged();
                    // Deleting the last remaining item brings back the empty state.
                    if (mediaAdapter.getData().size() == 0) {
                        emptyViewVisibility(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The first call creates the adapter over mediaList with load-more on, wires item clicks and
     * load-more to this fragment, and ends load-more at once when the response has no page info.
     * Later calls either replace all data when isRefresh is set, scrolling back to the top, or
     * append and complete the load-more footer. They then forward the new items to an open
     * slideshow and end load-more when the page's nextPage is 0.
     */
    public final void applyMediaList(ArrayList<Media> newMediaList, final boolean isRefresh, final BaseResponse response) {
        if (mediaAdapter == null) {
            mediaList.addAll(newMediaList);
            mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, mediaList);
            mediaAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(mediaAdapter);

            // A child click on the delete icon removes that item; a plain click opens a video
            // (isPhoto 0) in VideoStreamingActivity and anything else in the slideshow dialog.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (view.getId() == com.norvirex.norvirex.R.id.ivDelete) {
                        Media media = (Media) adapter.getData().get(position);
                        deleteMedia(media, position);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Media selectedMedia = mediaAdapter.getData().get(position);
                    if (selectedMedia.getIsPhoto() == 0) {
                        Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                        intent.putExtra("extra_video_url", selectedMedia.getVideoUrl());
                        startActivity(intent);
                        Utils.activityChangeAnimationSlide(getActivity(), true);
                    } else {
                        Logger.d("ON click " + mediaAdapter.getData().size());
                        Bundle bundle = new Bundle();
                        // The slideshow receives the whole loaded list plus the tapped index, and
                        // later pages reach it through updateData.
                        bundle.putParcelableArrayList("images", (ArrayList<Media>) mediaAdapter.getData());
                        bundle.putInt("position", position);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        slideshowFragment = SlideshowDialogFragment.newInstance();
                        slideshowFragment.setArguments(bundle);
                        slideshowFragment.show(ft, "slideshow");
                    }
                }
            });

            mediaAdapter.setOnLoadMoreListener(this, recyclerView);

            if (response != null && !response.hasPage()) {
                mediaAdapter.loadMoreEnd(true);
            }

        } else {
            if (isRefresh) {
                mediaAdapter.getData().clear();
                mediaList.clear();
                mediaList.addAll(newMediaList);
                mediaAdapter.setNewData(newMediaList);
                mediaAdapter.setEnableLoadMore(true);
                recyclerView.scrollToPosition(0);

            } else {
                mediaAdapter.addData(newMediaList);
                mediaAdapter.notifyDataSetChanged();
                mediaAdapter.loadMoreComplete();
            }
            if (slideshowFragment != null) {
                slideshowFragment.updateData(newMediaList);
            }
            Logger.d("ON LOAD COMPLETE " + mediaAdapter.getData().size());

            // For example, a page with nextPage 0 stops further load-more requests, while nextPage
            // 3 leaves load-more enabled.
            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                mediaAdapter.loadMoreEnd(true);
            }

        }

        // Scorers get the take-photo button back each time a list is applied.
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isTournamentScorer) {
            btnTakePhoto.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Entry point for the first page: shows the spinner and requests with no page or datetime.
     */
    public void setData() {
        progressBar.setVisibility(View.VISIBLE);
        getMedia(null, null, false);
    }

    /**
     * Appends one newly added item to the grid as if it were a further page, first stamping it
     * with the signed-in user's id, if any, so that deleteMedia has an uploader id to send.
     * Because it reuses the last stored response, a stored nextPage of 0 ends load-more again.
     */
    public void setMediaData(Media media) {
        Logger.d("setData");
        emptyViewVisibility(false);
        ArrayList<Media> newMedia = new ArrayList<>();
        if (NorviRex.getApp().getCurrentUser() != null) {
            media.setUploadedById(NorviRex.getApp().getCurrentUser().getUserId());
        }
        newMedia.add(media);
        applyMediaList(newMedia, false, response);
    }

}
