/*
 * Shows a bottom-sheet dialog, with its own theme and layout, for choosing an album folder. While
 * open, it colours the system bars. dismissDialog simply closes the sheet.
 */
package album.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import listener.ItemClickListener;

import com.garravex.mobile.album.R;
import com.garravex.mobile.album.entity.AlbumFolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class FolderDialog extends BottomSheetDialog {
    private ItemClickListener folderListener;
    private BottomSheetBehavior behavior;
    private int selectedIndex = 0;
    private boolean dismissable = true;

    public FolderDialog(@NonNull Context context,
                        @ColorInt int primaryDarkColor,
                        @Nullable List<AlbumFolder> folders,
                        @Nullable ItemClickListener folderListener) {
        super(context, R.style.AlbumDialogStyle_Folder);
        setContentView(R.layout.album_dialog_album_floder);
        this.folderListener = folderListener;
        applyStatusBarColor(primaryDarkColor);
    }

    private void applyStatusBarColor(@ColorInt int primaryDarkColor) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Bar colours can only be set from Lollipop on, so older versions keep the bars from the
        // theme.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                // Without this flag the window does not draw the bar backgrounds, and
                // setStatusBarColor has no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(primaryDarkColor);
                // The navigation bar always takes albumPrimaryBlack, while the status bar follows
                // the caller's primaryDarkColor.
                window.setNavigationBarColor(ContextCompat.getColor(getContext(),R.color.albumPrimaryBlack));
            }
        }
    }

    public void dismissDialog(){
        dismiss();
    }

    private void setupContent() {
    }
}
