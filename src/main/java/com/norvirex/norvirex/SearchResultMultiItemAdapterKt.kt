/*
 * Binds a mixed search-results list for a RecyclerView built on BaseMultiItemQuickAdapter, where
 * each SearchMultiItemModel's item type selects one of six layouts registered in init: header,
 * player, tournament, match, team or footer. The base adapter inflates the registered layout for a
 * row's type, then calls convert, which reads only the nested model that belongs to that type
 * (text, player, tournament, multipleMatchItem or team) and fills the views through the holder.
 * Match rows are styled by match state and by innings format, and use the HTML separator strings
 * that init builds. Tournament and match rows read the app config from NorviRex.getApp() to decide
 * whether a notification icon shows. Several rows register child view ids so that taps reach the
 * adapter's child click listener rather than the row click.
 */
package com.norvirex.norvirex

import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.SearchMultiItemModel
import com.norvirex.norvirex.model.TournamentModel
import com.orhanobut.logger.Logger

class SearchResultMultiItemAdapterKt(dataList: List<SearchMultiItemModel>) :
    BaseMultiItemQuickAdapter<SearchMultiItemModel, BaseViewHolder>(dataList) {

    private val items = dataList
    var lifecycle: Lifecycle? = null
    private var highlightSeparator = ""
    private var graySeparator = ""
    internal var hashMap: HashMap<Int, Int> = HashMap()

    internal lateinit var imageView: ImageView
    var volumeIsMute: Boolean = true
    internal var displayMetrics: DisplayMetrics? = null
    internal var height: Int = 0

    init {
        addItemType(1, R.layout.raw_search_multi_item_header)
        addItemType(2, R.layout.raw_player_search)
        addItemType(3, R.layout.raw_tournament)
        addItemType(4, R.layout.raw_match_card)
        addItemType(5, R.layout.raw_team_search)
        addItemType(6, R.layout.raw_search_multi_item_footer)
        // Built once here so every match row can concatenate them into HTML; the pipe is padded
        // with non-breaking space entities on each side so Html.fromHtml keeps the spacing instead
        // of collapsing it, and the font tag colours the whole separator.
        highlightSeparator = "<font color='#14987D'>&#160&#160 | &#160&#160</font>"
        graySeparator = "<font color='#444444'>&#160&#160 | &#160&#160</font>"
    }


    /**
     * Loads the blink animation anew on every call, so each bound dot gets its own Animation
     * instance, and assigns it to the view rather than calling startAnimation; it is used only for
     * the live-watch dot in match rows.
     */
    fun startBlinkAnimation(view: View) {
        val anim = AnimationUtils.loadAnimation(mContext, R.anim.blink)
        view.animation = anim
    }

    /**
     * Logs the requested view type and then delegates creation to the base adapter, which inflates
     * the layout that addItemType registered for that type.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.d("VIEW TYPE $viewType")
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val variablePlayers = baseViewHolder.itemViewType

        return baseViewHolder
    }

    /**
     * Called by the base adapter for every bind, including rebinds of recycled holders, so each
     * branch has to set every view it touches; a value left unset keeps whatever the previous row
     * of the same type wrote. The branch is chosen by holder.itemViewType, which comes from the
     * numbers registered in init, so a new layout needs a matching addItemType call and a matching
     * branch here.
     */
    override fun convert(holder: BaseViewHolder, searchMultiItemModel: SearchMultiItemModel) {
        when (holder.itemViewType) {
            // Header
            1 -> {
                holder.setText(R.id.tvTitle, searchMultiItemModel.text)
            }
            // Player
            2 -> {
                // A player row with a null player binds nothing, so a recycled holder keeps the
                // previous player's values.
                if (searchMultiItemModel.player != null) {
                    val player = searchMultiItemModel.player
                    // setGone shows the view on true and removes it on false, so the unverified
                    // label appears only when isVerified is exactly 0; any other value, or a null
                    // player, hides it.
                    holder.setGone(R.id.tvUnverified, player?.isVerified == 0)
                    holder.setText(R.id.tvPlayerName, player?.name)
                    holder.setText(R.id.tvCity, player?.cityName)
                    // The teams label is read from a string resource that carries HTML markup, so
                    // it goes through Html.fromHtml. Registering its id sends taps on it to the
                    // child click listener, which tells them apart from taps on the row.
                    holder.setText(R.id.tvTeams, Html.fromHtml(mContext.getString(R.string.teams)))
                    holder.setGone(R.id.tvMobile, false)
                    holder.addOnClickListener(R.id.tvTeams)
                    // An empty skill removes the role view entirely; otherwise the skill text is
                    // shown with an icon chosen from substrings of that text.
                    if (Utils.isEmptyString(player?.playerSkill)) {
                        holder.setGone(R.id.tvPlayingRole, false)

                    } else {
                        holder.setGone(R.id.tvPlayingRole, true)
                        holder.setText(R.id.tvPlayingRole, player?.playerSkill)

                        val textViewLeft: AppCompatTextView = holder.getView<TextView>(R.id.tvPlayingRole)
                        val skill = player?.playerSkill?.let {
                            // Checks run in order and stop at the first hit, so a skill naming
                            // several roles gets the icon of the earliest match: for "Bowler,
                            // Batsman" the Bowler test wins before Batsman is reached. The matches
                            // are case-sensitive, so "all rounder" matches none of the tests.
                            when {
                                it.contains("All Rounder") -> {
                                    textViewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_allrounder, 0, 0, 0)
                                }
                                it.contains("Wicket keeper") -> {
                                    textViewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wicket_keeper, 0, 0, 0)
                                }
                                it.contains("Bowler") -> {
                                    textViewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bowler, 0, 0, 0)
                                }
                                it.contains("Batsman") -> {
                                    textViewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_batsman, 0, 0, 0)
                                }
                            }

                        }
                    }

                    // The pro tag shows only when isPlayerPro is 1.
                    holder.setGone(R.id.ivProTag, player?.isPlayerPro == 1)
                    if (player?.photo != null) {
                        // Loads the photo from its URL with size code "m" under the
                        // "user_profile/" folder; with no photo the bundled player placeholder is
                        // shown so a recycled image is not left behind.
                        Utils.setImageFromUrl(mContext, player.photo, holder.getView<View>(R.id.imgPlayerLogo) as ImageView, false, false, -1, false, null, "m", "user_profile/")
                    } else {
                        holder.setImageResource(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player)
                    }

                }
            }

            // Tournament
            3 -> {
                val tournamentModel: TournamentModel? = searchMultiItemModel.tournament

                // Nothing is bound when the tournament is null.
                tournamentModel?.let {
                    holder.setText(R.id.txt_name, tournamentModel.name)
                    // The premium badge shows only for a non-empty category equal to "PREMIUM"
                    // when case is ignored, so "premium" also counts.
                    if (tournamentModel.categoryName.isNotEmpty() && "PREMIUM".equals(tournamentModel.categoryName, true)) {
                        holder.setGone(R.id.imgPremium, true)
                    } else {
                        holder.setGone(R.id.imgPremium, false)
                    }

                    // Both dates are parsed with the ISO-like pattern and reformatted as day,
                    // short month and year; the end date is prefixed with "to " so the two fields
                    // read as a range.
                    holder.setText(R.id.txt_from_date, "" + Utils.changeDateformate(tournamentModel.fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"))
                    holder.setText(R.id.txt_to_date, "to " + Utils.changeDateformate(tournamentModel.toDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"))
                    holder.setText(R.id.tvLocation, tournamentModel.cityName)

                    val imgBg = holder.getView<ImageView>(R.id.img_bg)
                    // An empty cover photo falls back to a bundled drawable; otherwise the image
                    // loads at size code "l" from the "tournament_cover/" folder.
                    if (Utils.isEmptyString(tournamentModel.coverPhoto)) {
                        imgBg.setImageResource(R.drawable.about)
                    } else {
                        Utils.setImageFromUrl(mContext, tournamentModel.coverPhoto, imgBg, false, false, -1, false, null, "l", "tournament_cover/")
                    }


                    val cvMatchStatus = holder.getView<CardView>(R.id.cvMatchStatus)
                    // Status comes from the numeric type: 1 gives "Ongoing" on red, 2 gives
                    // "Upcoming" on light orange, and any other value, 0 included, gives "Past" on
                    // dark gray. The label is shown in all three cases.
                    if (tournamentModel.type == 1) {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Ongoing")
                        cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text))
                    } else if (tournamentModel.type == 2) {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Upcoming")
                        cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light))
                    } else {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Past")
                        cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                    }
                    // Starts at 0 so the icon stays hidden when no app config exists; the value is
                    // nullable because it is copied from the config, and a null there also fails
                    // the check against 1.
                    var isHavingNotificartion: Int? = 0
                    if ("1".equals("1", true) && NorviRex.getApp().getYourAppConfig() != null) {
                        isHavingNotificartion = NorviRex.getApp().getYourAppConfig().isHavingNotification
                    }

                    // Only a value of exactly 1 shows the notification icon and registers its
                    // click; the hidden case registers nothing.
                    if (isHavingNotificartion == 1) {
                        holder.setGone(R.id.imgNotification, true)
                        holder.addOnClickListener(R.id.imgNotification)
                    } else {
                        holder.setGone(R.id.imgNotification, false)
                    }

                    if (NorviRex.getApp().isGuestUser || "1".equals("1", true)) {
                        holder.setGone(R.id.btnFollow, false)
                    } else {
                        holder.setGone(R.id.btnFollow, true)
                        holder.addOnClickListener(R.id.btnFollow)
                        // An organiser gets a promote button in white on orange; other users see
                        // "following" in gray text when isFavourite is 1, and "follow" in white on
                        // the save style otherwise.
                        if (tournamentModel.isOrganizer) {
                            holder.setText(R.id.btnFollow, mContext.getString(R.string.btn_promote))
                            holder.setTextColor(R.id.btnFollow, mContext.resources.getColor(R.color.white))
                            holder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_orange)
                        } else {
                            if (tournamentModel.isFavourite == 1) {
                                holder.setText(R.id.btnFollow, mContext.getString(R.string.following))
                                holder.setTextColor(R.id.btnFollow, mContext.resources.getColor(R.color.gray_text))
                                holder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner)
                            } else {
                                holder.setText(R.id.btnFollow, mContext.getString(R.string.follow))
                                holder.setTextColor(R.id.btnFollow, mContext.resources.getColor(R.color.white))
                                holder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_save_corner)
                            }
                        }
                    }
                }
            }

            // Match
            4 -> {
                // Nothing is bound when the match item is null.
                val multipleModel: MultipleMatchItem? = searchMultiItemModel.multipleMatchItem
                multipleModel?.let {
                    val cvMatchStatus = holder.getView<CardView>(R.id.cvMatchStatus)
                    // Joins ground and city with a comma, then the highlighted separator, then the
                    // start time reformatted as day, short month and two-digit year. The result
                    // holds HTML, so every use of it goes through Html.fromHtml.
                    val matchSubTitle = "${it.groundName}, ${it.cityName}${highlightSeparator}${Utils.changeDateformate(it.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")}"
                    // An empty round name becomes "" so that a single emptiness test further down
                    // decides whether the round view shows.
                    val tournamentRoundName = if (!Utils.isEmptyString(multipleModel.tournamentRoundName)) {
                        multipleModel.tournamentRoundName
                    } else {
                        ""
                    }

                    // Fills in placeholder text when there is no summary. With a summary of "Team
                    // X won by 5 runs" and an event of "Rain", the result is "Team X won by 5 runs
                    // (Rain)"; with no event it is just the summary.
                    val matchSummary: String = when {
                        Utils.isEmptyString(multipleModel.matchSummary) -> {
                            "Match summary will be here"
                        }
                        else -> {
                            if (Utils.isEmptyString(multipleModel.matchEvent)) {
                                "${multipleModel.matchSummary}"
                            } else {
                                "${multipleModel.matchSummary} (${multipleModel.matchEvent})"
                            }
                        }
                    }

                    // The round name may hold markup, so it is rendered through Html.fromHtml; an
                    // empty name removes the view.
                    if (!Utils.isEmptyString(tournamentRoundName)) {
                        holder.setGone(R.id.tvRoundName, true)
                        holder.setText(R.id.tvRoundName, Html.fromHtml(tournamentRoundName))
                    } else {
                        holder.setGone(R.id.tvRoundName, false)
                    }
                    // The dot is removed before the state branches run, so upcoming matches and
                    // unknown types never show a dot left over from a recycled live row.
                    holder.setGone(R.id.ivDot, false)
                    // The match state picks the branch: 1 is live, 2 is upcoming and 3 is a
                    // result. Any other value leaves the status, teams and scores as the recycled
                    // holder had them.
                    when (it.type) {
                        // Live
                        1 -> {
                            // The dot shows, and blinks, only when isWatchLive is 1.
                            holder.setGone(R.id.ivDot, it.isWatchLive == 1)
                            if (it.isWatchLive == 1) {
                                val imageView = holder.getView<View>(R.id.ivDot)
                                startBlinkAnimation(imageView)
                            }

                            // Names and scores are reset to the default colour and regular font
                            // first, because a recycled result row may have marked the winner in
                            // green semibold.
                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.dark_bold_text))

                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))

                            if (!Utils.isEmptyString(it.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, it.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }

                            // A live match that is paused at "STUMPS" or "HOLD" (case ignored)
                            // shows that word on a gray card; any other event, or none, shows
                            // "LIVE" on red.
                            if (!Utils.isEmptyString(it.matchEventType) && (it.matchEventType.equals("STUMPS", true) || it.matchEventType.equals("HOLD", true))) {
                                holder.setText(R.id.tvMatchStatus, it.matchEventType)
                                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_72797f))
                            } else {
                                holder.setText(R.id.tvMatchStatus, "LIVE")
                                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text))
                            }

                            holder.setText(R.id.tvTeamAName, it.teamA)
                            holder.setText(R.id.tvTeamBName, it.teamB)
                            holder.setText(R.id.tvSummary, matchSummary)

                            // An innings value of 1 is read as a format where each team's first
                            // entry in its innings list holds the current figures; other values go
                            // to the loop form below, which searches the lists for the current
                            // innings.
                            if (it.matchInning == 1) {
                                if (it.overs > 0) {
                                    // The overs count is added after a second separator only when
                                    // it is positive, so 12 overs gives the subtitle followed by
                                    // "12 Ov.".
                                    holder.setText(R.id.tvMatchInfo, Html.fromHtml("$matchSubTitle$highlightSeparator${it.overs} Ov."))
                                } else {
                                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchSubTitle))
                                }
                                holder.setText(R.id.tvTeamAScore, it.teamASummary)
                                // "Yet To Bat", in any case, blanks the overs; otherwise the first
                                // innings' over summary is shown when there is one, and the field
                                // is cleared when there is none.
                                if (it.teamASummary.equals("Yet To Bat", true)) {
                                    holder.setText(R.id.tvTeamAOvers, "")
                                } else if (it.teamAInnings != null && it.teamAInnings.size > 0) {
                                    holder.setText(R.id.tvTeamAOvers, it.teamAInnings[0].overSummary)
                                } else {
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }

                                // The score turns green when the team's first innings is the one
                                // being played now, and dark when it is not. With a null or empty
                                // list the colour is left as the reset above set it.
                                if (it.teamAInnings != null && it.teamAInnings.size > 0) {
                                    if (it.teamAInnings[0].inning == it.currentInning) {
                                        holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.green_background_color))
                                    } else {
                                        holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                                    }
                                }
                                holder.setText(R.id.tvTeamBScore, it.teamBSummary)
                                if (it.teamBSummary.equals("Yet To Bat", true)) {
                                    holder.setText(R.id.tvTeamBOvers, "")
                                } else if (it.teamBInnings != null && it.teamBInnings.size > 0) {
                                    holder.setText(R.id.tvTeamBOvers, it.teamBInnings[0].overSummary)
                                } else {
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }


                                if (it.teamBInnings != null && it.teamBInnings.size > 0) {
                                    if (it.teamBInnings[0].inning == it.currentInning) {
                                        holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.green_background_color))
                                    } else {
                                        holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                                    }
                                }
                            } else {
                                // The summaries are shown and the overs cleared first, so a team
                                // with no innings entry matching the current one keeps a plain
                                // score and empty overs.
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchSubTitle))
                                holder.setText(R.id.tvTeamAScore, it.teamASummary)
                                holder.setText(R.id.tvTeamAOvers, "")
                                holder.setText(R.id.tvTeamBScore, it.teamBSummary)
                                holder.setText(R.id.tvTeamBOvers, "")
                                if (it.teamAInnings != null) {
                                    // The loop walks the innings until one's number equals
                                    // currentInning. Each miss clears the overs, and a hit shows
                                    // that innings' overs and stops the loop. With innings
                                    // numbered 1 and 3 and current innings 3, the first pass
                                    // clears and the second shows the overs.
                                    for (i in it.teamAInnings.indices) {


                                        if (it.teamAInnings[i].inning == it.currentInning) {

                                            Logger.d("TEAM A")
                                            holder.setText(R.id.tvTeamAOvers, it.teamAInnings[i].overSummary)
                                            // Reads back the score text that was set just above
                                            // and rewrites it as spannable text, so this must stay
                                            // after the summary setText or it would restyle a
                                            // stale value.
                                            holder.setText(R.id.tvTeamAScore, Utils.makeSpannableText((holder.getView<View>(R.id.tvTeamAScore) as TextView).text.toString()))
                                            break
                                        } else {
                                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                                            holder.setText(R.id.tvTeamAOvers, "")
                                        }
                                    }
                                }

                                // Same search as for team A, applied to team B's innings list and
                                // over field.
                                if (it.teamBInnings != null) {
                                    for (i in it.teamBInnings.indices) {

                                        if (it.teamBInnings[i].inning == it.currentInning) {

                                            Logger.d("TEAM B")
                                            holder.setText(R.id.tvTeamBOvers, it.teamBInnings[i].overSummary)
                                            holder.setText(R.id.tvTeamBScore, Utils.makeSpannableText((holder.getView<View>(R.id.tvTeamBScore) as TextView).text.toString()))
                                            break
                                        } else {
                                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                                            holder.setText(R.id.tvTeamBOvers, "")
                                        }
                                    }
                                }
                            }
                        }
                        // Upcoming
                        2 -> {
                            // Upcoming matches have no scores, so the colours and fonts are reset
                            // and, further down, all four score and over fields are emptied.
                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.dark_bold_text))

                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))

                            if (!Utils.isEmptyString(multipleModel.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, multipleModel.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }
                            // A "STUMPS" or "HOLD" event overrides the "UPCOMING" label on its
                            // gray card, as in the live branch.
                            if (!Utils.isEmptyString(multipleModel.matchEventType) && (multipleModel.matchEventType.equals("STUMPS", true) || multipleModel.matchEventType.equals("HOLD", true))) {
                                holder.setText(R.id.tvMatchStatus, multipleModel.matchEventType)
                                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_72797f))
                            } else {
                                holder.setText(R.id.tvMatchStatus, "UPCOMING")
                                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light))
                            }

                            Logger.d("MATCH TIME " + it.matchStartTime)
                            // With no event text, the summary becomes the upcoming-time message
                            // built from a string resource and the start time in weekday, day,
                            // month and 12-hour format. The same formatted time is also passed
                            // separately, as the part of the message to span.
                            if (Utils.isEmptyString(it.matchEvent)) {
                                holder.setText(R.id.tvSummary, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.upcoming_match_time_msg, Utils.changeDateformate((it.matchStartTime), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")), Utils.changeDateformate((it.matchStartTime), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")))
                            } else {
                                holder.setText(R.id.tvSummary, multipleModel.matchEvent)
                            }

                            // The overs are appended only in the first innings format and only
                            // when they are positive; otherwise the plain subtitle is used.
                            if (multipleModel.matchInning == 1 && multipleModel.overs > 0) {
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml("$matchSubTitle$highlightSeparator${multipleModel.overs} Ov."))
                            } else {
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchSubTitle))
                            }

                            holder.setText(R.id.tvTeamAName, multipleModel.teamA)
                            holder.setText(R.id.tvTeamBName, multipleModel.teamB)
                            holder.setText(R.id.tvTeamAScore, "")
                            holder.setText(R.id.tvTeamAOvers, "")
                            holder.setText(R.id.tvTeamBScore, "")
                            holder.setText(R.id.tvTeamBOvers, "")
                            holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                        }
                        // Result
                        3 -> {

                            holder.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                            holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.dark_bold_text))

                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))

                            // A finished match can still show the blinking watch dot when
                            // isWatchLive is 1.
                            holder.setGone(R.id.ivDot, it.isWatchLive == 1)
                            if (it.isWatchLive == 1) {
                                val imageView = holder.getView<View>(R.id.ivDot)
                                startBlinkAnimation(imageView)
                            }
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.match_team_b_bg_color))
                            holder.setText(R.id.tvMatchStatus, "RESULT")
                            if (!Utils.isEmptyString(multipleModel.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, multipleModel.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }

                            holder.setText(R.id.tvTeamAName, multipleModel.teamA)
                            holder.setText(R.id.tvTeamBName, multipleModel.teamB)
                            holder.setText(R.id.tvSummary, matchSummary)

                            // The first innings format shows each team's first innings score and
                            // overs. The other format shows the team summary with no overs, but
                            // only when the team has at least one innings entry; otherwise both
                            // fields are blank.
                            if (multipleModel.matchInning == 1) {
                                if (multipleModel.overs > 0) {
                                    holder.setText(R.id.tvMatchInfo, Html.fromHtml("$matchSubTitle$highlightSeparator${multipleModel.overs} Ov."))
                                } else {
                                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchSubTitle))
                                }

                                if (multipleModel.teamAInnings != null && multipleModel.teamAInnings.size > 0) {
                                    holder.setText(R.id.tvTeamAScore, multipleModel.teamAInnings[0].scoreSummary)
                                    holder.setText(R.id.tvTeamAOvers, multipleModel.teamAInnings[0].overSummary)
                                } else {
                                    holder.setText(R.id.tvTeamAScore, "")
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }

                                if (multipleModel.teamBInnings != null && multipleModel.teamBInnings.size > 0) {
                                    holder.setText(R.id.tvTeamBScore, multipleModel.teamBInnings[0].scoreSummary)
                                    holder.setText(R.id.tvTeamBOvers, multipleModel.teamBInnings[0].overSummary)
                                } else {
                                    holder.setText(R.id.tvTeamBScore, "")
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }
                            } else {
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchSubTitle))

                                if (multipleModel.teamAInnings != null && multipleModel.teamAInnings.size > 0) {
                                    holder.setText(R.id.tvTeamAScore, multipleModel.teamASummary)
                                    holder.setText(R.id.tvTeamAOvers, "")
                                } else {
                                    holder.setText(R.id.tvTeamAScore, "")
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }

                                if (multipleModel.teamBInnings != null && multipleModel.teamBInnings.size > 0) {
                                    holder.setText(R.id.tvTeamBScore, multipleModel.teamBSummary)
                                    holder.setText(R.id.tvTeamBOvers, "")
                                } else {
                                    holder.setText(R.id.tvTeamBScore, "")
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }
                            }

                            // The winner is found by matching winningTeam against the team names
                            // with case ignored, team A first. The winner's name turns green
                            // semibold and the other black regular. When it matches neither, as in
                            // a tie or a blank value, both stay black regular.
                            if (multipleModel.winningTeam.equals(multipleModel.teamA, true)) {
                                holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.green_background_color))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_semibold))
                                holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.black_text))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            } else if (multipleModel.winningTeam.equals(multipleModel.teamB, true)) {
                                holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.green_background_color))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_semibold))
                                holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.black_text))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            } else {
                                holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.black_text))
                                holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.black_text))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamBName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                                Utils.setTypeFace(mContext, holder.getView<View>(R.id.tvTeamAName) as TextView, mContext.getString(R.string.font_sourcesans_pro_regular))
                            }
                        }
                    }

                    // Unlike the tournament branch, the visibility is set inside both arms here,
                    // so a missing config also hides the icon explicitly.
                    var isHavingNotificartion: Int? = 0
                    if ("1".equals("1", true) && NorviRex.getApp().getYourAppConfig() != null) {
                        isHavingNotificartion = NorviRex.getApp().getYourAppConfig().isHavingNotification
                        if (isHavingNotificartion == 1) {
                            holder.setGone(R.id.imgNotification, true)
                            holder.addOnClickListener(R.id.imgNotification)
                        } else {
                            holder.setGone(R.id.imgNotification, false)
                        }
                    } else {
                        holder.setGone(R.id.imgNotification, false)
                    }

                }
            }

            // Team
            5 -> {
                // Nothing is bound when the team is null.
                val teamInfo = searchMultiItemModel.team
                teamInfo?.let {
                    holder.setText(R.id.tvTeamName, it.name)
                    holder.setText(R.id.tvCity, it.cityName)
                    holder.setText(R.id.tvCaptain, it.captainName)
                    // The captain and city lines show only when their text is non-empty, and are
                    // removed otherwise so they leave no blank gaps.
                    holder.setGone(R.id.tvCaptain, !Utils.isEmptyString(it.captainName))
                    holder.setGone(R.id.tvCity, !Utils.isEmptyString(it.cityName))
                    // The members label comes from an HTML string resource, and tapping it is
                    // routed to the child click listener.
                    holder.setText(R.id.tvMembers, Html.fromHtml(mContext.getString(R.string.member)))
                    holder.addOnClickListener(R.id.tvMembers)
                    // Loads the logo at size code "m" from the "team_logo/" folder, and falls back
                    // to a bundled drawable when there is no URL.
                    if (!Utils.isEmptyString(it.teamLogoUrl)) {
                        Utils.setImageFromUrl(mContext, it.teamLogoUrl, holder.getView<View>(R.id.imgTeamLogo) as ImageView, false, false, -1, false, null, "m", "team_logo/")
                    } else {
                        holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
                    }
                }
            }
            // Footer
            6 -> {
                // Header and footer rows only display the model's text field.
                holder.setText(R.id.tvFooter, searchMultiItemModel.text)
            }
        }
    }

    /**
     * Callback contract for a marketplace feed item being viewed. All three arguments are
     * nullable, so implementers must handle a missing id, type or feed.
     */
    interface MarketPlaceItemClickListener {
        fun onFeedView(id: String?, type: String?, item: MarketPlaceFeed?)
    }
}
