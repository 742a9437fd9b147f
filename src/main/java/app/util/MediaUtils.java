/*
 * Static helpers for media and file work: fetching bytes over HTTP, reading streams into bytes or
 * text, decoding and resizing bitmaps, saving them as JPEG, resolving a Uri to a file path, and
 * picking or creating storage and cache folders. The file decoders follow one pattern: a
 * bounds-only BitmapFactory pass reads the image size, then a second pass decodes with
 * inSampleSize. downloadBytes hands its body to readStreamBytes, and writeStringToFile gets its
 * input from stringToStream. The only instance state is storagePath, which the constructor sets
 * and getStorageDir reads.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.mato.sdk.instrumentation.HttpInstrumentation;
import com.mato.sdk.instrumentation.Instrumented;
import com.evnevex.tools.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
@Instrumented
public class MediaUtils {

    /**
     * Holds the external storage root with a trailing separator, so getStorageDir can append a
     * folder name directly.
     */
    private String storagePath;

    public MediaUtils() {
        this.storagePath = null;
        storagePath = Environment.getExternalStorageDirectory() + File.separator;
    }

    /**
     * Returns true only if the path already existed. Otherwise it creates just the last path
     * segment and returns false, even when that creation succeeds.
     */
    public static boolean ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends a GET with a 30-second connect timeout. Any status other than 200 gives null. The body
     * is read, and the stream closed, by readStreamBytes.
     */
    public static byte[] downloadBytes(String strURL) throws Exception {
        URL url = new URL(strURL);
        HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url);
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(30000);
        int responseCode = conn.getResponseCode();
        if (responseCode == 200) {
            InputStream in = conn.getInputStream();
            return readStreamBytes(in);
        }
        return null;
    }

    /**
     * Copies the stream in 5 KB chunks, and any read failure yields null rather than partial data.
     * in must be non-null and is closed here in every case.
     */
    public static byte[] readStreamBytes(InputStream in) {
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[5 * 1024];
            int len = -1;
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            data = baos.toByteArray();
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                baos.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns null for a null stream or on a read error. Lines are joined without separators, so
     * lines "a" and "b" come back as "ab".
     */
    public static String readStreamText(InputStream in) {
        String value = null;
        if (in != null) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                value = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 生成指定高度的图片
     */
    public static Bitmap scaleBitmapToHeight(Bitmap bitmap, int newHeight) {
        if (bitmap == null) {
            return null;
        }

        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division keeps the aspect ratio. For example, 800x600 scaled to height 300 gives
        // 800*300/600 = 400, a 0.5 scale on both axes. A source height of 0 throws.
        int newWidth = width * newHeight / height;

        float scaleHeight = ((float) newHeight) / height;
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // The source is recycled once a different bitmap has been created, so callers must not
        // draw the passed bitmap afterwards.
        if (newbmp != bitmap && !bitmap.isRecycled()) bitmap.recycle();

        return newbmp;
    }

    /**
     * 生成指定宽度的图片
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int newWidth) {
        if (bitmap == null) {
            return null;
        }

        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 1000x500 scaled to width 200 gives 200*500/1000 = 100. The source is
        // recycled just as in scaleBitmapToHeight.
        int newHeight = newWidth * height / width;

        float scaleHeight = ((float) newHeight) / height;
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (newbmp != bitmap && !bitmap.isRecycled()) bitmap.recycle();

        return newbmp;
    }

    /**
     * 生成指定缩放比的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Unlike the two methods above, this leaves the source intact, and a null bitmap throws.
        // For example, scale 0.5 on 400x300 yields 200x150.
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Overwrites the file at filePath with a PNG decoded at 1/sampleSize per side, for example a
     * sample size of 2 on a 4000x3000 photo gives 2000x1500. The output stream is closed here.
     */
    public static File downsampleFileInPlace(String filePath, int sampleSize) {
        File dest = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap downSizePhoto = BitmapFactory.decodeFile(filePath, options);
        // A file that does not decode as an image is returned unchanged.
        if (downSizePhoto == null) {
            return dest;
        }
        OutputStream os;
        try {
            os = new FileOutputStream(dest);
            // Always writes PNG, whatever the source format. PNG is lossless, so the quality value
            // has no effect.
            downSizePhoto.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static Bitmap decodeSampledFile(String filePath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills options with the file's bounds and returns null. The bitmap comes
        // from the second pass at 1/sampleSize.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName) {
        return saveBitmap(bitmap, path, fileName, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName, int quality) {

        Bitmap.CompressFormat format;
        // Always JPEG, whatever the file name's extension.
        format = Bitmap.CompressFormat.JPEG;

        File f = new File(path);
        if (!f.exists())
            f.mkdirs();

        OutputStream os = null;
        try {
            File file = new File(path + File.separator + fileName);
            // An existing file is deleted and recreated so the new image replaces it. Missing
            // parent folders were created above with mkdirs.
            if (file.exists())
                file.delete();
            file.createNewFile();
            os = new FileOutputStream(path + File.separator + fileName);
            boolean compressResult = bitmap.compress(format, quality, os);
            // Returns compress's own result. IO failures fall through to false, and the stream is
            // closed in finally either way.
            return compressResult;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static Bitmap decodeBytes(byte[] data) {
        Bitmap bm;
        // 超过1MB时按1/5采样解码
        if ((data.length) > 1024 * 1024) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4: a
            // 4000x3000 image decodes at 1000x750.
            options.inSampleSize = 5;
            bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            // Returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bm;
    }

    /**
     * 根据uri加载图片
     */
    public static Bitmap decodeUri(Context context,Uri uri) {
        if (uri == null) return null;
        Bitmap bitmap = null;
        try {
            String path = getPathFromUri(context, uri);
            if (TextUtils.isEmpty(path)) return null;
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // The target is 1.5 times the screen size, and the sample doubles while both
            // dimensions still reach it. On a 1080x1920 screen the target is 1620x2880, so a
            // 4000x6000 image halves to 2000x3000, then 1000x1500, and scale ends at 4. If the
            // bounds pass fails, the sizes are negative, the loop never runs and scale stays 1.
            int sampleWidth = (int) (DeviceInfo.getScreenWidth(context) * 1.5f);
            int sampleHeight = (int) (DeviceInfo.getScreenHeight(context) * 1.5f);
            int width = opts.outWidth;
            int height = opts.outHeight;
            int scale = 1;
            while (width >= sampleWidth && height >= sampleHeight) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            // Any failure is logged and null is returned.
            Log.e("decode", "", e);
        }
        return  bitmap;
    }

    /**
     * 从uri获取本地路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        String scheme = uri.getScheme();
        // A Uri with no scheme or with the file scheme is used as a path directly. A content Uri
        // is resolved through the media DATA column of the first row. Any other scheme, an empty
        // result or a query error gives null.
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor=null;
            try{
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
            }catch (Exception e) {
            }finally {
                if(cursor!=null){
                cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * mkdirs' result is ignored, so the returned folder may not exist.
     */
    private File getStorageDir(String dirName) {
        File dir = new File(storagePath + dirName);
        dir.mkdirs();
        return dir;
    }

    /**
     * Null or whitespace-only input gives null. Otherwise the result is the UTF-8 bytes of the
     * string as given, untrimmed.
     */
    private static InputStream stringToStream(String in) {
        InputStream is = null;
        if (null != in && !in.trim().equals("")) {
            try {
                is = new ByteArrayInputStream(in.getBytes("UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
                is = null;
            }
        }
        return is;
    }

    /**
     * Internal storage is used only when the external lookup returns null. mkdir creates only the
     * last path segment.
     */
    public static File getCacheFolder(Context context, String folderName) {
        File directoryCache = getExternalCacheFolder(context, folderName);
        if (directoryCache == null) {
            directoryCache = getInternalCacheFolder(context, folderName);
        }
        if(null!=directoryCache && !directoryCache.exists()){
            directoryCache.mkdir();
        }
        return directoryCache;
    }

    private static File getExternalCacheFolder(Context context, String folderName) {
        File directoryCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty name selects the external cache dir. Any other name is passed as the type
            // to getExternalFilesDir.
            if (TextUtils.isEmpty(folderName)) {
                directoryCache = context.getExternalCacheDir();
            } else {
                directoryCache = context.getExternalFilesDir(folderName);
            }
            if (directoryCache == null) {
                // When the platform returns null, a path under Android/data/<package>/cache is
                // built by hand instead.
                directoryCache = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/cache/" + folderName);
            }
            // A folder that is missing and cannot be made yields null, which makes getCacheFolder
            // fall back to internal storage.
            if (null != directoryCache && !directoryCache.exists() && !directoryCache.mkdir()) {
                directoryCache = null;
            }
        }
        return directoryCache;
    }

    private static File getInternalCacheFolder(Context context, String folderName) {
        File directoryCache;
        // An empty name uses the internal cache dir; any other name becomes a subfolder of the
        // files dir.
        if (TextUtils.isEmpty(folderName)) {
            directoryCache = context.getCacheDir();
        } else {
            directoryCache = new File(context.getFilesDir(), folderName);
        }
        if(null!=directoryCache && !directoryCache.exists()){
            directoryCache.mkdir();
        }
        return directoryCache;
    }

    public static File getAppDir(){
        File sdCard = Environment.getExternalStorageDirectory();
        File appDir = new File(sdCard, "evnevexGuide");
        // A regular file with the folder's name is deleted first so the folder can be created in
        // its place. mkdir's result is not checked.
        if(appDir.isFile()){
            appDir.delete();
        }
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        return appDir;
    }

    public static void writeStringToFile(String path, String fileName, String text) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            File file = new File(path + File.separator + fileName);
            // The parent folder must already exist. Otherwise createNewFile throws, and the catch
            // below leaves no file.
            if (!file.exists()) {
                file.createNewFile();
            }
            inputStream = stringToStream(text);
            // Opening the output truncates the file before anything is read. For null or blank
            // text, stringToStream returns null, the read throws, and the file is left empty.
            outputStream = new FileOutputStream(file);
            int len = 0;
            byte buf[] = new byte[1024 * 4];
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                Logger.error(ioe.getMessage());
            }
        }
    }

    /**
     * Returns the lines joined without separators, or an empty string when the file is missing or
     * unreadable. FileReader decodes with the platform default charset.
     */
    public static String readFileText(String path, String fileName) {

        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            try {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                StringBuilder builder = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                    System.out.println(line);
                }
                br.close();
                reader.close();

                return builder.toString();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        }
        return "";
    }
}
