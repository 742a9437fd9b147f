/*
 * Static helpers for images: shrinking an image file into a new JPEG, reading an image's size with
 * EXIF rotation applied, choosing a scale type from a drawable's shape, and rewriting URLs on an
 * "hbcdn" host to carry an x-oss-process resize query. It also saves bitmaps and decodes base64
 * image data. The class keeps no state. resizeOssUrl builds its query through appendQueryMark,
 * decodeBase64Bitmap shrinks large data through compressToByteArray, and getImageSize asks
 * isExifRotated whether to swap width and height.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.garravex.mobile.album.widget.AlbumImageView;
import com.evnevex.tools.Logger;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 图片相关的函数
 * 1.图片压缩
 * 2.图片大小计算
 * 3.图片旋转角度计算
 * 4.图片比例计算
 *
 */
public class ImageUtils {

    public static File compressImageDefault(Context context, File file) {
        return compressImage(context, file, 70);
    }

    /**
     * Decodes the file at a reduced size based on the screen width. It writes the result as JPEG
     * at the given quality into a new file under the app's external "image" directory and returns
     * that new File. The input file is left unchanged.
     */
    public static File compressImage(Context context, File file, int quality) {
        Logger.debug("orignal image size:" + file.length() + " quality:" + quality);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opt);
        // Integer division: a 4000 px wide image on a 1080 px screen gives 3. An image narrower
        // than the screen gives 0 and is decoded at full size. The decoder may round the value
        // down to a power of two.
        int size = opt.outWidth / ScreenUtil.screenWidth;
        if (size > 0) {
            opt.inSampleSize = size;
        }
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opt);

        String filePath = context.getExternalFilesDir("image") + File.separator + "hbc_" + System.currentTimeMillis();

        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        File f = null;
        try {
            f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            out = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null && null != out) {
            bitmap.compress(compressFormat, quality, out);
            bitmap.recycle();
        }
        if (null != out) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.debug("compress image size:" + f.length() + " quality:" + quality);
        return f;
    }

    /**
     * Returns {width, height} as the image is meant to be shown. Example: a 4000x3000 file tagged
     * ROTATE_90 gives {3000, 4000}. An exception leaves {0, 0}.
     */
    public static int[] getImageSize(String filePath) {
        int[] imageSize = new int[]{0, 0};
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            imageSize[0] = options.outWidth;
            imageSize[1] = options.outHeight;
            boolean isRotated = isExifRotated(filePath);
            if (isRotated) {
                // Height is set from imageSize[0] first and width from options.outHeight second.
                // After this line imageSize[1] no longer holds the old height, so the width must
                // come from options.
                imageSize[1] = imageSize[0];
                imageSize[0] = options.outHeight;
            }
        } catch (Exception e) {

        }
        return imageSize;
    }


    /**
     * 是否横竖放置了。<br/>
     * 通过图片的exif信息，判断图片被旋转了多少度， 以此来获取当前图片是否竖向显示。
     *
     * @param path 文件路径
     * @return 根据图片的exif信息判断图片是否是竖的图片
     */
    public static boolean isExifRotated(String path) {
        int rotate;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Only the plain 90 and 270 degree values count. Mirrored orientations such as TRANSPOSE
        // fall to default and return false.
        switch (rotate) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return true;
            default:
                return false;
        }
    }



    /**
     * Drawables taller than they are wide get CENTER_CROP, and square or wide ones get FIT_CENTER.
     * reset() runs before the size check, so a drawable with zero height or width leaves the view
     * reset with its scale type unchanged.
     */
    public static void setScaleTypeByRatio(AlbumImageView imageView, Drawable drawable) {
        if (imageView == null || drawable == null) {
            return;
        }
        imageView.reset();
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        if (height == 0 || width == 0) {
            return;
        }
        if (height > width) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Returns url unchanged when it is empty, has no path segments or no host, or when the host's
     * first label is not "hbcdn". Any exception also returns the original url. Otherwise the host
     * is rewritten, a "!" suffix is cut, and a resize query is added if both sizes are positive.
     */
    public static String resizeOssUrl(int width, int height, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            Uri uri = Uri.parse(url);
            List<String> pathSegments = uri.getPathSegments();

            if (pathSegments == null || pathSegments.size() <= 0) {
                return url;
            }

            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }

            // A host with no dot makes indexOf return -1 and substring throw. The catch below then
            // returns url as given.
            String first = host.substring(0, host.indexOf("."));
            if (!TextUtils.equals(first, "hbcdn")) {
                return url;
            }

            String bucketName = pathSegments.get(0);
            String resultUrl;
            // A first path segment holding "fr-" is treated as a bucket name. It is removed from
            // the path and put in place of "hbcdn" in the host. Otherwise the host becomes
            // "fr-static". Only the first "hbcdn", the one in the host, is changed.
            if (bucketName.indexOf("fr-") > -1) {
                // Removes every "/" plus bucket name in the whole string. Example: host "hbcdn.d"
                // with path "/fr-x/a.jpg" becomes host "fr-x.d" with path "/a.jpg".
                resultUrl = url.replace("/"+bucketName, "");
                resultUrl = resultUrl.replaceFirst("hbcdn", Matcher.quoteReplacement(bucketName));
            } else {
                resultUrl = url.replaceFirst("hbcdn", "fr-static");
            }

            String last = pathSegments.get(pathSegments.size() - 1);
            if (!TextUtils.isEmpty(last) && last.contains("!")) {
                int index = resultUrl.lastIndexOf("!");
                resultUrl = resultUrl.substring(0, index);
            }

            if (width > 0 && height > 0){
                String h = "" + height;
                String w = "" + width;
                // Argument 1 is the height and argument 2 the width. Example: width 200 and height
                // 100 append "x-oss-process=image/resize,m_fill,h_100,w_200,limit_0".
                String query = String.format("x-oss-process=image/resize,m_fill,h_%1$s,w_%2$s,limit_0", h, w);
                resultUrl = appendQueryMark(resultUrl) + query;
            }
            Logger.debug("url = " + url + " --- resultUrl = " + resultUrl);
            return resultUrl;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Readies url for one more query parameter: "a" becomes "a?" and "a?x=1" becomes "a?x=1&".
     * "a?" and "a?x=1&" stay as they are. An empty url gives an empty string.
     */
    private static String appendQueryMark(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.indexOf("?") == -1) {
            url += "?";
        } else {
            if (url.lastIndexOf("?") != url.length() - 1 && url.charAt(url.length() - 1) != '&') {
                url += "&";
            }
        }
        return url;
    }

    /**
     * 保存Bitmap到指定文件
     * @param bmp 图片
     * @param dir 指定目录
     * @return 保存的文件
     */
    public static File saveBitmapToFile(Bitmap bmp, File dir) {
        if(dir == null) {
            //如果没有指定目录，则默认保存到外存根目录下的image目录
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "image");
            if(!dir.exists()) {
                dir.mkdir();
            }
        }
        // The name comes from the current time in milliseconds. The File is returned even when
        // writing failed, so it may be missing or incomplete.
        String fileName = "hbcg_img_" + System.currentTimeMillis() + ".jpg";
        File dstFile = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(dstFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dstFile;
    }

    /**
     * limitSize is in KB; limitSize 100 sets a limit of 102400 bytes. Larger data is re-encoded by
     * compressToByteArray, which recycles rawBmp, and is then decoded again. A null input or any
     * exception gives null.
     */
    public static Bitmap decodeBase64Bitmap(String base64Data, int limitSize) {
        try {
            //截取真正的base64流
            if (base64Data.startsWith("data:image")){
                base64Data = base64Data.substring(base64Data.indexOf(',') + 1,base64Data.length());
            }
            int limitVal = limitSize * 1024;
            byte[] buffer = Base64.decode(base64Data, Base64.DEFAULT);
            Bitmap rawBmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            // if the data's size over limitVal, we still compress it
            if (buffer.length > limitVal) {
                buffer = compressToByteArray(rawBmp, true, limitSize);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                return decodedByte;
            }
            return rawBmp;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 压缩到指定大小
     * @param expectedSize 期望大小，单位kb
     * isRecycle为true时压缩完后会recycle掉bmp
     * @return 压缩后的数据
     */
    public static byte[] compressToByteArray(Bitmap b, boolean isRecycle, int expectedSize) {
        // Starts at quality 100 and lowers it until the output fits in expectedSize * 1024 bytes.
        // This takes at most 11 encodes. Each pass resets the stream, so only the last encode is
        // kept.
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int quality = 100;
        b.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
        // Quality drops by 10 each pass. If 0 is still too large, the loop stops at 0 and the
        // result may stay over the expected size.
        while (outstream.size() > expectedSize * 1024 && quality > 0) {
            outstream.reset();
            quality -= 10;
            b.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
        }
        if (isRecycle) {
            b.recycle();
        }

        byte[] byteArray = outstream.toByteArray();
        try {
            outstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
