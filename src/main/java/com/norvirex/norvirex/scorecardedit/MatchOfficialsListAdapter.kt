/*
 * Binds each MatchOfficials row. The official's name is turned into HTML through
 * Utils.getUnderLineHtml before display, and the service type goes beside it in parentheses.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

class MatchOfficialsListAdapter(
    layoutResId: Int,
    private val matchOfficials: List<MatchOfficials>,
    var mActivity: Activity
) :
    BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, matchOfficials) {

    override fun convert(helper: BaseViewHolder, officials: MatchOfficials) {
        helper.setText(R.id.tvOfficialName, Html.fromHtml(Utils.getUnderLineHtml(officials.name)))
        // For example, a matchServiceType of Umpire is shown as (Umpire).
        helper.setText(R.id.tvOfficialRole, "(" + officials.matchServiceType + ")")
    }
}
