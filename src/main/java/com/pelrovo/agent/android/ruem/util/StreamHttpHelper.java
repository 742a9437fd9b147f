/*
 * Fetches a URL with GET and returns its body decoded as UTF-8, or null on failure.
 * fetchUrlContent opens the connection through HttpInstrumentation, passes each step through the
 * Callback hooks and sets the timeouts. readStreamToString then drains and closes the stream.
 */
package com.pelrovo.agent.android.ruem.util;

import com.mato.sdk.instrumentation.HttpInstrumentation;
import com.mato.sdk.instrumentation.Instrumented;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public class StreamHttpHelper {

    /**
     * @param inputStream 流
     * @return 流转换为字符串
     * @throws Exception 异常信息.
     */
    public static String readStreamToString(InputStream inputStream) throws Exception {
        // Reads in 2048-byte blocks until read returns 0 or less, including -1 at end of stream.
        // Every IOException is rethrown as a plain Exception, and the original cause is not
        // attached.
        if (inputStream == null) {
            throw new Exception("输入流为null");
        }
        int len;
        byte[] bytes = new byte[2048];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(bytes)) > 0) {
                baos.write(bytes, 0, len);
            }
        } catch (IOException e) {
            throw new Exception("输入流读取异常");
        } finally {
            // The stream is closed in every case; a close failure replaces any earlier read
            // exception.
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new Exception("输入流关闭异常");
            }
        }
        try {
            return baos.toString("utf-8");
        } catch (UnsupportedEncodingException e1) {
            throw new Exception("输出异常");
        }
    }

    /**
     * 通过http默认配置(connectTimeOut:3000 readTimeOut:3000)
     * method : GET
     */
    public static String fetchUrlContent(String path) throws IOException {
        // Any failure while connecting or reading is logged and gives null; only the close in
        // finally can throw IOException to the caller.
        String ret = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(path);
            if(url instanceof URL){
                urlConnection = (HttpURLConnection)HttpInstrumentation.openConnection(url);
            }
            else{
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            Callback.openConnection(urlConnection);
            urlConnection.setReadTimeout(3 * 1000);// 设置读取时间
            urlConnection.setConnectTimeout(3 * 1000);// 设置连接的时间
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            Callback.getResponseCode(urlConnection);
            inputStream = Callback.getInputStream(urlConnection);
            if (inputStream != null) {
                ret = readStreamToString(inputStream);
            }
        } catch (Exception e) {
            AgentLog.error("TrueHttpRequestHelper", e.getMessage());
        } finally {
            // Also covers failures that happen before readStreamToString has closed the stream.
            if (inputStream != null) {
                inputStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return ret;
    }
}
