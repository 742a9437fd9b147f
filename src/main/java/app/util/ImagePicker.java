package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo slots of the registration and car screens: asks camera or album, makes the intent for either, uploads
 * the photo taken or picked, and shows it in its slot. The screen keeps which slot is being filled in requestCode.
 */
public class ImagePicker {

    private final Context context;
    private final LayoutInflater inflater;
    private int requestCode;

    public ImagePicker(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public interface ChooseListener {
        void onCamera();

        void onAlbum();
    }

    /** An uploaded photo: its address on the server and the file it came from. */
    public abstract static class UploadCallback {
        public abstract void onUploaded(String url, String localPath);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void showChooseDialog(final ChooseListener listener) {
        new PhotoChooseDialog(context, inflater).showCameraFirst(new PhotoChooseDialog.OnChooseListener() {
            @Override
            public void onCameraClick() {
                listener.onCamera();
            }

            @Override
            public void onGalleryClick() {
                listener.onAlbum();
            }
        });
    }

    /** The camera, writing its photo to fileName in the app's external "image" folder. */
    public Intent createCaptureIntent(String fileName) {
        File file = new File(context.getExternalFilesDir("image"), fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getFileUri(context, file));
        return intent;
    }

    /** The system's picker of one image from the album. */
    public Intent createAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public void uploadFile(final UploadCallback callback, final String path, int quality) {
        new ImageUploader(context, path, new com.evnevex.guide.utils.okhttp.UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String url) {
                callback.onUploaded(url, path);
            }

            @Override
            public void onNetworkError(APIException apiException) {
                ErrorDialogHandler.showNetworkError(context, apiException);
            }
        }, quality);
    }

    /** Saves a picked photo as fileName in the app's external "image" folder, then uploads it. */
    public void saveAndUpload(Context context, Bitmap bitmap, UploadCallback callback, String fileName, int quality) {
        if (bitmap == null) {
            return;
        }
        File file = new File(context.getExternalFilesDir("image"), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        uploadFile(callback, file.getPath(), quality);
    }

    /** Shows a photo by its local path or its address. */
    public void showImage(ImageView view, String pathOrUrl) {
        ImageLoader.loadImageOrFile(context, pathOrUrl, view);
    }
}
