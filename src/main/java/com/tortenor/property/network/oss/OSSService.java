/*
 * Wraps an OSS client bound to one bucket, so callers pass only an object key. Both asyncPutImage
 * overloads build a PutObjectRequest for that bucket, one from a local file path and one from an
 * in-memory byte array. Both go through put, which attaches the optional progress callback and
 * starts the asynchronous upload. asyncGetImage starts an asynchronous download of one key. Each
 * method returns the SDK's task at once and reports the outcome only through the completed
 * callback.
 */
package com.tortenor.property.network.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads and downloads of objects in one OSS bucket.
 */
public class OSSService {

    private final OSS oss;

    private final String bucket;

    private final ImageDisplayer displayer;

    public OSSService(OSS oss, String bucket, ImageDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.displayer = displayer;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutImage(String objectKey, String localFile,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
            OSSProgressCallback<PutObjectRequest> progressCallback) {
        return put(new PutObjectRequest(bucket, objectKey, localFile), completedCallback, progressCallback);
    }

    public OSSAsyncTask<PutObjectResult> asyncPutImage(String objectKey, byte[] data,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
            OSSProgressCallback<PutObjectRequest> progressCallback) {
        return put(new PutObjectRequest(bucket, objectKey, data), completedCallback, progressCallback);
    }

    private OSSAsyncTask<PutObjectResult> put(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
            OSSProgressCallback<PutObjectRequest> progressCallback) {
        // A null progress callback leaves the request without one, so an upload needs no progress
        // reporting.
        if (progressCallback != null) {
            request.setProgressCallback(progressCallback);
        }
        // The returned task lets the caller cancel the upload or wait for it.
        return oss.asyncPutObject(request, completedCallback);
    }

    /**
     * The completed callback receives the result holding the downloaded object's content.
     */
    public OSSAsyncTask<GetObjectResult> asyncGetImage(String objectKey,
            OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
        return oss.asyncGetObject(new GetObjectRequest(bucket, objectKey), completedCallback);
    }
}
