/*
 * Builds a team invite link, shows it in the tvLink view, and offers three ways to pass it on: a
 * WhatsApp share, a share bottom sheet, or a copy to the clipboard. onCreate sets the layout, then
 * setupInviteLink fills tvLink, then setupClickListeners wires the buttons. The share and copy
 * handlers read the link back from tvLink instead of rebuilding it, so that view is the shared
 * state and must be filled before any click. The team comes from the "team_name" intent extra and
 * supplies the id in the link and the name in the messages.
 */
package com.norvirex.norvirex.team

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.util.AESUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Team
import java.util.Calendar
import java.util.TimeZone

class AddPlayerViaLinkActivityKt : MultiLingualBaseActivity() {
    /**
     * Set only in setupInviteLink from the intent extra; if it stays null, the share messages and
     * the content name carry a null team name.
     */
    var team: Team? = null
    fun setupInviteLink() {
        team = intent.getParcelableExtra("team_name")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_via_team_link)

        // If encryption throws, the id segment becomes empty and the link gets two slashes in a
        // row before the time.
        val teamID = try {
            AESUtils.encrypt(team?.pk_teamID.toString())
        } catch (e:Exception) {
            e.printStackTrace()
            ""
        }

        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        val currentLocalTime = cal.time

        // Epoch milliseconds, which are the same whatever time zone the Calendar was given, so the
        // GMT zone does not change the link.
        val time = currentLocalTime.time
        val link = "https://sportsapp.example/invite-team/$teamID/$time"
        findViewById<TextView>(R.id.tvLink).text = link
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_player_via_link)

        // Must run after setContentView because it looks up tvLink, and before any click handler
        // reads that text.
        setupInviteLink()
        setupClickListeners()
    }

    fun setupClickListeners() {
        findViewById<LinearLayout>(R.id.lnrShareWhatsApp).setOnClickListener {
            shareViaWhatsApp(it)
        }

        findViewById<Button>(R.id.btnMoreOption).setOnClickListener {
            openMoreShareOptions(it)
        }

        findViewById<AppCompatImageView>(R.id.imgCopy).setOnClickListener {
            copyLinkToClipboard(it)
        }
    }

    private fun shareViaWhatsApp(view: View) {
        // The message is the invite_in_team_msg string with the team name and the link as it is
        // currently shown.
        val invitationMessage = getString(R.string.invite_in_team_msg,team?.name, findViewById<TextView>(R.id.tvLink).text)
        Utils.startShareOnWhatsApp(this, null, invitationMessage)
    }

    private fun openMoreShareOptions(view: View) {
        val invitationMessage = getString(R.string.invite_in_team_msg,team?.name, findViewById<TextView>(R.id.tvLink).text)
        val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
        val arguments = Bundle()
        arguments.putString("extra_share_type", "text/plain")
        arguments.putString("dialog_title", "Share via")
        arguments.putString("extra_share_text", invitationMessage)
        arguments.putBoolean("extra_is_share", true)
        arguments.putString("extra_share_content_type", "Team Invitation")
        arguments.putString("extra_share_content_name", team?.name)
        // Assigning a new bundle here replaces any arguments that newInstance set.
        shareBottomSheetFragment.arguments = arguments
        shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
    }

    private fun copyLinkToClipboard(view: View) {
        try {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied", findViewById<TextView>(R.id.tvLink).text.toString())
            clipboard.setPrimaryClip(clip)

            // Shown only after setPrimaryClip returns; any exception skips it, so a failed copy
            // gives the user no message.
            showBottomSuccessBar("", "Copied")
        } catch (e: Exception) {
            // clipboard failures are ignored
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        // The language item from the shared menu is hidden, so the language picker is not offered
        // from this screen's menu.
        menu.findItem(R.id.action_multilang).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_multilang -> {
                Utils.openMultiLanguagePopup(this)
            }
        }

        // Reached after the home branch too, so the default handling still runs once onBackPressed
        // has been called.
        return super.onOptionsItemSelected(item)
    }
}
