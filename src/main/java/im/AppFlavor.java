/*
 * Decides which build of the app is running from the package name of the NIM UI kit context.
 */
package im;

import com.netease.nim.uikit.api.NimUIKit;

public class AppFlavor {

    public static final int FLAVOR_GUIDE = 0;
    public static final int FLAVOR_CUSTOM = 1;
    public static final int FLAVOR_OTHER = 2;

    /**
     * The guide package or its ".gp" variant returns FLAVOR_GUIDE, and the custom package or its
     * ".gp" variant returns FLAVOR_CUSTOM. Any other name, or any exception while reading the
     * context, returns FLAVOR_OTHER.
     */
    public static int getAppFlavor() {
        try {
            String packageName = NimUIKit.getContext().getPackageName();
            if ("com.evnevex.guide".equals(packageName) || "com.evnevex.guide.gp".equals(packageName)) {
                return FLAVOR_GUIDE;
            } else if ("com.evnevex.custom".equals(packageName) || "com.evnevex.custom.gp".equals(packageName)) {
                return FLAVOR_CUSTOM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FLAVOR_OTHER;
    }
}
