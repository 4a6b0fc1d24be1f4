package com.dallerio.standin;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 替身服务器（stand-in）：代替本应用无法取得的后台——AreaApp-API、AreaAppBaseServer 与文件服务器。
 * 在 127.0.0.1、config.properties 里 AREA_API_INTERFACE_ADDRESS 的端口（18153）上监听，
 * 按路径的最后一段（homeDoctorLogin.do、messageCenter.do……，前缀不论）与 verbId 分派，
 * 回复 {"flag":"0"|"1","err":…,"data":…}；/files/&lt;路径&gt; 下用 GET 取存下的或数据里的文件。
 * 起始数据来自 stubs/standin-data.json（或系统属性 standin.data 指定的文件），运行中保存真实状态。
 * 它也当短信网关：验证码不在回复里，按手机号记下，由 verifyCode 参数核对（测试用 sentCode 读）。
 *
 * Robolectric 的沙箱类加载器可能把本类加载多次：正在运行的服务器登记在 JVM 级的系统属性
 * standin.server 里（值为它的地址，一个字符串，免得整理系统属性的代码出错），后来的副本不再绑定端口，
 * 要重置时向它 POST /standin/reset（同步，回复时数据已重读）。端口被别的进程里的替身服务器占着时也这样做。
 */
public class StandInServer {

    /** 登记正在运行的服务器（其地址）的系统属性键 */
    private static final String RUNNING_KEY = "standin.server";
    /** 指定另一份起始数据文件的系统属性 */
    public static final String DATA_PROPERTY = "standin.data";
    /** 找不到设置文件时用的端口 */
    private static final int DEFAULT_PORT = 18153;

    private static HttpServer server;
    private static StandInState state;
    private static int port = -1;
    /** 端口已被另一进程占用时为 true，不再试着绑定 */
    private static boolean external;

    /**
     * 在 127.0.0.1 上启动（已在运行——本副本或另一副本启动的——则什么也不做）
     */
    public static synchronized void start() {
        if (server != null || external || System.getProperty(RUNNING_KEY) != null) {
            return;
        }
        int p = port();
        final StandInState s = new StandInState(p);
        try {
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 50);
            try {
                s.load();
            } catch (RuntimeException e) {
                http.stop(0);
                throw e;
            }
            http.createContext("/", new Handler(s));
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-http");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // 分派线程继承启动它的线程的 daemon 属性：从一个 daemon 线程里启动，测试结束时 JVM 不被它拖住
            Thread starter = new Thread(new Runnable() {
                public void run() {
                    http.start();
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = http;
            state = s;
            System.setProperty(RUNNING_KEY, "http://127.0.0.1:" + p);
            System.err.println("[standin] 替身服务器已启动 http://127.0.0.1:" + p + "/");
        } catch (BindException e) {
            // 端口已被占用：多半是另一个进程里的替身服务器，reset() 改走 HTTP
            external = true;
            System.err.println("[standin] 端口 " + p + " 已被占用，沿用正在运行的替身服务器");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("替身服务器启动失败：" + e, e);
        }
    }

    /**
     * 重新读入起始数据（stubs/standin-data.json 或系统属性 standin.data 指定的文件），丢掉运行中的一切改动与上传
     */
    public static synchronized void reset() {
        start();
        if (state != null) {
            state.load();
        } else {
            resetOverHttp();
        }
    }

    /**
     * 手工运行：启动并一直等下去。参数（可选）：另一份起始数据文件
     */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            System.setProperty(DATA_PROPERTY, args[0]);
        }
        start();
        System.err.println("[standin] Ctrl-C 结束");
        Object lock = new Object();
        synchronized (lock) {
            while (true) {
                lock.wait();
            }
        }
    }

