/*
 * Shows a dialog listing the user's registered devices and lets one be removed. The list either
 * comes ready in the arguments (dialog_title plus devicesList) or is loaded by
 * fetchPaymentDetails, and in both cases setupDeviceList binds the devices field to a
 * RecyclerView. A tap on a row's btnRemove opens a confirmation through deleteTeamConfirmation,
 * and only its action button calls removeDevice. On success, removeDevice marks the current user's
 * device as valid, passes the user back to the app and closes the dialog. Both requests run under
 * tags that onStop cancels, and each shows a progress dialog that its callback hides.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class DevicesFragment : DialogFragment() {
    private var adapter: ProDevicesAdapterKt? = null
    internal var paymentDetails: PaymentDetails? = null
    /**
     * Backs the list adapter and is indexed by row position when a remove button is tapped, so it
     * must stay the same list the adapter was built from.
     */
    private var devices: MutableList<Device>? = ArrayList()
    /**
     * Title text taken from the dialog_title argument.
     */
    internal var info = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window background so only the layout's own drawing is visible around the
        // dialog.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_devices, container)
    }

    override fun onStop() {
        // Cancels requests still queued under these tags when the dialog stops; the callbacks also
        // check isAdded in case a response still arrives.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")

        super.onStop()
    }

    fun deleteTeamConfirmation(trackerId: Int) {
        Utils.showAlertNew(
            activity,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            { view ->
                if (view.id == com.norvirex.andhra.R.id.btnAction) {
                    // Only a click on the btnAction view removes the device; any other click from
                    // the alert leaves it in place.
                    removeDevice(trackerId)
                }
            },
            false
        )
    }

    /**
     * Loads payment details for the current user, sent with the device id, access token and user
     * id, then fills the title and the device list from the response.
     */
    private fun fetchPaymentDetails() {
        val call =
            NorviRex.apiClient.getUserPaymentDetails(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                NorviRex.getApp().currentUser.userId
            )

        // Each branch of the callback must hide this progress dialog itself, including the
        // detached early return.
        val customDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("getUserPaymentDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (!isAdded) {
                    Utils.hideProgress(customDialog)
                    return
                }
                if (error == null) {
                    try {
                        // The response data is cast to a JSON object and turned back into text so
                        // that Gson can map it onto PaymentDetails, whose devices then replace the
                        // current list.
                        val result: JsonObject = baseResponse!!.data as JsonObject
                        Logger.d("getUserPaymentDetails $result")
                        val gson = Gson()
                        paymentDetails = gson.fromJson(result.toString(), PaymentDetails::class.java)
                        devices = paymentDetails!!.devices
                        requireView().findViewById<TextView>(R.id.tvInfo).text =
                            paymentDetails!!.title
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // An empty device list leaves the RecyclerView without an adapter, so no rows
                    // are shown.
                    if (devices!!.isNotEmpty()) {
                        setupDeviceList()
                    }
                    Utils.hideProgress(customDialog)
                } else {
                    Logger.d("err $error")
                    val activity = activity
                    // Reads activity once into a local so that the null check and the call use the
                    // same value.
                    activity?.showBottomErrorBar(error.message)
                    Utils.hideProgress(customDialog)
                }
            }
        })
    }

    /**
     * Asks the server to drop the device with this trackerId, then closes the dialog whatever the
     * outcome.
     */
    private fun removeDevice(trackerId: Int) {
        val removeDevice =
            NorviRex.apiClient.removeRegisteredDevice(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                trackerId
            )

        val customDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("removeRegisteredDevice", removeDevice, object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // This returns before touching views or resources once the fragment is detached.
                // In that case only the progress dialog is hidden by this callback.
                if (!isAdded) {
                    Utils.hideProgress(customDialog)
                    return
                }
                if (error == null) {
                    val data: JsonObject = baseResponse!!.data as JsonObject
                    Logger.d("removeRegisteredDevice $data")

                    //if user delete device then allow to login further in app
                    val currentUser: User = NorviRex.getApp().currentUser
                    // The updated user is handed to loginUser as JSON, which is how the changed
                    // isValidDevice value gets back to the app object.
                    currentUser.isValidDevice = 1
                    NorviRex.getApp().loginUser(currentUser.toJson())

                    activity?.showBottomSuccessBar("", getString(R.string.device_remove_successfully))
                    // The progress dialog is hidden before the dismiss in both branches; the error
                    // branch shows no message and only closes the dialog.
                    Utils.hideProgress(customDialog)

                    dialog!!.dismiss()
                } else {
                    Logger.d("err $error")
                    Utils.hideProgress(customDialog)
                    dialog!!.dismiss()
                }
            }
        })
    }

    private fun setupDeviceList() {
        // Returns without setting a layout or adapter if the fragment has no activity or there is
        // no list yet.
        val context = activity ?: return
        if (devices == null) return
        requireView().findViewById<RecyclerView>(R.id.rvDevices).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter receives the devices list itself, so row positions match the indexes into
        // devices that the remove handler uses.
        adapter = ProDevicesAdapterKt(R.layout.raw_pro_device, devices!!, context)
        requireView().findViewById<RecyclerView>(R.id.rvDevices).adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is shared with other dialogs: its main button is relabelled DONE and only
        // closes this dialog, while the progress bar and follow button are hidden.
        requireView().findViewById<Button>(R.id.btnViewProfile).text = "DONE"
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnFollow).visibility = View.GONE
        // When both dialog_title and devicesList are in the arguments, the list is shown straight
        // away; otherwise the title and devices are fetched from the server.
        if (null != arguments &&
            arguments!!.containsKey("dialog_title") &&
            arguments!!.containsKey("devicesList")
        ) {
            info = arguments!!.getString("dialog_title", null)
            devices = arguments!!.getParcelableArrayList<Device>("devicesList")
            requireView().findViewById<TextView>(R.id.tvInfo).text = info
            setupDeviceList()
        } else {
            fetchPaymentDetails()
        }

        requireView().findViewById<RecyclerView>(R.id.rvDevices)
            .addOnItemTouchListener(object : OnItemClickListener() {
                // A tap on a row itself does nothing.
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                }

                /**
                 * Asks for confirmation before removing the device whose remove button was tapped.
                 */
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)
                    // Only the btnRemove child acts; the trackerId comes from devices at the
                    // tapped position, which relies on devices matching the adapter's data.
                    when (view!!.id) {
                        R.id.btnRemove -> {
                            deleteTeamConfirmation(devices!![position].trackerId!!)
                        }
                    }
                }
            })

        requireView().findViewById<Button>(R.id.btnViewProfile).setOnClickListener {
            dialog!!.dismiss()
        }

        // The close button and the DONE button both just dismiss the dialog without any request.
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
            // where commit would throw; any other failure is printed and nothing is shown.
            ft.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Returns an instance with no arguments, which sends onViewCreated down the fetch path
         * unless the caller adds a bundle first.
         */
        fun newInstance(): DevicesFragment {
            return DevicesFragment()
        }
    }
}
