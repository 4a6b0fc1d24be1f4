/*
 * Lets the user pick up to three gallery photos, lists them, and uploads the first one as the
 * nurse's head image. Tapping head_img opens the GalleryFinal picker, whose result callback
 * appends the chosen photos to mPhotoList and refreshes the list adapter. Tapping uptxt uploads
 * the first photo with UpYunTool, stores the returned thumbnail URL in headimgurl and sends
 * message 1 to the Handler. handleMessage then calls saveInformation, which submits the URL
 * through updateNurseInfo and, when the server succeeds, opens IamActivity and finishes.
 * mPhotoList is shared by the adapter, the picker configuration and the upload step, and setPeizhi
 * must run before the picker is opened, because it calls GalleryFinal.init.
 */
package com.dallerio.nurseauthentication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.util.galleryfinalutil.ChoosePhotoListAdapter;
import com.dallerio.util.galleryfinalutil.UILImageLoader;
import com.dallerio.util.galleryfinalutil.UILPauseOnScrollListener;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunTool;
import com.dallerio.util.upyuntools.UpyunFileListener;

import java.util.ArrayList;
import java.util.List;

public class UpPhotoTestActivity extends ActivitySupport implements Handler.Callback {
    private ImageView head_img;
    private FunctionConfig functionConfig;
    /**
     * Kept as a field so setPeizhi can configure it step by step before building functionConfig.
     */
    private FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private List<PhotoInfo> mPhotoList = new ArrayList<>();
    private ChoosePhotoListAdapter mChoosePhotoListAdapter;
    private ListView listview;
    private Handler handler;
    /**
     * Stays empty until an upload callback sets it; saveInformation sends whatever value it holds
     * then.
     */
    private String headimgurl = "";
    private TextView uptxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upphototest_layout);
        // The Handler is created in onCreate, so handleMessage runs on the main thread whatever
        // thread the upload listener calls back on.
        handler = new Handler(this);
        head_img = (ImageView) findViewById(R.id.head_img);
        listview = (ListView) findViewById(R.id.listview);
        uptxt = (TextView) findViewById(R.id.uptxt);
        uptxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked there is nothing to upload, so the tap is ignored.
                if (mPhotoList.isEmpty()) {
                    return;
                }
                // Only the first photo is uploaded, even when up to three are picked.
                String thumbUrl = mPhotoList.get(0).getPhotoPath();
                new UpYunTool(UpPhotoTestActivity.this, thumbUrl, new UpyunFileListener() {
                    @Override
                    public void onUpyunFileBack(UpYunResult upyunBack) {
                        // The save step reads this URL, so it must be stored before the message is
                        // sent.
                        headimgurl = upyunBack.thumbUrl;
                        handler.sendEmptyMessage(1);
                    }
                }).doUpyunImage();
            }
        });
        setPeizhi();
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is passed in, but the result callback does not check it.
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
            }
        });
    }

    private void setPeizhi() {
        mChoosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
        listview.setAdapter(mChoosePhotoListAdapter);
        initImageLoader(this);
        ThemeConfig theme = ThemeConfig.DEFAULT;
        ImageLoader imageLoader = new UILImageLoader();
        UILPauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
        // At most three photos per picker session.
        functionConfigBuilder.setMutiSelectMaxSize(3);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(false);
        // The live mPhotoList is handed over as the already-selected photos.
        functionConfigBuilder.setSelected(mPhotoList);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so image loading threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO loads the most recently requested image first, which suits fast scrolling.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Sets up the global Universal Image Loader singleton that the UIL-based gallery loader
        // depends on.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());//UIL
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // New results are appended to earlier picks rather than replacing them, so the
                // list grows with each picker session.
                mPhotoList.addAll(resultList);
                for (int i = 0; i < mPhotoList.size(); i++) {
                    Log.e("TAG", "图片路径==" + mPhotoList.get(i).getPhotoPath());
                }
                mChoosePhotoListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(UpPhotoTestActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1, sent only by the upload listener, is the one case handled.
        switch (msg.what) {
            case 1:
                saveInformation();
                break;
        }
        // Returning false means the Handler's own handleMessage is also called after this one.
        return false;
    }

    /**
     * 类描述：保存头像
     */
    private void saveInformation() {
        UserApiService apiService = RetrofitManager.createService(UserApiService.class);
        // Arguments are positional: only the user id and the head image URL carry values, and
        // every other field goes as an empty string.
        apiService.submitToexamine("updateNurseInfo",
                getUserInfo().getId(),
                "",
                "",
                "",
                "",
                headimgurl,//头像
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        ).onErrorResumeNext(new HttpResultFunc<>()).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(UpPhotoTestActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // Flag "1" shows the server's error text and "0" moves on to
                            // IamActivity; any other flag does nothing.
                            if ("1".equals(loginent.getFlag())) {
                                Utils.show(UpPhotoTestActivity.this, loginent.getErr());
                            } else if ("0".equals(loginent.getFlag())) {
                                startActivity(new Intent(UpPhotoTestActivity.this, IamActivity.class));
                                // Finishing removes this screen from the back stack after
                                // IamActivity starts.
                                UpPhotoTestActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(UpPhotoTestActivity.this, "网络不给力，请重新操作！");
                    }
                }, this, "加载中，请稍后！"));
    }
}
