/*
 * Dialog offering to open ConnectionsActivityKt, carrying the source given to newInstance through
 * to that screen and into an analytics event. The nudge timestamp in app preferences is written as
 * soon as the view is created. A showing therefore counts whether the user accepts or declines.
 */
package com.norvirex.norvirex.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.FirebaseHelper

/**
 * Nudge shown after several follows: offers to find friends from the phone's contacts
 * (ConnectionsActivityKt). The source (e.g. "REACTION_LIST") is forwarded as isFromSource, and the
 * time it was shown is stored so callers show it at most once a day.
 */
class FindFriendsDialogKt : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(source: String): FindFriendsDialogKt {
            val fragment = FindFriendsDialogKt()
            val args = Bundle()
            args.putString("isFromSource", source)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_find_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing source becomes an empty string, which is then what gets forwarded and logged.
        val source = arguments?.getString("isFromSource") ?: ""
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putLong("key_last_find_friend_nudge_time", System.currentTimeMillis())
        view.findViewById<View>(R.id.btnNegative).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnPositive).setOnClickListener {
            val intent = Intent(activity, ConnectionsActivityKt::class.java)
            intent.putExtra("isFromSource", source)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(activity, true)
            // Logging is wrapped so an analytics failure cannot stop the dismiss below; by then
            // the next screen has already been started.
            try {
                FirebaseHelper.getInstance(activity).logEvent("find_friends_nudge", "source", source)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }
    }
}
