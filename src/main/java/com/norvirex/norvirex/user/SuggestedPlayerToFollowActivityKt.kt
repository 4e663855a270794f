/*
 * Shows a list of popular players fetched from the API, lets the user follow or unfollow each one,
 * and then moves on to the next screen. onCreate calls setupViews, which reads the intent extras,
 * wires the buttons and the RecyclerView, and starts getPopularPlayers; that callback fills
 * players and attaches a fresh adapter. A tap on a row's follow button goes through
 * followUnfollowPlayer, which asks for confirmation only before an unfollow, and redraws the row
 * once the server succeeds. popularPending and hidePopularProgress link the loading code to the
 * lifecycle: onStop dismisses any open progress dialog and cancels both tagged calls, and
 * onRestart starts the load again if it never finished.
 */
package com.norvirex.norvirex.user

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PopularPlayerAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class SuggestedPlayerToFollowActivityKt : BaseActivity() {
    /**
     * Created only after a successful popular-players load, and then used by
     * followUnfollowPlayer's callback to redraw a row.
     */
    lateinit var playerAdapter: PopularPlayerAdapter
    /**
     * Backs the adapter, and click positions index into it, so it is cleared and refilled in place
     * rather than replaced.
     */
    var players = ArrayList<Player>()
    /**
     * Both values come from the launching intent in setupViews and are passed on unchanged to
     * whichever screen opens next.
     */
    var isNewUser = false
    var cityId = 0
    /**
     * True from the moment a load is enqueued until its callback runs; onStop and onRestart read
     * it to decide whether to clean up or reload.
     */
    private var popularPending = false
    /**
     * Holds a closure over the latest load's progress dialog, so onStop can dismiss it without
     * keeping a reference to the dialog.
     */
    private var hidePopularProgress: (() -> Unit)? = null

    /**
     * Picks the API call from the current flag: isFollow 0 sends followPlayer, and any other value
     * sends unFollowPlayer. The flag flips only after a successful response, so a player at 0
     * becomes 1, its row is redrawn, and a success bar is shown.
     */
    fun followUnfollowPlayer(player: Player?, position: Int) {
        if (player == null)
            return

        val request = PlayerIdRequest(player.pkPlayerId.toString())
        val call = if (player.isFollow == 0) {
            NorviRex.apiClient.followPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), request)
        } else {
            NorviRex.apiClient.unFollowPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), request)
        }

        // Analytics is logged only for follows; any exception is swallowed so a logging failure
        // can't stop the request.
        if (player.isFollow == 0) {
            try {
                FirebaseHelper.getInstance(this).logEvent("Follow_Cricketers", "destination", "player", "destinationId", "" + player.pkPlayerId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The "follow-player" tag is what onStop cancels, so a response that arrives after the
        // screen stops is dropped.
        ApiCallManager.enqueue("follow-player", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the flag and the row keep their old state.
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                val jsonObject = response!!.data as JsonObject
                Logger.d("jsonObject $jsonObject")
                // Toggles the flag rather than setting it from the request kind, which matches the
                // branch chosen above.
                player.isFollow = if (player.isFollow == 1) 0 else 1
                playerAdapter.setData(position, player)
                playerAdapter.notifyItemChanged(position)

                // The success bar and the optional notification nudge appear only after a follow,
                // never after an unfollow.
                if (player.isFollow == 1) {
                    val message = getString(R.string.follow_player_msg)
                    CommonUtilsKt.showBottomSuccessBar(this@SuggestedPlayerToFollowActivityKt, "", message)
                    if (Utils.isNotificationNudge(this@SuggestedPlayerToFollowActivityKt)) {
                        showNotificationNudge(player.name)
                    }
                }
            }
        })
    }


    /**
     * Shows a blocking progress dialog, then records the pending state so the lifecycle methods
     * can undo or repeat this load.
     */
    fun getPopularPlayers() {
        val dialog = Utils.showProgress(this, true)
        popularPending = true
        hidePopularProgress = { Utils.hideProgress(dialog) }
        ApiCallManager.enqueue("get_popular_cricketers", NorviRex.apiClient.getPopularCricketers(Utils.udid(this), NorviRex.getApp().getAccessToken()), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is hidden and the pending flag cleared before any branch, so
                // onRestart won't reload a request that has already answered.
                Utils.hideProgress(dialog)
                popularPending = false
                if (err != null) {
                    try {
                        Logger.d("err $err")
                        // On error the user leaves this screen; if building or starting that
                        // intent throws, the catch block opens NewsFeedActivity instead.
                        val intent: Intent
                        intent = if ("1" == "0") {
                            Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        } else {
                            Intent(this@SuggestedPlayerToFollowActivityKt, AssociationMainActivity::class.java)
                        }
                        // CLEAR_TASK with NEW_TASK drops this screen and the whole back stack, so
                        // back can't return here.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("new_user", isNewUser)
                        intent.putExtra("cityId", cityId)
                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val intent1 = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
                        intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        intent1.putExtra("new_user", isNewUser)
                        intent1.putExtra("cityId", cityId)
                        startActivity(intent1)
                        finish()
                    }

                    return
                }
                val jsonArray = response?.jsonArray
                Logger.d("get_popular_cricketers$jsonArray")
                // Clearing first stops a reload from duplicating rows. If the array is null the
                // list stays empty and no adapter is attached.
                players.clear()
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {

                        val player = Player(jsonArray.getJSONObject(i), true)
                        players.add(player)
                    }

                    // A new adapter is built on each successful load, replacing the previous one.
                    playerAdapter = PopularPlayerAdapter(R.layout.raw_popular_player_to_follow, players, this@SuggestedPlayerToFollowActivityKt)
                    findViewById<RecyclerView>(R.id.recycle_news).adapter = playerAdapter
                }
            }
        })
    }

    fun setupViews() {
        // When the extras are missing, new_user defaults to true and cityId defaults to 0.
        isNewUser = intent.getBooleanExtra("new_user", true)
        cityId = intent.getIntExtra("cityId", 0)
        findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSkip).visibility = View.GONE
        findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNote).text = getText(R.string.populare_player_follow_help)


        // Next always goes to NewsFeedActivity and clears the task, just like the error path.
        findViewById<Button>(R.id.btnNext).setOnClickListener { view: View ->

            val intent = Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("new_user", isNewUser)
            intent.putExtra("cityId", cityId)
            startActivity(intent)
            finish()
        }

        val verticalLayoutManagaer = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_news).layoutManager = verticalLayoutManagaer

        findViewById<RecyclerView>(R.id.recycle_news).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // position indexes players, the same list the adapter displays.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val player = players[position]
                if (view!!.id == com.norvirex.andhra.R.id.btnFollow) {
                    // Guest users see a warning and no API call is made.
                    if (NorviRex.getApp().isGuestUser) {
                        val msg = getString(R.string.please_login_msg)
                        CommonUtilsKt.showBottomWarningBar(this@SuggestedPlayerToFollowActivityKt, msg)
                        return
                    }

                    // Unfollowing needs confirmation first, while following happens at once.
                    if (player.isFollow == 1) {
                        val di = DialogInterface.OnClickListener { di, i ->
                            when (i) {
                                DialogInterface.BUTTON_NEGATIVE -> {
                                    di.dismiss()
                                }
                                // Only the positive button goes on to unfollow; cancel just closes
                                // the dialog.
                                DialogInterface.BUTTON_POSITIVE -> {
                                    di.dismiss()
                                    followUnfollowPlayer(player, position)
                                }
                            }
                        }
                        Utils.showAlert(this@SuggestedPlayerToFollowActivityKt, getString(R.string.following),
                                getString(R.string.alert_msg_unfollow, player.name),
                                getString(R.string.unfollow),
                                getString(R.string.btn_cancel), di, true)
                    } else {
                        followUnfollowPlayer(player, position)
                    }
                } else if (view.id == com.norvirex.andhra.R.id.imgPlayerLogo) {
                    Utils.showFullImage(this@SuggestedPlayerToFollowActivityKt, player.photo)
                }


            }
        })

        // The load starts only after the layout manager and click listener are in place.
        getPopularPlayers()
    }

    /**
     * "Not now" stores the current time under the nudge-time preference key, and "Sure" opens the
     * notification settings screen.
     */
    fun showNotificationNudge(playerName: String) {
        val listener = View.OnClickListener { view ->
            val intent = Intent()
            when (view.id) {
                com.norvirex.andhra.R.id.btnNegative -> PreferenceUtil.getInstance(this@SuggestedPlayerToFollowActivityKt, AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                com.norvirex.andhra.R.id.btnPositive -> Utils.startNotiSettingsScreen(this@SuggestedPlayerToFollowActivityKt)
            }
        }
        Utils.ShowPermissionAlertCustom(this@SuggestedPlayerToFollowActivityKt, R.drawable.ic_notification_nudge, getString(R.string.get_notified), getString(R.string.notification_nudge_msg_follow_player, playerName), getString(R.string.sure), getString(R.string.not_now), listener)
    }


    /**
     * Back leaves the same way as a failed load: it clears the task, starts the next screen with
     * the same extras, and finishes this one.
     */
    override fun onBackPressed() {

        val intent: Intent
        intent = if ("1" == "0") {
            Intent(this@SuggestedPlayerToFollowActivityKt, NewsFeedActivity::class.java)
        } else {
            Intent(this@SuggestedPlayerToFollowActivityKt, AssociationMainActivity::class.java)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("new_user", isNewUser)
        intent.putExtra("cityId", cityId)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggested_players_follow)
        FirebaseHelper.getInstance(this)
        title = getString(R.string.title_follow_cricketer)
        supportActionBar!!.elevation = 0f
        setupViews()
        // A null current user throws inside the try block and is caught, so the screen still opens
        // without the event.
        try {
            FirebaseHelper.getInstance(this).logEvent("follow_cricketer_screen_visit", "item_name", NorviRex.getApp().getCurrentUser()!!.getName(), "item_id", "" + NorviRex.getApp().getCurrentUser()!!.getUserId())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        // The dialog is dismissed only if the load is still pending. Both calls are cancelled
        // before super.onStop, so no callback touches a stopped screen.
        if (popularPending) hidePopularProgress?.invoke()
        ApiCallManager.cancelCall("follow-player")
        ApiCallManager.cancelCall("get_popular_cricketers")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Starts again the load that onStop cancelled, which opens a new progress dialog.
        if (popularPending) getPopularPlayers()
    }


}
