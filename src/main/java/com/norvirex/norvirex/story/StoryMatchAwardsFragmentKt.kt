/*
 * Shows a swipeable carousel of match award cards (player of the match, best batter, best bowler)
 * built from a JSON string in the fragment arguments, and lets the user share a screenshot of the
 * screen or toggle a saved state. onViewCreated reads the arguments, setData fills `players`, and
 * the inner PagerAdapter inflates one card per player, colouring and filling it by the player's
 * type 1, 2 or 3. Sharing hides the footer, checks storage permission only on API 23 to 32, draws
 * layMain plus a hashtag strip and a logo into a bitmap, and hands it to Utils.startShare. Several
 * methods cast parentFragment to StoryMatchResultFragmentKt without a check, so this fragment must
 * be hosted inside one. Swiping up on the footer opens ScoreBoardActivity for matchId.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.norvirex.norvirex.R
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_story_match_awards_card.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Expects the arguments "match_id" (Int) and "filter_data_list" (a JSON string with "title" and a
 * "data" object); loadArguments reads both with `!!` once the view is created.
 */
class StoryMatchAwardsFragmentKt : Fragment() {

    companion object {
        /**
         * Returns a fragment with no arguments, so the caller has to attach the Bundle that
         * loadArguments needs before the fragment reaches onViewCreated.
         */
        fun newInstance(): StoryMatchAwardsFragmentKt {
            return StoryMatchAwardsFragmentKt()
        }
    }

    /**
     * Backs the pager. setData clears and refills it in a fixed order, player of the match, then
     * best batter, then best bowler, skipping any that are absent from the JSON.
     */
    private val players = ArrayList<Player>()
    /**
     * Set only when the JSON has "player_of_the_match"; setData does not reset it, so it keeps its
     * previous value if a later call finds no such object.
     */
    var playerOfMAtch: Player? = null
    /**
     * Copied from the parent fragment on each share click and passed to Utils.startShare as the
     * text that goes with the image.
     */
    private var shareMessage: String? = null
    /**
     * onShareClick sets this to "" on every click, and shareStory builds and shares the bitmap
     * only while it is empty.
     */
    private var shareText: String? = null
    var shareImage: File? = null
    /**
     * Parsed from "filter_data_list" in loadArguments; setData reads its "data" object, and the
     * title comes from its "title" field.
     */
    var jsonObj: JSONObject? = null
    /**
     * Read from the arguments and sent as the "match_id" extra when a swipe up opens the
     * scoreboard.
     */
    var matchId: Int = 0
    var arrayList = ArrayList<Gamification>()

    /**
     * The other methods reach views such as ivShare, viewPager and layMain through synthetic
     * properties, which resolve against the view returned here, so they can only be used from
     * onViewCreated onwards.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_match_awards_card, container, false)
    }

    /**
     * Handles the answer to the request made in onPermissionDialogClick.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 has to match the request code passed to requestPermissions in
        // onPermissionDialogClick. The permission is checked again through checkSelfPermission
        // instead of grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The footer is hidden before shareStory captures layMain so it stays out of the
                // image; shareStory makes it visible again.
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * loadArguments runs here instead of in onCreate because it writes to views (tvTitle, ivHart,
     * layLottie, viewPager) that exist only once the layout has been inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupListeners()
    }

    /**
     * The `view` parameter is not read. The footer is hidden at once so the capture leaves it out.
     * checkStoragePermission then shares right away or shows the permission dialog, and either
     * path shows the footer again.
     */
    private fun onShareClick(view: View) {
        Logger.d("ivShare click")
        shareText = ""
        shareMessage = (parentFragment as StoryMatchResultFragmentKt).shareMessage
        setFooterVisible(false)
        checkStoragePermission()
    }

