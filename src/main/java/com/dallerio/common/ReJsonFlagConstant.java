/*
 * Result flags in server JSON; the upload code treats only "0" as success.
 */
package com.dallerio.common;

public class ReJsonFlagConstant {
    public final static String SUCCESS = "0";
    public final static String FAIL = "1";
}
