/*
 * Wraps one shared Gson instance for converting objects to JSON and JSON back to objects,
 * including lists of a given class.
 */
package com.ralmenix.lxj.biz.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    private static Gson gson = new Gson();

    public static String toJson(Object sourceObj) {
        return gson.toJson(sourceObj);
    }

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> lst = new ArrayList<>();
        // Each array element is converted with the concrete class, so the element type is known
        // despite erasure. Input that is not a JSON array makes getAsJsonArray throw, and "[]"
        // gives an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement elem : array) {
            lst.add(gson.fromJson(elem, clazz));
        }
        return lst;
    }

}
