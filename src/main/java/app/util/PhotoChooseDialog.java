/*
 * Shows a two-item choice between camera and gallery and reports the pick to an OnChooseListener;
 * show and showCameraFirst differ only in item order, and the private show maps the tapped item
 * back by its label.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

/**
 * Asks whether a photo comes from the camera or from the gallery.
 */
public class PhotoChooseDialog {

    private static final String CAMERA = "拍照";
    private static final String GALLERY = "从相册选择";

    private final Context context;

    public PhotoChooseDialog(Context context, LayoutInflater inflater) {
        this.context = context;
    }

    public interface OnChooseListener {
        void onCameraClick();

        void onGalleryClick();
    }

    /** Gallery first, then camera. */
    public void show(OnChooseListener listener) {
        show(new String[]{GALLERY, CAMERA}, listener);
    }

    public void showCameraFirst(OnChooseListener listener) {
        show(new String[]{CAMERA, GALLERY}, listener);
    }

    private void show(final String[] items, final OnChooseListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // Matching by label rather than by index keeps both orders right: in show(),
                    // which 1 is items[1], the camera label, so onCameraClick runs.
                    if (CAMERA.equals(items[which])) {
                        listener.onCameraClick();
                    } else {
                        listener.onGalleryClick();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
