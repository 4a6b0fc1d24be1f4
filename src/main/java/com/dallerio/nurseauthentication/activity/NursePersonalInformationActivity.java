/*
 * Shows a nurse's stored personal details and lets the nurse pick a province and city, then saves
 * that pair to the server and to local preferences. onCreate binds views and listeners and starts
 * loading the province dictionary, while onResume refills the display fields from getUserInfo each
 * time. The province and city rows open selection dialogs fed by two shared lists:
 * maddressDataList holds every province and citymaddressDataList holds the cities of the chosen
 * province. The selection lives in personal_tv and city_tv. saveData resolves their ids by name
 * before sending the update, and stores the pair locally only after the server reports success.
 */
package com.dallerio.nurseauthentication.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.dallerio.nurseauthentication.bean.ProviceCityBean;
import com.dallerio.nurseauthentication.bean.ProviceCityDataBean;
import com.dallerio.nurseauthentication.bean.ProviceCityDatacitylistBean;
import com.dallerio.nurseauthentication.dialog.CityAddress_Dialog;
import com.dallerio.nurseauthentication.dialog.PersonalAddress_Dialog;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.BaseDialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on ActivitySupport for title, backImg and getUserInfo. The two address text views are the
 * source of truth for what gets saved, not the selected beans.
 */
public class NursePersonalInformationActivity extends ActivitySupport{

    private RelativeLayout personal_rl;
    private TextView personal_tv;
    private RelativeLayout city_rl;
    private TextView city_tv;
    /**
     * Every province from the last successful dictionary response. Only getAreaDict and
     * getCityaddress fill it, so it stays empty until one of them succeeds, and while it is empty,
     * tapping the province row refetches instead of opening the dialog.
     */
    private List<ProviceCityDataBean> maddressDataList=new ArrayList<>();
    /**
     * Cities of the currently selected province, replaced whole whenever a province is matched or
     * chosen. saveData looks up the city id here, so a non-empty id is sent only if the shown city
     * is in this list.
     */
    private List<ProviceCityDatacitylistBean> citymaddressDataList=new ArrayList<>();
    private PersonalAddress_Dialog personalAddress_dialog;
    private CityAddress_Dialog cityAddress_dialog;

    private TextView name_tv;
    private TextView sex_tv;
    private TextView idno_tv;
    private TextView age_tv;
    private TextView save_tv;

    private RelativeLayout idnoimg_rl;
    private ImageView idno_img;

    /**
     * True only until the first dictionary response is handled. While it is true, a response
     * preselects a province silently; once it is false, a response opens the province dialog
     * instead.
     */
    private boolean isfrist=true;
    private ProviceCityDataBean provicecitybean;//当前控件选中省份地址
    private ProviceCityDatacitylistBean citybean;//当前控件选中城市地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nursepersonalinformation_layout);
        // Views must be bound before listeners are attached and before the request starts, because
        // the response handler writes into personal_tv.
        initView();
        initListener();
        getAreaDict();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Blank values are skipped so the layout defaults stay. Sex and age are both derived from the
     * ID number by Utils. Because this runs on every resume, non-blank stored province and city
     * names overwrite any unsaved selection in the two address rows.
     */
    private void initData(){
        if(!StringUtil.isBlank(getUserInfo().getName())){
            name_tv.setText(getUserInfo().getName());
        }
        if(!StringUtil.isBlank(getUserInfo().getIdNo())){
            sex_tv.setText(Utils.getSexFromIdNo(getUserInfo().getIdNo()));
        }
        if(!StringUtil.isBlank(getUserInfo().getIdNo())){
            idno_tv.setText(getUserInfo().getIdNo());
        }
        if(!StringUtil.isBlank(getUserInfo().getIdNo())){
            age_tv.setText(Utils.IdNOToAge(getUserInfo().getIdNo())+"");
        }
        if(!StringUtil.isBlank(getUserInfo().getPrivinceName())){
            personal_tv.setText(getUserInfo().getPrivinceName());
        }
        if(!StringUtil.isBlank(getUserInfo().getCityName())){
            city_tv.setText(getUserInfo().getCityName());
        }
        // Status "2" is the only case that shows the ID photo row. Only the first picture is
        // loaded, its URL being the file-server prefix plus the stored path, with the placeholder
        // shown while loading and on error.
        if("2".equals(getUserInfo().getStatus())){
            idnoimg_rl.setVisibility(View.VISIBLE);
            if(getUserInfo().getIdNoPicArr().size()!=0){
                Picasso.with(this).load(Constant.AREA_API_FILE_ADDRESS+getUserInfo().getIdNoPicArr().get(0).getPictureUrl())
                        .placeholder(R.mipmap.list_placeholder).error(R.mipmap.list_placeholder)
                        .into(idno_img);
            }
        }else{
            idnoimg_rl.setVisibility(View.GONE);
        }
    }

