/*
 * Shows a per-screen blank state panel made of a message, up to two action buttons and an embedded
 * YouTube help video whose language can be switched. Once the view exists, fetchBlankStateData
 * requests the content for screenType and picks the spinner index whose videoLang matches the
 * saved guide language. setData then fills the views and calls initPlayer. The player object
 * arrives later in onReady, so both onReady and the spinner listener load selectedVideo, depending
 * on which has its inputs first. The two buttons branch on screenType, compared ignoring case, and
 * call the host activity or parent fragment or open other screens; screenType must be set before
 * the view is created, normally through newInstance.
 */
package com.norvirex.norvirex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.LanguageAdapter
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.home.ExploreHomeActivityKt
import com.norvirex.norvirex.matches.MyTeamsFragment
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.norvirex.norvirex.model.BlankStateData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.TournamentGroupsActivityKt
import com.norvirex.norvirex.tournament.TournamentMatchesFragment
import com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt
import com.norvirex.norvirex.tournament.TournamentTeamFragment
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import kotlinx.android.synthetic.main.fragment_blank_stat_video.*
import org.json.JSONException
import org.json.JSONObject

class BlankStatVideoFragment : Fragment() {

    /**
     * Server key for the blank state to show, and the selector for both buttons' behaviour; when
     * null or empty, no data is requested and the buttons match no branch.
     */
    internal var screenType: String ?= null
    /**
     * Parsed server content; the spinner listener and onReady read its languageVideos list with
     * non-null assertions, so they rely on it being filled before they run.
     */
    var blankStateData: BlankStateData?= null
    /**
     * Assigned only in onReady, so the sound toggle, spinner selection and pauseVideo leave the
     * player alone until it is ready.
     */
    private var youTubePlayer: YouTubePlayer?= null
    /**
     * Video picked in the spinner; onReady plays it if already set and otherwise falls back to the
     * first entry of languageVideos.
     */
    private var selectedVideo: BlankStateData.LanguageVideo?= null
    var defaultPlayerUiController: DefaultPlayerUiController?= null
    /**
     * Latest playback position reported by onCurrentSecond, handed as a string to the full screen
     * player so it can resume at the same point.
     */
    var seconds = 0f
    /**
     * Spinner position applied in setData; fetchBlankStateData sets it to the first video matching
     * the saved language and leaves the previous value when nothing matches.
     */
    var selectedIndex = 0
    /**
     * Playback starts silent; volume is 0 while muted and 70 otherwise, reapplied on every toggle
     * and every video load.
     */
    private var muted = true


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blank_stat_video, container, false)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause screenType $screenType")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared so initPlayer's null check lets the freshly created view be initialized rather
        // than skipped because of a player kept from an earlier view.
        youTubePlayer = null
        initWidgetControl()


        // fetchBlankStateData repeats this check, so this guard only avoids the call.
        if (!Utils.isEmptyString(screenType)) {
            fetchBlankStateData()
        }
    }


    /**
     * The listeners set here read screenType, blankStateData and muted when they fire, not when
     * they are registered.
     */
    fun initWidgetControl() {
        ivSoundController.setOnClickListener {
            muted = !muted
            ivSoundController.setImageResource(if (muted) R.drawable.ic_mute_icon else R.drawable.ic_unmute_icon)
            youTubePlayer?.setVolume(if (muted) 0 else 70)
        }


        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {

                // Positions come from the adapter setData builds over languageVideos, so the index
                // points into that same list.
                selectedVideo = blankStateData!!.languageVideos!![position]
                // Before the player is ready only selectedVideo is stored; onReady loads it
                // afterwards with the current mute state.
                if (youTubePlayer != null) {
                    youTubePlayer!!.loadVideo(selectedVideo!!.videoId!!, selectedVideo!!.videoStartTime!!.toFloat())
                    youTubePlayer!!.setVolume(if (muted) 0 else 70)
                }
                // Analytics errors are caught and printed so they never stop the language change.
                try {
                    FirebaseHelper.getInstance(activity).logEvent(
                        "change_language_blank_state", *arrayOf(
                            "language", selectedVideo?.languageName,
                            "screen_name", screenType
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        btnActionPrimary.setOnClickListener {


            // A guest user only gets a login warning; otherwise the match is started through
            // NewsFeedActivity when that is the host and an event is logged.
            if (screenType.equals("MY_MATCHES", true)) {
                if (NorviRex.getApp().isGuestUser) {
                    CommonUtilsKt.showBottomWarningBar(activity, getString(R.string.please_login_msg))
                } else if (activity is NewsFeedActivity) {
                    (activity as NewsFeedActivity).startMatchFromMatchesTab()

                    // log event
                    try {
                        FirebaseHelper.getInstance(activity).logEvent(
                            "start_match_mycricket",
                            "userid",
                            "${NorviRex.getApp().currentUser.userId}",
                            "screenname",
                            "mymatches",
                            "source",
                            getString(R.string.blank_state)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else if (screenType.equals("MY_TOURNAMENTS", true)) {
                // Guests see the login warning; others log the event and open tournament
                // onboarding with a slide transition.
                if (NorviRex.getApp().isGuestUser) {
                    CommonUtilsKt.showBottomWarningBar(activity, getString(R.string.please_login_msg))
                } else {
                    try {
                        FirebaseHelper.getInstance(activity).logEvent("register_tournament", "source", getString(R.string.blank_state))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    startActivity(Intent(activity, TournamentOnboardingActivityKt::class.java))
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            } else if (screenType.equals("POINTS_TABLE", true)) {
                val intent = Intent(activity, TournamentGroupsActivityKt::class.java)
                // The tournament id comes from the fragment arguments, defaulting to 0 when the
                // key is absent.
                intent.putExtra("tournament_id", arguments?.getInt("tournament_id", 0))
                startActivity(intent)
            } else if (screenType.equals("MATCHES", true)) {
                // MATCHES and UPCOMING_MATCHES use the same two parent actions with primary and
                // secondary swapped: here add, for upcoming schedule.
                if (parentFragment is TournamentMatchesFragment) {
                    (parentFragment as TournamentMatchesFragment).addMatch()
                }
            } else if (screenType.equals("UPCOMING_MATCHES", true)) {
                if (parentFragment is TournamentMatchesFragment) {
                    (parentFragment as TournamentMatchesFragment).scheduleMatch()
                }
            } else if (screenType.equals("MY_TOURNAMENT_TEAMS", true)) {
                // Primary shares the tournament pin; the secondary button for this screen adds
                // teams through TournamentTeamFragment instead.
                getTournamentPin()
            } else if (screenType.equals("OPPONENT_TEAMS", true)) {
                // Same match start as MY_MATCHES but with no guest check, and the event carries
                // the myteams screen name and no source.
                if (activity is NewsFeedActivity) {
                    (activity as NewsFeedActivity).startMatchFromMatchesTab()

                    // log event
                    try {
                        FirebaseHelper.getInstance(activity).logEvent(
                            "start_match_mycricket",
                            "userid",
                            "${NorviRex.getApp().currentUser.userId}",
                            "screenname",
                            "myteams"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else if (screenType.equals("MY_TEAMS", true)) {
                if (parentFragment is MyTeamsFragment) {
                    (parentFragment as MyTeamsFragment).addTeamClicked()
                }
            } else if (screenType.equals("MY_TEAM", true)) {
                // On a single team screen primary adds a player by link and secondary through
                // addPlayerFlow, both only when hosted by TeamProfileActivity.
                if (activity is TeamProfileActivity) {
                    (activity as TeamProfileActivity).addPlayerViaLinkFlow()
                }
            }
        }

        // Screens without a branch here, such as POINTS_TABLE or OPPONENT_TEAMS, give the
        // secondary button no action.
        btnActionSecondary.setOnClickListener {

            if (screenType.equals("MY_MATCHES", true)) {
                val intent = Intent(activity, ExploreHomeActivityKt::class.java)
                // The receiving screen reads the content type under this exact key, spaces
                // included.
                intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.MATCHES)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
                try {
                    FirebaseHelper.getInstance(activity).logEvent("view_all_matches", "source", getString(R.string.blank_state))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (screenType.equals("MY_TOURNAMENTS", true)) {
                val intent = Intent(activity, ExploreHomeActivityKt::class.java)
                intent.putExtra("Content Type", ExploreHomeActivityKt.ContentType.TOURNAMENT)
                // Besides the tournament content type, this extra asks the explore screen to show
                // open tournaments.
                intent.putExtra("extra_is_show_open_tournament", true)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
                try {
                    FirebaseHelper.getInstance(activity).logEvent("view_all_tournament", "source", getString(R.string.blank_state))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (screenType.equals("MATCHES", true)) {
                if (parentFragment is TournamentMatchesFragment) {
                    (parentFragment as TournamentMatchesFragment).scheduleMatch()
                }
            } else if (screenType.equals("UPCOMING_MATCHES", true)) {
                if (parentFragment is TournamentMatchesFragment) {
                    (parentFragment as TournamentMatchesFragment).addMatch()
                }
            } else if (screenType.equals("MY_TEAM", true)) {
                if (activity is TeamProfileActivity) {
                    (activity as TeamProfileActivity).addPlayerFlow()
                }
            } else if (screenType.equals("MY_TOURNAMENT_TEAMS", true)) {
                if (parentFragment is TournamentTeamFragment) {
                    (parentFragment as TournamentTeamFragment).addTeams()
                }
            }
        }
    }

    private fun initPlayer() {

        // controls(0) hides the player's built-in controls; the DefaultPlayerUiController built in
        // onReady supplies the visible ones.
        val iFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .build()

        // Initialization runs only while no player is held, so later calls leave the existing
        // player in place.
        if (youTubePlayer == null)
            youTubePlayerView?.initialize(object : AbstractYouTubePlayerListener() {
                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    super.onCurrentSecond(youTubePlayer, second)
                    // Updated continuously during playback so the full screen hand-off has a
                    // current position.
                    seconds = second
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    if (error == PlayerConstants.PlayerError.UNKNOWN) {
                    }
                }

                override fun onReady(ytPlayer: YouTubePlayer) {
                    super.onReady(ytPlayer)
                    // From here on the rest of the fragment can reach the player through the
                    // field.
                    youTubePlayer = ytPlayer
                    defaultPlayerUiController = DefaultPlayerUiController(youTubePlayerView, youTubePlayer!!)
                    defaultPlayerUiController?.showCurrentTime(true)
                    defaultPlayerUiController?.showSeekBar(true)
                    defaultPlayerUiController?.showYouTubeButton(false)
                    defaultPlayerUiController?.showPlayPauseButton(true)
                    defaultPlayerUiController?.showUi(true)
                    defaultPlayerUiController?.setVideoTitle("")
                    defaultPlayerUiController?.showMenuButton(false)
                    // Tapping full screen opens VideoYouTubePlayerActivity with the video id and
                    // the position as a string instead of enlarging this view; a missing activity
                    // is caught and printed.
                    defaultPlayerUiController?.setFullScreenButtonClickListener {
                        // open the video in the full screen player activity
                        if (!youTubePlayerView.isFullScreen()) {
                            try {
                                val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                                intent.putExtra("extra_video_id", selectedVideo!!.videoId)
                                intent.putExtra("video_seek_seconds", seconds.toString())
                                startActivity(intent)
                            }catch (e: ActivityNotFoundException){
                                e.printStackTrace()
                            }


                        }
                        Logger.d("is full screen ${youTubePlayerView.isFullScreen()}")
                    }
                    // Replaces the view's own controls with the customised controller layout.
                    youTubePlayerView.setCustomPlayerUi(defaultPlayerUiController!!.rootView)

                    if (youTubePlayer != null) {
                        // Without an earlier spinner choice the first language video plays, which
                        // assumes the list holds at least one entry.
                        if (selectedVideo == null)
                            selectedVideo = blankStateData!!.languageVideos!![0]
                        // videoStartTime is converted to a float offset, so playback begins at
                        // that point of the video rather than at zero.
                        youTubePlayer!!.loadVideo(selectedVideo!!.videoId!!, selectedVideo!!.videoStartTime!!.toFloat())
                        youTubePlayer!!.setVolume(if (muted) 0 else 70)
                    }

                }
            }, iFramePlayerOptions)

        // The observer is added on every call even when initialization was skipped; the view ties
        // its release to this fragment's view lifecycle so the player stops with the screen.
        viewLifecycleOwner.lifecycle.addObserver(youTubePlayerView!!)
    }

    /**
     * Runs after a successful fetch; the player is initialized last, once the spinner, message and
     * buttons are filled.
     */
    fun setData() {

        val adapter = LanguageAdapter(activity, R.layout.raw_spinner_item_chart, android.R.id.text1, blankStateData?.languageVideos)
        adapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerLanguage.adapter = adapter
        // For example, if the saved language matched the second video, selectedIndex is 1 and the
        // spinner opens on that entry.
        spinnerLanguage.setSelection(selectedIndex)

        tvDetail.text = blankStateData?.message

        // Each button is shown only when its text is non-empty; otherwise it keeps the visibility
        // from the layout.
        if (!Utils.isEmptyString(blankStateData?.primaryButtonText)) {
            btnActionPrimary.visibility = View.VISIBLE
            btnActionPrimary.text = blankStateData?.primaryButtonText
        }
        if (!Utils.isEmptyString(blankStateData?.secondaryButtonText)) {
            btnActionSecondary.visibility = View.VISIBLE
            btnActionSecondary.text = blankStateData?.secondaryButtonText
        }

        initPlayer()
    }

    /**
     * Requests the content for screenType, parses it, chooses the starting language and then hands
     * over to setData.
     */
    fun fetchBlankStateData() {

        if (Utils.isEmptyString(screenType))
            return

        val callResponse = NorviRex.apiClient.getBlankStateDataByScreenType(Utils.udid(activity),
            NorviRex.getApp().accessToken, screenType)

        ApiCallManager.enqueue("get-blank-state-data", callResponse, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Responses arriving after the fragment is detached are dropped, because the
                // handlers touch views and the context.
                if (!isAdded)
                    return
                if (err != null) {
                    Logger.d("err $err")
                    // On error the language row and player card are hidden and the server's error
                    // message takes the place of the detail text.
                    layLang.visibility = View.GONE
                    cardPlayer.visibility = View.GONE
                    tvDetail.text = err.message
                    return
                } else if (baseResponse != null) {
                    val gson = Gson()
                    val blankStates = baseResponse.jsonObject
                    Logger.d("Blank state Data $blankStates")

                    // The response JSON object is turned into a string and parsed by Gson into
                    // BlankStateData.
                    blankStateData = gson.fromJson(blankStates.toString(), BlankStateData::class.java)

                    val selectedLan = PreferenceUtil.getInstance(context, AppConstants.APP_PREF).getString("pref_key_app_guide_language")
                    Logger.d("selectedLan $selectedLan")

                    // Linear scan with a case-insensitive match: with videoLang values "en" and
                    // "hi" and a saved value "HI", selectedIndex becomes 1. The loop expects
                    // languageVideos to be non-null.
                    for (i in 0 until blankStateData?.languageVideos?.size!!) {
                        if (blankStateData!!.languageVideos!![i]!!.videoLang.equals(selectedLan, true)) {
                            selectedIndex = i
                            break
                        }
                    }

                    setData()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }



    /**
     * Fetches shareable tournament text for the id in the arguments, in the saved guide language,
     * and passes it to the share helper.
     */
    fun getTournamentPin() {
        val tournamentId = arguments?.getInt("tournament_id", 0)
        val language = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("pref_key_app_guide_language")
        val callResponse = NorviRex.apiClient.getTournamentSharePin(Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId!!, language)
        ApiCallManager.enqueue("getTournamentSharePin", callResponse, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The same detach check as the data fetch, since the share needs the activity and
                // string resources.
                if (!isAdded)
                    return
                if (err != null) {
                    Logger.d(" checkGroundLatLong err $err")
                    return
                }

                // Built from share_text, a blank line, then the help video sentence only when
                // help_video is non-empty; for example an empty help_video leaves just the share
                // text and the line breaks.
                val shareText: String
                try {
                    val data = response!!.data.toString()
                    val jsonObject = JSONObject(data)
                    Logger.d("checkGroundLatLong $jsonObject")
                    shareText = "${jsonObject.optString("share_text")} \n\n" +
                            "${if (jsonObject.optString("help_video").isNullOrEmpty()) "" else getString(R.string.share_youtube_video, jsonObject.optString("help_video"))}"
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                try {
                    FirebaseHelper.getInstance(activity).logEvent("tournament_share_pin_whatsapp", "source", getString(R.string.blank_state), "tournament_id", tournamentId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // No chooser target is given, and the composed text is passed as the message.
                Utils.startShareOnWhatsApp(activity, null, shareText)
            }
        })
    }

    /**
     * Lets a host pause playback, for instance when the screen is hidden; before onReady there is
     * no player and nothing happens.
     */
    fun pauseVideo(){
        youTubePlayer?.pause()
    }
    companion object {

        /**
         * Sets screenType directly on the new instance instead of through arguments, so it is not
         * among the values a fragment's arguments keep.
         */
        fun newInstance(screenType: String) : BlankStatVideoFragment {
            val fragment = BlankStatVideoFragment()
            fragment.screenType= screenType
            return fragment
        }
    }
}
