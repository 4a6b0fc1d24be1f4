/*
 * AsyncTask that sends one named parameter to a WebService method on a background thread and hands
 * the text reply to subclasses on the UI thread. Subclasses must implement onPreExecute and
 * onPostExecute.
 */
package com.dallerio.util;

import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调用WebService(basic)的异步任务：把json作为参数attr传给方法methodName
 */
public abstract class GetDataTask extends AsyncTask<Void, Void, String> {
    private String json;
    private String methodName;
    private String attr;

    /**
     * @param json       参数内容
     * @param methodName WebService方法名
     * @param attr       参数名
     */
    public GetDataTask(String json, String methodName, String attr) {
        this.json = json;
        this.methodName = methodName;
        this.attr = attr;
    }

    protected abstract void onPreExecute();

    @Override
    protected String doInBackground(Void... params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(attr, json);
        // A null server selects the basic server; callWebService returns empty text instead of
        // throwing when the call fails.
        return HttpURLTools.callWebService(methodName, map, null);
    }

    @Override
    protected abstract void onPostExecute(String result);
}
