/*
 * Lets a nurse check three profile sections and attach two photos, a practice licence (zyzs) and a
 * proof of work (gzzm), before submitting them. Each onResume sets every section label to "已完善" or
 * "待完善" from getUserInfo(), and initView shows any pictures already on record. Tapping an image
 * slot records the slot in zyzsorgzzm; a result from either the GalleryFinal callback or
 * onActivityResult then stores a local path in that slot's URL field and shows its delete icon.
 * The next button checks labels and icons, uploads any local paths with UpYunTool, and posts
 * message 1 so that handleMessage calls saveInformation.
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

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.LoginPicBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.common.Constant;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.galleryfinalutil.TakeAndGetPictureDialoggalleryfinal;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunTool;
import com.dallerio.util.upyuntools.UpyunFileListener;
import com.dallerio.view.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 护士从业信息
 */

public class NurseEmploymentInformationActivity extends ActivitySupport implements Handler.Callback{
    /**
     * Personal-information status label; next_tv compares its text with "待完善" to block submission.
     */
    private TextView grxxstatus_tv;
    private RelativeLayout personalinfomation_rl;//个人信息
    private RelativeLayout grjj_rl;//个人简介
    private RelativeLayout zyxx_rl;//执业信息
    private TextView grjj_txt;//个人简介状态
    private TextView zyxx_txt;//执业信息状态
    private TextView next_tv;//下一步
    private RoundCornerImageView zyzs_img;//执业证书
    private RoundCornerImageView gzzm_img;//工作证明
    private TakeAndGetPictureDialoggalleryfinal takeAndGetPictureDialog;
    private List<String> imagelist = new ArrayList<>();
    /**
     * Empty until a photo is picked, then a local file path, then the uploaded thumbUrl once the
     * upload succeeds; a picture that is only on record from initView leaves it empty, so it is
     * never uploaded again.
     */
    private String zyzsimgurl = "";
    private String gzzmimgurl = "";
    /**
     * Set on each slot tap and read by both result paths; while it is still 0, a picked photo is
     * stored in neither slot.
     */
    private int zyzsorgzzm = 0;  // 1 执业证书 ：2 工作证明
    /**
     * Created in onCreate on the UI thread, so message 1 sent from an upload callback is handled
     * on that thread.
     */
    private Handler handler = null;
    /**
     * Handed to every picker dialog and replaced by each successful GalleryFinal result; only
     * element 0 is ever used.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * The visibility of each delete icon also marks whether its slot holds a picture, old or new,
     * and next_tv checks it.
     */
    private ImageView zyzsdelete_img;
    private ImageView gzzmdelete_img;

