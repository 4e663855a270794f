/*
 * Shows a compact team profile as a dialog. It can follow or unfollow the team, start a challenge,
 * open the full team profile, or share a picture of the card. The team id, the optional
 * association ids and the close behaviour come from the fragment arguments when the view is
 * created, and the profile request starts there. The load response fills the views and seeds
 * followStatus, which toggleFollow then flips after each successful call. Sharing runs in a fixed
 * order: btnShare builds shareUrl, shareProfile checks the storage permission, shareBitmap
 * captures the view, and getLogoBitmap frames the capture. The share icon is hidden while the
 * picture is taken and shown again on every exit path.
 */
package com.norvirex.norvirex.sidemenu

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException

import retrofit2.Call

class MiniTeamProfileFragment : DialogFragment() {
    /**
     * Filled from the response's "statistics" array and passed to StatesAdapter in
     * setupStatsRecycler. The adapter reads this same list. Entries are only ever appended.
     */
    private val statesList: MutableList<StatesModel> = ArrayList()
    /**
     * Read from the "teamId" argument. A value of 0 dismisses the dialog in onCreateView and makes
     * btnFollow do nothing.
     */
    private var teamId = 0
    var assoiciationId:String?=null
    var associationYearId:String?=null
    var statesAdapter: StatesAdapter? = null
    var photo: String? = null
    /**
     * A value of 1 means the user follows the team; any other value counts as not following. It is
     * seeded from "is_follow" and changed only inside a successful toggleFollow callback.
     */
    private var followStatus = 0
    /**
     * When true, closing through btnBack or onCancel also finishes the host activity.
     */
    var isFinishOnClose = false
    /**
     * Set in btnShare just before sharing. If it is empty, shareBitmap uses the share text without
     * the deep link.
     */
    private var shareUrl: String?=null
    /**
     * Taken from the response's "name" field and used in the challenge prompt and its intent
     * extra.
     */
    private var teamName = ""

    /**
     * Optional argument keys overwrite a field only when they are present. A value the caller set
     * on a public field before showing the dialog survives if its key is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the inflated layout's own drawing show around
        // the card.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val v = inflater.inflate(R.layout.raw_dialog_mini_player_profile, container)
        ButterKnife.bind(this, v)
        val bundle = arguments!!
        teamId = bundle.getInt("teamId", 0)
        if (bundle.containsKey("association_id")) {
            assoiciationId = bundle.getString("association_id", null)
        }
        if (bundle.containsKey("associations_years")) {
            associationYearId = bundle.getString("associations_years", null)
        }
        if (bundle.containsKey("isFinishActivity")) {
            isFinishOnClose = bundle.getBoolean("isFinishActivity", false)
        }
        v.findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.GONE
        if ("1".equals("1", ignoreCase = true)){
            v.findViewById<Button>(R.id.btnChallengeTeam).visibility = View.GONE
        }else{
            v.findViewById<Button>(R.id.btnChallengeTeam).visibility = View.VISIBLE
        }
        // With no team there is nothing to load, so the dialog closes without sending any request.
        if (teamId != 0) {
            // Guests never see the follow icon; updateFollowIcon hides it again after the load
            // finishes.
            if (NorviRex.getApp().isGuestUser)
                v.findViewById<ImageView>(R.id.ivFollow).visibility = View.GONE

            loadTeamProfile()
        } else {
            dialog!!.dismiss()
        }
        return v
    }

    /**
     * Enqueues the request under the tag "get_team_profile_mini", which onStop cancels. The
     * callback writes straight into the views, so it needs the view to still exist.
     */
    fun loadTeamProfile() {
        // The fragment's view is not attached yet when called from onCreateView
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        // Sends the device id from Utils.udid, the access token, teamId, and the child association
        // ids from the app config; those ids may be null when the config is absent.
        ApiCallManager.enqueue("get_team_profile_mini", NorviRex.apiClient.getTeamProfileMini(Utils.udid(activity), NorviRex.getApp().accessToken, teamId,
                NorviRex.getApp().yourAppConfig?.childAssociationIds), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The spinner is hidden through a safe call before the isAdded check, so it still
                // works if the view is already gone.
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                // The response can arrive after the dialog is removed. Without this return, the
                // requireView calls below would throw.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    // On error only a toast is shown; the views keep their layout defaults.
                    Utils.showToast(activity, err.message, 1, false)
                    return
                }
                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("getTeamProfileApi $jsonObject")

                    // set initial data
                    teamName = (jsonObject.optString("name"))
                    requireView().findViewById<TextView>(R.id.tvPlayerName).text = teamName
                    // optString returns an empty string for a missing key, so a missing city
                    // leaves the text blank. A city "Pune" is shown as "(Pune)".
                    if (Utils.isEmptyString(jsonObject.optString("city_name"))) {
                        requireView().findViewById<TextView>(R.id.tvCity).text = ""
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCity).text = java.lang.String.format("(%s)", jsonObject.optString("city_name"))
                    }
                    // A missing "is_follow" counts as not following.
                    followStatus = jsonObject.optInt("is_follow", 0)
                    updateFollowIcon()

