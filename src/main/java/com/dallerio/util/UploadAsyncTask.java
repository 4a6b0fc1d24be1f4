/*
 * Abstract AsyncTask that runs HttpURLTools.getInternets on a background thread with the five
 * values given to its constructor. The returned string goes to the subclass's onPostExecute.
 */
package com.dallerio.util;

import android.os.AsyncTask;

public abstract class UploadAsyncTask  extends AsyncTask<Void,Void,String>{
	private String methodName;
	private String storageContent;
	private String fileName;
	private String typeId;
	/**
	 * Defaults to null only until the constructor runs, since the only constructor always assigns
	 * it.
	 */
	private String selectWsUrl = null;
	
	public UploadAsyncTask(String methodName, String storageContent,String fileName, String typeId, String selectWsUrl) {
		this.methodName = methodName;
		this.storageContent = storageContent;
		this.fileName = fileName;
		this.typeId = typeId;
		this.selectWsUrl = selectWsUrl;
	}
	protected abstract void onPreExecute();
	@Override
	protected String doInBackground(Void... params) {
		String json = HttpURLTools.
				getInternets(methodName, storageContent,fileName, typeId,selectWsUrl);
		return json;
	}
	
	@Override
	protected abstract void onPostExecute(String result);
}
