/*
 * Consumes the MyJNIHelper callback queue on its own thread, one event per pass, handing each
 * non-empty string to MyJNIHelper.processSocketData.
 */
package com.pelrovo.agent.android.ruem.util;

import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentLog;

class SocketDataWorker implements Runnable {
    SocketDataWorker() {
    }

    /**
     * Holds this object's monitor throughout; wait() releases it so onCallback can add and notify.
     * Size is rechecked after every wake-up, and an interrupt is only printed, so the loop keeps
     * waiting.
     */
    private synchronized void consumeNextData() {
        while(MyJNIHelper.getCallbackQueue().size() == 0) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (MyJNIHelper.getCallbackQueue().peek() != null) {
            String notifyData = (String) MyJNIHelper.getCallbackQueue().poll();
            if (!TextUtils.isEmpty(notifyData)) {
                AgentLog.debug(MyJNIHelper.getLogTag(), "socked data saved in db ：" + notifyData);
                MyJNIHelper.processSocketData(notifyData);
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            this.consumeNextData();
        }
    }
}
