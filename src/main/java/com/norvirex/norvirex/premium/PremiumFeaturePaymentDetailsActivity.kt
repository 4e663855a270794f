/*
 * Shows payment details for a premium feature: bank transfer rows fetched from the API into a
 * list, plus a QR image loaded from a URL. The rows are kept in bankDetails, which both the list
 * adapter and the copy and share text read. Each save or share button sets three fields first:
 * shareView (what to capture), shareText and isSave. It then hides the action buttons and calls
 * checkPermissionAndSave. That call reaches saveOrShareQrCode either directly or after the storage
 * permission prompt, and saveOrShareQrCode draws shareView into a bitmap, then either writes a PNG
 * or opens a share sheet.
 */
package com.norvirex.norvirex.premium

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.android.synthetic.main.activity_payment_details.*

class PremiumFeaturePaymentDetailsActivity : BaseActivity() {

    // View captured by createShareBitmap; lateinit, so every path into saveOrShareQrCode must
    // assign it first, as each click handler does.
    internal lateinit var shareView: View
    private var shareText: String? = null
    // Selects the branch in saveOrShareQrCode: true writes a PNG file, false opens the share
    // sheet.
    var isSave: Boolean = false
    // Filled only by loadPaymentDetails from the neft_body array; stays empty until the response
    // arrives, so copy and share text before then are empty.
    private val bankDetails = ArrayList<TitleValueModel>()
    // Progress dialog opened by loadPaymentDetails and closed in its callback.
    internal var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_details)
        title = getString(R.string.payment_details)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupRecyclerView()
        loadPaymentDetails()
        setClickListeners()
        // Loads the QR image from a fixed remote URL into ivQrCode; it does not depend on the API
        // response.
        Utils.setImageFromUrl(this, "https://media.app.example/android_resources/paytm_qr_code.png", ivQrCode, false, false, -1, false, null, "", "")
    }

    fun setupRecyclerView() {
        recyclerNEFT.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    fun setClickListeners() {
        ivCopy.setOnClickListener {
            try {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever getBankDetailsText returns at click time, which is an empty
                // string if the details have not loaded.
                val clip = ClipData.newPlainText("Copied", getBankDetailsText())
                clipboard.setPrimaryClip(clip)
                showBottomSuccessBar(this, "", "Copied")
            } catch (e: Exception) {
                // copy failures are ignored
            }
        }
        ivSaveScanTag.setOnClickListener {
            shareView = rtlScanTag
            isSave = true
            // Buttons are hidden before capture; every later exit (success, error, refused
            // permission, cancel) shows them again.
            setButtonsVisible(false)
            checkPermissionAndSave()
        }

        ivShareScanTag.setOnClickListener {
            shareText = getString(R.string.share_paytm_qr)
            shareView = rtlScanTag
            isSave = false
            setButtonsVisible(false)
            checkPermissionAndSave()
        }

        ivShareNEFT.setOnClickListener {
            // Share text is the header string followed by the same lines the copy button uses.
            shareText = getString(R.string.share_neft_details) + "\n " + getBankDetailsText()
            shareView = rtlBankDetails
            isSave = false
            setButtonsVisible(false)
            checkPermissionAndSave()
        }
    }

    /* bank details as "title : value" lines, without <br/> tags */
    fun getBankDetailsText(): String {
        // Joins rows with a newline plus space, e.g. rows (Bank, X) and (IFSC, Y<br/>) give "Bank
        // : X\n IFSC : Y"; the <br/> removal runs on the whole joined text, titles included.
        var text = ""
        if (bankDetails.isNotEmpty()) {
            for (i in 0 until bankDetails.size) {
                text = if (text.isNotEmpty()) {
                    text + "\n " + bankDetails[i].title + " : " + bankDetails[i].value
                } else {
                    bankDetails[i].title + " : " + bankDetails[i].value
                }
            }
        }
        return text.replace("<br/>", "", false)
    }

    fun loadPaymentDetails() {
        // Request is keyed by the device id and the stored access token.
        val call = NorviRex.apiClient.getPaymentDetails(Utils.udid(this), NorviRex.getApp().accessToken)
        // Progress is shown before enqueueing so the callback can always hide it, on error or
        // success.
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@PremiumFeaturePaymentDetailsActivity, err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                Logger.d(baseResponse)

                baseResponse?.let {
                    val gson = Gson()

                    val jsonObject = it.jsonObject
                    // optString yields an empty string for a missing key, so absent headers leave
                    // the views blank rather than failing.
                    tvNEFTTitle.text = jsonObject.optString("neft_header_title")
                    tvNEFTDesc.text = jsonObject.optString("neft_header_description")
                    tvPaytmTitle.text = jsonObject.optString("paytm_header_title")

                    // optJSONArray returns null when neft_body is missing or not an array, which
                    // skips the list entirely.
                    val bankDetailsJsonArray = jsonObject.optJSONArray("neft_body")

                    if (bankDetailsJsonArray != null && bankDetailsJsonArray.length() > 0) {
                        for (i in 0 until bankDetailsJsonArray.length()) {
                            val s = bankDetailsJsonArray.optJSONObject(i).toString()
                            // Each array element is re-serialised and parsed by Gson into a title
                            // and value row.
                            val bankDetail = gson.fromJson(s, TitleValueModel::class.java)
                            bankDetails.add(bankDetail)
                        }

                        // Adapter is attached only when at least one row was parsed, so an empty
                        // array leaves the list without an adapter.
                        if (bankDetails.isNotEmpty()) {
                            val bankDetailsAdapter = BankDetailsAdapter(R.layout.raw_payment_details, bankDetails)
                            recyclerNEFT.adapter = bankDetailsAdapter
                        }
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)

        val shareItem = menu.findItem(R.id.action_share)
        val langItem = menu.findItem(R.id.action_lang)
        // Both menu items are hidden, so neither the share action nor the language action is shown
        // in this screen.
        shareItem.isVisible = false
        langItem.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation and back both report RESULT_OK to the caller.
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.action_share -> {
                val shareUrl = "https://app.example/premium-feature-landing"
                shareText = shareUrl.replace(" ", "-", false)
                // Menu share captures the whole payment layout, unlike the buttons, which capture
                // only one section.
                shareView = lnrFullPaymentDetails
                isSave = false
                setButtonsVisible(false)
                checkPermissionAndSave()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun saveOrShareQrCode() {
        try {
            if (isSave) {
                /* save file in directory */
                val baseDir = "${packageName}${File.separator}qr-code"
                // From Android R the file goes in the app-specific pictures directory, which needs
                // no storage permission; older versions write under the shared external storage
                // root, e.g. <root>/<packageName>/qr-code/.
                val folder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + baseDir + File.separator)
                } else {
                    File(Environment.getExternalStorageDirectory().toString() + File.separator + baseDir + File.separator)
                }
                folder.mkdirs()

                /* prepare file name */
                val playerName = title.toString().replace(" ", "-", false).lowercase(Locale.getDefault())
                // The millisecond timestamp keeps names unique across saves. For example, a title
                // of "Payment Details" gives "qr-code-payment-details-<millis>.png".
                val filename = "qr-code-${playerName}-${System.currentTimeMillis()}.png"
                val myFile = File(folder, filename)

                // Removes a same-named file, which can only exist if two saves fall in the same
                // millisecond.
                if (myFile.exists())
                    myFile.delete()

                // A null bitmap ends the save here; createShareBitmap has already restored the
                // buttons in that case.
                val bitmap = createShareBitmap() ?: return
                // PNG is lossless, so the quality value 60 has no effect on output; use closes the
                // stream even if compress throws.
                FileOutputStream(myFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
                }

                // Readable by all users, not just the owner, so other apps can open the saved
                // image.
                myFile.setReadable(true, false)

                // scan the saved file so it shows up in the media store
                Utils.scanMountedMedia(this, myFile)

                showBottomSuccessBar(this, "", getString(R.string.qr_code_saved_successfully))
            } else {
                // The captured bitmap and share options go to the bottom sheet through its
                // arguments bundle.
                val shareDialog = ShareBottomSheetFragment.newInstance(createShareBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)

                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")

                shareDialog.arguments = bundle
                shareDialog.show(supportFragmentManager, shareDialog.tag)
            }
            // Restores the buttons after either branch; the catch below does the same on failure.
            setButtonsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setButtonsVisible(true)
            showBottomErrorBar(this, getString(R.string.something_wrong))
        }
    }

    fun setButtonsVisible(isShow: Boolean) {
        ivCopy.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareScanTag.visibility = if (isShow) View.VISIBLE else View.GONE
        ivSaveScanTag.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun createShareBitmap(): Bitmap? {
        try {
            // Bitmap matches the view's current laid-out size; a zero width or height makes
            // createBitmap throw, which returns null here.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // White background first, so transparent parts of the view come out white rather than
            // transparent.
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            shareView.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setButtonsVisible(true)
            return null
        }
    }

    //to get the permission result
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the code used in onPermissionDialogClick; the permission is re-checked directly
        // instead of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareQrCode()
            } else {
                setButtonsVisible(true)
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    fun checkPermissionAndSave() {
        //check run time permission for marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveOrShareQrCode()
        } else {
            // You are already have a permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareQrCode()
            } else {
                //show dialog to explain why permission is required before requesting it
                Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), { v -> onPermissionDialogClick(this, v!!) }, false)
            }
        }
    }

    private fun onPermissionDialogClick(activity: Activity, view: View) {
        when (view.id) {
            // Only btnAction triggers the system request; btnCancel just restores the buttons and
            // any other id does nothing.
            com.norvirex.andhra.R.id.btnAction -> activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            com.norvirex.andhra.R.id.btnCancel -> {
                setButtonsVisible(true)

            }
        }
    }


}
