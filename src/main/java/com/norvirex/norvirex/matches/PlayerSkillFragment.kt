/*
 * Shows one team player's roles in a dialog, lets an admin change them, and reports the result
 * back. newInstance packs the player, team, flags and list position into the arguments.
 * onViewCreated reads them back into the fields, wires the clickable views to onClick, and seeds
 * each role checkbox pair from the player's skills string and captain/admin flags. Taps on role
 * icons go through toggleSkill, which keeps each icon and its frame in step. Done rebuilds a
 * comma-joined skills string for the hosting TeamProfileActivity, while remove, verify and
 * dismissal events go to the OnPlyerDetailClick listener resolved in onCreate.
 */
package com.norvirex.norvirex.matches

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckableImageView
import com.norvirex.android.view.CheckableLinearLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.login.EditPlayerProfileActivity
import com.norvirex.norvirex.login.EditPlayerProfileViaNationalIdActivity
import com.norvirex.norvirex.login.OnPlyerDetailClick
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayers

/**
 * Dialog for editing one player's roles; the public fields below are overwritten from the
 * arguments in onViewCreated, so values assigned directly are replaced whenever arguments exist,
 * as they do after newInstance.
 */
class PlayerSkillFragment : DialogFragment(), View.OnClickListener {

    /**
     * The player being edited; Done writes isAdmin and isCaptain into this object before handing
     * it to the host activity.
     */
    var teamPlayers: TeamPlayers? = null
    /**
     * When false and the viewer is an admin, the verify action is offered and the profile action
     * opens an editor instead of the read-only profile.
     */
    var isVerified: Boolean = false
    /**
     * Gates toggleSkill entirely and decides whether the remove action is visible.
     */
    var isAdmin: Boolean = false
    var team: Team?=null
    /**
     * Never read here except to be passed unchanged to deletePlayer, so the listener can locate
     * the player in its own list.
     */
    var pos: Int = 0
    /**
     * Resolved once in onCreate and stays null when no host candidate exists; every call through
     * it is null-checked.
     */
    var onPlyerDetailClick: OnPlyerDetailClick?=null

