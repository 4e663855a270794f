/*
 * Shows a paged news list in a RecyclerView, either for the tournament whose id arrives in the
 * host activity's intent or, once switched over, for the association. The host starts loading with
 * setData or setAssociationNewsData, and both call getAllLocalNews. Its callback builds
 * NewsLisAdapter on the first page, replaces the items on a refresh, or appends a later page. The
 * adapter's load-more hook calls back into onLoadMoreRequested, which asks for the next page only
 * when the flags and the last response allow it. The newsList, adapter, newsResponse, loading and
 * dataLoaded fields carry state between these calls, and onStop cancels pending requests by tag.
 */
package com.norvirex.norvirex.tournament;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsLisAdapter;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentNewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvTournamentNews)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Read from the host activity's intent in onCreateView; it is 0 when the extra is absent.
     */
    public int tournamentId;
    /**
     * The last successful response; its page info gives the next page and datetime to request and
     * tells when the list has ended.
     */
    public BaseResponse newsResponse;
    /**
     * Created in onActivityCreated and given to the adapter when the adapter is built. The first
     * page and a refresh clear and refill it, and the blank-state check reads its size.
     */
    public ArrayList<NewsFeed.News> newsList;
    /**
     * A null adapter makes the next successful response build a new adapter from newsList instead
     * of adding to the current one.
     */
    public NewsLisAdapter adapter;
    /**
     * Set to true once a response has been handled, error or success. It gates load-more and keeps
     * the progress bar hidden on later requests.
     */
    public boolean dataLoaded;
    /**
     * True while a request is in flight, so onLoadMoreRequested does not start a second page
     * request on top of it.
     */
    public boolean loading = false;
    /**
     * Chooses the association endpoint over the tournament one, and is also passed to the News
     * constructor and to the detail screen.
     */
    public boolean isAssociationNews = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_news, container, false);
        ButterKnife.bind(this, view);
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        setupItemClickListener();
        // The blank state starts hidden until a response shows the list is empty or the request
        // failed.
        emptyViewVisibility(false);
        return view;
    }

    public void setData() {
        progressBar.setVisibility(View.VISIBLE);
        // Null page arguments ask for the first page. The adapter is left as it is, so if one
        // already exists the page goes through the append branch.
        getAllLocalNews(null, null, false);
    }

    public void setAssociationNewsData(boolean isAssociationNews) {
        // Returns when the fragment is not attached, because the method touches bound views.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        this.isAssociationNews = isAssociationNews;
        // Dropping the adapter makes the next response clear newsList and build a fresh adapter,
        // so the old news is not mixed with association news.
        adapter = null;
        getAllLocalNews(null, null, false);
    }

    /**
     * Passing true shows the blank state, with a title that depends on whether the host is a
     * TournamentMatchesActivity with isTournamentScorer set; false only hides it.
     */
    public final void emptyViewVisibility(boolean isError) {
        if (isError) {
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isTournamentScorer) {
                btnAction.setVisibility(View.GONE);
                tvTitle.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.news_blank_stat));
            } else {
                tvTitle.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.news_blank_stat_general_white_label));
                btnAction.setVisibility(View.GONE);
            }
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.news_blank_state);
            btnAction.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.learn_more));
            tvDetail.setVisibility(View.GONE);

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the premium feature screen with feature type YOUR_NEWS and a slide
                    // transition.
                    Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            });

        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * nextPage and pageNo are null for the first page. For later pages, onLoadMoreRequested passes
     * the next page number and the page datetime. When refresh is true and an adapter exists, the
     * fetched page replaces the items instead of being appended.
     */
    public void getAllLocalNews(Long nextPage, Long pageNo, boolean refresh) {
        // The progress bar is shown only while no load has completed; later page loads rely on the
        // adapter's load-more footer.
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        dataLoaded = false;
        loading = true;
        emptyViewVisibility(false);

        // The tag matches the one cancelled in onStop. The tournament request passes "-1" together
        // with tournamentId.
        ApiCallManager.enqueue("get-all-local-news", isAssociationNews ? NorviRex.apiClient.getAssociationNews(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), GlobalConstant.ASSOCIATION_ID, nextPage, pageNo) : NorviRex.apiClient.getTournamentNews(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "-1", tournamentId, nextPage, pageNo), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, and its views are not
                // touched then.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    dataLoaded = true;
                    loading = false;
                    Logger.d("getAllLocalNews err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // On error, items already shown are kept. The blank state replaces the list
                    // only when there is no adapter or no items.
                    if (adapter != null && newsList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    newsResponse = baseResponse;
                    // The data is cast to a Gson JsonArray and then parsed again with org.json, so
                    // each object can go to the NewsFeed.News constructor, whose flag is true for
                    // tournament news.
                    JsonElement newsArrayList = (JsonArray) newsResponse.getData();
                    ArrayList<NewsFeed.News> list = new ArrayList<>();
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(newsArrayList.toString());
                        Logger.d("getAllLocalNews " + newsArrayList);
                        for (int cnt = 0; cnt < jsonArray.length(); cnt++) {
                            JSONObject jobjNews = jsonArray.getJSONObject(cnt);
                            list.add(new NewsFeed.News(jobjNews, isAssociationNews ? false : true));
                        }

                        if (adapter == null) {
                            newsList.clear();
                            newsList.addAll(list);
                            adapter = new NewsLisAdapter(getContext(), com.norvirex.norvirex.R.layout.fragment_dashboard_news_item, newsList, false);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(TournamentNewsFragment.this, recyclerView);
                            // A response without paging info has no further pages, so the footer
                            // is ended at once.
                            if (newsResponse != null && !newsResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            if (refresh) {
                                adapter.getData().clear();
                                newsList.clear();
                                newsList.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                                // After a refresh the list jumps back to the top so the first new
                                // item is in view.
                                recyclerView.scrollToPosition(0);
                            } else {
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }
                            Logger.d("ON LOAD COMPLETE " + adapter.getData().size());
                            // A next page of 0 marks the last page. For example, page info with
                            // nextPage 0 ends the footer, and nextPage 3 leaves load-more open.
                            if (newsResponse != null && newsResponse.hasPage() && newsResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                        dataLoaded = true;
                        // An empty first page shows the blank state over the list.
                        if (newsList.size() == 0) {
                            emptyViewVisibility(true);
                        }

                        loading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // All five conditions must hold. For example, after a response whose page reports a next
        // page of 2, the call becomes getAllLocalNews(2, datetime, false).
        if (!loading && dataLoaded && newsResponse != null && newsResponse.hasPage() && newsResponse.getPage().hasNextPage()) {
            Logger.d("onLoadMoreRequested");
            getAllLocalNews(newsResponse.getPage().getNextPage(), newsResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise, the load-more footer is ended after 1.5 s. Adapter can be null after
            // setAssociationNewsData until a response arrives, so it is checked first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops pending requests when the fragment leaves the screen.
        ApiCallManager.cancelCall("get_tournament_media");
        ApiCallManager.cancelCall("get-all-local-news");
        super.onStop();
    }

    public final void setupItemClickListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The list comes from the adapter handed to the listener, so position indexes the
                // same items that were touched.
                ArrayList<NewsFeed.News> newsArrayList = (ArrayList<NewsFeed.News>) adapter.getData();

                intent.putExtra("newsId", newsArrayList.get(position).getNewsId());
                // The flag lets the detail screen use the same source, association or tournament,
                // as this list.
                intent.putExtra("isAssociationNews", isAssociationNews);

                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        });
    }

}
