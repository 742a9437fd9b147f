/*
 * Keeps one shared upload state: a queue of waiting photos, the photo in flight (current) and a
 * list of failed photos, which together make up getUploadCount. Callers set photos, user id and
 * callback with the with* methods, then call start or uploadPhotos. next takes the head of the
 * queue, and each ImageUploader answer either moves on to the next photo or moves the rest into
 * failed. The current field also acts as a token: answers for a photo that is no longer current
 * are dropped.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.evnevex.guide.data.entity.Photo;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the guide's new album and skill photos one after another through ImageUploader and reports each photo's
 * progress, address or failure by its unquineId. A failure stops the batch; retryUpload puts the failed photos back
 * in the queue. The paths picked but not uploaded yet are kept as the album's draft.
 */
public class ActionHelper {

    /** Files larger than this (bytes) are compressed before they are uploaded. */
    public static final long MAX_UPLOAD_SIZE = 1024 * 1024;

    /**
     * One instance for the whole app, so the queue and callback outlive any screen that calls
     * getInstance.
     */
    private static ActionHelper instance;

    private final Context context;
    private final List<Photo> queue = new ArrayList<>();
    private final List<Photo> failed = new ArrayList<>();
    private final List<String> cachedPaths = new ArrayList<>();
    private UploadCallback callback;
    private String userId;
    private Photo current;
    /**
     * Counter for the unquineId given to photos that arrive with 0; it starts at 1, so an id it
     * gives out is never 0.
     */
    private int nextId = 1;

    private ActionHelper(Context context) {
        // Keeps the application context, so the long-lived singleton never holds on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ActionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ActionHelper(context);
        }
        return instance;
    }

    /** Outcome of each photo of the batch, by its unquineId. */
    public abstract static class UploadCallback {
        public abstract void onProgress(int uniqueId, String progress);

        public abstract void onSuccess(int uniqueId, String url);

        public abstract void onError(int uniqueId, String error);

        public abstract void onComplete();

        public abstract void onCancel();
    }

    /**
     * Replaces the waiting and failed photos but leaves a photo in flight alone. It starts
     * nothing; start or uploadPhotos does that.
     */
    public ActionHelper withPhotos(List<Photo> photos) {
        queue.clear();
        failed.clear();
        enqueue(photos);
        return this;
    }

    public ActionHelper withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ActionHelper withCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Adds photos to the running batch. */
    public void uploadPhotos(List<Photo> photos) {
        enqueue(photos);
        start();
    }

    public void start() {
        if (current == null) {
            next();
        }
    }

    public boolean isUploading() {
        return current != null;
    }

    public int getUploadCount() {
        // For example, 3 waiting, 1 failed and one in flight give 5.
        return queue.size() + failed.size() + (current == null ? 0 : 1);
    }

    /** The failed photos go back into the queue, and the batch goes on. */
    public void retryUpload() {
        for (Photo photo : failed) {
            // Puts back the status that enqueue gives a queued photo.
            photo.uploadStatus = 2;
            queue.add(photo);
        }
        failed.clear();
        start();
    }

    public void handlePhotoStatus() {
        retryUpload();
    }

    /** Drops the batch; an upload on its way still ends, but is reported to nobody. */
    public void reset() {
        queue.clear();
        failed.clear();
        // Clearing current makes any pending ImageUploader answer fail its current != photo check,
        // so that answer is ignored.
        current = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void addCachedPhotos(List<String> imagePaths) {
        if (imagePaths != null) {
            cachedPaths.addAll(imagePaths);
        }
    }

    public void clearUploadCache() {
        cachedPaths.clear();
    }

    public boolean hasDraft() {
        return !cachedPaths.isEmpty();
    }

    public void clearDraft() {
        cachedPaths.clear();
    }

    private void enqueue(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        for (Photo photo : photos) {
            // Skips photos of type 1, photos already marked 1 (the status onSuccess sets), photos
            // without a file, and any photo already waiting, failed or in flight, so passing the
            // same list twice uploads nothing twice.
            if (photo.photoType == 1 || photo.uploadStatus == 1 || TextUtils.isEmpty(photo.localFilePath)
                    || queue.contains(photo) || failed.contains(photo) || photo == current) {
                continue;
            }
            if (photo.unquineId == 0) {
                photo.unquineId = nextId++;
            }
            photo.uploadStatus = 2;
            queue.add(photo);
        }
    }

    private void next() {
        // With nothing left, the batch ends and onComplete fires; this also happens when start
        // finds an empty queue.
        if (queue.isEmpty()) {
            current = null;
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        final Photo photo = queue.remove(0);
        current = photo;
        new ImageUploader(context, photo.localFilePath, new com.evnevex.guide.utils.okhttp.UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String url) {
                // Drops answers for a photo that reset or a new next call has replaced.
                if (current != photo) {
                    return;
                }
                photo.uploadStatus = 1;
                photo.cardPhotoSrc = url;
                // Once uploaded, a file no longer counts as part of the draft.
                cachedPaths.remove(photo.localFilePath);
                if (callback != null) {
                    callback.onSuccess(photo.unquineId, url);
                }
                // Each answer chains the next upload, so photos go one at a time in queue order.
                next();
            }

            @Override
            public void onNetworkError(APIException apiException) {
                if (current != photo) {
                    return;
                }
                photo.uploadStatus = 4;
                failed.add(photo);
                // The failed photo goes first and the untried ones after it, so retryUpload
                // re-queues them in their original order; a batch stopped this way never reaches
                // onComplete.
                failed.addAll(queue);
                queue.clear();
                current = null;
                if (callback != null) {
                    callback.onError(photo.unquineId, apiException.getMessage());
                }
            }

            @Override
            public void onProgress(long contentLength, long totalLength, boolean done) {
                if (current == photo && callback != null && totalLength > 0) {
                    // Multiplies before dividing, in long arithmetic, so 512000 of 1024000 bytes
                    // gives "50%" rather than 0.
                    callback.onProgress(photo.unquineId, (int) (contentLength * 100 / totalLength) + "%");
                }
            }
        }, false);
    }
}
