/*
 * Shows a dialog with a coin image that flips to a random face when tapped, playing a sound on
 * each flip. A tap on the coin goes to flipCoin, which picks heads or tails, restarts the sound
 * and asks animateCoin for a spin whose pass count depends on whether the face changes.
 * currentSide carries the face on screen from one flip to the next. The media player is released
 * before each new sound and again when the fragment is destroyed, and the title and filter values
 * come from the arguments bundle when it holds the expected keys.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Rotate3dAnimation
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import java.util.ArrayList
import java.util.Random

class CoinFlipFragmentKt : DialogFragment() {
    private var filterPlayer: AnalysisFilterPlayer? = null
    private var random: Random? = null
    private var flipResult = 0
    private var mediaPlayer: MediaPlayer? = null
    internal var title = ""
    internal var filterType = ""
    /**
     * Drawable of the face on screen; starts at heads and is reassigned by flipCoin just after the
     * animation starts, so it must be read before it is changed.
     */
    private var currentSide = R.drawable.heads
    /**
     * Filled from the selectedFilter argument; stays 0 when that key is missing because getInt
     * then returns 0.
     */
    internal var defaultGround = 0
    val list =
        ArrayList<String>()
    val spannableString = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // The cast is to a nullable type, so a missing target fragment leaves filterPlayer
            // null; only a target of another type throws, and that is rethrown with a clearer
            // message.
            filterPlayer = targetFragment as AnalysisFilterPlayer?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Calling Fragment must implement AnalysisFilter"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window background so only the inflated layout's own shapes are drawn for the
        // dialog.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_coin_flip, container)
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    private fun animateCoin(stayTheSame: Boolean): Long {
        // The start and end drawables follow the current face, so the spin always begins from the
        // face that is on screen.
        val rotation: Rotate3dAnimation =
            if (currentSide == R.drawable.heads) {
                Rotate3dAnimation(
                    requireView().findViewById(R.id.ivCoin),
                    R.drawable.heads,
                    R.drawable.tails,
                    0f,
                    180f,
                    0f,
                    0f,
                    0f,
                    0f
                )
            } else {
                Rotate3dAnimation(
                    requireView().findViewById(R.id.ivCoin),
                    R.drawable.tails,
                    R.drawable.heads,
                    0f,
                    180f,
                    0f,
                    0f,
                    0f,
                    0f
                )
            }
        // The number of passes is repeatCount plus one: 6 passes when the face should stay and 7
        // when it should change, so the two cases differ in parity.
        if (stayTheSame) {
            rotation.repeatCount = 5
        } else {
            rotation.repeatCount = 6
        }
        rotation.duration = 110
        rotation.interpolator = LinearInterpolator()
        requireView().findViewById<ImageView>(R.id.ivCoin).startAnimation(rotation)
        // Total run time in milliseconds, e.g. (6 + 1) * 110 = 770 for a change of face and (5 +
        // 1) * 110 = 660 when it stays.
        return ((rotation.repeatCount + 1) * rotation.duration).toLong()
    }

    fun deleteTeamConfirmation(trackerId: Int?) {
        val onClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                    }
                }
            }

        Utils.showAlert(
            activity,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "YES",
            "NO",
            onClickListener,
            true
        )
    }

    private fun releasePlayer() {
        // Stop, release and clear happen in this order so that the next flipCoin or onDestroy
        // finds null and never touches a released player.
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    fun flipCoin() {
        random = Random()
        // nextInt(2) yields 0 or 1; 0 means tails and 1 means heads.
        flipResult = random!!.nextInt(2)
        // Releasing first means rapid taps do not leave earlier players alive and still playing.
        releasePlayer()
        mediaPlayer = MediaPlayer.create(activity, R.raw.coin_flip)
        mediaPlayer!!.start()
        if (flipResult == 0) {
            // stayTheSame is true when the coin already shows the result: with heads on screen and
            // a result of 0, animateCoin(false) runs 7 passes and currentSide becomes tails.
            animateCoin(currentSide == R.drawable.tails)
            currentSide = R.drawable.tails
            Handler()
        } else {
            animateCoin(currentSide == R.drawable.heads)
            currentSide = R.drawable.heads
            Handler()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The block runs only when both dialog_title and filter_data_list are present; filterType
        // and selectedFilter are then read without checks of their own.
        if (null != arguments && arguments!!.containsKey("dialog_title") && arguments!!.containsKey(
                "filter_data_list"
            )) {
            title = arguments!!.getString("dialog_title", null)
            // Calling toString on a missing value gives the text "null" instead of throwing, so
            // filterType never holds null.
            filterType = arguments!!.getString("filterType").toString()
            defaultGround = arguments!!.getInt("selectedFilter")
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }
        requireView().findViewById<ImageView>(R.id.ivCoin).setOnClickListener {
            flipCoin()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where commit would throw; any other failure is printed and the dialog is just
            // not shown.
            ft.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * No arguments are set here, so a caller must attach a bundle before showing the dialog
         * for the title and filter fields to be filled.
         */
        fun newInstance(): CoinFlipFragmentKt {
            return CoinFlipFragmentKt()
        }
    }
}
