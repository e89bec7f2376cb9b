/*
 * Starts the monitoring service on any broadcast this receiver gets and sets the service's static
 * working flag, so the timer ticks act from the first run.
 */
package com.tv.shipinjiasu.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tv.shipinjiasu.service.MonitorService;
import com.tv.shipinjiasu.utils.Programe;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BootReceiver extends BroadcastReceiver{
	private List<Programe> programes = new ArrayList<Programe>(); 
	//开机自启service
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MonitorService.class));          
		MonitorService.isWorking = true;
	}
}
