package com.dallerio.util;

import android.content.Context;

import com.dallerio.areajzdochome.R;

/**
 * 主题工具类
 */
public class ThemeUtils {

    /**
     * 获取当前使用的主题
     *
     * @param context
     * @return 主题样式id
     */
    public static int getThemeId(Context context) {
        return R.style.AppTheme;
    }
}
