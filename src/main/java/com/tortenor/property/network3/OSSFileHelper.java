/*
 * Uploads files to and downloads files from an OSS bucket through a single lazily created
 * OSSService. The constructor reads the access key pair from stored preferences and builds a
 * client with fixed timeouts and retry limits. Each upload chooses a folder by UploadType,
 * generates a file name, and passes the resulting object key to the service. getFileRemoteUrl
 * turns such a key into a public URL on the same bucket and endpoint.
 */
package com.tortenor.property.network3;

import android.support.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.network.oss.ImageDisplayer;
import com.tortenor.property.network.oss.OSSService;

/**
 * OSS对象存储
 * 用于App上传和下载文件
 * 已经配置好Endpoint和Bucket
 */
public class OSSFileHelper {

    /**
     * Created on the first getInstance call. The credentials are read only then, so values stored
     * later are not picked up until the process restarts.
     */
    private static OSSFileHelper mInstance;
    private OSSService ossService;
    private OSS oss;

    //OSS的文件结构，按照需求的文件类型分类保存文件
    //头像文件夹
    public static final String OSS_HEAD_FILE_NAME = "head";
    //房屋文件夹
    public static final String OSS_HOUSE_FILE_NAME = "house";
    //社区文件夹
    public static final String OSS_CIRCLE_FILE_NAME = "circle";
    //博客文件夹
    public static final String OSS_BLOB_FILE_NAME = "blob";
    //其他文件夹
    public static final String OSS_OTHER_FILE_NAME = "other";

    //OSS默认上传路径为/bucket/object,这里批量设置上传后一级目录

    private static final String ENDPOINT = ApiConfig.ossBaseUrl;
    private static final String BUCKET = ApiConfig.ossBucket;
    //放置项目的OSS远程callbackAddress
    //暂时不在此配置
    private static final String callbackAddress  = "";

    /**
     * Needs RedSunApplication to exist already, because construction reads stored keys through it.
     */
    public static OSSFileHelper getInstance(){
        if (mInstance == null){
            mInstance = new OSSFileHelper();
        }
        return mInstance;
    }

    private OSSFileHelper(){
        // The ImageDisplayer argument is null, so the service is built without one.
        this.ossService = initOSS(ENDPOINT, BUCKET, null);
    }

    private OSSService initOSS(String endpoint, String bucket, ImageDisplayer displayer){
        //用户身份标识
        String accessKeyId = DensityUtils.getStringValue(RedSunApplication.getInstance(), "OSS_ACCESS_KEY");
        //用户签名密钥
        String accessKeySecret = DensityUtils.getStringValue(RedSunApplication.getInstance(), "OSS_SECRET_KEY");
        // Both keys come from stored values at construction. If they are missing, the client is
        // still built, and requests fail only when they are signed.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 * 1000 gives the 15 seconds the trailing comments
        // state.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // An IP endpoint (a local server) gets no Host header from the client unless one is given.
        conf.setIpWithHeader(java.net.URI.create("http://" + endpoint).getHost());
        // The client is kept in the oss field as well as inside the returned service.
        this.oss = new OSSClient(RedSunApplication.getInstance(), endpoint, credentialProvider,conf);
        return new OSSService(this.oss, bucket, displayer);
    }

    public static String getFileRemoteUrl(String fileName){
        //http://bucketName.Endpoint/objectKey
        return String.format("http://%s.%s/%s",BUCKET,ENDPOINT,fileName);
    }

    /**
     * 异步上传文件
     * @param uploadType    文件类型
     * @param localFile     存储路径
     * @param completedCallback    上传回馈
     */
    public void asyncUpload(@NonNull UploadType uploadType, @NonNull String localFile,
                            @NonNull final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback){
        //providerFileName(uploadType)及命名策略，可按实际构建
        String fileName = providerFileName(uploadType);
        // The key is generated here, so each call uploads a new object and never replaces an
        // existing one.
        ossService.asyncPutImage(fileName, localFile, completedCallback, null);
    }

    public void asyncUpload(@NonNull UploadType uploadType, @NonNull byte[] localFileData,
                            @NonNull final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback){
        //providerFileName(uploadType)及命名策略，可按实际构建
        String fileName = providerFileName(uploadType);
        // Same as the path overload, but the bytes are uploaded from memory instead of being read
        // from a file.
        ossService.asyncPutImage(fileName, localFileData, completedCallback, null);
    }

    /**
     * 异步下载
     * @param fileName  文件名
     * @param completedCallback 下载回馈
     * @return
     */
    public OSSAsyncTask<GetObjectResult> asyncGetObject(String fileName, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback){

        // fileName is the full object key, folder included, as built by providerFileName. The
        // returned task lets the caller cancel or wait on the download.
        return ossService.asyncGetImage(fileName,completedCallback);
    }

    /**
     * 构建文件名以及上传到远端时候的路径及命名方式
     * @param uploadType    文件类型
     * @return
     */
    private String providerFileName(UploadType uploadType){

        // Stays null for any UploadType that is not listed in the switch, and that null key is
        // passed on to the upload unchanged.
        String localFileName = null;

        // Each case joins a folder and a generated name, for example head/ plus a generated image
        // file name for AVATAR.
        switch (uploadType){
            case AVATAR:
                localFileName = OSS_HEAD_FILE_NAME + "/" +  DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                break;
            case HOUSE:
                localFileName = OSS_HOUSE_FILE_NAME + "/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                break;
            case CIRCLE:
                localFileName = OSS_CIRCLE_FILE_NAME + "/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                break;
            case BLOB_AUDIO:
                localFileName = OSS_BLOB_FILE_NAME +"/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_AUDIO);
                break;
            case BLOB_VIDEO:
                localFileName = OSS_BLOB_FILE_NAME +"/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_VIDEO);
                break;
            case OTHER:
                localFileName = OSS_OTHER_FILE_NAME +"/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                break;
            // Faces share the other folder with OTHER, but their generated name uses the JPG image
            // type.
            case FACE:
                localFileName = OSS_OTHER_FILE_NAME +"/"+DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE_JPG);
                break;
            default:
                break;
        }
        return localFileName;
    }

}
