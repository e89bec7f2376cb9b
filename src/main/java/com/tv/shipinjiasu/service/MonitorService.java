/*
 * Watches which app is in the foreground. When a package stored as a key in the dataG preferences
 * comes to the front, it kills background processes of other non-system apps and shows a custom
 * toast. onStartCommand loads those keys and schedules a one-second timer, and each tick calls
 * killTask only when the foreground package has changed. killTask runs on the timer thread and
 * reports through mHandler, which shows the toast on the thread that created it. The static
 * isWorking flag gates every tick and can be set from outside the service.
 */
package com.tv.shipinjiasu.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv.shipinjiasu.R;
import com.tv.shipinjiasu.adapter.LayoutInformation;
import com.tv.shipinjiasu.adapter.ViewSizeAdapter;
import com.tv.shipinjiasu.utils.Programe;
import com.tv.shipinjiasu.utils.ProgrameProvider;
import com.tv.shipinjiasu.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorService extends Service {
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * When false, each timer tick does nothing.
	 */
	public static boolean isWorking;
	private List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos;
	private List<Programe> programes;
	private ProgrameProvider programeProvider;
	private ActivityManager activityManager;
	/**
	 * Holds the foreground package seen on the previous tick; a package is handled only on the
	 * tick where it first differs from this value.
	 */
	private String lastPackageName = "11";
	/**
	 * Created while the service is constructed, so it posts to that thread's looper and the toast
	 * is built there rather than on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String packageName = msg.getData().get("packageName").toString();
				int killcounts = msg.getData().getInt("kiCounts");
				showtoast(packageName,killcounts);
			}
			super.handleMessage(msg);
		}
	};

	private ViewSizeAdapter viewSizeAdapter;
	private List<LayoutInformation> listinfo;
	private RelativeLayout main;
	SpannableString spannableMessage = null;
	int killedCount = 0;
	ResolveInfo resolveInfo = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		super.onCreate();
	}

	private ActivityManager manager;
	private ArrayList<String> list;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the keys of this preferences file are used, as the package names that trigger a
		// kill; the values are ignored.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"dataG", MODE_PRIVATE);
		Map<String, ?> all = sharedPreferences.getAll();
		list = new ArrayList<String>();
		Iterator<?> entryIterator = all.entrySet().iterator();
		while (entryIterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entryIterator
					.next();
			String key = entry.getKey();
			list.add(key);
		}
		isWorking = true;

		// Cancelling the old timer and task first stops repeated start commands from stacking
		// several polling loops.
		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The outer catch keeps any exception from leaving run(), which would end the
				// Timer's thread and stop all later ticks.
				try {
					if (isWorking) {
						// The first in the list of RunningTasks is always the
						// foreground task.
						// 返回最上层的软件进程
						List<ActivityManager.RunningTaskInfo> taskInfos = manager
								.getRunningTasks(1);

						// A missing task or top activity throws NullPointerException here; that
						// tick is skipped without updating lastPackageName.
						try {
							String packagename = taskInfos.get(0).topActivity
									.getPackageName();

							// 为什么要保存前一次的包名
							// 效果：
							// 在没有跳转到其他软件之前不能再次杀死该软件的进程
							if (!lastPackageName.equals(packagename)) {
								if (list.contains(packagename)) {
									killTask(packagename);
								}
								lastPackageName = packagename;
							}
						} catch (NullPointerException e) {
						}
					}
				} catch (Exception e) {
				}
			}
		};

		// 多长时间启动一次
		timer.schedule(timerTask, 0, 1000);
		// START_STICKY lets the system recreate the service after it is killed, and onStartCommand
		// then reloads the keys and rebuilds the timer.
		return Service.START_STICKY;
	}

	@SuppressLint("ResourceAsColor")
	public void showtoast(String packageName, int killcounts) {
		// Sizes and offsets below are given against the 1920 by 1080 size passed to
		// ViewSizeAdapter and are applied to the views by setViewLayout.
		viewSizeAdapter = new ViewSizeAdapter(this, 1920, 1080);
		listinfo = new ArrayList<LayoutInformation>();
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		main = new RelativeLayout(this);
		main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView bg = new ImageView(this);
		bg.setBackgroundResource(R.drawable.toast_bg);

		ImageView icon = new ImageView(this);
		icon.setBackgroundDrawable(Utils.getAppIcon(this, getPackageName()));
		TextView body = new TextView(this);
		String foregroundAppName = Utils
				.getTxtWithoutNTSRElement(getApplicationName(packageName));
		// The tag has the form language-country, so any English locale gets the fixed English
		// sentence.
		if(getLocaleLanguage().contains("en")){
			body.setText("Video Acceleration is working.");
		}else{
			String bodyTxt;
			bodyTxt = "已自动加速，"+foregroundAppName+"将独占网速";
			// The span runs from 6, after the six-character prefix, to length minus 5, before the
			// five-character suffix, so only the app name is green and enlarged. For example, a
			// three-character name gives length 14 and a span from 6 to 9.
			int colorStart = bodyTxt.length();
			spannableMessage = new SpannableString(bodyTxt);
			spannableMessage.setSpan(new ForegroundColorSpan(Color.GREEN), 6, colorStart-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableMessage.setSpan(new RelativeSizeSpan(1.08f), 6, colorStart-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			body.setText(spannableMessage);
		}
		main.addView(bg);
		main.addView(icon);
		main.addView(body);
		listinfo.add(new LayoutInformation(bg, 470, 120, 0, 0,
				LayoutInformation.R));

		listinfo.add(new LayoutInformation(icon, 90, 90, 80, 15,
				LayoutInformation.R));
		listinfo.add(new LayoutInformation(body, 292, 90, 178, 20,
				LayoutInformation.R));
		body.setTextSize(viewSizeAdapter.setTextSize(25));
		viewSizeAdapter.setViewLayout(listinfo);// 即完成布局转换；

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(main);
		toast.show();
	}

	// 杀掉后台进程：不杀自己、白名单应用、前台应用、系统应用和壁纸服务
	private void killTask(String packageName) {
		// Collects running processes through ProgrameProvider and walks them, skipping protected
		// ones. The report to the toast goes out only at the last index, so an empty process list
		// shows no toast.
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		runningAppProcessInfos = activityManager.getRunningAppProcesses();
		programeProvider = new ProgrameProvider(MonitorService.this);
		programes = programeProvider.getAllTask(runningAppProcessInfos);

		count = programes.size();
		for (int i = 0; i < count; i++) {
			if (i < programes.size()) {
				Programe programe = programes.get(i);
				Intent intent = new Intent("android.intent.action.MAIN", null);
				intent.addCategory("android.intent.category.HOME");
				intent.setPackage(programe.getPackageName());
				// A package that resolves a wallpaper service is spared; a SecurityException
				// leaves resolveInfo unchanged.
				Intent wallPaperIntent = new Intent(
						"android.service.wallpaper.WallpaperService");
				wallPaperIntent.setPackage(programe.getPackageName());
				try {
					resolveInfo = getPackageManager().resolveService(
							wallPaperIntent, PackageManager.GET_INTENT_FILTERS);
				} catch (SecurityException e) {
				}

				boolean isSystemApp = false;
				try {
					ApplicationInfo appInfo = getPackageManager()
							.getPackageInfo(programe.getPackageName(),
									0).applicationInfo;
					// Preinstalled and updated system apps both count as system apps and are
					// skipped.
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
							|| (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						isSystemApp = true;
					}
					// 白名单内的包不杀
					if (getPackageName().equals(programe.getPackageName())
							|| "com.dalvino".equals(programe.getPackageName())
							|| "com.dalsaria.tvlauncher".equals(programe
									.getPackageName())
							|| "com.dalsaria.zhushou".equals(programe
									.getPackageName())
							|| packageName.equals(programe.getPackageName())
							|| "system".equals(programe.getPackageName())
							|| "android.process.media".equals(programe
									.getPackageName())
							|| isSystemApp
							|| programe.isSystemProcess()
							|| null != resolveInfo) {
					} else {
						// Reached only when none of the skip checks match, and those checks
						// include this app and the foreground package itself.
						activityManager.killBackgroundProcesses(programe
								.getPackageName());
						killedCount++;
					}
				} catch (Exception e) {
					// If the package info lookup fails, for example because the package is gone,
					// nothing is killed for that entry.
					e.printStackTrace();
				}
				// The message carries the running kill count and the foreground package name to
				// mHandler.
				if (i == count - 1) {
					Message msg = new Message();
					msg.what = 0;
					msg.getData().putInt("kiCounts", killedCount);
					msg.getData().putString("packageName", packageName);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	int count = 0;

	/**
	 * 根据包名获得应用名称
	 *
	 * @param packageName
	 */
	public String getApplicationName(String packageName) {
		// Returns the app's label from the package manager, or an empty string on any exception
		// such as an unknown package.
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(packageName, 0);
			return (String) pm.getApplicationLabel(ai);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Builds a tag such as zh-CN from the default locale, which showtoast then checks for "en".
	 */
	public String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		String language = String.format("%s-%s", l.getLanguage(), l.getCountry());
		return language;
	}
}