    /**
     * One listener serves all nine views wired in initListener and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.personalinfomation_rl:
                    startActivity(new Intent(NurseEmploymentInformationActivity.this, NursePersonalInformationActivity.class));
                    break;
                case R.id.zyxx_rl:
                    startActivity(new Intent(NurseEmploymentInformationActivity.this, PracticeInformationActivity.class));
                    break;
                case R.id.grjj_rl:
                    startActivity(new Intent(NurseEmploymentInformationActivity.this, PersonalProfileActivity.class));
                    break;
            //执业证书
                case R.id.zyzs_img :
                    // The slot is recorded before the permission check, so it is already set when
                    // a later tap opens the picker.
                    zyzsorgzzm = 1;
                    // If either permission is missing, both are requested with code 1 and the
                    // picker is not opened on this tap.
                    if (ActivityCompat.checkSelfPermission(NurseEmploymentInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(NurseEmploymentInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NurseEmploymentInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    } else {
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(NurseEmploymentInformationActivity.this, mPhotoList, mOnHanlderResultCallback,1);
                        takeAndGetPictureDialog.show();
                    }
                    break;
                //执业证书删除
                case R.id.zyzsdelete_img :
                    // Resets the slot to the transparent color, drops any pending path and hides
                    // the icon, so next_tv treats the licence as missing again.
                    zyzs_img.setImageResource(R.color.none_color);
                    zyzsimgurl = "";
                    zyzsdelete_img.setVisibility(View.GONE);
                    break;
                //工作证明
                case R.id.gzzm_img :
                    zyzsorgzzm = 2;
                    if (ActivityCompat.checkSelfPermission(NurseEmploymentInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(NurseEmploymentInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NurseEmploymentInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    } else {
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(NurseEmploymentInformationActivity.this, mPhotoList, mOnHanlderResultCallback,1);
                        takeAndGetPictureDialog.show();
                    }
                    break;
            //工作证明删除
                    case R.id.gzzmdelete_img :
                    gzzm_img.setImageResource(R.color.none_color);
                    gzzmimgurl = "";
                    gzzmdelete_img.setVisibility(View.GONE);
                    break;
                // The checks run in order and the first failure shows its message and stops. If
                // both icons are visible but both URL fields are empty, both pictures came from
                // the record and saving needs no upload; if at least one field holds a path, the
                // upload runs first and saving follows in handleMessage.
                case R.id.next_tv:
                    if ("待完善".equals(grxxstatus_tv.getText().toString())) {
                        Utils.show(NurseEmploymentInformationActivity.this, "请完善个人信息");
                    } else if ("待完善".equals(zyxx_txt.getText().toString())) {
                        Utils.show(NurseEmploymentInformationActivity.this, "请完善执业信息");
                    } else if ("待完善".equals(grjj_txt.getText().toString())) {
                        Utils.show(NurseEmploymentInformationActivity.this, "请完善个人简介");
                    } else if (zyzsdelete_img.getVisibility() != View.VISIBLE) {
                        Utils.show(NurseEmploymentInformationActivity.this, "请添加执业证书图片");
                    } else if (gzzmdelete_img.getVisibility() != View.VISIBLE) {
                        Utils.show(NurseEmploymentInformationActivity.this, "请添加工作证明图片");
                    } else if ("".equals(zyzsimgurl) && "".equals(gzzmimgurl)){
                        saveInformation();
                    }else {
                        startProgressDialog();
                        upImg();
                    }
                    break;

                     }
         }
     };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // A null result leaves the list, both slots and both URL fields unchanged.
                    if (resultList != null) {
                        mPhotoList.clear();
                        mPhotoList.addAll(resultList);
                        PhotoInfo photoInfo;
                        for (int i = 0; i < mPhotoList.size(); i++) {
                            Log.e("TAG", "图片路径==" + mPhotoList.get(i).getPhotoPath());
                        }
                        DisplayImageOptions options;
                        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
                        options = new DisplayImageOptions.Builder()
                                // 加载失败时的图片
                                .showImageOnFail(R.drawable.ic_gf_default_photo)
                                // 图片地址为空时的图片
                                .showImageForEmptyUri(R.drawable.ic_gf_default_photo)
                                // 加载时的图
                                .showImageOnLoading(R.drawable.ic_gf_default_photo).build();
                        photoInfo = mPhotoList.get(0);
                        if (zyzsorgzzm == 1){
                            zyzsimgurl = mPhotoList.get(0).getPhotoPath();
                            ImageLoader.getInstance().displayImage("file://" + photoInfo.getPhotoPath(), zyzs_img, options);
                            zyzsdelete_img.setVisibility(View.VISIBLE);
                        }else if (zyzsorgzzm == 2){
                            gzzmimgurl = mPhotoList.get(0).getPhotoPath();
                            ImageLoader.getInstance().displayImage("file://" + photoInfo.getPhotoPath(), gzzm_img, options);
                            gzzmdelete_img.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // On failure the library's message is shown and neither slot changes.
                    Toast.makeText(NurseEmploymentInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurseemploymentinformation_layout);
        // The handler and UpImgHelper are set up before any listener is attached, so neither is
        // null when a result or an upload callback arrives.
        handler = new Handler(this);
        UpImgHelper.getInstance().initalize(this, 1, 800);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so labels update after the user returns from a section screen
        // opened by this activity.
        initData();
    }

    private void initView(){
        title = (TextView) findViewById(R.id.title);
        title.setText("护士从业信息");
        backImg = (ImageButton)findViewById(R.id.backImg);
        grxxstatus_tv = (TextView)findViewById(R.id.grxxstatus_tv);
        personalinfomation_rl = (RelativeLayout)findViewById(R.id.personalinfomation_rl);
        grjj_rl = (RelativeLayout)findViewById(R.id.grjj_rl);
        zyxx_rl = (RelativeLayout)findViewById(R.id.zyxx_rl);
        grjj_txt = (TextView)findViewById(R.id.grjj_txt);
        zyxx_txt = (TextView)findViewById(R.id.zyxx_txt);
        next_tv = (TextView) findViewById(R.id.next_tv);
        zyzs_img = (RoundCornerImageView)findViewById(R.id.zyzs_img);
        gzzm_img = (RoundCornerImageView)findViewById(R.id.gzzm_img);
        zyzsdelete_img = (ImageView) findViewById(R.id.zyzsdelete_img);
        gzzmdelete_img = (ImageView) findViewById(R.id.gzzmdelete_img);

        //图片显示
        if (getUserInfo().getLicenseArr().size() != 0) {
            ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getLicenseArr().get(0).getPictureUrl(), zyzs_img, NurseEmploymentInformationActivity.this, R.mipmap.list_placeholder, R.mipmap.list_placeholder);
            zyzsdelete_img.setVisibility(View.VISIBLE);
        }else
            zyzsdelete_img.setVisibility(View.GONE);

        // Same for the first stored work picture; with no stored pictures the icon stays hidden
        // and next_tv will ask for one.
        if (getUserInfo().getWorkPicArr().size() != 0) {
            ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getWorkPicArr().get(0).getPictureUrl(), gzzm_img, NurseEmploymentInformationActivity.this, R.mipmap.list_placeholder, R.mipmap.list_placeholder);
            gzzmdelete_img.setVisibility(View.VISIBLE);
        }else
            gzzmdelete_img.setVisibility(View.GONE);


    }

    /**
     * All nine views share clickListener, so a new clickable view needs both a line here and a
     * case there.
     */
    private void initListener(){
        backImg.setOnClickListener(clickListener);
        personalinfomation_rl.setOnClickListener(clickListener);
        grjj_rl.setOnClickListener(clickListener);
        zyxx_rl.setOnClickListener(clickListener);
        zyzs_img.setOnClickListener(clickListener);
        gzzm_img.setOnClickListener(clickListener);
        next_tv.setOnClickListener(clickListener);
        zyzsdelete_img.setOnClickListener(clickListener);
        gzzmdelete_img.setOnClickListener(clickListener);
    }

