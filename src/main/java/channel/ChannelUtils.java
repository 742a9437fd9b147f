package channel;

import android.content.Context;

import com.evnevex.guide.HBCApplication;
import com.garravex.mobile.push.PushHelper;

import util.RomUtils;

/**
 * The push channel (gateway) this device uses, as PushHelper.initPush chooses it: Huawei on Huawei
 * systems, MiPush on Xiaomi's, Getui in a Getui build channel, else MiPush.
 */
public class ChannelUtils {

    public static Integer getChannel(Context context) {
        if (RomUtils.isHuawei()) {
            return PushHelper.PUSH_TYPE_HUAWEI;
        } else if (RomUtils.isXiaomi() || !isGeTuiChannel(context)) {
            return PushHelper.PUSH_TYPE_MI;
        }
        return PushHelper.PUSH_TYPE_GETUI;
    }

    /**
     * Whether the build channel is one that ships Getui push.
     */
    public static boolean isGeTuiChannel(Context context) {
        return "getui".equals(HBCApplication.getChannel());
    }
}
