/*
 * Upload listener: start and progress are optional no-ops, while success (given the server path)
 * and error must be implemented.
 */
package upload;

public abstract class UploadCallback {

    public void onStart() {
    }

    public void onProgress(long bytesWritten, long totalBytes, boolean done) {
    }

    public abstract void onSuccess(String serverPath);

    public abstract void onError(String errorMessage);
}
