/*
 * Holds a null-aware emptiness test, a join of any collection's items by their toString, and
 * escaping of the four characters an XML attribute value needs.
 */
package com.seldeto.hlsip.protocol.util;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String escapeXml(String text) {
        // "&" is replaced first so the entities added afterwards are not escaped again: "<"
        // becomes "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
