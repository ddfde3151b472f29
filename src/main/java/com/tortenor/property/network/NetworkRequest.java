package com.tortenor.property.network;

import com.android.volley.VolleyError;

/**
 * The error a request reports when its reply could not be turned into a result.
 */
public class NetworkRequest extends VolleyError {

    public NetworkRequest() {
        super();
    }
}
