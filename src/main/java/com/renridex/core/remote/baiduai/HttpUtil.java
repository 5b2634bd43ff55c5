/*
 * Sends one form-encoded POST over HttpURLConnection, with the access token in the query string,
 * and returns the whole response body decoded as UTF-8. The connection is disconnected on every
 * path, including when writing or reading throws.
 */
package com.renridex.core.remote.baiduai;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 百度 AI 接口请求：表单 POST，access_token 放在 url 参数里
 */
public class HttpUtil {

    /**
     * @param requestUrl  接口地址
     * @param accessToken 百度 AI access_token
     * @param params      已编码的表单参数
     * @return 响应正文
     */
    public static String post(String requestUrl, String accessToken, String params) throws IOException {
        // Only the token is URL-encoded here; params are written as given, so they must already be
        // form-encoded.
        URL url = new URL(requestUrl + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for an error status, so a 4xx or 5xx reply reaches the caller
            // as an IOException rather than as a body.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
