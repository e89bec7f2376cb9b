/*
 * Builds a panel that recommends up to six apps: a rounded background image, a title, exit and
 * cancel buttons, and a container of six item views in two rows of three. Every constructor routes
 * to initViews, which creates all children. setRecommendAppData then stores a list shared by every
 * instance and binds its entries to the items in order. While attached, a receiver watches package
 * installs. When an installed package matches a recommended app, its download entry is deleted,
 * the app moves to the list's end and the items are rebound. Detaching unregisters the receiver
 * and clears the ad manager's showing flag.
 */
package app.recommend.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.util.DrawableFactory;
import app.ads.sdk.util.ScreenAdapter;
import app.ads.sdk.ui.base.BaseAdView;
import app.ads.sdk.ui.recommend.view.item.RecommendItemView;

public class RecommendAdView extends BaseAdView {
	public ImageView backgroundImage;
	public TextView titleText;
	public TextView btExit;
	public TextView btCancel;
	public FrameLayout itemContainer;
	/**
	 * Filled in creation order by initViews, so index i is grid position i, which bindItems pairs
	 * with recommendApps entry i.
	 */
	public List<RecommendItemView> itemViews = new ArrayList<RecommendItemView>();
	public FrameLayout.LayoutParams itemLayoutParams;
	/**
	 * Both hold only the last item built in the initViews loop; each pass overwrites them.
	 */
	public RecommendItemView currentItemView;
	/**
	 * Static, so one list is shared by every instance. It is the caller's list itself, not a copy,
	 * and PackageReceiver reorders it in place.
	 */
	public static List<InstallItem> recommendApps;
	/**
	 * These sizes are scaled once, when the class is initialized, through the ScreenAdapter
	 * singleton.
	 */
	public static final int itemSpacing = ScreenAdapter.getInstance().scale(45);
	public static final int horizontalPadding = ScreenAdapter.getInstance().scale(70);
	public static final int verticalGap = ScreenAdapter.getInstance().scale(24);
	public PackageReceiver packageReceiver;

	public RecommendAdView(Context context) {
		this(context, null);
	}

	public RecommendAdView(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	/**
	 * Both shorter constructors delegate here, so initViews runs once per instance, after the base
	 * class constructor.
	 */
	public RecommendAdView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initViews(context);
	}

