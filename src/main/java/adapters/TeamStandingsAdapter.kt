package adapters

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StandingTeamModel

/**
 * Lists a group's standings for the net-run-rate calculator, one team per row in table order. The
 * row of the team the calculation is for (matched by name, ignoring case) is shaded.
 */
class TeamStandingsAdapter(
    private val mContext: Context,
    layoutResId: Int,
    data: List<StandingTeamModel>,
    private val myTeamName: String
) : BaseQuickAdapter<StandingTeamModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: StandingTeamModel) {
        holder.setText(R.id.tvPosition, (holder.layoutPosition - headerLayoutCount + 1).toString())
        holder.setText(R.id.tvTeamName, item.teamName)

        val isMyTeam = myTeamName.isNotEmpty() && myTeamName.equals(item.teamName, true)
        holder.setBackgroundRes(R.id.layRaw, if (isMyTeam) R.color.light_green else R.color.white)
    }
}
