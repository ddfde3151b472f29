/*
 * Contract for parsing a raw response string into a result of a given Class or generic Type,
 * failing with VolleyError.
 */
package com.tortenor.property.network3;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;

public interface ResponseWrapper {

    <T> T parse(String data, Class<T> cls) throws VolleyError;

    <T> T parse(String data, Type type) throws VolleyError;
}
