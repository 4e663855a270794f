/*
 * Offers two ways to add a player to a team. The first shares a text invitation that carries an
 * encrypted team ID and a timestamp. The second opens a barcode scanner activity and, when a
 * player is returned, passes that result on as the host activity's own result. The team is read
 * from the host activity's "team_name" intent extra when the view is created, and it is read again
 * before each scan.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AESUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.orhanobut.logger.Logger
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

class InvitePlayerFragment : Fragment() {

    var team: Team? = null
    var jsonObject: JSONObject? = null
    /**
     * This request code pairs the scanner launch with the check in onActivityResult.
     */
    private val playerRequestCode = 5

    private fun onInviteViaLinkClick(view: View) {

        // If encryption throws, the link is built with an empty segment here. If team is null, the
        // text that gets encrypted is "null", because Kotlin's toString on a null receiver returns
        // that string.
        var encryptString: String = ""
        try {
            encryptString = AESUtils.encrypt(team?.pk_teamID.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is epoch milliseconds. Passing the time zone to getInstance does not change this
        // value.
        val timeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time.time

        Logger.d("encypt str $encryptString")
        Logger.d("timeStamp str $timeStamp")
        // The team name and the assembled link fill the two placeholders of the invitation string
        // resource.
        val invitePlayerText = getString(R.string.invite_in_team_msg, team?.name, "https://invite.example/invite-team/$encryptString/$timeStamp")
        val shareDialog = ShareBottomSheetFragment.newInstance(null)
        val bundle = Bundle()
        bundle.putString("extra_share_type", "text/plain")
        bundle.putString("dialog_title", "Share via")
        bundle.putString("extra_share_text", invitePlayerText)
        bundle.putBoolean("extra_is_share", true)
        bundle.putString("extra_share_content_type", "Team Invitation")
        bundle.putString("extra_share_content_name", team?.name)
        // The share sheet reads its content type, title, text and analytics labels from these
        // argument keys.
        shareDialog.arguments = bundle
        shareDialog.show(activity!!.supportFragmentManager, shareDialog.tag)
    }

    private fun onScanCodeClick(view: View) {
        val intent = Intent(activity, BarcodeScannerActivityKt::class.java)
        intent.putExtra("barcodeScanType", "addPlayer")
        // The team is reloaded from the intent at this point so the scanner receives the latest
        // "team_name" extra. If the extra is absent, no team is passed.
        if (activity!!.intent != null && activity!!.intent.hasExtra("team_name")) {
            team = activity!!.intent.getParcelableExtra("team_name")
            intent.putExtra("team_name", team)
        }
        startActivityForResult(intent, playerRequestCode)
        // Custom transition animations are applied to the launch of the scanner screen.
        activity!!.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the scanner launched above is handled. Every other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode==playerRequestCode) {
            if (data != null && data.hasExtra("Selected Player") && data.extras!!.getParcelable<Player>("Selected Player") != null) {
                // The scanner's intent is reused as the host's result, marked with
                // from_search=true, and the host activity then finishes. This returns the selected
                // player to whatever screen started the host.
                data.putExtra("from_search",true)
                activity!!.setResult(Activity.RESULT_OK, data)
                activity!!.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This value can be null if the host was started without the extra. In that case the
        // invite text contains a null team name.
        team = activity?.intent?.getParcelableExtra("team_name")
        requireView().findViewById<Button>(R.id.btnInviteViaLink).setOnClickListener {
            onInviteViaLinkClick(it)
        }

        requireView().findViewById<Button>(R.id.btnScanCode).setOnClickListener {
            onScanCodeClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvTitle).text = Utils.getLocaleString(activity, R.string.invite_player_title)
        requireView().findViewById<TextView>(R.id.tvMsg).text = Utils.getLocaleString(activity, R.string.invite_player_via_link_desc)
        requireView().findViewById<Button>(R.id.btnInviteViaLink).text = Utils.getLocaleString(activity, R.string.btn_invite_player)

        requireView().findViewById<TextView>(R.id.tvTitleScanCode).text = Utils.getLocaleString(activity, R.string.scan_code_title)
        requireView().findViewById<TextView>(R.id.tvMsgScanCode).text = Utils.getLocaleString(activity, R.string.scan_code_desc)
        requireView().findViewById<Button>(R.id.btnScanCode).text = Utils.getLocaleString(activity, R.string.scan_a_code)

    }
}
