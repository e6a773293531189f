/*
 * Adds APICloud authentication headers to each outgoing OkHttp request and sends it on as a GET.
 */
package cn.dordalin.bx.net;

import cn.dordalin.bx.utils.EncryptUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiCloudHederInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        HttpUrl.Builder urlBuilder = originalRequest.url()
                .newBuilder();
        HttpUrl url = urlBuilder.build();
        // get() makes the request a GET with no body, whatever method the caller used.
        Request newRequest = originalRequest.newBuilder()
                .url(url)
                .addHeader("X-APICloud-AppId", "YOUR_APICLOUD_APP_ID")
                .addHeader("X-APICloud-AppKey", generateAppKey())
                .addHeader("Content-Type", "application/json")
                .get()
                .build();
        return chain.proceed(newRequest);
    }

    private String generateAppKey() {
        String appId = "YOUR_APICLOUD_APP_ID";
        String appKey = "YOUR_APICLOUD_APP_KEY";
        long now = System.currentTimeMillis();
        // The signed text is appId, "UZ", appKey, "UZ" and the current time in milliseconds. The
        // header value is the SHA-1 of that text, a dot, then the same time; for example, now =
        // 1000 gives "<sha1>.1000".
        String content = appId + "UZ" + appKey + "UZ" + now;
        String sha1 = EncryptUtils.encryptSHA1ToString(content);
        return sha1 + "." + now;
    }
}