    private void initView(){
        title =  findViewById(R.id.title);
        title.setText("个人信息");
        backImg =  findViewById(R.id.backImg);

        personal_rl =  findViewById(R.id.personal_rl);
        personal_tv =  findViewById(R.id.personal_tv);
        city_rl =  findViewById(R.id.city_rl);
        city_tv =  findViewById(R.id.city_tv);

        name_tv =  findViewById(R.id.name_tv);
        sex_tv =  findViewById(R.id.sex_tv);
        idno_tv =  findViewById(R.id.idno_tv);
        age_tv =  findViewById(R.id.age_tv);
        save_tv =  findViewById(R.id.save_tv);
        idnoimg_rl =  findViewById(R.id.idnoimg_rl);
        idno_img =  findViewById(R.id.idno_img);
    }

    private void initListener(){
        backImg.setOnClickListener(clicklistener);
        personal_rl.setOnClickListener(clicklistener);
        city_rl.setOnClickListener(clicklistener);
        save_tv.setOnClickListener(clicklistener);
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener clicklistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_tv:
                    // A city is required, so a province alone can't be saved. The check reads the
                    // displayed text, which picking a new province clears.
                    if("".equals(city_tv.getText().toString())){
                        Utils.show(NursePersonalInformationActivity.this,"请选择所在城市");
                    }else{
                        // Saves when no address is stored yet, or when either shown name differs
                        // from the stored one; if both match, nothing is sent and the screen just
                        // closes. The blank check comes first, so the comparisons below only run
                        // when both stored names are non-blank.
                        if(StringUtil.isBlank(getUserInfo().getCityName())||StringUtil.isBlank(getUserInfo().getPrivinceName())){
                            saveData();
                        }else if(!getUserInfo().getPrivinceName().equals(personal_tv.getText().toString())||!getUserInfo().getCityName().equals(city_tv.getText().toString())){
                            saveData();

                        }else{
                            finish();
                        }
                    }
                    break;
                case R.id.backImg:
                    finish();
                    break;
                case R.id.personal_rl://省

                    // With no province data yet, clearing isfrist makes the fresh response open
                    // the dialog rather than preselect silently.
                    if(maddressDataList.size()==0){
                        isfrist=false;
                        getAreaDict();
                    }else{
                        setAddressData();
                    }
                    break;
                case R.id.city_rl://市
                    // With no city list yet, the whole dictionary is fetched again and the cities
                    // are rebuilt from the displayed province name.
                    if(citymaddressDataList.size()==0){
                        getCityaddress();
                    }else{
                        setCityaddress();
                    }
                    break;
            }
        }
    };

    /**
    *   功能  获取所有省
    */
    private void getAreaDict() {
        RetrofitManager.createService(UserApiService.class).getAreaDict("findAreaDict")
                .onErrorResumeNext(new HttpResultFunc<ProviceCityBean>())
                .compose(TransformUtils.<ProviceCityBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<ProviceCityBean>(new SubscriberOnNextListener<ProviceCityBean>() {
                    @Override
                    public void onNext(ProviceCityBean loginent) {
                        // Three outcomes are handled: null gives a failure toast, flag "1" shows
                        // the server's error text, and flag "0" replaces the province list. Any
                        // other flag is ignored.
                        if (loginent == null) {
                            Toast.makeText(NursePersonalInformationActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(NursePersonalInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            maddressDataList.clear();
                            maddressDataList.addAll(loginent.getData());
                            if (!isfrist) {
                                setAddressData();
                            }else if(getUserInfo().getPrivinceName()!=null && !"".equals(getUserInfo().getPrivinceName())){
                                for(int i=0;i<maddressDataList.size();i++){
                                    if(getUserInfo().getPrivinceName().equals(maddressDataList.get(i).getProvinceName())){
                                        provicecitybean = maddressDataList.get(i);
                                        citymaddressDataList.clear();
                                        citymaddressDataList.addAll(maddressDataList.get(i).getCityList());

                                        if(!"".equals(city_tv.getText().toString())){
                                            for(int s=0;s<citymaddressDataList.size();s++){
                                                if(city_tv.getText().toString().equals(citymaddressDataList.get(s).getCityName())){
                                                    citybean = citymaddressDataList.get(s);
                                                }
                                            }
                                        }
                                    }
                                }
                            }else{
                                // With no stored province, a fixed default province is looked up
                                // by name and shown. If the dictionary lacks that name, nothing is
                                // preselected and the city list keeps its previous contents.
                                for(int i=0;i<maddressDataList.size();i++){
                                    if("河南省".equals(maddressDataList.get(i).getProvinceName())){
                                        provicecitybean = maddressDataList.get(i);
                                        citymaddressDataList.clear();
                                        citymaddressDataList.addAll(maddressDataList.get(i).getCityList());
                                        personal_tv.setText("河南省");
                                        if(!"".equals(city_tv.getText().toString())){
                                            for(int s=0;s<citymaddressDataList.size();s++){
                                                if(city_tv.getText().toString().equals(citymaddressDataList.get(s).getCityName())){
                                                    citybean = citymaddressDataList.get(s);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached after both the preselect and dialog paths, so every later
                            // response opens the dialog.
                            isfrist = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the lists are left unchanged and the user is asked to retry.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(NursePersonalInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NursePersonalInformationActivity.this, "加载中，请稍后！"));
    }
    
    /**
    *   功能  根据省获取市
    */
    private void getCityaddress() {
        RetrofitManager.createService(UserApiService.class).getAreaDict("findAreaDict")
                .onErrorResumeNext(new HttpResultFunc<ProviceCityBean>())
                .compose(TransformUtils.<ProviceCityBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<ProviceCityBean>(new SubscriberOnNextListener<ProviceCityBean>() {
                    @Override
                    public void onNext(ProviceCityBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(NursePersonalInformationActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(NursePersonalInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            maddressDataList.clear();
                            maddressDataList.addAll(loginent.getData());

                            // Cities are rebuilt from the province whose name equals the displayed
                            // text. If no name matches, the list stays empty and the dialog opens
                            // with nothing to pick.
                            citymaddressDataList.clear();
                            for (int i = 0; i < maddressDataList.size(); i++) {
                                if (personal_tv.getText().toString().equals(maddressDataList.get(i).getProvinceName())) {
                                    citymaddressDataList.addAll(maddressDataList.get(i).getCityList());
                                }
                            }
                            // citybean is refreshed only when the displayed city appears in the
                            // new list; otherwise the previous value is kept.
                            if(!"".equals(city_tv.getText().toString())){
                                for(int s=0;s<citymaddressDataList.size();s++){
                                    if(city_tv.getText().toString().equals(citymaddressDataList.get(s).getCityName())){
                                        citybean = citymaddressDataList.get(s);
                                    }
                                }
                            }
                            setCityaddress();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(NursePersonalInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NursePersonalInformationActivity.this, "加载中，请稍后！"));
    }

    private void setAddressData(){
        // The current province id, or an empty string when nothing is selected, goes to the dialog
        // with the full province list. The first listener is empty, so only item clicks have an
        // effect.
        String itemCode="";
        if(provicecitybean==null){
            itemCode="";
        }else{
            itemCode=provicecitybean.getProvinceId();
        }
        personalAddress_dialog = new PersonalAddress_Dialog(NursePersonalInformationActivity.this, itemCode, maddressDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View v, Object tag) {
            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProviceCityDataBean item = (ProviceCityDataBean) adapter.getItem(position);
                provicecitybean = item;
                personal_tv.setText(provicecitybean.getProvinceName());
                personalAddress_dialog.dismiss();

                // Choosing a province replaces the city list with that province's cities and then
                // clears the city text, so a city must be picked again before saving. citybean is
                // matched before the clear and is not reset by it.
                citymaddressDataList.clear();
                citymaddressDataList.addAll(item.getCityList());

                if(!"".equals(city_tv.getText().toString())){
                    for(int s=0;s<citymaddressDataList.size();s++){
                        if(city_tv.getText().toString().equals(citymaddressDataList.get(s).getCityName())){
                            citybean = citymaddressDataList.get(s);
                        }
                    }
                }
                city_tv.setText("");
            }
        });

        personalAddress_dialog.show();
    }

    private void setCityaddress(){
        // Same pattern as setAddressData: the selected city id, or an empty string, is passed with
        // the current province's city list.
        String itemCode = "";
        if(citybean==null){
            itemCode="";
        }else{
            itemCode=citybean.getCityId();
        }
        cityAddress_dialog = new CityAddress_Dialog(NursePersonalInformationActivity.this, itemCode, citymaddressDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View v, Object tag) {
            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProviceCityDatacitylistBean item = (ProviceCityDatacitylistBean) adapter.getItem(position);
                citybean = item;
                city_tv.setText(citybean.getCityName());
                cityAddress_dialog.dismiss();
            }
        });

        cityAddress_dialog.show();
    }

    /**
    *   功能  保存省市
    */
    private void saveData() {
        String cityid="",provinceid="";
        // Ids are recovered by matching the displayed names against the cached lists. The last
        // match wins, and an unmatched name leaves its id empty. For example, if the shown city
        // sits in citymaddressDataList with id 4101, cityid becomes 4101.
        for (int i = 0; i < maddressDataList.size(); i++) {
            if (personal_tv.getText().toString().equals(maddressDataList.get(i).getProvinceName())) {
                provinceid = maddressDataList.get(i).getProvinceId();
            }
        }
        for(int i=0;i<citymaddressDataList.size();i++){
            if(city_tv.getText().toString().equals(citymaddressDataList.get(i).getCityName())){
                cityid=citymaddressDataList.get(i).getCityId();
            }
        }

        // Final copies, so the anonymous callback can pass the ids resolved here to saveUserInfo.
        final String finalCityid = cityid;
        final String finalProvinceid = provinceid;
        // Of the many positional fields, only four carry values: province id and name, then city
        // id and name. Every other field is sent as an empty string.
        RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo",
                getUserInfo().getId(),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                provinceid,
                personal_tv.getText().toString(),
                cityid,
                city_tv.getText().toString(),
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
                "")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(NursePersonalInformationActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(loginent.getFlag())) {
                            Utils.show(NursePersonalInformationActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            // Local storage is updated only after the server reports flag "0". On
                            // null, flag "1" or a network error, the screen stays open so the user
                            // can retry.
                            saveUserInfo(finalCityid,finalProvinceid);
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(NursePersonalInformationActivity.this, "网络不给力，请重新操作！");
                    }
                }, NursePersonalInformationActivity.this, "加载中，请稍后！"));
    }

    /**
    *   功能  省市保存到本地
    */
    public  void saveUserInfo(String cityid,String provinceid){
        // Writes the ids and the names read from the text views into the "userInfo" preferences
        // file. Other keys in that file are left untouched, and commit writes synchronously before
        // the caller's finish runs.
        SharedPreferences share = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("cityId", cityid);
        editor.putString("cityName", city_tv.getText().toString());
        editor.putString("provinceId", provinceid);
        editor.putString("privinceName", personal_tv.getText().toString());
        editor.commit();
    }
}
