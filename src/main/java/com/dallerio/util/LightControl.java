/*
 * Switches the flash between torch and off on the camera held by the CameraManager singleton. The
 * camera is looked up again on every call. Turning the light off also releases that camera.
 */
package com.dallerio.util;

import android.hardware.Camera;

import com.dallerio.zxing.camera.CameraManager;

/**
 * 闪光灯控制类
 *
 */
public class LightControl {
	Camera m_Camera;
	boolean m_isOn=false;
	public boolean getIsOn(){
		return m_isOn;
	}
	/**
	 * 打开闪光灯
	 */
	public void turnOn(){
		try{
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			m_Camera.setParameters(mParameters);
			// Any exception is swallowed, so m_isOn changes only when setParameters succeeds.
			m_isOn = true;
		}catch(Exception e){}
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnOff() {
		try{
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(mParameters);
			m_isOn = false;
			CameraManager.get().release();
		}catch(Exception e){}
	}
}