                    //check if team is vrified
                    if (jsonObject.optInt("is_verified") == 1) {
                        requireView().findViewById<ImageView>(R.id.ivProTag).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivProTag).setImageResource(R.drawable.ic_verified_tag)
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivProTag).visibility = View.GONE
                    }
                    //team association tag
                    requireView().findViewById<TextView>(R.id.tvAssociationTag).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvAssociationTag).text = ""

                    photo = jsonObject.optString("profile_photo")
                    // Only the placeholder is set here. A non-empty URL is kept so that
                    // ivPlayerPhoto can open it full-screen.
                    if (Utils.isEmptyString(photo)) {
                        requireView().findViewById<SquaredImageView>(R.id.ivPlayerPhoto).setImageResource(R.drawable.ic_placeholder_player)
                    }

                    //team stats
                    val jsonArrayPostsList = jsonObject.optJSONArray("statistics")
                    // A null or empty array hides the stats grid completely.
                    if (jsonArrayPostsList != null && jsonArrayPostsList.length() > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStats).visibility = View.VISIBLE
                        for (j in 0 until jsonArrayPostsList.length()) {
                            // A malformed element is skipped, and the elements after it are still
                            // added.
                            try {
                                val statsModel = StatesModel(jsonArrayPostsList.getJSONObject(j))
                                statesList.add(statsModel)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // The adapter is built once, after the whole array has been read.
                        setupStatsRecycler()
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycleStats).visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun setupStatsRecycler() {
        // The stats are shown in a three-column grid.
        requireView().findViewById<RecyclerView>(R.id.recycleStats).layoutManager = GridLayoutManager(activity, 3)
        statesAdapter = StatesAdapter(activity, R.layout.raw_player_states, statesList)
        requireView().findViewById<RecyclerView>(R.id.recycleStats).adapter = statesAdapter
    }

    @OnClick(R.id.btnViewProfile)
    fun btnViewProfile(view: View?) {
        dialog!!.dismiss()
        val intent = Intent(activity, TeamDetailProfileActivity::class.java)
        // Association ids are forwarded only when they are non-empty, so the detail screen sees
        // them as missing rather than blank.
        if (!Utils.isEmptyString(assoiciationId)) {
            intent.putExtra("association_id", assoiciationId)
        }
        if (!Utils.isEmptyString(associationYearId)) {
            intent.putExtra("associations_years", associationYearId)
        }
        intent.putExtra("teamId", teamId.toString())
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
        try {
            // The analytics label is the button's visible text. Any exception here, including one
            // from reading the view after dismissal, is only printed, so navigation is not
            // affected.
            FirebaseHelper.getInstance(activity).logEvent("team_mini_profile_activity", "actionType", requireView().findViewById<Button>(R.id.btnViewProfile).text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.btnChallengeTeam)
    fun btnChallengeTeam(view: View?) {
        if (NorviRex.getApp().isGuestUser) {
            Utils.showToast(activity, getString(R.string.please_login_msg), 3, false)
        } else {
            Utils.showAlertNew(activity, getString(R.string.challenge), getString(R.string.challenge_request_msg, teamName),
                    "", false, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), { clickedView ->
                if (clickedView.id == R.id.btnAction) {
                    val intent = Intent(activity, SelectPlayerActivity::class.java)
                    intent.putExtra("isSelectTeam", true)
                    intent.putExtra("team_name", teamName)
                    // Started from the activity rather than the fragment, so the result for
                    // request 502 is delivered to the host activity's onActivityResult.
                    activity!!.startActivityForResult(intent, 502)
                    try {
                        FirebaseHelper.getInstance(activity).logEvent("challenge_team_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
                    false)
        }
        // This event is logged on every tap, whether the user is a guest and whether they confirm.
        try {
            FirebaseHelper.getInstance(activity).logEvent("team_mini_profile_activity", "actionType", "Challenge Team")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.btnFollow)
    fun btnFollow(view: View?) {
        // With no team or a guest user, the tap is ignored.
        if (teamId == 0 || NorviRex.getApp().isGuestUser) {
            return
        }
        if (followStatus == 1) {
            //unfollow confirm pop up
            Utils.showAlertNew(activity, getString(R.string.following), getString(R.string.alert_msg_unfollow, requireView().findViewById<TextView>(R.id.tvPlayerName).text.toString()),
                    "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), { clickedView ->
                if (clickedView.id == R.id.btnAction) {
                    // The confirmation callback runs toggleFollow only for the action button;
                    // cancelling changes nothing.
                    toggleFollow()
                    try {
                        FirebaseHelper.getInstance(activity).logEvent("team_mini_profile_activity", "actionType", "UnFollow")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, false)
        } else {
            toggleFollow()
            try {
                FirebaseHelper.getInstance(activity).logEvent("team_mini_profile_activity", "actionType", "Follow")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses the drawable from followStatus. The image is set even when the icon has been hidden.
     */
    fun updateFollowIcon() {
        if (NorviRex.getApp().isGuestUser || "1".equals("1", ignoreCase = true)) {
            requireView().findViewById<ImageView>(R.id.ivFollow).visibility = View.GONE
        }
        if (followStatus == 1) requireView().findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.ic_following_circle) else requireView().findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.ic_follow_circle)
    }

    /**
     * Sends the opposite of the current state: from 0 it requests 1 (follow), and from any other
     * value it requests 0. The local state changes only in the success callback, so a failed call
     * leaves the icon as it was.
     */
    fun toggleFollow() {
        var apiCall: Call<JsonObject>? = null
        if (followStatus == 0) {
            apiCall= NorviRex.apiClient.followUnfollowTeam(Utils.udid(activity), NorviRex.getApp().accessToken, teamId, 1)
            try {
                // The global follow event is logged only for follow requests.
                FirebaseHelper.getInstance(activity).logEvent("global_follow_click", "destination", "team", "destinationId", teamId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else {
            apiCall= NorviRex.apiClient.followUnfollowTeam(Utils.udid(activity), NorviRex.getApp().accessToken, teamId, 0)
        }
         // The "follow-team" tag is not cancelled in onStop; a late reply is caught by the isAdded
         // check.
         ApiCallManager.enqueue("follow-team", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                // The response body is cast to JsonObject and only logged.
                val jsonObject = response!!.data as JsonObject
                Logger.d("jsonObject $jsonObject")
                // From 0 the state becomes 1 and the follow toast appears; from 1 it becomes 0
                // with no toast.
                followStatus = if (followStatus != 1) 1 else 0
                if (followStatus == 1) {
                    Utils.showToast(activity, getString(R.string.follow_team_msg), 2, true)
                }
                updateFollowIcon()
            }
        })
    }

    @OnClick(R.id.btnShare)
    fun btnShare(view: View?) {
        // The share icon is hidden so it does not appear in the captured picture; every path below
        // shows it again.
        setShareVisible(false)
        // Spaces in the team name become hyphens, so team 42 named "Red Lions" ends in
        // "/42/Red-Lions".
        shareUrl = "https://teamprofiles.example/team-profile/" + teamId + "/" + requireView().findViewById<TextView>(R.id.tvPlayerName).text
        shareUrl = shareUrl!!.replace(" ", "-")
        shareProfile()
        try {
            FirebaseHelper.getInstance(activity).logEvent("team_mini_profile_activity", "actionType", "Share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareProfile() {
        // Below Android M, storage permission is granted at install time, so the capture happens
        // right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBitmap(requireView().findViewById(R.id.layContent))
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Shows a custom explanation first. "Not now" restores the share icon. The action
                // button requests the permission with code 102, which is handled in
                // onRequestPermissionsResult.
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), { clickedView ->
                    if (clickedView.id != R.id.btnAction) {
                        if (clickedView.id == R.id.btnCancel) {
                            setShareVisible(true)
                        }
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }, false)
            } else {
                shareBitmap(requireView().findViewById(R.id.layContent))
            }
        }
    }

    /**
     * Checks the permission again instead of reading grantResults. A denial restores the share
     * icon and shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.d("requestCode " + requestCode)
        when (requestCode) {
            102 ->
                if (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    shareBitmap(requireView().findViewById(R.id.layContent))
                } else {
                    setShareVisible(true)
                    Utils.showToast(activity, getString(R.string.permission_not_granted), 1, false)
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key, and can finish the host
     * activity as btnBack does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (isFinishOnClose) {
            activity!!.finish()
        }
    }

    /**
     * Draws the view at its current laid-out size. A width or height of 0 makes
     * Bitmap.createBitmap throw IllegalArgumentException; that is caught here and the share icon
     * is restored.
     */
    fun shareBitmap(rowView: View?) {
        try {
            val bitmap = Bitmap.createBitmap(rowView!!.width, rowView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            rowView.draw(canvas)
            // This may be null if framing fails; the null is passed on to
            // ShareBottomSheetFragment.newInstance.
            val bimage = getLogoBitmap(bitmap)
            var shareText: String? = null
            // The deep-link text is used only when btnShare has set shareUrl.
            if (!Utils.isEmptyString(shareUrl)) {
                shareText = getString(R.string.share_player_profile_deep_link, requireView().findViewById<TextView>(R.id.tvPlayerName).text.toString(), shareUrl) + getString(R.string.share_via_app)
            } else {
                shareText = getString(R.string.share_player_profile, requireView().findViewById<TextView>(R.id.tvPlayerName).text.toString()) + getString(R.string.share_via_app)
            }
            val fragment = ShareBottomSheetFragment.newInstance(bimage)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Team Min Profile share")
            bundle.putString("extra_share_content_name", requireView().findViewById<TextView>(R.id.tvPlayerName).text.toString())
            fragment.arguments = bundle
            fragment.show(activity!!.supportFragmentManager, fragment.tag)
            // The share icon returns as soon as the share sheet is shown.
            setShareVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareVisible(true)
        }
    }

    /**
     * Stacks the logo, the captured card and a 100-pixel link strip on a white picture as wide as
     * the capture. For example, a 80-pixel logo and a 600-pixel capture give a 780-pixel picture.
     * The logo sits at y 10, the capture at 100 and the strip at 715, so only the strip's top 65
     * rows fit, which still includes its text baseline at 45.
     */
    fun getLogoBitmap(bitmap: Bitmap): Bitmap? {
        return try {
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The strip is filled with the background colour and holds the website text, size 40,
            // centred horizontally.
            val linkBitmap = Bitmap.createBitmap(bitmap.width, 100, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(linkBitmap)
            val type = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            var paint = Paint()
            paint.color = ContextCompat.getColor(requireActivity(), R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = type
            paint.textSize = 40f
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.background_color))
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 45f, paint)
            val shareBitmap = Bitmap.createBitmap(bitmap.width, logoBitmap.height + bitmap.height + linkBitmap.height, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(shareBitmap)
            canvas1.drawColor(ContextCompat.getColor(requireActivity(), R.color.white))
            canvas1.drawBitmap(logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(bitmap, 0f, (logoBitmap.height + 20).toFloat(), null)
            canvas1.drawBitmap(linkBitmap, 0f, (logoBitmap.height + bitmap.height + 35).toFloat(), null)
            shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareVisible(true)
            null
        }
    }

    @OnClick(R.id.ivPlayerPhoto)
    fun ivPlayerPhoto(view: View?) {
        // The tap does nothing when the profile has no photo.
        if (!Utils.isEmptyString(photo)) {
            Utils.showFullImage(activity, photo)
        }
    }

    @OnClick(R.id.btnBack)
    fun btnBack(view: View?) {
        dialog!!.dismiss()
        if (isFinishOnClose)
            activity!!.finish()
    }

    companion object {
        /**
         * Returns a fragment without arguments. The caller must set arguments before it is shown,
         * because onCreateView reads arguments!! and throws when there are none.
         */
        fun newInstance(): MiniTeamProfileFragment {
            return MiniTeamProfileFragment()
        }
    }

    override fun onStop() {
        // Cancels only the profile load; a follow call that is already sent keeps running.
        ApiCallManager.cancelCall("get_team_profile_mini")
        super.onStop()
    }

    /**
     * Needs the view to exist, because requireView throws once the view is destroyed.
     */
    fun setShareVisible(show: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivShare).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state.
     * Exceptions are only printed, so the dialog may simply fail to appear.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, so that the title-less
        // DialogStyle takes effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }
}
