/*
 * Shows the comments on one newsfeed post, or the replies under one comment when opened in reply
 * mode, and lets the user post, react to, delete, report and @-tag in them. onCreate checks the
 * network and then runs setupViews, which reads the intent extras, wires every listener and makes
 * the first getNewsfeedCommentsApi call. The responses fill the comments list and
 * NewsFeedCommentAdapter, and later pages are inserted at the top. Reply taps store replyTo and
 * replyPosition, and the tag picker fills mentions; submitComment reads both. The fetching and
 * loadFinished flags gate paging, and onBackPressed hands position and resultComment back to the
 * caller.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.CommentReplyItemListener;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.model.UserMention;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's child-click target through CommentReplyItemListener for rows nested
 * under a comment, and as the paging listener. Top-level rows are handled by the touch listener
 * built in setupViews.
 */
public class NewsFeedCommentActivity extends MultiLingualBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CommentReplyItemListener {

    /**
     * ButterKnife.bind in onCreate fills these views, so none of them may be touched before that
     * call.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layChat)
    LinearLayout layChat;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Holds the comment list itself; it is hidden while the tag suggestions in recyclePlayer are
     * showing, and shown again when they go away.
     */
    @BindView(R.id.recycle_notification)
    RecyclerView recycleFeed;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Acts as the "view previous comments" button: a click runs onLoadMoreRequested, and the view
     * is hidden once the server reports no further page.
     */
    @BindView(R.id.tvReceiveNotification)
    TextView tvReceiveNotification;
    @BindView(R.id.tvReplyTo)
    TextView tvReplyTo;
    @BindView(R.id.layReplay)
    LinearLayout layReplay;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.edtChat)
    EditText edtChat;
    @BindView(R.id.tvLimit)
    TextView tvLimit;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    /**
     * Shows the suggested quick comments from extra_auto_comment_data; a tap appends the chosen
     * text to edtChat.
     */
    @BindView(R.id.recyclerViewAutoComment)
    RecyclerView recyclerViewAutoComment;
    /**
     * Lists the users that match an @ search; a tap inserts the chosen name into edtChat and
     * records it in mentions.
     */
    @BindView(R.id.recyclePlayer)
    RecyclerView recyclePlayer;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    /**
     * Passed to the adapter when the adapter is first built; it is cleared and refilled on the
     * first successful load and on a pull-to-refresh.
     */
    public ArrayList<NewsfeedComment> comments = new ArrayList<>();
    public NewsFeedCommentAdapter commentAdapter;
    public AutoCommentSuggestionsAdapterKt autoCommentAdapter;
    public PlayerTagAdapter playerTagAdapter;
    public boolean hasMoreComments = false;
    public int loadCount = 0;
    /**
     * Resolved again before each fetch: from the logged-in user when still zero, otherwise from
     * the pref_city_id preference. The else branch also runs when a value is already set.
     */
    public int cityId;
    /**
     * Comes from extra_reply_id in reply mode and is handed to each NewsfeedComment parsed from a
     * comment or reply response.
     */
    public String replyId = "";
    public String feedTitle = "";
    public String lastSearch = "";
    /**
     * Stays null until the first successful load. That null decides whether a response builds a
     * new adapter or is merged into the existing one, and its page decides whether another page
     * can be requested.
     */
    public BaseResponse commentsResponse = null;
    /**
     * Holds the latest replies response from any comment. Once it is non-null, a "previous
     * replies" tap takes its next page and datetime from here instead of from the tapped comment's
     * own replayPage.
     */
    public BaseResponse repliesResponse = null;
    /**
     * Set to true while a comment or reply request is in flight; onLoadMoreRequested starts no new
     * page while it is set.
     */
    public boolean fetching = false;
    public String postFeedId;
    /**
     * Used in reply mode as the id passed to getNewsFeedsCommentInfo.
     */
    public String commentId;
    public String pageToken = "";
    public boolean autoScroll = true;
    public boolean refreshing = false;
    public boolean isSavedPost = false;
    /**
     * The caller's index for this post, read from the "position" extra in post mode and returned
     * unchanged in the result intent.
     */
    public int position;
    public int pendingCount = 0;
    public String autoCommentText = "";
    /**
     * Set after a successful submit: the new comment itself, or the parent comment (with the reply
     * already added) when replying. It is returned to the caller, and stays null if nothing was
     * posted.
     */
    public NewsfeedComment resultComment = null;
    /**
     * Target of the next submit: when non-null its id is sent as comment_id, and when null the
     * comment is top-level. In reply mode the first fetched item becomes the target.
     */
    public NewsfeedComment replyTo;
    /**
     * Adapter index of the parent comment that a reply will be appended to once the server
     * confirms it.
     */
    public int replyPosition;
    public boolean replyMode = false;
    /**
     * Turned on by a successful submit; onBackPressed then may show the notification nudge instead
     * of finishing at once.
     */
    public boolean nudgeEligible = false;
    public ArrayList<String> autoCommentData = new ArrayList<>();
    /**
     * Grows by one entry for each user picked from the tag list; replaceMentions keeps only those
     * whose name still appears in the text.
     */
    public ArrayList<UserMention> mentions = new ArrayList<>();
    public HashMap<String, String> taggedUsers = new HashMap<>();
    /**
     * Rebuilt by replaceMentions and sent as the tag_user array, so it must be refreshed before
     * the request reads it.
     */
    public JsonArray tagUserIds = new JsonArray();
    public Long serverDatetime;
    public String activityTitle;
    /**
     * Set to false when a fetch starts and to true once a response has been handled;
     * onLoadMoreRequested needs it to be true before it loads a page.
     */
    public boolean loadFinished;
    /**
     * Set when the input ends with '@' and cleared when a user is picked; while it is set, each
     * edit may start a player search.
     */
    public boolean mentionSearch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        FirebaseHelper.getInstance(this);
        ButterKnife.bind(this);
        // Starts with the no-internet layout hidden, so it appears only when the check below
        // fails.
        layoutNoInternet.setVisibility(View.GONE);
        // Reads the saved-post flag only when the extra exists, and defaults to false otherwise.
        if (getIntent().hasExtra("extra_is_my_saved_post")) {
            isSavedPost = getIntent().getExtras().getBoolean("extra_is_my_saved_post", false);
        }

        // When offline, the progress bar is hidden and the no-internet view is shown; each tap on
        // its retry view calls setupViews, which wires the listeners and fetches again.
        if (!Utils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupViews();
                }
            });
        } else {
            setupViews();
        }

        // Runs after setupViews, so this title replaces any title that setupViews set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_comments));
    }

    /**
     * Configures both lists, attaches the click, text and send listeners, picks post or reply mode
     * from the intent, and starts the first fetch. It reads getIntent().getExtras() without a null
     * check, so the launching intent must carry extras.
     */
    public final void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recycleFeed.setLayoutManager(layoutManager);
        recycleFeed.setPadding(0, 0, 0, 0);
        recycleFeed.setBackgroundResource(R.color.recycle_bg);
        recycleFeed.setNestedScrollingEnabled(false);
        // With no item animator, notifyItemChanged after a reaction or a new reply redraws the row
        // without a change animation.
        recycleFeed.setItemAnimator(null);
        // Pull-to-refresh stays disabled; onRefresh is empty, and older comments come only through
        // the "view previous comments" button.
        swipeLayout.setEnabled(false);
        swipeLayout.setBackgroundResource(R.color.recycle_bg);

        // Handles taps on child views of top-level rows. Each action passes -1 as the parent
        // position, which tells setCommentReaction, showCommentMenu and deleteCommentApi that the
        // index points into the top-level list.
        recycleFeed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that arrive before the first response has built an adapter are ignored.
                if (commentAdapter == null) {
                    return;
                }
                NewsfeedComment feed = commentAdapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tvLike:
                        // Guests get a login prompt instead of the like, menu or reply action.
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(NewsFeedCommentActivity.this, getString(R.string.please_login_msg));
                            return;
                        }

                        // A plain tap sends "unlike" when Utils.isFeedReacted reports any reaction
                        // on the comment, and "like" otherwise; the other reaction kinds come only
                        // from the long-press popup.
                        setCommentReaction(feed, -1, position, view, Utils.isFeedReacted(feed) ? "unlike" : "like");
                        break;
                    case R.id.layLikes:
                        Logger.d("likes " + feed.getTotalReaction());
                        // Opens the list of reacting users only when there is at least one
                        // reaction, and passes every per-kind count so that screen can show them.
                        if (feed.getTotalReaction() > 0) {
                            Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);
                            Intent intent = new Intent(NewsFeedCommentActivity.this, ViewAllPlayerActivity.class);
                            intent.putExtra("is_suggested", false);
                            intent.putExtra("extra_news_feed_id", feed.getId());
                            intent.putExtra("extra_total_reaction", feed.getTotalReaction());

                            intent.putExtra("extra_total_like", feed.getTotalLikes());
                            intent.putExtra("extra_total_love", feed.getTotalLove());
                            intent.putExtra("extra_total_respect", feed.getTotalRespect());
                            intent.putExtra("extra_total_wellplay", feed.getTotalWellplay());
                            intent.putExtra("extra_total_wow", feed.getTotalWow());
                            intent.putExtra("extra_total_sad", feed.getTotalSad());

                            intent.putExtra("extra_is_news_feed", false);
                            startActivity(intent);

                        }
                        break;
                    case R.id.imgMenu:
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(NewsFeedCommentActivity.this, getString(R.string.please_login_msg));
                            return;
                        }
                        showCommentMenu(view, feed, -1, position);
                        break;
                    case R.id.tvReply:
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(NewsFeedCommentActivity.this, getString(R.string.please_login_msg));
                            return;
                        }
                        // Replying to a top-level comment targets that comment and remembers its
                        // index, so submitComment can append the reply to it.
                        replyTo = feed;
                        replyPosition = position;
                        layReplay.setVisibility(View.VISIBLE);
                        String finalLabel = getString(R.string.reply_to, feed.getName());
                        tvReplyTo.setText(Utils.getSpanTextSingle(NewsFeedCommentActivity.this, finalLabel, feed.getName()));
                        Utils.openKeyBoard(edtChat, NewsFeedCommentActivity.this);
                        break;
                    case R.id.tvUserName:
                    case R.id.ivProfile:
                        Utils.openMiniProfile(NewsFeedCommentActivity.this, feed.getUserId(), null, null);
                        break;
                    // Requests the next page of replies for this comment; nothing happens when the
                    // comment has no replayPage.
                    case R.id.tvPreviousReply:
                        Logger.d("likes " + feed.getTotalReaction());
                        if (feed.getReplayPage() != null) {
                            Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);

                            // The first tap uses the comment's own replayPage. After any replies
                            // response has arrived, the next page and datetime come from
                            // repliesResponse instead.
                            if (repliesResponse == null) {
                                getNewsfeedCommentsReplayApi(feed.getId(), feed.getReplayPage().getNextPage(), feed.getReplayPage().getDatetime(), position);
                            } else {
                                getNewsfeedCommentsReplayApi(feed.getId(), repliesResponse.getPage().getNextPage(), repliesResponse.getPage().getDatetime(), position);
                            }
                        }
                        break;
                }
            }

            // A long press on the like control opens the reaction picker over that view.
            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);
                if (commentAdapter == null) {
                    return;
                }
                Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);
                NewsfeedComment feed = commentAdapter.getData().get(position);

                if (view.getId() == R.id.tvLike) {
                    ReactionPopup popup = Utils.getReactionPopup(NewsFeedCommentActivity.this);

                    popup.setReactionSelectedListener(new Function1<Integer, Boolean>() {
                        @Override
                        public Boolean invoke(Integer value) {
                            Logger.d("value " + value);
                            // A negative value means no reaction was chosen. Otherwise the value
                            // indexes R.array.reaction_value, and that string is sent as the
                            // reaction type.
                            if (value >= 0) {
                                setCommentReaction(feed, -1, position, view, getResources().getStringArray(R.array.reaction_value)[value]);
                            }
                            return null;
                        }
                    });
                    // The list layout is frozen while the popup handles touches on the pressed
                    // view; on dismiss the layout is unfrozen and the touch listener is removed,
                    // so later taps reach the view again.
                    recycleFeed.suppressLayout(true);
                    view.setOnTouchListener(popup);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            recycleFeed.suppressLayout(false);
                            view.setOnTouchListener(null);
                            Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);
                        }
                    });
                }

            }
        });

        // Appends the tapped suggestion, with a separating space when the input already holds
        // text: "Nice" plus "Great" becomes "Nice Great".
        recyclerViewAutoComment.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!Utils.isEmptyString(edtChat.getText().toString())) {
                    edtChat.append(" ");
                }
                edtChat.append(autoCommentData.get(position));
                try {
                    FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("auto_comment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // An extra_comment_id switches to reply mode, which loads one comment thread by commentId.
        // Otherwise the post's comments are loaded, and the caller's position and card title are
        // kept for the result and for analytics.
        if (getIntent().hasExtra("extra_comment_id")) {
            replyMode = true;
            postFeedId = getIntent().getStringExtra("extra_post_feed_id");
            commentId = getIntent().getStringExtra("extra_comment_id");
            replyId = getIntent().getStringExtra("extra_reply_id");
            setTitle(getString(R.string.title_replies));
        } else {
            position = getIntent().getExtras().getInt("position");
            postFeedId = getIntent().getStringExtra("extra_post_feed_id");
            activityTitle = getIntent().getStringExtra("activity_title");
            Logger.e("newfeedId >>>  " + postFeedId);
        }


        // The suggestion strip is made visible only when the list is non-empty.
        if (getIntent().hasExtra("extra_auto_comment_data")) {
            autoCommentData = getIntent().getExtras().getStringArrayList("extra_auto_comment_data");

            if (autoCommentData.size() > 0) {
                recyclerViewAutoComment.setVisibility(View.VISIBLE);
                autoCommentAdapter = new AutoCommentSuggestionsAdapterKt(this, R.layout.raw_auto_comment_suggestions, autoCommentData);
                recyclerViewAutoComment.setAdapter(autoCommentAdapter);
            }
        }

        // Prefills the input and puts the cursor at the end of the text.
        if (getIntent().hasExtra("extra_auto_comment")) {
            String autoCommentText = getIntent().getExtras().getString("extra_auto_comment");
            edtChat.setText(autoCommentText);
            edtChat.setSelection(autoCommentText.length());
        }

        // Null page and datetime request the first page; the response builds the adapter.
        getNewsfeedCommentsApi(null, null, false);

        layChat.setVisibility(View.VISIBLE);

        // Picking a user cancels the pending search, records the mention, cuts the text at the
        // last '@', then appends " @" and the name with spaces removed. For example, "hi @jo" with
        // "John Smith" becomes "hi " and then "hi  @JohnSmith".
        recyclePlayer.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApiCallManager.cancelCall("search_player");
                mentionSearch = false;
                UserMention userMention = playerTagAdapter.getData().get(position);
                mentions.add(userMention);
                int index = edtChat.getText().toString().lastIndexOf("@");
                String editText = edtChat.getText().toString().substring(0, index);
                edtChat.setText(editText);
                edtChat.append(" @" + userMention.getDisplayName().replace(" ", ""));
                edtChat.setSelection(edtChat.getText().length());
                recyclePlayer.setVisibility(View.GONE);
                recycleFeed.setVisibility(View.VISIBLE);
                try {
                    FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("tag_user", "taggedUserId", String.valueOf(userMention.getUserId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the character counter current and decides, on each edit, whether to search for
        // users to tag or to show the comment list.
        edtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the untrimmed length over 280; twelve characters give "12/280".
                tvLimit.setText(edtChat.length() + "/280");
                String str = edtChat.getText().toString().trim();
                // When the trimmed text is empty, the counter is reset to R.string.char_count and
                // the comment list replaces the tag list.
                if (str.length() == 0) {
                    tvLimit.setText(R.string.char_count);
                    recycleFeed.setVisibility(View.VISIBLE);
                    recyclePlayer.setVisibility(View.GONE);
                } else if (str.charAt(str.length() - 1) == '@') {
                    mentionSearch = true;
                } else {
                    // In mention mode, the piece from the last '@' to the end of the trimmed text
                    // is searched only when it is longer than two characters and splits into fewer
                    // than three words. "hey @jo" gives "@jo" (length 3) and searches "jo"; "@j"
                    // only restores the comment list.
                    if (mentionSearch && str.contains("@")) {
                        String search = str.substring(str.lastIndexOf("@"), str.length());
                        Logger.d("Search word " + search);
                        if (search.length() > 2 && search.split(" ").length < 3) {
                            Logger.d("Do Search");
                            searchPlayers(search.replace("@", ""));
                        } else {
                            recycleFeed.setVisibility(View.VISIBLE);
                            recyclePlayer.setVisibility(View.GONE);
                        }
                    } else {
                        recycleFeed.setVisibility(View.VISIBLE);
                        recyclePlayer.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().trim().length() == 0) {
                    tvLimit.setText(R.string.char_count);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Logger.d("charSequence " + charSequence);
            }
        });
        // Submits only when the input is not empty per Utils.isEmptyString; otherwise it shows the
        // add-comment error toast.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isEmptyString(edtChat.getText().toString())) {
                    submitComment();
                } else {
                    Utils.showToast(NewsFeedCommentActivity.this, getString(R.string.error_add_comment), 1, true);
                }
            }
        });
        tvReceiveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadMoreRequested();
            }
        });

        // Cancelling clears replyTo, so the next send posts a top-level comment.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layReplay.setVisibility(View.GONE);
                tvReplyTo.setText("");
                replyTo = null;
            }
        });

        // Opens the keyboard unless the caller set EXTRA_HIDE_KEYBOARD; a missing extra reads as
        // false.
        if (!getIntent().getExtras().getBoolean(AppConstants.EXTRA_HIDE_KEYBOARD)) {
            Utils.openKeyBoard(edtChat, this);
        }
    }


    /**
     * With show set, hides the list and the input bar and shows msg as the empty view's title;
     * without it, restores the list and the input bar.
     */
    public final void emptyViewVisibility(boolean show, String msg) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
            recycleFeed.setVisibility(View.VISIBLE);
            layChat.setVisibility(View.VISIBLE);
        } else {
            recycleFeed.setVisibility(View.GONE);
            layChat.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads a page only in post mode, with no request running, the last load finished, and the
        // last response reporting a next page. The page number and datetime are taken from that
        // response.
        if (!replyMode && !fetching && loadFinished) {
            if (commentsResponse != null && commentsResponse.hasPage() && commentsResponse.getPage().hasNextPage()) {
                getNewsfeedCommentsApi(commentsResponse.getPage().getNextPage(), commentsResponse.getPage().getDatetime(), false);
                return;
            }
        }
        // Runs only when no page was requested; after 1.5 seconds the button is hidden if loading
        // has finished by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadFinished) {
                    tvReceiveNotification.setVisibility(View.GONE);
                }
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page of comments, or in reply mode the single comment thread, and either builds
     * the adapter or merges the page into it. nextPage and datetime are null for the first page,
     * and isPullToRfresh replaces the list instead of prepending.
     */
    public void getNewsfeedCommentsApi(final Long nextPage, Long datetime, final boolean isPullToRfresh) {
        // The spinner shows only on the first load, before any adapter exists.
        if (commentAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        loadFinished = false;
        fetching = true;
        // cityId is recomputed on every call, but neither request below takes it as an argument.
        if (cityId == 0 && !NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id");
        }
        // Both branches use the "get_news_feed" tag. Reply mode asks for the comment info by
        // commentId; post mode asks for the post's comments by postFeedId.
        ApiCallManager.enqueue("get_news_feed", replyMode ? NorviRex.apiClient.getNewsFeedsCommentInfo(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), commentId, nextPage, datetime) :
                NorviRex.apiClient.getNewsFeedsComments(Utils.udid(this), NorviRex.getApp().getAccessToken(), postFeedId, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // On an error the flags are reset and an adapter is built over the current list,
                // so taps still find one. In reply mode with nothing loaded, the server's message
                // fills the empty view.
                if (errorResponse != null) {
                    loadFinished = true;
                    fetching = false;
                    progressBar.setVisibility(View.GONE);
                    Logger.d(errorResponse.getMessage());
                    commentAdapter = new NewsFeedCommentAdapter(NewsFeedCommentActivity.this, R.layout.raw_news_feed_comment, comments, false);
                    commentAdapter.setHasStableIds(true);
                    recycleFeed.setAdapter(commentAdapter);
                    recycleFeed.setVisibility(View.VISIBLE);
                    if (replyMode) {
                        if (comments.size() == 0) {
                            emptyViewVisibility(true, errorResponse.getMessage());
                        }
                    }
                    return;
                }

                ArrayList<NewsfeedComment> feeds = new ArrayList<>();
                try {
                    JSONArray arry = baseResponse.getJsonArray();
                    Logger.d(arry.toString());
                    // Keeps the server time from the page block when the response has one.
                    if (baseResponse.getPage() != null) {
                        serverDatetime = baseResponse.getPage().getServerdatetime();
                    }

                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject itemList = arry.getJSONObject(i);
                        feeds.add(new NewsfeedComment(itemList, false, replyId));
                    }
                    // In reply mode the first parsed item becomes the reply target, so each send
                    // goes under that comment.
                    if (replyMode && feeds != null && feeds.size() > 0) {
                        replyTo = feeds.get(0);
                    }

                    // First success: keeps the response, fills the list, builds the adapter and
                    // shows the "view previous comments" button, then hides the button again when
                    // the response has no page block.
                    if (commentsResponse == null) {
                        comments.clear();
                        commentsResponse = baseResponse;
                        comments.addAll(feeds);
                        commentAdapter = new NewsFeedCommentAdapter(NewsFeedCommentActivity.this, R.layout.raw_news_feed_comment, comments, false);
                        commentAdapter.setHasStableIds(true);
                        recycleFeed.setAdapter(commentAdapter);
                        recycleFeed.setVisibility(View.VISIBLE);
                        tvReceiveNotification.setVisibility(View.VISIBLE);
                        tvReceiveNotification.setText(R.string.view_previous_comments);
                        if (commentsResponse != null && !commentsResponse.hasPage()) {
                            tvReceiveNotification.setVisibility(View.GONE);
                        }
                    } else {
                        // Later responses replace the list on a pull-to-refresh; otherwise the new
                        // items go in at index 0 and the list scrolls to the top.
                        commentsResponse = baseResponse;
                        if (isPullToRfresh) {
                            commentAdapter.getData().clear();
                            comments.clear();
                            comments.addAll(feeds);
                            commentAdapter.setNewData(feeds);
                        } else {
                            commentAdapter.addData(0, feeds);
                            recycleFeed.smoothScrollToPosition(0);
                        }

                        // A next page of 0 means no earlier comments remain, so the button is
                        // hidden.
                        if (commentsResponse != null && commentsResponse.hasPage() && commentsResponse.getPage().getNextPage() == 0) {
                            tvReceiveNotification.setVisibility(View.GONE);
                        }
                    }

                    loadFinished = true;
                    fetching = false;
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, getString(R.string.something_wrong));
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * Loads one page of replies for the comment at the given adapter position and puts them before
     * the replies already shown.
     */
    public void getNewsfeedCommentsReplayApi(String commentId, final Long nextPage, Long datetime, final int position) {
        loadFinished = false;
        fetching = true;
        if (cityId == 0 && !NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id");
        }
        // Shares the "get_news_feed" tag with the comment fetch.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getNewsFeedsCommentReplay(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), commentId, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // On an error the flags are reset and nothing else changes.
                if (errorResponse != null) {
                    loadFinished = true;
                    fetching = false;
                    Logger.d(errorResponse.getMessage());
                    return;
                }

                ArrayList<NewsfeedComment> feeds = new ArrayList<>();
                try {
                    JSONArray arry = baseResponse.getJsonArray();
                    Logger.d(arry.toString());
                    // Stored before parsing, so the next "previous replies" tap on any comment
                    // pages from this response.
                    repliesResponse = baseResponse;
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject itemList = arry.getJSONObject(i);
                        feeds.add(new NewsfeedComment(itemList, false, replyId));
                    }

                    // addAll at index 0 puts the fetched page ahead of the loaded replies, keeping
                    // their order within the page.
                    commentAdapter.getData().get(position).getComments().addAll(0, feeds);

                    // The parent's replayPage is replaced only when no further page remains (next
                    // page 0); otherwise it keeps its earlier page data.
                    if (repliesResponse != null && repliesResponse.hasPage() && repliesResponse.getPage().getNextPage() == 0) {
                        commentAdapter.getData().get(position).setReplayPage(repliesResponse.getPage());
                    }
                    // Rebinds only the parent row, which redraws its nested replies.
                    commentAdapter.notifyItemChanged(position);

                    loadFinished = true;
                    fetching = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, getString(R.string.something_wrong));
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * Called by the adapter for child views inside a nested reply row: position is the parent
     * comment's index and childPosition the reply's index within its comments.
     */
    @Override
    public void onItemChildClick(View view, NewsfeedComment feed, int position, int childPosition) {
        switch (view.getId()) {
            case R.id.tvLike:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
                    return;
                }

                // Passing position as the parent index makes setCommentReaction update the nested
                // reply, not a top-level row.
                setCommentReaction(feed, position, childPosition, view, Utils.isFeedReacted(feed) ? "unlike" : "like");
                break;
            case R.id.layLikes:
                Logger.d("likes " + feed.getTotalReaction());
                if (feed.getTotalReaction() > 0) {
                    Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);
                    Intent intent = new Intent(NewsFeedCommentActivity.this, ViewAllPlayerActivity.class);
                    intent.putExtra("is_suggested", false);
                    intent.putExtra("extra_news_feed_id", feed.getId());
                    intent.putExtra("extra_total_reaction", feed.getTotalReaction());

                    intent.putExtra("extra_total_like", feed.getTotalLikes());
                    intent.putExtra("extra_total_love", feed.getTotalLove());
                    intent.putExtra("extra_total_respect", feed.getTotalRespect());
                    intent.putExtra("extra_total_wellplay", feed.getTotalWellplay());
                    intent.putExtra("extra_total_wow", feed.getTotalWow());
                    intent.putExtra("extra_total_sad", feed.getTotalSad());

                    intent.putExtra("extra_is_news_feed", false);
                    startActivity(intent);
                }
                break;
            case R.id.imgMenu:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
                    return;
                }
                showCommentMenu(view, feed, position, childPosition);
                break;
            case R.id.tvReply:
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
                    return;
                }
                // Replying to a reply targets the parent comment, while the label names the author
                // of the tapped reply.
                replyTo = commentAdapter.getItem(position);
                replyPosition = position;
                layReplay.setVisibility(View.VISIBLE);
                String finalLabel = getString(R.string.reply_to, feed.getName());
                tvReplyTo.setText(Utils.getSpanTextSingle(NewsFeedCommentActivity.this, finalLabel, feed.getName()));
                Utils.openKeyBoard(edtChat, this);
                break;
            case R.id.tvUserName:
            case R.id.ivProfile:
                Utils.openMiniProfile(NewsFeedCommentActivity.this, feed.getUserId(), null, null);
                break;
        }
    }

    @Override
    public void onItemClick(View view, NewsfeedComment feed, int position, int childPosition) {

    }

    /**
     * Same reaction popup as for top-level rows, but it targets the reply at childPosition under
     * the parent at position.
     */
    @Override
    public void onItemChildLongClick(View view, NewsfeedComment feed, int position, int childPosition) {
        if (view.getId() == R.id.tvLike) {
            ReactionPopup popup = Utils.getReactionPopup(this);

            popup.setReactionSelectedListener(new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer value) {
                    Logger.d("value " + value);
                    if (value >= 0) {
                        setCommentReaction(feed, position, childPosition, view, getResources().getStringArray(R.array.reaction_value)[value]);
                    }
                    return null;
                }
            });
            // The list layout stays frozen until the popup is dismissed; this dismiss handler does
            // not hide the keyboard.
            recycleFeed.suppressLayout(true);
            view.setOnTouchListener(popup);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recycleFeed.suppressLayout(false);
                    view.setOnTouchListener(null);
                }
            });
        }
    }

    /**
     * Sends the typed comment, or a reply when replyTo is set, and adds the confirmed result to
     * the list. The send button is disabled until any response arrives, which blocks double
     * submission.
     */
    public final void submitComment() {

        Utils.hideSoftKeyboard(this);
        ivSend.setEnabled(false);
        JsonObject request = new JsonObject();
        request.addProperty("newsfeed_id", postFeedId);
        // replaceMentions rebuilds tagUserIds as a side effect, so it must run before tag_user is
        // added below.
        request.addProperty("comment", replaceMentions(edtChat.getText().toString()));
        if (replyTo != null) {
            request.addProperty("comment_id", replyTo.getId());
        }
        request.add("tag_user", tagUserIds);

        Logger.d("request " + request);
        // Uses the "like-unlike-post" call tag, the same tag the reaction requests use.
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.addCommentOnNewsfeed(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                request), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                ivSend.setEnabled(true);
                // On an error the server message is shown and the input is cleared.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Utils.showToast(NewsFeedCommentActivity.this, errorResponse.getMessage(), 1, true);
                    edtChat.setText("");
                    return;
                }
                // Remembered before the reply target is cleared below
                boolean isReply = replyTo != null;
                try {
                    edtChat.setText("");
                    // Set before parsing, so the nudge can show even if parsing fails.
                    nudgeEligible = true;
                    JSONObject resultJson = baseResponse.getJsonObject();

                    if (resultJson != null) {
                        Logger.d("jsonObject " + resultJson.toString());
                        // Parsed with an empty reply id, unlike the fetched items, which get
                        // replyId.
                        NewsfeedComment newsfeedComment = new NewsfeedComment(resultJson, false, "");
                        if (commentAdapter != null) {
                            // A confirmed reply goes to the end of the parent's replies at
                            // replyPosition, and the parent becomes the result. The reply state is
                            // then cleared, so the next send is top-level.
                            if (replyTo != null) {
                                commentAdapter.getData().get(replyPosition).getComments().add(newsfeedComment);
                                commentAdapter.notifyItemChanged(replyPosition);
                                resultComment = commentAdapter.getData().get(replyPosition);
                                replyTo = null;
                                layReplay.setVisibility(View.GONE);
                                tvReplyTo.setText("");
                            } else {
                                // A new top-level comment goes to the end, and the list scrolls to
                                // it: with five comments it lands at index 5.
                                resultComment = newsfeedComment;
                                commentAdapter.addData(newsfeedComment);
                                commentAdapter.notifyDataSetChanged();
                                recycleFeed.smoothScrollToPosition(commentAdapter.getData().size() - 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // isReply was captured before replyTo was cleared, so it still tells a reply from
                // a top-level comment for analytics.
                if (isReply) {
                    try {
                        FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("comment_reply", "userid",
                                NorviRex.getApp().getCurrentUser().getUserId() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("newsfeed_card_comment", "userid",
                                NorviRex.getApp().getCurrentUser().getUserId() + "",
                                "cardtitle", activityTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the reaction and, only after the server confirms it, updates the local counts and
     * flags. A parentPosition of -1 means position indexes the top-level list; otherwise position
     * is a reply index under that parent.
     */
    public final void setCommentReaction(NewsfeedComment feed, final int parentPosition, final int position, final View view, String reactionType) {

        Utils.hideSoftKeyboard(this);
        Logger.d("is like " + feed.getIsLike());

        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedCommentLike(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), feed.getId(), reactionType), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // Responses that arrive while the activity is finishing are dropped before any
                // view is touched.
                if (isFinishing()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                JSONObject resultJson = null;
                try {
                    resultJson = baseResponse.getJsonObject();

                    if (resultJson != null) {
                        Logger.d("pricingPlanPaymentKt " + resultJson.toString());
                        Logger.d("POSITION  " + position);
                        Logger.d("Parent POSITION  " + parentPosition);
                        Utils.clickViewScalAnimation(NewsFeedCommentActivity.this, view.findViewById(R.id.tvLike));
                        // A nested reply is updated the same way as a top-level row, then the
                        // parent row is rebound.
                        if (parentPosition >= 0) {
                            NewsfeedComment comment = commentAdapter.getData().get(parentPosition).getComments().get(position);
                            // "unlike" lowers the total by one; any other reaction adds one only
                            // if the comment had none before. For example, 4 with no reaction and
                            // "love" gives 5; 4 already liked and "wow" stays 4.
                            commentAdapter.getData().get(parentPosition).getComments().get(position)
                                    .setTotalReaction(reactionType.equalsIgnoreCase("unlike") ? comment.getTotalReaction() - 1 :
                                            (Utils.isFeedReacted(comment) ? comment.getTotalReaction() : comment.getTotalReaction() + 1));
                            // Exactly one flag matching reactionType is set to 1 and the rest to
                            // 0, so a switch clears the old reaction and "unlike" clears them all.
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsLike(reactionType.equalsIgnoreCase("like") ? 1 : 0);
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsLove(reactionType.equalsIgnoreCase("love") ? 1 : 0);
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsRespect(reactionType.equalsIgnoreCase("respect") ? 1 : 0);
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsWellplay(reactionType.equalsIgnoreCase("wellplay") ? 1 : 0);
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsWow(reactionType.equalsIgnoreCase("wow") ? 1 : 0);
                            commentAdapter.getData().get(parentPosition).getComments().get(position).setIsSad(reactionType.equalsIgnoreCase("sad") ? 1 : 0);
                            commentAdapter.notifyItemChanged(parentPosition);
                        } else {
                            // Top-level branch; the total is computed from the feed object
                            // captured when the request was made.
                            commentAdapter.getData().get(position)
                                    .setTotalReaction(reactionType.equalsIgnoreCase("unlike") ? feed.getTotalReaction() - 1 :
                                            (Utils.isFeedReacted(feed) ? feed.getTotalReaction() : feed.getTotalReaction() + 1));
                            commentAdapter.getData().get(position).setIsLike(reactionType.equalsIgnoreCase("like") ? 1 : 0);
                            commentAdapter.getData().get(position).setIsLove(reactionType.equalsIgnoreCase("love") ? 1 : 0);
                            commentAdapter.getData().get(position).setIsRespect(reactionType.equalsIgnoreCase("respect") ? 1 : 0);
                            commentAdapter.getData().get(position).setIsWellplay(reactionType.equalsIgnoreCase("wellplay") ? 1 : 0);
                            commentAdapter.getData().get(position).setIsWow(reactionType.equalsIgnoreCase("wow") ? 1 : 0);
                            commentAdapter.getData().get(position).setIsSad(reactionType.equalsIgnoreCase("sad") ? 1 : 0);
                            commentAdapter.notifyItemChanged(position);
                        }
                        Utils.hideSoftKeyboard(NewsFeedCommentActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("comment_react", "reaction", reactionType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the long-press or overflow menu for a comment. Delete is made visible when the
     * current user wrote it, and report otherwise; parentPosition and position are passed on to
     * the chosen call.
     */
    public final void showCommentMenu(View v, final NewsfeedComment feed, final int parentPosition, final int position) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.comment_menu, popup.getMenu());
        // Reads getCurrentUser() directly, so this path assumes a logged-in user; the callers
        // check for guests first.
        if (feed.getUserId() == NorviRex.getApp().getCurrentUser().getUserId()) {
            popup.getMenu().findItem(R.id.action_delete).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_report).setVisible(true);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    // Delete runs only after confirmation, and only when the clicked view is the
                    // dialog's btnAction button.
                    View.OnClickListener positiveButtonlistner = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btnAction) {
                                deleteCommentApi(feed, parentPosition, position);
                            }
                        }
                    };

                    Utils.showAlertNew(NewsFeedCommentActivity.this, getString(R.string.title_confirm_delete),
                            getString(R.string.mgs_delete_comment), "", true, 1, getString(R.string.btn_delete),
                            getString(R.string.btn_cancel), positiveButtonlistner, false);
                } else if (item.getItemId() == R.id.action_report) {
                    // Report is sent at once, without a confirmation dialog.
                    reportCommentApi(feed, parentPosition, position);
                }

                return true;
            }
        });
        popup.show();
    }

    /**
     * Deletes the comment on the server, then removes it locally: from the parent's replies when
     * parentPosition is 0 or more, otherwise from the top-level list.
     */
    public final void deleteCommentApi(final NewsfeedComment feed, final int parentPosition, final int position) {

        ApiCallManager.enqueue("delete_comment", NorviRex.apiClient.removeCommentFromNewsfeed(Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, errorResponse.getMessage());
                    return;
                }
                try {
                    // The input is cleared on success, which also drops any unsent text.
                    edtChat.setText("");
                    JSONObject resultJson = baseResponse.getJsonObject();

                    if (resultJson != null) {
                        Logger.d("jsonObject " + resultJson.toString());
                        if (commentAdapter != null) {
                            if (parentPosition >= 0) {
                                commentAdapter.getData().get(parentPosition).getComments().remove(position);
                                commentAdapter.notifyItemChanged(parentPosition);
                            } else {
                                // The local removal happens only when the response carries a JSON
                                // object.
                                commentAdapter.remove(position);
                                commentAdapter.notifyItemRemoved(position);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure returns before the analytics event, so the event is logged
                    // only for parsed responses.
                    e.printStackTrace();
                    return;
                }

                try {
                    FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("newsfeed_delete_comment", "userid",
                            NorviRex.getApp().getCurrentUser().getUserId() + "",
                            "cardtitle", activityTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the comment and shows the server's "message" text on success; the list itself is not
     * changed.
     */
    public final void reportCommentApi(final NewsfeedComment feed, final int parentPosition, final int position) {

        // Uses the "delete_comment" tag, the same one the delete call uses.
        ApiCallManager.enqueue("delete_comment", NorviRex.apiClient.reportCommentNewsfeed(
                Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(NewsFeedCommentActivity.this, errorResponse.getMessage());
                    return;
                }
                try {
                    edtChat.setText("");
                    JSONObject resultJson = baseResponse.getJsonObject();

                    if (resultJson != null) {
                        Logger.d("jsonObject " + resultJson.toString());
                        Utils.showToast(NewsFeedCommentActivity.this, resultJson.optString("message"), 2, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // The event records both the reporting user and the author of the reported
                    // comment, plus the card title.
                    FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("newsfeed_report_comment", "reporter_userid",
                            NorviRex.getApp().getCurrentUser().getUserId() + "", "reported_userid", "" + feed.getUserId(),
                            "cardtitle", activityTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels any pending call tagged "get_news_feed_detail" before the activity stops.
        ApiCallManager.cancelCall("get_news_feed_detail");
        super.onStop();
    }

    /**
     * Applies the Roboto Slab span to the whole title when an action bar exists, and falls back to
     * the default title otherwise.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        // When this is the last activity in the task, the splash screen is opened and this one
        // finishes without a result.
        if (Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
            Utils.finishActivityBottom(NewsFeedCommentActivity.this);
        } else if (nudgeEligible && Utils.isNotificationNudge(this)) {
            showNotificationNudge();
        } else {
            // The plain exit returns the caller's position and resultComment, which is null when
            // nothing was posted.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("position", position);
            resultIntent.putExtra("extra_feed_comment", resultComment);
            setResult(RESULT_OK, resultIntent);

            Utils.finishActivityBottom(NewsFeedCommentActivity.this);
        }
    }

    /**
     * Asks the user to turn on notifications. Both buttons return the same result as a plain back
     * press and finish; "sure" also opens the notification settings.
     */
    public final void showNotificationNudge() {
        View.OnClickListener positiveButtonlistner = new View.OnClickListener() {
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                switch (v.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(NewsFeedCommentActivity.this);
                        resultIntent.putExtra("position", position);
                        resultIntent.putExtra("extra_feed_comment", resultComment);
                        setResult(RESULT_OK, resultIntent);

                        Utils.finishActivityBottom(NewsFeedCommentActivity.this);
                        try {
                            FirebaseHelper.getInstance(NewsFeedCommentActivity.this).logEvent("turn_on_noti_comments");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btnNegative:
                        // "Not now" stores the current time under
                        // key_last_notification_dialog_nudge_time, which Utils can then read to
                        // decide on later nudges.
                        PreferenceUtil.getInstance(NewsFeedCommentActivity.this, AppConstants.APP_PREF)
                                .putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        resultIntent.putExtra("position", position);
                        resultIntent.putExtra("extra_feed_comment", resultComment);
                        setResult(RESULT_OK, resultIntent);

                        Utils.finishActivityBottom(NewsFeedCommentActivity.this);
                        break;
                }
            }
        };
        Utils.ShowPermissionAlertCustom(this, R.drawable.ic_notification_nudge, getString(R.string.get_notified),
                getString(R.string.notification_nudge_msg_from_comment),
                getString(R.string.sure), getString(R.string.not_now), positiveButtonlistner);
    }

    /**
     * Searches for taggable users. A search still pending under the same tag is cancelled first,
     * so each new edit replaces the earlier request.
     */
    public final void searchPlayers(String query) {
        ApiCallManager.cancelCall("search_player");
        ApiCallManager.enqueue("search_player", NorviRex.apiClient.searchPlayerForTag(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), query), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                Logger.d("Search player tag response: " + baseResponse);
                // The response data is read as a Gson JsonArray and converted to org.json through
                // its string form, so UserMention can be built from each JSONObject.
                JsonArray arry = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + arry);
                try {
                    ArrayList<UserMention> players = new ArrayList<>();

                    JSONArray jsonArray = new JSONArray(arry.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UserMention playerTag = new UserMention(jsonObject);
                        players.add(playerTag);
                    }
                    Logger.d("PLayer size " + players.size());
                    // With matches, the tag list replaces the comment list, and the adapter is
                    // created on the first result and reused after that.
                    if (players.size() > 0) {
                        recycleFeed.setVisibility(View.GONE);
                        recyclePlayer.setVisibility(View.VISIBLE);
                        if (playerTagAdapter == null) {
                            playerTagAdapter = new PlayerTagAdapter(R.layout.raw_player_tag, players);
                            recyclePlayer.setAdapter(playerTagAdapter);
                        } else {
                            playerTagAdapter.setNewData(players);
                            playerTagAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no matches, an existing tag list is emptied, but visibility is left
                        // as it was.
                        Logger.d("else 2");
                        if (playerTagAdapter != null) {
                            playerTagAdapter.setNewData(players);
                            playerTagAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // Replaces each "@DisplayName" mention with "@userId" and collects the tagged user ids
    public final String replaceMentions(String chat) {
        // Worked case: "hi @JohnSmith", with John Smith (id 42) in mentions, gives mentionsText
        // ["JohnSmith"], the map {"@JohnSmith":"@42"}, tagUserIds [42] and the result "hi @42".
        // Words are split on single spaces, so "@JohnSmith," with a comma does not match.
        String[] words = chat.split(" ");
        ArrayList<String> mentionsText = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {

            if (words[i].startsWith("@")) {
                // All '@' signs in the word are removed before it is compared with the space-less
                // display names.
                mentionsText.add(words[i].replace("@", ""));
            }
        }
        // Both collections are rebuilt on every call, so mentions that were picked but then
        // deleted from the text are not sent. The same user picked twice adds its id twice.
        tagUserIds = new JsonArray();
        taggedUsers.clear();
        for (int i = 0; i < mentions.size(); i++) {
            UserMention mention = mentions.get(i);
            if (mentionsText.contains(mention.getDisplayName().replace(" ", ""))) {
                taggedUsers.put("@" + mention.getDisplayName().replace(" ", ""), "@" + mention.getUserId());
                tagUserIds.add(mention.getUserId());
            }
        }
        Logger.d("taggedUserMapping " + taggedUsers);
        for (int i = 0; i < words.length; i++) {
            if (words[i].startsWith("@")) {
                Logger.d("words[i] " + words[i]);
                String replacement = taggedUsers.get(words[i]);
                if (!Utils.isEmptyString(replacement)) {
                    // String.replace changes every occurrence of the word in the whole text, not
                    // just the current one.
                    chat = chat.replace(words[i], replacement);
                }
            }
        }

        return chat;
    }
}
