/*
 * Base for download listeners: start, wait, progress and finish hooks are optional no-ops, while
 * success and error must be implemented.
 */
package download;

import java.io.File;

public abstract class DownloadCallback{

    public void onStart() {
    }

    public void onWait() {
    }

    public void onUpdateProgress(long total, long current) {
    }

    public void onFinish() {
    }

    /**
     * Package-private, so only classes in this package can call or override this cancel hook.
     */
    void onCancel() {
    }

    public abstract void onSuccess(File file);

    public abstract void onError(String msg);
}
