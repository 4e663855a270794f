/*
 * A fragment that shows a single RecyclerView filled with one of three player lists (captain,
 * keeper or substitute). Each list has its own set method, which builds a PlayerAdapterNew, marks
 * the player whose id matches the given id, attaches the adapter and forwards row taps to
 * onPlayerClick. Only the substitute path shows the search card and keeps its list in
 * playerDataList. updateSearchResults and getFilteredData filter that list by name as the search
 * text changes. The set methods do nothing when the fragment is not added, and they need the
 * fragment's view to exist because they look up views through view!!.
 */
package com.norvirex.norvirex.matches

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger

import java.util.ArrayList

class SquadListFragment : Fragment() {

    /**
     * Each adapter is created only by its set method, so reading one before that call throws for
     * an uninitialized lateinit property.
     */
    internal lateinit var playerAdapterCaptain: PlayerAdapterNew
    internal lateinit var playerAdapterkeeper: PlayerAdapterNew
    internal lateinit var playerAdapterSubstitute: PlayerAdapterNew
    /**
     * Holds the unfiltered substitute list; setDataSubstitute replaces it, and the search code
     * filters it.
     */
    var playerDataList = arrayListOf<Player>()

     /**
      * A non-empty search box swaps in the filtered list and shows the cross icon; an empty box
      * restores the full list and hides the icon. Runs on every text change, including when the
      * cross clears the text.
      */
     fun updateSearchResults() {
        if (playerAdapterSubstitute != null) {
            val filsterText = (view!!.findViewById<EditText>(R.id.edt_tool_search)).text!!
            if (filsterText.toString().length > 0) {
                playerAdapterSubstitute.setNewData(getFilteredData())
                view!!.findViewById<AppCompatImageView>(R.id.img_tool_cross).visibility = View.VISIBLE
            } else {
                playerAdapterSubstitute.setNewData(playerDataList)
                view!!.findViewById<AppCompatImageView>(R.id.img_tool_cross).visibility = View.GONE
            }
        }
    }

    /**
     * Keeps players whose lowercased name contains the lowercased query, so "ra" matches "Rahul"
     * and "Arav". An empty query matches every name. When the list is empty, it returns
     * playerDataList itself rather than a new list.
     */
    fun getFilteredData(): ArrayList<Player> {

        if (playerAdapterSubstitute != null && playerDataList.size > 0) {

            val filteredModelList = arrayListOf<Player>()

            for (i in playerDataList.indices) {
                val player = playerDataList[i].name.toLowerCase()
                // The search text is read again on each pass of the loop.
                val filsterText = (view!!.findViewById<EditText>(R.id.edt_tool_search)).text!!
                val text = filsterText.toString().toLowerCase()
                if (player.contains(text)) {
                    filteredModelList.add(playerDataList[i])
                }
            }
            return filteredModelList
        }
        return playerDataList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // All three lists share this one layout and the rvTeams RecyclerView inside it.
        return inflater.inflate(R.layout.fragment_my_match, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.rvTeams).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // A swipe only turns off the refresh indicator and reloads nothing.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }



    }

    /**
     * Needs a non-empty list, because it first selects index 0 as the default. The loop then moves
     * the selection to the row whose id matches; with ids [7, 12, 3] and captainId 12, selectedPos
     * ends at 1. If an id appears twice, the last match wins.
     */
    fun setDataCaptain(playerDataSetCaptain: ArrayList<Player>, captainId: Int) {

        if (!isAdded) {
            return
        }

        playerAdapterCaptain = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetCaptain, activity)
        playerAdapterCaptain.isShowUnVerified = false
        playerAdapterCaptain.isSetCardWidth = true
        playerAdapterCaptain.isSelectMultiplePlayer = false
        playerAdapterCaptain.selectedPos = 0
        playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[0]


