/*
 * Rebuilds each POST form body with the common parameters and a signature added. It throws for any
 * request that is not a POST with an empty or form-encoded body.
 */
package cn.dordalin.bx.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//Post请求所有的参数
public class DefaultPostParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Only a POST whose body is empty or a FormBody passes the check below; an empty body of
        // another type is replaced by a form holding just devtype and sign.
        Request originalRequest = chain.request();
        RequestBody originalRequestBody = originalRequest.body();

        //在post添加的参数返回的是一个FormBody
        if ("POST".equalsIgnoreCase(originalRequest.method()) && (originalRequestBody.contentLength() == 0 || originalRequestBody instanceof FormBody)) {
            //添加cookies
            String cookies = CommonInterceptor.addCommonCookie(originalRequest);
            Map<String, String> allParams = CommonInterceptor.getAllPostParams(originalRequest);    //添加参数

            // The original form fields are already in allParams, so the new body replaces the old
            // one rather than adding to it. Field order follows the HashMap and is not fixed,
            // which the signature tolerates because it sorts.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> item : allParams.entrySet()) {
                formBuilder.add(item.getKey(), item.getValue());
            }
            FormBody formBody = formBuilder.build();

            Request newRequest = originalRequest.newBuilder()
                    .url(originalRequest.url())
                    .addHeader("Cookie", cookies)
                    .post(formBody)
                    .build();

            return chain.proceed(newRequest);
        } else {
            // Any other request ends with an IllegalArgumentException here, so it is never passed
            // on to chain.proceed.
            throw new IllegalArgumentException("网络协议必须为POST表单");
        }
    }
}
