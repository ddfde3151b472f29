/*
 * A pair of callbacks through which the request helpers hand the caller either the decoded
 * response or the Volley error.
 */
package com.tortenor.property.network3;

import com.android.volley.VolleyError;

public interface CallBackListener<T> {
    public void onSuccessResponse(T response);
    public void onErrorResponse(VolleyError error);
}
