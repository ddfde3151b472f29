/*
 * Holds integer ids for a styleable attribute. Each styleable array has one attribute id, and the
 * matching _hacky_preview index of 0 selects that entry.
 */
package com.malinskiy.materialicons;

public final class R2 {
    public static final class Styleable {
        public static final int[] IconButton = new int[]{R2.Attr.hacky_preview};

        public static final int IconButton_hacky_preview = 0;

        public static final int[] IconTextView = new int[]{R2.Attr.hacky_preview};

        public static final int IconTextView_hacky_preview = 0;

    }

    public static final class Attr {
        public static final int hacky_preview = 2130771979;
    }
}
