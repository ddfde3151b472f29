/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, not served): its small utilities.
 * Pinyin comes from the platform's ICU Han-Latin transliterator.
 */
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {

    public static class Token {
        public String source;
        public String target;
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** One token a character: the character and its pinyin (ASCII, no tones). */
    public ArrayList<Token> get(String input) {
        Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.source = input.substring(i, i + 1);
            token.target = transliterator.transliterate(token.source).trim();
            tokens.add(token);
        }
        return tokens;
    }
}
