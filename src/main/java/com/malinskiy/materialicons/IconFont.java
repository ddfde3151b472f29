package com.malinskiy.materialicons;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font: its typeface and the glyphs it draws.
 */
public final class IconFont {

    /** One glyph of the font. */
    public static class Icon {
        public final char character;

        public Icon(char character) {
            this.character = character;
        }
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
