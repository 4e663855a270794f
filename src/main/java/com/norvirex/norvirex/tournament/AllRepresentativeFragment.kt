/*
 * Shows the representatives passed in the fragment arguments under "representativesData" as a
 * vertical list. Tapping a row opens ServicesProfileActivity with that row's serviceId under
 * "ecosystemId", but only when the id is positive. The list is read once in onViewCreated; the
 * adapter is built only if that list exists.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.RepresentativeListModel

class AllRepresentativeFragment : Fragment() {

    private var adapter: RepresentativesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_representative, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv: RecyclerView = requireView().findViewById(R.id.rvRepresentatives)
        val context = activity
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Arguments are required and throw if absent. A missing list leaves the adapter null, so
        // the RecyclerView shows no rows.
        val representatives: ArrayList<RepresentativeListModel>? = arguments!!.getParcelableArrayList<RepresentativeListModel>("representativesData")
        adapter = representatives?.let { RepresentativesAdapter(R.layout.row_representatives, representatives, activity!!) }
        requireView().findViewById<RecyclerView>(R.id.rvRepresentatives).adapter = adapter
        // Row taps are caught by the library's item-touch listener on the RecyclerView rather than
        // a click listener on the adapter.
        requireView().findViewById<RecyclerView>(R.id.rvRepresentatives).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The id is converted to text before the empty check, so a null serviceId becomes
                // the text "null" and passes; the check on the next lines then skips a null
                // value.
                if (adapter != null && adapter.data.size > 0 && position >= 0 && !Utils.isEmptyString((adapter.data[position] as RepresentativeListModel).serviceId.toString())) {
                    val serviceId = ((adapter.data[position]) as RepresentativeListModel).serviceId
                    // Zero and negative ids are ignored, so such rows do not respond to taps.
                    if (serviceId != null && serviceId > 0) {
                        val intent = Intent(activity, ServicesProfileActivity::class.java)
                        intent.putExtra("ecosystemId", (adapter.data[position] as RepresentativeListModel).serviceId)
                        startActivity(intent)
                    }
                }
            }
        })
    }

}
