/*
 * Binds each ExpenseModel to one expense card in a list, showing its title, its reformatted date,
 * a "paid by" line with highlighted parts, and the settle and pay controls. BaseQuickAdapter calls
 * convert for each row it binds. Every visibility and the card colour are set again on each call,
 * so a recycled holder keeps nothing from its previous row. The currency is read from the app's
 * database on every bind.
 */
package com.norvirex.norvirex.team

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.SpannableTextKt

class ExpensesAdapterKt(layoutResId: Int, itemPlayer: MutableList<ExpenseModel>) : BaseQuickAdapter<ExpenseModel, BaseViewHolder>(layoutResId, itemPlayer) {
    override fun convert(holder: BaseViewHolder, expenseModel: ExpenseModel) {
        holder.run {

            setText(R.id.tvExpenseTitle, expenseModel.expenseTitle)
            // The stored timestamp in yyyy-MM-dd'T'HH:mm:ss is shown as a short weekday followed
            // by dd-MM-yyyy.
            setText(R.id.tvDate, Utils.changeDateformate(expenseModel.expenseDate, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd-MM-yyyy"))
            setText(R.id.tvExpenseTitle, expenseModel.expenseTitle)
            val currency = NorviRex.getApp().database.currentUserCurrency
            // An isUserPaidBy of 1 marks the current user as the payer; any other value falls back
            // to the paidByUsers text, which is turned into a string for the span below.
            val paidBy = if (expenseModel.isUserPaidBy == 1) {
                "you"
            } else {
                expenseModel.paidByUsers
            }
            val sTotalExpense = "$currency ${expenseModel.totalExpense}"
            val spans = ArrayList<SpannableTextKt>()
            // Both spans share one colour and a 1f size factor; the amount span holds the bare
            // total, without the currency prefix that sTotalExpense adds.
            spans.add(SpannableTextKt(expenseModel.totalExpense.toString(), ContextCompat.getColor(mContext, R.color.pie_text), 1f))
            spans.add(SpannableTextKt(paidBy.toString(), ContextCompat.getColor(mContext, R.color.pie_text), 1f))

            setText(R.id.tvTotalExpense, Utils.getMultiSpanText(mContext, mContext.getString(R.string.paid_by, sTotalExpense, paidBy).toString(), spans
            ))

            // Registering both buttons as child click targets lets the adapter's item-child click
            // listener tell Settle apart from Pay.
            addOnClickListener(R.id.btnSettle)
            addOnClickListener(R.id.btnPay)
            // setGone ties each view's visibility to its condition: Settle for the user's own
            // unsettled expense, and the self-settle note only when that same case also has a
            // positive amountPayable, with a null amountPayable counted as 0.0.
            setGone(R.id.btnSettle, expenseModel.isUserPaidBy == 1 && expenseModel.isSettleUp==0)
            setGone(R.id.tvSettleForSelfNote, (expenseModel.amountPayable ?: 0.0) > 0 && expenseModel.isUserPaidBy == 1 && expenseModel.isSettleUp==0)
            setGone(R.id.tvSettleUp, expenseModel.isSettleUp==1)

            setGone(R.id.tvAmountToPay, (expenseModel.amountPayable ?: 0.0) > 0 && expenseModel.isUserPaidBy == 0)

            // Pay needs a positive amount owed by a user who is not the payer, plus a non-empty
            // payer UPI id.
            setGone(R.id.btnPay, (expenseModel.amountPayable ?: 0.0) > 0 && expenseModel.isUserPaidBy == 0 && !expenseModel.payerUpiId.isNullOrEmpty())


            setText(R.id.tvAmountToPay, mContext.getString(R.string.need_to_pay_message,currency,expenseModel.amountPayable.toString()))

            setText(R.id.tvSettleForSelfNote, mContext.getString(R.string.settle_your,currency,expenseModel.amountPayable.toString()))

            val v = getView<CardView>(R.id.cardView)
            // Settled expenses (isSettleUp 1) get the light green card and all others the light
            // header colour.
            v.setCardBackgroundColor(ContextCompat.getColor(mContext, if (expenseModel.isSettleUp== 1) R.color.light_green else R.color.header_color_light))


        }
    }

}
