/*
 * Stand-in for the NetEase NIM SDK (not served): cuts message text into index tokens: each CJK
 * character is a token, and each run of letters or digits is one (lower-cased).
 */
package com.netease.nimlib.search.tokenizer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class ContentTokenizer {

    public static class Holder {
        public static final ContentTokenizer INSTANCE = new ContentTokenizer();
    }

    /** distinct=true drops repeated tokens. */
    public ArrayList<String> tokenize(String content, boolean distinct) {
        ArrayList<String> tokens = new ArrayList<>();
        if (content == null) {
            return tokens;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                flush(word, tokens);
                tokens.add(String.valueOf(c));
            } else if (Character.isLetterOrDigit(c)) {
                word.append(Character.toLowerCase(c));
            } else {
                flush(word, tokens);
            }
        }
        flush(word, tokens);
        if (distinct) {
            Set<String> set = new LinkedHashSet<>(tokens);
            tokens = new ArrayList<>(set);
        }
        return tokens;
    }

    private static void flush(StringBuilder word, ArrayList<String> tokens) {
        if (word.length() > 0) {
            tokens.add(word.toString().toLowerCase(Locale.ROOT));
            word.setLength(0);
        }
    }
}
