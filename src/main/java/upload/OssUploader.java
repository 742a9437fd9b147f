/*
 * Holds one uploader that builds an upload task by reflection, starts it and keeps it so cancel
 * can reach it.
 */
package upload;

import java.lang.reflect.Constructor;

public class OssUploader {
    private static OssUploader instance;
    UploadTask task;

    private OssUploader() {

    }

    public synchronized static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * taskClazz must have a public constructor taking (UploadParam, UploadCallback). Any
     * reflection or start failure is only printed, and the callback is not told. A new upload
     * replaces the stored task, so cancel reaches only the most recent one.
     */
    public void upload(Class<? extends UploadTask> taskClazz, UploadParam param, UploadCallback callback) {
        try {
            Constructor constructor = taskClazz.getConstructor(UploadParam.class, UploadCallback.class);
            task = (UploadTask) constructor.newInstance(param, callback);
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        if(task!=null){
            task.cancel();
        }
    }
}
