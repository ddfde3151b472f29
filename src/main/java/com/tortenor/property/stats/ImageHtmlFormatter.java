/*
 * Parses HTML with Jsoup, makes every img full width with automatic height, and returns the
 * serialized whole document.
 */
package com.tortenor.property.stats;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ImageHtmlFormatter {

    public static String fitImagesToWidth(String html) {
        Document doc = Jsoup.parse(html);
        for (Element element : doc.select("img")) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
