package com.norvirex.norvirex.newsfeed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import org.json.JSONArray

/**
 * The quick-tips statements of a feed card. The server sends them as one string: a JSON array of
 * strings, or plain text with one statement per line.
 */
class NewsFeedMatchTipsAdapter(statements: String?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.raw_news_feed_match_tip, parse(statements)) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTip, item)
    }

    companion object {
        fun parse(statements: String?): MutableList<String> {
            val list = ArrayList<String>()
            if (statements.isNullOrBlank()) return list
            val text = statements.trim()
            if (text.startsWith("[")) {
                try {
                    val array = JSONArray(text)
                    for (i in 0 until array.length()) {
                        val s = array.optString(i)
                        if (s.isNotBlank()) list.add(s.trim())
                    }
                    return list
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            text.split("\n").map { it.trim() }.filter { it.isNotEmpty() }.forEach { list.add(it) }
            return list
        }
    }
}
