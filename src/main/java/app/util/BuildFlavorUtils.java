/*
 * Reports build-channel flags by comparing the build's channel (HBCApplication.getChannel) against
 * the test channel names examination, developer and googleplay_test.
 */
package app.util;

import com.evnevex.guide.HBCApplication;

/**
 * 用来判断构建渠道的类型，当前构建渠道为 "formal"
 *
 */
public class BuildFlavorUtils {

    /**
     * 判断渠道是否是测试渠道（送审、开发者、Google Play 测试）
     */
    public static boolean isTestBuild() {
        // The release channel "formal" is no test channel; the catch branch yields false.
        boolean isTest = false;
        try {
            String channel = HBCApplication.getChannel();
            if(channel.equals("examination")
                    || channel.equals("developer")
                    || channel.equals("googleplay_test")) {
                isTest = true;
            }

        } catch (Exception e){
            isTest = false;
            e.printStackTrace();
        }
        return isTest;
    }

    /**
     * 判断渠道的属性
     * @return 1代表开发者模式，2代表是送审模式，0代表默认模式
     */
    public static int getBuildChannelType() {
        // examination and googleplay_test map to 2 and developer to 1; the release channel
        // "formal" gives 0.
        String channel = HBCApplication.getChannel();
        if(channel.equals("examination")
                || channel.equals("googleplay_test")) {
            return 2;
        } else if(channel.equals("developer")){
            return 1;
        } else {
            return 0;
        }
    }

}