    /**
     * The analytics call is wrapped so that a logging failure still lets the parent toggle the
     * saved state.
     */
    private fun onHeartClick(view: View) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("story_highlights", "categories", "Your Match")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (parentFragment as StoryMatchResultFragmentKt).saveUnsaveStory()
    }

    /**
     * Routes the buttons of the dialog opened by checkStoragePermission. "OK" asks the system for
     * storage permission with code 102, and "Not now" only makes the footer visible.
     */
    private fun onPermissionDialogClick(view: View) {
        when (view.id) {
            R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            R.id.btnCancel -> setFooterVisible(true)
        }
    }

    private fun setupListeners() {
        ivShare.setOnClickListener { view ->
            onShareClick(view)
        }

        ivHart.setOnClickListener { view ->
            onHeartClick(view)
        }

        // Only a swipe up acts. A swipe down is just logged.
        viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                Logger.d("onSwipeTop")
                try {
                    // A failure here is caught so the scoreboard still opens.
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                // These extra keys are what the scoreboard receives: the match id plus two flags,
                // both set to true.
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                // Called after startActivity so the transition animation applies to the activity
                // change just started.
                Utils.activityChangeAnimationBottom(activity, true)
            }
        })
    }

    private fun loadArguments() {
        // Both reads use `!!`, so missing arguments throw here. A malformed JSON string makes the
        // JSONObject constructor throw JSONException, and nothing in this method catches it.
        matchId = arguments!!.getInt("match_id")
        val filterObjectString = arguments!!.getString("filter_data_list")
        jsonObj = JSONObject(filterObjectString)
        tvTitle.text = jsonObj!!.optString("title")
        // The heart shows only when the parent's isStorySaveEnable equals 1. Any other value hides
        // it, including 0.
        ivHart.visibility = if ((parentFragment as StoryMatchResultFragmentKt).isStorySaveEnable == 1) View.VISIBLE else View.GONE
        layLottie.visibility = View.VISIBLE
        // A failure to load the swipe-up animation is swallowed so setData still runs.
        try {
            Utils.setLottieAnimation(activity, lottieView, "https://media.example/android_resources/swipe_up.json")
        } catch (e: java.lang.Exception) {
        }
        setData()
    }

    /**
     * Rebuilds the player list from jsonObj and installs a fresh adapter and carousel styling on
     * the pager. It can be called again; each call replaces the old adapter. Only JSONException is
     * caught.
     */
    fun setData() {
        try {
            val data1 = jsonObj!!.optJSONObject("data")
            players.clear();
            // optJSONObject returns null both when the key is missing and when its value is not an
            // object, so either case skips that award. The last argument (1, 2, 3) becomes
            // Player.type, which instantiateItem uses to pick the card style. Example: a "data"
            // with only "best_bowler" gives one card of type 3.
            if (data1.optJSONObject("player_of_the_match") != null && !Utils.isEmptyString(data1.optJSONObject("player_of_the_match").toString())) {
                playerOfMAtch = Player(data1.optJSONObject("player_of_the_match"), "Player Of The Match", true, 1)
                players.add(playerOfMAtch!!)
            }
            if (data1.optJSONObject("best_batsman") != null && !Utils.isEmptyString(data1.optJSONObject("best_batsman").toString())) {
                val player = Player(data1.optJSONObject("best_batsman"), "Best Batter", true, 2)
                players.add(player)
            }
            if (data1.optJSONObject("best_bowler") != null && !Utils.isEmptyString(data1.optJSONObject("best_bowler").toString())) {
                val player = Player(data1.optJSONObject("best_bowler"), "Best Bowler", true, 3)
                players.add(player)
            }

            // The adapter's init needs a non-null activity, so no adapter is set while the
            // fragment is detached.
            if (activity != null) {
                Logger.d("activity not null")
                val adapter = MyFragmentPagerAdapter(true)
                viewPager.adapter = adapter
            }
            // Keeps every card alive instead of rebuilding it on swipe. With three awards, all
            // three stay attached. ViewPager raises values below 1 to 1, so an empty list still
            // gets limit 1.
            viewPager.offscreenPageLimit = players.size
            viewPager.clipToPadding = false
            // Side padding of 35 and top/bottom padding of 25, scaled by screen density (for
            // example 105px and 75px at density 3.0). Together with clipToPadding = false, this
            // lets the neighbouring cards show at the edges for the carousel transform.
            viewPager.setPadding(
                (35 * Utils.getScreenDensity(activity)).toInt(), (25 * Utils.getScreenDensity(activity)).toInt(),
                (35 * Utils.getScreenDensity(activity)).toInt(), (25 * Utils.getScreenDensity(activity)).toInt()
            )
            if (activity != null) viewPager.setPageTransformer(false, CarouselEffectTransformer(activity, true))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * isMatchHeroes picks between two stat layouts. When true, a card shows a compact line per
     * innings; when false, it shows a two-line aggregate (innings, best scores, averages). setData
     * passes true.
     */
    inner class MyFragmentPagerAdapter(val isMatchHeroes: Boolean) : PagerAdapter() {
        private val inflater: LayoutInflater

        init {
            // activity!! is safe only because setData creates the adapter inside its `activity !=
            // null` check.
            inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * Shows the filled white like icon when isLoggedinEndorse is 1 and the outline icon
         * otherwise. A non-zero count goes in the label, so 5 gives "LIKE (5)" and 0 gives "LIKE".
         */
        fun refreshLikeAdapter(textView: TextView, imageView: ImageView, getEndorsed: Int, isLoggedinEndorse: Int) {
            if (isLoggedinEndorse == 1) {
                imageView.setImageResource(R.drawable.like_white)
            } else {
                imageView.setImageResource(R.drawable.like)
            }

            if (getEndorsed != 0) {
                textView.text = "LIKE ($getEndorsed)"
            } else {
                textView.text = "LIKE"
            }
        }

        /**
         * instantiateItem returns the inflated row itself as the page key, so the key can be
         * removed directly as a View. isViewFromObject relies on the same identity.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return players.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val rowView: View = inflater.inflate(R.layout.raw_heroes_new_match, container, false)
            val tvTitle = rowView.findViewById<TextView>(R.id.tvTitle)
            rowView.tag = position
            val tvTeamName = rowView.findViewById<TextView>(R.id.tvTeamName)
            val tvPlayerName = rowView.findViewById<TextView>(R.id.tvPlayerName)
            val tvBatValue = rowView.findViewById<TextView>(R.id.tvBatValue)
            val tvBowlValue = rowView.findViewById<TextView>(R.id.tvBowlValue)
            val ivDevider = rowView.findViewById<ImageView>(R.id.ivDivider)
            val ivProTag = rowView.findViewById<ImageView>(R.id.ivProTag)
            val ivPlayer = rowView.findViewById<SquaredImageView>(R.id.ivPlayer)
            val rlMain = rowView.findViewById<LinearLayout>(R.id.rlMain)
            val layShare = rowView.findViewById<RelativeLayout>(R.id.layShare)
            val llBottom = rowView.findViewById<LinearLayout>(R.id.llBottom)
            val llMain = rowView.findViewById<LinearLayout>(R.id.llMainData)
            val tvTeamRunOrWicket = rowView.findViewById<TextView>(R.id.tvTeamRunOrWicket)
            val tvRunWicketStatus = rowView.findViewById<TextView>(R.id.tvRunWicketStatus)
            val imgVerticalDivider = rowView.findViewById<ImageView>(R.id.ivBottomVertical)
            val imgDividerViewOne = rowView.findViewById<ImageView>(R.id.imgDividerOne)
            val layEndorseRaw = rowView.findViewById<RelativeLayout>(R.id.layEndorseRaw)
            val btnEndorseRaw = rowView.findViewById<TextView>(R.id.btnEndorseRaw)
            val btnLikeRaw = rowView.findViewById<ImageView>(R.id.btnLikeRaw)
            val rlChangeHeroes = rowView.findViewById<RelativeLayout>(R.id.rlChangeHeroes)
            // The bottom strip is hidden on every card, so its background colour only matters if
            // it is made visible.
            llBottom.visibility = GONE

            ivProTag.visibility = if (players[position].isPlayerPro == 1) VISIBLE else GONE

            val player = players[position]

            Logger.d("GET ENDORSE:${player.getEndorse()} IS LOGGED IN ENDORSE:${player.isEndorsed}")

            // A player with no photo URL gets the bundled default image instead of a network load.
            if (Utils.isEmptyString(player.photo))
                ivPlayer.setImageResource(R.drawable.default_player)
            else
                Utils.setImageFromUrl(
                    context,
                    player.photo,
                    ivPlayer, true, true, -1, false, null, "sq", "user_profile/"
                )

            // Title and team name come from the first non-null score record, checked in the order
            // batting 1st, bowling 1st, batting 2nd, bowling 2nd. If all four are null, the texts
            // keep their layout defaults.
            if (player.scoreInfoBat1st != null) {
                tvTitle.text = player.scoreInfoBat1st.matchTitle
                tvTeamName.text = player.scoreInfoBat1st.teamName
            } else if (player.scoreInfoBowl1st != null) {
                tvTitle.text = player.scoreInfoBowl1st.matchTitle
                tvTeamName.text = player.scoreInfoBowl1st.teamName
            } else if (player.scoreInfoBat2nd != null) {
                tvTitle.text = player.scoreInfoBat2nd.matchTitle
                tvTeamName.text = player.scoreInfoBat2nd.teamName
            } else if (player.scoreInfoBowl2nd != null) {
                tvTitle.text = player.scoreInfoBowl2nd.matchTitle
                tvTeamName.text = player.scoreInfoBowl2nd.teamName
            }
            tvPlayerName.text = player.playerName
            // Type 1 is player of the match: a red theme, with the run/wicket summary and the
            // first divider hidden. What follows depends on whether the player has first-innings
            // batting.
            if (player.type == 1) {
                rlMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red_link))
                llBottom.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_a41506))
                llMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red_link))
                tvRunWicketStatus.visibility = GONE
                tvTeamRunOrWicket.visibility = GONE
                imgDividerViewOne.visibility = GONE

                // With no batting record, only bowling is shown. This branch reads
                // scoreInfoBowl1st without a null check, so a type-1 player needs at least one of
                // the two first-innings records.
                if (player.scoreInfoBat1st == null) {
                    ivDevider.visibility = GONE
                    tvBatValue.visibility = GONE
                    if (player.scoreInfoBowl1st.bowlOver != null) {
                        tvBowlValue.visibility = VISIBLE
                        var batValue: String
                        if (isMatchHeroes) {
                            // Example with isMatchHeroes: overs "4", maidens "0", runs "28",
                            // wickets "3", economy "7.0" render as "4    0    28    3    7.0",
                            // with a second line of the same shape if a second bowling record has
                            // overs.
                            batValue = player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                            if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd.bowlOver != null) {
                                batValue += "<br/>" + player.scoreInfoBowl2nd.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlEco
                            }
                        } else {
                            // The aggregate layout splits across two lines: innings, overs,
                            // maidens and best figures on the first, then wickets and economy.
                            batValue = player.scoreInfoBowl1st.innings + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlHeighestWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font><BR/>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                        }
                        tvBowlValue.text = Html.fromHtml(batValue)
                    } else {
                        tvBowlValue.visibility = GONE
                        ivDevider.visibility = GONE
                    }
                } else {
                    // Batting is present, so the card shows batting stats and then, below the
                    // check that follows, bowling stats if there are any.
                    tvTeamRunOrWicket.text = player.scoreInfoBat1st.onlyRuns
                    var batValue: String
                    if (isMatchHeroes) {
                        batValue = player.scoreInfoBat1st.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.strikeRate
                        // A second-innings line is appended only when that record exists and has a
                        // non-null fours value.
                        if (player.scoreInfoBat2nd != null && player.scoreInfoBat2nd.batFour != null) {
                            batValue += "<br/>" + player.scoreInfoBat2nd.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.strikeRate
                        }
                    } else {
                        batValue = player.scoreInfoBat1st.innings + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batHighScore + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font><BR/>" + player.scoreInfoBat1st.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.strikeRate + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batAvg
                    }
                    tvBatValue.text = Html.fromHtml(batValue)

                    // handle no bowl data
                    if (player.scoreInfoBowl1st != null && player.scoreInfoBowl1st.bowlOver != null) {
                        tvBowlValue.visibility = VISIBLE
                        var bowlValue: String
                        if (isMatchHeroes) {
                            bowlValue = player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                            if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd.bowlOver != null) {
                                bowlValue += "<br/>" + player.scoreInfoBowl2nd.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlEco
                            }
                        } else {
                            bowlValue = player.scoreInfoBowl1st.innings + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlHeighestWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font><BR/>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                        }
                        tvBowlValue.text = Html.fromHtml(bowlValue)
                    } else {
                        tvBowlValue.visibility = GONE
                        ivDevider.visibility = GONE
                    }

                }
            } else {
                // Type 2 is best batter: a green theme with batting stats only. It reads
                // scoreInfoBat1st without a null check, so that record must exist.
                if (player.type == 2) {
                    rlMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.win_team))
                    llBottom.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_11aa8b))
                    llMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.win_team))
                    imgVerticalDivider.setImageResource(R.color.green_light)
                    tvTeamRunOrWicket.text = player.scoreInfoBat1st.onlyRuns
                    tvBatValue.visibility = VISIBLE
                    var batValue: String
                    if (isMatchHeroes) {
                        batValue = player.scoreInfoBat1st.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.strikeRate
                        if (player.scoreInfoBat2nd != null && player.scoreInfoBat2nd.batFour != null) {
                            batValue += "<br/>" + player.scoreInfoBat2nd.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd.strikeRate
                        }
                    } else {
                        batValue = player.scoreInfoBat1st.innings + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batHighScore + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font><BR/>" + player.scoreInfoBat1st.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.strikeRate + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st.batAvg
                    }
                    tvBatValue.text = Html.fromHtml(batValue)
                    tvBowlValue.visibility = GONE
                    ivDevider.visibility = GONE
                } else if (player.type == 3) {
                    rlMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.yellow_count))
                    llBottom.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_eb9308))
                    llMain.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.yellow_count))
                    imgVerticalDivider.setImageResource(R.color.yellow_light)
                    tvBowlValue.visibility = VISIBLE
                    tvTeamRunOrWicket.text = player.scoreInfoBowl1st.onlyWickets
                    tvRunWicketStatus.text = "w"
                    tvBowlValue.visibility = VISIBLE
                    var batValue: String
                    if (isMatchHeroes) {
                        batValue = player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                        if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd.bowlOver != null) {
                            batValue += "<br/>" + player.scoreInfoBowl2nd.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd.bowlEco
                        }
                    } else {
                        batValue = player.scoreInfoBowl1st.innings + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlHeighestWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font><BR/>" + player.scoreInfoBowl1st.bowlWicket + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st.bowlEco
                    }
                    tvBowlValue.text = Html.fromHtml(batValue)
                    tvBatValue.visibility = GONE
                    ivDevider.visibility = GONE
                }
            }
            // The row must be added to the container before being returned; the returned view is
            // the key that destroyItem later removes.
            container.addView(rowView)
            return rowView
        }
    }

    /**
     * typefaceName is an asset path loaded with Typeface.createFromAsset. With CENTER alignment,
     * the x passed to drawText is the text's horizontal centre.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val normalTypeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = normalTypeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Renders layMain at its current size into a new bitmap and then adds the hashtag strip and
     * the logo near the bottom. If layMain has not been laid out, its 0 width or height makes
     * createBitmap throw; the exception is caught, the footer is shown again, and null is
     * returned.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            Logger.d("getShareBitmap")
            val cs = Bitmap.createBitmap(layMain.width, layMain.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(cs)
            layMain.draw(canvas)

            val logo_cb = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // A transparent strip as wide as the capture and 50px tall. The hashtag is drawn with
            // its baseline 30px from the strip's top.
            val bitmapWaterMark = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888);
            val canvasVote = Canvas(bitmapWaterMark);
            val regularFont = getString(R.string.font_sourcesans_pro_regular)
            val paint = getPaint(R.color.white, 40f, regularFont)
            // x is the strip's centre, for example 540 for a 1080px-wide capture, and the
            // CENTER-aligned paint centres the text on it.
            canvasVote.drawText(tvHasTag.text.toString(), (canvasVote.width / 2).toFloat(), 30f, paint)

            // Stacks the hashtag strip above the logo. The strip's bottom edge sits 20px above the
            // logo's top, and the logo's bottom sits 30px above the image's bottom edge. Example:
            // for a 1080x1920 capture with a 100px-tall logo, the 50px strip is drawn at y = 1920
            // - 100 - 30 - 50 - 20 = 1720.
            canvas.drawBitmap(bitmapWaterMark, (cs.width / 2 - bitmapWaterMark.width / 2).toFloat(), (cs.height - logo_cb.height - bitmapWaterMark.height - 50).toFloat(), null)
            canvas.drawBitmap(logo_cb!!, (cs.width / 2 - logo_cb!!.width / 2).toFloat(), (cs.height - logo_cb!!.height - 30).toFloat(), null)
            return cs;
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * Runs only after the footer has been hidden. It shares the captured bitmap while shareText is
     * empty and then shows the footer again on both success and exception.
     */
    private fun shareStory() {
        try {
            Logger.d("shareBitmap")

            if (Utils.isEmptyString(shareText)) {
                Logger.d("shareBitmap -2 ")
                val shareBitmap = getShareBitmap()
                // shareBitmap can be null here when capture failed; it is passed on as is.
                Utils.startShare(activity, shareBitmap, "image/*", "Share via", shareMessage, true, "Story Match Award", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }

    }


    private fun checkStoragePermission() {
        // Below API 23 there are no runtime permissions. From API 33, WRITE_EXTERNAL_STORAGE is no
        // longer granted to apps, so checking it would never succeed. Both ranges share directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareStory()
            } else {
                // Both dialog buttons go through onPermissionDialogClick, which requests the
                // permission or just leaves the footer shown.
                val clickListener = View.OnClickListener { view ->
                    onPermissionDialogClick(view)
                }
                Utils.showNewPermission(activity!!,
                    R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false)
                // The footer comes back while the dialog is open. If the permission is then
                // granted, onRequestPermissionsResult hides it again before sharing.
                setFooterVisible(true)
            }
        }
    }

    /**
     * hasCode becomes the tvHasTag text that getShareBitmap draws into the shared image, so it
     * should be set before a share. A save state of 1 shows the filled heart, and any other value
     * shows the outline.
     */
    fun setSaveState(isStorySave: Int, hasCode: String?, bottomText: String?) {
        tvSeeMore.text = bottomText
        tvHasTag.text = hasCode
        ivHart.setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    fun setFooterVisible(isShow: Boolean) {
        // The synthetic lookup gives null when the fragment has no view, for example after
        // onDestroyView, so calls from the share or permission paths at that point do nothing.
        if (viewFooter != null) viewFooter.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