	private ColorStateList buildTextColors() {
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_selected }, // selected
				new int[] { android.R.attr.state_focused }, // focused
				new int[] { }
		};
		// ColorStateList uses the first state set that matches, so the empty set, which matches
		// anything, must stay last. Selected and focused buttons share one color, and every other
		// state uses the third.
		int[] colors = new int[]{-16777216, -16777216, -1711276033};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
    
    private void bindItems() {
        int len = Math.min(itemViews.size(), recommendApps.size());
        for(int i=0;i<len;i++) {
            // Binds as many of the six items as there are apps; a null list throws
            // NullPointerException.
            itemViews.get(i).setData(recommendApps.get(i));
        }
    }
    
    /**
     * Static entry point that PackageReceiver uses to rebind a given view's items after the shared
     * list is reordered.
     */
    public static void refreshItems(RecommendAdView view) {
        view.bindItems();
    }
	
	@Override
	public void initViews(Context context) {
		try (InputStream in = context.getAssets().open("app_recom_ad_bg.png")) {
			Drawable.createFromStream(in, "app_recom_ad_bg.png");
		}catch(Exception e) {
		}
		DownloadManager.getInstance(getContext());
		backgroundImage = new ImageView(context);
		this.setBackgroundColor(0xcc000000);
		// The background and the item container share the same left offset (480) and width (960),
		// so the items sit over the image.
		RelativeLayout.LayoutParams bgParam = ScreenAdapter.getInstance().createLayoutParams(480, 200, 960, 540);
		bgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		backgroundImage.setLayoutParams(bgParam);
		loadBackground();
		this.addView(backgroundImage);
		
		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleParam = ScreenAdapter.getInstance().createLayoutParams(824, 226, -2, -2);
		titleText.setLayoutParams(titleParam);
		titleText.setTextSize(ScreenAdapter.getInstance().scaleTextSize(34));
		titleText.setTextColor(0xffffffff);
		titleText.setText("为您推荐以下应用");
		this.addView(titleText);
		
		btExit = createButton(ScreenAdapter.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
		btExit.setId(0x0);
		this.addView(btExit);
		
		btCancel = createButton(ScreenAdapter.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
		btCancel.setId(0x111111);
		this.addView(btCancel);
		
		itemContainer = new FrameLayout(getContext());
		RelativeLayout.LayoutParams containerParam = ScreenAdapter.getInstance().createLayoutParams(480, 282, 960, 424);
		itemContainer.setLayoutParams(containerParam);
		// The padding narrows the area the item margins are measured in, so each item's left
		// margin starts inside it.
		itemContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		this.addView(itemContainer);
		
        // two rows of three items
        int len = 6;
		for(int i=0;i<len;i++) {
            itemLayoutParams = new FrameLayout.LayoutParams(-2, -2);
		    currentItemView = new RecommendItemView(getContext());
		    int left = 0;
		    int top = 0;
		    if (i < 3) {
		        // Each column steps by two spacings plus an item width of scale(190). If scale
		        // returned its input, the lefts would be 45, 325 and 605.
		        left = itemSpacing + (itemSpacing * 2 + ScreenAdapter.getInstance().scale(190)) * i;
		    } else {
		        left = itemSpacing + (i - 3) * (itemSpacing * 2
                        + ScreenAdapter.getInstance().scale(190));
		        // The second row reuses the first row's column offsets and sits scale(200) plus
		        // verticalGap lower; unscaled, that is 224.
		        top = verticalGap + ScreenAdapter.getInstance().scale(200);
		    }
            itemLayoutParams.setMargins(left, top, 0, 0);
		    currentItemView.setLayoutParams(itemLayoutParams);
			itemContainer.addView(currentItemView);
			itemViews.add(i, currentItemView);
		}
		// Created here but registered only in onAttachedToWindow.
		packageReceiver = new PackageReceiver();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers on the ad manager's application context, which onDetachedFromWindow also uses
		// to unregister; the two must be the same context.
		registerPackageReceiver(packageReceiver);
	}
	
	private TextView createButton(RelativeLayout.LayoutParams param, String text) {
		TextView bt = new TextView(getContext());
		bt.setTextColor(buildTextColors());
		bt.setLayoutParams(param);
		bt.setText(text);
		bt.setTextSize(ScreenAdapter.getInstance().scaleTextSize(32));
		bt.setGravity(Gravity.CENTER);
		bt.setBackgroundDrawable(DrawableFactory.createSelector(
				DrawableFactory.createFocusedDrawable(getContext(), Color.BLACK, 8, 0xffffffff, 4, Color.WHITE, ScreenAdapter.getInstance().scale(40)), 
				DrawableFactory.createRoundRectDrawable(0xff3c4046, ScreenAdapter.getInstance().scale(40))));
		return bt;
	}

    public void loadBackground() {
        if (backgroundImage != null) {
            try (InputStream in = getContext().getAssets().open("app_recom_ad_bg.png")) {
                // Decodes the asset into a drawable with corners rounded by scale(6). Any failure
                // to open or decode is swallowed and leaves the image empty.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), in);
                drawable.setCornerRadius(ScreenAdapter.getInstance().scale(6));
                drawable.setAntiAlias(true);
                backgroundImage.setImageDrawable(drawable);
            } catch (Exception e) {
            }
        }
    }
    
    public TextView getBtCancel() {
        return btCancel;
    }
    
    public TextView getBtExit() {
        return btExit;
    }
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// onAttachedToWindow registered the receiver on the same application context, which must
		// match here; each detach follows one attach, so each registration is undone once.
		DalsariaAdManager.getInstance().getApplicationContext().unregisterReceiver(packageReceiver);
		DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
	}
	
	public class PackageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				String packageName = intent.getDataString();
				// The data string has the form package:name, so only the text after the first
				// colon is kept; for example, package:com.example.app becomes com.example.app.
				// With no colon, indexOf gives -1 and the whole string is kept.
				packageName = packageName.substring(packageName.indexOf(":") + 1);
				if (recommendApps != null && recommendApps.size() > 0) {
                    // an installed app is moved to the end of the list and the items are rebound
                    for (InstallItem appInfo : recommendApps) {
                        if (appInfo.getPackageName().equals(packageName)) {
                            DownloadManager.getInstance(getContext())
                                    .deleteDownloadEntry(true,
                                            appInfo.getDownloadId());
                            // Removing and then re-adding moves the match to the end, so the apps
                            // after it shift up one slot when the items are rebound.
                            recommendApps.remove(appInfo);
                            recommendApps.add(appInfo);
                            refreshItems(RecommendAdView.this);
                            // Breaking right after changing the list is required, because
                            // continuing the for-each would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
			}
		}
	}
	
	public void registerPackageReceiver(PackageReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, and a filter with no matching scheme does
		// not match intents that have data, so without this line the receiver would get nothing.
		filter.addDataScheme("package");
		DalsariaAdManager.getInstance().getApplicationContext().registerReceiver(receiver, filter);
	}
	
	
	public void setRecommendAppData(List<InstallItem> appInfos){
	    // Assigns the static field, replacing the list for every instance. The list must be
	    // non-null, since bindItems reads its size.
	    this.recommendApps = appInfos;
	    bindItems();
	}
	
	public void clearRecommendAppData(){
	    if(recommendApps != null){
            // Clearing empties the caller's own list too, because setRecommendAppData kept that
            // reference. The item views keep whatever they were last bound to.
            recommendApps.clear();
            recommendApps = null;
        }
	}

}
