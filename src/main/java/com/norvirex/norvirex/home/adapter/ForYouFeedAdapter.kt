/*
 * Builds the "For You" home feed as a multi-type RecyclerView adapter, where each
 * ForYouFeedDataModel row picks its layout through its item type and the constants in the
 * companion object. When a holder is created, onCreateDefViewHolder sets up layout managers, snap
 * helpers and click listeners once per view. convert then fills titles and images on every bind
 * and attaches a fresh child adapter for each horizontal carousel. Clicks travel back to the host
 * through the NewsfeedItemClickListener given to the constructor. Listeners set up at creation
 * time look up the current row by holder position when they fire, so they stay valid after the
 * holder is recycled.
 */
package com.norvirex.norvirex.home.adapter

import android.app.Activity
import android.graphics.Typeface
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ablanco.zoomy.Zoomy
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter
import com.norvirex.norvirex.model.ArrangeMatchTeamData
import com.norvirex.norvirex.model.ForYouFeedDataModel
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.newsfeed.FeaturedTournamentAdapterKt
import com.norvirex.norvirex.newsfeed.ForYouChallengeRequestAdapterKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter
import com.norvirex.norvirex.quiz.PollAnswersAdapter
import com.norvirex.norvirex.team.YourExpenseHistoryAdapterKt
import com.orhanobut.logger.Logger

/**
 * The first constructor argument is typed Any? but cast to NewsfeedItemClickListener in init, so
 * callers must pass null or an implementation of that interface.
 */
