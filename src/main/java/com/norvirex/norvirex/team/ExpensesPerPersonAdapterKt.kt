/*
 * Binds each ExpensePerUserModel to a row for one participant's share of a single expense, which
 * is passed in as expenseModel and used only to decide whether Pay appears. convert branches on
 * isSettleUp. Settled shares are struck through and show the payment date, method and note.
 * Unsettled shares reset those styles and may offer Pay.
 */
package com.norvirex.norvirex.team

import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExpenseModel
import com.norvirex.norvirex.model.ExpensePerUserModel

class ExpensesPerPersonAdapterKt(layoutResId: Int, itemPlayer: MutableList<ExpensePerUserModel>, val expenseModel: ExpenseModel?) : BaseQuickAdapter<ExpensePerUserModel, BaseViewHolder>(layoutResId, itemPlayer) {
    override fun convert(holder: BaseViewHolder, expensePerUserModel: ExpensePerUserModel) {
        holder.run {
            val currency = NorviRex.getApp().database.currentUserCurrency
            // A share whose splitUserId matches the logged-in user's id reads "You"; otherwise
            // splitUserName is shown.
            val splitUser = if (NorviRex.getApp().currentUser?.userId == expensePerUserModel.splitUserId) {
                "You"
            } else {
                expensePerUserModel.splitUserName
            }

            // For example, a currency "INR", an amount 250.0 and the current user's own share give
            // "INR 250.0 from You".
            val sTotalExpense = "$currency ${expensePerUserModel.splitUserAmount} from $splitUser"


            val tvAmountPerUser: TextView = getView<com.norvirex.android.view.TextView>(R.id.tvExpenseNote)

            if (expensePerUserModel.isSettleUp==1){
                tvAmountPerUser.text=Utils.getSpanTextSingle(mContext, sTotalExpense, sTotalExpense)
                // OR-ing in the flag adds the strike-through while keeping the other paint flags
                // intact.
                tvAmountPerUser.paintFlags = tvAmountPerUser.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                tvAmountPerUser.setTextColor(ContextCompat.getColor(mContext, R.color.win_team))

                setGone(R.id.tvPaidOnVia,true)
                setGone(R.id.btnPay,false)
                // The note appears only when it is non-empty.
                setGone(R.id.tvNote,!expensePerUserModel.note.isNullOrEmpty())
                setText(R.id.tvNote,expensePerUserModel.note)

                // paidOnDate is converted from yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy and then placed
                // in the paid-on string together with the payment method.
                setText(R.id.tvPaidOnVia,mContext.getString(R.string.paid_on_date_via_payment_method,Utils.changeDateformate(expensePerUserModel.paidOnDate,"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"),expensePerUserModel.paidPaymentMethodType))
            }else{
                setGone(R.id.tvPaidOnVia,false)
                setGone(R.id.tvNote,false)
                tvAmountPerUser.text=sTotalExpense
                // Clearing the strike-through flag removes any strike-through left from a settled row.
                tvAmountPerUser.paintFlags=tvAmountPerUser.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tvAmountPerUser.setTextColor(ContextCompat.getColor(mContext, R.color.pie_text))
                setGone(R.id.tvPaidOnVia,false)

                // Pay is offered only on the current user's own share, when their id differs from
                // the expense's paidByUsersIds and the payer has a UPI id; a null expenseModel
                // gives a null payerUpiId, so the button stays gone.
                setGone(R.id.btnPay,NorviRex.getApp().currentUser?.userId == expensePerUserModel.splitUserId && NorviRex.getApp().currentUser?.userId != expenseModel?.paidByUsersIds && !expenseModel?.payerUpiId.isNullOrEmpty())

                addOnClickListener(R.id.btnPay)
            }




        }
    }

}
