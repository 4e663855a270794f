package com.norvirex.norvirex.team

import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.PullDownLayout
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.ExpenseModel
import com.google.zxing.EncodeHintType

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import net.glxn.qrgen.android.QRCode

class ViewCricPayUpiQRActivityKt : BaseActivity() {

    /**
     * Read from the "expenseData" extra. It stays null when that extra is missing, and the text
     * views and URI parameters are then built from null values.
     */
    private var expense: ExpenseModel? = null
    /**
     * Computed once in bindExpenseData. setControlsVisible reads it, so showing the controls again
     * never brings back the share button for a user who may not share.
     */
    private var isShareAllowed = false
    /**
     * Set by shareQr or downloadQr before the permission check and read later by saveQrToStorage.
     * It carries the chosen action across the permission dialog and the asynchronous
     * onRequestPermissionsResult callback.
     */
    var isSave = false

    /**
     * The orientation is requested before super.onCreate and before the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cric_pay_upi_qr)
        bindExpenseData()
        setupListeners()
    }

    private fun setupListeners() {
        findViewById<SquaredImageView>(R.id.ivFullScreenClose).setOnClickListener { view -> closeScreen(view) }
        findViewById<Button>(R.id.btnShareQr).setOnClickListener { view -> shareQr(view) }
        findViewById<Button>(R.id.btnDownload).setOnClickListener { view -> downloadQr(view) }
        findViewById<TextView>(R.id.tvCopy).setOnClickListener { view -> copyUpiId(view) }
        // The pull start, progress and cancel callbacks do nothing. Only a completed pull-down
        // closes the screen.
        findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
            override fun onPullStart() {
                //no action
            }

            override fun onPull(progress: Float) {
                //no action
            }

            override fun onPullCancel() {
                //no action
            }

            override fun onPullComplete() {
                finish()
            }
        })
    }

    private fun buildUpiUri(): Uri {

        return Uri.Builder().scheme("upi").authority("pay")

            .appendQueryParameter("pa", expense?.payerUpiId)
            .appendQueryParameter("pn", expense?.paidByUsers)

            .appendQueryParameter("tn", expense?.expenseTitle)
            .appendQueryParameter("am", expense?.amountPayable.toString())

            .build()
    }

    /**
     * Fills the name and UPI text views, renders the QR code into ivQrCode and sets the share
     * button's visibility. It must run after setContentView because it looks up views.
     */
    private fun bindExpenseData() {

        if (intent.hasExtra("expenseData")) {
            expense = intent.extras!!["expenseData"] as ExpenseModel?
        }

        findViewById<TextView>(R.id.tvName).text =expense?.paidByUsers

        findViewById<TextView>(R.id.tvUPI).text =expense?.payerUpiId




        // Encodes the full URI string into a square of 350 dp on each side, converted to pixels
        // for this screen.
        val baseQrCode = QRCode.from(buildUpiUri().toString()).withSize(
            Utils.convertDp2Pixels(this@ViewCricPayUpiQRActivityKt, 350),
            Utils.convertDp2Pixels(this@ViewCricPayUpiQRActivityKt, 350)
        )
        // MARGIN 0 asks ZXing for no quiet-zone border around the code. When the bitmap is null,
        // ivQrCode keeps whatever image the layout gives it.
        val qrCodeBitmap = baseQrCode.withHint(EncodeHintType.MARGIN, 0).bitmap()
        if (qrCodeBitmap != null) {
            findViewById<SquaredImageView>(R.id.ivQrCode).setImageBitmap(qrCodeBitmap)
        }
        // True only when the current user's id equals the expense's paidByUsersIds. A missing
        // expense gives false.
        val isCurrentUserPaying = expense?.let { expenseSync ->
            val userId = NorviRex.getApp().currentUser?.userId!!
            userId == expenseSync.paidByUsersIds
        } ?: false
        val settleUp = expense?.isSettleUp

        // Sharing needs both conditions. For example, isSettleUp 1 or null hides the button even
        // for the paying user.
        isShareAllowed = isCurrentUserPaying && (settleUp != null && settleUp==0)
        findViewById<Button>(R.id.btnShareQr).visibility =
            if (isShareAllowed) View.VISIBLE else View.GONE
    }

