/*
 * Lets the user pick a bank from two lists passed in the launching Intent's extras and returns the
 * choice to the caller. onCreate loads the lists into adapters before wiring the listeners. The
 * search box only ever changes the all-banks adapter, swapping its data between the full allBanks
 * list and freshly filtered copies. A tap in either list returns the chosen PaymentDataModel under
 * "selectedBank" with RESULT_OK and finishes. Back and the home arrow go through
 * Utils.finishActivitySlide, and no result is set on that path.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PaymentDataModel

import kotlinx.android.synthetic.main.activity_bank_list.*

class BankListActivity : BaseActivity() {
    // Created only when popularBanks is non-empty; otherwise it stays null and the popular section
    // is hidden.
    private var popularBankAdapter: PaymentDataAdapterKt? = null
    // Unfiltered source for the search; loadBankLists replaces it with the "bankList" extra, so it
    // becomes null if that extra is absent.
    private var allBanks: ArrayList<PaymentDataModel>? = arrayListOf()
    // Null when allBanks was null or empty, in which case the search listener's null checks make
    // typing have no effect on the list.
    private var allBankAdapter: PaymentDataAdapterKt? = null
    // The popular-list click handler indexes this list by row position, so it must stay in the
    // same order as popularBankAdapter's rows.
    private var popularBanks: ArrayList<PaymentDataModel>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_list)
        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadBankLists()
        setupListeners()

    }

    private fun setupListeners() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The query is trimmed of leading and trailing characters up to the space character
            // before measuring, so "  ab " counts as 2 and filters, while " a" counts as 1 and
            // restores the full list.
            override fun afterTextChanged(editable: Editable) {
                if (edtSearch.text.toString().trim { it <= ' ' }.length >= 2) {
                    if (allBankAdapter != null) {
                        val list = filterBanks(edtSearch.text.toString().trim { it <= ' ' })
                        // filterBanks builds a new list each time, so allBanks itself is never
                        // shrunk and clearing the query can restore every bank.
                        allBankAdapter?.setNewData(list)
                        allBankAdapter?.notifyDataSetChanged()
                    }
                } else {
                    if (allBankAdapter != null) {
                        // Below two characters the full list comes back; the clear icon shows
                        // enabled for one character (for example "a") and disabled once the
                        // trimmed text is empty.
                        allBankAdapter?.setNewData(allBanks)
                        allBankAdapter?.notifyDataSetChanged()
                        imgCross.setImageResource(R.drawable.ic_clear_enabled)
                        if (edtSearch.text.toString().trim { it <= ' ' }.isNullOrEmpty()) {
                            imgCross.setImageResource(R.drawable.ic_clear_disabled)
                        }
                    }
                }
            }

        })

        // This adapter is never filtered, so the tapped position maps straight onto popularBanks.
        recyclerViewPopularBanks.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                intent.putExtra("selectedBank", popularBanks?.get(position))
                setResult(RESULT_OK, intent)
                finish()
            }

        })
        recyclerViewAllBanks.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                // The adapter may be showing a filtered list, so take the item it displays
                intent.putExtra("selectedBank", allBankAdapter?.getItem(position))
                setResult(RESULT_OK, intent)
                finish()
            }

        })
    }

    // Case-insensitive substring match on each title, keeping allBanks order; "BaN" becomes "ban"
    // and matches "City Bank". The !! relies on the caller running this only when allBankAdapter
    // exists, which loadBankLists creates only for a non-empty allBanks. No match yields an empty
    // list.
    private fun filterBanks(searchStr: String): ArrayList<PaymentDataModel> {
        val searchText = searchStr.lowercase()
        val arrayList = arrayListOf<PaymentDataModel>()
        for (model in allBanks!!) {

            if (model.title?.lowercase().toString().contains(searchText)) {
                arrayList.add(model)
            }
        }
        return arrayList

    }

    // Sets the screen title and reads both lists from the extras; only the runtime ArrayList type
    // is checked by these casts, not the element type.
    fun loadBankLists() {
        title = getString(R.string.select_a_bank)
        popularBanks = intent.extras?.get("popularBankList") as ArrayList<PaymentDataModel>?
        allBanks = intent.extras?.get("bankList") as ArrayList<PaymentDataModel>?


        if (!popularBanks.isNullOrEmpty()) {
            popularBankAdapter = PaymentDataAdapterKt(R.layout.raw_bank_item, popularBanks)
            recyclerViewPopularBanks.adapter = popularBankAdapter
        } else {
            // Both the header and the list are hidden so no empty section is left on screen.
            tvPopularBank.visibility = View.GONE
            recyclerViewPopularBanks.visibility = View.GONE
        }

        if (!allBanks.isNullOrEmpty()) {
            allBankAdapter = PaymentDataAdapterKt(R.layout.raw_bank_item, allBanks)
            recyclerViewAllBanks.adapter = allBankAdapter
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow reuses the custom back path so both exits leave the same way.
                onBackPressed()
            }

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        Utils.finishActivitySlide(this@BankListActivity)
    }


}
