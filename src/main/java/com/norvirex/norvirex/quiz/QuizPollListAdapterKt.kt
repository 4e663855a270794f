/*
 * Binds a list of QuizModel rows into quiz cards (view type 1) and poll cards (view type 2), with
 * the layout chosen by each item's reported type. onCreateDefViewHolder runs once per created
 * holder and wires listeners: the start button for quizzes, and for polls the vote/share button
 * plus a vertical nested answers list. convert fills a row on every bind. For polls it attaches
 * either the model's result adapter or its answers adapter, depending on isApplied. A tap on an
 * answer goes to the current row's answers adapter, which is refreshed 500 ms later.
 */
package com.norvirex.norvirex.quiz

import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.QuizAnswer
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.QuizQuestion
import com.orhanobut.logger.Logger

class QuizPollListAdapterKt(
        data: List<QuizModel>, internal var isQuiz: Boolean, internal var context: Context
) : BaseMultiItemQuickAdapter<QuizModel, BaseViewHolder>(data) {
    /**
     * Captured once at construction and used to size poll header images; the quiz branch reads the
     * metrics again from mContext.
     */
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics

    /**
     * The keys must match the itemType each QuizModel reports, or the row has no registered
     * layout.
     */
    init {
        // 1 = quiz item, 2 = poll item
        addItemType(1, R.layout.raw_news_feed_quiz)
        addItemType(2, R.layout.raw_news_feed_poll_new)
    }

    /**
     * Work here is done per holder, not per bind, so anything that depends on row data must go in
     * convert.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        Logger.d("viewType $viewType")
        if (viewType == 1) {
            // Registered child clicks are delivered to whichever item-child click listener is set
            // on this adapter.
            viewHolder.addOnClickListener(R.id.btnStartQuiz)
        } else if (viewType == 2) {
            viewHolder.addOnClickListener(R.id.btnVoteShare)

            val recycleAnswers = viewHolder.getView<RecyclerView>(R.id.recycleAnswersResult)
            recycleAnswers.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            // With nested scrolling off, the inner answers list does not scroll on its own inside
            // the outer list.
            recycleAnswers.isNestedScrollingEnabled = false

            // The inner list may hold either answer adapter, depending on the last bind, so the
            // handler branches on the adapter's type.
            recycleAnswers.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    Logger.d("POS $position parent pos ${viewHolder.layoutPosition}")
                    when (adapter) {
                        is PollAnswersAdapter -> {
                            Logger.d("Anwer adapter " + (adapter.data[position] as QuizAnswer).answer)
                            // layoutPosition is read at tap time, so a recycled holder maps to the
                            // poll it currently shows.
                            val quizModel = getItem(viewHolder.layoutPosition)
                            quizModel!!.getAnswersAdapter().onQuestionSelect(position)

                            // Refresh the answers shortly after the selection
                            Handler().postDelayed({
                                getItem(viewHolder.layoutPosition)?.getAnswersAdapter()?.notifyDataSetChanged()
                            }, 500)
                        }
                        is PollAnswersResultAdapter -> {
                            Logger.d("REsult adapter ")
                        }
                    }
                }
            })
        }

        return viewHolder
    }

    override fun convert(helper: BaseViewHolder, quiz: QuizModel?) {
        when (helper.itemViewType) {
            1 -> {
                // With this library's setGone, false hides the view (GONE) and true shows it.
                helper.setGone(R.id.lnrLikeShare, false)
                helper.setGone(R.id.ivDividerShare, false)
                helper.setGone(R.id.tvTitleQuiz, false)

                helper.setText(R.id.tvTitle, quiz!!.title)
                helper.setText(R.id.tvDesc, quiz.description.trim())

                // An empty photo shows the placeholder; otherwise the image is loaded from its URL
                // with the "survey_media/" argument.
                if (Utils.isEmptyString(quiz.photo)) {
                    helper.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    val profileUrl = quiz.photo
                    val ivImage = helper.getView<View>(R.id.ivImage) as ImageView
                    ivImage.run {
                        Utils.setImageFromUrl(mContext, profileUrl, ivImage, true, true, -1, false, null, "l", "survey_media/")
                    }
                }
                val displayMetrics = mContext.resources.displayMetrics
                // The image is 60% as tall as the screen is wide, e.g. 1080 px wide gives
                // 1080*60/100 = 648 px; multiplying first avoids integer truncation.
                val height = displayMetrics.widthPixels * 60 / 100
                helper.getView<ImageView>(R.id.ivImage).layoutParams.height = height
                helper.getView<ImageView>(R.id.ivImage).layoutParams.width = displayMetrics.widthPixels

                helper.setGone(R.id.ivDivider, false)

                helper.setText(R.id.tvDateTime, quiz.publishedDate)


            }
            2 -> {
                helper.setGone(R.id.lnrLikeShare, false)
                helper.setGone(R.id.ivDividerShare, false)

                helper.setText(R.id.tvTitle, quiz!!.title)
                helper.setText(R.id.tvVotes, mContext.getString(R.string.votes, quiz.totalVotes.toString()))
                helper.setText(R.id.tvDateTime, quiz.publishedDate)
                // The time text is cleared when empty so a recycled row does not keep the previous
                // poll's value.
                if (!Utils.isEmptyString(quiz.remainingTime)) {
                    helper.setGone(R.id.ivDot, true)
                    helper.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, quiz.remainingTime.toString()))
                } else {
                    helper.setGone(R.id.ivDot, false)
                    helper.setText(R.id.tvLeftTIme, "")
                }

                val recycleAnswers = helper.getView<RecyclerView>(R.id.recycleAnswersResult)

                val ivHeaderImage = helper.getView<ImageView>(R.id.ivQuestion)
                // A value of 1 shows results mode: no header image, the button reads share, and
                // the result adapter is used; any other value shows vote mode.
                if (quiz.isApplied == 1) {
                    ivHeaderImage.visibility = View.GONE

                    helper.setText(R.id.btnVoteShare, mContext.getString(R.string.share))
                    helper.setText(R.id.tvQuestion, (quiz.listQuestions[0] as QuizQuestion).question)
                    recycleAnswers.adapter = quiz.pollAnswersResultAdapter
                } else {
                    ivHeaderImage.visibility = View.VISIBLE

                    val image = quiz.photo
                    Logger.d("question.photo $image")
                    // Only null falls back to the placeholder here, unlike the empty-string check
                    // in the quiz branch.
                    if (image == null) {
                        ivHeaderImage.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        ivHeaderImage.run {
                            Utils.setImageFromUrl(mContext, image, ivHeaderImage, false, false, -1, false, null, "", "question/")
                        }
                        // At 38% of width, 1080 px gives 410 px (410.4 truncated); the placeholder
                        // branch leaves the layout params as they were.
                        val height = displayMetrics.widthPixels * 38 / 100
                        Logger.d("hhhh $height")
                        ivHeaderImage.layoutParams.height = height
                        ivHeaderImage.layoutParams.width = displayMetrics.widthPixels

                    }

                    helper.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))
                    // Without a first question, tvQuestion keeps whatever text the recycled view
                    // last had.
                    if (quiz.listQuestions != null && quiz.listQuestions.size > 0) {
                        helper.setText(R.id.tvQuestion, (quiz.listQuestions[0] as QuizQuestion).question)
                    }
                    // This is the model's own adapter instance, the same one the tap handler calls
                    // onQuestionSelect on.
                    recycleAnswers.adapter = quiz.answersAdapter
                }
            }
        }
    }
}
