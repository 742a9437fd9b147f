/*
 * Opens a route or a place in one of five map apps by building a view Intent with that app's URI
 * scheme and starting it from the given context. Each navigate method catches and prints any
 * exception, for example when no installed app can handle the Intent. Points are passed as
 * comma-separated coordinate strings and joined into the URI text as given. getInstalledPackages
 * lists installed package names, and each has check looks for one map app's package in that list,
 * so callers can choose among the apps present.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    Context appContext;

    private static MapNavigator instance;

    private MapNavigator() {
    }

    /**
     * Creates the instance once under the class lock. The second null check covers threads that
     * were waiting on the lock.
     */
    public static MapNavigator getInstance() {
        if (instance == null) {
            synchronized (MapNavigator.class) {
                if (instance == null) {
                    instance = new MapNavigator();
                }
            }
        }
        return instance;
    }

    /***
     * 通过Uri启动百度地图导航
     *
     * @param start 起点
     * @param end   终点
     */
    public static void navigateBaidu(Context context, String start, String end) {
        try {
            Intent intent = new Intent();

            // With both points a driving route is asked for, and with only end a marker is placed
            // there. start goes in as the origin unchanged, while end gets a latlng: prefix, so
            // end is expected as a lat,lng pair. With no end, no data is set.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                intent.setData(Uri.parse("baidumap://map/direction?region=beijing&origin=" + start + "&destination=latlng:" + end + "|name:结束&mode=driving&coord_type=wgs84"));
            } else if (!TextUtils.isEmpty(end)) {
                intent.setData(Uri.parse("baidumap://map/marker?location=" + end + "&title=位置&traffic=on&coord_type=wgs84"));
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 通过Uri启动高德地图导航
     *
     * @param start 起点
     * @param end   终点
     */
    public static void navigateAmap(Context context, String start, String end) {
        try {
            Intent intent = new Intent();
            // An empty point becomes ",", which split turns into fewer than two parts, so the
            // checks below treat it as missing. For example, "39.9,116.4" gives lat 39.9 and lon
            // 116.4.
            start = TextUtils.isEmpty(start) ? "," : start;
            end = TextUtils.isEmpty(end) ? "," : end;
            String[] startSplit = start.split(",");
            String[] endSplit = end.split(",");

            // Latitude comes first: part 0 goes to slat or dlat and part 1 to slon or dlon. A
            // route needs both points with two parts each, and a destination alone needs only end.
            if (startSplit != null && startSplit.length > 1 && endSplit != null && endSplit.length > 1) {
                intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=" + startSplit[0] + "&slon=" + startSplit[1] + "&sname=开始&did=BGVIS2&dlat=" + endSplit[0] + "&dlon=" + endSplit[1] + "&dname=结束&dev=0&t=0"));
            } else if (endSplit != null && endSplit.length > 1) {
                intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&did=BGVIS2&dlat=" + endSplit[0] + "&dlon=" + endSplit[1] + "&dname=结束&dev=0&t=0"));
            }
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 通过Uri启动Google Map导航
     *
     * @param start 起点
     * @param end   终点
     */
    public static void navigateGoogle(Context context, String start, String end) {
        try {
            // Both points give directions from saddr to daddr, with a label in parentheses after
            // each, and end alone gives only a destination. setPackage limits the Intent to the
            // Google Maps app, so without it installed startActivity throws and the catch prints
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                intent.setData(Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + start + "(开始)&daddr=" + end + "(结束)&hl=zh&mode=d"));
            } else if (!TextUtils.isEmpty(end)) {
                intent.setData(Uri.parse("http://ditu.google.cn/maps?daddr=" + end + "&hl=zh&mode=d"));
            }
            intent.addFlags(0);
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 通过Uri启动Waze导航
     *
     * @param start 起点
     * @param end   终点
     */
    public static void navigateWaze(Context context, String start, String end) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only end is used, as the ll value; start is ignored.
            if (!TextUtils.isEmpty(end)) {
                intent.setData(Uri.parse("https://waze.com/ul?ll=" + end + "&navigate=yes"));
            }
            intent.addFlags(0);
            intent.setPackage("com.waze");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 通过Uri启动Daum地图导航
     *
     * @param start 起点
     * @param end   终点
     */
    public static void navigateDaum(Context context, String start, String end) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(end) && !TextUtils.isEmpty(start)) {
                //sp：起点，ep：终点，by：交通方式
                intent.setData(Uri.parse("daummaps://route?sp=" + start + "&ep=" + end + "&by=CAR"));
            } else {
                // Reached when at least one point is empty, so point is the one that is not empty.
                // For example, start null and end "37.5,127.0" give p=37.5,127.0. With neither
                // point, the app is just opened.
                String point = (start == null ? "" : start) + (end == null ? "" : end);
                if (!TextUtils.isEmpty(point)) {
                    intent.setData(Uri.parse("daummaps://roadView?p=" + point));
                } else {
                    intent.setData(Uri.parse("daummaps://open"));
                }
            }
            intent.addFlags(0);
            intent.setPackage("net.daum.android.map");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 获取所有已安装的APP包名
     */
    public static List<String> getInstalledPackages(Context context) {
        // Flag 0 asks only for basic PackageInfo. On API 30 and later the list holds only the
        // packages visible to this app.
        List<String> packageNames = new ArrayList<String>();
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> packages = pManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageNames.add(packages.get(i).packageName);
            }
        }
        return packageNames;
    }

    /***
     * 判断是否有google地图
     */
    public static boolean hasGoogleMaps(List<String> packageNames) {
        // Each has check is an exact package-name match, scanned linearly through the list that
        // getInstalledPackages returned.
        return packageNames.contains("com.google.android.apps.maps");
    }

    /***
     * 判断是否有百度地图
     */
    public static boolean hasBaiduMap(List<String> packageNames) {
        return packageNames.contains("com.baidu.BaiduMap");
    }

    /***
     * 判断是否有高德地图
     */
    public static boolean hasAmap(List<String> packageNames) {
        return packageNames.contains("com.autonavi.minimap");
    }

    /***
     * 判断是否有Waze
     */
    public static boolean hasWaze(List<String> packageNames) {
        return packageNames.contains("com.waze");
    }

    /***
     * 判断是否有Daum地图
     */
    public static boolean hasDaum(List<String> packageNames) {
        return packageNames.contains("net.daum.android.map");
    }

}
