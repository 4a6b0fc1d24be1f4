package com.dallerio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身服务器收到的一个请求：参数（查询串 + 表单体，UTF-8 解码）与 multipart 上传的文件。
 * 参数可来自查询串、application/x-www-form-urlencoded 的 POST 体（Retrofit @FormUrlEncoded、
 * Apache UrlEncodedFormEntity）、multipart/form-data 的非文件部分，或一个 JSON 对象体；同名时请求体优先。
 */
class StandInRequest {

    /** multipart 中带文件名的部分 */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    final String method;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final List<Part> files = new ArrayList<Part>();

    private StandInRequest(String method) {
        this.method = method;
    }

    /** 参数值，没有时为 ""（不会是 null） */
    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** 参数是否给了非空的值 */
    boolean has(String name) {
        return get(name).trim().length() > 0;
    }

    static StandInRequest read(HttpExchange ex) throws IOException {
        StandInRequest r = new StandInRequest(ex.getRequestMethod());
        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = StandInServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            type = "";
        }
        if (body.length > 0) {
            if (type.toLowerCase().startsWith("multipart/")) {
                r.parseMultipart(body, boundary(type));
            } else {
                String text = new String(body, "UTF-8").trim();
                if (type.toLowerCase().contains("json") || text.startsWith("{")) {
                    r.parseJson(text);
                } else {
                    r.parseForm(text);
                }
            }
        }
        return r;
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private void parseJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                    JsonElement v = en.getValue();
                    params.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ex) {
            System.err.println("[standin] 请求体不是 JSON 也不是表单：" + text);
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart 缺 boundary：" + contentType);
    }

    /** 拆 multipart/form-data：每部分的头按 UTF-8 读（httpmime 以 UTF-8 写字段名） */
    private void parseMultipart(byte[] body, String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // 结尾
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) throws IOException {
        byte[] crlf2 = "\r\n\r\n".getBytes("ISO-8859-1");
        int headerEnd = indexOf(body, crlf2, start);
        int dataStart;
        if (headerEnd < 0 || headerEnd > end) {
            byte[] lf2 = "\n\n".getBytes("ISO-8859-1");
            headerEnd = indexOf(body, lf2, start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
            dataStart = headerEnd + 2;
        } else {
            dataStart = headerEnd + 4;
        }
        String headers = new String(body, start, headerEnd - start, "UTF-8");
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String h = line.substring(0, colon).trim().toLowerCase();
            String v = line.substring(colon + 1).trim();
            if ("content-disposition".equals(h)) {
                name = attribute(v, "name");
                fileName = attribute(v, "filename");
            } else if ("content-type".equals(h)) {
                contentType = v;
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (fileName == null) {
            params.put(name, new String(data, "UTF-8"));
        } else {
            Part p = new Part();
            p.name = name;
            p.fileName = fileName;
            p.contentType = contentType;
            p.bytes = data;
            files.add(p);
        }
    }

    /** Content-Disposition 里的 name="…" / filename="…" */
    private static String attribute(String header, String attr) {
        int i = 0;
        while (true) {
            int at = header.indexOf(attr + "=", i);
            if (at < 0) {
                return null;
            }
            char before = at == 0 ? ';' : header.charAt(at - 1);
            i = at + attr.length() + 1;
            if (before != ';' && before != ' ' && before != '\t') {
                continue; // "filename=" 里的 "name="
            }
            if (i < header.length() && header.charAt(i) == '"') {
                int close = header.indexOf('"', i + 1);
                return close < 0 ? header.substring(i + 1) : header.substring(i + 1, close);
            }
            int semi = header.indexOf(';', i);
            return (semi < 0 ? header.substring(i) : header.substring(i, semi)).trim();
        }
    }

    private static int skipLineBreak(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(params.toString());
        for (Part p : files) {
            sb.append(" file[").append(p.name).append(", ").append(p.bytes.length).append(" bytes]");
        }
        return sb.toString();
    }
}
