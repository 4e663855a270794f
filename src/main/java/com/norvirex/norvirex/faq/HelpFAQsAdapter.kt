package com.norvirex.norvirex.faq

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FaqsQueAnsModel
import java.util.Locale

/**
 * Questions and answers of the help FAQs; a tap on a question shows or hides its answer (the
 * open rows are remembered by position). [isHindi] marks the texts as Hindi, so line breaking
 * follows Hindi rules.
 */
class HelpFAQsAdapter(data: List<MultiItemEntity>) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.raw_stream_que_ans, data) {

    var isHindi: Boolean = false

    private val expandedPositions = HashSet<Int>()

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val faq = item as? FaqsQueAnsModel ?: return
        val question = holder.getView<TextView>(R.id.tvQue)
        val answer = holder.getView<TextView>(R.id.tvAns)
        val locale = if (isHindi) Locale("hi", "IN") else Locale.ENGLISH
        question.textLocale = locale
        answer.textLocale = locale
        question.text = faq.que
        @Suppress("DEPRECATION")
        answer.text = Html.fromHtml(faq.ans ?: "")

        val position = holder.layoutPosition
        showAnswer(holder, expandedPositions.contains(position))
        holder.getView<View>(R.id.layHeader).setOnClickListener {
            val open = !expandedPositions.contains(holder.layoutPosition)
            if (open) expandedPositions.add(holder.layoutPosition) else expandedPositions.remove(holder.layoutPosition)
            showAnswer(holder, open)
        }
    }

    private fun showAnswer(holder: BaseViewHolder, open: Boolean) {
        holder.setGone(R.id.tvAns, open)
        holder.setImageResource(R.id.ivArrow, if (open) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow)
    }
}
