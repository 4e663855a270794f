package com.norvirex.norvirex.user

import android.app.Dialog
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ResendOtpRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

/**
 * Two-step email verification for the signed-in user: step 1 takes the email and sends an OTP
 * (resendOtpViaEmail), step 2 checks the OTP (verifyUserEmailOtp). On success the verified email
 * is stored on the current user.
 */
class VerifyEmailDialogFragment : DialogFragment() {

    private var step = 1
    private var email: String = ""
    private var progress: Dialog? = null

    companion object {
        @JvmStatic
        fun newInstance(step: Int, email: String): VerifyEmailDialogFragment {
            val fragment = VerifyEmailDialogFragment()
            val args = Bundle()
            args.putInt("extra_step", step)
            args.putString("extra_email", email)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_verify_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        step = arguments?.getInt("extra_step", 1) ?: 1
        email = arguments?.getString("extra_email") ?: ""
        if (email.isEmpty()) email = NorviRex.getApp().currentUser?.email ?: ""
        view.findViewById<EditText>(R.id.etEmail).setText(email)
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener {
            if (step == 1) sendOtp() else verifyOtp()
        }
        showStep()
    }

    private fun showStep() {
        val v = view ?: return
        v.findViewById<View>(R.id.ilEmail).visibility = if (step == 1) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.ilCode).visibility = if (step == 2) View.VISIBLE else View.GONE
        v.findViewById<TextView>(R.id.tvTitle).text =
            if (step == 1) getString(R.string.verify_email_title) else getString(R.string.verify_email_otp_sent, email)
        v.findViewById<Button>(R.id.btnPositive).text =
            if (step == 1) getString(R.string.verify_email_send_code) else getString(R.string.verify)
    }

    private fun sendOtp() {
        val input = requireView().findViewById<EditText>(R.id.etEmail).text.toString().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            requireView().findViewById<EditText>(R.id.etEmail).error = getString(R.string.verify_email_invalid)
            return
        }
        email = input
        val user = NorviRex.getApp().currentUser
        progress = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("resend_otp_email",
            NorviRex.apiClient.resendOtpViaEmail(Utils.udid(requireActivity()), ResendOtpRequest(null, user?.countryCode, email)),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progress)
                    if (!isAdded) return
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(activity, err.message)
                        return
                    }
                    step = 2
                    showStep()
                }
            })
    }

    private fun verifyOtp() {
        val code = requireView().findViewById<EditText>(R.id.etCode).text.toString().trim()
        if (code.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etCode).error = getString(R.string.verify_email_enter_code)
            return
        }
        val user = NorviRex.getApp().currentUser
        val body = JsonObject()
        body.addProperty("country_code", user?.countryCode)
        body.addProperty("email", email)
        body.addProperty("otp", code)
        body.addProperty("sudo_id", PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("key_pseudo_id"))
        progress = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("verify_email_otp",
            NorviRex.apiClient.verifyUserEmailOtp(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, body),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progress)
                    if (!isAdded) return
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(activity, err.message)
                        return
                    }
                    Logger.d("verifyUserEmailOtp $response")
                    if (user != null) {
                        user.email = email
                        NorviRex.getApp().loginUser(user.toJson())
                    }
                    CommonUtilsKt.showBottomSuccessBar(activity, "", getString(R.string.verify_email_done))
                    dismiss()
                }
            })
    }
}