    companion object {

        /**
         * The bundle keys written here must match the ones read in onViewCreated; "Selected
         * Player" is also the extra key used when launching the profile editor.
         */
        fun newInstance(teamPlayers: TeamPlayers?, isVerified: Boolean, isAdmin: Boolean, team: Team?, pos: Int): PlayerSkillFragment {
            val fragment = PlayerSkillFragment()
            val args = Bundle()
            args.putParcelable("Selected Player", teamPlayers)
            args.putBoolean("extra_is_verified", isVerified)
            args.putBoolean("extra_is_admin", isAdmin)
            args.putParcelable("team_A", team)
            args.putInt("position", pos)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing for non-admins. Every role has an icon (tv prefix) and a frame (fm prefix) that
     * are always set to the same state. Batsman, bowler and all-rounder are mutually exclusive:
     * ticking one clears the other two, while unticking leaves none ticked. Captain and keeper
     * toggle independently, except for the locks on admin and captain below.
     */
    fun toggleSkill(v: View) {
        if (!isAdmin) {
            return
        }
        when (v.id) {

            R.id.tvCbAdmin -> {
                // An admin box that is already ticked cannot be cleared when the shown player is
                // the signed-in user, so an admin cannot drop their own admin flag here;
                // teamPlayers must be non-null at this point.
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbAdmin).isChecked && NorviRex.getApp().currentUser.userId == teamPlayers!!.playerId)
                    return

                // Any other ticked admin box is simply cleared.
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbAdmin).isChecked) {
                    (requireView().findViewById(R.id.tvCbAdmin) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbAdmin) as CheckableLinearLayout).isChecked = false
                    return
                }
                // An unticked admin box becomes ticked whatever the value of isVerified, since
                // both branches set the same state.
                if (isVerified) {
                    (requireView().findViewById(R.id.tvCbAdmin) as CheckableImageView).isChecked = true
                    (requireView().findViewById(R.id.fmCbAdmin) as CheckableLinearLayout).isChecked = true

                } else {
                    (requireView().findViewById(R.id.tvCbAdmin) as CheckableImageView).isChecked = true
                    (requireView().findViewById(R.id.fmCbAdmin) as CheckableLinearLayout).isChecked = true
                }
            }

            // Example: with batsman ticked, tapping all-rounder ticks all-rounder and clears
            // batsman and bowler.
            R.id.tvCbAllRounder -> {
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbAllRounder).isChecked) {
                    (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbAllRounder) as CheckableLinearLayout).isChecked = false
                    return
                }
                (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).isChecked = true
                (requireView().findViewById(R.id.fmCbAllRounder) as CheckableLinearLayout).isChecked = true

                (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbBowler) as CheckableLinearLayout).isChecked = false

                (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbBatsman) as CheckableLinearLayout).isChecked = false
            }

            // Same exclusive rule as all-rounder, with batsman as the chosen role.
            R.id.tvCbBatsman -> {
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbBatsman).isChecked) {
                    (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbBatsman) as CheckableLinearLayout).isChecked = false
                    return
                }
                (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).isChecked = true
                (requireView().findViewById(R.id.fmCbBatsman) as CheckableLinearLayout).isChecked = true

                (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbBowler) as CheckableLinearLayout).isChecked = false

                (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbAllRounder) as CheckableLinearLayout).isChecked = false
            }
            // Same exclusive rule, with bowler as the chosen role.
            R.id.tvCbBowler -> {
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbBowler).isChecked) {
                    (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbBowler) as CheckableLinearLayout).isChecked = false
                    return
                }
                (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).isChecked = true
                (requireView().findViewById(R.id.fmCbBowler) as CheckableLinearLayout).isChecked = true

                (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbBatsman) as CheckableLinearLayout).isChecked = false

                (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).isChecked = false
                (requireView().findViewById(R.id.fmCbAllRounder) as CheckableLinearLayout).isChecked = false
            }
            R.id.tvCbCaptain -> {
                // A captain box ticked because the loaded player already had isCaptain 1 cannot be
                // cleared; since isCaptain only changes on Done, only a captain ticked during this
                // session can be unticked.
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbCaptain).isChecked && teamPlayers != null && teamPlayers!!.isCaptain == 1) {
                    return
                }
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbCaptain).isChecked) {
                    (requireView().findViewById(R.id.tvCbCaptain) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbCaptain) as CheckableLinearLayout).isChecked = false
                    return
                }
                (requireView().findViewById(R.id.tvCbCaptain) as CheckableImageView).isChecked = true
                (requireView().findViewById(R.id.fmCbCaptain) as CheckableLinearLayout).isChecked = true
                return
            }
            // Keeper is independent of the batting and bowling roles and can sit alongside any of
            // them.
            R.id.tvCbKeeper -> {
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbKeeper).isChecked) {
                    (requireView().findViewById(R.id.tvCbKeeper) as CheckableImageView).isChecked = false
                    (requireView().findViewById(R.id.fmCbKeeper) as CheckableLinearLayout).isChecked = false
                    return
                }
                (requireView().findViewById(R.id.tvCbKeeper) as CheckableImageView).isChecked = true
                (requireView().findViewById(R.id.fmCbKeeper) as CheckableLinearLayout).isChecked = true
            }
        }
    }

    /**
     * Single click handler for the buttons, the close icon and the six role icons registered in
     * onViewCreated.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCancel, R.id.ivClose ->
                dialog!!.dismiss()

            // Builds the skills string in the fixed order BAT, BOWL, ALL, WK. Example: bowler and
            // keeper ticked gives "BOWL,WK"; nothing ticked gives an empty string.
            R.id.btnDone -> {

                var skills = ""
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbBatsman).isChecked)
                    skills = "BAT"
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbBowler).isChecked)
                    // The empty-string comparison only decides whether a comma separator is needed
                    // before appending.
                    skills = if (skills.equals("", true)) "BOWL" else "${skills},BOWL"
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbAllRounder).isChecked)
                    skills = if (skills.equals("", true)) "ALL" else "${skills},ALL"
                if (requireView().findViewById<CheckableImageView>(R.id.tvCbKeeper).isChecked)
                    skills = if (skills.equals("", true)) "WK" else "${skills},WK"

                // Admin and captain are not part of the skills string; they are written back to
                // the player as 1 or 0 flags.
                teamPlayers?.isAdmin = if (requireView().findViewById<CheckableImageView>(R.id.tvCbAdmin).isChecked) 1 else 0
                teamPlayers?.isCaptain = if (requireView().findViewById<CheckableImageView>(R.id.tvCbCaptain).isChecked) 1 else 0
                (activity as? TeamProfileActivity)?.onSkillUpdate(skills, teamPlayers!!.playerId, teamPlayers)
                // The update reaches the host only when it is a TeamProfileActivity; with any
                // other host only the in-place flag changes remain. Dismissing also runs
                // onDismiss.
                dialog!!.dismiss()

            }

            // Only the icons carry listeners; the matching frames are updated by toggleSkill but
            // are not clickable through this handler.
            R.id.tvCbAdmin, R.id.tvCbAllRounder, R.id.tvCbBatsman, R.id.tvCbBowler, R.id.tvCbCaptain, R.id.tvCbKeeper ->
                toggleSkill(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dialog without a title bar, using the app's dialog style.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // Looks for the listener on the target fragment, then the parent fragment, then the
        // activity, taking the first non-null one. A non-null candidate that does not implement
        // the interface throws, which is rethrown and stops creation; if all three are null the
        // listener stays null.
        onPlyerDetailClick = try {
            targetFragment as OnPlyerDetailClick?
                    ?: parentFragment as OnPlyerDetailClick? ?: activity as OnPlyerDetailClick?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    /**
     * The two-argument inflate attaches the layout to container when one is supplied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.raw_dialog_fragment_playerskill, container)

    }

    /**
     * Runs for every dismissal path: cancel, close, done, remove, verify and view profile all end
     * by dismissing, so the listener hears about each.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if(onPlyerDetailClick!=null)
            onPlyerDetailClick?.onDialogDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the fields from the keys written by newInstance.
        if (arguments != null) {
            teamPlayers = requireArguments().getParcelable("Selected Player")
            team = requireArguments().getParcelable("team_A")
            isVerified = requireArguments().getBoolean("extra_is_verified")
            isAdmin = requireArguments().getBoolean("extra_is_admin")
            pos = requireArguments().getInt("position")
        }

        (requireView().findViewById(R.id.btnCancel) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.btnDone) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbAdmin) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbCaptain) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.tvCbKeeper) as CheckableImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.ivClose) as AppCompatImageView).setOnClickListener(this)

        // Role ticks are substring tests on the stored skills string, so a value such as "BAT,WK"
        // ticks batsman and keeper; playerSkills must be non-null when a player is present.
        if (teamPlayers != null) {
            (requireView().findViewById(R.id.tvCbBatsman) as CheckableImageView).isChecked = teamPlayers?.playerSkills!!.contains("BAT")
            (requireView().findViewById(R.id.fmCbBatsman) as CheckableLinearLayout).isChecked = teamPlayers?.playerSkills!!.contains("BAT")

            (requireView().findViewById(R.id.tvCbBowler) as CheckableImageView).isChecked = teamPlayers?.playerSkills!!.contains("BOWL")
            (requireView().findViewById(R.id.fmCbBowler) as CheckableLinearLayout).isChecked = teamPlayers?.playerSkills!!.contains("BOWL")

            (requireView().findViewById(R.id.tvCbAllRounder) as CheckableImageView).isChecked = teamPlayers?.playerSkills!!.contains("ALL")
            (requireView().findViewById(R.id.fmCbAllRounder) as CheckableLinearLayout).isChecked = teamPlayers?.playerSkills!!.contains("ALL")

            (requireView().findViewById(R.id.tvCbKeeper) as CheckableImageView).isChecked = teamPlayers?.playerSkills!!.contains("WK")
            (requireView().findViewById(R.id.fmCbKeeper) as CheckableLinearLayout).isChecked = teamPlayers?.playerSkills!!.contains("WK")

            (requireView().findViewById(R.id.tvCbCaptain) as CheckableImageView).isChecked = teamPlayers!!.isCaptain == 1
            (requireView().findViewById(R.id.fmCbCaptain) as CheckableLinearLayout).isChecked = teamPlayers!!.isCaptain == 1

            (requireView().findViewById(R.id.tvCbAdmin) as CheckableImageView).isChecked = teamPlayers!!.isAdmin == 1
            (requireView().findViewById(R.id.fmCbAdmin) as CheckableLinearLayout).isChecked = teamPlayers!!.isAdmin == 1
        }
        (requireView().findViewById(R.id.tvPlayerName) as com.norvirex.android.view.TextView).text = teamPlayers?.name

        // From here on a player is required, since teamPlayers!! throws when none was passed. The
        // photo is only loaded when its path is non-empty; otherwise the layout's default image
        // stays.
        if (!Utils.isEmptyString(teamPlayers!!.profilePhoto))
            Utils.setImageFromUrl(context, teamPlayers?.profilePhoto, requireView().findViewById(R.id.imgPlayer), true, true, -1
                    , false, null, "m", "user_profile/")

        // Only admins see the remove action, though its click listener below is attached for
        // everyone.
        if (isAdmin) {
            (requireView().findViewById(R.id.tvRemove) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
            (requireView().findViewById(R.id.ivRemove) as AppCompatImageView).visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.tvRemove) as com.norvirex.android.view.TextView).visibility = View.GONE
            (requireView().findViewById(R.id.ivRemove) as AppCompatImageView).visibility = View.GONE
        }

        // An admin viewing an unverified player gets the verify option and an edit-profile label;
        // everyone else gets neither.
        if (!isVerified && isAdmin) {
            // In national-id mode the verify option is always hidden.
            if (Utils.isAddPlayerViaNationalId()) {
                (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).visibility = View.GONE
                (requireView().findViewById(R.id.ivVerify) as AppCompatImageView).visibility = View.GONE
            } else if (!"1".equals("0", true)) {
                // Otherwise it is shown only when the app config flag equals 1; a null config
                // compares as not equal and hides it.
                if(NorviRex.getApp().yourAppConfig?.isHavingVerifyPlayerFeatureEnabled == 1) {
                    (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                    (requireView().findViewById(R.id.ivVerify) as AppCompatImageView).visibility = View.VISIBLE
                }else {
                    (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).visibility = View.GONE
                    (requireView().findViewById(R.id.ivVerify) as AppCompatImageView).visibility = View.GONE
                }

            } else {
                (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                (requireView().findViewById(R.id.ivVerify) as AppCompatImageView).visibility = View.VISIBLE
            }
            (requireView().findViewById(R.id.tvViewProfile) as com.norvirex.android.view.TextView).text = getString(R.string.edit_profile)
            (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).setOnClickListener {
                // Hands the player to the listener for verification, then closes the dialog.
                if (onPlyerDetailClick!= null)
                    onPlyerDetailClick?.verifyClick(teamPlayers)
                dialog?.dismiss()
            }
        } else {
            (requireView().findViewById(R.id.tvVerify) as com.norvirex.android.view.TextView).visibility = View.GONE
            (requireView().findViewById(R.id.ivVerify) as AppCompatImageView).visibility = View.GONE
        }
        (requireView().findViewById(R.id.tvRemove) as com.norvirex.android.view.TextView).setOnClickListener {
            // Passes the player id and list position for deletion; the dialog closes even when
            // there is no player or listener.
            if (teamPlayers != null) {
                val playerId = teamPlayers!!.playerId
                if (onPlyerDetailClick!= null)
                    onPlyerDetailClick?.deletePlayer(playerId, pos)
            }
            dialog?.dismiss()
        }
        (requireView().findViewById(R.id.tvViewProfile) as com.norvirex.android.view.TextView).setOnClickListener {
            // Uses the same condition as the verify block, so the button's action matches the
            // label set above.
            if (!isVerified && isAdmin) {

                var intent: Intent? = null
                // The editor activity follows the national-id mode, mirroring the verify
                // visibility rule.
                if (Utils.isAddPlayerViaNationalId()) {

                    intent = Intent(activity, EditPlayerProfileViaNationalIdActivity::class.java)
                } else
                {

                    intent = Intent(activity, EditPlayerProfileActivity::class.java)
                }
                intent.putExtra("Selected Player", teamPlayers)
                intent.putExtra("team_name", team)
                // The editor is started through the activity with request code 22 so the result
                // goes to TeamProfileActivity; with any other host nothing is launched, but the
                // dialog still closes.
                if(activity is TeamProfileActivity) {
                    (activity as TeamProfileActivity).startActivityForResult(intent, 22)
                }
            } else {
                // Non-admins, and admins viewing a verified player, get the read-only profile,
                // looked up by player id with myProfile false.
                val intent = Intent(activity, PlayerProfileActivity::class.java)
                intent.putExtra("myProfile", false)
                intent.putExtra("playerId", teamPlayers!!.playerId)
                startActivity(intent)
            }
            // Closes the dialog after either branch, launched or not.
            dialog?.dismiss()
        }

    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing after the host has saved its state
     * does not throw; in that case the add may be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
