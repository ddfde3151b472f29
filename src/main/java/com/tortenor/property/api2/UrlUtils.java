/*
 * Gives two URL string helpers: the text after the first "=" (the whole string if there is none),
 * or the text before the first "?".
 */
package com.tortenor.property.api2;

public class UrlUtils {

    public String extractParamValue(String fullUrl) {
        String methodContent = new String();
        int index = fullUrl.indexOf("=");
        methodContent = fullUrl.substring(index + 1, fullUrl.length());

        return methodContent;
    }

    public String stripQuery(String url) {
        String strippedUrl = url.split("\\?")[0];
        return strippedUrl;
    }
}
