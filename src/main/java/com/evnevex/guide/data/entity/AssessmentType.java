/*
 * Maps a whole-star comment score to the Chinese words shown for it.
 */
package com.evnevex.guide.data.entity;

/**
 * The words shown for a comment's whole-star score.
 */
public class AssessmentType {

    public static String getValueStr(int score) {
        switch (score) {
            case 1:
                return "非常差";
            case 2:
                return "差";
            case 3:
                return "一般";
            case 4:
                return "满意";
            case 5:
                return "非常满意";
            // Any score outside 1 to 5, including 0, gives an empty string.
            default:
                return "";
        }
    }
}
