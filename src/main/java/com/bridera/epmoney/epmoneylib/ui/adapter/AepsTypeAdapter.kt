/*
 * Feeds a fragment pager the caller's fragment list and labels the pages with two titles loaded
 * from string resources at construction: withdrawal first, then balance info.
 */
package com.bridera.epmoney.epmoneylib.ui.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.bridera.epmoney.epmoneylib.R

import java.util.ArrayList

class AepsTypeAdapter(mContext: Context, fm: FragmentManager, val mFragmentList: ArrayList<Fragment>) :

    FragmentStatePagerAdapter(fm) {

    private val mFragmentTitleList = ArrayList<String>()

    init {
        mFragmentTitleList.add(mContext.getString(R.string.withdrwal))
        mFragmentTitleList.add(mContext.getString(R.string.balance_info))
    }

    override fun getItem(position: Int): Fragment {
        return (mFragmentList[position])
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Titles pair with fragments by index, and only positions 0 and 1 have a title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList.get(position)
    }


}
