package com.norvirex.norvirex.user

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
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * "Invite" tab of ConnectionsActivityKt: uploaded contacts that are not on the app yet
 * (getInviteeData). Tapping one shares the app download link with that contact's number.
 */
class ContactsToInviteFragmentKt : Fragment() {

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
                val contact = this@ContactsToInviteFragmentKt.adapter?.data?.getOrNull(position) ?: return
                Utils.startShare(activity, null, "text/plain", getString(R.string.invite),
                    getString(R.string.invite_contact_message, contact.optString("name")) + " " + getString(R.string.app_download_link),
                    true, "ContactInvite", "ContactInvite")
            }
        })
    }

    /** Loads the contacts to invite; page/datetime are accepted for the same call shape as the follow tab. */
    fun getContactsInvite(page: Long?, datetime: Long?, clear: Boolean) {
        if (!isAdded || activity == null) return
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        ApiCallManager.enqueue("getInviteeData",
            NorviRex.apiClient.getInviteeData(Utils.udid(requireActivity()), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded || view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (err != null) {
                        Logger.d("getInviteeData err $err")
                        emptyView(true, err.message)
                        return
                    }
                    val list = ArrayList<JSONObject>()
                    try {
                        val array: JSONArray? = response?.jsonArray
                        if (array != null) {
                            for (i in 0 until array.length()) array.optJSONObject(i)?.let { list.add(it) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (clear) adapter?.setNewData(list) else adapter?.addData(list)
                    emptyView(adapter?.data.isNullOrEmpty(), getString(R.string.no_contacts_to_invite))
                }
            })
    }

    private fun emptyView(isEmpty: Boolean, msg: String?) {
        val v = view ?: return
        v.findViewById<TextView>(R.id.tvEmpty).visibility = if (isEmpty) View.VISIBLE else View.GONE
        v.findViewById<TextView>(R.id.tvEmpty).text = msg
        v.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getInviteeData")
        super.onStop()
    }

    class InviteAdapter(data: MutableList<JSONObject>) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_contacts, data) {
        override fun convert(holder: BaseViewHolder, item: JSONObject) {
            holder.setText(R.id.tvName, item.optString("name"))
            holder.setText(R.id.tvMobileNumber, item.optString("country_code") + item.optString("mobile"))
            holder.setGone(R.id.ivSelection, false)
        }
    }
}
