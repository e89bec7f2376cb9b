/*
 * Adapter for a grid that shows at most four recommended apps, each with a title, an
 * asynchronously loaded icon, an installed badge and a hidden progress bar. Item data comes from
 * maps keyed "packname", "apptitle" and "appico". The badge shows when the package name is in
 * list_pack_c. Icons load through AsyncImageLoaderCore, whose callback finds the target view by
 * its icon URL tag in gridview2. The per-position enable flags are only stored and read here;
 * getView does not use them.
 */
package com.tv.shipinjiasu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.shipinjiasu.MyApplication;
import com.tv.shipinjiasu.R;
import com.tv.shipinjiasu.utils.AsyncImageLoaderCore;
import com.tv.shipinjiasu.utils.UIFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class TuiJian_Adapter2 extends BaseAdapter {

	/**
	 * Item rows come from maps read by key in getView; a missing "apptitle" or "appico" value
	 * throws on toString().
	 */
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> myApps;
	private Context context;
	private Activity act;
	private GridView gridview2;

	/**
	 * One flag per visible slot; the size of four matches the cap in getCount.
	 */
	private Boolean[] isEnables;
	private ArrayList<String> list_pack_c;

	public TuiJian_Adapter2(Context context,
			ArrayList<HashMap<String, Object>> myApps, Activity act, GridView gridview2, ArrayList<String> list_pack_c) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.myApps = myApps;
		this.act = act;
		this.gridview2 = gridview2;
		this.list_pack_c = list_pack_c;
		isEnables = new Boolean[] { true, true, true, true };
	}

	// 获取刷新数据
	public void setList(ArrayList<HashMap<String, Object>> list) {
		// The list is replaced only while the current one is non-null; the grid is told to refresh
		// either way.
		if (myApps != null) {
			myApps = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * Positions of 4 or more are ignored, so only the four shown slots can be disabled.
	 */
	public void setPositionEnable(int position, boolean isEnable) {
		if (position < 4)
			isEnables[position] = isEnable;
	}

	/**
	 * Slots past the fourth report enabled by default.
	 */
	public boolean getPositionEnable(int position) {
		if (position < 4)
			return isEnables[position];
		else
			return true;
	}

	@Override
	public int getCount() {
		int num=0;
		// Caps the grid at four cells, e.g. a list of 7 apps shows 4 and a list of 3 shows 3.
		if(myApps.size()<=4){
			num=myApps.size();
		}else{
			num=4;
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		return myApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tuijian_my_applist_items, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell keeps its old badge state and tag, so both are reset below from this
		// position's data.
		HashMap<String, Object> hashMap = myApps.get(position);

		Object packname=hashMap.get("packname");

		holder.ivInstalled.setVisibility(View.GONE);

		if(list_pack_c.contains(packname)){
			holder.ivInstalled.setVisibility(View.VISIBLE);

		}

		holder.text.setText(hashMap.get("apptitle").toString());
		// Tagging the icon with its URL lets the async callback find the right view later; a
		// recycled cell retagged with another URL no longer matches the old URL.
		holder.img.setTag(hashMap.get("appico").toString());

		AsyncImageLoaderCore asynImageLoader = new AsyncImageLoaderCore(context);
		asynImageLoader.loadBitmap(hashMap.get("appico").toString(), holder.img,
				new AsyncImageLoaderCore.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable,
											ImageView imageView, String url) {
						// Looks the view up by URL again instead of using imageView, so a bitmap
						// is placed only in a cell still waiting for that URL.
						ImageView mImageView = (ImageView) gridview2
								.findViewWithTag(url);
						if (imageDrawable != null && mImageView != null) {
							try {
								mImageView.setImageBitmap(imageDrawable);
								// Clearing the tag once the bitmap is set means a later callback
								// for the same URL will not find this view again.
								mImageView.setTag("");
							} catch (java.lang.OutOfMemoryError e) {
							}
							System.gc();
						}
					}
				});
		System.gc();
		return convertView;
	}

	/**
	 * Holds the cell's child views and scales their sizes once when the cell is first inflated;
	 * recycled cells reuse it through the view tag.
	 */
	public final class ViewHolder {
		private TextView text;
		private ImageView img;
		private ImageView ivInstalled;
		RelativeLayout r_all;

		public ViewHolder(View view) {
			text = (TextView) view.findViewById(R.id.set_text_c);
			img = (ImageView) view.findViewById(R.id.set_img_c);
			ivInstalled = (ImageView) view.findViewById(R.id.iv_installed);
			r_all = (RelativeLayout) view.findViewById(R.id.r_all);
			{
				// 缩放控件
				RelativeLayout.LayoutParams ivInstalledLayoutParams = (RelativeLayout.LayoutParams) ivInstalled
						.getLayoutParams();
				// Sizes go through MyApplication.scale, so the numbers are base pixel values
				// adapted to the screen.
				ivInstalledLayoutParams.width = MyApplication.scale(40);
				ivInstalledLayoutParams.height = MyApplication.scale(40);
				ivInstalledLayoutParams.topMargin = MyApplication.scale(12);
				ivInstalledLayoutParams.rightMargin = MyApplication.scale(12);
				ivInstalledLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ivInstalled.setLayoutParams(ivInstalledLayoutParams);
				ivInstalled.setImageResource(R.drawable.recommend_app_installed);

				ViewGroup.LayoutParams rAllLayoutParams = r_all
						.getLayoutParams();
				rAllLayoutParams.width = MyApplication.scale(148);
				rAllLayoutParams.height = MyApplication.scale(144);
				r_all.setLayoutParams(rAllLayoutParams);
				r_all.setBackgroundResource(R.drawable.recommend_item_bg);

				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setSingleLine(true);
				text.setPadding(MyApplication.scale(15), 0,
						MyApplication.scale(15), 0);
				text.setTextSize(MyApplication.scaleTextSize(23));
				text.setTextColor(Color.parseColor("#FFFFFF"));
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				// This second call replaces the END setting above, so long titles scroll with a
				// marquee instead.
				text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// -1 makes the marquee repeat without limit.
				text.setMarqueeRepeatLimit(-1);

				LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) img
						.getLayoutParams();
				imgLayoutParams.width = MyApplication.scale(66);
				imgLayoutParams.height = MyApplication.scale(66);
				imgLayoutParams.topMargin = MyApplication.scale(25);
				img.setLayoutParams(imgLayoutParams);

				// The bar gets the id item_progress so it can be found within the cell by that id.
				DownLoderProgressbar progressBar = new DownLoderProgressbar(
						context, null,
						android.R.attr.progressBarStyleHorizontal);
				progressBar.setId(R.id.item_progress);
				Drawable drawable_pb = context.getResources().getDrawable(
						R.drawable.progress_style);
				progressBar.setProgressDrawable(drawable_pb);
				progressBar.setProgress(0);
				progressBar.setMax(100);
				// The bar is attached only when the inflated root is a RelativeLayout, because its
				// margins and bottom rule are RelativeLayout params.
				if (view instanceof RelativeLayout) {
					((RelativeLayout) view).addView(progressBar);
					UIFactory.setRelativeLayoutMargin(progressBar, 20, 0, 20,
							20, -1, 20, new int[] { RelativeLayout.ALIGN_PARENT_BOTTOM });
				}

				// The bar starts hidden in every new cell.
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
