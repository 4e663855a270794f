/*
 * Shows one news item that is fetched from the server by an id in the launching intent, and lets
 * the user share it as a composed image with a link. init reads the extras, wires the click
 * listeners and starts fetchNewsDetail, whose callback passes the JSON payload to populateFromJson
 * to fill the title, HTML body, date, media pager and action buttons. The share icons and the menu
 * item set shareTargetPackage and shareLink, then go through checkStoragePermissionAndShare, which
 * calls captureAndShare either at once or after the permission result arrives.
 * detailRequestPending links onStop's cancellation of the request to a refetch in onRestart.
 */
package com.norvirex.norvirex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.ImagePagerAdapter;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public fields start at defaults and are filled by init or populateFromJson, then read later
 * by the click handlers and the share path.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * newsId comes from the intent and is 0 when the extra is missing. matchId and tournamentId
     * use optInt, so a missing key gives 0, and 0 means the score button has no target.
     */
    public int matchId, tournamentId, newsId;
    /**
     * populateFromJson only appends to this list, and its size decides whether the image pager or
     * the default image is shown.
     */
    public List<Media> mediaList = new ArrayList<>();
    public String appTitle = "";
    /**
     * Built from appTitle in populateFromJson, but only placed in the toolbar once the app bar is
     * fully collapsed.
     */
    public SpannableString titleSpan;
    /**
     * Selects which of the two detail endpoints fetchNewsDetail calls.
     */
    public boolean isAssociationNews = false;
    /**
     * The server-supplied share link. When present it is preferred over the locally built
     * shareLink in the share text.
     */
    public String shareUrl = "";
    public String cityName;
    /**
     * newsLink opens in the browser and backs the share text when shareLink is empty. shareLink is
     * rebuilt before each share. An empty shareTargetPackage means the in-app chooser is used
     * instead of a direct share.
     */
    public String newsLink, shareLink, shareTargetPackage;

    @BindView(R.id.layCoordinate)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.img_left)
    ImageView img_left;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tvNewsDetail)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The no-internet layout, hidden once content is requested.
     */
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.btnRetry)
    android.widget.Button btnRetry;
    @BindView(R.id.ivMore)
    ImageView ivMore;

    @BindView(R.id.tvNewsTitle)
    TextView tvNewsTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.btnArticle)
    com.norvirex.android.view.Button btnArticle;
    @BindView(R.id.btnScore)
    com.norvirex.android.view.Button btnScore;

    @BindView(R.id.ivWhatsApp)
    ImageView ivWhatsApp;
    @BindView(R.id.ivTwitter)
    ImageView ivTwitter;
    @BindView(R.id.ivFacebook)
    ImageView ivFacebook;

    @BindView(R.id.pagerImages)
    ViewPager pagerImages;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.ivDefault)
    ImageView ivDefault;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layNewsDetails)
    LinearLayout layNewsDetails;

    public ImagePagerAdapter imagePagerAdapter;
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * True from the moment a detail request is sent until its callback runs, so a request cut off
     * by onStop is sent again in onRestart.
     */
    private boolean detailRequestPending;

    /**
     * Shows the share tutorial at most once per preference store, because the flag is written
     * right after the delayed task is scheduled. If the share view cannot be found when the task
     * runs, showShowcase returns early and the help is not offered again.
     */
    public void displayShareHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_share_help_news_detail", false)) {
            return;
        }
        try {
            // The one-second delay gives the options menu time to inflate, so toolbar.findViewById
            // can reach the share action view.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShowcase(toolbar.findViewById(R.id.action_share));
                }
            }, 1000);
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_share_help_news_detail", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With visible true it shows the empty view with msgText and hides the image and detail text.
     * With false it only hides the empty view and leaves ivImage and tvDetail as they were.
     */
    public final void emptyViewVisibility(boolean visible, String msgText) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(msgText);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * The call is tagged "get_news_detail" so onStop can cancel it by name. Both endpoints take
     * the device id, the access token and newsId.
     */
    public final void fetchNewsDetail() {
        progressBar.setVisibility(View.VISIBLE);
        // Set before enqueueing, so a cancel in onStop that comes before any response still leaves
        // the flag true for onRestart.
        detailRequestPending = true;
        emptyViewVisibility(false, "");
        ApiCallManager.enqueue("get_news_detail", isAssociationNews ? NorviRex.apiClient.getAssociationNewsDetails(Utils.udid(this), NorviRex.getApp().getAccessToken(), newsId) : NorviRex.apiClient.getLocalNewsDetail(Utils.udid(this), NorviRex.getApp().getAccessToken(), newsId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse success) {
                // Cleared first, so an error or a success both count as a finished request.
                detailRequestPending = false;
                progressBar.setVisibility(View.GONE);
                // The header is shown by default and hidden again on the error path, so the error
                // message is not shown under an empty collapsing header.
                collapsing_toolbar.setVisibility(View.VISIBLE);
                if (err != null) {
                    Logger.d("err " + err);
                    emptyViewVisibility(true, err.getMessage());
                    collapsing_toolbar.setVisibility(View.GONE);
                } else {
                    Logger.d("getLocalNewsDetail " + success);
                    vHide.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    // The Gson object is turned into an org.json object by reparsing its string
                    // form, because populateFromJson reads org.json types.
                    JsonObject jsonObject = (JsonObject) success.getData();
                    emptyViewVisibility(false, "");
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.toString());
                            populateFromJson(jsonData);
                            // The share help is shown only after the payload parsed. A
                            // JSONException skips both populating and the help.
                            displayShareHelp();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A success with null data is treated like a missing article.
                        emptyViewVisibility(true, getString(R.string.error_no_news_detail));
                    }
                }
            }
        });
    }

    /**
     * Pinch zoom is enabled while the on-screen zoom buttons stay hidden, and the vertical
     * scrollbar is turned off.
     */
    public final void configureWebView() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
    }


    /**
     * Missing keys fall back to the opt defaults, "" for strings and 0 for ints, so one absent
     * field does not stop the rest of the screen from filling.
     */
    public final void populateFromJson(JSONObject jsonData) {
        configureWebView();
        tvNewsTitle.setText(jsonData.optString("news_title"));
        String htmlData = jsonData.optString("description");
        // The HTML is base64-encoded and loaded with the "base64" encoding, so characters such as
        // '%' or '#' in the markup are not read as URL escapes by WebView.loadData.
        byte[] data = htmlData.getBytes();
        String encoded = Base64.encodeToString(data, Base64.DEFAULT);
        webView.loadData(encoded, "text/html; charset=UTF-8", "base64");
        matchId = jsonData.optInt("match_id");
        tournamentId = jsonData.optInt("tournament_id");

        newsLink = jsonData.optString("news_link");
        appTitle = jsonData.optString("app_title");
        shareUrl = jsonData.optString("share_url");

        // The custom font span covers the whole title, from 0 to its length.
        titleSpan = new SpannableString(appTitle);
        TypefaceSpan font1 = new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular));
        titleSpan.setSpan(font1, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        cityName = jsonData.optString("city_name");
        // The server date follows the pattern yyyy-MM-dd'T'HH:mm:ss and is reformatted to day,
        // full month name and year, with the city name appended after a comma. With no date the
        // view is hidden.
        if (!Utils.isEmptyString(jsonData.optString("news_date"))) {
            tvDate.setText(Utils.changeDateformate(jsonData.optString("news_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy") + ", " + cityName);
        } else {
            tvDate.setVisibility(View.GONE);
        }

        try {
            // getJSONArray throws when "media" is missing or is not an array. The catch then
            // leaves mediaList empty, so the default image is shown below.
            JSONArray mediaArray = jsonData.getJSONArray("media");
            if (mediaArray != null) {
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject jsonObject = mediaArray.getJSONObject(i);
                    // Each media object becomes one Media. The fifth constructor argument is
                    // passed as an empty string.
                    Media media = new Media(jsonObject.optInt("media_id"), jsonObject.optString("media_type"), jsonObject.optString("media"), jsonObject.optString("uploaded_by"), "", jsonObject.optString("orientation"));
                    mediaList.add(media);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A match id takes precedence. For example, matchId 12 with tournamentId 5 shows "view
        // score", and matchId 0 with tournamentId 5 shows the tournament label. With both 0 the
        // button is hidden, and a non-empty newsLink restyles the article button as the main
        // white-on-ripple action.
        if (matchId != 0 || tournamentId != 0) {
            if (matchId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.view_score);
            } else if (tournamentId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.tournament);
            }
        } else {
            btnScore.setVisibility(View.GONE);
            if (!Utils.isEmptyString(newsLink)) {
                btnArticle.setTextColor(getResources().getColor(R.color.white));
                btnArticle.setBackgroundResource(R.drawable.ripple_btn_save);
            }
        }

        // This runs after the branch above, so a missing link hides the article button in every
        // case.
        if (Utils.isEmptyString(newsLink)) {
            btnArticle.setVisibility(View.GONE);
        }

        // With no adapter the pager has no children, so getCurrentPageView returns null and the
        // share carries no composed bitmap.
        if (mediaList.size() > 0) {
            imagePagerAdapter = new ImagePagerAdapter(this, mediaList);
            ivDefault.setVisibility(View.GONE);
            pagerImages.setAdapter(imagePagerAdapter);
            indicator.setViewPager(pagerImages);
            pagerImages.setClipToPadding(false);
        } else {
            ivDefault.setVisibility(View.VISIBLE);
            pagerImages.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent extras, sets up the toolbar and listeners, then starts the first fetch or
     * waits for a retry from the no-internet view.
     */
    public final void init() {
        newsId = getIntent().getIntExtra("newsId", 0);
        // The hasExtra check guarantees getExtras() has a bundle before getBoolean is called on
        // it.
        if (getIntent().hasExtra("isAssociationNews")) {
            isAssociationNews = getIntent().getExtras().getBoolean("isAssociationNews", false);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A single space keeps the expanded header without a title. The real title is swapped in
        // by the app bar listener on collapse.
        collapsing_toolbar.setTitle(" ");
        btnArticle.setOnClickListener(this);
        btnScore.setOnClickListener(this);

        ivWhatsApp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        // When offline, the fetch is deferred to the click callback passed to
        // loadNoInternetConnectionView. That callback hides the no-internet view, shows the
        // content layout and then fetches.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d("ON CLICK");
                    vHide.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    fetchNewsDetail();
                }
            });
        } else {
            vHide.setVisibility(View.GONE);

            fetchNewsDetail();
        }

        // Retry does nothing while there is still no network. Once a network exists it restores
        // the header and refetches.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(NewsDetailActivity.this)) {
                    collapsing_toolbar.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                    fetchNewsDetail();
                }
            }
        });
    }

    /**
     * Builds one tall image by stacking the logo, a text header, the current page image, a
     * snapshot of the title, a snapshot of the date and a text footer, then shares it with a text
     * that carries a link. Any exception, such as a zero-sized view passed to createBitmap, aborts
     * the share after printing the stack trace.
     */
    public final void captureAndShare(View view, LinearLayout linearLayout) {
        try {
            Bitmap newsBitmap = null, bitmap = null;
            // When the pager has no current page view, view is null. No image is
            // composed, and bitmap and newsBitmap stay null for the share calls below.
            if (view != null) {
                //FOR IMAGE
                int width = view.getWidth();
                int height = view.getHeight();
                // Sized to the page view's current on-screen size, which view.draw then renders
                // into.
                newsBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas cover = new Canvas(newsBitmap);
                view.draw(cover);

                //LOGO
                Bitmap cricLogo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

                //FOR TITLE
                Bitmap b1 = Bitmap.createBitmap(tvNewsTitle.getWidth(), tvNewsTitle.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasTitle = new Canvas(b1);
                tvNewsTitle.draw(canvasTitle);

                //FOR DATE
                Bitmap bDate = Bitmap.createBitmap(Math.max(1, tvDate.getWidth()), Math.max(1, tvDate.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvasDate = new Canvas(bDate);
                tvDate.draw(canvasDate);

                //FOR FOOTER
                Bitmap footer = Bitmap.createBitmap(cover.getWidth(), Utils.convertDp2Pixels(this, 30), Bitmap.Config.ARGB_8888);
                Canvas canvasFoot = new Canvas(footer);

                Typeface sourceProSansRegular = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(this, R.color.color_72797f));
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(sourceProSansRegular);
                paint.setTextSize(Utils.convertDp2Pixels(this, 14));
                canvasFoot.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
                canvasFoot.drawText(getString(R.string.website_link), canvasFoot.getWidth() / 2, Utils.convertDp2Pixels(this, 18), paint);

                //FOR HEADER
                Bitmap header = Bitmap.createBitmap(cover.getWidth(), Utils.convertDp2Pixels(this, 65), Bitmap.Config.ARGB_8888);
                Canvas canvasHead = new Canvas(header);

                Typeface pacificoTF = Typeface.createFromAsset(getAssets(), getString(R.string.font_pacifico_regular));

                Paint paintHLink = new Paint();
                paintHLink.setColor(ContextCompat.getColor(this, R.color.dark_bold_text));
                paintHLink.setTextAlign(Paint.Align.CENTER);
                paintHLink.setTypeface(pacificoTF);
                paintHLink.setTextSize(Utils.convertDp2Pixels(this, 36));
                canvasHead.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
                canvasHead.drawText(getString(R.string.feed_cricket_news_title), canvasHead.getWidth() / 2, Utils.convertDp2Pixels(this, 45), paintHLink);

                // The final height is logo + header + page + title + date + footer + 70. The
                // offsets are logo 10, header L+20, page L+H+20, title L+H+N+30, date L+H+N+T+50
                // and footer L+H+N+T+D+70, so the footer ends exactly at the bottom. For example,
                // L=100, H=130, N=600, T=80, D=40 and F=60 give a height of 1080, with the footer
                // starting at 1020.
                bitmap = Bitmap.createBitmap(newsBitmap.getWidth(), cricLogo.getHeight() + header.getHeight() + newsBitmap.getHeight() + b1.getHeight() + bDate.getHeight() + footer.getHeight() + 70, Bitmap.Config.ARGB_8888);
                Canvas canvasFinal = new Canvas(bitmap);
                canvasFinal.drawColor(ContextCompat.getColor(this, R.color.white));
                // The logo is centered horizontally. The title and date are indented 20px, and the
                // other layers start at x 0.
                canvasFinal.drawBitmap(cricLogo, newsBitmap.getWidth() / 2 - cricLogo.getWidth() / 2, 10, null);
                canvasFinal.drawBitmap(header, 0, cricLogo.getHeight() + 20, null);
                canvasFinal.drawBitmap(newsBitmap, 0, cricLogo.getHeight() + header.getHeight() + 20, null);
                canvasFinal.drawBitmap(b1, 20, cricLogo.getHeight() + header.getHeight() + newsBitmap.getHeight() + 30, null);
                canvasFinal.drawBitmap(bDate, 20, cricLogo.getHeight() + header.getHeight() + newsBitmap.getHeight() + b1.getHeight() + 50, null);
                canvasFinal.drawBitmap(footer, 0, cricLogo.getHeight() + header.getHeight() + newsBitmap.getHeight() + b1.getHeight() + bDate.getHeight() + 70, null);
            }

            // A non-empty share_url from the server wins over the built shareLink. newsLink is
            // used only when shareLink is empty.
            String shareText;
            if (!Utils.isEmptyString(shareLink)) {
                if (!Utils.isEmptyString(shareUrl)) {
                    shareText = getString(R.string.share_news, tvNewsTitle.getText(), shareUrl) + " " + getString(R.string.share_via_app);
                } else {
                    shareText = getString(R.string.share_news, tvNewsTitle.getText(), shareLink) + " " + getString(R.string.share_via_app);
                }

            } else {
                shareText = getString(R.string.share_news, tvNewsTitle.getText(), newsLink) + " " + getString(R.string.share_via_app);
            }
            // An empty package opens the in-app chooser with the composed bitmap. A set package
            // shares directly with the same composed bitmap.
            if (Utils.isEmptyString(shareTargetPackage)) {
                // The bundle keys carry the same MIME type, text and analytics labels that the
                // direct path passes as arguments.
                ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
                Bundle bundle = new Bundle();
                bundle.putString("extra_share_type", "image/*");
                bundle.putString("dialog_title", "Share via");
                bundle.putString("extra_share_text", shareText);
                bundle.putBoolean("extra_is_share", true);
                bundle.putString("extra_share_content_type", "News share");
                bundle.putString("extra_share_content_name", appTitle);
                shareBottomSheetFragment.setArguments(bundle);
                shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
            } else {
                Utils.startShareOnsocialMedia(this, bitmap, "image/*", "Share Via", shareText, true, "News share", appTitle, shareTargetPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the layout into a bitmap at its current size. It returns null if createBitmap
     * throws, for example when the layout has not been measured and has zero width.
     */
    public Bitmap shareText(LinearLayout linearLayout) {

        try {
            Bitmap b = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cover = new Canvas(b);
            linearLayout.draw(cover);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The pager keeps neighbouring pages as children, so this picks the child whose left edge is
     * nearest to scrollX + paddingLeft. For example, with a page width of 1000, scrollX 1000 and
     * lefts 0, 1000 and 2000, the second child is chosen. Because the comparison is strict, a tie
     * keeps the earlier child. It returns null when the pager has no children.
     */
    private View getCurrentPageView() {
        View current = null;
        int target = pagerImages.getScrollX() + pagerImages.getPaddingLeft();
        for (int i = 0; i < pagerImages.getChildCount(); i++) {
            View child = pagerImages.getChildAt(i);
            if (current == null || Math.abs(child.getLeft() - target) < Math.abs(current.getLeft() - target)) {
                current = child;
            }
        }
        return current;
    }

    /**
     * Spaces become hyphens before encoding, because URLEncoder would otherwise turn them into
     * '+'. For example, "New Delhi" becomes "New-Delhi", and "A&B Cup" becomes "A%26B-Cup".
     */
    private String encodePathSegment(String segment) {
        try {
            return URLEncoder.encode(segment.replace(" ", "-"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return segment.replace(" ", "-");
        }
    }

    /**
     * Below API 23 storage permission is granted at install, so the share goes ahead at once.
     * Otherwise a custom dialog is shown, and only its action button asks the system for the
     * permission with request code 102, which onRequestPermissionsResult matches. Choosing "not
     * now" does nothing here.
     */
    public final void checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            captureAndShare(getCurrentPageView(), layNewsDetails);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            captureAndShare(getCurrentPageView(), layNewsDetails);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btnAction) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                }
            };
            Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);
        }
    }

    /**
     * Any earlier overlay is hidden before a new builder replaces it, so at most one showcase from
     * this activity is visible. Tapping the language label switches the guide language and
     * rebuilds the overlay for the same target, so its text reloads. Tapping the target only hides
     * it.
     */
    public final void showShowcase(final View v) {
        if (v == null) {
            return;
        }
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View showcase) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(NewsDetailActivity.this);
                    showcaseViewBuilder.hide();
                    showShowcase(v);
                } else if (viewId == (v.getId())) {
                    if (showcaseViewBuilder != null) {
                        showcaseViewBuilder.hide();
                    }
                }
            }
        };

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

        showcaseViewBuilder = new ShowcaseViewBuilder(this, v);
        showcaseViewBuilder
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, R.string.share))
                .setDescription(Utils.getLocaleString(this, R.string.share_help))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                .setHideOnTargetClick(v.getId(), listener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }

    /**
     * When Utils.isLastActivity reports this as the last activity, the splash screen is started
     * before finishing. Otherwise RESULT_OK is returned to the caller. The toolbar's home action
     * repeats this logic.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            setResult(Activity.RESULT_OK);
        }
        Utils.finishActivitySlide(NewsDetailActivity.this);
    }

    /**
     * The package is cleared first, so only the icon cases that set it below share directly. The
     * more-icon case keeps it empty and uses the chooser.
     */
    @Override
    public void onClick(View view) {
        shareTargetPackage = "";
        switch (view.getId()) {
            case R.id.btnArticle: {
                Logger.d("URL " + newsLink);
                openInAppBrowser(newsLink);
            }
            break;
            // In the tournament branch matchId is 0, so the "match_id" extra sent there is 0.
            case R.id.btnScore: {
                if (matchId != 0) {
                    Intent intent = new Intent(this, ScoreBoardActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("news", true);
                    intent.putExtra("fromMatch", true);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(NewsDetailActivity.this, true);
                } else if (tournamentId != 0) {
                    Intent intent = new Intent(this, TournamentMatchesActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("tournamentId", tournamentId);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(NewsDetailActivity.this, true);
                }
            }
            break;

            case R.id.ivWhatsApp: {

                // The first package is used when it is installed, otherwise the second one.
                if (Utils.appInstalledOrNot("com.whatsapp", this)) {
                    shareTargetPackage = "com.whatsapp";
                } else {
                    shareTargetPackage = "com.whatsapp.w4b";
                }

                // The link path is newsId/city/title. An empty city falls back to the localized
                // "international" string. For example, newsId 42, city "Pune" and title "Big Win"
                // give a path ending in 42/Pune/Big-Win.
                shareLink = "https://newsportal.example/cricket-news/" + newsId + "/" + encodePathSegment(Utils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + encodePathSegment(appTitle);
                // Spaces become hyphens for the path. Other reserved characters in the city or
                // title are percent-encoded.
                shareLink = shareLink.replace(" ", "-");
                checkStoragePermissionAndShare();
            }

            break;
            case R.id.ivFacebook: {
                shareTargetPackage = "com.facebook.katana";
                shareLink = "https://newsportal.example/cricket-news/" + newsId + "/" + encodePathSegment(Utils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + encodePathSegment(appTitle);
                shareLink = shareLink.replace(" ", "-");
                checkStoragePermissionAndShare();
            }

            break;

            case R.id.ivTwitter: {
                shareTargetPackage = "com.twitter.android";
                shareLink = "https://newsportal.example/cricket-news/" + newsId + "/" + encodePathSegment(Utils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + encodePathSegment(appTitle);
                shareLink = shareLink.replace(" ", "-");
                checkStoragePermissionAndShare();
            }

            break;

            // Builds the same link as the icons above but leaves shareTargetPackage empty, so
            // captureAndShare opens the chooser.
            case R.id.ivMore: {
                shareLink = "https://newsportal.example/cricket-news/" + newsId + "/" + encodePathSegment(Utils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + encodePathSegment(appTitle);
                shareLink = shareLink.replace(" ", "-");
                checkStoragePermissionAndShare();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView because it looks the fields up in the
        // inflated layout. init and setupAppBarListener use those bound views, so they come last.
        FirebaseHelper.getInstance(this);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(NewsDetailActivity.this);
        Window w = getWindow();
        // This flag is needed for setStatusBarColor to take effect. The color is black at half
        // opacity.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.parseColor("#80000000"));
        // The app bar is given a named transition, so it can take part in a shared-element
        // transition under that name.
        appBarLayout.setTransitionName(getString(R.string.activity_image_trans));
        init();
        setupAppBarListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a shared menu resource. The filter item is hidden and the share item is kept, and
        // displayShareHelp looks up the share item's view.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);
        MenuItem actionFilter = menu.findItem(R.id.action_filter);
        MenuItem actionShare = menu.findItem(R.id.action_share);

        actionFilter.setVisible(false);
        actionShare.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (Utils.isLastActivity(this)) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                setResult(Activity.RESULT_OK);
            }
            Utils.finishActivitySlide(NewsDetailActivity.this);
        } else if (id == R.id.action_share) {
            // Sharing from the menu always goes through the chooser, because the package is
            // cleared.
            shareTargetPackage = "";
            shareLink = "https://newsportal.example/cricket-news/" + newsId + "/" + encodePathSegment(Utils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + encodePathSegment(appTitle);
            shareLink = shareLink.replace(" ", "-");
            checkStoragePermissionAndShare();
        }
        // The super result is returned for both handled ids as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Logger.d("requestCode " + requestCode);
        // 102 is the request code sent from checkStoragePermissionAndShare. The grant is
        // re-checked with checkSelfPermission rather than read from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(NewsDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // After the grant, the current pager page is captured, as in
                // checkStoragePermissionAndShare.
                captureAndShare(getCurrentPageView(), layNewsDetails);
            } else {
                // On denial a bottom error bar is shown and nothing is shared.
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Cancels the tagged detail call. If its callback does not run, detailRequestPending stays
        // true and onRestart sends the request again.
        ApiCallManager.cancelCall("get_news_detail");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refetches only when the last request never reached its callback.
        if (detailRequestPending) {
            fetchNewsDetail();
        }
    }

    /**
     * The toolbar shows the styled title only while the app bar is fully collapsed, and goes back
     * to a blank title once it expands again.
     */
    public final void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // These fields live in the anonymous listener, so their values carry over between
            // offset callbacks.
            public boolean isCollapsed = false;
            public int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset event, and then reused.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // Fully collapsed means the offset equals minus the range. For example, with a
                // range of 400, an offset of -400 sets the title, and a later offset of -399
                // restores the blank title. isCollapsed stops the blank title from being set again
                // on every expanded offset.
                if (totalScrollRange + verticalOffset == 0) {

                    collapsing_toolbar.setTitle(titleSpan);

                    //setting toolbar title font type
                    Typeface title = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(title);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    isCollapsed = false;

                }
            }
        });
    }
}
