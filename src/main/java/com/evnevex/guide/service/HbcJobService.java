/*
 * A JobService whose jobs only log and then finish. onStartJob posts the job parameters to a
 * handler and returns at once. The handler logs, then calls jobFinished with reschedule set to
 * true, so every completed job asks the scheduler to run it again. If the system stops the job
 * first, onStopJob drops the pending message.
 */
package com.evnevex.guide.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evnevex.tools.Logger;

@TargetApi(21)
public class HbcJobService extends JobService {

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that creates the
     * service.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.debug("HbcJobService is running");
            JobParameters jobParameters = (JobParameters) msg.obj;
            // True asks the scheduler to reschedule this job under its backoff policy.
            jobFinished(jobParameters, true);
            return true;
        }
    });

    /**
     * 此方法执行在主线程，注意不能进行耗时操作
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Message msg = Message.obtain();
        msg.obj = jobParameters;
        // The job is finished from the handler rather than here, so onStartJob returns before
        // jobFinished is called.
        handler.sendMessage(msg);
        // 返回true 代表JobSchedule会保持对这个job的wake lock
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Removing the pending message means jobFinished is never called for a stopped job;
        // returning false asks for no reschedule.
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
