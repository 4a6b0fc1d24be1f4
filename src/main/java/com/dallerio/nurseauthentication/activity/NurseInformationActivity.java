/*
 * Shows the signed-in nurse's basic details and lets the nurse replace the head photo and open the
 * screens that edit the other details. Details are read from getUserInfo() on every resume, so
 * changes made in the sub-screens show on return. A new photo comes either from the picker dialog
 * callback or from onActivityResult through UpImgHelper. Both routes preview it, then call
 * upImg(), which uploads it and posts message 1 to the handler. handleMessage then runs
 * saveInformation(), which sends the uploaded URL to the server and, on success, stores it in the
 * "userInfo" preferences.
 */
package com.dallerio.nurseauthentication.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.common.Constant;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.galleryfinalutil.TakeAndGetPictureDialoggalleryfinal;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunToolHeadimg;
import com.dallerio.util.upyuntools.UpyunFileListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本信息
 *
 */

public class NurseInformationActivity extends ActivitySupport implements Handler.Callback {

    private TextView name_tv, zylx_tv,zyxx_tv,grjj_tv,jjlxr_tv,save_tv;
    private RelativeLayout grxx_rl,zylx_rl,zyxx_rl,grjj_rl,jjlxr_rl;
    private ImageView head_img;
    /**
     * Built on the main thread in onCreate with this activity as its callback, so upload results
     * posted from upImg() reach handleMessage on that thread.
     */
    private Handler handler;
    /**
     * Holds a local image path from onActivityResult until an upload finishes, then the uploaded
     * thumb URL that saveInformation() sends and saveUserInfo() stores.
     */
    private String headimgurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurseinfomation_layout);
        handler = new Handler(this);
        // Must run before any photo result reaches onActivityResult, which relies on this helper's
        // drr list and file lookups.
        UpImgHelper.getInstance().initalize(this, 1, 800);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the texts each time an edit screen
        // started from the click listener returns.
        initData();
    }

    private void initData() {
        name_tv.setText(getUserInfo().getName());
        zylx_tv.setText(getUserInfo().getProfessionalTypeName());
        zyxx_tv.setText(getUserInfo().getHspConfigBaseinfoName());
        grjj_tv.setText(getUserInfo().getBeGood());
        // Name and phone are joined with three spaces into one line.
        jjlxr_tv.setText(getUserInfo().getEmergencyContactName()+"   "+getUserInfo().getEmergencyContactPhone());
    }

    private void initView() {
        backImg = (ImageButton) findViewById(R.id.backImg);
        title = (TextView) findViewById(R.id.title);
        title.setText("基本信息");

        name_tv = (TextView) findViewById(R.id.name_tv);
        zylx_tv = (TextView) findViewById(R.id.zylx_tv);
        zyxx_tv = (TextView) findViewById(R.id.zyxx_tv);
        grjj_tv = (TextView) findViewById(R.id.grjj_tv);
        jjlxr_tv = (TextView) findViewById(R.id.jjlxr_tv);

        grxx_rl = (RelativeLayout) findViewById(R.id.grxx_rl);
        zylx_rl = (RelativeLayout) findViewById(R.id.zylx_rl);
        zyxx_rl = (RelativeLayout) findViewById(R.id.zyxx_rl);
        grjj_rl = (RelativeLayout) findViewById(R.id.grjj_rl);
        jjlxr_rl = (RelativeLayout) findViewById(R.id.jjlxr_rl);

        head_img = (ImageView) findViewById(R.id.head_img);
        save_tv = (TextView) findViewById(R.id.save_tv);

        // The network load runs only for a non-null, non-empty photoUrl, which is appended to
        // Constant.AREA_API_FILE_ADDRESS; otherwise the layout's own image stays.
        if(getUserInfo().getPhotoUrl()!=null&&!"".equals(getUserInfo().getPhotoUrl())){
            ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS+getUserInfo().getPhotoUrl(), head_img,this, R.mipmap.nurseheadimg, R.mipmap.nurseheadimg);
        }

    }

    private void initListener() {
        backImg.setOnClickListener(listener);
        grxx_rl.setOnClickListener(listener);
        zylx_rl.setOnClickListener(listener);
        zyxx_rl.setOnClickListener(listener);
        grjj_rl.setOnClickListener(listener);
        jjlxr_rl.setOnClickListener(listener);
        head_img.setOnClickListener(listener);
        save_tv.setOnClickListener(listener);
    }

    /**
     * One shared listener routes clicks by view id; ids with no case here, such as zylx_rl and
     * save_tv, do nothing on click.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.backImg:
                    finish();
                    break;
                case R.id.head_img:
                /**
                 * 初始化图片选择的集合
                 */
                    mPhotoList.clear();
                    // 去选择回调接口回调存取数据
                    if (ActivityCompat.checkSelfPermission(NurseInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(NurseInformationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The picker is shown only when storage and camera permissions are both
                        // already granted. Its results come back through mOnHanlderResultCallback.
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(NurseInformationActivity.this, mPhotoList, mOnHanlderResultCallback, 1);
                        takeAndGetPictureDialog.show();
                    } else {
                        // Asks for both permissions at once with request code 1. This branch does
                        // not open the picker.
                        ActivityCompat.requestPermissions(NurseInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},1);
                    }
                    break;
                case R.id.zyxx_rl:
                    startActivity(new Intent(NurseInformationActivity.this, PracticeInformationActivity.class));
                    break;
                case R.id.grjj_rl:
                    startActivity(new Intent(NurseInformationActivity.this, PersonalProfileActivity.class));
                    break;
                case R.id.grxx_rl:
                    startActivity(new Intent(NurseInformationActivity.this, NursePersonalInformationActivity.class));
                    break;
                case R.id.jjlxr_rl:
                    Intent intent1 = new Intent(NurseInformationActivity.this, AddUrgentContactsActivity.class);
                    // Passes flag "1" to the contacts screen as a string extra.
                    intent1.putExtra("flag", "1");
                    startActivity(intent1);
                    break;
            }

        }
    };


    /**
     * 图片选择
     */
    private TakeAndGetPictureDialoggalleryfinal takeAndGetPictureDialog;
    /**
     * Cleared each time the head image is tapped, so after a pick it holds only that pick's
     * photos. upImg() reads it to decide which source to upload.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>(); //图片选择



    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The list was emptied when the picker opened, so index 0 below is the first photo
                // of this pick.
                mPhotoList.addAll(resultList);
                for (int i = 0; i < mPhotoList.size(); i++) {
                    Log.e("TAG","图片路径=="+ mPhotoList.get(i).getPhotoPath());
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_gf_default_photo).showImageForEmptyUri(R.drawable.ic_gf_default_photo).showImageOnLoading(R.drawable.ic_gf_default_photo).build();
                PhotoInfo pi = mPhotoList.get(0);
                ImageLoader.getInstance().displayImage("file://" + pi.getPhotoPath(), head_img ,options);
                upImg();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(NurseInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imagereturnIntent) {
        super.onActivityResult(requestCode, resultCode, imagereturnIntent);
        // A successful request 101 is ignored here; every other result goes to UpImgHelper.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

        }else{
            UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, imagereturnIntent);
            // Only a non-empty drr list means the helper produced an image for this result.
            if (UpImgHelper.getInstance().drr.size() != 0) {
                File file = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().drr.get(0));
                headimgurl = UpImgHelper.getInstance().drr.get(0);
                Picasso.with(this)
                        .load(file)
                        .placeholder(R.mipmap.list_placeholder)
                        .error(R.mipmap.list_placeholder)
                        .into(head_img);
                // Clearing drr keeps a later result from reusing the same path.
                UpImgHelper.getInstance().drr.clear();
                // Here mPhotoList is still empty unless a picker result filled it earlier, so in
                // that case upImg() compresses headimgurl rather than using a picker path.
                upImg();
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                saveInformation();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void upImg() {
        String thumbUrl;
        // An empty picker list means the image came through onActivityResult, so its compressed
        // copy of headimgurl is uploaded. Otherwise the first picked photo's path is sent as is.
        if (mPhotoList.size()==0) {
            thumbUrl = UpImgHelper.getInstance().getImageCompressPath(headimgurl);
        }else {
            thumbUrl = mPhotoList.get(0).getPhotoPath();
        }
        new UpYunToolHeadimg(NurseInformationActivity.this, thumbUrl, new UpyunFileListener() {
            @Override
            public void onUpyunFileBack(UpYunResult result) {
                // headimgurl is set before the message is posted, so saveInformation() sends the
                // uploaded thumb URL and not the local path.
                headimgurl = result.thumbUrl;
                handler.sendEmptyMessage(1);
            }
        }).doUpyunImage();
    }

    private void saveInformation() {
        // Sends action "updateNurseInfo" with the user id, and headimgurl as the seventh argument
        // after four empty strings. Every other field is an empty string. Errors are routed
        // through HttpResultFunc, and the call runs on the default schedulers behind a progress
        // dialog.
        RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo", getUserInfo().getId(), "","","","",headimgurl,"","","", "","","","","","","","","","", "","","","","","")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        stopProgressDialog();
                        // A null response is treated as a failed save.
                        if (loginent==null){
                            Toast.makeText(NurseInformationActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        }else{
                            // Flag "1" shows the server's error text and flag "0" stores the new
                            // photo URL. Any other flag shows nothing.
                            if ("1".equals(loginent.getFlag())) {
                                Utils.show(NurseInformationActivity.this, loginent.getErr());
                            } else if ("0".equals(loginent.getFlag())) {
                                saveUserInfo();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopProgressDialog();
                        Log.e("TAG","失败="+e.getMessage());
                        // Network and stream errors only show a retry message. headimgurl keeps
                        // the uploaded URL, but nothing is written to preferences.
                        Utils.show(NurseInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NurseInformationActivity.this, "加载中，请稍后！"));
    }

    public void saveUserInfo(){
        // Writes only the photoUrl key of the "userInfo" preferences. commit() writes
        // synchronously on the calling thread.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("photoUrl", headimgurl);
        ed.commit();
    }
}
