/*
 * Shows a QR code card for a player, team, tournament or cricket-star registration, choosing the
 * variant from the "barcodeScanType" intent extra, and lets the user save or share a snapshot of
 * that card. onCreate sets the orientation before super.onCreate, inflates the layout, fills the
 * card in populateScanData and then wires the buttons. Save and share both set isSave, hide the
 * action buttons and go through checkStoragePermissionAndSave. That method calls saveQrImage
 * either directly or after a permission dialog and the request-code-102 result. saveQrImage
 * snapshots lnrScanView through captureScanView, then writes a PNG or passes the bitmap to a share
 * sheet, and shows the buttons again.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.CricketStarPlayerInfoData
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_view_scan_tag.*
import net.glxn.qrgen.android.QRCode
import java.io.File
import java.io.FileOutputStream

class ViewQRActivityKt : BaseActivity() {
    /**
     * Chooses the branch in saveQrImage: true writes a PNG file, false opens the share sheet. The
     * click listeners set it before the permission flow starts, because the permission result
     * callback reads it later.
     */
    var isSave: Boolean = false
    /**
     * Stays "player" when the extra is absent; an extra that is present but null becomes "", which
     * matches no branch in populateScanData. Every comparison ignores case. The value is also
     * passed to the scanner and used in the share content type.
     */
    var qrType: String = "player"
    override fun onCreate(savedInstanceState: Bundle?) {
        // The requested orientation is set before super.onCreate and before the layout is
        // inflated.
        lockOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_scan_tag)
        // populateScanData writes to the layout's synthetic view properties, so it must run after
        // setContentView.
        populateScanData()
        setClickListeners()
    }

    fun setClickListeners() {
        ivFullScreenClose.setOnClickListener {
            finish()
        }
        btnScanATag.setOnClickListener {
            // pass type to scanner activity
            val intent = Intent(this@ViewQRActivityKt, BarcodeScannerActivityKt::class.java)
            // The scanner gets the same type string that chose this card, for example "team".
            intent.putExtra("barcodeScanType", qrType)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        ivShareScanTag.setOnClickListener {
            // share screenshot
            isSave = false
            // The buttons are hidden so the snapshot leaves them out. Every later outcome must
            // show them again: saveQrImage and its catch, a failed capture, a permission denial
            // and the dialog's cancel button all do this.
            setActionButtonsVisible(false)
            checkStoragePermissionAndSave()
            // A failure while logging only prints a stack trace, because the save or share has
            // already started above.
            try {
                FirebaseHelper.getInstance(this@ViewQRActivityKt).logEvent(
                    "qr_code_activity",
                    "type",
                    "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnShareQr.setOnClickListener {
            // close activity for cricket star type, else share
            if (qrType.equals("RR_CRICKET_STAR", true)) {
                setResult(RESULT_OK)
                finish()
            } else
                ivShareScanTag.callOnClick()
        }
        ivSaveScanTag.setOnClickListener {
            // save screenshot
            isSave = true
            setActionButtonsVisible(false)
            checkStoragePermissionAndSave()
            try {
                FirebaseHelper.getInstance(this@ViewQRActivityKt).logEvent(
                    "qr_code_activity",
                    "type",
                    "save"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Of the pull-down callbacks, only a completed pull does anything: it closes the screen.
        // Start, progress and cancel are ignored.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPullStart() {

            }

            override fun onPull(progress: Float) {

            }

            override fun onPullCancel() {

            }

            override fun onPullComplete() {
                finish()
            }
        })
    }

    /**
     * Draws lnrScanView into a new ARGB_8888 bitmap at its current size, which uses 4 bytes per
     * pixel: a 1080×1500 view needs 6,480,000 bytes. If the view has zero width or height,
     * createBitmap throws. The catch then shows the buttons again and returns null, and
     * saveQrImage relies on that.
     */
    fun captureScanView(): Bitmap? {
        return try {
            val bitmap =
                Bitmap.createBitmap(lnrScanView.width, lnrScanView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            lnrScanView.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setActionButtonsVisible(true)
            null
        }
    }


    /**
     * Fetches the cricket star player's registration details
     */
    fun fetchUserRegistrationDetails(cricketStarId: Int?) {
        // The progress dialog is hidden in both branches of the callback.
        val dialog: Dialog? = Utils.showProgress(this@ViewQRActivityKt, true)
        val apiCall = NorviRex.apiClient.getUserRegistrationDetails(
            Utils.udid(this@ViewQRActivityKt),
            NorviRex.getApp().accessToken,
            cricketStarId ?: 0
        )
        ApiCallManager.enqueue(
            "getUserRegistrationDetails", apiCall,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err == null) {
                        Utils.hideProgress(dialog)

                        // The string template turns the response object into JSON text; a null
                        // jsonObject becomes the text "null". Gson parses that to null, which is
                        // why every later access uses safe calls.
                        val json = response?.jsonObject

                        Logger.d("getUserRegistrationDetails $json")

                        val playerInfoData = Gson().fromJson(
                            "$json", CricketStarPlayerInfoData::class.java
                        )
                        // Only the title and subtitle are replaced; the HTML note and QR code set
                        // in populateScanData stay as they are.
                        tvScanTagTitle.text = playerInfoData?.name?.trim()
                        tvScanTagMobile.text = playerInfoData?.playingRole
                        // An empty or missing photo shows the placeholder. Otherwise the photo
                        // loads with the same arguments as the other cards, but from the
                        // "rr_cric_star/" folder.
                        if (Utils.isEmptyString(
                                playerInfoData?.photo
                            )
                        )
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                        else
                            Utils.setImageFromUrl(
                                this@ViewQRActivityKt,
                                playerInfoData?.photo,
                                imgPlayer,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "m",
                                "rr_cric_star/"
                            )
                    } else {
                        // On error the QR code built from the URL extra stays on screen; only the
                        // player details remain unfilled.
                        Utils.hideProgress(dialog)
                        Logger.d("err $err")
                        showBottomErrorBar(this@ViewQRActivityKt, err.message)
                    }
                }
            }
        )
    }

    fun populateScanData() {
        // Builds the subtitle from role, batting hand and bowling type, skipping empty parts.
        var scanTagMobileText = ""
        // Without the extra, the default "player" stays in effect.
        if (intent.hasExtra("barcodeScanType")) {
            qrType = intent.extras?.getString("barcodeScanType") ?: ""
        }

        if (qrType.equals("player", true)) {
            val user = NorviRex.getApp().currentUser

            tvScanTagTitle.text = user.name

            if (user.playerRole.isNotEmpty())
                scanTagMobileText = user.playerRole

            if (user.battingHand.isNotEmpty()) {
                // A comma is added only after existing text. Example: role "Batsman", hand
                // "Right-hand bat" and empty bowling type give "Batsman, Right-hand bat"; with an
                // empty role, the hand starts the string.
                scanTagMobileText = if (scanTagMobileText.isNotEmpty()) "$scanTagMobileText, ${user.battingHand}"
                else user.battingHand
            }
            if (user.bowlingType.isNotEmpty()) {
                scanTagMobileText = if (scanTagMobileText.isNotEmpty()) "$scanTagMobileText, ${user.bowlingType}"
                else user.bowlingType
            }
            tvScanTagMobile.text = scanTagMobileText

            // set user profile image
            if (Utils.isEmptyString(user.profilePhoto))
                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
            else
                Utils.setImageFromUrl(
                    this@ViewQRActivityKt,
                    user.profilePhoto,
                    imgPlayer,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )

            // The QR code encodes the URL built from type, user id and name. Width and height both
            // use 350, so the code is square. ivQrCode is set only when a bitmap comes back;
            // otherwise it keeps its layout default.
            val bitmap = QRCode.from(Utils.getQrCodeUrl(qrType, user.userId, user.name))
                .withSize(
                    Utils.convertDp2Pixels(this, 350),
                    Utils.convertDp2Pixels(this, 350)
                )
                .bitmap()
            if (bitmap != null)
                ivQrCode.setImageBitmap(bitmap)
        } else if (qrType.equals("team", true)) {
            // set message and title
            tvScanTagMessage.text = getString(R.string.view_team_scan_msg)
            tvScanTagNote.text = getString(R.string.scan_team_code_note)

            // The team is read from the "Selected Team" extra. If it is missing, the card shows
            // only the team message and note texts.
            val team: Team? = intent.extras?.get("Selected Team") as Team?

            if (team != null) {
                tvScanTagTitle.text = team.name
                tvScanTagMobile.text = team.cityName

                if (Utils.isEmptyString(team.teamLogoUrl))
                    imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                else
                    Utils.setImageFromUrl(
                        this@ViewQRActivityKt,
                        team.teamLogoUrl,
                        imgPlayer,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "team_logo/"
                    )

                // Same QR construction as the player card, keyed by the team's pk_teamID.
                val bitmap = QRCode.from(Utils.getQrCodeUrl(qrType, team.pk_teamID, team.name))
                    .withSize(
                        Utils.convertDp2Pixels(this, 350),
                        Utils.convertDp2Pixels(this, 350)
                    )
                    .bitmap()
                if (bitmap != null)
                    ivQrCode.setImageBitmap(bitmap)
            }

        } else if (qrType.equals("tournament", true)) {

            // set message and title
            tvScanTagMessage.text = getString(R.string.view_tournament_scan_msg)
            tvScanTagNote.text = getString(R.string.scan_tournament_code_note)

            var imageUrl: String? = null
            var tournamentName: String? = null
            var tournamentID: Int? = null
            var userCity: String? = null

            // The tournament comes from the "extra_tournament_data" extra; without it only the
            // message and note are shown.
            val tournamentModel: TournamentModel? = intent.extras?.get("extra_tournament_data") as TournamentModel?

            if (tournamentModel != null) {
                tournamentID = tournamentModel.tournamentId
                tournamentName = tournamentModel.name
                userCity = tournamentModel.cityName
                imageUrl = tournamentModel.logo
                tvScanTagTitle.text = tournamentName
                tvScanTagMobile.text = userCity

                if (Utils.isEmptyString(imageUrl))
                    imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                else
                    Utils.setImageFromUrl(
                        this@ViewQRActivityKt,
                        imageUrl,
                        imgPlayer,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "tournament_logo/"
                    )

                // The QR code is built from tournament id and name in the same way as the other
                // cards.
                val bitmap = QRCode.from(
                    Utils.getQrCodeUrl(
                        qrType,
                        tournamentID,
                        tournamentName
                    )
                )
                    .withSize(
                        Utils.convertDp2Pixels(this, 350),
                        Utils.convertDp2Pixels(this, 350)
                    )
                    .bitmap()
                if (bitmap != null)
                    ivQrCode.setImageBitmap(bitmap)
            }
        } else if (qrType.equals("RR_CRICKET_STAR", true)) {

            // set bg color
            btnShareQr.setBackgroundResource(R.drawable.ripple_btn_pink)
            btnShareQr.text = getString(R.string.awesome_take_me_home)

            var barcodeScanURL: String? = null
            val cricketStarPlayerInfo1: Int?
            tvScanTagMessage.text = Html.fromHtml(intent.extras?.getString("barcodeNote"))

            // The QR code here encodes a URL handed in directly, instead of one built by
            // Utils.getQrCodeUrl.
            barcodeScanURL = intent.extras?.getString("barcodeScanURL")
            // Bundle.getInt returns 0 when the key is absent; the value is null only when the
            // intent has no extras at all, and fetchUserRegistrationDetails also sends null as 0.
            cricketStarPlayerInfo1 = intent.extras?.getInt("cricket_star_user_id")

            // A QR code is drawn only for a non-empty URL, but the registration fetch below runs
            // either way.
            if (!barcodeScanURL.isNullOrEmpty()) {
                val bitmap = QRCode.from(barcodeScanURL)
                    .withSize(
                        Utils.convertDp2Pixels(this, 350),
                        Utils.convertDp2Pixels(this, 350)
                    )
                    .bitmap()
                if (bitmap != null)
                    ivQrCode.setImageBitmap(bitmap)
            }

            fetchUserRegistrationDetails(cricketStarPlayerInfo1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102 is handled. The grant is re-checked with checkSelfPermission
        // instead of reading grantResults. If granted, the pending save or share goes on with the
        // isSave chosen earlier; if not, the buttons come back and an error bar is shown.
        when (requestCode) {
            102 -> if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                saveQrImage()
            } else {
                setActionButtonsVisible(true)
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    fun lockOrientation() {
        try {
            // On API 26 exactly the orientation is left unspecified; on every other level it is
            // locked to portrait. Any exception here only prints a stack trace.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setActionButtonsVisible(isShow: Boolean) {
        // Shows or hides all four action controls together, using GONE. btnShareQr is not toggled
        // here.
        ivFullScreenClose.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareScanTag.visibility = if (isShow) View.VISIBLE else View.GONE
        ivSaveScanTag.visibility = if (isShow) View.VISIBLE else View.GONE
        btnScanATag.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun saveQrImage() {
        try {
            if (isSave) {
                var path = packageName + File.separator + "qr-code"
                var myDirectory: File? = null

                // On API 30 and above the folder is inside the app-specific Pictures directory;
                // below that it is under the external storage root. Both use the path
                // <packageName>/qr-code, and mkdirs leaves an existing folder as it is.
                myDirectory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    File("" + getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + path + File.separator)
                else
                    File("" + Environment.getExternalStorageDirectory() + File.separator + path + File.separator)
                myDirectory.mkdirs()

                // Example: title "Mumbai Indians" gives
                // "qr-code-mumbai-indians-1700000000000.png". The millisecond suffix keeps names
                // distinct, so the delete below only matters for a same-millisecond repeat.
                var fname = tvScanTagTitle.text.toString().replace(" ", "-").toLowerCase()
                fname = "qr-code-$fname-${System.currentTimeMillis()}.png"
                val file = File(myDirectory, fname)
                if (file.exists()) {
                    file.delete()
                }
                // A null capture returns before any file is written; captureScanView has already
                // restored the buttons in that case.
                val bitmap = captureScanView() ?: return
                // PNG is lossless, so the quality value 60 has no effect. The use block closes the
                // stream. If the write fails, the partial file is removed and the exception is
                // rethrown to the outer catch, which shows the buttons again and reports a generic
                // error.
                try {
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
                    }
                } catch (e: Exception) {
                    file.delete()
                    throw e
                }
                // The file is made readable by everyone and passed to Utils.scanMountedMedia
                // before the success bar is shown.
                file.setReadable(true, false)
                Utils.scanMountedMedia(this, file)
                showBottomSuccessBar(
                    this,
                    "",
                    getString(R.string.qr_code_saved_successfully)
                )
            } else {
                // share
                val f = ShareBottomSheetFragment.newInstance(this.captureScanView())
                val b = Bundle()
                b.putString("extra_share_type", "image/*")
                b.putString("dialog_title", "Share via")
                if (qrType.equals("player", true))
                    b.putString("extra_share_text", getString(R.string.share_player_scan_msg))
                else if (qrType.equals("team", true))
                    b.putString("extra_share_text", getString(R.string.share_team_scan_msg))
                else if (qrType.equals("tournament", true))
                    b.putString("extra_share_text", getString(R.string.share_tournament_scan_msg))
                b.putBoolean("extra_is_share", true)
                b.putString("extra_share_content_type", "QR_SHARE_$qrType")
                b.putString("extra_share_content_name", "")
                f.arguments = b
                f.show(supportFragmentManager, f.tag)
            }
            // Runs after both branches succeed. The early return on a failed capture skips this
            // line, and captureScanView has already shown the buttons in that case.
            setActionButtonsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setActionButtonsVisible(true)
            showBottomErrorBar(this, getString(R.string.something_wrong))
        }
    }

    fun checkStoragePermissionAndSave() {
        // The runtime permission is asked for only on API 23 to 29. Below 23 it needs no runtime
        // request, and on 30 and above the file goes to the app-specific folder. The share path
        // goes through the same check even though it writes no file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveQrImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                saveQrImage()
            } else {

                // Dialog buttons: btnAction requests the permission with code 102, which
                // onRequestPermissionsResult answers. btnCancel shows the buttons again without
                // saving. Any other view id does nothing.
                val positiveListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setActionButtonsVisible(true)
                        }
                    }
                }

                Utils.showNewPermission(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    positiveListener,
                    false
                )
            }
        }
    }
}
