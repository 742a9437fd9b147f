/*
 * Waits for the com.evnevex.order.flush broadcast while the service is alive, then schedules a
 * FlushRunnable after the delay named in the broadcast. The receiver is registered in onCreate and
 * removed in onDestroy. The service returns null from onBind, so it is started, not bound.
 */
package com.evnevex.guide.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * 
 * @ClassName: OrderFlushService 
 * @Description:未接订单刷新服务
 */
public class OrderFlushService extends Service {
	final static String TAG = OrderFlushService.class.getSimpleName();
	OrderFlushReceiver receiver;
	Handler handler = new FlushHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		receiver = new OrderFlushReceiver();
		IntentFilter filter = new IntentFilter("com.evnevex.order.flush");
		registerReceiver(receiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 收到广播后,延时几分钟刷新
	 *
	 */
	class OrderFlushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			Log.i(TAG, "收到未接订单倒计时消息");
			String mistiming = intent.getStringExtra("mistiming");
			// The mistiming extra is a count of minutes and must be an integer string; for
			// example, "5" gives 5 × 60 × 1000 = 300000 ms.
			Long time = Long.parseLong(mistiming) * 60 * 1000l;
			Log.i(TAG, "收到未接订单倒计时时间为" + mistiming + "分钟，即" + time);
			// Each broadcast posts its own delayed runnable, so several broadcasts schedule
			// several flushes.
			handler.postDelayed(new FlushRunnable(this), time);
		}
	}

}
