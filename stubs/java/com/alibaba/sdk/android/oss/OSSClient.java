// Stand-in for the Aliyun OSS SDK's client (not served by the registries): an upload keeps the object on this machine,
// under the app's files at oss/<bucket>/<key>, and answers the content's MD5 as its ETag.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OSSClient {

    private final Context context;
    private final String endpoint;

    /**
     * Unlike the SDK, which signs each request with these credentials, this stub drops the
     * provider.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
    }

    /**
     * The configuration is ignored, unlike the SDK, which applies its timeouts, concurrency and
     * retry limits.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this(context, endpoint, credentialProvider);
    }

    /** The stored copy of an object. */
    public static File objectFile(Context context, String bucketName, String objectKey) {
        return new File(context.getFilesDir(), "oss/" + bucketName + "/" + objectKey.replaceAll("^/+", ""));
    }

    /**
     * Unlike the SDK, this stub sends nothing to the endpoint, and only missing names raise a
     * ServiceException.
     */
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (request.getBucketName() == null || request.getObjectKey() == null || request.getObjectKey().isEmpty()) {
            throw new ServiceException("缺少存储空间名或对象名");
        }
        File target = objectFile(context, request.getBucketName(), request.getObjectKey());
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new ClientException("无法创建目录：" + dir, null);
        }
        try (InputStream in = context.getContentResolver().openInputStream(request.getUploadUri());
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) throw new ClientException("读取不到要上传的内容：" + request.getUploadUri(), null);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) hex.append(String.format("%02X", b));
            return new PutObjectResult(hex.toString());
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            throw new ClientException("上传内容读写出错：" + request.getUploadUri(), e);
        }
    }
}