    /**
     * 替身服务器当作短信发给这个手机号的最后一个验证码（测试代替护士读短信；没发过时为 ""）。
     * 服务器可能在另一份副本或另一进程里，所以走 HTTP：GET /standin/sms?phone=…
     */
    public static String sentCode(String phone) {
        start();
        String base = System.getProperty(RUNNING_KEY, "http://127.0.0.1:" + port());
        try {
            InputStream in = new URL(base + "/standin/sms?phone=" + phone).openStream();
            try {
                return JsonParser.parseString(new String(readAll(in), "UTF-8")).getAsJsonObject().get("data").getAsString();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("读不到替身服务器发出的验证码：" + e, e);
        }
    }

    /** 服务器在另一份副本或另一进程里：请它重置 */
    private static void resetOverHttp() {
        try {
            String base = System.getProperty(RUNNING_KEY, "http://127.0.0.1:" + port());
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/standin/reset").openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            c.getInputStream().close();
        } catch (Exception e) {
            throw new IllegalStateException("无法重置占用端口 " + port() + " 的替身服务器：" + e, e);
        }
    }

    // ******************************************** 端口 ********************************************

    /** 设置文件 config.properties 中 AREA_API_INTERFACE_ADDRESS 的端口 */
    static synchronized int port() {
        if (port > 0) {
            return port;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = StandInServer.class.getResourceAsStream("/config.properties");
            if (in == null) {
                File f = findFile("src/main/resources/config.properties");
                if (f != null) {
                    in = new FileInputStream(f);
                }
            }
            if (in != null) {
                props.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
        } catch (IOException e) {
            System.err.println("[standin] 读 config.properties 失败：" + e);
        } finally {
            closeQuietly(in);
        }
        String address = props.getProperty("AREA_API_INTERFACE_ADDRESS");
        port = DEFAULT_PORT;
        if (address != null && address.trim().length() > 0) {
            try {
                URI uri = new URI(address.trim());
                port = uri.getPort() > 0 ? uri.getPort() : 80;
            } catch (Exception e) {
                System.err.println("[standin] AREA_API_INTERFACE_ADDRESS 无法解析：" + address);
            }
        } else {
            System.err.println("[standin] 找不到 AREA_API_INTERFACE_ADDRESS，用端口 " + DEFAULT_PORT);
        }
        return port;
    }

    /**
     * 找工程里的文件：先在当前目录下找，再从本类所在的目录逐级向上找
     */
    static File findFile(String relative) {
        File f = new File(relative);
        if (f.isFile()) {
            return f;
        }
        try {
            File dir = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (int i = 0; i < 6 && dir != null; i++, dir = dir.getParentFile()) {
                f = new File(dir, relative);
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception e) {
            // 没有代码来源（或不是文件），只在当前目录找
        }
        return null;
    }

    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }

    // ******************************************** HTTP ********************************************

    /**
     * 所有请求的入口
     */
    private static class Handler implements HttpHandler {

        private final StandInState state;

        Handler(StandInState state) {
            this.state = state;
        }

        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getRawPath();
                if (path == null) {
                    path = "/";
                }
                if (path.startsWith("/files/")) {
                    serveFile(ex, URLDecoder.decode(path.substring("/files".length()).replace("+", "%2B"), "UTF-8"));
                } else if ("/standin/reset".equals(path)) {
                    state.load();
                    sendJson(ex, 200, StandInState.ok("").toString());
                } else if ("/standin/sms".equals(path)) {
                    sendJson(ex, 200, StandInState.ok(state.sentCode(StandInRequest.read(ex).get("phone"))).toString());
                } else {
                    String action = path.substring(path.lastIndexOf('/') + 1);
                    StandInRequest request = StandInRequest.read(ex);
                    String reply = state.handle(action, request);
                    sendJson(ex, 200, reply);
                }
            } catch (Throwable t) {
                System.err.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " 出错：" + t);
                t.printStackTrace();
                try {
                    sendJson(ex, 500, StandInState.fail("服务器内部错误：" + t).toString());
                } catch (Throwable ignore) {
                    // 回复已发出一半
                }
            } finally {
                ex.close();
            }
        }

        private void serveFile(HttpExchange ex, String path) throws IOException {
            StandInState.StoredFile file = state.file(path);
            // 文件地址只读：GET、HEAD，以及 Android 的连接在 setDoOutput(true) 时发出的 POST（SeePDFActivity）
            if (file == null || "PUT".equals(ex.getRequestMethod()) || "DELETE".equals(ex.getRequestMethod())) {
                System.err.println("[standin] 没有文件 " + path);
                byte[] body = ("no such file: " + path).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
                ex.sendResponseHeaders(404, body.length);
                ex.getResponseBody().write(body);
                return;
            }
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", file.contentType);
            if ("HEAD".equals(ex.getRequestMethod())) {
                h.set("Content-Length", String.valueOf(file.bytes.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, file.bytes.length == 0 ? -1 : file.bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(file.bytes);
        }

        private void sendJson(HttpExchange ex, int code, String json) throws IOException {
            byte[] body = json.getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** 读完一个输入流 */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
