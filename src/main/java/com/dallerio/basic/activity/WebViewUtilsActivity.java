/*
 * Shows a web page or inline HTML in a WebView, with a title bar whose right button either returns
 * to the main screen or opens a dropdown menu. The menu offers favourite, text size, share and
 * recommend items. On start, loadUrl shows either the "url" extra or, when that is missing, the
 * "htmlContent" extra. getState then asks the server whether the news item in "newsid" is already
 * a favourite. shoucangflag holds that answer and picks whether the favourite item sends the add
 * or the cancel request. Each of those requests updates the flag and the star icon only when the
 * server returns the success flag.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.TestBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.torrerix.sdklibrary.umeng.UmengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewUtilsActivity extends ActivitySupport implements View.OnClickListener {

    private WebView webview;
    private ProgressBar progressBar;//进度条
    private ImageView backimg,MenuItem01_Image;
    private TextView title,function_textview;
    private LinearLayout share_ll, tuijianll, shoucangll,font_ll;
    /**
     * Inflated in onCreate before initView, because initView looks up the menu items inside it.
     */
    private View popview;// 加载弹出菜单的布局
    private PopupWindow popupWindow;
    private String urlAddress;
    private RelativeLayout biaoti_rl;
    private String htmlContent;

    private List<String> titles = new ArrayList<>();
    private boolean isback = false;
    /**
     * Mirrors the server's favourite state; getState, setClooectin and setnoClooectin are the only
     * places that change it.
     */
    private boolean shoucangflag = false;//收藏按钮
    /**
     * Alternates between larger and normal WebView text on each tap of the font item.
     */
    private boolean fountflag = false;//字体按钮

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webviewutilsactivity);
        // The popup layout is inflated without a parent; newPopup later uses it as the PopupWindow
        // content.
        popview = LayoutInflater.from(this).inflate(R.layout.operate_menu_newsinfo_lay,null);
        biaoti_rl = (RelativeLayout)findViewById(R.id.biaoti_rl);
        initView();
        initListener();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The red bar is clipped horizontally from the left according to the drawable level, which
        // the ProgressBar sets from its progress.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.RED), Gravity.LEFT,ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
        loadUrl();
        getState();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        function_textview = (TextView)findViewById(R.id.function_textview);
        backimg = (ImageView)findViewById(R.id.backImg);
        title = (TextView)findViewById(R.id.title);
        // With flag "other" the right button shows the close text. The click handler later reads
        // that text to choose between returning to the main screen and opening the menu.
        if (getIntent().getStringExtra("flag") != null && "other".equals(getIntent().getStringExtra("flag"))){
            function_textview.setText("关闭");
        }else {
            function_textview.setBackgroundResource(R.mipmap.operatemenu_list_white);
        }
        title.setText(getIntent().getStringExtra("title"));
        webview = (WebView)findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        shoucangll = (LinearLayout)popview.findViewById(R.id.MenuItem01);
        tuijianll = (LinearLayout)popview.findViewById(R.id.MenuItem04);
        MenuItem01_Image = (ImageView)popview.findViewById(R.id.MenuItem01_Image);
        font_ll = (LinearLayout)popview.findViewById(R.id.font_ll);
        share_ll = (LinearLayout)popview.findViewById(R.id.share_ll);
        // The favourite item is not registered here; getState attaches its listener only after the
        // status request returns data.
        tuijianll.setOnClickListener(this);
        font_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
    }

    /**
     * 监听事件
     */
    private void initListener(){
        backimg.setOnClickListener(listOnClickListener);
        function_textview.setOnClickListener(listOnClickListener);
    }

    @SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
    private void loadUrl(){
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        urlAddress = getIntent().getStringExtra("url");
        htmlContent = getIntent().getStringExtra("htmlContent");
        /**
         * 取消滚动条占位
         */
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        /**
         * 设置焦点触控事件
         */
        webview.setFocusable(true);
        webview.setClickable(true);
        webview.setHapticFeedbackEnabled(true);
        webview.setFocusableInTouchMode(true);

        // Without a url extra, the inline HTML is rendered against an about:blank base URL.
        if (urlAddress == null){
            webview.loadDataWithBaseURL("about:blank", htmlContent, "text/html", "utf-8", null);
        }else {
            Log.e("TAG","路径=="+urlAddress);
            webview.loadUrl(urlAddress);
        }
    }

    /**
     * 菜单按钮弹窗
     */
    private void newPopup(View view){
        // Created once and reused, at a third of the screen width; on a 1080-pixel-wide display
        // the popup is 360 pixels wide.
        if (popupWindow == null){
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popview, width/3 , ViewGroup.LayoutParams.WRAP_CONTENT , true);
        }
        //设置PopupWindow的布局视图
        popupWindow.setContentView(popview);
        //设置popupWindow触摸范围外可取消
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow获取焦点
        popupWindow.setFocusable(true);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置窗口透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the menu is open; the dismiss listener sets alpha back to
        // 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置弹出窗体显示的位置，作用在view的左下角
        popupWindow.showAsDropDown(view ,0 ,0);

        // Restores full opacity whenever the popup closes, whether by an item tap, an outside
        // touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });

        //设置popupWindow消失的监听事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // Only outside touches are consumed, to close the menu; all other touch events
                // pass through to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 顶部监听
     */
    private final View.OnClickListener listOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vID = v.getId();
            if (vID == R.id.backImg) {
                    finish();
            }else if (vID == R.id.function_textview){
                // The button's current text, set in initView from the flag extra, decides its
                // role.
                if (function_textview.getText() != null && "关闭".equals(function_textview.getText().toString())){
                    systemApplcation.backToMain();
                }else {
                    newPopup(v);
                }

            }
        }
    };

    /**
     * 弹出菜单监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MenuItem01:// 收藏

                // Sends the cancel request when already a favourite, otherwise the add request;
                // the icon and flag change only in the callbacks.
                if (shoucangflag) {
                    setnoClooectin();
                } else {
                    setClooectin();
                }

                popupWindow.dismiss();
                break;
            case R.id.font_ll:// 字体大小
                popupWindow.dismiss();
                // Each tap flips fountflag and applies the matching WebSettings text size.
                if(!fountflag){
                    fountflag = true;
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                }else {
                    fountflag = false;
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                }
                break;
            case R.id.share_ll:// 分享
                popupWindow.dismiss();
                Log.e("TAG","分享url="+getIntent().getStringExtra("url"));
                // Shares with the image, title and url intent extras, so a page opened from inline
                // HTML shares whatever url extra was passed, possibly null.
                UmengShare.openShareAction(this, "健康资讯",getIntent().getStringExtra("imgurl"), getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
                break;
            case R.id.MenuItem04:// 推荐

                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 弹出菜单收藏状态获取
     */
    private void getState(){
        Map<String, String> map =  new HashMap<>();
        map.put("verbId","getNewsCollectionStatus");
        // Status is keyed by the "newsid" extra and the current user's id, the same keys the add
        // and cancel requests use.
        map.put("newsId",getIntent().getStringExtra("newsid"));
        map.put("userId",getUserInfo().getId());
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/healthKnowledgeAction.do";
        new HttpsGetDataTask(httpUrl,map,this){
            protected void onPreExecute() {
                startProgressDialog();
            };

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "收藏状态json=="+result);
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)){
                    try {
                        TestBean data = JsonUtils.fromJson(result, TestBean.class);
                        if (data != null){
                            // The favourite item becomes clickable only once a response has parsed
                            // to a non-null object; an empty result leaves it inactive.
                            shoucangll.setOnClickListener(WebViewUtilsActivity.this);
                            // The status is read from the err message text: this exact string
                            // means already a favourite, and any other value means not.
                            if ("该记录已收藏！".equals(data.err)){
                                shoucangflag = true;
                                MenuItem01_Image.setImageResource(R.mipmap.news_collection_click_yellow);
                            }else {
                                shoucangflag = false;
                                MenuItem01_Image.setImageResource(R.mipmap.news_collection_blue);
                            }
                        }else {
                                Utils.show(WebViewUtilsActivity.this, "获取收藏状态失败！");
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; unlike a null result, no message is
                        // shown.
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /**
     * 设置知识收藏
     */
    private void setClooectin(){
        Map<String, String> map =  new HashMap<>();
        map.put("verbId","newsCollection");
        map.put("newsId",getIntent().getStringExtra("newsid"));
        map.put("userId",getUserInfo().getId());
        map.put("newsTitle",getIntent().getStringExtra("newstitle"));
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/healthKnowledgeAction.do";
        new HttpsGetDataTask(httpUrl,map,this){
            protected void onPreExecute() {
                startProgressDialog();
            };

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "收藏知识json=="+result);
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)){
                    try {
                        TestBean data = JsonUtils.fromJson(result, TestBean.class);
                        // A "0" flag marks success; only then do the flag and icon switch to the
                        // favourite state.
                        if (data != null && "0".equals(data.flag)) {
                            shoucangflag = true;
                            MenuItem01_Image.setImageResource(R.mipmap.news_collection_click_yellow);
                            Utils.show(WebViewUtilsActivity.this, "收藏成功！");
                        }else if (data != null && data.err != null){
                            Utils.show(WebViewUtilsActivity.this, data.err);
                        }else {
                            Utils.show(WebViewUtilsActivity.this, "收藏失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /**
     * Mirror of setClooectin: sends the cancel request without the title. On a "0" flag it clears
     * shoucangflag and restores the plain icon.
     */
    private void setnoClooectin(){
        Map<String, String> map =  new HashMap<>();
        map.put("verbId","cancelNewsCollection");
        map.put("newsId",getIntent().getStringExtra("newsid"));
        map.put("userId",getUserInfo().getId());
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/healthKnowledgeAction.do";
        new HttpsGetDataTask(httpUrl,map,this){
            protected void onPreExecute() {
                startProgressDialog();
            };

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "取消收藏知识json=="+result);
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)){
                    try {
                        TestBean data = JsonUtils.fromJson(result, TestBean.class);
                        if (data != null && "0".equals(data.flag)) {
                            shoucangflag = false;
                            MenuItem01_Image.setImageResource(R.mipmap.news_collection_blue);
                            Utils.show(WebViewUtilsActivity.this, "取消收藏成功！");
                        }else if (data != null && data.err != null){
                            Utils.show(WebViewUtilsActivity.this, data.err);
                        }else {
                            Utils.show(WebViewUtilsActivity.this, "取消收藏失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

}
