/*
 * Shows a searchable list of banks in a RecyclerView, each row with its name and a logo loaded by
 * Glide, and reports row taps to the itemClicked callback. Two lists are kept: arrayList holds the
 * full set and mFilterList holds what is displayed, and binding and counting read only
 * mFilterList. setBank replaces both lists. The filter rebuilds mFilterList from arrayList by a
 * case-insensitive substring match on the bank name, then refreshes the rows.
 */
package com.bridera.epmoney.epmoneylib.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse

import kotlinx.android.synthetic.main.epmoney_1568286816_raw_search_bank.view.*

import java.util.ArrayList

class SelectBankAdapter(
    var mContext: Context,
    var arrayList: ArrayList<SelectBankResponse.DATA>,
    var itemClicked: (SelectBankResponse.DATA) -> Unit
) :
    RecyclerView.Adapter<SelectBankAdapter.ViewHolder>(), Filterable {
    /**
     * Starts as the same list object as arrayList, so with no search applied every bank is shown.
     */
    private var mFilterList: ArrayList<SelectBankResponse.DATA>

    init {
        mFilterList = arrayList
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bData = mFilterList[position]
        holder.itemView.tvBankName.text = bData.bankName
        holder.itemView.setOnClickListener { itemClicked(bData) }

        /**
         * The logo path is appended as a query parameter to the API base URL, and the placeholder
         * and error states both show the generic bank icon.
         */
        if (!bData.bankLogo.isNullOrEmpty()) {
            Glide.with(mContext)
                .load(PaisaNikalApp.getApiBaseUrl() + "/getAepsApmDocument?documentPath=" + bData.bankLogo)
                .apply(
                    RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_account_balance_black_24dp)
                        .error(R.drawable.ic_account_balance_black_24dp)
                )
                .into(holder.itemView.ivBankPhoto)

        }
    }

    override fun getItemCount(): Int {
        return mFilterList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.epmoney_1568286816_raw_search_bank, parent, false)
        return ViewHolder(view)
    }


    fun setBank(arrayList: ArrayList<SelectBankResponse.DATA>) {
        this.arrayList = arrayList
        this.mFilterList = arrayList
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString().toLowerCase()
                // An empty query restores the full list; otherwise a bank matches when its
                // lowercased name contains the lowercased query anywhere, e.g. "sbi" matches "SBI
                // Bank".
                val filtered = if (charString.isEmpty()) {
                    arrayList
                } else {
                    val filteredList = arrayList.filter {
                        it.bankName!!.toLowerCase()
                            .contains(charSequence.toString().toLowerCase())
                    }
                    filteredList as ArrayList<SelectBankResponse.DATA>
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Runs after filtering and swaps in the displayed list, while arrayList keeps the
                // full set for the next query.
                mFilterList = filterResults.values as ArrayList<SelectBankResponse.DATA>
                notifyDataSetChanged()
            }
        }

    }
}
