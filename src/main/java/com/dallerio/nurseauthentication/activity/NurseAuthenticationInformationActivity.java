/*
 * Collects a nurse's basic authentication details (real name, ID number with sex filled in from
 * it, avatar, ID-card photo and emergency contact), pre-filled from getUserInfo(). Tapping next_tv
 * checks the fields in order. A new or changed ID number is first checked on the server by
 * getIdnostatus. Newly picked images are uploaded by upImg, whose callbacks post message 1 so that
 * handleMessage runs saveInformation on the main thread. saveInformation sends only changed
 * values, stores them with saveUserInfo and opens IamActivity. The image fields first hold local
 * paths and are then replaced by uploaded URLs, and idnoorheadimg routes each picked image to the
 * avatar or the ID photo.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dallerio.nurseauthentication.bean.FindExistIdnoBean;
import com.dallerio.nurseauthentication.event.AddUrgentContactsEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.util.galleryfinalutil.TakeAndGetPictureDialoggalleryfinal;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunTool;
import com.dallerio.util.upyuntools.UpYunToolHeadimg;
import com.dallerio.util.upyuntools.UpyunFileListener;
import com.dallerio.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 护士认证
 * 基本信息页面
 * */
public class NurseAuthenticationInformationActivity extends ActivitySupport implements Handler.Callback {
    private ImageView backimg;    //返回按钮
    private EditText idNo_edit;    //身份证号
    private TextView sex_tv;  //性别
    private ImageView head_img;    //头像照片
    private TextView next_tv;    //下一步按钮
    private TextView jjlxr_tv;    //紧急联系人
    private LinearLayout jjlxr_ll;    //添加紧急联系人
    /**
     * Set to true either by initData, when a stored contact exists, or by onEventMainThread. The
     * next_tv handler refuses to go on while it is false.
     */
    private boolean lxrisyes = false;   //紧急联系人是否填写的标记
    private EditText name_tv; //真实姓名
    private RoundCornerImageView idno_img; //身份证照片
    private ImageView delete_img; //删除身份证照片按钮
    private List<String> imagelist = new ArrayList<String>();
    private TakeAndGetPictureDialoggalleryfinal takeAndGetPictureDialog;  //调用相机、相册弹框
    /**
     * Empty means no new avatar was picked in this session. A pick stores the local (possibly
     * compressed) path, and upImg replaces it with the uploaded thumbUrl before saveInformation
     * sends it. Any non-empty value makes next_tv upload and send it.
     */
    private String headimgurl = "";      //头像照片路径
    /**
     * Follows the same life cycle as headimgurl, but for the ID-card photo. The delete button
     * clears it back to empty.
     */
    private String idnoimgurl = "";      //身份证照片路径
    /**
     * Written by the click handler before the picker opens, then read by both picker result paths
     * to choose the target view. A value of 0 means a result is shown nowhere.
     */
    private int idnoorheadimg = 0;  // 1 头像 ：2 身份证照片
    private String emergencyContactName = "";    //急救联系人名字
    private String emergencyContactPhone = "";  //紧急联系人号码

