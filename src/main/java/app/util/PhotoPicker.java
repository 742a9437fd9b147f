/*
 * Gets photos for a screen from the camera, the system picker, a multi-select album or a crop
 * step, and passes each resulting file path to a Callback. showPickDialog asks for the matching
 * permission first; when it is granted, an optional ActionListener takes over or the default
 * openCamera/openGallery runs, and denial leads to explanation dialogs. The host activity must
 * forward its onActivityResult here, because results are told apart only by request code. The
 * camera flow is stateful: openCamera stores imageName, and the capture result reads it back to
 * find the file. Static helpers read or write EXIF GPS tags and reverse-geocode them into an
 * address string, either returned directly or sent as a local broadcast.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps2d.model.LatLng;
import com.garravex.mobile.album.AlbumLauncher;
import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.service.LocationService;
import com.evnevex.tools.Logger;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PhotoPicker {

    /**
     * Request codes that onActivityResult switches on; each start method passes its own code, so
     * they must stay distinct from each other and from UCrop.REQUEST_CROP.
     */
    public static final int REQUEST_PICK_IMAGE = 99;
    public static final int REQUEST_ALBUM = 100;//相册
    public static final int REQUEST_CAPTURE = 101;//拍照
    /**
     * Action and extra keys of the local broadcast sent by broadcastAddress: receivers get the
     * formatted address under KEY_ADDRESS and the source photo path under KEY_FILEPATH.
     */
    public static final String ACTION_GET_PICTURE_ADDRESS = "action_get_picture_address";
    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_FILEPATH = "key_filepath";
    /**
     * When set, a granted permission calls this instead of openCamera/openGallery, so the host can
     * start its own picker flow.
     */
    ActionListener listener;
    /**
     * Name of the file the camera writes into the app's external "image" directory; set by
     * openCamera and read back on REQUEST_CAPTURE, so the result must reach the same instance that
     * launched the camera.
     */
    public String imageName = "";
    /**
     * Chooses which dialog layout showPickDialog uses; both layouts wire up the same camera and
     * gallery handlers.
     */
    private boolean cameraFirst = false;
    Callback callback;

    public PhotoPicker(Callback callback) {
        this.callback = callback;
    }

    public boolean isCameraFirst() {
        return cameraFirst;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setCameraFirst(boolean cameraFirst) {
        this.cameraFirst = cameraFirst;
    }

    /**
     * Neither choice opens anything directly: each goes through a permission request, and the
     * granted handler then decides between the listener and the built-in launch.
     */
    public void showPickDialog(final FragmentActivity context) {
        PhotoChooseDialog dialog = new PhotoChooseDialog(context, LayoutInflater.from(HBCApplication.appContext));
        if (cameraFirst) {
            dialog.showCameraFirst(new PhotoChooseDialog.OnChooseListener() {
                @Override
                public void onCameraClick() {
                    requestCameraPermission(context);
                }

                @Override
                public void onGalleryClick() {
                    requestStoragePermission(context);
                }
            });
        } else {
            dialog.show(new PhotoChooseDialog.OnChooseListener() {
                @Override
                public void onCameraClick() {
                    requestCameraPermission(context);
                }

                @Override
                public void onGalleryClick() {
                    requestStoragePermission(context);
                }
            });
        }
    }

    /**
     * Opens the multi-select album, allowing up to maxCount images; the chosen paths come back
     * under REQUEST_ALBUM as a list for onImagesSelected.
     */
    public void openAlbum(Activity activity, int maxCount) {
        StatisticsTracker.getInstance().trackEventWithParam("select_picture", "os", "ANDROID");
        AlbumLauncher.start(activity, REQUEST_ALBUM, maxCount);
    }

    /**
     * Opens the system image picker over external media; the result is a content URI that
     * onActivityResult turns into a file path.
     */
    public void openGallery(Activity activity) {
        StatisticsTracker.getInstance().trackEventWithParam("select_picture", "os", "ANDROID");
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void openCamera(Activity activity) {
        StatisticsTracker.getInstance().trackEventWithParam("select_picture", "os", "ANDROID");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read and write grants let the camera app write into the URI from FileUriHelper
        // rather than needing its own storage access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A fresh timestamped name on each launch, for example img_1700000000000.jpg, so a new
        // capture does not overwrite an earlier one.
        imageName = "img_" + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getFileUri(activity, new File(HBCApplication.appContext.getExternalFilesDir("image"), imageName)));
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Crops sourcePath into destPath with a fixed aspect ratio, PNG output and a capped size;
     * UCrop returns under UCrop.REQUEST_CROP, where the output URI is resolved back to a path.
     */
    public void startCrop(Activity activity, String sourcePath, String destPath, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        File source = new File(sourcePath);
        File dest = new File(destPath);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(Uri.fromFile(source), Uri.fromFile(dest)).withAspectRatio(ratioX, ratioY).withOptions(options)
                .withMaxResultSize(maxWidth, maxHeight).start(activity);
    }

    /**
     * 选择图片信息返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes not listed here fall through and are ignored, so one activity can share
        // its onActivityResult with other features.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A cancelled pick or a missing callback ends the method at once; a pick with no
                // data URI reports nothing.
                if (resultCode != Activity.RESULT_OK || callback == null) {
                    return;
                }
                if (data != null && data.getData() != null) {
                    String path = MediaUtils.getPathFromUri(HBCApplication.appContext, data.getData());
                    callback.onImagePicked(path);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> imagePaths = com.garravex.mobile.album.AlbumLauncher.getResultPaths(data);
                    if (callback != null) {
                        callback.onImagesSelected(imagePaths);
                    }
                }
                break;
            case REQUEST_CAPTURE:
                // Needs an OK result and the name saved by openCamera; without that name there is
                // no way to know which file the camera wrote.
                if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(imageName)) {
                    return;
                }
                File file = new File(HBCApplication.appContext.getExternalFilesDir("image"), imageName);
                if (callback != null && file.exists()) {
                    //写入经纬度信息
                    writeLocationToExif(file.getPath());
                    callback.onCameraCaptured(file.getPath());
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = MediaUtils.getPathFromUri(HBCApplication.appContext, resultUri);
                        // The callback receives the crop only if the resolved path exists on disk.
                        if (new File(path).exists() && callback != null) {
                            callback.onImageCropped(path);
                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        cropError.printStackTrace();
                    }
                }
                break;
        }
    }

    public void requestStoragePermission(FragmentActivity context) {
        // Requests write-external-storage access before the gallery opens; the granted and denied
        // lambdas capture the activity so each follow-up can show UI on it.
        PermissionUtils.getPermissions(context, (perm, extra) -> onStoragePermissionGranted(context, perm, extra), (perm, extra) -> onStoragePermissionDenied(context, perm, extra), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onStoragePermissionGranted(FragmentActivity context, String perm, String extra) {
        // A registered listener fully replaces the default launch; openGallery is not called as
        // well.
        if (listener != null) {
            listener.onGallery();
        } else {
            openGallery(context);
        }
    }

    private void onStoragePermissionDenied(FragmentActivity context, String perm, String extra) {
        // The shared permission dialog runs onStorageRationale through its callback, which leads
        // to showStorageDeniedDialog.
        DialogHelper.getInstance().showPermissionDialog(context, perm, () -> onStorageRationale(context));
    }

    private void onStorageRationale(FragmentActivity context) {
        showStorageDeniedDialog(context);
    }

    public void requestCameraPermission(FragmentActivity context) {
        PermissionUtils.getPermissions(context, (perm, extra) -> onCameraPermissionGranted(context, perm, extra), (perm, extra) -> onCameraPermissionDenied(context, perm, extra), new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Same rule as the storage path: a registered listener takes over, and only without one does
     * openCamera launch the capture intent.
     */
    private void onCameraPermissionGranted(FragmentActivity context, String perm, String extra) {
        if (listener != null) {
            listener.onCamera();
        } else {
            openCamera(context);
        }
    }

    private void onCameraPermissionDenied(FragmentActivity context, String perm, String extra) {
        // The shared permission dialog runs onCameraRationale through its callback, which leads to
        // showCameraDeniedDialog.
        DialogHelper.getInstance().showPermissionDialog(context, perm, () -> onCameraRationale(context));
    }

    private void onCameraRationale(FragmentActivity context) {
        showCameraDeniedDialog(context);
    }

    /**
     * 访问相机
     */
    public void showCameraDeniedDialog(final FragmentActivity context) {
        // The dialog cannot be cancelled, so the user must pick one of its buttons; the exit
        // button closes the whole app.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // If the system will not show a rationale, the dialog shows only the first message and
        // offers no retry; otherwise it explains camera use and offers a button that asks again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_camera);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCameraPermission(context);
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HBCApplication.getInstance().exitApp();
            }
        });
        builder.show();
    }

    /**
     * 访问SD卡
     */
    public void showStorageDeniedDialog(final FragmentActivity context) {
        // Same structure as the camera dialog, but for write-external-storage and with the storage
        // message; retrying calls requestStoragePermission.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_sdcard);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestStoragePermission(context);
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HBCApplication.getInstance().exitApp();
            }
        });
        builder.show();
    }

    /**
     * 获取文件最后修改时间
     */
    public static String getFileModifiedTime(String path){
        // Formats the file's last-modified time through DateHelper; a missing file or any error
        // gives "".
        try {
            File file= new File(path);
            if(file.exists()){
                return DateHelper.formatTimestamp(file.lastModified());
            }
        }catch (Throwable t){
            Logger.error("获取图片文件时间信息失败");
        }
        return "";
    }

    /**
     * 获取文件最后显示时间
     */
    public static String getFileDisplayTime(String path){
        // Same as getFileModifiedTime but uses DateHelper's Chinese display format.
        try {
            File file= new File(path);
            if(file.exists()){
                return DateHelper.formatTimestampChinese(file.lastModified());
            }
        }catch (Throwable t){
            Logger.error("获取图片文件显示时间信息失败");
        }
        return "";
    }

    /**
     * 获取图片位置信息，回显到页面
     */
    public static String getPhotoAddress(Context context, String path) {
        // Reverse-geocodes on the calling thread and returns the address or ""; use
        // broadcastPhotoAddress to get the result off the calling thread.
        try {
            ExifInterface exif = new ExifInterface(path);
            String LATITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String LONGITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            if (!TextUtils.isEmpty(LATITUDE) && !TextUtils.isEmpty(LONGITUDE)) {
                double lat[] = parseExifCoordinates(LATITUDE, LONGITUDE);
                if (lat != null && lat.length > 1) {
                    // EXIF stores unsigned degrees with a separate N/S or E/W reference, so south
                    // latitudes and west longitudes are negated here.
                    LatLng latLng = new LatLng("S".equals(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)) ? -lat[0] : lat[0],
                            "W".equals(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)) ? -lat[1] : lat[1]);
                    return resolveAddress(context, latLng.latitude, latLng.longitude, path);
                }
            } else { // no GPS in EXIF: fall back to the current device location
                // The device location string is split on commas, with element 0 as longitude and
                // element 1 as latitude; for example "121.47,31.23" gives lat 31.23 and lng
                // 121.47.
                String currentLocation = LocationService.getLocation();
                if (!TextUtils.isEmpty(currentLocation)) {
                    String[] locations = currentLocation.split(",");
                    if (locations != null && locations.length > 1) {
                        return resolveAddress(context, Double.parseDouble(locations[1]), Double.parseDouble(locations[0]), path);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("获取图片位置信息失败");
        }
        return "";
    }

    public static void broadcastPhotoAddress(Context context, String path) {
        try {
            // Same coordinate selection as getPhotoAddress, but the result comes back only as an
            // ACTION_GET_PICTURE_ADDRESS broadcast; nothing is sent when there are no coordinates
            // or geocoding finds nothing.
            ExifInterface exif = new ExifInterface(path);
            String LATITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String LONGITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            if (!TextUtils.isEmpty(LATITUDE) && !TextUtils.isEmpty(LONGITUDE)) {
                double lat[] = parseExifCoordinates(LATITUDE, LONGITUDE);
                if (lat != null && lat.length > 1) {
                    LatLng latLng = new LatLng("S".equals(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)) ? -lat[0] : lat[0],
                            "W".equals(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)) ? -lat[1] : lat[1]);
                    broadcastAddress(context, latLng.latitude, latLng.longitude, path);
                }
            } else { // no GPS in EXIF: fall back to the current device location
                String currentLocation = LocationService.getLocation();
                if (!TextUtils.isEmpty(currentLocation)) {
                    String[] locations = currentLocation.split(",");
                    if (locations != null && locations.length > 1) {
                        broadcastAddress(context, Double.parseDouble(locations[1]), Double.parseDouble(locations[0]), path);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("获取图片位置信息失败");
        }
    }

    /**
     * Stamps the device location ("lng,lat") into the photo's GPS tags; when that location is
     * empty, the file is not saved again.
     */
    public static void writeLocationToExif(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String currentLocation = LocationService.getLocation();
            if (!TextUtils.isEmpty(currentLocation)) {
                String[] locations = currentLocation.split(",");
                if (locations != null && locations.length > 1) {
                    double lat = Double.parseDouble(locations[1]);
                    double lng = Double.parseDouble(locations[0]);
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifCoordinate(lat));
                    // Coordinates are written as absolute values by toExifCoordinate, so the
                    // hemisphere is carried only by these reference tags.
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0.0 ? "N" : "S");
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifCoordinate(lng));
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng > 0.0 ? "E" : "W");
                }
                exif.saveAttributes();
            }
        } catch (Exception e) {
            Logger.error("获取图片位置信息失败");
        }
    }

    /**
     * Takes only the first Geocoder result and formats it; an empty result list or any exception
     * gives "". filePath is not used here.
     */
    private static String resolveAddress(Context context, double lat, double lng, String filePath) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(lat, lng, 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                return formatAddress(address);
            }
        } catch (Exception e) {
            Logger.error("获取图片位置信息失败");
        }
        return "";
    }

    private static void broadcastAddress(final Context context, final double lat, final double lng, final String filePath) {
        // Geocoding runs on a new background thread, and the address is delivered through
        // LocalBroadcastManager together with filePath, so receivers can tell which photo it
        // belongs to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> list = null;
                try {
                    list = geocoder.getFromLocation(lat, lng, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        /* 格式化后的地址 */
                        Intent intent = new Intent(ACTION_GET_PICTURE_ADDRESS);
                        intent.putExtra(KEY_ADDRESS, formatAddress(address));
                        intent.putExtra(KEY_FILEPATH, filePath);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    Logger.error("获取图片位置信息失败");
                }
            }
        }).start();
    }

    /**
     * Builds the EXIF degrees/minutes/seconds rational string from Location.convert's "D:M:S.sss"
     * output, keeping whole seconds only; for example 31.2304 converts to about 31:13:49.44 and
     * gives "31/1,13/1,49/1".
     */
    private static String toExifCoordinate(double latLng) {
        String tmp = Location.convert(Math.abs(latLng), Location.FORMAT_SECONDS);
        String[] dms = tmp.split(":");
        String[] triple = dms[2].split("\\.");
        if (triple.length == 0) {
            triple = new String[]{dms[2]};
        }
        return (dms[0] + "/1,") + dms[1] + "/1," + triple[0] + "/1";
    }

    /**
     * 数据解析
     */
    private static double[] parseExifCoordinates(String latitude, String longitude) {
        // Parses the "deg/1,min/1,sec/den" rationals back to decimal degrees: whole degrees come
        // from the first numerator, minutes divide by 60 and seconds by 3600; for example
        // "31/1,13/1,4944/100" gives 31 + 0.21666667 + 0.013733333 = 31.230400003.
        double[] photoPosition = new double[2];
        if (latitude != null && longitude != null) {
            String[] latStr = latitude.split(",");
            String[] lngStr = longitude.split(",");
            //计算纬度
            double latDf1 = Integer.parseInt(latStr[0].split("/")[0]); //度
            double latDf2 = Double.valueOf(latStr[1].split("/")[0]) / Double.valueOf(latStr[1].split("/")[1]) / 60; //分
            double latDf3 = Double.valueOf(latStr[2].split("/")[0]) / Double.valueOf(latStr[2].split("/")[1]) / 3600; //秒
            // Minutes are rounded to 8 decimals and seconds to 9 before adding, which trims float
            // noise from the division.
            double latRoundDf2 = new BigDecimal(latDf2).setScale(8, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            double latRoundDf3 = new BigDecimal(latDf3).setScale(9, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            photoPosition[0] = latDf1 + latRoundDf2 + latRoundDf3;
            //计算经度
            double lngDf1 = Integer.parseInt(lngStr[0].split("/")[0]); //度
            double lngDf2 = Double.valueOf(lngStr[1].split("/")[0]) / Double.valueOf(lngStr[1].split("/")[1]) / 60; //分
            double lngDf3 = Double.valueOf(lngStr[2].split("/")[0]) / Double.valueOf(lngStr[2].split("/")[1]) / 3600; //秒
            double lngRoundDf2 = new BigDecimal(lngDf2).setScale(8, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            double lngRoundDf3 = new BigDecimal(lngDf3).setScale(9, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            photoPosition[1] = lngDf1 + lngRoundDf2 + lngRoundDf3;
        }
        return photoPosition;
    }

    /**
     * Joins province, district, street and feature name in that order with no separators, skipping
     * empty parts; for example "A", "B", null and "D" give "ABD", and a null address gives "".
     */
    public static String formatAddress(Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(address.getAdminArea())) {
            builder.append(address.getAdminArea());
        }
        if (!TextUtils.isEmpty(address.getSubLocality())) {
            builder.append(address.getSubLocality());
        }
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            builder.append(address.getThoroughfare());
        }
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            builder.append(address.getFeatureName());
        }
        return builder.toString();
    }

    /**
     * A replacement for the built-in launches, called after the matching permission is granted.
     */
    public interface ActionListener {
        void onGallery();

        void onCamera();
    }

    /**
     * 访问相册时的操作回调
     */
    public interface Callback {
        /**
         * 访问图片时的拍照返回
         */
        void onCameraCaptured(String path);

        /**
         * 访问相册时的选择返回
         */
        void onImagePicked(String path);

        /**
         * Gets the existing file path of a finished crop from startCrop.
         */
        void onImageCropped(String path);

        /**
         * Gets the paths chosen in the multi-select album opened by openAlbum.
         */
        void onImagesSelected(List<String> paths);
    }
}
