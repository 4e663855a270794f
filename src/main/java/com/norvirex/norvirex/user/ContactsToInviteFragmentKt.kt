/*
 * Lists the phone's contacts in a RecyclerView; a tap opens an SMS composer addressed to that
 * contact with an invite text and download link. The list starts empty in onViewCreated and is
 * filled only when the host calls getContactsInvite. That method reads contacts asynchronously and
 * either replaces or extends the adapter's data.
 */
package com.norvirex.norvirex.user

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.deepakkumardk.kontactpickerlib.KontactPicker
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import org.json.JSONObject

/**
 * "Invite" tab of ConnectionsActivityKt: the phone's contacts. Tapping one opens a text message with the app download link to that contact's number.
 */
class ContactsToInviteFragmentKt : Fragment() {

    /**
     * Holds each contact as a JSONObject with name and mobile keys, the shape that both the click
     * handler and InviteAdapter read.
     */
    private var adapter: InviteAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contacts_to_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = InviteAdapter(ArrayList())
        recycler.adapter = adapter
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Reads the fragment's adapter field rather than the listener's adapter parameter;
                // getOrNull ignores a position outside the current data.
                val contact = this@ContactsToInviteFragmentKt.adapter?.data?.getOrNull(position) ?: return
                try {
                    // The smsto URI sets the number as recipient and sms_body prefills the
                    // message; if no app handles ACTION_SENDTO, a toast is shown instead.
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.optString("mobile"))).putExtra("sms_body",
                        getString(R.string.invite_contact_message, contact.optString("name")) + " " + getString(R.string.app_download_link)))
                } catch (e: ActivityNotFoundException) {
                    Utils.showToast(activity, getString(R.string.util_no_app_found), 1, false)
                }
            }
        })
    }

    /** Lists the phone's contacts (as the contact sync reads them); page/datetime keep the follow tab's call shape. */
    fun getContactsInvite(page: Long?, datetime: Long?, clear: Boolean) {
        // Skips the load when the fragment is not attached, since requireActivity below would
        // throw.
        if (!isAdded || activity == null) return
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        KontactPicker.getAllKontactsWithUri(requireActivity()) { contacts ->
            if (!isAdded || view == null) return@getAllKontactsWithUri
            // The contact read completes later, so the fragment and its view are checked again
            // before any view is touched.
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            val list = contacts.map { JSONObject().put("name", it.contactName).put("mobile", it.contactNumber) }
            // With clear true the list is replaced; with false it is appended to, so two calls
            // with false show every contact twice.
            if (clear) adapter?.setNewData(list) else adapter?.addData(list)
            // Emptiness is judged on the adapter's whole data after the update, not on this batch
            // alone.
            emptyView(adapter?.data.isNullOrEmpty(), getString(R.string.no_contacts_to_invite))
        }
    }

    /**
     * Shows either the message or the list, never both.
     */
    private fun emptyView(isEmpty: Boolean, msg: String?) {
        val v = view ?: return
        v.findViewById<TextView>(R.id.tvEmpty).visibility = if (isEmpty) View.VISIBLE else View.GONE
        v.findViewById<TextView>(R.id.tvEmpty).text = msg
        v.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    class InviteAdapter(data: MutableList<JSONObject>) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_contacts, data) {
        override fun convert(holder: BaseViewHolder, item: JSONObject) {
            holder.setText(R.id.tvName, item.optString("name"))
            holder.setText(R.id.tvMobileNumber, item.optString("country_code") + item.optString("mobile"))
            holder.setGone(R.id.ivSelection, false)
        }
    }
}
