/*
 * Shows one bowler's analysis for a match and team: a horizontal list of player photos, a text
 * line of the last five matches, a wagon wheel with a tappable legend, and two title/value lists.
 * setData stores the ids, fills the player list and loads the first player; a tap on another photo
 * loads that player. loadPlayerStats calls the API and, on each fresh response, fills the text and
 * lists, then passes the shots to refreshWagonView. drawWagonWheel filters those shots first by
 * the inning and bowling-type values set in onApplyFilter, then by the shot type picked in the
 * legend. All views are found through requireView, so setData and the getters must run only while
 * the view exists.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

/**
 * Also acts as an AnalysisFilterPlayer, so a filter screen can push inning and bowling-style
 * choices back through onApplyFilter.
 */
class MatchBowlerAnalysisFragmentKt : Fragment(), AnalysisFilterPlayer {

	/**
	 * Null until setData gets a non-empty player list, so photo taps before then do nothing.
	 */
	var adapter: PlayerAnalysisAdapterKt? = null
	var matchId: Int = 0
	var teamId: Int = 0
	var playerList: List<TopBatsman>? = ArrayList()
	/**
	 * Shots from the latest accepted stats response. Every wagon redraw filters this list, and
	 * each new response replaces it.
	 */
	var wagonWheelData = ArrayList<WagonWheelDataItem>()
	var performanceAgainst: List<TitleValueModel> = ArrayList()
	var ballWiseOut: List<TitleValueModel> = ArrayList()
	/**
	 * -1 means no bowling-type filter. Any value above 0 keeps only shots whose bowlingTypeId
	 * matches it.
	 */
	private var bowlingTypeFilter: Int? = -1
	/**
	 * 0 means all innings. Any value above 0 keeps only shots from that inning.
	 */
	private var inningId: Int = 0
	/**
	 * Raised on every stats request, so a callback can tell whether it belongs to the newest
	 * request.
	 */
	private var statsRequestSeq: Int = 0
	/**
	 * Kept so the old legend listener can be removed before a new one is added.
	 */
	private var wagonLegendTouchListener: OnItemClickListener? = null

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_match_bowler_analysis, container, false)

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		//get player list
		setupPlayerList()

	}


	/**
	 * Runs from onViewCreated, so the list is ready before setData attaches an adapter to it.
	 */
	private fun setupPlayerList() {

		val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
		requireView().findViewById<RecyclerView>(R.id.recycle_player).layoutManager = linearLayoutManager
		requireView().findViewById<RecyclerView>(R.id.recycle_player).isNestedScrollingEnabled = false
		resources.getDimensionPixelSize(R.dimen.dp_3)

		// A tap moves the highlight with selectedIndex, rebinds every row so the old highlight
		// clears, then loads the tapped player.
		requireView().findViewById<RecyclerView>(R.id.recycle_player).addOnItemTouchListener(object : OnItemClickListener() {
			override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, position: Int) {

				if (adapter != null) {
					adapter!!.selectedIndex = position
					adapter!!.notifyDataSetChanged()
					loadPlayerStats(adapter!!.data[position] as TopBatsman)
				}
			}
		})


	}

	/**
	 * Fills the name and style at once and blanks the last-five text. The other sections keep the
	 * previous player's data until the response arrives. The style shows in parentheses, and an
	 * empty or null style shows nothing.
	 */
	private fun loadPlayerStats(topBatsman: TopBatsman?) {

		requireView().findViewById<TextView>(R.id.tvPlayerName).text = topBatsman?.playerName
		requireView().findViewById<TextView>(R.id.tvPlayerStyle).text = if (!topBatsman?.bowlingStyle.isNullOrEmpty()) "(${topBatsman?.bowlingStyle})" else ""
		requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = ""

		// Example: tapping A gives seq 1 and tapping B gives seq 2. If A's response comes back
		// after B's request, 1 != 2, so it is dropped and cannot overwrite B's stats.
		val requestSeq = ++statsRequestSeq
		ApiCallManager.enqueue("get-analyse-batsman-player-stats", NorviRex.apiClient.getBowlerAnalysisDataPLayer(Utils.udid(activity),
			NorviRex.getApp().accessToken, topBatsman!!.playerId, matchId, teamId), object : CallbackAdapter() {
			override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

				// Also drops responses that arrive after the fragment is detached, because
				// requireView and getString would fail then.
				if (!isAdded || requestSeq != statsRequestSeq) {
					return
				}
				if (err != null) {
					Logger.d("err $err")
				} else {
					val jsonObject = response?.jsonObject
					val gson = Gson()

					Logger.d("get-analyse-batsman-player-stats $jsonObject")
					// Joins the entries as "title: value" pairs split by " | ", e.g. two entries
					// give "A: 1 | B: 2". If the array is missing or empty, the line stays blank
					// as set above.
					val last5Matches = jsonObject?.optJSONArray("last_5_matches_data")

					if (last5Matches != null && last5Matches.length() > 0) {
						var inningData = ""
						for (i in 0 until last5Matches.length()) {
							val jsonInnings = last5Matches.optJSONObject(i)
							inningData = if (inningData.isNullOrEmpty()) {
								"${jsonInnings.optString("title")}: ${jsonInnings.optString("value")}"
							} else {
								"$inningData | ${jsonInnings.optString("title")}: ${jsonInnings.optString("value")}"
							}
						}
						requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = this@MatchBowlerAnalysisFragmentKt.getString(R.string.last_five_matches, inningData)
					}
					val wagonWheel = jsonObject?.optJSONArray("wagon_wheel_data")
					var type = object : TypeToken<ArrayList<WagonWheelDataItem>>() {

					}.type

					// A missing key gives a null array, whose toString is "null". Gson parses that
					// to null, so the elvis falls back to an empty list and the wheel shows its
					// empty state.
					wagonWheelData = gson.fromJson<ArrayList<WagonWheelDataItem>>(wagonWheel.toString(), type) ?: ArrayList()
					refreshWagonView()

					val performanceAgainstData = jsonObject?.optJSONArray("performance_against_batsman_data")
					type = object : TypeToken<ArrayList<TitleValueModel>>() {

					}.type
					performanceAgainst = gson.fromJson<ArrayList<TitleValueModel>>(performanceAgainstData.toString(), type) ?: ArrayList()
					// The RecyclerView and its title are shown or hidden together, so an empty
					// list leaves no title on its own.
					if (performanceAgainst.size > 0) {
						requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility = View.VISIBLE
						requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.VISIBLE
						// The same adapter class draws both lists. The row layout and the mode
						// constant choose how each one renders.
						val performanceAgainstBatsmenAdapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_performance_against_batsman, performanceAgainst, BallWiseBoundaryPercentageAdapterKt.PERFORMANCE_AGAINST_BATSMAN)
						requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).adapter = performanceAgainstBatsmenAdapter
						requireView().findViewById<TextView>(R.id.tvPerformanceTitle).text = this@MatchBowlerAnalysisFragmentKt.getString(R.string.performanse_against_batsman)
					} else {
						requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility = View.GONE
						requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.GONE
					}
					val ballWiseWicketData = jsonObject?.optJSONArray("ball_wise_wickets_data")
					type = object : TypeToken<ArrayList<TitleValueModel>>() {

					}.type

					// Parsed the same way as the other arrays: a missing key gives an empty list,
					// and the section is hidden.
					ballWiseOut = gson.fromJson<ArrayList<TitleValueModel>>(ballWiseWicketData.toString(), type) ?: ArrayList()
					if (ballWiseOut.size > 0) {
						requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).visibility = View.VISIBLE
						requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).visibility = View.VISIBLE
						val ballWiseAdapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseOut, BallWiseBoundaryPercentageAdapterKt.BALL_WISE_OUT)
						requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).adapter = ballWiseAdapter
						requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).text = this@MatchBowlerAnalysisFragmentKt.getString(R.string.ball_wise_wicket)
					} else {
						requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).visibility = View.GONE
						requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).visibility = View.GONE
					}
				}
			}
		})

	}

	/**
	 * The ids are stored even when the list is empty. In that case the old adapter stays, and no
	 * stats request uses the new ids until a photo is tapped.
	 */
	fun setData(plasyer: List<TopBatsman>, matchId: Int, teamId: Int) {

		this.matchId = matchId
		this.teamId = teamId
		// Only a non-empty list builds a new adapter, and the first player is then loaded.
		if (plasyer.isNotEmpty()) {
			playerList = plasyer
			adapter = PlayerAnalysisAdapterKt(requireActivity(), R.layout.raw_player_photo, plasyer)
			requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = adapter
			loadPlayerStats(plasyer[0])
		}
	}


	/**
	 * Each getter looks its view up through requireView, so calling one before the view is created
	 * or after it is destroyed throws IllegalStateException.
	 */
	fun getBowlingOptionView(): View {
		return requireView().findViewById<LinearLayout>(R.id.layBowlingOptions) as View
	}

	fun getPlayerNameView(): View {
		return requireView().findViewById<LinearLayout>(R.id.layPlayerName) as View
	}


	fun getSpaceVsSpinView(): View {
		return requireView().findViewById<LinearLayout>(R.id.laySpaceVsSpin)
	}

	fun getWagonView(): View {
		return requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
	}

	/**
	 * The icon is white only when the filter is exactly 0. A null or any non-zero value tints it
	 * orange.
	 */
	fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {

		if (selectedFilter == null || selectedFilter != 0) {
			imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
		} else {
			imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
		}
	}

	/**
	 * The legend values are the shot codes drawWagonWheel understands: 0 dots, 1 singles, 2 twos,
	 * 4 fours, 6 sixes, and 7 for outs.
	 */
	private fun buildWagonLegends(): List<WagonWheelLegendsModel> {
		val wagonLegends = ArrayList<WagonWheelLegendsModel>()
		wagonLegends.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
		wagonLegends.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
		wagonLegends.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
		wagonLegends.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
		wagonLegends.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
		wagonLegends.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
		return wagonLegends
	}

	/**
	 * Runs on each refresh that has drawable data. The adapter is rebuilt each time, and the
	 * listener is swapped rather than stacked.
	 */
	private fun setupWagonLegend() {
		requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
		requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
		requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
		val wagonLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildWagonLegends())
		requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = wagonLegendAdapter

		// Without this removal, every reload would add one more listener, and a single legend tap
		// would redraw the wheel once per listener.
		wagonLegendTouchListener?.let { requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).removeOnItemTouchListener(it) }
		wagonLegendTouchListener = object : OnItemClickListener() {
			override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
				val wagonWheelLegendsModel = adapter.data[position]
				if (wagonWheelLegendsModel is WagonWheelLegendsModel) {
					// A null value falls back to -1, which draws every shot instead of one type.
					drawWagonWheel(wagonWheelLegendsModel.value?.toInt() ?: -1)
				}
			}
		}
		requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(wagonLegendTouchListener!!)
	}

	/**
	 * typeOfShot is a legend code (0, 1, 2, 4, 6, 7), or a negative number for no shot-type
	 * filter. It does not change inningId or bowlingTypeFilter.
	 */
	private fun drawWagonWheel(typeOfShot: Int) {

		if (!isAdded) {
			return
		}
		// When neither filter is set, the else branch uses wagonWheelData itself rather than a
		// copy.
		var wagonWheelList = ArrayList<WagonWheelDataItem>()
		// Filter the shots by the selected inning and bowling type
		if (inningId != 0 || bowlingTypeFilter != -1) {
			for (i in wagonWheelData.indices) {

				if (inningId == 0 && bowlingTypeFilter == -1) {
					wagonWheelList.add(wagonWheelData[i])
				} else {

					// With both filters set, a shot must match the inning and its bowlingTypeId as
					// a string. With only the bowling filter, only the type is compared. Otherwise
					// only the inning is matched. Example: inningId 2 with filter -1 keeps only
					// shots with inning 2. inningId 0 with filter 3 keeps shots whose
					// bowlingTypeId is "3".
					if (inningId > 0 && bowlingTypeFilter!! > 0) {
						if (wagonWheelData[i].inning == null || wagonWheelData[i].inning != inningId) {
							continue
						}

						if (wagonWheelData[i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), true)) {
							wagonWheelList.add(wagonWheelData[i])
						}
					} else if (bowlingTypeFilter!! > 0) {
						if (wagonWheelData[i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), true)) {
							wagonWheelList.add(wagonWheelData[i])
						}
					} else if ((wagonWheelData[i].inning != null && (wagonWheelData[i].inning == inningId)) || (inningId == 0)) {
						wagonWheelList.add(wagonWheelData[i])
					}
				}
			}

		} else {
			wagonWheelList = wagonWheelData
		}


		// Only a chosen shot type skips shots whose degrees and percentage are both "0" or both
		// empty. The plain -1 draw passes them through untouched.
		if (typeOfShot >= 0) {
			val tempWagonWheelList = ArrayList<WagonWheelDataItem>()
			for (i in 0 until wagonWheelList.size) {

				if (wagonWheelList[i].wagonDegrees!!.equals("0", true) && wagonWheelList[i].wagonPercentage!!.equals("0", true)) {
					continue
				}

				if (Utils.isEmptyString(wagonWheelList[i].wagonDegrees) && Utils.isEmptyString(wagonWheelList[i].wagonPercentage)) {
					continue
				}

				// Outs go only to code 7. Code 0 needs both run and extraRun to be 0, and code 1
				// takes a run or an extra of 1.
				if (typeOfShot == 7 && wagonWheelList[i].isOut == 1) {
					tempWagonWheelList.add(wagonWheelList[i])
				} else {
					if (typeOfShot == 0 && (wagonWheelList[i].run == 0) && (wagonWheelList[i].extraRun == 0)) {
						tempWagonWheelList.add(wagonWheelList[i])
					} else {
						if (typeOfShot == 1 && wagonWheelList[i].run == 1) {
							tempWagonWheelList.add(wagonWheelList[i])
						} else if (typeOfShot == 1 && wagonWheelList[i].extraRun == 1) {
							tempWagonWheelList.add(wagonWheelList[i])
						} else {
							// Fours and sixes need isBoundary 1. Code 2 takes any run or extra
							// above 1 with isBoundary 0. Example: an all-run 4 (isBoundary 0)
							// counts under 2's, not under 4's.
							if (typeOfShot == 4 && (wagonWheelList[i].run == 4 || wagonWheelList[i].extraRun == 4) && (wagonWheelList[i].isBoundary == 1)) {
								tempWagonWheelList.add(wagonWheelList[i])

							} else {
								if (typeOfShot == 6 && (wagonWheelList[i].run == 6 || wagonWheelList[i].extraRun == 6) && (wagonWheelList[i].isBoundary == 1)) {
									tempWagonWheelList.add(wagonWheelList[i])

								} else
									if (typeOfShot == 2 && (wagonWheelList[i].run!! > 1 || wagonWheelList[i].extraRun!! > 1) && (wagonWheelList[i].isBoundary == 0)) {
										tempWagonWheelList.add(wagonWheelList[i])
									}

							}
						}
					}
				}
			}

			// Percentage-by-runs is turned off only for the outs view.
			if (typeOfShot == 7) {
				requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
			} else {
				requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
			}

			requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tempWagonWheelList)
			requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
			// The reset text is underlined and the count is shown as label : size. Example: three
			// matching sixes give "<sixes label> : 3".
			requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
			requireView().findViewById<TextView>(R.id.tvShotsCount).text = "${getRunType(typeOfShot)} : ${tempWagonWheelList.size}"
		} else {
			// Without a shot type, the filtered list is drawn and the note and count are hidden.
			requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
			requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelList)
			requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
			requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
		}

	}

	/**
	 * Maps a legend code to its label. Any other code, such as 3, returns an empty string.
	 */
	fun getRunType(run: Int): String {
		var runs = ""
		when (run) {

			0 -> {
				runs = getString(R.string.zeores)
			}
			1 -> {
				runs = getString(R.string.singles)
			}
			2 -> {
				runs = getString(R.string._2s)
			}
			4 -> {
				runs = getString(R.string.fours_label)
			}
			6 -> {
				runs = getString(R.string.sixes)
			}
			7 -> {

				runs = getString(R.string.outs)
			}

		}
		return runs
	}

	/**
	 * A shot counts as drawable when at least one of degrees or percentage is not "0" and at least
	 * one is not empty. An empty list or only zero shots shows the empty view.
	 */
	private fun refreshWagonView() {
		var isShowData = false

		if (wagonWheelData.isNotEmpty()) {
			for (item in wagonWheelData) {
				if (!item.wagonDegrees!!.equals("0", true) || !item.wagonPercentage!!.equals("0", true)) {
					if (!Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage)) {
						isShowData = true
						break
					}
				}
			}
		}
		if (isShowData) {
			if (isAdded) {
				requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
				setupWagonLegend()
				drawWagonWheel(-1)
				// Repeats the full draw after 500 ms. If the fragment is detached by then, the
				// isAdded check in drawWagonWheel makes it return.
				Handler().postDelayed({
					drawWagonWheel(-1)

				}, 500L)
				// Reset clears the legend's shot-type choice only. The inning and bowling filters
				// stay in force.
				requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
					drawWagonWheel(-1)
				}
			}
		} else {
			// Clears the wheel both through an empty draw list and clearWagonData, and hides the
			// legend and note so nothing from the previous player is left.
			requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
			requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
			requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
			requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
			requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE

		}
	}

	/**
	 * Only inningId and bowlingStyle change the drawing here. Any legend shot-type choice is
	 * dropped, because the wheel is redrawn with -1.
	 */
	override fun onApplyFilter(inningId: Int?, bowlingStyle: String?, bowlId: String?, type: String?, note: SpannableString?) {
		// Counts as no filter only when the inning is 0 and the style is "-1". A null style fails
		// the equals check, so it counts as applied.
		val isFilterApplied = if (inningId == 0 && bowlingStyle.equals("-1", true)) {
			0
		} else {
			1
		}
		checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), isFilterApplied)

		this.inningId = inningId!!
		// The style string is parsed to an Int. A null style leaves bowlingTypeFilter null.
		bowlingTypeFilter = bowlingStyle?.toInt()

		drawWagonWheel(-1)
	}

}