    /**
     * Copies the text currently shown in tvUPI, not the model field, and shows a "Copied" bar when
     * it succeeds.
     */
    private fun copyUpiId(view: View) {
        try {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

            // Copies the UPI id shown in tvUPI.
            val clip = ClipData.newPlainText("Copied", findViewById<TextView>(R.id.tvUPI).text.toString())

            clipboard.setPrimaryClip(clip)
            showBottomSuccessBar(this@ViewCricPayUpiQRActivityKt, "", "Copied")
        } catch (e: Exception) {

        }
    }

    /**
     * Selects share mode and hides the controls before the image is captured.
     */
    private fun shareQr(view: View) {
        isSave = false
        setControlsVisible(false)
        checkStoragePermission()
    }

    /**
     * Toggles the close, share, download and copy controls together. The share button also depends
     * on isShareAllowed.
     */
    private fun setControlsVisible(isShow: Boolean) {
        findViewById<SquaredImageView>(R.id.ivFullScreenClose).visibility =
            if (isShow) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnShareQr).visibility =
            if (isShow && isShareAllowed) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnDownload).visibility =
            if (isShow) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvCopy).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Selects save mode and then goes through the same pipeline as shareQr.
     */
    private fun downloadQr(view: View) {
        isSave = true
        setControlsVisible(false)
        checkStoragePermission()
    }

    /**
     * On API 30 and above the folder is <app external Pictures dir>/<packageName>/qr-code. Below
     * that it is under the shared external storage root. Only that older path needs the write
     * permission that checkStoragePermission requests.
     */
    private fun saveQrToStorage() {
        try {
            if (isSave) {
                val appDirectoryName = packageName + File.separator + "qr-code"
                val folder: File
                folder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + appDirectoryName + File.separator)
                } else {
                    File(Environment.getExternalStorageDirectory().toString() + File.separator + appDirectoryName + File.separator)
                }

                folder.mkdirs()

                // Derived from the tvName text: spaces become hyphens and the result is
                // lowercased, so "Team A" becomes team-a.
                val imageName = findViewById<TextView>(R.id.tvName).text.toString().replace(" ", "-").lowercase(Locale.getDefault())

                // The timestamp keeps names unique. For example, the name "Team A" gives
                // qr-code-team-a-1700000000000.png.
                val fileName = "qr-code-$imageName-${System.currentTimeMillis()}.png"
                val imageFile = File(folder, fileName)
                if (imageFile.exists()) {
                    imageFile.delete()
                }
                // A null capture returns early without a message. captureQrBitmap has already made
                // the controls visible again.
                val bmp = captureQrBitmap() ?: return
                // A failed write deletes the partial file and rethrows, so the outer catch shows
                // the error bar.
                try {
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 60.
                    FileOutputStream(imageFile).use { fileOutputStream ->
                        bmp.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream)
                    }
                } catch (e: Exception) {
                    imageFile.delete()
                    throw e
                }
                // Makes the file readable by all users and passes it to Utils.scanMountedMedia
                // before confirming the save.
                imageFile.setReadable(true, false)
                Utils.scanMountedMedia(this, imageFile)
                showBottomSuccessBar(this, "", getString(R.string.qr_code_saved_successfully))
            } else {
                // Share mode hands the captured bitmap to the bottom sheet, which may receive
                // null. The bundle keys configure it as an image share of type CRIC_PAY_QR.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureQrBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "CRIC_PAY_QR")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
            }
            // Runs after either branch, so the controls come back once the save or the
            // bottom-sheet display finishes.
            setControlsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setControlsVisible(true)
            showBottomErrorBar(this, getString(R.string.something_wrong))
        }
    }

    /**
     * Stacks the logo, a snapshot of lnrScanView and an 80 px text strip on a white canvas. For
     * example, with a 1000x1200 view and a 150 px logo, the canvas is 1000x1430. The logo sits at
     * y 10, the view at y 170 and the strip at y 1380, so the text baseline falls at y 1410.
     */
    private fun captureQrBitmap(): Bitmap? {

        try{

            // Uses the view's current laid-out size. A zero width or height makes createBitmap
            // throw, which the catch below turns into null.
            val bitmap: Bitmap = Bitmap.createBitmap(
                findViewById<LinearLayout>(R.id.lnrScanView).width,
                findViewById<LinearLayout>(R.id.lnrScanView).height,
                Bitmap.Config.ARGB_8888
            )

            val recipeCanvas = Canvas(bitmap)
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // Draws the view as it appears at this moment, which is why callers hide the controls
            // first.
            findViewById<LinearLayout>(R.id.lnrScanView).draw(recipeCanvas)

            val bottomBitmap: Bitmap = Bitmap.createBitmap(
                recipeCanvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )

            val bottomTextCanvas = Canvas(bottomBitmap)


            val typeface = Typeface.createFromAsset(
                assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val paint = Paint()
            paint.color = ContextCompat.getColor(this@ViewCricPayUpiQRActivityKt, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeface
            paint.textSize = 40F
            // Centres the text horizontally, with its baseline 30 px from the top of the strip.
            bottomTextCanvas.drawText(
                getString(R.string.website_link),
                (bottomTextCanvas.width / 2).toFloat(),
                30F,
                paint
            )

            val qrCodeBitmap: Bitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + logo.height + bottomBitmap.height,
                Bitmap.Config.ARGB_8888
            )

            val qrCodeCanvas = Canvas(qrCodeBitmap)
            // Fills the canvas white first, so transparent areas of the logo and the snapshot come
            // out white.
            qrCodeCanvas.drawColor(ContextCompat.getColor(this@ViewCricPayUpiQRActivityKt, R.color.white))
            qrCodeCanvas.drawBitmap(
                logo,
                (bitmap.width / 2 - logo.width / 2).toFloat(),
                10f,
                null
            )

            qrCodeCanvas.drawBitmap(
                bitmap,
                0f,
                (logo.height + 20).toFloat(),
                null
            )

            qrCodeCanvas.drawBitmap(
                bottomBitmap,
                0f,
                (logo.height + bitmap.height + 30).toFloat(),
                null
            )

            return qrCodeBitmap


        }catch (e: Exception){
            e.printStackTrace()
            setControlsVisible(true)
            return null
        }

    }

    /**
     * Below API 23 there are no runtime permissions, and from API 30 the file goes to the
     * app-specific directory, so both cases save at once. In between, the code checks for the
     * write permission and shows the custom dialog when it has not been granted.
     */
    private fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveQrToStorage()
        } else if (ContextCompat.checkSelfPermission(
                this@ViewCricPayUpiQRActivityKt,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveQrToStorage()
        } else {
            // The dialog's buttons are routed to onPermissionDialogAction by view id.
            val onClickListener = View.OnClickListener { view ->
                onPermissionDialogAction(view)
            }
            Utils.showNewPermission(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                onClickListener,
                false
            )
        }
    }

    /**
     * btnAction starts the system permission request with code 102, which is answered in
     * onRequestPermissionsResult. btnCancel only makes the controls visible again. Any other id is
     * ignored.
     */
    private fun onPermissionDialogAction(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                setControlsVisible(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the actual permission state again instead of reading grantResults. A denial makes
        // the controls visible again and shows an error.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                saveQrToStorage()
            } else {
                setControlsVisible(true)
                showBottomErrorBar(this@ViewCricPayUpiQRActivityKt, getString(R.string.permission_not_granted))
            }
        }
    }

    private fun closeScreen(view: View) {
        finish()
    }

    /**
     * Exactly API 26 (O) gets an unspecified orientation, and every other version is held in
     * portrait. Any exception is printed and ignored.
     */
    private fun lockOrientation() {

        try {
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
