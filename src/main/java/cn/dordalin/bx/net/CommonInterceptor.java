/*
 * Collects request parameters for the GET and POST interceptors and signs them. Both collectors
 * start from the common parameters, add the request's own query or form fields on top, then
 * compute a signature over the result and store it under "sign". The interceptors write the
 * returned map back into the request. The class also reads the request's Cookie header for reuse.
 */
package cn.dordalin.bx.net;

import cn.dordalin.bx.utils.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonInterceptor {

    //获取get请求所有参数
    public static Map<String, String> getAllGetParams(Request request) {

        Map<String, String> allParams = getCommonParameters();

        // Request fields override common ones of the same name because they are put later; for a
        // repeated query name, queryParameter returns only the first value.
        Set<String> params = request.url().queryParameterNames();

        //添加新参数
        if (params != null) {
            for (String param : params) {
                String value = request.url().queryParameter(param);
                allParams.put(param, value);
            }
        }

        //添加签名参数
        String sign = getSign(allParams);
        // The signature is computed before "sign" is added, so it never covers itself.
        allParams.put("sign", sign);
        return allParams;
    }

    public static Map<String, String> getAllPostParams(Request request) {

        RequestBody requestBody = request.body();

        Map<String, String> allParams = getCommonParameters();

        // Bodies that are not form-encoded contribute nothing, leaving only the common parameters
        // and the signature.
        if (requestBody != null && requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            int formSize = formBody.size();
            for (int i = 0; i < formSize; i++) {
                String key = formBody.name(i);
                String value = formBody.value(i);
                allParams.put(key, value);
            }
        }

        //添加签名参数
        String sign = getSign(allParams);
        allParams.put("sign", sign);
        return allParams;
    }

    //签名：key+value 拼接后排序，连接并加盐，再取 MD5
    private static String getSign(Map<String, String> allParams) {
        ArrayList<String> allKeyValueList = new ArrayList<>();
        // Each entry becomes the key followed by its value with no separator, and a null value
        // appends the text "null". Sorting makes the result independent of HashMap order:
        // {devtype=android, page=2} gives "devtypeandroid" then "page2", and the salt is appended
        // before hashing.
        for (String key : allParams.keySet()) {
            allKeyValueList.add(key + allParams.get(key));
        }
        Collections.sort(allKeyValueList);

        StringBuffer sb = new StringBuffer();
        for (String s : allKeyValueList) {
            sb.append(s);
        }
        sb.append("YOUR_SIGN_SALT");
        return MD5Util.getMD5code(sb.toString());
    }

    //获取公共参数
    public static Map<String, String> getCommonParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("devtype", "android");
        return params;
    }

    //加公共cookie设置
    public static String addCommonCookie(Request request) {
        // Returns the request's existing Cookie header, or an empty string when it has none.
        String cookies = "";
        if(request.header("Cookie") != null){
            cookies = request.header("Cookie");
        }
        return cookies + ("");
    }
}
