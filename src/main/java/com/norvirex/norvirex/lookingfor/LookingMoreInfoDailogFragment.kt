/*
 * Shows a dialog with the details of one LookingFor post, which is read from the arguments under
 * "extra_looking_data". onCreate sets the untitled style, onCreateView clears the window
 * background and inflates the layout, and onViewCreated fills in the views and wires up the four
 * buttons. Each button dismisses the dialog and then, if the parent fragment is a
 * LookingForFragmentKt, passes item to it. The item field is lateinit and is only assigned in
 * onViewCreated, so the click handlers depend on that method having found the data. show adds the
 * fragment with a commit that allows state loss.
 */
package com.norvirex.norvirex.lookingfor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.model.Device

import java.util.ArrayList

class LookingMoreInfoDailogFragment : DialogFragment(){

    /**
     * Assigned only in onViewCreated when the arguments contain the key; the button listeners are
     * attached in that same branch, so they never read it before it is set.
     */
    lateinit var item: LookingFor
    var devices: MutableList<Device>? = ArrayList()
    internal var info = ""

    companion object {
        /**
         * Returns an instance with no arguments; the caller must set arguments holding
         * "extra_looking_data" before showing it, otherwise onViewCreated dismisses the dialog
         * straight away.
         */
        fun newInstance(): LookingMoreInfoDailogFragment {
            return LookingMoreInfoDailogFragment()
        }
    }

    private fun onCloseClick(view: View) {
        this.dialog?.dismiss()
    }

    /**
     * parentFragment is only set when this dialog was added through a fragment's child
     * FragmentManager; shown from an activity's manager, the tap just closes the dialog. The `is`
     * check already rules out null.
     */
    private fun onContactClick(view: View) {
        this.dialog?.dismiss()
        if (parentFragment != null && parentFragment is LookingForFragmentKt) {
            (parentFragment as LookingForFragmentKt).onActionClick(item)
        }
    }

    /**
     * Passes position 0 because the dialog is not tied to an adapter row; the same holds for the
     * share action below.
     */
    private fun onProfileClick(view: View) {
        this.dialog?.dismiss()
        if (parentFragment != null && parentFragment is LookingForFragmentKt) {
            (parentFragment as LookingForFragmentKt).onProfileAction(item, 0)
        }
    }

    private fun onShareClick(view: View) {
        this.dialog?.dismiss()
        if (parentFragment != null && parentFragment is LookingForFragmentKt) {
            (parentFragment as LookingForFragmentKt).onShareAction(item, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the Dialog is created, which is why this runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Assumes the fragment is shown as a dialog; the !! calls throw if dialog or its window is
        // absent. The transparent background lets the layout's own shape show through.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_looking_more_details, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // Without the key no views are filled and no listeners are attached; the else branch
        // dismisses the dialog.
        if (bundle != null && bundle.containsKey("extra_looking_data")) {
            // The !! throws if the key is present but maps to null.
            item = bundle.getParcelable("extra_looking_data")!!

            // Html.fromHtml turns the markup in the text into styled spans instead of showing the
            // raw tags.
            requireView().findViewById<TextView>(R.id.tvMsg).text = Html.fromHtml(item.text)
            requireView().findViewById<TextView>(R.id.tvAgo).text = item.timeAgo

            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for any other non-empty value; an empty value falls back to
            // white.
            if (!Utils.isEmptyString(item.typeColor))
                requireView().findViewById<View>(R.id.viewTopColor).setBackgroundColor(Color.parseColor(item.typeColor))
            else
                requireView().findViewById<View>(R.id.viewTopColor).setBackgroundColor(Color.parseColor("#FFFFFF"))

            // The two calls differ only in the URL and the drawable argument: default_player for a
            // missing photo, -1 otherwise.
            if (Utils.isEmptyString(item.profilePhoto)) {
                Utils.setImageFromUrl(
                    activity,
                    "",
                    requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            } else {
                Utils.setImageFromUrl(
                    activity,
                    item.profilePhoto,
                    requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            // When typeIcon is empty nothing is loaded, so ivTypeIcon keeps whatever image the
            // layout gives it.
            if (!Utils.isEmptyString(item.typeIcon)) {
                Utils.setImageFromUrl(
                    activity,
                    item.typeIcon,
                    requireView().findViewById<ImageView>(R.id.ivTypeIcon),
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            // isPro is nullable; null and every value other than 1 hide the tag.
            requireView().findViewById<ImageView>(R.id.ivProTag).visibility =
                if (item.isPro != null && item.isPro == 1) View.VISIBLE else View.GONE

            requireView().findViewById<TextView>(R.id.tvMoreDetail).text = item.comment

            // All three ball icons are loaded every time; the visibility checks below decide which
            // ones show.
            Utils.setImageFromUrl(
                activity,
                "https://media.appcdn.example/android_resources/tennis.png",
                requireView().findViewById<ImageView>(R.id.ivTennis),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
            Utils.setImageFromUrl(
                activity,
                "https://media.appcdn.example/android_resources/leather.png",
                requireView().findViewById<ImageView>(R.id.ivLeather),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
            Utils.setImageFromUrl(
                activity,
                "https://media.appcdn.example/android_resources/other.png",
                requireView().findViewById<ImageView>(R.id.ivOther),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )

            // The whole row is hidden when the list is empty; for example, ballType [1, 3] shows
            // the tennis and other icons and hides leather.
            requireView().findViewById<LinearLayout>(R.id.layBallType).visibility = if (item.ballType.size > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (item.ballType.contains(1))
                requireView().findViewById<ImageView>(R.id.ivTennis).visibility = View.VISIBLE
            else
                requireView().findViewById<ImageView>(R.id.ivTennis).visibility = View.GONE

            if (item.ballType.contains(2))
                requireView().findViewById<ImageView>(R.id.ivLeather).visibility = View.VISIBLE
            else
                requireView().findViewById<ImageView>(R.id.ivLeather).visibility = View.GONE

            if (item.ballType.contains(3))
                requireView().findViewById<ImageView>(R.id.ivOther).visibility = View.VISIBLE
            else
                requireView().findViewById<ImageView>(R.id.ivOther).visibility = View.GONE

            requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
                onCloseClick(it)
            }
            requireView().findViewById<FrameLayout>(R.id.btnContact).setOnClickListener {
                onContactClick(it)
            }
            requireView().findViewById<FrameLayout>(R.id.btnProfile).setOnClickListener {
                onProfileClick(it)
            }
            requireView().findViewById<FrameLayout>(R.id.btnShare).setOnClickListener {
                onShareClick(it)
            }

        } else {
            dialog?.dismiss()
        }
    }

    /**
     * commitAllowingStateLoss avoids the IllegalStateException thrown when committing after the
     * host's state has been saved, at the cost of the transaction being lost if the state is
     * restored; any other exception is caught and printed, so a failed show is silent.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}
