/*
 * While the service exists, it listens for the com.evnevex.guide.logupdate broadcast and asks the
 * LogUpdater singleton to upload logs each time that broadcast arrives. The receiver is registered
 * in onCreate and unregistered in onDestroy. onBind returns null, so the service can be started
 * but not bound.
 */
package com.evnevex.guide.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evnevex.guide.util.LogUpdater;

/**
 * 日志上传
 * @ClassName: LogUpdateService 
 */
public class LogUpdateService extends Service {

	LogUpdateReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		receiver = new LogUpdateReceiver();
		IntentFilter filter = new IntentFilter("com.evnevex.guide.logupdate");
		registerReceiver(receiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class LogUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			LogUpdater.getInstance().uploadLog(context);
		}
	}

}