        Logger.d("CAPTIAIN ID $captainId")
        for (i in playerDataSetCaptain.indices) {
            Logger.d("PLAYER ID " + playerDataSetCaptain[i].pkPlayerId)
            if (captainId == playerDataSetCaptain[i].pkPlayerId) {
                playerAdapterCaptain.selectedPos = i
                playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterCaptain.selectedPos)
        // Setting the adapter replaces whichever list the RecyclerView showed before.
        view!!.findViewById<RecyclerView>(R.id.rvTeams).setAdapter(playerAdapterCaptain)
        playerAdapterCaptain.notifyDataSetChanged()

        // Looks up the tapped row's player through the adapter and passes it, with its position,
        // to onPlayerClick.
        view!!.findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val player = playerAdapterCaptain.getItem(position) as Player
                playerAdapterCaptain.onPlayerClick(view, player, position)
            }

        })


    }


    /**
     * Unlike the captain list, selectedPos starts at -1, so no row is marked unless keeperId
     * matches a player.
     */
    fun setDataKeeper(playerDataSetWicketkeeper: ArrayList<Player>, keeperId: Int) {

        if (!isAdded) {
            return
        }

        playerAdapterkeeper = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetWicketkeeper, activity)
        playerAdapterkeeper.isShowUnVerified = false
        playerAdapterkeeper.isSetCardWidth = true
        playerAdapterkeeper.isSelectMultiplePlayer = false
        playerAdapterkeeper.selectedPos = -1
        Logger.d("KEEPER ID $keeperId")
        for (i in playerDataSetWicketkeeper.indices) {
            Logger.d("PLAYER ID " + playerDataSetWicketkeeper[i].pkPlayerId)
            if (keeperId == playerDataSetWicketkeeper[i].pkPlayerId) {
                playerAdapterkeeper.selectedPos = i
                playerAdapterkeeper.selectedPlayer = playerDataSetWicketkeeper[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterkeeper.selectedPos)
        // Replaces the list currently shown in rvTeams with the keeper adapter.
        view!!.findViewById<RecyclerView>(R.id.rvTeams).setAdapter(playerAdapterkeeper)
        playerAdapterkeeper.notifyDataSetChanged()

        view!!.findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val player = playerAdapterkeeper.getItem(position) as Player
                playerAdapterkeeper.onPlayerClick(view, player, position)
            }

        })

    }

    /**
     * Only this path makes the search card visible. It stores the list in playerDataList, and the
     * adapter is built on that same list instance.
     */
    fun setDataSubstitute(playerDataSetSubstitute: ArrayList<Player>, substituteId: Int) {

        if (!isAdded) {
            return
        }

        view!!.findViewById<CardView>(R.id.viewSearch).visibility = View.VISIBLE
        playerDataList = playerDataSetSubstitute
        playerAdapterSubstitute = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataList, activity)
        playerAdapterSubstitute.isShowUnVerified = false
        playerAdapterSubstitute.isSetCardWidth = true
        playerAdapterSubstitute.isSelectMultiplePlayer = false
        // With no matching substituteId, selectedPos stays at -1 and no row is marked.
        playerAdapterSubstitute.selectedPos = -1
        Logger.d("SUBSTITUTE ID $substituteId")
        for (i in playerDataList.indices) {
            Logger.d("PLAYER ID " + playerDataList[i].pkPlayerId)
            if (substituteId == playerDataList[i].pkPlayerId) {
                playerAdapterSubstitute.selectedPos = i
                playerAdapterSubstitute.selectedPlayer = playerDataList[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterSubstitute.selectedPos)
        view!!.findViewById<RecyclerView>(R.id.rvTeams).setAdapter(playerAdapterSubstitute)
        playerAdapterSubstitute.notifyDataSetChanged()

        view!!.findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the already selected substitute clears the selection
                if (playerAdapterSubstitute.selectedPlayer != null && playerAdapterSubstitute.selectedPlayer.pkPlayerId == (playerAdapterSubstitute.getItem(position) as Player).pkPlayerId) {
                    // Passes null and position -1 in place of the tapped player.
                    playerAdapterSubstitute.onPlayerClick(view, null, -1)
                } else {
                    // A tap on any other row, or any tap when nothing is selected, passes that
                    // row's player and position. The position indexes the adapter's current data,
                    // which is the filtered list while a search is active.
                    val player = playerAdapterSubstitute.getItem(position) as Player
                    playerAdapterSubstitute.onPlayerClick(view, player, position)
                }
            }
        })

        // Each keystroke calls updateSearchResults, so the list follows the text as it is typed.
        view!!.findViewById<EditText>(R.id.edt_tool_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSearchResults()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Clearing the text fires the watcher above, which restores the full list and hides the
        // cross icon.
        view!!.findViewById<AppCompatImageView>(R.id.img_tool_cross).setOnClickListener {
            view!!.findViewById<EditText>(R.id.edt_tool_search).setText("")
        }

    }




}
