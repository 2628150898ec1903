package com.mycompany.app.main;

import android.text.TextUtils;

/**
 * Search by the initial consonants of Korean syllables: "ㅎㄱ" finds "한국어".
 */
public class InitialSearch {
    private static final char[] INITIALS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ',
            'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    /**
     * The part of text whose initials match query, or null; only a query holding an initial
     * consonant is looked at (other ones are plain text searches).
     */
    public static String findInitial(String text, String lowerText, String query) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query) || !hasInitial(query)) {
            return null;
        }
        String source = lowerText != null && lowerText.length() == text.length() ? lowerText : text;
        StringBuilder initials = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            if (ch >= 0xAC00 && ch <= 0xD7A3) {
                ch = INITIALS[(ch - 0xAC00) / (21 * 28)];
            }
            initials.append(ch);
        }
        int index = initials.indexOf(query);
        return index == -1 ? null : text.substring(index, index + query.length());
    }

    private static boolean hasInitial(String query) {
        for (int i = 0; i < query.length(); i++) {
            char ch = query.charAt(i);
            if (ch >= 'ㄱ' && ch <= 'ㅎ') {
                return true;
            }
        }
        return false;
    }
}
