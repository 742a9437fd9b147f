package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content:// Uri for one of the app's files that another app may open (the manifest's
 * FileProvider, authority "<package>.fileprovider").
 */
public class FileUriHelper {

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
