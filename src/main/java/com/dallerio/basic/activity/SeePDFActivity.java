/*
 * Shows a PDF named by the "path" intent extra. It reuses a copy in the external download folder
 * when one exists and otherwise fetches the file on a worker thread. The local name is the URL's
 * last path segment plus ".pdf", so both branches compute the same file. The worker reports back
 * through a Handler created on the UI thread: success loads the file into the PDFView, and failure
 * shows a toast and closes the screen. The progress dialog started for the download is stopped
 * either on that failure path or by loadComplete once the viewer has parsed the file.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.dallerio.areajzdochome.R;
import com.dallerio.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查看PDF
 */
public class SeePDFActivity extends ActivitySupport implements OnPageChangeListener, View.OnClickListener, Handler.Callback, OnLoadCompleteListener{
	
	/**
	 * 在线url
	 */
	private String urlString ;
	/**
	 * 文件成功
	 */
	private final int FILE_DOWNLOAD_SUCCESS = 0;
	/**
	 * 文件失败
	 */
	private final int FILE_DOWNLOAD_FAIL = 1;
	
	private File file;
	
	private PDFView pdfview;
	
	private Handler handler;
	
	/**
	 * Download state shared with the worker thread. 1 means no HTTP 200 yet, 2 means the body is
	 * being read, and 3 means the catch already reported a failure. The finally block sends a
	 * failure message only while the value is still 1.
	 */
	private int flag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_pdf_activity);
		initView();
	}
	
	private void initView() {
		pdfview = (PDFView) findViewById(R.id.pdfview);
		urlString = getIntent().getStringExtra("path");
		title = (TextView) findViewById(R.id.title);
		String str = getIntent().getStringExtra("title");
		// A null or empty title extra falls back to the default report title.
		if( str != null && !str.equals("") ){
			title.setText(str);
		}
		else{
			title.setText("体检报告");
		}
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		// Created on the UI thread, so handleMessage runs there and may touch the views.
		handler = new Handler(this);
		String path = Environment.getExternalStorageDirectory()+"/download/";
		String [] name = urlString.split("/");
		// Example: a path ending in "/reports/123" maps to download/123.pdf; setData derives the
		// same name when it writes the file.
		path = path + name[name.length-1]+".pdf";
		if( fileIsExists( path ) ){
			Log.e("TAG", "pdfurl======"+path);
			file = new File(path);
			loadPdf();
		}
		else{
			setData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计--集成
		MobclickAgent.onPageStart("查看PDF");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计--集成
		MobclickAgent.onPageEnd("查看PDF");
		MobclickAgent.onPause(this);
	}
	
	/**
     * 删除下载目录中生成的pdf文件
     */
    private static void deleteFilesByDirectory() {
    	String path = Environment.getExternalStorageDirectory()+"/download/";
    	File directory = new File(path);
    	if (directory == null || !directory.exists() || !directory.isDirectory()){
        	return;
        }
    	// Deletes only entries whose name contains the personArchive createpdf marker and leaves
    	// other downloads alone.
    	for (File item : directory.listFiles()) {
            if (item.getName() != null && item.getName().contains("personArchive.do?verbId=createpdf")) {
            	item.delete();
            }
        }
    }

	private void setData(){
		startProgressDialog();
		Thread thread = new Thread( new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				ByteArrayOutputStream baos = null;
				BufferedOutputStream bos = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(urlString);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.connect();
					// A status other than 200 skips the body and leaves flag at 1, so the finally
					// block sends the "加载失败！" message.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						Log.e("TAG","请求网络编号为200");
						flag = 2;
						InputStream is = connection.getInputStream();
						// The body is read one byte at a time into memory and written to the file
						// only after read returns -1 at the end of the stream.
						byte[] arr = new byte[1];
						baos = new ByteArrayOutputStream();
						bos = new BufferedOutputStream(baos);
						int len = is.read(arr);
						while (len > 0) {
							bos.write(arr);
							len = is.read(arr);
						}
						bos.close();
						String path = Environment.getExternalStorageDirectory()+"/download/";
						String [] name = urlString.split("/");
						path = path + name[name.length-1]+".pdf";
						Log.e("TAG","pdf存储路径=="+path);
						file = new File(path);
				        fos = new FileOutputStream( file );
				        fos.write( baos.toByteArray() );
				        fos.close();
				        baos.close();
			        	connection.disconnect();
			        	// The file is fully written and closed before the success message, so
			        	// loadPdf opens a complete file.
			        	handler.sendEmptyMessage(FILE_DOWNLOAD_SUCCESS);
					}
				} catch (Exception e) {
					// Any exception lands here, including one thrown while writing the file after
					// flag became 2, and sends the download-failed text.
					Log.e("TAG","请求失败！");
					flag = 3;// 已提示失败，finally 里不再提示
					Message msg = new Message();
					msg.what = FILE_DOWNLOAD_FAIL;
					msg.obj = "下载pdf文件失败！";
					handler.sendMessage(msg);
				} finally {
					if (flag == 1) {
						Message msg = new Message();
						msg.what = FILE_DOWNLOAD_FAIL;
						msg.obj = "加载失败！";
						handler.sendMessage(msg);
					}
					Log.e("TAG","llllllllllllllllllllllllllllllll！");
					// These closes cover the paths where an exception skipped the closes above.
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
		thread.start();
		
	}
	
	/**
	 * 判断本地文件是否存在
	 * @param path
	 * 		文件路径
	 */
	private boolean fileIsExists(String path) {
		File f = new File(path);
		boolean flag = false;
		try {
			if (f.exists()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	private void loadPdf(){
		// fromFile reads the file field, which initView sets or the worker sets before signalling
		// success.
		pdfview
        .fromFile( file )
        .onPageChange(this)
        .enableAnnotationRendering(true)
        .onLoad( this)
        .scrollHandle(new DefaultScrollHandle(this))
        .load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		}
	}

	/**
	 * Failure finishes the activity after its toast, while success leaves the progress dialog up
	 * until loadComplete.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FILE_DOWNLOAD_SUCCESS:
			loadPdf();
			break;
		case FILE_DOWNLOAD_FAIL:
			stopProgressDialog();
			String str = null;
			// A failure message without text falls back to the generic "操作失败！".
			if (msg.obj == null) {
				str = "操作失败！";
			} else {
				str = (String) msg.obj;
			}
			Utils.show(SeePDFActivity.this, str);
			finish();
			break;
		}
		return false;
	}

	@Override
	public void loadComplete(int nbPages) {
		stopProgressDialog();
	}

}
