/*
 * Runs one HTTP POST off the main thread and hands the response body to the subclass's
 * onPostExecute. The isRefresh value picks how the shared CacheDataUtils map is used: 0 always
 * fetches and never caches, 1 reuses a non-empty body stored under url plus user id, and 2 drops
 * that entry and fetches again. When a Context is given and the app is in the foreground, a
 * success clears the application's network-failure flag and a connection failure sets it.
 * Subclasses supply onPreExecute and onPostExecute.
 */
package com.dallerio.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallerio.application.SystemApplcation;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public abstract class HttpsGetDataTask extends AsyncTask<Void, Void, String> {
	private String url;
	private Map<String, String> postParams;
	private Context context;
	/**
	 * 0 fetches without caching, 1 reads the cache first, 2 forces a fetch and overwrites the
	 * entry; any other value sends no request and returns "".
	 */
	private int isRefresh = 0;
	private String userId = "";
	
	/**
	 * With no Context and isRefresh left at 0, this task never caches and never touches the
	 * failure flag.
	 */
	public HttpsGetDataTask(String url, Map<String, String> postParams) {
		this.url = url;
		this.postParams = postParams;
	}
	
	public HttpsGetDataTask(String url, Map<String, String> postParams, int isRefresh, String userId, Context context) {
		this.url = url;
		this.postParams = postParams;
		this.isRefresh = isRefresh;
		this.userId = userId;
		this.context = context;
	}
	
	public HttpsGetDataTask(String url, Map<String, String> postParams, Context context) {
		this.url = url;
		this.postParams = postParams;
		this.context = context;
	}
	
	protected abstract void onPreExecute();

	@Override
	protected String doInBackground(Void... params) {
		HttpResponse httpResp;
		HttpEntity httpEntity;
		CacheDataUtils cd = CacheDataUtils.getInstance();
		Map<String, String> cacheMap = cd.getCacheMap();
		String result = "";
		// Runs before any key is built, so every key below is url concatenated with cd.getUserId()
		// as read after this call.
		cd.setUserId(userId);
		try {
			if (isRefresh == 0) {
				httpResp = HttpURLTools.sendHttpPost(url, postParams);
				httpEntity = httpResp.getEntity();
				if (httpEntity != null) {
					// The flag is only cleared when a body entity exists, so a response without
					// one leaves an earlier failure flag set.
					if(context != null && Utils.isForeground(context)) {
						((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
					}
					result = EntityUtils.toString(httpEntity);
				}
			} else if (isRefresh == 1) {
				// == compares string references, not contents; when it is false the cache is
				// skipped and overwritten with a fresh fetch.
				if(userId == cd.getUserId()) {
					if(cacheMap.containsKey(url + cd.getUserId())) {
						// A stored empty string counts as a miss: an earlier fetch with no entity
						// cached "", so the next mode-1 call requests again and stores the new
						// result.
						if(cacheMap.get(url + cd.getUserId()).equals("")) {
							httpResp = HttpURLTools.sendHttpPost(url, postParams);
							httpEntity = httpResp.getEntity();
							if (httpEntity != null) {
								if(context != null && Utils.isForeground(context)) {
									((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
								}
								result = EntityUtils.toString(httpEntity);
							}
							cd.setCacheMap(url + cd.getUserId(), result);
						} else {
							result = cacheMap.get(url + cd.getUserId());
						}
					} else {
						httpResp = HttpURLTools.sendHttpPost(url, postParams);
						httpEntity = httpResp.getEntity();
						if (httpEntity != null) {
							if(context != null && Utils.isForeground(context)) {
								((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
							}
							result = EntityUtils.toString(httpEntity);
						}
						cd.setCacheMap(url + cd.getUserId(), result);
					}
				} else {
					httpResp = HttpURLTools.sendHttpPost(url, postParams);
					httpEntity = httpResp.getEntity();
					if (httpEntity != null) {
						if(context != null && Utils.isForeground(context)) {
							((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
						}
						result = EntityUtils.toString(httpEntity);
					}
					cd.setCacheMap(url + cd.getUserId(), result);
				}
			} else if (isRefresh == 2) {
				// The entry is removed first so that a fetch failing with an exception leaves no
				// stale body behind.
				if(cacheMap.containsKey(url + cd.getUserId())) {
					cacheMap.remove(url + cd.getUserId());
				}
				httpResp = HttpURLTools.sendHttpPost(url, postParams);
				httpEntity = httpResp.getEntity();
				if (httpEntity != null) {
					if(context != null && Utils.isForeground(context)) {
						((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
					}
					result = EntityUtils.toString(httpEntity);
				}
				cd.setCacheMap(url + cd.getUserId(), result);
			}
			return result;
		} catch (ParseException e) {
			Log.e("HttpsGetDataTask", e.getMessage());
			e.printStackTrace();
		} catch(ConnectTimeoutException e) {
			Log.e("HttpsGetDataTask", e.getMessage());
			// Only the two connect failures notify the application; timeouts on reading, other I/O
			// errors and parse errors are just logged.
			if(context != null && Utils.isForeground(context)) {
				((SystemApplcation) context.getApplicationContext()).notifyNetWorkConnectedFailed();
				((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(true);
			}
			e.printStackTrace();
		}  catch(ConnectException e) {
			Log.e("HttpsGetDataTask", e.getMessage());
			if(context != null && Utils.isForeground(context)) {
				((SystemApplcation) context.getApplicationContext()).notifyNetWorkConnectedFailed();
				((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(true);
			}
			e.printStackTrace();
		} catch(SocketTimeoutException e) {
			Log.e("HttpsGetDataTask", "SocketTimeoutException");
			e.printStackTrace();
		} catch(SocketException e) {
			Log.e("HttpsGetDataTask", "SocketException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("HttpsGetDataTask", "IOException");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("HttpsGetDataTask", "Exception");
			e.printStackTrace();
		}
		// Every caught failure returns "", the same value as a response without an entity, so
		// onPostExecute cannot tell the two apart.
		return "";
	}

	@Override
	protected abstract void onPostExecute(String result);
}
