/*
 * Lists tournaments from the getTournamentListForAddSponsor API so the user can pick one and open
 * the add-sponsor screen for it. onCreate sets up the views, wires the listeners and starts the
 * first load. Each response either builds the SelectTournamentForAddSponsorAdapter over the
 * tournaments list or, once that adapter exists, replaces or appends rows, and onLoadMoreRequested
 * chains further pages using the page data kept in lastResponse. Tapping a row marks it selected
 * in the adapter and reveals the bottom bar. The add button launches
 * AddTournamentSponsorActivityKt through a result launcher, and a RESULT_OK result opens
 * TournamentMatchesActivity for the selected tournament and finishes this screen.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.tournament.AddTournamentSponsorActivityKt
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONException

class SelectTournamentForAddSponsorActivityKt  : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener
{
    // Holds the rows from the first response and from first-page reloads, and the empty-state
    // check reads its size. Later pages are appended through adapter.addData, not written here.
    val tournaments = ArrayList<TournamentModel>()
    var adapter: SelectTournamentForAddSponsorAdapter?= null
    // True from the moment a request is queued until its response is handled; onLoadMoreRequested
    // will not start another load while it is set.
    var loading = false
    // Set once a response, success or error, has been handled. loadTournaments shows the progress
    // bar only while this is false, so the first load shows a spinner and load-more calls after a
    // finished load do not.
    var loadCompleted = false
    // Holds the last successful response; its page object decides whether another page exists and
    // supplies nextPage and datetime for the next load-more call.
    var lastResponse: BaseResponse?=null
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.select_tournament_for_sponsor)

        supportActionBar?.elevation = 0.0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
        setupListeners()

        // On this first call the adapter is still null, so the create branch in the callback runs
        // even though firstPage is false.
        loadTournaments(null, null, false)

    }
    fun setupListeners()
    {
        //RecyclerView
        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int)
            {
                // Ignores taps on an empty list or a negative position such as RecyclerView's
                // NO_POSITION. A valid tap records the selection and shows the bottom bar, which
                // setupViews starts hidden, so Add Sponsor cannot be pressed before a tournament
                // is chosen.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    (this@SelectTournamentForAddSponsorActivityKt.adapter)?.setTournamentSelect(position)
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                }
            }
        })
        findViewById<Button>(R.id.btnAddTeam).setOnClickListener {
            onAddTeamClicked(it)
        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClicked(it)
        }

    }

    private fun onAddTeamClicked(view: View) {
        onAddSponsorClick()
    }
    private fun onCancelClicked(view: View) {
        onBackPressed()
    }
    // Swaps between the empty-state panel and the data panel. In the empty case the title shows
    // message, and the detail text and action button are hidden. Exceptions from the view lookups
    // are only printed.
    fun emptyViewVisibility(isEmptyView: Boolean, message: String?) {
        try {
            if (isEmptyView) {
                findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.cric_pay_blank_stat)
                findViewById<TextView>(R.id.tvTitle).setText(message)
                findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                findViewById<Button>(R.id.btnAction).visibility = View.GONE
            } else {
                findViewById<View>(R.id.viewEmpty).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    // Fetches the tournament list and applies it to the screen. onLoadMoreRequested passes the
    // previous response's nextPage and datetime here. firstPage true replaces the shown rows, and
    // false appends them once the adapter exists. The call is queued under the tag that onStop
    // cancels.
    fun loadTournaments(page:Long?, datetime:Long?, firstPage: Boolean)
    {
        if (!loadCompleted) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // Clearing this before the request makes onLoadMoreRequested do nothing while the call is
        // pending, rather than ending load-more.
        loadCompleted = false
        loading = true
        ApiCallManager.enqueue("getTournamentListForAddSponsor",
            NorviRex.apiClient.getTournamentListForAddSponsor(Utils.udid(this),NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // On error, the failure message shows in the empty view when nothing is listed,
                    // and load-more is marked failed so the adapter can offer a retry.
                    if (err != null)
                    {
                        loadCompleted = true
                        loading = false
                        adapter?.loadMoreFail()
                        Logger.d("getTournamentListForAddSponsor err " + err)
                        if (tournaments.size == 0) {
                            emptyViewVisibility(true, err.message)
                        }
                    }
                    else
                    {
                        lastResponse = response
                        Logger.d("getTournamentListForAddSponsor JSON " + response)
                        try {
                            // A null response or a missing or empty jsonArray leaves
                            // tournamentList empty, which leads to the empty-state message below.
                            val jsonArray = response?.jsonArray
                            val tournamentList = ArrayList<TournamentModel>()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                val gson = Gson()
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(i)
                                    tournamentList.add(TournamentModel(jsonObject))
                                }
                            }

                            // First successful load: sets the vertical layout manager, builds the
                            // adapter over tournaments and enables load-more.
                            if (adapter == null)
                            {
                                tournaments.clear()
                                tournaments.addAll(tournamentList)

                                val layoutManager = LinearLayoutManager(this@SelectTournamentForAddSponsorActivityKt, LinearLayout.VERTICAL, false)
                                findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager

                                adapter = SelectTournamentForAddSponsorAdapter(
                                    R.layout.raw_tournamet_selection_for_add_sponsor,
                                    tournaments
                                )
                                adapter?.setEnableLoadMore(true)
                                findViewById<RecyclerView>(R.id.rvList).adapter = adapter
                            }
                            else
                            {
                                // A first-page reload clears the adapter's rows and tournaments,
                                // then gives both the new list and turns load-more back on.
                                if (firstPage) {
                                    adapter?.data?.clear()
                                    tournaments.clear()
                                    tournaments.addAll(tournamentList)
                                    adapter?.setNewData(tournamentList)
                                    adapter?.setEnableLoadMore(true)
                                } else {
                                    adapter?.addData(tournamentList)
                                    adapter?.loadMoreComplete()
                                }

                                // A page whose nextPage is 0 is the last one, so load-more is
                                // ended there; this check runs only once the adapter already
                                // exists.
                                if (lastResponse != null
                                    && lastResponse!!.hasPage()
                                    && lastResponse!!.page.nextPage == 0L
                                ) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }
                            loadCompleted = true
                            loading = false
                            // The empty state depends on tournaments, so on a first page with no
                            // rows the list is replaced by the error_book_ground message.
                            if (tournaments.size == 0) {
                                emptyViewVisibility(true, getString(R.string.error_book_ground))
                            } else {
                                emptyViewVisibility(false, "")
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    // Adds 2dp of horizontal padding to the list and hides the bottom bar until a row is chosen.
    // It also relabels the list_activity buttons for this screen.
    fun setupViews() {
        findViewById<RecyclerView>(R.id.rvList).setPadding(Utils.convertDp2Pixels(this,2),0,Utils.convertDp2Pixels(this,2),0)

        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE

        findViewById<Button>(R.id.btnCancel).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAddTeam).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAddTeam).text = getString(R.string.add_sponsor)
        findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        findViewById<RelativeLayout>(R.id.lnrMain).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )


    }

    // Sends the selected tournament's id as tournament_id, or a null extra if nothing is selected.
    // The result comes back through addSponsorResultLauncher to onAddSponsorResult.
    fun onAddSponsorClick()
    {
        val intent = Intent(this, AddTournamentSponsorActivityKt::class.java)
        intent.putExtra("tournament_id",adapter?.getTournament()?.tournamentId)
        addSponsorResultLauncher.launch(intent)
        Utils.activityChangeAnimationSlide(this, true)
        try {
            FirebaseHelper.getInstance(this).logEvent("add_sponsor_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Registered as a property initializer so it exists before the activity starts, which the
    // Activity Result API requires.
    var addSponsorResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onAddSponsorResult(result)
    }

    // Only RESULT_OK acts; any other result code leaves this screen open. The tournament id is
    // read again from the adapter's current selection.
    private fun onAddSponsorResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A sponsor was added: open the tournament on its sponsor tab
                val intent = Intent(this, TournamentMatchesActivity::class.java)
                intent.putExtra("tournamentId", adapter?.getTournament()?.tournamentId)
                intent.putExtra("extra_selected_tab_name","sponsered")
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
                finish()
            }

        }
    }

    // The adapter calls this as the list nears its end. The next page loads only when no request
    // is pending, the last one finished, and its page reports another page. Otherwise, if the last
    // load finished, load-more is ended; while a request is still running nothing happens.
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loadCompleted && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadTournaments(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else if (loadCompleted) {
            adapter?.loadMoreEnd(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // The Up arrow goes through onBackPressed so it gets the same slide exit, then the super
        // result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels any calls queued under these tags before the activity stops.
        ApiCallManager.cancelCall("getTournamentListForAddSponsor")
        ApiCallManager.cancelCall("checkForCreateExpenseEnableOrNot")
        super.onStop()
    }

    override fun onBackPressed() {
        // Finishes through Utils with the slide transition instead of calling the default back
        // handling.
        Utils.finishActivitySlide(this)
    }

}
