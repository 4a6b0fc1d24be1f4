/*
 * Checks whether a package holds a permission through PackageManager. The one-argument form checks
 * the calling app's own package. Both forms return false instead of throwing.
 */
package com.dallerio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {
    /**
     * 判断当前程序是否拥有某种权限
     * @param mContext
     * @param permName
     * @return
     */
    public static final boolean hasPermission(Context mContext, String permName){
        boolean flag = false;
        try {
            // A null Context makes getPackageName throw; the catch turns that into false.
            flag = hasPermission(mContext, permName, mContext.getPackageName());
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 判断某个程序是否拥有某种权限
     * @param mContext
     * @param permName
     * @param pkgName
     * @return
     */
    public static final boolean hasPermission(Context mContext, String permName, String pkgName){
        if(mContext == null)
            return false;
        // Empty or null names return false without asking PackageManager.
        if(TextUtils.isEmpty(pkgName))
            return false;
        if(TextUtils.isEmpty(permName))
            return false;
        boolean flag = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            int permission = pm.checkPermission(permName, pkgName);
            // Only PERMISSION_GRANTED yields true; any other result is false.
            if(permission == PackageManager.PERMISSION_GRANTED){
                flag = true;
            }else{
                flag = false;
            }
        } catch (Exception e) {
        }
        return flag;
    }
}
