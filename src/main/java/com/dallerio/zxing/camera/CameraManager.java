/*
 * Holds one lazily created CameraManager and, in it, at most one open Camera, so the scan screen
 * and the flash share it; getCamera opens the default camera on first use and release closes it,
 * after which getCamera reopens it.
 */
package com.dallerio.zxing.camera;

import android.hardware.Camera;

/**
 * 摄像头管理（单例），扫码界面与闪光灯控制共用一个摄像头
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;

    private CameraManager() {
    }

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * 获取摄像头，还没有打开时打开后置摄像头
     *
     * @return 打开失败时返回null
     */
    public synchronized Camera getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                // A failed open leaves camera null, so the caller gets null and the next call
                // tries to open it again.
                camera = null;
            }
        }
        return camera;
    }

    /**
     * 释放摄像头，用完时调用（再次getCamera时重新打开）
     */
    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
