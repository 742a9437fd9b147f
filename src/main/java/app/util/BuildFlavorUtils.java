/*
 * Reports build-channel flags by comparing the literal channel "formal" against the test channel
 * names examination, developer and googleplay_test.
 */
package app.util;

/**
 * 用来判断构建渠道的类型，当前构建渠道为 "formal"
 *
 */
public class BuildFlavorUtils {

    /**
     * 判断渠道是否是测试渠道（送审、开发者、Google Play 测试）
     */
    public static boolean isTestBuild() {
        // None of the literal comparisons match, so this always returns false; the catch branch
        // also yields false.
        boolean isTest = false;
        try {
            if("formal".equals("examination")
                    || "formal".equals("developer")
                    || "formal".equals("googleplay_test")) {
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
        // examination and googleplay_test map to 2 and developer to 1; with the literal "formal"
        // the result is always 0.
        if("formal".equals("examination")
                || "formal".equals("googleplay_test")) {
            return 2;
        } else if("formal".equals("developer")){
            return 1;
        } else {
            return 0;
        }
    }

}
