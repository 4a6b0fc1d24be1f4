package com.dallerio.frdemo;

/**
 * 抓拍的人脸信息,作为FrInterface.ExtractFeatures的参数传给libFRJNI.so
 * (其字段由该so库定义,工程中没有使用)
 */
public class FaceInfo {
}
