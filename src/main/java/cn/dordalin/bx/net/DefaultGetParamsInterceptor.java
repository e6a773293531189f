/*
 * Rewrites each request's query string to include the common parameters and a signature computed
 * by CommonInterceptor. It then sends the request as a GET with the original cookies attached.
 */
package cn.dordalin.bx.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultGetParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String cookies = CommonInterceptor.addCommonCookie(originalRequest);
        Map<String, String> allParams = CommonInterceptor.getAllGetParams(originalRequest);

        HttpUrl.Builder urlBuilder = originalRequest.url().
                newBuilder();

        for (Map.Entry<String, String> entry : allParams.entrySet()) {
            // setQueryParameter replaces any existing values of that name, so each parameter
            // appears once; for example, "?page=2" ends up as page=2 plus devtype and sign.
            urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
        }

        HttpUrl url = urlBuilder.build();
        Request newRequest = originalRequest.newBuilder()
                .url(url)
                .addHeader("Cookie", cookies)
                .get()
                .build();
        return chain.proceed(newRequest);
    }
}
