/*
 * Shows a paged, pull-to-refresh list of local news for one city in a RecyclerView. onCreateView
 * binds the views and starts the first fetch only when the network is up and the tab position is
 * 0. getLocalNewsList builds the adapter on the first successful response, and on later responses
 * it either replaces the data (refresh) or appends it (load more). The loadMoreFlag and
 * lastResponse fields are shared between that callback and onLoadMoreRequested: they stop
 * overlapping requests and carry the next page's cursor. Tapping a card's share icon builds a
 * share link, checks storage permission, and renders the card into a branded bitmap that is passed
 * to a bottom-sheet share dialog.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycle_news)
    RecyclerView rvNews;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Backing list handed to the adapter when it is first created; a refresh clears it and refills
     * it with the new page.
     */
    public ArrayList<NewsFeed.News> newsList;
    public NewsLisAdapter newsAdapter;
    /**
     * Last successful response; its page info decides whether onLoadMoreRequested fetches another
     * page and supplies that page's cursor.
     */
    public BaseResponse lastResponse;
    /**
     * Starts false, so only the very first request shows the centre spinner. It is reset to false
     * when a request starts and set true again when that request's response arrives, so load-more
     * cannot fire while a request is still in flight.
     */
    public boolean loadMoreFlag;
    /**
     * City read from the hosting activity's intent; it defaults to 1 when the extra is absent.
     */
    public int cityId;
    /**
     * Tab index taken from the fragment arguments; it is also sent to the API and decides whether
     * the list loads on creation.
     */
    public int position;
    /**
     * Share state set by the share-icon click and read later by openShareIntent, including after
     * the permission round-trip.
     */
    public String shareUrl;
    public NewsFeed.News selectedNews;
    public View shareView;
    /**
     * Hint overlay currently on screen, kept so that it can be hidden before another one is shown.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before any bound field is used; it fills rvNews, progressBar and the other
        // annotated views from v.
        ButterKnife.bind(this, v);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        cityId = getActivity().getIntent().getIntExtra("cityId", 1);
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        position = getArguments().getInt("position", 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList = new ArrayList<>();

        // Only tab 0 loads when it is created. Other tabs, and tab 0 when offline, just hide the
        // spinner and wait for a pull-to-refresh.
        if (Utils.isNetworkAvailable(getActivity()) && position == 0) {
            getLocalNewsList(null, null, false);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * cacheTime and lastPullDateTime are null for the first page and for refresh; for load-more
     * they carry the next page number and the datetime from lastResponse. mIsRefreshing true
     * replaces the list, and false appends to it.
     */
    public void getLocalNewsList(Long cacheTime, Long lastPullDateTime, final boolean mIsRefreshing) {
        if (!loadMoreFlag) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadMoreFlag = false;
        // Clears any earlier error message before the request, so an old error does not stay on
        // screen over fresh results.
        emptyViewVisibility(false, "");

        // The request is tagged "get_local_news" so that onStop can cancel it by the same tag.
        ApiCallManager.enqueue("get_local_news", NorviRex.apiClient.getLocalNews(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), cityId, position, cacheTime, lastPullDateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                progressBar.setVisibility(View.GONE);
                rvNews.setVisibility(View.VISIBLE);

                // Both error exits below return early, so the code after the success branch runs
                // only for non-error responses.
                if (err != null) {
                    loadMoreFlag = true;
                    Logger.d("err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // The adapter is still null if the very first request failed, so there is
                    // nothing to mark as failed yet.
                    if (null != newsAdapter) {
                        newsAdapter.loadMoreFail();
                    }

                    // Items already on screen stay visible; the error message replaces the list
                    // only when nothing has loaded.
                    if (newsList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, err.getMessage());
                    rvNews.setVisibility(View.GONE);
                    return;

                } else {
                    lastResponse = res;
                    ArrayList<NewsFeed.News> newList = new ArrayList<>();

                    Logger.d("getLocalNewsList " + res);

                    // Response data is expected to be a Gson JsonArray. It is converted to text
                    // and reparsed with org.json, because NewsFeed.News is built from a
                    // JSONObject.
                    JsonArray jArrayCityNews = (JsonArray) res.getData();
                    emptyViewVisibility(false, "");
                    if (jArrayCityNews != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(jArrayCityNews.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jResponse = jsonArray.getJSONObject(i);
                                NewsFeed.News news = new NewsFeed.News(jResponse);
                                newList.add(news);

                            }

                            // First successful response: the adapter is created with newsList as
                            // its data, and the click and load-more listeners are attached once
                            // here.
                            if (null == newsAdapter) {
                                newsList.addAll(newList);

                                newsAdapter = new NewsLisAdapter(getActivity(), R.layout.fragment_dashboard_news_item, newsList, true);
                                newsAdapter.setEnableLoadMore(true);
                                rvNews.setAdapter(newsAdapter);

                                rvNews.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        if (view.getId() == R.id.imgShare) {
                                            // Captures the card's share strip at that position; it
                                            // is later drawn into the share image.
                                            shareView = newsAdapter.getViewByPosition(rvNews, position, R.id.lnrShare);
                                            NewsFeed.News news = newsAdapter.getData().get(position);
                                            selectedNews = news;
                                            // Path segments are the news id, the city name (or the
                                            // localised "international" text when the name is
                                            // empty), and the title. Uri.encode leaves spaces
                                            // unescaped so that the next line can turn them into
                                            // hyphens, e.g. a title "Rain stops play" becomes
                                            // "Rain-stops-play".
                                            shareUrl = "https://news-site.example/cricket-news/" + news.getNewsId() + "/" + Uri.encode(Utils.isEmptyString(news.getCityName()) ? getString(R.string.international) : news.getCityName(), " ") + "/" + Uri.encode(news.getTitle(), " ");
                                            shareUrl = shareUrl.replace(" ", "-");
                                            checkAndShare(shareView);
                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                                        // Only the news id is passed; NewsDetailActivity is left
                                        // to load the rest.
                                        i.putExtra("newsId", ((ArrayList<NewsFeed.News>) adapter.getData()).get(position).getNewsId());
                                        startActivity(i);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    }
                                });

                                // Registers this fragment's onLoadMoreRequested, which fires as
                                // the list nears its end.
                                newsAdapter.setOnLoadMoreListener(NewsFragment.this, rvNews);

                                // A response with no page info means there is only one page, so
                                // load-more is ended at once.
                                if (null != lastResponse && !lastResponse.hasPage()) {
                                    newsAdapter.loadMoreEnd(true);
                                }
                            } else {

                                // Refresh clears both the adapter data and newsList before
                                // installing the new page, and re-enables load-more in case an
                                // earlier end disabled it.
                                if (mIsRefreshing) {
                                    newsAdapter.getData().clear();
                                    newsList.clear();
                                    newsList.addAll(newList);
                                    newsAdapter.setNewData(newList);
                                    newsAdapter.setEnableLoadMore(true);

                                } else {
                                    // Load-more appends the new page and clears the adapter's
                                    // loading footer.
                                    newsAdapter.addData(newList);
                                    newsAdapter.loadMoreComplete();
                                }

                                // A next-page value of 0 marks the last page.
                                if (null != lastResponse && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0L) {

                                    newsAdapter.loadMoreEnd(true);
                                }
                            }
                            // Runs after every parsed response, but the hint itself shows only
                            // once because of the stored preference flag.
                            displayNewsCardHelp();
                        } catch (JSONException e) {
                            // A parse error is only logged; the list keeps whatever it already
                            // showed.
                            e.printStackTrace();
                        }
                    } else {
                        emptyViewVisibility(true, getString(R.string.error_no_more_news));
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);

                loadMoreFlag = true;

                // Covers a success response whose array was empty, which leaves nothing to show.
                if (newsList.size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_no_more_news));
                }
            }
        });
    }

    /**
     * Shows or hides the empty/error panel. The image is made INVISIBLE so it keeps its space, and
     * the detail line is removed.
     */
    public final void emptyViewVisibility(boolean isVisible, String text) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(text);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Null cursors request the first page again, and true makes the callback replace the list
        // instead of appending to it.
        getLocalNewsList(null, null, true);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + loadMoreFlag);
        // Fetches only when no request is in flight and the last response reports a next page.
        // Otherwise the load-more footer is ended after 1.5 s.
        if (loadMoreFlag && null != lastResponse && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getLocalNewsList(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }


    public final void checkAndShare(View view) {
        // Below API 23 storage permission is granted at install, so sharing proceeds without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(view);
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(view);
            } else {
                // The system request is made only when the prompt's action button is tapped.
                // Request code 102 is matched again in onRequestPermissionsResult.
                View.OnClickListener snackBarCallback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), snackBarCallback, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks the permission directly instead of reading grantResults, then shares the view
        // saved from the last share click.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(shareView);
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Cancels the in-flight news request so that its callback does not run after the fragment
        // has stopped.
        ApiCallManager.cancelCall("get_local_news");
        super.onStop();
    }

    /**
     * A null target is ignored. Tapping the target hides the hint. The language button switches
     * the guide language and re-shows the hint on the first visible card, so the text appears in
     * the new language.
     */
    public final void showCardHelpView(final View view) {
        if (view == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View v) {
                if (id == view.getId())
                    showcaseViewBuilder.hide();
                else if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    if (rvNews.getLayoutManager().findViewByPosition(0) != null) {
                        showCardHelpView(rvNews.getLayoutManager().findViewByPosition(0));
                    }
                }
            }
        };
        // Hides any earlier hint so that only one overlay is on screen at a time.
        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();
        // The fragment may already be detached when this runs from a delayed post, and the builder
        // needs a live activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), view);
        showcaseViewBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.news_card_title_help))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.news_card_detail_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .setHideOnTargetClick(view.getId(), showcaseListener);

        showcaseViewBuilder.show();
    }

    /**
     * Uses the built share link when it is set and falls back to the news item's own URL
     * otherwise. selectedNews must already be set by a share click.
     */
    public void openShareIntent(View view) {
        String shareText;
        if (!Utils.isEmptyString(shareUrl)) {
            shareText = getString(R.string.share_news, selectedNews.getTitle(), shareUrl) + " " + getString(R.string.share_via_app);

        } else {
            shareText = getString(R.string.share_news, selectedNews.getTitle(), selectedNews.getNewsUrl()) + " " + getString(R.string.share_via_app);
        }

        // The bitmap may be null if rendering failed.
        ShareBottomSheetFragment bottomSheetFragment = ShareBottomSheetFragment.newInstance(buildShareBitmap(view));

        Bundle bundle = new Bundle();
        // These keys are what the bottom-sheet dialog reads to configure the share.
        bundle.putString("extra_share_type", "image/*");
        bundle.putString("dialog_title", "Share via");
        bundle.putString("extra_share_text", shareText);
        bundle.putBoolean("extra_is_share", true);
        bundle.putString("extra_share_content_type", "News share");
        bundle.putString("extra_share_content_name", selectedNews.getTitle());

        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Stacks the logo, the rendered view and a text strip onto a white image. For a 300 px tall
     * view and a 100 px logo, the result is 480 px tall, with the logo at y=10 and the view at
     * y=120. The view must already be laid out; a zero width or height makes createBitmap throw,
     * and the method then returns null.
     */
    public final Bitmap buildShareBitmap(View view) {
        try {
            // Initialize a new Bitmap object
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Bitmap for logo
            Bitmap logoImage = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            // Draw the view on the canvas
            view.draw(canvas);

            // Initialize a new Bitmap object for the website link strip
            Bitmap bitmapUrl = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            // The strip is 80 px tall, and its text is drawn centred horizontally with a 30 px
            // baseline at size 40.
            Canvas canvasUrl = new Canvas(bitmapUrl);

            // The font is loaded from app assets using a path held in a string resource.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            // Initialize a new Paint instance for the website link text
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40f);

            // Draw the website link on the strip
            canvasUrl.drawText(getString(R.string.website_link), canvasUrl.getWidth() / 2, 30, paint);

            /*Initialize a new Bitmap object for the final image: logo, view and link stacked*/
            Bitmap finalImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + logoImage.getHeight() + bitmapUrl.getHeight(), Bitmap.Config.ARGB_8888);

            // Initialize a new Canvas instance
            Canvas canvas2 = new Canvas(finalImage);
            // The fill is needed because a new ARGB bitmap starts fully transparent.
            canvas2.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Draw Logo on canvas
            canvas2.drawBitmap(logoImage, (bitmap.getWidth() / 2) - (logoImage.getWidth() / 2), 10, null);

            // Draw the bitmap on canvas
            canvas2.drawBitmap(bitmap, 0, logoImage.getHeight() + 20, null);

            // Draw the website link strip below the view
            canvas2.drawBitmap(bitmapUrl, 0, logoImage.getHeight() + bitmap.getHeight() + 30, null);

            return finalImage;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception while drawing ends here, so callers must accept a null bitmap.
        return null;
    }


    /**
     * The flag is written right away, before the delayed hint runs, so the hint is tried at most
     * once. The 200 ms delay gives the RecyclerView time to lay out its first card.
     */
    public void displayNewsCardHelp() {
        if (!PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("key_news_card_help", false)) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view fields may have been unbound by the time the delayed post runs.
                        if (null != rvNews && rvNews.getLayoutManager().findViewByPosition(0) != null) {
                            showCardHelpView(rvNews.getLayoutManager().findViewByPosition(0));
                        }
                    }
                }, 200);

                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("key_news_card_help", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
