/*
 * Binds one "match hero" card per Player in a BaseQuickAdapter list. The player's type picks the
 * card: 1 is an all-round card with the "change hero" or "share" action, 2 is a batting card and 3
 * is a bowling card. Each card gets its own colours and headline figure (runs "R" or wickets "W"),
 * and each of these three types records an award name through sendLatestAwardProperty. Stat lines
 * are built as HTML strings joined by the same coloured spacer fragment, with a second line added
 * for the second innings, and rendered with Html.fromHtml. In this library, setGone(id, true)
 * makes a view visible and false removes it from the layout.
 */
package com.norvirex.norvirex.scorecard

import android.text.Html
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

/**
 * changeMatchHero switches which action a type-1 card shows. When it is true the change-heroes
 * control is shown and share is hidden; when it is false share is shown instead.
 */
class MatchHeroesAdapter(layoutResId: Int, data: List<Player>?, var changeMatchHero: Boolean) :
    BaseQuickAdapter<Player, BaseViewHolder>(
        layoutResId,
        data
    ) {

    /**
     * Sets the "Latest_Awards" user property only when the signed-in, non-guest user's id equals
     * the given player id. It runs every time a matching row is bound, so the value reflects
     * whichever award card was bound last. Any exception, such as one from the currentUser!!
     * check, is swallowed so that binding carries on.
     */
    fun sendLatestAwardProperty(id: Int, awardName: String) {
        try {
            if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser!!.userId == id) {
                FirebaseHelper.getInstance(mContext).setUserProperty("Latest_Awards", awardName)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Called for each visible row, including recycled holders. Every visibility this method
     * depends on must therefore be set explicitly here.
     */
    override fun convert(holder: BaseViewHolder, player: Player) {
        // These child views forward their taps to the adapter's item-child click listener.
        holder.addOnClickListener(R.id.rlChangeHeroes)
        holder.addOnClickListener(R.id.layEndorseRaw)
        holder.addOnClickListener(R.id.ivPlayer)
        holder.addOnClickListener(R.id.layShare)
        holder.setGone(R.id.ivProTag, player.isPlayerPro == 1)

        if (Utils.isEmptyString(player.photo))
            holder.setImageResource(R.id.ivPlayer, R.drawable.default_player)
        else
            Utils.setImageFromUrl(
                mContext,
                player.photo,
                holder.getView<ImageView>(R.id.ivPlayer),
                true,
                true,
                -1,
                false,
                null,
                "sq",
                "user_profile/"
            )

        // The title and team come from the first score info that is not null, checked in the order
        // batting 1st, bowling 1st, batting 2nd, bowling 2nd.
        if (player.scoreInfoBat1st != null) {
            holder.setText(R.id.tvTitle, player.scoreInfoBat1st!!.matchTitle)
            holder.setText(R.id.tvTeamName, player.scoreInfoBat1st!!.teamName)
        } else if (player.scoreInfoBowl1st != null) {
            holder.setText(R.id.tvTitle, player.scoreInfoBowl1st!!.matchTitle)
            holder.setText(R.id.tvTeamName, player.scoreInfoBowl1st!!.teamName)
        } else if (player.scoreInfoBat2nd != null) {
            holder.setText(R.id.tvTitle, player.scoreInfoBat2nd!!.matchTitle)
            holder.setText(R.id.tvTeamName, player.scoreInfoBat2nd!!.teamName)
        } else if (player.scoreInfoBowl2nd != null) {
            holder.setText(R.id.tvTitle, player.scoreInfoBowl2nd!!.matchTitle)
            holder.setText(R.id.tvTeamName, player.scoreInfoBowl2nd!!.teamName)
        }
        holder.setText(R.id.tvPlayerName, player.playerName)
        if (player.isEndorsed == 1) holder.setImageResource(
            R.id.btnLikeRaw,
            R.drawable.like_white
        ) else holder.setImageResource(R.id.btnLikeRaw, R.drawable.like)

        // An endorse count of 0 shows "LIKE", and a count of 5 shows "LIKE (5)".
        holder.setText(
            R.id.btnEndorseRaw,
            if (player.endorse != 0) "LIKE (" + player.endorse + ")" else "LIKE"
        )

        // Shows the batting divider and batting value by default. The type branches below then
        // hide or keep them.
        holder.setGone(R.id.imgDividerOne, true)
        holder.setGone(R.id.tvBatValue, true)

        if (player.type == 1) {
            sendLatestAwardProperty(player.pkPlayerId, "MoM")
            holder.setBackgroundColor(R.id.rlMain, ContextCompat.getColor(mContext, R.color.red_link))
            holder.setBackgroundColor(R.id.llBottom, ContextCompat.getColor(mContext, R.color.color_a41506))
            holder.setImageResource(R.id.ivBottomVertical, R.color.red_link_light)

            holder.setGone(R.id.rlChangeHeroes, changeMatchHero)
            holder.setGone(R.id.layShare, !changeMatchHero)

            // With no first-innings batting, the card shows bowling only. Its headline becomes
            // wickets, and the batting row is hidden.
            if (player.scoreInfoBat1st == null) {
                holder.setGone(R.id.ivDivider, false)
                holder.setGone(R.id.tvBatValue, false)
                holder.setGone(R.id.imgDividerOne, false)
                // A non-null bowlOver is the test for whether bowling figures exist. When it is
                // null, the bowling row and its divider are hidden as well.
                if (player.scoreInfoBowl1st!!.bowlOver != null) {
                    // The card shows the bowling figures only, so the headline is the wickets.
                    holder.setText(R.id.tvTeamRunOrWicket, player.scoreInfoBowl1st!!.onlyWickets)
                    holder.setText(R.id.tvRunWicketStatus, "W")
                    holder.setGone(R.id.ivDivider, true)
                    holder.setGone(R.id.tvBowlValue, true)
                    // Joins overs, maidens, runs, wickets and economy with the spacer fragment.
                    var bowl = player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                            player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                            player.scoreInfoBowl1st!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlWicket +
                            "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlEco
                    // A second innings counts only when scoreInfoBowl2nd and its bowlOver are both
                    // non-null. Its figures are added on a new line after "<br/>".
                    bowl = if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd?.bowlOver != null) {
                        bowl + "<br/>" + player.scoreInfoBowl2nd!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                                player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                                player.scoreInfoBowl2nd!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlWicket +
                                "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlEco
                    } else {
                        bowl
                    }
                    holder.setText(
                        R.id.tvBowlValue,
                        Html.fromHtml(bowl)
                    )
                } else {
                    holder.setGone(R.id.tvBowlValue, false)
                    holder.setGone(R.id.ivDivider, false)
                }
            } else {
                // A type-1 card with first-innings batting shows first-innings runs as the
                // headline. Unlike type 2, it does not add second-innings runs.
                holder.setText(R.id.tvTeamRunOrWicket, player.scoreInfoBat1st!!.onlyRuns)
                holder.setText(R.id.tvRunWicketStatus, "R")
                holder.setGone(R.id.tvBatValue, true)
                holder.setGone(R.id.imgDividerOne, true)
                // Joins runs, fours, sixes and strike rate with the spacer fragment.
                var bat = player.scoreInfoBat1st!!.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBat1st!!.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBat1st!!.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st!!.strikeRate
                // A second batting innings counts only when its batFour is non-null. If so, the
                // second innings goes on a new line.
                bat = if (player.scoreInfoBat2nd != null && player.scoreInfoBat2nd?.batFour != null) {
                    bat + "<br/>" + player.scoreInfoBat2nd!!.batRun +
                            "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd!!.batFour +
                            "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd!!.batSix +
                            "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd!!.strikeRate
                } else {
                    bat
                }
                holder.setText(
                    R.id.tvBatValue,
                    Html.fromHtml(bat)
                )

                // The bowling row appears under the batting row only when first-innings bowling
                // has overs recorded. Otherwise it and its divider are hidden.
                if (player.scoreInfoBowl1st?.bowlOver != null) {
                    holder.setGone(R.id.ivDivider, true)
                    holder.setGone(R.id.tvBowlValue, true)

                    var bowl = player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                            player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                            player.scoreInfoBowl1st!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlWicket +
                            "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlEco
                    bowl = if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd?.bowlOver != null) {
                        bowl + "<br/>" + player.scoreInfoBowl2nd!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                                player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                                player.scoreInfoBowl2nd!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlWicket +
                                "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlEco
                    } else {
                        bowl
                    }
                    holder.setText(
                        R.id.tvBowlValue,
                        Html.fromHtml(bowl)
                    )
                } else {
                    holder.setGone(R.id.tvBowlValue, false)
                    holder.setGone(R.id.ivDivider, false)
                }
            }
        } else if (player.type == 2) {
            sendLatestAwardProperty(player.pkPlayerId, "BBat")
            holder.setBackgroundColor(R.id.rlMain, ContextCompat.getColor(mContext, R.color.win_team))
            holder.setBackgroundColor(R.id.llBottom, ContextCompat.getColor(mContext, R.color.color_11aa8b))
            holder.setImageResource(R.id.ivBottomVertical, R.color.green_light)

            // The headline is the sum of first- and second-innings runs, for example "45" and "12"
            // give 57. Second-innings runs are added only under the same batFour test used for the
            // stat line; otherwise 0 is added.
            holder.setText(
                R.id.tvTeamRunOrWicket, "" + (
                        Utils.parseInt(player.scoreInfoBat1st!!.onlyRuns)
                                +
                                if (player.scoreInfoBat2nd != null && player.scoreInfoBat2nd?.batFour != null) {
                                    Utils.parseInt(player.scoreInfoBat2nd!!.onlyRuns)
                                } else {
                                    0
                                }
                        )
            )
            holder.setText(R.id.tvRunWicketStatus, "R")
            holder.setGone(R.id.tvBatValue, true)
            // Builds the same batting stat line as the type-1 card.
            var bat = player.scoreInfoBat1st!!.batRun +
                    "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st!!.batFour +
                    "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st!!.batSix +
                    "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat1st!!.strikeRate
            bat = if (player.scoreInfoBat2nd != null && player.scoreInfoBat2nd?.batFour != null) {
                bat + "<br/>" + player.scoreInfoBat2nd!!.batRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBat2nd!!.batFour + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBat2nd!!.batSix + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBat2nd!!.strikeRate
            } else {
                bat
            }
            holder.setText(
                R.id.tvBatValue,
                Html.fromHtml(bat)
            )

            // Batting cards hide the bowling row and divider.
            holder.setGone(R.id.tvBowlValue, false)
            holder.setGone(R.id.ivDivider, false)
        } else if (player.type == 3) {
            sendLatestAwardProperty(player.pkPlayerId, "BBow")
            holder.setBackgroundColor(R.id.rlMain, ContextCompat.getColor(mContext, R.color.yellow_count))
            holder.setBackgroundColor(R.id.llBottom, ContextCompat.getColor(mContext, R.color.yellow_light))
            holder.setImageResource(R.id.ivBottomVertical, R.color.yellow_light)
            holder.setGone(R.id.tvBowlValue, true)
            // The headline is total wickets, for example "3" plus "2" gives 5. Second-innings
            // wickets count only when the second bowling info has bowlOver set.
            holder.setText(
                R.id.tvTeamRunOrWicket, "" + (
                        Utils.parseInt(player.scoreInfoBowl1st!!.onlyWickets)
                                + if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd?.bowlOver != null) {
                            Utils.parseInt(player.scoreInfoBowl2nd!!.onlyWickets)
                        } else {
                            0
                        }
                        )
            )
            holder.setText(R.id.tvRunWicketStatus, "W")
            // Builds the bowling stat line in the same way as the type-1 card.
            var bowl = player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                    player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                    player.scoreInfoBowl1st!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlWicket +
                    "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl1st!!.bowlEco
            bowl = if (player.scoreInfoBowl2nd != null && player.scoreInfoBowl2nd?.bowlOver != null) {
                bowl + "<br/>" + player.scoreInfoBowl2nd!!.bowlOver + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#BA4234'>&#160&#160&#160&#160</font>" +
                        player.scoreInfoBowl2nd!!.bowlRun + "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlWicket +
                        "<font color='#BA4234'>&#160&#160&#160&#160</font>" + player.scoreInfoBowl2nd!!.bowlEco
            } else {
                bowl
            }
            holder.setText(
                R.id.tvBowlValue,
                Html.fromHtml(bowl)
            )

            // Bowling cards hide the batting row and divider. Types other than 1, 2 and 3 keep
            // only the shared setup above, with no colours or award property.
            holder.setGone(R.id.tvBatValue, false)
            holder.setGone(R.id.ivDivider, false)
        }
    }
}
