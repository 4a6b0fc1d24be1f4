/*
 * Static wrappers around MobclickAgent. Activities report both a page, keyed by their simple class
 * name, and a session, while fragments report only the session of their host Activity. Each resume
 * call must be paired with the matching pause call.
 */
package com.dallerio.util.youmeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计（com.umeng.analytics.MobclickAgent）
 * 应用没有配置友盟的appkey，所以统计SDK不会发送任何数据
 */
public class MobclickAgentUtils {

    /**
     * 初始化：页面统计由本类手动完成（Activity按页面统计，Fragment只统计会话）
     */
    public static void initUmeng() {
        MobclickAgent.setDebugMode(false);
        // Turns off the SDK's automatic activity page tracking, so the onPageStart and onPageEnd
        // calls below are the only page records and pages are not counted twice.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 设置统计场景为普通统计
     *
     * @param context
     */
    public static void initEvent(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Activity的onResume中调用
     */
    public static void onResumeToActivity(Activity activity) {
        // Two activities with the same simple class name in different packages are reported as one
        // page.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    /**
     * Activity的onPause中调用
     */
    public static void onPauseToActivity(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    /**
     * Fragment的onResume中调用（传入所在的Activity）
     */
    public static void onResumeToFragment(Activity activity) {
        // A null activity is skipped, since a fragment's host may already be gone.
        if (activity != null) {
            MobclickAgent.onResume(activity);
        }
    }

    /**
     * Fragment的onPause中调用（传入所在的Activity）
     */
    public static void onPauseToFragment(Activity activity) {
        if (activity != null) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * 退出登录
     */
    public static void onLogout() {
        MobclickAgent.onProfileSignOff();
    }
}
