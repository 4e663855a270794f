/*
 * Shows a booking form for one slot, or a whole day, of a ground, and turns the filled form into a
 * JSON request for a preview screen. onCreateView inflates the layout, then onViewCreated fills
 * the form from the host activity's intent extras and only afterwards attaches the click
 * listeners. Done runs validateInputs and, if it passes, openBookingPreview starts the preview for
 * a result. A success result finishes the host activity. slotPrice, isAllDayBook, countryCode and
 * the length limits are set while filling the form and read later by the checkbox, validation and
 * request code.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.BookingDetails
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_book_slot.*

class BookSlotFragmentKt : Fragment(), Tooltip.Callback {

    // Set to a yyyy-MM-dd pattern in initBookingInfo.
    private var dateFormat: SimpleDateFormat? = null
    // Taken from the slot data in initBookingInfo, or -1 when that data or its id is null.
    var userBookingId: Int = 0
    var perDayData: SlotPerDayData? = null
    // Read only when building the request, where a null value sends 0 for both booking ids.
    var bookingDetails: BookingDetails? = null
    var ground: BookGroundModel? = null
    var slotData: SlotData? = null
    // Read from the intent. It picks the title, the price rule and whether the full-slot row is
    // shown.
    var isAllDayBook: Boolean = false
    private var typeface: Typeface? = null
    // Both limits default to 10 and are replaced by the per-country lookup. They drive the input
    // filter and the length checks.
    internal var maxLength = 10
    internal var minLength = 10
    // The value "+91" turns on an extra mobile pattern check in validateInputs.
    var countryCode = ""
    var paymentMode = arrayOf<String>()
    // Nothing here changes this value. It picks the request tag and hides the full-slot row when
    // false.
    var isTeamA = true
    // Holds the half price, the full price or the whole-day total as text, depending on the
    // booking mode and the checkbox.
    var slotPrice: String = "0"

    /**
     * Reads the booking details from the intent extras and initialises the views
     * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form is filled before the listeners exist, so checking cbBookFullSlot for an all-day
        // booking fires no listener. A fired listener would call updateSlotPrice and replace the
        // day total with one slot's price.
        initBookingInfo()
        setClickListeners()
    }

    /**
     * Set all Click listeners
     * */
    fun setClickListeners() {
        // Errors are shown here, and the preview opens only when every check passes.
        btnDone.setOnClickListener {
            if (validateInputs(true))
                openBookingPreview()
        }
        btnCancel.setOnClickListener { onBackPressed() }
        // Casts the host to BookSlotActivityMainKt, so the fragment must live in that activity.
        // Team 2 is disabled while the full slot is checked.
        cbBookFullSlot.setOnCheckedChangeListener { _, isChecked ->
            (activity as BookSlotActivityMainKt).disableTeam2(isChecked)
            //Update slot price on check state ckeck change
            updateSlotPrice(isChecked)
        }
        // A duration of 0 is passed, and the tooltip closes on any touch.
        ivInfoBookFullSlot.setOnClickListener {
            showToolTip(ivInfoBookFullSlot, getString(R.string.info_book_full_slot_msg), 0)
        }
    }

    /**
     * Inflates the booking form layout
     * @param inflater is [LayoutInflater] object
     * @param container is [ViewGroup] object
     * @param savedInstanceState is [Bundle] object
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_book_slot, container, false)
    }

    /**
     * [onBackPressed] Handle back action and finish activity
     * */
    fun onBackPressed() {
        Utils.hideSoftKeyboard(activity)
        Utils.finishActivitySlide(activity)
    }

    override fun onStop() {
        // Cancels the API calls under these tags when the fragment stops.
        ApiCallManager.cancelCall("getBookingDetails")
        ApiCallManager.cancelCall("bookSlot")
        ApiCallManager.cancelCall("cancelBooking")
        super.onStop()
    }

    /**
     * Update slot price on base of select check box - full slot
     * @param checked is [Boolean] value full slot select check box
     * */
    fun updateSlotPrice(checked: Boolean) {
        // Integer division on the slot price: "500" gives "500" when checked and "250" when not,
        // and "501" unchecked gives "250". A null slot or price makes the chain null, which turns
        // into the text "null".
        slotPrice = slotData?.slotPrice?.toInt()?.div(if (checked) 1 else 2).toString()
    }

    /**
     * Reads the intent extras and fills the booking form
     * */
    fun initBookingInfo() {
        // The typeface is used by showToolTip.
        typeface =
            Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))
        dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val intent: Intent? = activity?.intent
        // Each extra is optional, and a missing one leaves the field at its default.
        if (intent != null && intent.hasExtra("extra_all_slot_data")) {
            perDayData = intent.extras?.get("extra_all_slot_data") as SlotPerDayData?
        }
        if (intent != null && intent.hasExtra("extra_slot_data")) {
            slotData = intent.extras?.get("extra_slot_data") as SlotData?
        }
        if (intent != null && intent.hasExtra("extra_ground_details")) {
            ground = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }
        if (intent != null && intent.hasExtra("extra_is_all_day_book")) {
            isAllDayBook = intent.extras?.get("extra_is_all_day_book") as Boolean
        }
        // All-day mode uses the day total as the price and the first slot's booking id, and it
        // starts with the full-slot box checked.
        if (isAllDayBook) {
            activity?.setTitle("${getString(R.string.book_entire_day)} (${ground?.name})")
            tvBookingInfo.text = "${perDayData?.slotDate}, ${perDayData?.dayName}"
            slotPrice = calculateTotalPrice()
            userBookingId = perDayData?.slotData?.get(0)?.userBookingId ?: -1
            cbBookFullSlot.isChecked = true
        } else {
            tvBookingInfo.text = "${slotData?.slotStartTime}, ${perDayData?.slotDate}, ${perDayData?.dayName}"

            val s = getString(R.string.book_slot) + " (" + ground?.name + ")"
            activity?.title = s

            // A single slot starts at half price, which matches the unchecked box. For example,
            // "800" becomes "400".
            slotPrice = slotData?.slotPrice?.toInt()?.div(2).toString()
            userBookingId = slotData?.userBookingId ?: -1
        }


        // With no current user, the code falls back to "+91" here and to country id 1 below.
        countryCode = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryCode else "+91"
        val maxLengthBaseOnCountry =
            NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(NorviRex.getApp().currentUser?.countryId ?: 1)
        // When the lookup returns null, the limits stay at 10 and 10.
        if (maxLengthBaseOnCountry != null) {
            maxLength = maxLengthBaseOnCountry.mobileMaxLength
            minLength = maxLengthBaseOnCountry.mobileMinLength
        }
        // Limits typed input to maxLength characters.
        edtContactNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))


        // The full-slot choice is hidden for all-day bookings and for team B.
        lnrBookFullSlot.visibility = if (isAllDayBook || !isTeamA) View.GONE else View.VISIBLE

        edtContactName.setText(NorviRex.getApp().currentUser?.name ?: "")
        edtContactNumber.setText(NorviRex.getApp().currentUser?.getMobile() ?: "")
    }

    /**
     * Open [BookGroundPreviewActivity] with slot details
     * */
    fun openBookingPreview() {

        val user = NorviRex.getApp().currentUser

        val jsonParams = JsonObject()
        jsonParams.addProperty("ground_id", ground?.bookingAppGroundId ?: -1)
        jsonParams.addProperty("slot_config_id", perDayData?.slotConfigId ?: -1)
        jsonParams.addProperty("slot_day_config_id", perDayData?.slotDayConfigId ?: -1)
        // Reads as "all-day gives -1, otherwise the slot's config id or -1", because the elvis
        // operator binds inside the else.
        jsonParams.addProperty("slot_day_price_config_id", if (isAllDayBook) -1 else slotData?.slotDayPriceConfigId ?: -1)
        jsonParams.addProperty("slot_price", slotPrice)
        jsonParams.addProperty("team_name", edtNameOfTeam.text.toString())
        jsonParams.addProperty("contact_name", edtContactName.text.toString())
        jsonParams.addProperty("country_code", user?.countryCode ?: "+91")
        jsonParams.addProperty("country_id", user?.countryId ?: 1)
        jsonParams.addProperty("mobile", edtContactNumber.text.toString())
        jsonParams.addProperty("slot_book_user_id", bookingDetails?.userBookingId ?: 0)
        jsonParams.addProperty("user_booking_payment_id", bookingDetails?.userBookingPaymentId ?: 0)
        // The full-slot flag comes from the checkbox, not from isAllDayBook. All-day mode sets the
        // box checked during setup.
        jsonParams.addProperty("is_full_slot_book", if (cbBookFullSlot.isChecked) 1 else 0)
        jsonParams.addProperty("note", edtNotes.text.toString())
        jsonParams.addProperty("tag", if (isTeamA) "TEAMA" else "TEAMB")
        // Deposit and payment mode are fixed values. The paymentMode field is not consulted.
        jsonParams.addProperty("deposit_amount", 0)
        jsonParams.addProperty("payment_mode", "Online")

        Logger.d("bookSlot request $jsonParams")

        val intent = Intent(activity, BookGroundPreviewActivity::class.java)
        // The request travels as a JSON string, together with the visible slot label and the
        // ground.
        intent.putExtra("extra_request_data", jsonParams.toString())
        intent.putExtra("extra_slot_name", tvBookingInfo.text.toString())
        intent.putExtra("extra_ground_details", ground)
        // Request code 9. onActivityResult does not check it.
        startActivityForResult(intent, 9)
    }

    /**
     * Calculate total price of all slot data
     * @return [String] total slot price
     * */
    fun calculateTotalPrice(): String {
        // Sums only non-blank prices, so ["300", "", null, "450"] gives "750". A null or empty
        // list gives "0".
        var total = 0
        perDayData?.slotData?.let {
            if (it.isNotEmpty()) {
                for (i in 0 until it.size) {
                    if (it[i].slotPrice?.isNullOrBlank() == false)
                        total += (it[i].slotPrice?.toInt() ?: 0)
                }
            }
        }
        return total.toString()
    }

    /**
     * Handle all inputs validations for booking
     * @param isShowError is [Boolean] Should show error or not
     * @return is [Boolean] value input fields are valid or not
     * */
    fun validateInputs(isShowError: Boolean): Boolean {

        // The keyboard is hidden even when isShowError is false.
        Utils.hideSoftKeyboard(activity)
        // The checks stop at the first failure, so only one error is shown at a time. The name is
        // treated as missing when Utils.isNotEmpty returns false.
        if (!Utils.isNotEmpty(edtContactName)) {
            if (isShowError) {
                edtContactName.requestFocus()
                scrollToView(edtContactName)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_please_enter_name)
                    )
                }
            }
            return false
        }

        var name = edtContactName.text.toString()
        // Trimming drops spaces and control characters, since these are every char at or below '
        // '.
        name = name.trim { it <= ' ' }

        if (!Utils.isNameValid(name)) {
            if (isShowError) {
                edtContactName.requestFocus()
                scrollToView(edtContactName)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_please_valid_name)
                    )
                }
            }
            return false
        }

        if (!Utils.isNotEmpty(edtContactNumber)) {
            if (isShowError) {
                edtContactNumber.requestFocus()
                scrollToView(edtContactNumber)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_enter_number)
                    )
                }
            }
            return false
        }

        // The length checks use trimmed text. With both limits at 10, only exactly 10 characters
        // pass.
        if (edtContactNumber.text!!.toString().trim { it <= ' ' }.length > maxLength) {
            if (isShowError) {
                edtContactNumber.requestFocus()
                scrollToView(edtContactNumber)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_enter_number)
                    )
                }
            }
            return false
        }

        if (edtContactNumber.text!!.toString().trim { it <= ' ' }.length < minLength) {
            if (isShowError) {
                edtContactNumber.requestFocus()
                scrollToView(edtContactNumber)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_enter_number)
                    )
                }

            }
            return false
        }

        // Applies only to "+91", compared ignoring case. The whole trimmed number must be a digit
        // 3–9 followed by nine digits, so "9876543210" passes and "1234567890" fails.
        if (countryCode.equals("+91", true) && !edtContactNumber.text!!.toString().trim { it <= ' ' }.matches("^[3-9][0-9]{9}+".toRegex())) {
            if (isShowError) {
                edtContactNumber.requestFocus()
                scrollToView(edtContactNumber)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.error_please_enter_valid__phone_number)
                    )
                }
            }
            return false
        }
        return true
    }

    // Builds tooltip id 101 below the anchor view, with an arrow, no overlay and screen fitting.
    // Any touch closes it and is consumed.
    fun showToolTip(view: View?, msg: String?, autoHideDuration: Long) {

        val tooltipView =
            Tooltip.make(
                activity,
                Tooltip.Builder(101)
                    .withStyleId(R.style.ToolTipLayout)
                    .anchor(view, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                    .fitToScreen(true)
                    .text(msg)
                    .withOverlay(false)
                    .withCallback(this@BookSlotFragmentKt)
                    .withArrow(true)
                    .typeface(typeface)
                    .build()
            )
        tooltipView.show()
    }

    /**
     * Scroll view to EditText View when error is occurred
     * @param editView is [View] object
     * */
    fun scrollToView(editView: View) {
        // Posting waits for the pending layout so the view's top is measured. The top is relative
        // to the view's own parent.
        scrollView.post {
            scrollView.scrollTo(0, editView.top)
        }
    }

    // Tooltip events are received but not acted on.
    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is the value of Activity.RESULT_OK, so the host is finished with success for any
        // request code.
        if (resultCode == -1) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
}
