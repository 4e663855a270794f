/*
 * Shows either a sectioned suggested batting order or a bowling list in one RecyclerView, and
 * opens player screens when parts of a row are tapped. initRecyclerView runs from onViewCreated
 * and installs a single tap listener. setData builds a flat list of eleven position headers, each
 * followed by its players or one placeholder row, and shows it through adapter; setDataBowlingData
 * swaps in adapterBowling instead. Both setters call requireView, so they only work after
 * onViewCreated. The listener decides at tap time which adapter field is set and uses that one.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.SuggestedPlayerData
import com.norvirex.norvirex.model.TeamSuggestedBattingOrder
import com.norvirex.norvirex.model.TitleBattingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.orhanobut.logger.Logger

class SuggestesBattingOrderFragmentKt : Fragment() {

    /**
     * Set only by setData. It is read only in the batting tap branch, which needs adapter, and
     * only setData assigns adapter, so it is set before it is read.
     */
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    /**
     * A fresh list is built on every setData call and then handed to a new batting adapter.
     */
    var playerList: ArrayList<SuggestedBattingSection>? = null
    /**
     * Non-null means the list shows batting rows; setDataBowlingData sets it back to null.
     */
    var adapter: SuggestedBattingOrderAdaperKt? = null
    /**
     * setData never clears this field, but the tap listener checks adapter first, so batting rows
     * still get batting handling after a switch back.
     */
    var adapterBowling: SuggestedBowlingOrderAdaperKt? = null
    var teamId: Int=0

    /**
     * Uses requireView, so it must run once the fragment view exists; onViewCreated calls it.
     */
    fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycle_player).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycle_player).isNestedScrollingEnabled = false

        resources.getDimensionPixelSize(R.dimen.dp_3)
        // One listener is attached for the life of the view and serves both adapters, because it
        // reads the adapter fields each time it is called instead of holding on to one.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).addOnItemTouchListener(object : OnItemClickListener() {
            // Taps on a whole row do nothing; only taps on child views inside a row are handled
            // below.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // Batting takes priority. setDataBowlingData clears adapter, so the bowling branch is
            // reached whenever the list shows bowlers.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (this@SuggestesBattingOrderFragmentKt.adapter!=null) {
                    // position indexes the adapter's full data list, which includes header rows.
                    // The wagon wheel screen gets teamId -1, the batsman flag, and the ball type
                    // and innings from upcomingMatchDetail.
                    if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                        startActivity(Intent(activity, PlayerWagonWheelActivityKt::class.java).apply {
                            putExtra("playerId", this@SuggestesBattingOrderFragmentKt.adapter!!.data[position].t.playerId)
                            putExtra("playerName", this@SuggestesBattingOrderFragmentKt.adapter!!.data[position].t.playerName)
                            putExtra("teamId", -1)
                            putExtra("isBatsman", true)
                            putExtra("ball_type", upcomingMatchDetail.ballType)
                            putExtra("match_inning", upcomingMatchDetail.matchInning)
                        })
                    } else if (view.id == com.norvirex.andhra.R.id.ivPlayer || view.id == com.norvirex.andhra.R.id.tvPlayerName) {
                        Utils.openMiniProfile(activity as AppCompatActivity?, this@SuggestesBattingOrderFragmentKt.adapter!!.data[position].t.playerId!!, null, null)
                    }
                } else if (adapterBowling != null) {

                    // The bowling branch handles the types-of-wickets view, opens the mini profile
                    // for the player image or name, and ignores every other child view.
                    if (view!!.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                        startActivity(Intent(activity, PlayerTypesOfWicketsActivityKt::class.java).apply {
                            // The row's t is cast to SuggestedBowlingOrderData so its wk list can
                            // go out as a parcelable extra. If the row holds another type, this
                            // throws ClassCastException.
                            putParcelableArrayListExtra("filter_data_list",  (this@SuggestesBattingOrderFragmentKt.adapterBowling!!.data[position].t as SuggestedBowlingOrderData).wk)
                            putExtra("playerName", this@SuggestesBattingOrderFragmentKt.adapterBowling!!.data[position].t.playerName)
                            putExtra("playerId", this@SuggestesBattingOrderFragmentKt.adapterBowling!!.data[position].t.playerId)
                            // Unlike the batting intent, no ball type or innings extras are sent
                            // here.
                            putExtra("teamId", -1)
                            putExtra("isBatsman", false)
                        })
                    } else if (view.id == com.norvirex.andhra.R.id.ivPlayer || view.id == com.norvirex.andhra.R.id.tvPlayerName) {
                        Utils.openMiniProfile(activity as AppCompatActivity?, this@SuggestesBattingOrderFragmentKt.adapterBowling!!.data[position].t.playerId!!, null, null)
                    }
                }
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here (attachToRoot false), because the fragment manager adds it
        // to the container.
        return inflater.inflate(R.layout.fragment_suggested_batting_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener needs the inflated RecyclerView, so it is set up here and not in onCreate.
        initRecyclerView()
    }


    /**
     * Positions 0 to 10 each add one header row, then either that position's players or one
     * placeholder row. titles is read by index, and entry i supplies only its own property (index
     * 0 gives first, index 1 gives second, and so on). So titles must hold at least eleven entries
     * or get throws. A null titles list, or a null entry, gives an empty header. Example: if first
     * has two players and second is empty, the list starts header, player, player, header,
     * placeholder. If teamA is null, all 22 rows are headers or placeholders.
     */
    fun setData(teamA: TeamSuggestedBattingOrder?, titles: List<TitleBattingOrder?>?, teamId: Int, matchDetail: UpcomingMatchDetail, isActualBattignOrder: Boolean): Unit {
        this.teamId = teamId
        this.upcomingMatchDetail = matchDetail
        playerList = arrayListOf()
        // Logs the first header text.
        Logger.d(titles?.get(0)?.first.orEmpty())
        // The two-argument form with true makes a header row; the one-argument form wraps a player
        // row.
        playerList!!.add(SuggestedBattingSection(true, titles?.get(0)?.first.orEmpty()))
       // If teamA is not null but its first is null, the !! throws; an empty list falls through to
       // the placeholder.
       if (teamA == null || teamA.first!!.isEmpty()) {
           // The flag only changes the placeholder wording between suggested and actual order; it
           // is picked the same way for each position.
           var msg=getString(R.string.no_suggested_player_for_position)
           if(isActualBattignOrder) {
               msg=getString(R.string.no_actual_player_for_position)
           }
           // The placeholder passes -1 and the message to SuggestedPlayerData, so this row looks
           // like a player row to the adapter.
           playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.first!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        // Same pattern for the second position; each block below pairs title entry i with teamA's
        // matching list.
        playerList!!.add(SuggestedBattingSection(true, titles?.get(1)?.second.orEmpty()))

        if (teamA == null || teamA.second!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.second!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(2)?.third.orEmpty()))

        if (teamA == null || teamA.third!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg = getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.third!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(3)?.fourth.orEmpty()))

        if (teamA == null || teamA.fourth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.fourth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(4)?.fifth.orEmpty()))

        if (teamA == null || teamA.fifth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.fifth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(5)?.sixth.orEmpty()))

        if (teamA == null || teamA.sixth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.sixth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(6)?.seventh.orEmpty()))

        if (teamA == null || teamA.seventh!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.seventh!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(7)?.eighth.orEmpty()))

        if (teamA == null || teamA.eighth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.eighth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(8)?.ninth.orEmpty()))

        if (teamA == null || teamA.ninth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.ninth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(9)?.tenth.orEmpty()))

        if (teamA == null || teamA.tenth!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.tenth!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }
        playerList!!.add(SuggestedBattingSection(true, titles?.get(10)?.eleventh.orEmpty()))

        // Last of the eleven positions; no header or rows come after it.
        if (teamA == null || teamA.eleventh!!.isEmpty()) {
            var msg=getString(R.string.no_suggested_player_for_position)
            if(isActualBattignOrder) {
                msg=getString(R.string.no_actual_player_for_position)
            }
            playerList!!.add(SuggestedBattingSection(SuggestedPlayerData(-1, msg)))

        } else {
            for (item in teamA.eleventh!!) {
                playerList!!.add(SuggestedBattingSection(item))
            }
        }

        // A new adapter is made on every call, using raw_top_player for player rows and the
        // batting order header layout for headers. adapterBowling is left as it is.
        adapter = SuggestedBattingOrderAdaperKt(playerList!!, requireActivity(), R.layout.raw_top_player, R.layout.raw_suggested_batting_order_header)
        // Replacing the RecyclerView's adapter drops whatever list was shown before, batting or
        // bowling.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = adapter
    }

    /**
     * A null list throws on the !!. This sets adapterBowling and clears adapter, which decides how
     * later clicks are routed.
     */
    fun setDataBowlingData(bowlers: ArrayList<SuggestedBowlingSection>?) {
        adapter = null
        // Uses the same row and header layouts as the batting adapter, so both modes share one
        // look.
        adapterBowling = SuggestedBowlingOrderAdaperKt(bowlers!!, requireActivity(), R.layout.raw_top_player, R.layout.raw_suggested_batting_order_header)
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = adapterBowling
    }
}
