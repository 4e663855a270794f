/*
 * Shows a one-card, timed "story" dialog that introduces a new batsman, an out batsman or a new
 * bowler, filled from a PlayerStatsData passed in the arguments. onViewCreated reads the
 * arguments, sets up both lists and the shared touch listener, and calls setData. It then picks
 * the graphic and sets the host activity's pending data field for that case to null. setData binds
 * text, photo, stats and statements, then starts a 5000 ms StoriesProgressView. Touching pauses
 * the story and releasing resumes it; on completion the dialog closes and
 * ScoreBoardActivity.checkNewPlayerData runs, so the host must be a ScoreBoardActivity.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.PlayerStatsData
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView

class NewPlayerDialogFragmentKt : DialogFragment(), StoriesProgressView.StoriesListener {

    internal lateinit var gson: Gson
    /**
     * Read from the "extra_new_player_data" argument; if it is null or has no playerInfo, setData
     * dismisses the dialog instead of binding.
     */
    internal var playerStatsData: PlayerStatsData? = null
    private var matchId: Int = 0
    /**
     * With isOut, selects one of three cases: batsman not out means new batsman, batsman out means
     * dismissed batsman, and not batsman means bowler, where isOut is ignored.
     */
    private var isBatsman: Boolean = true
    private var isOut: Boolean = false

    // pauses the story progress while touched and resumes it on release
    private val onTouchListener = View.OnTouchListener { v, event ->
        Logger.d("event " + event.action)
        // Returning true on ACTION_DOWN keeps the later UP or CANCEL events coming to this
        // listener so the story can resume; all other actions return false. view!! requires the
        // fragment's view to exist when touched.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view!!.findViewById<StoriesProgressView>(R.id.stories).pause()
                return@OnTouchListener true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view!!.findViewById<StoriesProgressView>(R.id.stories).resume()
                return@OnTouchListener true
            }
        }
        false
    }

    /**
     * Routes by account state: a guest gets a toast, and a pro user with a valid device opens
     * insights for this player and closes the dialog. A pro user with an invalid device gets a
     * device dialog on top. A non-pro user is sent to the upgrade screen with a slide animation
     * and the dialog closes.
     */
    fun onViewInsightsClick(view: View) {
        if (NorviRex.getApp().isGuestUser)
            Utils.showToast(activity, getString(R.string.please_login_msg), 3, false)
        else {
            val user = NorviRex.getApp().currentUser

            if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("playerId", playerStatsData!!.playerInfo!!.playerId)
                    intent.putExtra("pro_from_tag", "ScoreBoardViewerInsights")
                    startActivity(intent)
                    dialog!!.dismiss()
                } else {
                    val ft = childFragmentManager
                    val alert = DevicesFragment.newInstance()
                    alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alert.isCancelable = true
                    // The story is paused while the device dialog is open, and the observer
                    // resumes it when that dialog is destroyed. The safe calls cover this
                    // fragment's view already being gone by then.
                    requireView().findViewById<StoriesProgressView>(R.id.stories).pause()
                    alert.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY)
                            this@NewPlayerDialogFragmentKt.view?.findViewById<StoriesProgressView>(R.id.stories)?.resume()
                    })
                    alert.show(ft, "fragment_alert")
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intent.putExtra("isProFromType", "player")
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
                dialog!!.dismiss()
            }
        }
    }


    /**
     * Runs when the single 5000 ms story ends. It dismisses first and then calls back into the
     * activity, so the cast fails if the host is not a ScoreBoardActivity.
     */
    override fun onComplete() {
        dialog?.dismiss()


        (activity as ScoreBoardActivity).checkNewPlayerData()
    }

    /**
     * Left empty because only one story is set, so there is no previous or next card.
     */
    override fun onPrev() {
    }

    override fun onNext() {

    }

    /**
     * Built with zero duration and zero interval. Each tick adds 1 to the fragment's
     * progressStatus and writes it to progressBar; fragment must be assigned before the timer
     * starts.
     */
    class Timer protected constructor() : CountDownTimer(0, 0) {
        lateinit var fragment: NewPlayerDialogFragmentKt
        override fun onTick(millisUntilFinished: Long) {
            fragment.progressStatus = fragment.progressStatus + 1
            if (null != fragment.requireView().findViewById<ProgressBar>(R.id.progressBar) && fragment.isAdded) {
                fragment.requireView().findViewById<ProgressBar>(R.id.progressBar)
                        .setProgress(fragment.progressStatus)
            }
        }

        /**
         * Finishing the countdown closes the dialog; the safe call skips this if there is no
         * dialog.
         */
        override fun onFinish() {
            fragment.dialog?.dismiss()
        }
    }

    companion object {

        fun newInstance(): NewPlayerDialogFragmentKt {
            return NewPlayerDialogFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing still works after the host has
     * saved its state. Any exception is printed and swallowed, so the dialog then just does not
     * appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the inflated layout's own shapes show around
        // the card.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val viewFragment = inflater.inflate(R.layout.raw_dialog_new_player_in_match, container)
        // The same listener is set on the root here and on both lists in onViewCreated, so a touch
        // on any of them pauses the story.
        viewFragment.setOnTouchListener(onTouchListener)
        return viewFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without a bundle; "match_id"
        // defaults to 0 when absent.
        val args = requireArguments()
        matchId = args.getInt("match_id", 0)
        isBatsman = args.getBoolean("isBatsman")
        isOut = args.getBoolean("extra_is_out")

        val llmPlayerStats = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats).layoutManager =
            llmPlayerStats


        val llmStatements = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).layoutManager =
            llmStatements

        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats)
            .setOnTouchListener(onTouchListener)
        requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement)
            .setOnTouchListener(onTouchListener)

        // retrieve data
        playerStatsData = args.getParcelable<PlayerStatsData>("extra_new_player_data")


        // setData may dismiss on missing data, but execution still continues to the graphic choice
        // below.
        setData()


        // For example, isBatsman = true and isOut = true sets outBatsmanData to null and shows
        // out_batsman_graphic. With isBatsman = false, newBowlerData is set to null and
        // bowler_graphic is shown.
        if (isBatsman) {
            if (isOut) {
                (activity as ScoreBoardActivity).outBatsmanData = null
                requireView().findViewById<ImageView>(R.id.ivGraphics).setImageResource(R.drawable.out_batsman_graphic)
            } else {
                (activity as ScoreBoardActivity).newBatsmanData = null
                requireView().findViewById<ImageView>(R.id.ivGraphics).setImageResource(R.drawable.batsman_graphic)
            }
        } else {
            (activity as ScoreBoardActivity).newBowlerData = null
            requireView().findViewById<ImageView>(R.id.ivGraphics).setImageResource(R.drawable.bowler_graphic)
        }

    }


    /**
     * Binds every view from playerStatsData and starts the story timer. It must run after the view
     * exists, since each step calls requireView.
     */
    fun setData() {
        if (playerStatsData == null) {
            dialog?.dismiss()
            return
        }

        if (playerStatsData!!.playerInfo==null) {
            dialog?.dismiss()
            return
        }


        requireView().findViewById<TextView>(R.id.tvTitle).text = playerStatsData!!.headerText
        requireView().findViewById<TextView>(R.id.tvPlayerName).text =
            playerStatsData!!.playerInfo!!.playerName
        // The subtitle is the dismissal text for an out batsman, the batting hand for a new
        // batsman, and the bowling type for a bowler.
        requireView().findViewById<TextView>(R.id.tvStyle).apply {
            when {
                isBatsman -> {
                    if (isOut)
                        text = playerStatsData!!.playerInfo!!.howToOut
                    else
                        text = playerStatsData!!.playerInfo!!.battingHand
                }
                else -> {
                    text = playerStatsData!!.playerInfo!!.bowlingType
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvFooter).text = playerStatsData!!.footerText
        requireView().findViewById<TextView>(R.id.tvFooter1).text = playerStatsData!!.footerText1
        requireView().findViewById<TextView>(R.id.btnViewInsights).text =
            playerStatsData!!.buttonText

        // set player photo
        playerStatsData!!.playerInfo!!.apply {
            // The photo is loaded only when profilePhoto is non-empty; otherwise the layout's
            // default image stays.
            if (!Utils.isEmptyString(playerStatsData!!.playerInfo!!.profilePhoto)) {
                Utils.setImageFromUrl(
                    activity,
                    profilePhoto,
                    requireView().findViewById<CircleImageView>(R.id.ivPlayerPhoto),
                    true,
                    true,
                    -1,
                    false,
                    null, "m", "user_profile/"
                )

            }
        }

        // set stats of player
        val adapter = StatesAdapter(
            activity, R.layout.raw_player_match_states,
            playerStatsData!!.playerStat
        )
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats).adapter = adapter

        // When there are no statements, both the list and its divider are set to GONE, so no empty
        // section remains.
        if (playerStatsData!!.statements.isNotEmpty()) {
            // set current form statements
            val adapterStatements = PlayerMatchStatmentsAdapter(playerStatsData!!.statements)
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).adapter =
                adapterStatements
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.rawCurrentFormDivider).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.rawCurrentFormDivider).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).visibility =
                View.GONE
        }

        // matchCount picks which footer row can appear, and the other is always GONE.
        // "1".equals("0") is always false and "1".equals("1") always true, so visibility depends
        // only on the config check. The row is VISIBLE only if config exists, isHavingInsights ==
        // 1, the user is not a guest and isPro == 1. For example, matchCount 3 with a pro,
        // logged-in user and insights enabled shows layFooter1 and hides layFooter2.
        if (playerStatsData!!.matchCount > 1) {
            requireView().findViewById<LinearLayout>(R.id.layFooter1).visibility =
                if ("1".equals("0", true)) View.VISIBLE else {
                    if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null) {
                        if (null != NorviRex.getApp().yourAppConfig.isHavingInsights)
                            if (NorviRex.getApp().yourAppConfig.isHavingInsights == 1 && !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1)
                                View.VISIBLE
                            else
                                View.GONE
                        else
                            View.GONE
                    } else
                        View.GONE
                }
            requireView().findViewById<LinearLayout>(R.id.layFooter2).visibility = View.GONE
        } else {
            // With matchCount of 0 or 1, the first footer is hidden and the second follows the
            // same config rule as above.
            requireView().findViewById<LinearLayout>(R.id.layFooter1).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layFooter2).visibility =
                if ("1".equals("0", true)) View.VISIBLE else {
                    if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null) {
                        if (null != NorviRex.getApp().yourAppConfig.isHavingInsights)
                            if (NorviRex.getApp().yourAppConfig.isHavingInsights == 1 && !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1)
                                View.VISIBLE
                            else
                                View.GONE
                        else
                            View.GONE
                    } else
                        View.GONE
                }
        }


        requireView().findViewById<TextView>(R.id.btnViewInsights).setOnClickListener {
            onViewInsightsClick(it)
        }

        // A single story of 5000 ms with this fragment as listener means onComplete fires about
        // five seconds after start, extended by any time spent paused by touch or by the device
        // dialog.
        var storiesProgressView = requireView().findViewById<StoriesProgressView>(R.id.stories)
        storiesProgressView.setStoriesCount(1) // <- set stories
        storiesProgressView.setStoryDuration(5000L) // <- set a story duration
        storiesProgressView.setStoriesListener(this) // <- set listener
        storiesProgressView.startStories() // <- start progress


    }

    /**
     * Counter starting at 1 that Timer.onTick raises by one per tick and writes to progressBar.
     */
    var progressStatus = 1
    override fun onStop() {
        super.onStop()
    }
}
