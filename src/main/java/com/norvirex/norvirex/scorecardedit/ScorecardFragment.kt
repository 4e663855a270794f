/*
 * Shows the full scorecard for one inning of a match, read from the app's local database.
 * onCreateView takes the match id and inning number from the arguments, and onViewCreated sets up
 * the three lists and then calls loadScoreboard. loadScoreboard finds which team batted, loads
 * that team's batting and wicket rows and the other team's bowling rows, and binds each list to
 * its adapter. Tapping the arrow or the team header toggles the expandable section, which animates
 * its height, rotates the arrow and swaps the header colours.
 */
package com.norvirex.norvirex.scorecardedit

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InningBattingDetail
import com.norvirex.norvirex.model.InningBowlingDetail
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.scorecard.BattingAdapter
import com.norvirex.norvirex.scorecard.BowlingAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import kotlinx.android.synthetic.main.fragment_team_full_scorecard.*

class ScorecardFragment : Fragment(), View.OnClickListener {
    // Set from the fragment arguments in onCreateView and read by every database query in
    // loadScoreboard.
    var inning = 0
    var matchId = 0
    // Header view placed above the batting rows; the same instance is reused each time
    // loadScoreboard builds a new batting adapter.
    internal lateinit var headerBatting: View
    private var battingAdapter: BattingAdapter? = null
    private var bowlingAdapter: BowlingAdapter? = null
    private var wicketAdapter: BowlingAdapter? = null
    lateinit var matchScoreBat: MatchScore
    var listBattingData: ArrayList<InningBattingDetail> = ArrayList()
    var listBowlingData: ArrayList<InningBowlingDetail> = ArrayList()
    var listWicketData: ArrayList<InningBowlingDetail> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false)
        // arguments!! throws if the fragment was created without a bundle; a missing key gives 0.
        inning = arguments!!.getInt("extra_match_innings")
        matchId = arguments!!.getInt("match_id")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycle_batting.layoutManager = LinearLayoutManager(activity)
        recycle_bowling.layoutManager = LinearLayoutManager(activity)
        recycle_wkt.layoutManager = LinearLayoutManager(activity)
        recycle_batting.isNestedScrollingEnabled = false
        recycle_bowling.isNestedScrollingEnabled = false
        recycle_wkt.isNestedScrollingEnabled = false

        ivArrow.setOnClickListener(this)
        rel_score_name.setOnClickListener(this)
        // Inflated with no parent, so it is attached only when the batting adapter adds it as a
        // header.
        headerBatting = activity!!.layoutInflater.inflate(R.layout.raw_battin_score_card_header, null)
        rel_to_bat.visibility = View.GONE
        rltExtras.visibility = View.VISIBLE
        rltTotal.visibility = View.GONE
        img_score_land.visibility = View.GONE

        // Runs after the listeners and visibilities are set, because it fills views that are
        // already laid out.
        loadScoreboard()
    }

    private fun loadScoreboard() {
        val match = NorviRex.getApp().database.getMatch(matchId)
        // The team id of this score decides which side is batting; every later query and the name
        // lookup depend on it.
        matchScoreBat = NorviRex.getApp().database.getMatchScoreLastBat(matchId, inning)
        listBattingData = NorviRex.getApp().database.getInningScore(matchScoreBat.fkTeamId, matchId, inning)
        // Bowling figures belong to the opposing side: if team A batted, team B's bowling is
        // loaded, and otherwise team A's.
        listBowlingData = NorviRex.getApp().database.getInningBowling(if (match.fkATeamID == matchScoreBat.fkTeamId) match.fkBTeamID else match.fkATeamID, matchId, inning)
        listWicketData = NorviRex.getApp().database.getInningWicket(matchScoreBat.fkTeamId, matchId, inning)

        txt_score_name.text = if (match.fkATeamID == matchScoreBat.fkTeamId) match.teamAName else match.teamBName
        // For example, totalRun 145 and totalWicket 6 show as "145/6".
        txt_score.text = "${matchScoreBat.totalRun}/${matchScoreBat.totalWicket}"
        txt_team_rr.text = "(${matchScoreBat.oversPlayed})"
        val list = NorviRex.getApp().database.getInningExtraRun(matchScoreBat.fkTeamId, matchId, inning)
        // Index 1 holds the extras total and index 0 holds its breakdown text. A total of "0" gets
        // a fixed zero breakdown, and an empty list leaves txt_extras unchanged.
        if (list.size > 0 && (list[1] as String).equals("0", true)) {
            val extraLine = "Extras <b>" + list[1] + "</b>" +
                    " (b 0, lb 0, nb 0, wd 0)"
            txt_extras.text = Html.fromHtml(extraLine)
        } else if (list.size > 0 && list[1] != "0") {
            // For example, total "6" with breakdown "wd 6" renders "Extras 6 (wd 6)", with the 6
            // in bold.
            val extraLine = "Extras <b>" + list[1] + "</b>" +
                    " (" + list[0] + ")"
            txt_extras.text = Html.fromHtml(extraLine)
        }
        // Detaches the shared header from any earlier adapter before it is added to the new one;
        // on the first load the adapter is null and the call is skipped.
        battingAdapter?.removeAllHeaderView()
        // The match type comes from the host activity only when that is a ScoreBoardActivity;
        // otherwise it is an empty string.
        battingAdapter = BattingAdapter(R.layout.raw_score, listBattingData, activity, 0, false, (if (activity is ScoreBoardActivity) (activity as ScoreBoardActivity).matchType else ""))
        battingAdapter!!.addHeaderView(headerBatting)
        val tvMinutes = headerBatting.findViewById<View>(R.id.tvMinutes) as TextView
        val layout = headerBatting.findViewById<View>(R.id.lnr_top) as LinearLayout

        recycle_batting.adapter = battingAdapter

        bowlingAdapter = BowlingAdapter(R.layout.raw_bowling, listBowlingData, activity, true)
        recycle_bowling.adapter = bowlingAdapter

        // The wicket section is shown only when there are wicket rows; otherwise it is hidden
        // entirely.
        if (listWicketData.size > 0) {
            lnr_wkt.visibility = View.VISIBLE
            wicketAdapter = BowlingAdapter(R.layout.raw_wicket, listWicketData, activity, false)
            recycle_wkt.adapter = wicketAdapter
        } else {
            lnr_wkt.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if the click is delivered with a null view.
        when (v!!.id) {
            R.id.ivArrow, R.id.rel_score_name -> {
                if (layExpand.visibility == View.VISIBLE) {
                    collapse(layExpand)
                } else {
                    expand(layExpand)
                }
            }
        }

    }

    private fun collapse(v: View) {
        // Starts from the current measured height and shrinks it linearly; for example, 300 px at
        // interpolatedTime 0.5 gives 300 - 150 = 150.
        val initialHeight = v.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the final frame the view is hidden instead of being left at zero height, so
                // it stops taking space in the layout.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            // Returning true tells the animation system that the view's bounds change during the
            // animation.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        a.duration = 200
        v.startAnimation(a)
        rotateArrow(200, 180, 0)

        // The colours reset at the start of the collapse, not when it finishes.
        resetHeaderColors()
    }

    private fun resetHeaderColors() {
        val color = ContextCompat.getColor(activity!!, R.color.black_text)
        val grayColor = ContextCompat.getColor(activity!!, R.color.gray_text)
        txt_score_name.setTextColor(color)
        txt_team_rr.setTextColor(grayColor)
        txt_score.setTextColor(color)
        tvInningName.setTextColor(color)

        rel_score_name.setBackgroundResource(R.color.white)
    }

    private fun expand(v: View) {
        // Measures at the parent's exact width with an unbounded height, which gives the full
        // content height even while the view is GONE.
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight

        // The view starts at 1 px and becomes visible, so the animation grows it from almost
        // nothing.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the end the height switches to WRAP_CONTENT so the view can follow later
                // content changes. Mid-way, a target of 400 at 0.25 gives 100.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = 200
        v.startAnimation(a)
        rotateArrow(200, 0, 180)
        highlightHeader()

    }

    private fun rotateArrow(duration: Int, startAngle: Int, endAngle: Int) {
        val ivArrow = view!!.findViewById<AppCompatImageView>(R.id.ivArrow)
        // The pivot is the image's centre, so the arrow turns in place.
        val rotate = RotateAnimation(startAngle.toFloat(), endAngle.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = duration.toLong()
        // fillAfter keeps the end angle after the animation, so the arrow stays flipped while the
        // section is open.
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        ivArrow.startAnimation(rotate)
    }

    private fun highlightHeader() {
        val color = ContextCompat.getColor(activity!!, R.color.white)
        txt_score_name.setTextColor(color)
        txt_team_rr.setTextColor(color)
        txt_score.setTextColor(color)
        tvInningName.setTextColor(color)
        rel_score_name.setBackgroundResource(R.color.dark_gray)
    }
}