    /**
     * Built in onCreate with this activity as its Callback. Upload callbacks can therefore hand
     * control back through message 1 instead of calling saveInformation directly.
     */
    private Handler handler = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurseauthenticationinfomation_layout);
        // Done here so that onActivityResult can hand camera and album results to the same helper
        // instance and read its drr list.
        UpImgHelper.getInstance().initalize(this, 1, 800);  //最大数量，图片压缩尺寸
        // Needed so that onEventMainThread receives the contact chosen on
        // AddUrgentContactsActivity. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);  //eventbus
        handler = new Handler(this);  // 处理异步执行后的数据
        // initView must run first, because initListener and initData both dereference the view
        // fields it assigns.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to a destroyed activity, which would otherwise stay registered and
        // could receive events after its views are gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        backimg = (ImageView) findViewById(R.id.backImg);
        // title is not declared here, so it is a field inherited from ActivitySupport.
        title = (TextView) findViewById(R.id.title);
        title.setText("基本信息");
        idNo_edit = (EditText) findViewById(R.id.idNo_edit);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        head_img = (ImageView) findViewById(R.id.head_img);
        next_tv = (TextView) findViewById(R.id.next_tv);
        jjlxr_tv = (TextView) findViewById(R.id.jjlxr_tv);
        jjlxr_ll = (LinearLayout) findViewById(R.id.jjlxr_ll);
        name_tv = (EditText) findViewById(R.id.name_tv);
        idno_img = (RoundCornerImageView) findViewById(R.id.idno_img);
        delete_img = (ImageView) findViewById(R.id.delete_img);

    }

    private void initListener() {
        backimg.setOnClickListener(listeners);
        head_img.setOnClickListener(listeners);
        next_tv.setOnClickListener(listeners);
        jjlxr_ll.setOnClickListener(listeners);
        idno_img.setOnClickListener(listeners);
        delete_img.setOnClickListener(listeners);

        idNo_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //编辑框内容监听,如果输入身份证号码正确，则自动取号码中的性别内容
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText in initData. Partial or invalid
                // numbers leave sex_tv untouched. In initData the stored sex name is set after the
                // ID number, so when a stored sex name exists it overwrites the derived value.
                if (VerifyIdCard.verify(idNo_edit.getText().toString())) {
                    sex_tv.setText(Utils.getSexFromIdNo(idNo_edit.getText().toString()));
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        //取值赋值
        if (getUserInfo().getPhotoUrl() != null && !"".equals(getUserInfo().getPhotoUrl())) {
            // Stored photo paths are relative, so they are prefixed with
            // Constant.AREA_API_FILE_ADDRESS. The same default avatar serves as both placeholder
            // and error image.
            ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getPhotoUrl(), head_img, this, R.mipmap.nurseheadimg, R.mipmap.nurseheadimg);
        }
        if (getUserInfo().getName() != null && !"".equals(getUserInfo().getName())) {
            name_tv.setText(getUserInfo().getName());
        }
        if (getUserInfo().getIdNo() != null && !"".equals(getUserInfo().getIdNo())) {
            idNo_edit.setText(getUserInfo().getIdNo());
        }
        if (getUserInfo().getCommConfigSexName() != null && !"".equals(getUserInfo().getCommConfigSexName())) {
            sex_tv.setText(getUserInfo().getCommConfigSexName());
        }
        // The contact is restored only when a stored name exists. In that case lxrisyes is also
        // set, so the user is not asked to add a contact again.
        if (getUserInfo().getEmergencyContactName() != null && !"".equals(getUserInfo().getEmergencyContactName())) {
            jjlxr_tv.setText(getUserInfo().getEmergencyContactName() + "   " + getUserInfo().getEmergencyContactPhone());
            emergencyContactName = getUserInfo().getEmergencyContactName();
            emergencyContactPhone = getUserInfo().getEmergencyContactPhone();
            lxrisyes = true;
        }
        // Only the first stored ID picture is shown. From here on, the visibility of delete_img
        // stands for whether an ID photo exists, and next_tv checks that visibility.
        if (getUserInfo().getIdNoPicArr().size() != 0) {
            ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getIdNoPicArr().get(0).getPictureUrl(), idno_img, this, R.mipmap.list_placeholder, R.mipmap.list_placeholder);
            delete_img.setVisibility(View.VISIBLE);
        } else {
            delete_img.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener listeners = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.head_img:  //选择头像
                    // Set before the permission check. If permissions are missing, the value still
                    // names the last target tapped.
                    idnoorheadimg = 1;
                    // Both storage read and camera permissions must already be granted to open the
                    // picker. Otherwise they are requested with code 1 and no dialog opens in this
                    // branch, so the user has to tap again.
                    if (ActivityCompat.checkSelfPermission(NurseAuthenticationInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NurseAuthenticationInformationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The dialog shares mPhotoList and reports back through
                        // mOnHanlderResultCallback, which reads idnoorheadimg to decide where the
                        // image goes.
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(NurseAuthenticationInformationActivity.this, mPhotoList, mOnHanlderResultCallback, 1);
                        takeAndGetPictureDialog.show();
                    } else {
                        //申请READ_EXTERNAL_STORAGE、CAMERA权限
                        ActivityCompat.requestPermissions(NurseAuthenticationInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 1);
                    }

                    break;
                case R.id.next_tv:      //下一步按钮
                    // The text is compared with the prompt wording as well as with empty, so a
                    // field holding the literal prompt is rejected too.
                    if (!"".equals(name_tv.getText().toString()) && !"请输入真实姓名".equals(name_tv.getText().toString())) {
                        if (!"".equals(idNo_edit.getText().toString()) && !"请输入有效身份证号".equals(idNo_edit.getText().toString())) {
                            // The checks run in order: name, ID number, emergency contact, ID
                            // photo. The first one that fails shows its message and returns
                            // without any network call.
                            if (!lxrisyes) {
                                Utils.show(NurseAuthenticationInformationActivity.this, "请添加紧急联系人");
                                return;
                            } else {
                                if (delete_img.getVisibility() == View.VISIBLE) {  //已有或已选择身份证图片
                                    // An unchanged stored ID number skips both format and server
                                    // checks. A changed one must pass VerifyIdCard, then
                                    // getIdnostatus continues asynchronously and decides whether
                                    // to upload or save.
                                    if (!idNo_edit.getText().toString().equals(getUserInfo().getIdNo())) {//如果身份证号是新填的或改过的，需要验证身份证
                                        if (VerifyIdCard.verify(idNo_edit.getText().toString())) {
                                            getIdnostatus();  //需要验证身份证号是否已经被使用
                                        } else {
                                            startPromptdialog("请输入正确身份证号");
                                        }
                                    } else {
                                        // With no newly picked image, there is nothing to upload,
                                        // so the save runs directly. Otherwise upImg runs first
                                        // and the save follows through handler message 1.
                                        if ("".equals(idnoimgurl) && "".equals(headimgurl)) {
                                            saveInformation();
                                        } else {
                                            upImg();  //上传所选照片
                                        }
                                    }

                                } else {
                                    Utils.show(NurseAuthenticationInformationActivity.this, "请添加身份证图片");
                                    return;
                                }
                            }
                        } else {
                            Utils.show(NurseAuthenticationInformationActivity.this, "请输入身份证号");
                            return;
                        }
                    } else {
                        Utils.show(NurseAuthenticationInformationActivity.this, "请输入姓名");
                        return;
                    }
                    break;
                case R.id.jjlxr_ll:      //添加紧急联系人
                    // The chosen contact comes back through EventBus, not through an activity
                    // result.
                    startActivity(new Intent(NurseAuthenticationInformationActivity.this, AddUrgentContactsActivity.class));
                    break;
                case R.id.idno_img:   //身份证照片点击事件
                    idnoorheadimg = 2;
                    if (ActivityCompat.checkSelfPermission(NurseAuthenticationInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NurseAuthenticationInformationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(NurseAuthenticationInformationActivity.this, mPhotoList, mOnHanlderResultCallback, 1);
                        takeAndGetPictureDialog.show();
                    } else {
                        //申请READ_EXTERNAL_STORAGE、CAMERA权限
                        ActivityCompat.requestPermissions(NurseAuthenticationInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 1);
                    }

                    break;
                case R.id.delete_img:  //删除照片
                    // Clears the preview and any picked path. Hiding delete_img makes next_tv
                    // reject the form until a new ID photo is chosen.
                    idno_img.setImageResource(R.color.none_color);
                    idnoimgurl = "";
                    delete_img.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    };

    //上传多张照片
    private void upImg() {
        // The progress dialog stays up while the uploads run.
        startProgressDialog();
        // With no stored ID picture, delete_img can only be visible after a pick, which also sets
        // idnoimgurl. So in this branch an ID photo upload is always needed, and the only open
        // question is whether an avatar is also needed.
        if (getUserInfo().getIdNoPicArr().size() == 0) {  //还没有已保存的身份证照片
            if ("".equals(headimgurl)) {   //只上传身份证图片
                // The callback swaps the local path for the uploaded thumbUrl before signalling.
                // saveInformation then sends the remote URL, not the file path.
                new UpYunTool(NurseAuthenticationInformationActivity.this, idnoimgurl, new UpyunFileListener() {

                    @Override
                    public void onUpyunFileBack(UpYunResult upyundata) {
                        idnoimgurl = upyundata.thumbUrl;
                        handler.sendEmptyMessage(1);
                    }

                }).doUpyunImage();
            } else {  //先上传头像照片，再上传身份证照片
                // The two uploads are chained: the ID upload starts only inside the avatar
                // callback. Message 1 is therefore sent once, after both URLs are set.
                new UpYunToolHeadimg(NurseAuthenticationInformationActivity.this, headimgurl, new UpyunFileListener() {

                    @Override
                    public void onUpyunFileBack(UpYunResult upyundata) {
                        headimgurl = upyundata.thumbUrl;

                        new UpYunTool(NurseAuthenticationInformationActivity.this, idnoimgurl, new UpyunFileListener() {

                            @Override
                            public void onUpyunFileBack(UpYunResult upyundata) {
                                idnoimgurl = upyundata.thumbUrl;
                                handler.sendEmptyMessage(1);
                            }

                        }).doUpyunImage();
                    }

                }).doUpyunImage();
            }
        } else {  //已有身份证照片，按新选择的照片上传
            // Both images were newly picked, so they are chained the same way as above to keep a
            // single save after both finish.
            if (!"".equals(headimgurl) && !"".equals(idnoimgurl)) {
                new UpYunToolHeadimg(NurseAuthenticationInformationActivity.this, headimgurl, new UpyunFileListener() {

                    @Override
                    public void onUpyunFileBack(UpYunResult upyundata) {
                        headimgurl = upyundata.thumbUrl;

                        new UpYunTool(NurseAuthenticationInformationActivity.this, idnoimgurl, new UpyunFileListener() {

                            @Override
                            public void onUpyunFileBack(UpYunResult upyundata) {
                                idnoimgurl = upyundata.thumbUrl;
                                handler.sendEmptyMessage(1);
                            }

                        }).doUpyunImage();
                    }

                }).doUpyunImage();
            } else { //只上传了头像照片或只上传了身份证照片
                // upImg is only called when at least one path is non-empty, so one of these two
                // single-upload branches runs.
                if (!"".equals(headimgurl)) {
                    new UpYunToolHeadimg(NurseAuthenticationInformationActivity.this, headimgurl, new UpyunFileListener() {

                        @Override
                        public void onUpyunFileBack(UpYunResult upyundata) {
                            headimgurl = upyundata.thumbUrl;
                            handler.sendEmptyMessage(1);
                        }

                    }).doUpyunImage();
                } else {
                    if (!"".equals(idnoimgurl)) {
                        new UpYunTool(NurseAuthenticationInformationActivity.this, idnoimgurl, new UpyunFileListener() {

                            @Override
                            public void onUpyunFileBack(UpYunResult upyundata) {
                                idnoimgurl = upyundata.thumbUrl;
                                handler.sendEmptyMessage(1);
                            }

                        }).doUpyunImage();
                    }
                }
            }
        }


    }

    //上传身份证照片之前调取接口 验证身份证号是否被使用
    private void getIdnostatus() {

        // Asks the server whether the currently typed ID number already belongs to an account. The
        // first argument is the action name the service expects.
        RetrofitManager.createService(UserApiService.class).getIdnostatus("findExistIdNo", idNo_edit.getText().toString())
                .onErrorResumeNext(new HttpResultFunc<FindExistIdnoBean>())
                .compose(TransformUtils.<FindExistIdnoBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindExistIdnoBean>(new SubscriberOnNextListener<FindExistIdnoBean>() {
                    @Override
                    public void onNext(FindExistIdnoBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(NurseAuthenticationInformationActivity.this, "验证失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // A flag of "1" shows the server's error text and a flag of "0" means
                            // success. Any other flag value ends silently without saving.
                            if ("1".equals(loginent.getFlag())) {
                                Utils.show(NurseAuthenticationInformationActivity.this, loginent.getErr());
                            } else {
                                if ("0".equals(loginent.getFlag())) {
                                    // Only the exact string "false" lets the flow continue. Any
                                    // other value, including null, is treated as already in use.
                                    if ("false".equals(loginent.getData().getIsExist())) {   //身份证没有被使用，可以接着操作
                                        if ("".equals(idnoimgurl) && "".equals(headimgurl)) {
                                            saveInformation();
                                        } else {
                                            upImg();
                                        }
                                    } else {
                                        Utils.show(NurseAuthenticationInformationActivity.this, "身份证号已被使用，请重新输入");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        // Network failures only show a message, and the user has to tap next_tv
                        // again.
                        Utils.show(NurseAuthenticationInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NurseAuthenticationInformationActivity.this, "加载中，请稍后！"));
    }

    //GalleryFinal图片选择框架
    private List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    /**
     * Receives results from the picker dialog opened by head_img or idno_img.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result is ignored. Otherwise the shared list is replaced, and only its first
            // photo is used.
            if (resultList != null) {
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                for (int i = 0; i < mPhotoList.size(); i++) {
                    Log.e("TAG", "图片路径==" + mPhotoList.get(i).getPhotoPath());
                }
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.ic_gf_default_photo)
                        .showImageForEmptyUri(R.drawable.ic_gf_default_photo)
                        .showImageOnLoading(R.drawable.ic_gf_default_photo)
                        .build();
                PhotoInfo photoInfo = mPhotoList.get(0);
                if (idnoorheadimg == 1) {  //头像照片
                    headimgurl = mPhotoList.get(0).getPhotoPath();
                    ImageLoader.getInstance().displayImage("file://" + (photoInfo.getPhotoPath()), head_img, defaultOptions);
                } else if (idnoorheadimg == 2) {  //身份证照片
                    idnoimgurl = mPhotoList.get(0).getPhotoPath();
                    ImageLoader.getInstance().displayImage("file://" + (photoInfo.getPhotoPath()), idno_img, defaultOptions);
                    // Showing the delete button also marks the ID photo as present for the next_tv
                    // check.
                    delete_img.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(NurseAuthenticationInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //从相机相册选择头像、身份证照片之后的回调（如果选择相机拍摄照片）
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except a successful request 101 is passed to UpImgHelper. For example, code
        // 101 with RESULT_OK is skipped, but code 101 when cancelled is still passed on.
        super.onActivityResult(requestCode, resultCode, data);
        // 裁剪成功返回时不在这里处理
        if (requestCode != 101 || resultCode != Activity.RESULT_OK) {
            UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, data);

            // The helper collects picked items in drr. Only the first is used, and the list is
            // cleared afterwards so that a later result does not reuse it.
            if (UpImgHelper.getInstance().drr.size() != 0) {
                File imgFile = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().drr.get(0));
                if (idnoorheadimg == 1) {
                    // The compressed path is what gets uploaded, while Picasso previews the
                    // original file returned by getImageFile.
                    headimgurl = UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().drr.get(0));
                    Picasso.with(this).load(imgFile)
                            .placeholder(R.mipmap.list_placeholder)
                            .error(R.mipmap.list_placeholder)
                            .into(head_img);

                } else if (idnoorheadimg == 2) {
                    idnoimgurl = UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().drr.get(0));
                    Picasso.with(this).load(imgFile)
                            .placeholder(R.mipmap.list_placeholder)
                            .error(R.mipmap.list_placeholder)
                            .into(idno_img);
                    // As in the gallery callback, this marks the ID photo as present for next_tv.
                    delete_img.setVisibility(View.VISIBLE);
                }
                UpImgHelper.getInstance().drr.clear();
            }
        }
    }

    //EventBus 处理添加紧急联系人页面穿过来的值
    public void onEventMainThread(AddUrgentContactsEvent event) {
        // By EventBus's naming convention this method runs on the main thread, so it can touch the
        // views directly.
        jjlxr_tv.setText(event.getName() + "   " + event.getPhone());
        emergencyContactName = event.getName();
        emergencyContactPhone = event.getPhone();
        lxrisyes = true;
    }

    //保存用户信息数据
    private void saveInformation() {
        // Each value stays empty unless it differs from the stored one or nothing was stored, so
        // only changes are sent. For example, stored name "A" with field "A" gives ""; field "B"
        // gives "B"; no stored name gives the field text.
        String namestr = "";
        String idnostr = "";
        String EmergencyContactNamestr = "";
        String EmergencyContactPhonestr = "";
        if (getUserInfo().getName() != null && !"".equals(getUserInfo().getName())) {
            if (!getUserInfo().getName().equals(name_tv.getText().toString())) {
                namestr = name_tv.getText().toString();
            }
        } else {
            namestr = name_tv.getText().toString();
        }

        if (getUserInfo().getIdNo() != null && !"".equals(getUserInfo().getIdNo())) {
            if (!getUserInfo().getIdNo().equals(idNo_edit.getText().toString())) {
                idnostr = idNo_edit.getText().toString();
            }
        } else {
            idnostr = idNo_edit.getText().toString();
        }
        if (getUserInfo().getEmergencyContactName() != null && !"".equals(getUserInfo().getEmergencyContactName())) {
            if (!getUserInfo().getEmergencyContactName().equals(emergencyContactName)) {
                EmergencyContactNamestr = emergencyContactName;
            }
        } else {
            EmergencyContactNamestr = emergencyContactName;
        }
        if (getUserInfo().getEmergencyContactPhone() != null && !"".equals(getUserInfo().getEmergencyContactPhone())) {
            if (!getUserInfo().getEmergencyContactPhone().equals(emergencyContactPhone)) {
                EmergencyContactPhonestr = emergencyContactPhone;
            }
        } else {
            EmergencyContactPhonestr = emergencyContactPhone;
        }
        // When no text field changed and no image was newly picked or uploaded, the server call is
        // skipped and the flow goes straight on.
        if ("".equals(namestr) && "".equals(idnostr) && "".equals(EmergencyContactNamestr) && "".equals(EmergencyContactPhonestr) && "".equals(headimgurl) && "".equals(idnoimgurl)) {
            startActivity(new Intent(this, IamActivity.class));
            finish();
        } else {
            // The arguments are positional. The action name and user id come first, then the
            // changed fields, with empty strings in every other slot. headimgurl and idnoimgurl
            // hold uploaded URLs by now or are empty.
            RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo", getUserInfo().getId()
                    , "", namestr, idnostr, "", headimgurl, "", "", "", "", ""
                    , "", EmergencyContactNamestr, EmergencyContactPhonestr, "", "", "", "", ""
                    , idnoimgurl, "", "", "", "", "")
                    .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                    .compose(TransformUtils.<PublicBean>defaultSchedulers())
                    .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                        @Override
                        public void onNext(PublicBean loginent) {
                            if (loginent == null) {
                                Toast.makeText(NurseAuthenticationInformationActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                            } else {
                                // A flag of "1" shows the server error and keeps the user on the
                                // page. A flag of "0" saves locally and moves on. Other flags do
                                // nothing.
                                if ("1".equals(loginent.getFlag())) {
                                    Utils.show(NurseAuthenticationInformationActivity.this, loginent.getErr());
                                } else {
                                    if ("0".equals(loginent.getFlag())) {
                                        // Runs before leaving, so the local preferences reflect
                                        // what was just sent.
                                        saveUserInfo();
                                        startActivity(new Intent(NurseAuthenticationInformationActivity.this, IamActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("TAG", "失败=" + e.getMessage());
                            Utils.show(NurseAuthenticationInformationActivity.this, "网络不给力，请重新操作！");
                        }
                    }, NurseAuthenticationInformationActivity.this, "加载中，请稍后！"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1, posted by the upload callbacks, is handled. Returning false leaves the
        // message unconsumed.
        switch (msg.what) {
            case 1:
                saveInformation();
                break;
        }
        return false;
    }

    //保存用户的一些信息数据到本地
    public void saveUserInfo() {
        // Writes the full current values of name, ID number and contact, not just the changed
        // ones. Image keys are written only when a new image was uploaded, so older stored URLs
        // are left in place otherwise.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("name", name_tv.getText().toString());
        editor.putString("idNo", idNo_edit.getText().toString());
        editor.putString("emergencyContactName", emergencyContactName);
        editor.putString("emergencyContactPhone", emergencyContactPhone);
        if (!"".equals(headimgurl)) {
            editor.putString("photoUrl", headimgurl);
        }
        if (!"".equals(idnoimgurl)) {
            // The ID picture is stored as a JSON array holding one LoginPicBean whose pictureUrl
            // is the uploaded URL.
            List<LoginPicBean> list = new ArrayList<LoginPicBean>();
            LoginPicBean bean = new LoginPicBean();
            bean.setPictureUrl(idnoimgurl);
            list.add(bean);
            Gson gson = new Gson();
            String idnostrJson = gson.toJson(list);
            editor.putString("idNoPicArr", idnostrJson);
        }
        // commit writes synchronously, so the values are on disk before the caller starts
        // IamActivity and finishes.
        editor.commit();
    }
}
