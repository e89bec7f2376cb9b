/*
 * Holds an ordered list of views and serves them to a ViewPager as its pages. Each page object is
 * the View itself, so instantiateItem attaches the stored view and isViewFromObject matches by
 * identity. Callers fill the list with addView, and removeAll empties it and asks the pager to
 * refresh.
 */
package com.dalsaria.flames.ui.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseViewPagerAdapter extends PagerAdapter {
    /**
     * Page order is insertion order, and views stay in this list after destroyItem detaches them
     * from the pager.
     */
    private ArrayList<View> datas = new ArrayList<>();

    public BaseViewPagerAdapter() {
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return position == -1 ? null : datas.get(position);
    }

    public void addView(View view) {
        datas.add(view);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return datas.get(position);
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(datas.get(position), 0);
        return datas.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public long getItemId(int position) {
        return position;
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
