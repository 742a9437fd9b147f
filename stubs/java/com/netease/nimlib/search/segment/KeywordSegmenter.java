/*
 * Stand-in for the NetEase NIM SDK (not served): splits a search keyword into segments. Text in
 * double quotes is one exact segment (true); every other run of non-blank characters is a prefix
 * segment (false), lower-cased.
 */
package com.netease.nimlib.search.segment;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeywordSegmenter {

    public static class Holder {
        public static final KeywordSegmenter INSTANCE = new KeywordSegmenter();
    }

    public List<Pair<String, Boolean>> split(String keyword) {
        List<Pair<String, Boolean>> segments = new ArrayList<>();
        String[] parts = keyword.split("\"", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 1 && i < parts.length - 1) {
                if (!parts[i].trim().isEmpty()) {
                    segments.add(new Pair<>(parts[i].trim().toLowerCase(Locale.ROOT), true));
                }
                continue;
            }
            for (String word : parts[i].trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    segments.add(new Pair<>(word.toLowerCase(Locale.ROOT), false));
                }
            }
        }
        return segments;
    }
}
