package com.norvirex.norvirex.insights

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.ScoreOnGround
import com.norvirex.norvirex.model.TournamentInsights

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    var tournamentInsights: TournamentInsights? = null
    var scoreOnGround: ScoreOnGround? = null
    var shareText: String? = null
    var graphName: String? = null

    var filterModels: ArrayList<FilterModel>? = null
    var selectedFilter: Int? = null
    var isEnabled = false
    val filterType: String

    /**
     * Does nothing when the help video id is empty. Otherwise it opens the player at that id.
     */
    fun openScoreOnGroundVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            // A seek of 0 starts the video from the beginning.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "video")
        }
    }

    /**
     * Shows the help text as a tooltip anchored to the card's info icon, then logs the "info"
     * action. A null help text is passed through as is.
     */
    fun showScoreOnGroundInfo(view: View) {
        val ivInfoScoreOnGround = requireView().findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround)
        showToolTip(ivInfoScoreOnGround, scoreOnGround?.graphConfig?.helpText, 0)
        logCardAction(scoreOnGround?.graphConfig?.name, "info")
    }

    private fun handleShareDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // Starting a share asks for write-storage permission with request code 102.
                // Sharing carries on only after the permission result comes back.
                requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 102)
            }
            // Cancel undoes the hiding done at the start of each share action, so the card shows
            // its icons again.
            com.norvirex.andhra.R.id.btnCancel -> setShareIconsVisible(true)
        }
    }

    /**
     * Filters are a paid feature. Without isEnabled the user is sent to the plan screen and no
     * dialog opens.
     */
    fun showTypeOfWicketFilter(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        // The filter list is set up before the bundle is built. The bundle reads filterModels and
        // selectedFilter, and the !! on selectedFilter throws if it is still null.
        initFilterModels()

        val dialogFragment = FilterDialogFragmentKt.newInstance()
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.type_of_wicket))
        bundle.putString("filterType", filterType)
        // The dialog needs Parcelable items, so the list is cast to cross the arguments bundle.
        bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedFilter!!)
        bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
        dialogFragment.arguments = bundle
        dialogFragment.isCancelable = true
        // The dialog is added through the child fragment manager, so it belongs to this fragment's
        // lifecycle.
        dialogFragment.show(childFragmentManager, "fragment_alert")
        logCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "filter")
    }

    fun showLastMatchesInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoLastMatches)
        // The !! chain throws if lastMatches or its graph config is missing. The log call below
        // uses safe calls and only logs null.
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.lastMatches!!.graphConfig!!.helpText, 0)
        logCardAction(tournamentInsights?.lastMatches?.graphConfig?.name, "info")
    }

    /**
     * Every share action follows the same order: check the plan, hide the icons, pick the card,
     * store the text and name, build the image, then request permission.
     */
    fun shareLastMatches(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        // Share icons are hidden before the card is captured so they stay out of the shared image;
        // the cancel branch in handleShareDialogClick turns them back on.
        setShareIconsVisible(false)

        // The card is looked up in the fragment's view on each call, so this needs onCreateView to
        // have run; requireView throws otherwise.
        val cardLastMatches = requireView().findViewById<CardView>(R.id.cardLastMatches)
        setShareView(cardLastMatches)
        shareText = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.lastMatches!!.graphConfig!!.name
        // The image is built from the card chosen just above, so the share view must be set first.
        // The share text and graph name are stored in fields because the share step reads them
        // later.
        prepareShareImage()

        requestStoragePermissionAndShare()
    }

    fun openLastMatchesVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.lastMatches?.graphConfig?.name, "video")
        }
    }

    fun showSpinVsPaceInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace)
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText, 0)
        logCardAction(tournamentInsights?.spinVsPace?.graphConfig?.name, "info")
    }

    fun shareSpinVsPace(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        setShareIconsVisible(false)

        val cardSpinVsPace = requireView().findViewById<CardView>(R.id.cardSpinVsPace)
        setShareView(cardSpinVsPace)
        shareText = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.spinVsPace!!.graphConfig!!.name

        prepareShareImage()
        requestStoragePermissionAndShare()
    }

    fun openSpinVsPaceVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.spinVsPace?.graphConfig?.name, "video")
        }
    }

    fun showExtrasInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras)
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.extras!!.graphConfig!!.helpText, 0)
        logCardAction(tournamentInsights?.extras?.graphConfig?.name, "info")
    }

    fun shareExtras(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)

        val cardSpinVsPace = requireView().findViewById<CardView>(R.id.cardExtras)
        setShareView(cardSpinVsPace)
        shareText = tournamentInsights!!.extras!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.extras!!.graphConfig!!.name

        prepareShareImage()
        requestStoragePermissionAndShare()
    }

    fun openExtrasVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.extras?.graphConfig?.name, "video")
        }
    }
}
