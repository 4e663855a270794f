/*
 * Runs a full-screen camera preview, decodes QR codes from preview frames with ZXing, and turns a
 * recognised player or team link into a returned result or a profile screen. The camera is started
 * from surfaceCreated, the permission result or onResume, and released on pause and on surface
 * teardown. Frames pass through onPreviewFrame to onCodeScanned, which checks the link against the
 * scan type and hands off to a network lookup. The handled flag stops decoding from the first
 * successful read until a rejection, a lookup error or a tap on the preview clears it.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.norvirex.andhra.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.orhanobut.logger.Logger
import java.util.EnumMap

/**
 * Camera QR scanner. Codes are the app's profile links (Utils.getQrCodeUrl: <base><type>/<id>/<slug>).
 * barcodeScanType:
 *  - "addPlayer": a player code is looked up and returned as "Selected Player" (RESULT_OK).
 *  - "addTeam": a team code is looked up and returned as "Selected Team" (RESULT_OK).
 *  - "globalScan" (and anything else): opens the scanned player's or team's profile.
 */
class BarcodeScannerActivityKt : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Open camera, or null while paused, before permission or after release; startCamera checks it
     * so the camera is not opened twice.
     */
    private var camera: Camera? = null
    private var scanType: String = "globalScan"
    /**
     * True from a successful decode until the code is rejected, a lookup fails, or the preview is
     * tapped after a profile opens; while true, every frame is ignored.
     */
    private var handled = false
    /**
     * Set for the span of one decode so frames arriving meanwhile are dropped rather than decoded
     * in parallel.
     */
    private var decoding = false
    /**
     * Holds only the most recent rejected text, so alternating between two bad codes A and B shows
     * the error bar each time.
     */
    private var rejectedCode: String? = null
    private var dialog: Dialog? = null
    private val cameraPermissionCode = 101
    /**
     * Restricting the reader to QR_CODE keeps the other formats' decoders from running on every
     * frame.
     */
    private val reader = MultiFormatReader().apply {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(BarcodeFormat.QR_CODE)
        setHints(hints)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        scanType = intent.getStringExtra("barcodeScanType") ?: "globalScan"
        findViewById<SurfaceView>(R.id.surfaceView).holder.addCallback(this)
        findViewById<android.view.View>(R.id.ivClose).setOnClickListener { finish() }
    }

    /**
     * Without permission, the result arrives in onRequestPermissionsResult, which starts the
     * camera on this same surface holder.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera(holder)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), cameraPermissionCode)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionCode) {
            // An empty results array, as when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera(findViewById<SurfaceView>(R.id.surfaceView).holder)
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.scanner_camera_permission))
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun startCamera(holder: SurfaceHolder) {
        // Both onResume and surfaceCreated may call this when the activity comes back to the
        // foreground, so an already open camera is left as it is.
        if (camera != null) return
        try {
            camera = Camera.open()
            // Rotates the on-screen preview 90 degrees for portrait; the frame bytes passed to
            // onPreviewFrame are not rotated by this.
            camera?.setDisplayOrientation(90)
            val params = camera?.parameters
            // Continuous focus is set only when the device lists it, because setting an
            // unsupported mode makes setParameters throw.
            if (params != null && params.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                camera?.parameters = params
            }
            camera?.setPreviewDisplay(holder)
            camera?.setPreviewCallback(this)
            camera?.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.scanner_camera_error))
        }
    }

    @Suppress("DEPRECATION")
    private fun stopCamera() {
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    @Suppress("DEPRECATION")
    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        if (data == null || cam == null || handled || decoding) return
        decoding = true
        try {
            val size = cam.parameters.previewSize
            // Uses the whole frame as the crop; with the default NV21 preview format, the first
            // width*height bytes are the luminance plane, which is what this source reads.
            val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
            // decodeWithState throws when the frame holds no QR code, which lands in the catch
            // below; reaching the next line means a code was read.
            val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            handled = true
            // handled is set before posting, so frames already arriving are dropped before
            // onCodeScanned runs.
            runOnUiThread { onCodeScanned(result.text) }
        } catch (e: Exception) {
            // No code in this frame.
        } finally {
            // Clears the reader's per-decode state after both success and failure, so the next
            // frame starts fresh.
            reader.reset()
            decoding = false
        }
    }

    /** Splits a scanned link into (type, id); null when it is not one of the app's codes. */
    private fun parseCode(text: String): Pair<String, Int>? {
        val segments = try { Uri.parse(text).pathSegments } catch (e: Exception) { null } ?: return null
        // Checks each adjacent pair for a player or team segment followed by an integer, so extra
        // leading segments are tolerated. For example, /x/Player/42/some-name gives segments [x,
        // Player, 42, some-name], and at i=1 the method returns (player, 42). With fewer than two
        // segments the range is empty and the method returns null.
        for (i in 0 until segments.size - 1) {
            val id = segments[i + 1].toIntOrNull()
            if (id != null && (segments[i].equals("player", true) || segments[i].equals("team", true))) {
                return Pair(segments[i].lowercase(), id)
            }
        }
        return null
    }

    private fun onCodeScanned(text: String) {
        Logger.d("scanned $text")
        val code = parseCode(text)
        // Only the add modes restrict the type; null lets globalScan accept both players and
        // teams. For example, in addTeam a player link gives code.first player, which is not team,
        // so it is rejected.
        val expected = when (scanType) {
            "addPlayer" -> "player"
            "addTeam" -> "team"
            else -> null
        }
        if (code == null || (expected != null && code.first != expected)) {
            // A code already rejected is passed over quietly, so scanning goes on for another code
            // without the error bar being shown again on every frame.
            if (text != rejectedCode) CommonUtilsKt.showBottomErrorBar(this, getString(R.string.scanner_invalid_code))
            rejectedCode = text
            handled = false
            return
        }
        // In addPlayer only player codes reach this line and in addTeam only team codes; other
        // modes can take either.
        if (code.first == "player") lookUpPlayer(code.second) else lookUpTeam(code.second)
    }

    private fun lookUpPlayer(playerId: Int) {
        // Since addTeam rejects player codes earlier, any scan type other than addPlayer that gets
        // here is a profile-opening mode.
        if (scanType != "addPlayer") {
            Utils.openMiniProfile(this, playerId, null, null)
            // Scanning resumes once the profile sheet is closed and the preview is tapped.
            findViewById<SurfaceView>(R.id.surfaceView).setOnClickListener { handled = false }
            return
        }
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getPlayerProfileMini",
            NorviRex.apiClient.getPlayerProfileMini(Utils.udid(this), NorviRex.getApp().accessToken, playerId, null),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(this@BarcodeScannerActivityKt, err.message)
                        handled = false
                        return
                    }
                    val player = Gson().fromJson((response!!.data as JsonObject).toString(), Player::class.java)
                    // When the response carries no positive id, the scanned id is filled in so the
                    // caller still gets a usable player id.
                    if (player.pkPlayerId <= 0) player.pkPlayerId = playerId
                    val data = Intent()
                    data.putExtra("Selected Player", player)
                    // A team the caller passed in under team_name is handed back with the picked
                    // player.
                    if (intent.hasExtra("team_name")) data.putExtra("team_name", intent.getParcelableExtra<Team>("team_name"))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            })
    }

    private fun lookUpTeam(teamId: Int) {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getTeamProfileMini",
            NorviRex.apiClient.getTeamProfileMini(Utils.udid(this), NorviRex.getApp().accessToken, teamId, null),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(this@BarcodeScannerActivityKt, err.message)
                        handled = false
                        return
                    }
                    val team = Gson().fromJson((response!!.data as JsonObject).toString(), Team::class.java)
                    if (scanType == "addTeam") {
                        val data = Intent()
                        data.putExtra("Selected Team", team)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    } else {
                        val profile = Intent(this@BarcodeScannerActivityKt, TeamProfileActivity::class.java)
                        profile.putExtra("team_name", team)
                        startActivity(profile)
                        Utils.activityChangeAnimationSlide(this@BarcodeScannerActivityKt, true)
                        finish()
                    }
                }
            })
    }

    override fun onPause() {
        stopCamera()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val holder = findViewById<SurfaceView>(R.id.surfaceView).holder
        // This restarts the camera when the surface is still alive on resume, where surfaceCreated
        // does not fire again; when the surface is not valid, surfaceCreated starts the camera
        // later.
        if (holder.surface != null && holder.surface.isValid &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startCamera(holder)
    }
}
