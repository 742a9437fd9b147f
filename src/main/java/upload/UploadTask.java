/*
 * Base for upload tasks: keeps the param and callback given at construction, while subclasses
 * supply package-private start and cancel.
 */
package upload;

public abstract class UploadTask {

    protected UploadCallback callback;

    protected UploadParam param;

    public UploadTask(UploadParam param, UploadCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    abstract void start();

    abstract void cancel();
}
