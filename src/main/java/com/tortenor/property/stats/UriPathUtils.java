package com.tortenor.property.stats;

import android.content.Context;
import android.net.Uri;

/**
 * The file path behind a content or file Uri.
 */
public class UriPathUtils {

    public static String getPath(Context context, Uri uri) {
        return DensityUtils.getPath(context.getContentResolver(), uri);
    }
}
