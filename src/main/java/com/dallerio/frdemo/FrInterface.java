package com.dallerio.frdemo;

public class FrInterface {
  public FrInterface() {
	   // The native methods below need FRJNI loaded before their first call. Each construction
	   // loads it, and repeated loads in one process have no effect.
	   System.loadLibrary("FRJNI");
	}
  /*
  初始化引擎
  返回值：状态码
  */
  public  native int    FrInit();
 /*
  反初始化引擎，和FrInit配合使用
	*/
  public  native void   FrUninit();
 /*
  注册人脸
参数：img:图像buff
     imgWidth:图像宽度
     imgHeight:图像高度
     imgFormat:图像格式
     faceInfo:抓拍的人脸信息
 返回：人脸特征字节集
 */
  public  native byte []ExtractFeatures(byte[] img, int imgWidth, int imgHeight, int imgFormat, FaceInfo faceInfo);
 /*
  比较注册人员和抓拍人员的相似度
 参数：registFeatrues:注册人员特征字节集
      inFaceFeatrues:抓拍人员特征字节集
	返回：相似度
*/
  public  native float Compare(byte[] registFeatrues, byte[] inFaceFeatrues);
}