    private void initData(){
            // A label reads "已完善" only when every listed field is non-blank; for example name, ID
            // number and city set but province blank gives "待完善".
            if (!StringUtil.isBlank(getUserInfo().getName()) &&
                !StringUtil.isBlank(getUserInfo().getIdNo()) &&
                !StringUtil.isBlank(getUserInfo().getCityName()) &&
                !StringUtil.isBlank(getUserInfo().getPrivinceName())) {
            grxxstatus_tv.setText("已完善");
        } else {
            grxxstatus_tv.setText("待完善");
        }

        if (!StringUtil.isBlank(getUserInfo().getBeGood()) &&
                !StringUtil.isBlank(getUserInfo().getIntroduction())) {
            grjj_txt.setText("已完善");
        } else {
            grjj_txt.setText("待完善");
        }

        if (!StringUtil.isBlank(getUserInfo().getHspConfigBaseinfoName()) &&
                !StringUtil.isBlank(getUserInfo().getHomeDeptBaseinfoName()) &&
                !StringUtil.isBlank(getUserInfo().getJobTitleName()) &&
                !StringUtil.isBlank(getUserInfo().getLicenseCode()) &&
                !StringUtil.isBlank(getUserInfo().getLicenseFirstDate()) &&
                !StringUtil.isBlank(getUserInfo().getLicenseEffectiveDate())) {
            zyxx_txt.setText("已完善");
        } else {
            zyxx_txt.setText("待完善");
        }
    }
    //剪切的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 101 is ignored; every other result is passed to
        // UpImgHelper.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

        } else {
            UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, data);
            // When the helper has produced an entry, only the first is used: the compressed path
            // becomes the pending URL, while the image shown comes from getImageFile of the same
            // entry.
            if (UpImgHelper.getInstance().drr.size() != 0) {
                File file = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().drr.get(0));
                if (zyzsorgzzm == 1){
                    zyzsimgurl = UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().drr.get(0));
                    Picasso.with(this).load(file).placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder).into(zyzs_img);
                    zyzsdelete_img.setVisibility(View.VISIBLE);
                }else if (zyzsorgzzm == 2){
                    gzzmimgurl = UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().drr.get(0));
                    Picasso.with(this).load(file).placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder).into(gzzm_img);
                    gzzmdelete_img.setVisibility(View.VISIBLE);
                }
                // Cleared so that a later result does not reuse this entry.
                UpImgHelper.getInstance().drr.clear();
            }
        }
    }

    private void upImg(){
        // Each branch ends by sending message 1 from its last callback; when both fields are empty
        // nothing is sent, which next_tv avoids by saving directly in that case.
        startProgressDialog();
        if (!"".equals(zyzsimgurl) && !"".equals(gzzmimgurl)){
            // The two uploads run one after another: the second starts inside the first callback,
            // so message 1 is sent once, after both paths have been replaced by thumbUrl.
            new UpYunTool(this, zyzsimgurl, new UpyunFileListener() {
                @Override
                public void onUpyunFileBack(UpYunResult result) {
                    zyzsimgurl = result.thumbUrl;
                    new UpYunTool(NurseEmploymentInformationActivity.this,gzzmimgurl, new UpyunFileListener() {
                        @Override
                        public void onUpyunFileBack(UpYunResult result) {
                            gzzmimgurl = result.thumbUrl;
                            // Saving is posted through the handler instead of being called here,
                            // so it runs on the UI thread.
                            handler.sendEmptyMessage(1);
                        }
                    }).doUpyunImage();
                }
            }).doUpyunImage();
        }else if (!"".equals(gzzmimgurl)){
            // Only the work picture is new; the licence field stays empty and is sent as empty
            // text.
            new UpYunTool(this, gzzmimgurl, new UpyunFileListener() {
                @Override
                public void onUpyunFileBack(UpYunResult result) {
                    gzzmimgurl = result.thumbUrl;
                    handler.sendEmptyMessage(1);
                }
            }).doUpyunImage();
        }else if (!"".equals(zyzsimgurl)){
            new UpYunTool(this, zyzsimgurl, new UpyunFileListener() {
                @Override
                public void onUpyunFileBack(UpYunResult result) {
                    zyzsimgurl = result.thumbUrl;
                    handler.sendEmptyMessage(1);
                }
            }).doUpyunImage();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                saveInformation();
                break;
        }
        return false;
    }

    private void saveInformation(){
        // The arguments are positional and must match UserApiService.submitToexamine: only
        // "updateNurseInfo", the user id, the work URL, then the licence URL and "1" carry values,
        // and every other slot is empty. A slot whose picture came from the record is sent empty,
        // since its URL field was never set.
        RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo",
                getUserInfo().getId(), "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "",
                gzzmimgurl, zyzsimgurl, "", "1", "")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        stopProgressDialog();
                        // A null body shows a save failure and flag "1" shows the server's error
                        // text; only flag "0" caches the result and closes the screen, and any
                        // other flag just closes the progress dialog.
                        if (loginent == null) {
                            Toast.makeText(NurseEmploymentInformationActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        } else {
                            if ("1".equals(loginent.getFlag())){
                                Utils.show(NurseEmploymentInformationActivity.this, loginent.getErr());
                            }else if ("0".equals(loginent.getFlag())){
                                saveUserInfo();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion errors also close the progress dialog, log the
                        // cause and show a retry message; the URL fields keep their values for the
                        // next attempt.
                        stopProgressDialog();
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(NurseEmploymentInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NurseEmploymentInformationActivity.this, "加载中，请稍后！"));
    }

    public void saveUserInfo(){
        // Writes to the "userInfo" preferences file: status becomes "1", and each non-empty URL is
        // stored as a one-element JSON array of LoginPicBean under licenseArr or workPicArr. An
        // empty URL leaves the existing key untouched, so a picture already on record stays in
        // place.
        SharedPreferences share = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("status", "1");
        if (!"".equals(zyzsimgurl)) {
            List<LoginPicBean> list = new ArrayList<LoginPicBean>();
            LoginPicBean bean = new LoginPicBean();
            bean.setPictureUrl(zyzsimgurl);
            list.add(bean);
            Gson gson = new Gson();
            String zyzsstrJson = gson.toJson(list);
            editor.putString("licenseArr", zyzsstrJson);
        }
        if (!"".equals(gzzmimgurl)) {
            List<LoginPicBean> list = new ArrayList<LoginPicBean>();
            LoginPicBean bean = new LoginPicBean();
            bean.setPictureUrl(gzzmimgurl);
            list.add(bean);
            Gson gson = new Gson();
            String gzzmstrJson = gson.toJson(list);
            editor.putString("workPicArr", gzzmstrJson);
        }
        // commit writes synchronously, so the preferences are updated before onNext calls finish.
        editor.commit();
    }
}
