/*
 * Forwards application resume and pause callbacks to PelroVoAgent.resume and PelroVoAgent.pause
 * and keeps no state of its own.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.intf.AppStateListener;

/**
 * 类说明：应用状态监听
 */
public class AppStateListenerImpl implements AppStateListener {

	@Override
	public void onResume() {
		// 应用启动
		PelroVoAgent.resume();
	}

	@Override
	public void onPause() {
		// 应用退出
		PelroVoAgent.pause();
	}
}
