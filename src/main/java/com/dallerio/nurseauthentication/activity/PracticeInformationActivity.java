/*
 * Shows and edits a user's practice record: hospital, department, title, license code, first
 * registration date and effective date, and submits changes to the server. onCreate prefetches the
 * title list, and the first onResume fills the form from getUserInfo(). Each onResume locks or
 * unlocks the license fields by status. Picks reach the form through three routes: a hospital
 * comes back as a SelectHspEvent, department and title come from dialogs over fetched lists, and
 * dates come from a picker whose Message goes to handleMessage. The codes hspcode, deptcode and
 * titlecode are shared by all of these and sent by saveData, which on success mirrors the form
 * into SharedPreferences.
 */
package com.dallerio.nurseauthentication.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.common.Constant;
import com.dallerio.nurseauthentication.bean.DeptBean;
import com.dallerio.nurseauthentication.bean.DeptDataBean;
import com.dallerio.nurseauthentication.bean.TitleBean;
import com.dallerio.nurseauthentication.bean.TitleDataBean;
import com.dallerio.nurseauthentication.dialog.Dept_Dialog;
import com.dallerio.nurseauthentication.dialog.Title_Dialog;
import com.dallerio.nurseauthentication.event.SelectHspEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.DateUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.BaseDialogClickListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//执业信息
public class PracticeInformationActivity extends ActivitySupport implements Handler.Callback {
    /**
     * Validation, the unchanged check and saveUserinfo all read the values to save from these
     * views' text, so the displayed text is the form state.
     */
    private TextView zydd_txt, szks_tv, zc_tv, zyzsczcrq_tv, zcyxrq_tv, zynx_tv, save_tv;
    private RelativeLayout zydd_rl, szks_rl, zc_rl, zyzsczcrq_rl, zcyxrq_rl;
    private LinearLayout img_ll;
    private EditText zyzbm_edit;
    private ImageView zyzs_img, gzzm_img;
    /**
     * The last department picked in the dialog, used only to preselect it when the dialog reopens;
     * it is reset to null when the hospital changes.
     */
    private DeptDataBean deptbean;
    /**
     * The last title picked in the dialog; it stays null after prefill from stored info, so the
     * first title dialog opens with nothing preselected.
     */
    private TitleDataBean titlebean;
    private Title_Dialog title_dialog;
    private Dept_Dialog dept_dialog;
    private Handler handler;
    /**
     * Server codes sent by saveData. They start empty, are taken from stored user info on the
     * first resume, and then follow each pick.
     */
    private String hspcode = "", deptcode = "", titlecode = "";
    private List<DeptDataBean> mdeptDataList = new ArrayList<>();
    /**
     * Cached title list. It is filled by the prefetch in onCreate and reused so the title dialog
     * does not refetch.
     */
    private List<TitleDataBean> mtitleDataList = new ArrayList<>();
    /**
     * With this zero-padded pattern, string order equals date order, which lets handleMessage
     * compare dates with compareTo.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Taken once when the activity is built, so "today" in every date check is the creation time,
     * not the time of the check.
     */
    private Date now = new Date();
    /**
     * Makes the prefill in initData run only on the first resume, so returning from the hospital
     * picker does not overwrite the user's edits.
     */
    private boolean isfirst =true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practiceinformation_layout);
        // The activity stays registered until onDestroy, so a SelectHspEvent posted while the
        // hospital picker is in front still reaches this activity.
        EventBus.getDefault().register(this);
        handler = new Handler(this);
        isfirst =true;
        initView();
        initListener();
        // Flag 2 only fills mtitleDataList; it does not open the dialog.
        getTitledata(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because the lock state depends on the status, while the prefill
        // inside runs only once.
        initData();
        isfirst = false;
    }

    private void initData() {
        // Status "2" shows the stored images and makes the license code and both date rows inert;
        // any other status hides the images and makes them editable.
        if ("2".equals(getUserInfo().getStatus())) {
            img_ll.setVisibility(View.VISIBLE);
            // Only the first picture of each list is loaded. An empty list skips the load, and the
            // placeholder is shown while loading or on error.
            if (getUserInfo().getLicenseArr().size() != 0) {
                Picasso.with(this)
                        .load(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getLicenseArr().get(0).getPictureUrl())
                        .placeholder(R.mipmap.list_placeholder)
                        .error(R.mipmap.list_placeholder)
                        .into(zyzs_img);
            }
            if (getUserInfo().getWorkPicArr().size() != 0) {
                Picasso.with(this)
                        .load(Constant.AREA_API_FILE_ADDRESS + getUserInfo().getWorkPicArr().get(0).getPictureUrl())
                        .placeholder(R.mipmap.list_placeholder)
                        .error(R.mipmap.list_placeholder)
                        .into(gzzm_img);
            }
            zyzbm_edit.setCursorVisible(false);
            zyzbm_edit.setFocusable(false);
            zyzbm_edit.setFocusableInTouchMode(false);
            // This works because initListener already ran in onCreate. setOnClickListener makes a
            // view clickable, so locking before it would be undone.
            zyzsczcrq_rl.setClickable(false);
            zcyxrq_rl.setClickable(false);
        } else {
            img_ll.setVisibility(View.GONE);
            zyzbm_edit.setFocusable(true);
            zyzbm_edit.setCursorVisible(true);
            zyzbm_edit.setFocusableInTouchMode(true);
            zyzbm_edit.requestFocus();
            zyzsczcrq_rl.setClickable(true);
            zcyxrq_rl.setClickable(true);
        }
        // Each field is copied only when its stored value is not blank, so a missing value leaves
        // the view and its code empty.
        if ( isfirst) {
            if (!StringUtil.isBlank(getUserInfo().getHspConfigBaseinfoName())) {
                zydd_txt.setText(getUserInfo().getHspConfigBaseinfoName());
                hspcode = getUserInfo().getHspConfigBaseinfoId();
            }
            if (!StringUtil.isBlank(getUserInfo().getHomeDeptBaseinfoName())) {
                szks_tv.setText(getUserInfo().getHomeDeptBaseinfoName());
                deptcode = getUserInfo().getHomeDeptBaseinfoId();
            }
            if (!StringUtil.isBlank(getUserInfo().getJobTitleName())) {
                zc_tv.setText(getUserInfo().getJobTitleName());
                titlecode = getUserInfo().getJobTitleCode();
            }
            if (!StringUtil.isBlank(getUserInfo().getLicenseCode())) {
                zyzbm_edit.setText(getUserInfo().getLicenseCode());
            }
            if (!StringUtil.isBlank(getUserInfo().getLicenseFirstDate())) {
                zyzsczcrq_tv.setText(getUserInfo().getLicenseFirstDate());
                // Service years are the current year minus the first four characters of the stored
                // date, so the date must start with a four-digit year. A date three years back
                // gives 3; the same year gives 0, which is shown as 1.
                int nx = Integer.parseInt(sdf.format(DateUtil.addMonths(now, 0)).substring(0, 4))
                        - Integer.parseInt(zyzsczcrq_tv.getText().toString().substring(0, 4));
                if (nx == 0) {
                    zynx_tv.setText("1年");
                } else {
                    zynx_tv.setText(nx + "年");
                }
            }
            if (!StringUtil.isBlank(getUserInfo().getLicenseEffectiveDate())) {
                zcyxrq_tv.setText(getUserInfo().getLicenseEffectiveDate());
            }
        }
    }

    private void initView() {
        // title and backImg are not declared in this class; they are assigned here for the
        // inherited activity support.
        title = (TextView) findViewById(R.id.title);
        title.setText("执业信息");
        backImg = (ImageButton) findViewById(R.id.backImg);
        zydd_rl = (RelativeLayout) findViewById(R.id.zydd_rl);
        zydd_txt = (TextView) findViewById(R.id.zydd_txt);
        szks_rl = (RelativeLayout) findViewById(R.id.szks_rl);
        szks_tv = (TextView) findViewById(R.id.szks_tv);
        zc_rl = (RelativeLayout) findViewById(R.id.zc_rl);
        zc_tv = (TextView) findViewById(R.id.zc_tv);
        zyzbm_edit = (EditText) findViewById(R.id.zyzbm_edit);
        zyzsczcrq_rl = (RelativeLayout) findViewById(R.id.zyzsczcrq_rl);
        zyzsczcrq_tv = (TextView) findViewById(R.id.zyzsczcrq_tv);
        zcyxrq_rl = (RelativeLayout) findViewById(R.id.zcyxrq_rl);
        zcyxrq_tv = (TextView) findViewById(R.id.zcyxrq_tv);
        zynx_tv = (TextView) findViewById(R.id.zynx_tv);
        save_tv = (TextView) findViewById(R.id.save_tv);
        zyzs_img = (ImageView) findViewById(R.id.zyzs_img);
        gzzm_img = (ImageView) findViewById(R.id.gzzm_img);
        img_ll = (LinearLayout) findViewById(R.id.img_ll);
    }

    private void initListener() {
        // All seven clickable views share one listener that dispatches on view id.
        backImg.setOnClickListener(listener);
        zydd_rl.setOnClickListener(listener);
        szks_rl.setOnClickListener(listener);
        zc_rl.setOnClickListener(listener);
        zyzsczcrq_rl.setOnClickListener(listener);
        zcyxrq_rl.setOnClickListener(listener);
        save_tv.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.zydd_rl:
                    // The choice does not come back as an activity result; it arrives later in
                    // onEventMainThread.
                    startActivity(new Intent(PracticeInformationActivity.this, PracticePositionActivity.class));
                    break;
                case R.id.szks_rl:
                    // The department request is keyed on hspcode, so a hospital is required first.
                    // The list is refetched on every open because the hospital may have changed.
                    if ("".equals(zydd_txt.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择执业地点");
                    } else {
                        getDeptdata();
                    }
                    break;
                case R.id.zc_rl:
                    // An empty cache means the prefetch has not succeeded yet. Flag 1 fetches
                    // again and opens the dialog once data arrives.
                    if (mtitleDataList.size() == 0) {
                        getTitledata(1);
                    } else {
                        setTitledata();
                    }
                    break;
                case R.id.zyzsczcrq_rl:
                    try {
                        // Formatting and reparsing drops the time of day, so the picker starts on
                        // today's date. Code 1 routes the result to the first-date branch of
                        // handleMessage, which expects a date string in the sdf pattern.
                        Date select = sdf.parse(sdf.format(DateUtil.addMonths(now, 0)));
                        Utils.getDatePicker(PracticeInformationActivity.this, select, handler, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.zcyxrq_rl:
                    // The effective date is checked against the first date in handleMessage case
                    // 2, so the first date must be chosen first.
                    if (zyzsczcrq_tv.getText().toString().equals("")) {
                        Utils.show(PracticeInformationActivity.this, "请选择执业证首次注册日期");
                    } else {
                        try {
                            Date select = sdf.parse(sdf.format(DateUtil.addMonths(now, 0)));
                            Utils.getDatePicker(PracticeInformationActivity.this, select, handler, 2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.save_tv:
                    // Fields are checked in form order, and only the first empty one is reported.
                    // If every displayed value equals its stored counterpart, the activity closes
                    // without a request. The check compares names rather than codes.
                    if ("".equals(zydd_txt.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择执业地点");
                    } else if ("".equals(szks_tv.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择科室");
                    } else if ("".equals(zc_tv.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择职称");
                    } else if ("".equals(zyzbm_edit.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请填写执业证编码");
                    } else if ("".equals(zyzsczcrq_tv.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择执业证首次注册日期");
                    } else if ("".equals(zcyxrq_tv.getText().toString())) {
                        Utils.show(PracticeInformationActivity.this, "请选择执业证有效日期");
                    } else if (zydd_txt.getText().toString().equals(getUserInfo().getHspConfigBaseinfoName())
                            && szks_tv.getText().toString().equals(getUserInfo().getHomeDeptBaseinfoName())
                            && zc_tv.getText().toString().equals(getUserInfo().getJobTitleName())
                            && zyzbm_edit.getText().toString().equals(getUserInfo().getLicenseCode())
                            && zyzsczcrq_tv.getText().toString().equals(getUserInfo().getLicenseFirstDate())
                            && zcyxrq_tv.getText().toString().equals(getUserInfo().getLicenseEffectiveDate())) {
                        finish();
                    } else {
                        saveData();
                    }
                    break;
            }
        }
    };

    /**
     * If the hospital id differs from the held one, the department is cleared, because departments
     * are fetched per hospital. Picking the same hospital again keeps the department.
     */
    public void onEventMainThread(SelectHspEvent event) {
        if (!event.getHspid().equals(hspcode)) {  //换了医院，原科室作废
            deptbean = null;
            deptcode = "";
            szks_tv.setText("");
        }
        hspcode = event.getHspid();
        zydd_txt.setText(event.getHspname());
    }

    /**
     * flag 1 opens the title dialog after a successful load; any other value only refreshes the
     * cache. A flag of "1" shows the server's error text, "0" is success, and any other flag is
     * ignored without feedback.
     */
    private void getTitledata(final int flag) {
        RetrofitManager.createService(UserApiService.class).getTitledata("findNurseTitleList")
                .onErrorResumeNext(new HttpResultFunc<TitleBean>())
                .compose(TransformUtils.<TitleBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<TitleBean>(new SubscriberOnNextListener<TitleBean>() {
                    @Override
                    public void onNext(TitleBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(PracticeInformationActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(PracticeInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            mtitleDataList.clear();
                            // The list is cleared before copying, so repeated loads replace
                            // entries rather than duplicating them.
                            mtitleDataList.addAll(loginent.getData());
                            if (flag == 1) {
                                setTitledata();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PracticeInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, PracticeInformationActivity.this, "加载中，请稍后！"));
    }

    /**
     * The dialog preselects the code of the last title picked here. With no pick yet, the empty
     * code selects nothing.
     */
    private void setTitledata() {
        String itemCode;
        if (titlebean == null) {
            itemCode = "";
        } else {
            itemCode = titlebean.getTitleCode();
        }
        title_dialog = new Title_Dialog(PracticeInformationActivity.this, itemCode, mtitleDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View view, Object data) {

            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pick updates the displayed name, the code sent on save and the remembered
                // bean, then closes the dialog; the other click listener does nothing.
                TitleDataBean item = (TitleDataBean) adapter.getItem(position);
                titlebean = item;
                zc_tv.setText(titlebean.getTitleName());
                titlecode = item.getTitleCode();
                title_dialog.dismiss();
            }
        });
        title_dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the code given to Utils.getDatePicker: 1 for the first registration date, 2
        // for the effective date.
        switch (msg.what) {
            case 1:
                // A first date later than today is rejected by string comparison, which matches
                // date order under the sdf pattern.
                if (((String) msg.obj).compareTo(sdf.format(DateUtil.addMonths(now, 0))) > 0) {
                    Utils.show(PracticeInformationActivity.this, "注册时间不可大于当前时间！");
                } else {
                    zyzsczcrq_tv.setText((String) msg.obj);
                    // An effective date earlier than the new first date is cleared so it must be
                    // chosen again. An empty effective date also compares as earlier, which just
                    // sets it empty again.
                    if (((String) msg.obj).compareTo(zcyxrq_tv.getText().toString()) > 0) {  //有效期早于新的注册时间，需重选
                        zcyxrq_tv.setText("");
                    }
                    // Same year arithmetic as the prefill in initData, so the service-years view
                    // follows each new first date.
                    int nx = Integer.parseInt(sdf.format(DateUtil.addMonths(now, 0)).substring(0, 4)) -
                            Integer.parseInt(zyzsczcrq_tv.getText().toString().substring(0, 4));
                    if (nx == 0) {
                        zynx_tv.setText("1年");
                    } else {
                        zynx_tv.setText(nx + "年");
                    }
                }
                break;
            case 2:
                // Case 2 rejects only an effective date strictly earlier than the first date; an
                // equal date is accepted.
                if (zyzsczcrq_tv.getText().toString().compareTo((String) msg.obj) > 0) {
                    Utils.show(PracticeInformationActivity.this, "有效期不可小于注册时间！");
                } else {
                    zcyxrq_tv.setText((String) msg.obj);
                }
                break;
        }
        // Returning false marks the message unhandled, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }

    /**
     * The server receives the user id, the three held codes, the license code and both dates as
     * shown, in fixed argument positions; every other argument is an empty string. On flag "0" the
     * form is mirrored locally and the activity closes; on flag "1" the server's error text is
     * shown and the form stays open.
     */
    private void saveData() {
        RetrofitManager.createService(UserApiService.class)
                .submitToexamine("updateNurseInfo",
                        getUserInfo().getId(),
                        hspcode,
                        "",
                        "",
                        titlecode,
                        "",
                        "",
                        deptcode,
                        "", "", "", "", "", "", "", "",
                        zyzbm_edit.getText().toString(),
                        zyzsczcrq_tv.getText().toString(),
                        zcyxrq_tv.getText().toString(),
                        "", "", "", "", "", "")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(PracticeInformationActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(PracticeInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            saveUserinfo();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PracticeInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, PracticeInformationActivity.this, "加载中，请稍后！"));
    }

    public void saveUserinfo() {
        // The key names match the getUserInfo getters used by the prefill and the unchanged check.
        // Codes come from the held fields and names from the views' text. commit writes
        // synchronously before finish is called.
        SharedPreferences share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("hspConfigBaseinfoId", hspcode);
        editor.putString("hspConfigBaseinfoName", zydd_txt.getText().toString());
        editor.putString("homeDeptBaseinfoId", deptcode);
        editor.putString("homeDeptBaseinfoName", szks_tv.getText().toString());
        editor.putString("jobTitleCode", titlecode);
        editor.putString("jobTitleName", zc_tv.getText().toString());
        editor.putString("licenseCode", zyzbm_edit.getText().toString());
        editor.putString("licenseFirstDate", zyzsczcrq_tv.getText().toString());
        editor.putString("licenseEffectiveDate", zcyxrq_tv.getText().toString());
        editor.commit();
    }

    private void getDeptdata() {
        // Departments are requested for the current hspcode. Unlike the title fetch, a successful
        // load always opens the dialog.
        RetrofitManager.createService(UserApiService.class).getDept("findMedicalDeptList", hspcode)
                .onErrorResumeNext(new HttpResultFunc<DeptBean>())
                .compose(TransformUtils.<DeptBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<DeptBean>(new SubscriberOnNextListener<DeptBean>() {
                    @Override
                    public void onNext(DeptBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(PracticeInformationActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(PracticeInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            mdeptDataList.clear();
                            mdeptDataList.addAll(loginent.getData());
                            setDeptdata();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PracticeInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, PracticeInformationActivity.this, "加载中，请稍后！"));
    }

    /**
     * The dialog preselects the last department picked here. After a hospital change deptbean is
     * null, so nothing is preselected.
     */
    private void setDeptdata() {
        String itemCode;
        if (deptbean == null) {
            itemCode = "";
        } else {
            itemCode = deptbean.getItemCode();
        }
        dept_dialog = new Dept_Dialog(PracticeInformationActivity.this, itemCode, mdeptDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View view, Object data) {

            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pick stores the bean for preselection, shows its name, sets the code sent on
                // save, and closes the dialog.
                DeptDataBean item = (DeptDataBean) adapter.getItem(position);
                deptbean = item;
                szks_tv.setText(deptbean.getItemName());
                deptcode = item.getItemCode();
                dept_dialog.dismiss();
            }
        });
        dept_dialog.show();
    }

}
