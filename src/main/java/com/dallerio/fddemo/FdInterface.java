/*
 * Wraps FDJNI native calls for init, processing an image byte buffer of given size, and release.
 */
package com.dallerio.fddemo;

public class FdInterface {
    static
    {
        System.loadLibrary("FDJNI");
    }
    public native int FdInit();
    public native String FdProcess(byte[] data, int imgW, int imgH,int minface) ;
    public native void FdUninit() ;
}
