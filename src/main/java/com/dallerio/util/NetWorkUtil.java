/*
 * Reports the connection type as a code: 1 for Wi-Fi, 0 for any other connected network, and -1
 * when offline.
 */
package com.dallerio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtil {

    /**
     * 获取当前网络状态
     *
     * @param context
     * @return 0：手机网络 1：无线网络 -1：没有网络
     */
    public static int netWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, also maps to 0, not
        // only mobile data.
        return 0;
    }
}
