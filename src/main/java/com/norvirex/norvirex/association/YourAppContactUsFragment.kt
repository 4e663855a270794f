/*
 * Shows a list of contacts from the app's configuration and lets the user reach each one by phone,
 * email or WhatsApp. onViewCreated builds YourAppAdapterKt from that list, attaches it to the
 * RecyclerView, and only then registers a touch listener. The adapter's convert hides each action
 * icon whose value is blank and registers the rest as child-click targets. The listener maps the
 * tapped icon's id to dialNumber, sendEmail or the WhatsApp helper, reading that row's data
 * through the shared adapter field by position.
 */
package com.norvirex.norvirex.association

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YourAppContactUsData

class YourAppContactUsFragment : Fragment() {

    /**
     * Stays null when the configuration has no contact list, which leaves the RecyclerView with no
     * adapter and no rows to click.
     */
    var yourAppAdapterKt: YourAppAdapterKt? = null
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.your_app_contact, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contactUsData = NorviRex.getApp().yourAppConfig.contactUsData
        yourAppAdapterKt = if (contactUsData != null) {
            YourAppAdapterKt(R.layout.raw_your_app_contact, contactUsData)
        } else {
            null
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = yourAppAdapterKt

        // Must run after the view exists, because requireView throws before onCreateView has
        // returned one.
        setupItemClickListener()
    }

    fun setupItemClickListener() {
        // Only ids registered with addOnClickListener in convert reach onItemChildClick; plain row
        // taps go to onSimpleItemClick, which does nothing.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(
            object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    // position indexes the adapter's data list, so fields are read at tap time.
                    // For countryCode "+1" and mobile "5550100" the dialer receives tel:+15550100.
                    if (view?.id == R.id.ivCall) {
                        // A null countryCode is left out of the template, so the number is then
                        // the mobile alone.
                        dialNumber("${this@YourAppContactUsFragment.yourAppAdapterKt?.data?.get(position)?.countryCode ?: ""}${this@YourAppContactUsFragment.yourAppAdapterKt?.data?.get(position)?.mobile}")
                    } else if (view?.id == R.id.ivMail) {
                        // A null email skips the chooser entirely.
                        this@YourAppContactUsFragment.yourAppAdapterKt?.data?.get(position)?.email?.let {
                            sendEmail(
                                it
                            )
                        }
                    } else if (view?.id == com.norvirex.andhra.R.id.ivWhatsApp) {
                        // The WhatsApp number is built the same way as the dial number:
                        // countryCode, or nothing, followed by whatsappMobile.
                        Utils.startShareWhatsAppStatus(
                            activity,
                            "",
                            "${this@YourAppContactUsFragment.yourAppAdapterKt?.data?.get(position)?.countryCode ?: ""}${this@YourAppContactUsFragment.yourAppAdapterKt?.data?.get(position)?.whatsappMobile}"
                        )
                    }
                }
            }
        )
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. If no app
     * handles it, startActivity throws and a toast reports it.
     */
    fun dialNumber(contactNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
        }
    }

    fun sendEmail(emailId: String) {
        try {
            // activity!! throws when the fragment is detached; that and any chooser failure are
            // caught and dropped without telling the user.
            ShareCompat.IntentBuilder.from(activity!!)
                .setType("message/rfc822")
                .addEmailTo(emailId)
                .setSubject("")
                .setText("")
                .setChooserTitle("Email")
                .startChooser()
        } catch (e: Exception) {
        }
    }

    class YourAppAdapterKt(layoutResId: Int, data: List<YourAppContactUsData>) : BaseQuickAdapter<YourAppContactUsData, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, yourAppContactUsData: YourAppContactUsData?) {
            holder.setText(R.id.tvPersonName, yourAppContactUsData?.name)
            holder.setText(R.id.tvDesignation, yourAppContactUsData?.role)

            // setGone's flag is the visibility: a view is shown only when its value is not blank
            if (yourAppContactUsData?.role.isNullOrBlank()) {
                holder.setGone(R.id.tvDesignation, false)
            } else {
                holder.setGone(R.id.tvDesignation, true)
            }

            // Both branches are needed because a recycled holder keeps the visibility set for an
            // earlier row.
            if (yourAppContactUsData?.mobile.isNullOrBlank()) {
                holder.setGone(R.id.ivCall, false)
            } else {
                holder.setGone(R.id.ivCall, true)
            }

            if (yourAppContactUsData?.email.isNullOrBlank()) {
                holder.setGone(R.id.ivMail, false)
            } else {
                holder.setGone(R.id.ivMail, true)
            }

            if (yourAppContactUsData?.whatsappMobile.isNullOrBlank()) {
                holder.setGone(com.norvirex.andhra.R.id.ivWhatsApp, false)
            } else {
                holder.setGone(com.norvirex.andhra.R.id.ivWhatsApp, true)
            }

            // These registrations route taps to onItemChildClick in the fragment's listener.
            holder.addOnClickListener(R.id.ivCall)
            holder.addOnClickListener(R.id.ivMail)
            holder.addOnClickListener(com.norvirex.andhra.R.id.ivWhatsApp)
        }

    }

}
