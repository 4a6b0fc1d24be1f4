/*
 * Sends HTTP requests in two ways: a URL-encoded form POST through the Apache client that returns
 * the raw response, and SOAP 1.1 calls over HttpURLConnection that return the text of the reply's
 * return element. getInternets and GetDataTask both fill an ordered parameter map and go through
 * callWebService, which chooses the address and namespace, builds the envelope, posts it and
 * extracts the result. Failures on the SOAP path are logged and turned into an empty string, while
 * the form POST lets IOException reach the caller. Both paths take their timeouts from Constant.
 */
package com.dallerio.util;

import android.util.Log;

import com.dallerio.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * http请求工具类：表单POST请求、WebService(SOAP)请求
 */
public class HttpURLTools {
    // 默认的WebService服务器名
    private static final String DEFAULT_SERVER = "basic";

    /**
     * 以表单方式POST提交参数
     *
     * @param url        请求地址
     * @param postParams 表单参数
     * @return 响应（调用者读取其中的HttpEntity）
     * @throws IOException 连接超时、连接失败等
     */
    public static HttpResponse sendHttpPost(String url, Map<String, String> postParams) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // A null map sends an empty form body rather than failing.
        if (postParams != null) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Values are percent-encoded as UTF-8, so non-ASCII text arrives intact.
        httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
        // A new client is created for each call, so nothing is pooled between requests.
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Constant.httpConnectedTimeOut);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), Constant.httpReadTimeOut);
        // Any status is returned, error codes included; only I/O problems throw.
        return httpClient.execute(httpPost);
    }

    /**
     * 调用WebService上传内容
     *
     * @param methodName     WebService方法名
     * @param storageContent 上传的内容
     * @param fileName       文件名
     * @param typeId         类型
     * @param selectWsUrl    WebService服务器名（见Constant.getServerWsUrl），为空时使用"basic"；也可以直接传地址
     * @return 返回的结果，失败时返回空字符串
     */
    public static String getInternets(String methodName, String storageContent, String fileName,
                                      String typeId, String selectWsUrl) {
        // LinkedHashMap keeps insertion order, and the SOAP parameters are written in that order:
        // storageContent, fileName, typeId.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("storageContent", storageContent);
        params.put("fileName", fileName);
        params.put("typeId", typeId);
        return callWebService(methodName, params, selectWsUrl);
    }

    /**
     * 以SOAP 1.1方式调用WebService，返回结果中return节点的内容
     *
     * @param methodName WebService方法名
     * @param params     参数（按顺序）
     * @param server     WebService服务器名或地址，为空时使用"basic"
     * @return 失败时返回空字符串
     */
    static String callWebService(String methodName, Map<String, String> params, String server) {
        // A server that StringUtil judges blank falls back to the default basic entry.
        String serverName = StringUtil.isBlank(server) ? DEFAULT_SERVER : server;
        // A value starting with http is used as the address itself; any other value is a name
        // looked up in Constant. The namespace lookup below still uses that same value, and falls
        // back to basic's namespace when the lookup yields null.
        String wsUrl = serverName.startsWith("http") ? serverName : Constant.getServerWsUrl(serverName);
        String namespace = Constant.getServerNs(serverName);
        if (namespace == null) {
            namespace = Constant.getServerNs(DEFAULT_SERVER);
        }
        // The method element carries the namespace under the ns prefix, while the parameter
        // elements are unqualified and written in map order.
        StringBuilder envelope = new StringBuilder();
        envelope.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
                .append("<soap:Body>")
                .append("<ns:").append(methodName).append(" xmlns:ns=\"").append(namespace).append("\">");
        // Values are escaped so that text containing < or & stays inside its element; a null value
        // becomes an empty element.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            envelope.append("<").append(entry.getKey()).append(">")
                    .append(escapeXml(entry.getValue()))
                    .append("</").append(entry.getKey()).append(">");
        }
        envelope.append("</ns:").append(methodName).append(">")
                .append("</soap:Body>")
                .append("</soap:Envelope>");

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(wsUrl).openConnection();
            conn.setConnectTimeout(Constant.httpConnectedTimeOut);
            conn.setReadTimeout(Constant.httpReadTimeOut);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream is called, or the body cannot be
            // written.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAPAction joins namespace and method name directly, e.g. namespace ns/ and method
            // save give ns/save.
            conn.setRequestProperty("SOAPAction", namespace + methodName);
            OutputStream out = conn.getOutputStream();
            // The body is encoded as UTF-8 to match the charset declared in both the XML header
            // and Content-Type.
            out.write(envelope.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
            // Any status other than 200, including the 500 that SOAP 1.1 uses for faults, returns
            // empty text.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HttpURLTools", methodName + " 返回状态码：" + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads the body in 1 KB chunks until the stream ends.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            // Decodes only after the whole body is buffered, so multibyte characters split across
            // chunks stay intact.
            String response = bos.toString("UTF-8");
            // Matches the first return element with or without a namespace prefix, e.g.
            // <ns2:return>x</ns2:return> gives x. The lazy group stops at the first closing tag,
            // and [\s\S] lets the match span lines.
            Matcher m = Pattern.compile("<(?:\\w+:)?return[^>]*>([\\s\\S]*?)</(?:\\w+:)?return>").matcher(response);
            if (m.find()) {
                return unescapeXml(m.group(1));
            }
            // Without a return element, the whole reply body is handed back.
            return response;
        } catch (Exception e) {
            // A malformed address, a timeout or any I/O error ends here.
            Log.e("HttpURLTools", methodName + " 调用失败：" + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                // Releases the connection on every path, including the early return for a bad
                // status.
                conn.disconnect();
            }
        }
    }

    /**
     * Escapes & first so the entities added after it are not escaped again: a<b becomes a&lt;b,
     * not a&amp;lt;b.
     */
    private static String escapeXml(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reverses escapeXml and handles &amp; last, so &amp;lt; becomes the literal text &lt; rather
     * than <.
     */
    private static String unescapeXml(String str) {
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
