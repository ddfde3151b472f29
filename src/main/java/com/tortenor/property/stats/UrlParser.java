/*
 * Splits a URL string into the part before its first "?" and a map of the query parameters that
 * follow. Neither part is URL-decoded.
 */
package com.tortenor.property.stats;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    /**
     * A null or blank string gives a ParsedUrl with both fields null.
     */
    public static ParsedUrl parseUrl(String urlStr) {
        ParsedUrl result = new ParsedUrl();
        if (null != urlStr) {
            urlStr = urlStr.trim();
            if (!urlStr.equals("")) {
                String[] urlParts = urlStr.split("\\?");
                result.baseUrl = urlParts[0];

                // params stays null when there is no query part, and only the segment after the
                // first "?" is read. For example, "a?x=1&y=2" gives baseUrl "a" and {x=1, y=2},
                // and a repeated key keeps its last value.
                if (urlParts.length != 1) {
                    String[] params = urlParts[1].split("&");
                    Map<String, String> paramMap = result.params = new HashMap<String, String>();
                    for (String param: params) {
                        String[] keyValue = param.split("=");

                        // a parameter without a value ("key" or "key=") maps to an empty string
                        paramMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }

                }
            }
        }

        return result;
    }

    public static class ParsedUrl {
        public String baseUrl;

        public Map<String, String> params;

        public String getBaseUrl() {
            return baseUrl;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