class ForYouFeedAdapter

    (newsfeedItemClickListener: Any?, data: ArrayList<ForYouFeedDataModel>?) : BaseMultiItemQuickAdapter<ForYouFeedDataModel, BaseViewHolder>(data) {
    // Receives every click and view event from the feed; many call sites use !!, so it must be
    // non-null for the rows that use them.
    var newsfeedItemClickListener: NewsfeedItemClickListener?=null
    var volumeIsMute: Boolean = true
    // Stays 0 for guest users, because init only reads the current user's id when the app is not
    // in guest mode.
    var loginUserId: Int = 0
    // Loaded only when a WEEK_PERFORMANCE holder is created.
    private var typeface: Typeface? = null
    var lifecycle: Lifecycle? = null
    // Shared across binds: each POLL bind that has a photo overwrites these two fields with the
    // latest screen metrics and computed image height.
    var height: Int = 0
    var displayMetrics: DisplayMetrics? = null

    // Registers one layout per view type. SUGGESTED_PLAYER, PENDING_EXPENSES, UPCOMING_MATCHES,
    // TOURNAMENTS and CHALLENGE_REQUEST share raw_suggested_list_item, so all of them rely on its
    // dataViewer list and btnMore button.
    init {
        addItemType(ForYouFeedAdapter.WEEK_PERFORMANCE, R.layout.raw_last_week_performance)
        addItemType(ForYouFeedAdapter.SUGGESTED_PLAYER, R.layout.raw_suggested_list_item)
        addItemType(ForYouFeedAdapter.PENDING_EXPENSES, R.layout.raw_suggested_list_item)
        addItemType(ForYouFeedAdapter.UPCOMING_MATCHES, R.layout.raw_suggested_list_item)
        addItemType(ForYouFeedAdapter.TOURNAMENTS, R.layout.raw_suggested_list_item)
        addItemType(ForYouFeedAdapter.POLL, R.layout.raw_news_feed_poll_new)
        addItemType(ForYouFeedAdapter.QUIZ, R.layout.raw_for_you_feed_quiz)
        addItemType(ForYouFeedAdapter.CHALLENGE_REQUEST, R.layout.raw_suggested_list_item)
        addItemType(ForYouFeedAdapter.MEDIA, R.layout.raw_news_feed_media)
        addItemType(ForYouFeedAdapter.PRO_TIPS, R.layout.raw_pro_tip)

        // A non-null argument of the wrong type throws ClassCastException here, during
        // construction.
        this.newsfeedItemClickListener = newsfeedItemClickListener as NewsfeedItemClickListener?
        if (!NorviRex.getApp().isGuestUser) {
            this.loginUserId = NorviRex.getApp().currentUser.userId
        }
    }

    // View-type ids that must match the item type each ForYouFeedDataModel reports. They must stay
    // distinct, or two row kinds would share one layout and branch.
    companion object {
        const val POLL = 22
        const val QUIZ = 21
        const val TOURNAMENTS = 43
        const val UPCOMING_MATCHES = 17
        const val SUGGESTED_PLAYER = 10
        const val WEEK_PERFORMANCE = 44
        const val CHALLENGE_REQUEST = 45
        const val MEDIA = 30
        const val PRO_TIPS = 46
        const val PENDING_EXPENSES = 47

    }

    // Converts dp to pixels with the device density. For example, at density 2.0, 8f becomes 16f.
    fun dipToPixels(dipValue: Float): Float {
        val metrics = mContext.getResources().getDisplayMetrics()
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    // Runs once per created view, not once per bind, so the listeners set here are never added
    // twice. They read the current data through the child adapter or holder.layoutPosition at
    // click time.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // Only some layouts contain recyclerReply. The null check and the catch let every view
        // type pass through this setup without failing.
        try {
            val recycleComments = holder.getView<RecyclerView>(R.id.recyclerReply)
            if (recycleComments != null) {
                recycleComments.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                recycleComments.isNestedScrollingEnabled = false
                recycleComments.suppressLayout(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (viewType) {
            PRO_TIPS -> {
            }
            SUGGESTED_PLAYER -> {
                val rvSuggestedList = holder.getView<RecyclerView>(R.id.dataViewer)
                rvSuggestedList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // SnapHelper.attachToRecyclerView throws IllegalStateException if an
                // OnFlingListener is already set, so it is cleared before the snap helper is
                // attached.
                rvSuggestedList.onFlingListener = null
                val snapHelper = GravitySnapHelper(Gravity.START, false)
                snapHelper.attachToRecyclerView(rvSuggestedList)
                // Sends the full suggestion list (set by convert through setDataAll), not only the
                // items shown, to the host's view-all screen.
                holder.getView<View>(R.id.btnMore).setOnClickListener { v ->
                    if (rvSuggestedList.adapter != null) {
                        val suggestedPlayerAdapter = rvSuggestedList.adapter as SuggestedPlayerAdapter?
                        newsfeedItemClickListener?.onViewAllSuggestion(suggestedPlayerAdapter!!.getDataAll() as ArrayList<Player?>)
                    }
                }

                val infoImg = holder.getView<ImageView>(R.id.ivInfo)
                infoImg.visibility = View.VISIBLE
                infoImg.setOnClickListener { v ->
                    Logger.d("click 1")
                    if (newsfeedItemClickListener != null) {
                        Logger.d("click 1-1")
                        newsfeedItemClickListener?.onMoreClick(SUGGESTED_PLAYER)
                    }
                }

                // Item taps open the player. Child taps (follow, remove) need a signed-in user.
                rvSuggestedList.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val player = (adapter as SuggestedPlayerAdapter).data[position] as Player
                        newsfeedItemClickListener?.onPlayerClick(player)
                    }

                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Guests get the sign-in popup, and no follow or remove event is sent.
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(mContext)
                        } else {
                            val player = (adapter as SuggestedPlayerAdapter).getItem(position)
                            if (view.id == R.id.btnFollow) {
                                // Follow is only forwarded when the player is not yet followed
                                // (isFollow == 0). The return skips the remove check for this tap.
                                if (player!!.isFollow == 0) {
                                    // Passes both the feed row position (holder.layoutPosition)
                                    // and the position inside the carousel, so the host can update
                                    // the right nested item.
                                    newsfeedItemClickListener!!.onFollowPlayerClick(SUGGESTED_PLAYER, player, holder.layoutPosition, position)
                                    return
                                }
                            }

                            if (view.id == R.id.ivCross) {
                                newsfeedItemClickListener!!.onRemovePlayerClick(SUGGESTED_PLAYER, player, holder.layoutPosition, position)
                            }
                        }
                    }
                })

            }
            PENDING_EXPENSES -> {
                val expenseList = holder.getView<RecyclerView>(R.id.dataViewer)
                expenseList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // The fling listener is cleared here too, although no snap helper is attached for
                // expenses.
                expenseList.onFlingListener = null

                val moreBtn = holder.getView<View>(R.id.btnMore)
                moreBtn.visibility = View.VISIBLE
                // The more button is shown for pending expenses and reports its own view type to
                // onMoreClick.
                moreBtn.setOnClickListener { v -> if (newsfeedItemClickListener != null) newsfeedItemClickListener?.onMoreClick(PENDING_EXPENSES) }
                expenseList.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        newsfeedItemClickListener?.onTeamClick(viewType, adapter.data[i] as ArrangeMatchTeamData)
                    }
                })
            }
            UPCOMING_MATCHES -> {
                val upcomingMatches = holder.getView<RecyclerView>(R.id.dataViewer)
                upcomingMatches.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                upcomingMatches.onFlingListener = null

                val snapHelper = GravitySnapHelper(Gravity.START, false)
                snapHelper.attachToRecyclerView(upcomingMatches)

                val moreBtn = holder.getView<View>(R.id.btnMore)
                // The more button is hidden for upcoming matches, so its click listener only fires
                // if a later bind makes it visible.
                moreBtn.visibility = View.GONE
                moreBtn.setOnClickListener { v -> if (newsfeedItemClickListener != null) newsfeedItemClickListener!!.onMoreClick(UPCOMING_MATCHES) }
                upcomingMatches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // Uses !!: a tapped match throws if no listener was given.
                        newsfeedItemClickListener!!.onMatchClick(adapter.data[i] as NewsFeed.Match)
                    }
                })
            }
            TOURNAMENTS -> {


                val tournamentList = holder.getView<RecyclerView>(R.id.dataViewer)
                val moreBtn = holder.getView<View>(R.id.btnMore)
                moreBtn.visibility = View.VISIBLE
                moreBtn.setOnClickListener { v -> if (newsfeedItemClickListener != null) newsfeedItemClickListener?.onMoreClick(TOURNAMENTS) }
                tournamentList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                tournamentList.onFlingListener = null

                tournamentList.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        newsfeedItemClickListener?.onTournamentClick(adapter.data[i] as TournamentModel)
                    }
                })
            }
            POLL -> {
                // The poll layout always shows its "view all" link. Its clicks are routed through
                // addOnClickListener in convert.
                holder.getView<View>(R.id.tvViewAll).visibility = View.VISIBLE
                val anserRecyclerview = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                anserRecyclerview.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                anserRecyclerview.isNestedScrollingEnabled = false
                // Answer taps act only when the attached adapter is a PollAnswersAdapter, meaning
                // the list used before voting.
                anserRecyclerview.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                        if (adapter is PollAnswersAdapter) {
                            if (getItem(holder.getLayoutPosition()) != null) {
                                val item = getItem(holder.getLayoutPosition())
                                if (item!!.pollNew != null) {
                                    // Marks answer i as selected on the poll's answer adapter,
                                    // looking the row up again by the holder's current layout
                                    // position.
                                    getItem(holder.getLayoutPosition())!!.pollNew.answersAdapter.onQuestionSelect(i)
                                    // Refreshes the answer list 500 ms later. Handler() binds to
                                    // the looper of the thread running the click, which is the
                                    // main thread here.
                                    Handler().postDelayed({ notifyPollAnswers(this@ForYouFeedAdapter, holder) }, 500)
                                }

                            }
                        }
                    }

                    // Reads the row again by layout position when the delay ends, so a row that
                    // moved during those 500 ms is still refreshed correctly.
                    private fun notifyPollAnswers(forYouAdapter: ForYouFeedAdapter, holder: BaseViewHolder) {
                        if (forYouAdapter.getItem(holder.getLayoutPosition()) != null) {
                            val item = forYouAdapter.getItem(holder.getLayoutPosition())
                            if (item!!.pollNew != null) {
                                forYouAdapter.getItem(holder.getLayoutPosition())!!.pollNew.answersAdapter.notifyDataSetChanged()
                            }

                        }
                    }
                })
            }
            QUIZ -> {
            }
            MEDIA -> {
                val imageViewPager = holder.getView<ViewPager>(R.id.imageViewPager)
            }

            WEEK_PERFORMANCE -> {
                // Loads the font asset whose path is held in the font_sourcesans_pro_regular
                // string resource.
                typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_regular))

            }
            CHALLENGE_REQUEST -> {

                val itemList = holder.getView<RecyclerView>(R.id.dataViewer)
                itemList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                itemList.onFlingListener = null
                val moreBtn = holder.getView<View>(R.id.btnMore)
                moreBtn.visibility = View.VISIBLE
                // Like the expense and tournament rows, this row shows its more button and reports
                // CHALLENGE_REQUEST as the clicked type.
                moreBtn.setOnClickListener { v -> if (newsfeedItemClickListener != null) newsfeedItemClickListener?.onMoreClick(CHALLENGE_REQUEST) }
                itemList.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // Items in this carousel are cast to ArrangeMatchTeamData and reported
                        // with this holder's view type.
                        newsfeedItemClickListener?.onTeamClick(viewType, adapter.data[i] as ArrangeMatchTeamData)
                    }
                })

            }
        }



        return holder
    }

    // Called on every bind. It logs scroll depth, reports a feed view, then fills the row
    // according to its view type.
    override fun convert(holder: BaseViewHolder, item: ForYouFeedDataModel?) {
        val list = java.util.ArrayList<Any>()

        try {
            // Logs an analytics event at every 15th position after the first row, e.g. positions
            // 15, 30 and 45, with the position as text. Position 0 is excluded.
            if (holder.adapterPosition > 0 && holder.adapterPosition % 15 == 0) {
                FirebaseHelper.getInstance(mContext).logEvent("news_feed_scroll", "item_count", holder.adapterPosition.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Outside NewsFeedActivity no view events are reported. Inside it, the listener must be
        // non-null because of the !!, and suggested-player and upcoming-match rows are skipped.
        if (holder.itemViewType != SUGGESTED_PLAYER && holder.itemViewType != UPCOMING_MATCHES && mContext is NewsFeedActivity) {
            newsfeedItemClickListener!!.onFeedView(item?.id, "NEWS_FEED_VIEW", item)
        }

        when (holder.itemViewType) {
            PRO_TIPS -> {
                holder.addOnClickListener(R.id.cardQuickInsights)
                // Falls back to the generic tip title when headerTitle is empty.
                holder.setText(R.id.tvTitle,
                    if (Utils.isEmptyString(item?.headerTitle))
                        mContext.getString(R.string.tip)
                    else item?.headerTitle)

                val lottieTutorial = holder.getView<LottieAnimationView>(R.id.lottieInsights)
                val lottieAnimTap = holder.getView<LottieAnimationView>(R.id.lottieTap)

                // Only the first pro tip is shown. Its statement is rendered as HTML, and left
                // unchanged when blank.
                val excerpt = item?.proTipsList?.get(0)?.statement
                if (!excerpt.isNullOrBlank()) {
                    holder.setText(R.id.textSwitchesStatement, Html.fromHtml(item?.proTipsList?.get(0)?.statement))
                }

                // Both Lottie animations load their JSON from remote URLs through Utils.
                Utils.setLottieAnimation(mContext, lottieTutorial, "https://media.feedhost.example/android_resources/insights.json")
                Utils.setLottieAnimation(mContext, lottieAnimTap, "https://media.feedhost.example/android_resources/tap.json")
            }
            POLL -> {
                hideLikeShareComment(holder, item)
                bindFeedDetails(holder, item)
                holder.addOnClickListener(R.id.btnVoteShare)
                holder.addOnClickListener(R.id.tvViewAll)
                val pollNew: QuizModel? = item?.pollNew
                holder.setText(R.id.tvTitle, item?.headerTitle)
                // A null poll gives the text "null" for the vote count, because toString is called
                // on a nullable value.
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, pollNew?.getTotalVotes().toString()))

                // With a remaining time, the dot is shown and the time-left text is set. Without
                // one, the dot is hidden and tvLeftTIme is cleared.
                if (!Utils.isEmptyString(pollNew?.remainingTime)) {
                    holder.setGone(R.id.ivDot, true)
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, pollNew?.remainingTime.toString()))
                } else {
                    holder.setGone(R.id.ivDot, false)
                    holder.setText(R.id.tvLeftTIme, "")
                }

                val anserRecyclerview = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val questionImageView = holder.getView<ImageView>(R.id.ivQuestion)

                // isApplied == 1 means the user has already voted. The image and vote button are
                // hidden, and the results adapter is attached in place of the answer adapter.
                if (pollNew?.isApplied == 1) {
                    questionImageView.visibility = View.GONE
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.view_all_polLs))
                    holder.setGone(R.id.btnVoteShare, false)
                    // Only the first question is shown. With an empty list, the question text and
                    // adapter are not reset on this bind.
                    if (pollNew.listQuestions != null) {
                        if ((pollNew.listQuestions?.size ?: 0) > 0) {
                            holder.setText(R.id.tvQuestion, pollNew.listQuestions[0].question)
                            anserRecyclerview.adapter = pollNew.pollAnswersResultAdapter
                        }
                    }
                } else {
                    questionImageView.visibility = View.VISIBLE
                    holder.setGone(R.id.btnVoteShare, true)
                    if (pollNew?.photo == null) {
                        questionImageView.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        Utils.setImageFromUrl(mContext, pollNew.photo, questionImageView, false, false, -1, false, null, "", "question/")
                        displayMetrics = mContext.resources.displayMetrics
                        // The image height is 38% of the screen width. For example, 1080 px wide
                        // gives 1080 * 38 / 100 = 410 px, and the width is set to the full 1080.
                        height = (displayMetrics!!.widthPixels * 38) / 100
                        questionImageView.layoutParams.height = height
                        questionImageView.layoutParams.width = displayMetrics!!.widthPixels
                    }
                    // Before voting, the button is shown with the "vote" label, and the selectable
                    // answer adapter is attached below.
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))

                    if (pollNew?.listQuestions != null) {
                        if (pollNew.listQuestions.size > 0) {
                            holder.setText(R.id.tvQuestion, pollNew.listQuestions[0].question)
                            anserRecyclerview.adapter = pollNew.answersAdapter
                        }
                    }

                }
            }
            QUIZ -> {
                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.title_quiz_activity) else item?.headerTitle)
                hideLikeShareComment(holder, item)
                bindFeedDetails(holder, item)
                holder.addOnClickListener(R.id.btnStartQuiz)
                holder.addOnClickListener(R.id.tvViewAll)
                val result = item?.quiz
                holder.setText(R.id.tvTitleQuiz, result?.getTitle())
                // Trims leading and trailing characters with codes up to a space, which covers
                // whitespace and control characters.
                holder.setText(R.id.tvDesc, result?.getDescription()?.trim { it <= ' ' })
                val quizImage = holder.getView<ImageView>(R.id.ivImage)
                if (Utils.isEmptyString(result?.photo)) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    Utils.setImageFromUrl(mContext, result?.photo, quizImage, true, true, -1, false, null, "", "survey_media/")
                    // Registers pinch-to-zoom on the quiz image. The cast requires the adapter's
                    // context to be an Activity.
                    Zoomy.Builder(mContext as Activity).target(quizImage).register()
                    val displayMetrics = mContext.resources.displayMetrics
                    // The quiz image is taller than the poll image: 60% of the screen width. For
                    // example, 1080 px gives 648 px.
                    val logoHeight = (displayMetrics.widthPixels * 60) / 100
                    quizImage.layoutParams.height = logoHeight
                    quizImage.layoutParams.width = displayMetrics.widthPixels
                }


            }
            CHALLENGE_REQUEST -> {
                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.challenge_requests) else item?.headerTitle)
                val challengeList = holder.getView<RecyclerView>(R.id.dataViewer)
                if (challengeList != null) {
                    // A new child adapter is made on every bind. challengeList on the item must be
                    // non-null, or the !! throws.
                    challengeList.adapter = ForYouChallengeRequestAdapterKt(R.layout.raw_featured_tournaments, item?.challengeList!!)
                }
            }
            PENDING_EXPENSES -> {
                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.pending_expense) else item?.headerTitle)
                val challengeList = holder.getView<RecyclerView>(R.id.dataViewer)
                if (challengeList != null) {
                    // The final true argument is passed to YourExpenseHistoryAdapterKt.
                    // expenseTeamList must be non-null.
                    challengeList.adapter = YourExpenseHistoryAdapterKt(R.layout.raw_for_you_expense_teams, item?.expenseTeamList!!, true)
                }

            }
            WEEK_PERFORMANCE -> {
                // Both buttons are routed through the base adapter's child-click mechanism rather
                // than NewsfeedItemClickListener.
                holder.addOnClickListener(R.id.btnViewMyPerformance)
                holder.addOnClickListener(R.id.tvShareMyPerformance)

                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.last_weel_performance) else item?.headerTitle)
                val rvList = holder.getView<RecyclerView>(R.id.recyclerView)
                if (rvList != null) {
                    // Items of this type must carry lastFiveMatches with non-null statData,
                    // because both are dereferenced with !!.
                    val myPerformance = item!!.lastFiveMatches
                    val last5stat = myPerformance!!.statData
                    rvList.adapter = ForYouLastFiveMatchesAdapterKt(R.layout.raw_last_five_matches_stats, last5stat!!)
                }
            }
            UPCOMING_MATCHES -> {
                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.matches_around_you) else item?.headerTitle)
                val upcomingList = holder.getView<RecyclerView>(R.id.dataViewer)
                if (upcomingList != null) {
                    // Unlike the other carousels, a null matchesList is passed through to
                    // DashboardMatchAdapter without !!.
                    upcomingList.adapter = DashboardMatchAdapter(mContext, item?.matchesList)
                }

            }
            TOURNAMENTS -> {
                holder.setText(R.id.tvTitle, if (Utils.isEmptyString(item?.headerTitle)) mContext.getString(R.string.tournaments_around_you) else item?.headerTitle)
                val tournamentList = holder.getView<RecyclerView>(R.id.dataViewer)
                if (tournamentList != null) {
                    // tournamentsList must be non-null for TOURNAMENTS rows.
                    tournamentList.adapter = FeaturedTournamentAdapterKt(R.layout.raw_featured_tournaments, mContext, item?.tournamentsList!!)
                }

            }

            SUGGESTED_PLAYER -> {
                // The title is fixed and ignores headerTitle. The bottom "view more" is hidden and
                // the top more button is shown.
                holder.setText(R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow))

                holder.setGone(R.id.btnBottomViewMore,false)
                holder.setGone(R.id.btnMore,true)
                val rvSuggestedList = holder.getView<RecyclerView>(R.id.dataViewer)
                if (rvSuggestedList != null) {
                    val adapterPlayer = SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, item?.suggestedPlayerList, true)
                    rvSuggestedList.adapter = adapterPlayer
                    // Stores the full list beside the shown one. The btnMore listener set up in
                    // onCreateDefViewHolder reads it back through getDataAll.
                    adapterPlayer.setDataAll(item?.suggestedPlayerListAll)
                    // Fetches the row again by layout position and stores the child adapter on it,
                    // so code holding the feed item can reach that player list.
                    val feedItem: ForYouFeedDataModel = data.get(holder.layoutPosition)!!
                    feedItem.setPlayerAdapter(adapterPlayer)
                }

            }
        }
    }

    // Callback contract for the host screen. itemType arguments carry the companion constants, and
    // parentPosition/position pairs give the feed row and the index inside its carousel.
    interface NewsfeedItemClickListener {
        fun onViewAllSuggestion(suggestedList: ArrayList<Player?>?)
        fun onInfoClick(itemType: Int)
        fun onFavoriteTournamentClick(tournamentModel: TournamentModel?, parentPosition: Int, position: Int)
        fun onMatchClick(match: NewsFeed.Match?)
        fun onTournamentClick(tournamentModel: TournamentModel?)
        fun onMoreClick(itemType: Int)
        fun onNewsClick(news: NewsFeed.News?)
        fun onFeedView(id: String?, type: String?, item: ForYouFeedDataModel?)
        fun onPlayerClick(player: Player?)
        fun onFollowPlayerClick(type: Int, player: Player?, parentPosition: Int, position: Int)
        fun onRemovePlayerClick(type: Int, player: Player?, parentPosition: Int, position: Int)
        fun onTeamClick(itemType: Int, arrangeMatchTeamData: ArrangeMatchTeamData?)
    }

    // BaseViewHolder.setGone with false sets the like/share/comment row to GONE. The item argument
    // is not read.
    fun hideLikeShareComment(holder: BaseViewHolder?, item: ForYouFeedDataModel?) {
        holder?.setGone(R.id.lnrFeedLikeShareComment,false)
    }

    fun bindFeedDetails(holder: BaseViewHolder?, item: ForYouFeedDataModel?) {
    }

}
