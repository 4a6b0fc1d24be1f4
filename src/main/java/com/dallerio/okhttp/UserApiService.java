package com.dallerio.okhttp;

import com.dallerio.basic.bean.BankListBean;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.nurseauthentication.bean.DeptBean;
import com.dallerio.nurseauthentication.bean.FindExistIdnoBean;
import com.dallerio.nurseauthentication.bean.PracticePositionBean;
import com.dallerio.nurseauthentication.bean.ProfessionalTypeBean;
import com.dallerio.nurseauthentication.bean.ProviceCityBean;
import com.dallerio.nurseauthentication.bean.TitleBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 注册、登录、认证及银行卡相关接口
 */

public interface UserApiService {

    //***********************************************     注册流程      ***********************************************************
    //获取注册验证码
    @FormUrlEncoded
    @POST(AppConfig.ZCZHMM)
    Observable<PublicBean> getRegisterCode(@Field("verbId") String verbId, @Field("mobileTel") String mobileTel);

    //提交注册信息（连同短信验证码，由服务器核对），完成注册
    @FormUrlEncoded
    @POST(AppConfig.ZCZHMM)
    Observable<PublicBean> reGister(@Field("verbId") String verbId,@Field("mobileTel") String mobileTel,@Field("password") String password,@Field("verifyCode") String verifyCode);

    //***********************************************       登录         ***********************************************************
    //登录
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<LoginBean> getLogin(@Field("verbId") String verbId,@Field("userName") String userName, @Field("password") String password,@Field("deviceId") String deviceId, @Field("deviceType") String deviceType);

    //找回密码获取验证码
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<PublicBean> getFindpwdCode(@Field("verbId") String verbId, @Field("phone") String phone);

    //重置密码（连同短信验证码，由服务器核对）
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<PublicBean> setResetpwd(@Field("verbId") String verbId, @Field("mobileTel") String mobileTel, @Field("passwd") String passwd, @Field("verifyCode") String verifyCode);

    //***********************************************       公共接口         ***********************************************************

    /**
     * 获取
     * 医院信息
     * @param verbId
     * @param hspName
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.ZCZHMM)
    Observable<PracticePositionBean> getHspposition(@Field("verbId") String verbId, @Field("hspName") String hspName);

    /**
     * 查询身份证号是否存在
     * @param verbId
     * @param idNo
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<FindExistIdnoBean> getIdnostatus(@Field("verbId") String verbId, @Field("idNo") String idNo);

    /**
     * 获取部门信息
     * @param verbId
     * @param hspConfigId
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<DeptBean> getDept(@Field("verbId") String verbId, @Field("hspConfigId") String hspConfigId);

    /**
     * 获取职称字典信息
     * @param verbId
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<TitleBean> getTitledata(@Field("verbId") String verbId);

    /**
     * 获取省/市地址字典信息
     * @param verbId
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<ProviceCityBean> getAreaDict(@Field("verbId") String verbId);

    /**
     * 获取专业类型字典信息
     * @param verbId
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<ProfessionalTypeBean> getProfessionalType(@Field("verbId") String verbId);

    /**
     * 提交医生认证资料
     * @param verbId
     * @param doctorId: 医生ID
     * @param hspConfigBaseinfoId:医院编号
     * @param name：姓名
     * @param idNo：身份证号
     * @param jobTitleCode：职称字典
     * @param photoUrl：照片
     * @param introduction：简介
     * @param homeDeptBaseinfoId：部门编号
     * @param provinceId：省Id
     * @param privinceName：省名称
     * @param cityId：市Id
     * @param cityName：市名称
     * @param emergencyContactName：紧急联系人姓名
     * @param emergencyContactPhone：紧急联系人电话
     * @param professionalTypeId：专业类型字典
     * @param professionalTypeName：专业类型名称
     * @param licenseCode：执业证书编号
     * @param licenseFirstDate：执业证书初次注册日期
     * @param licenseEffectiveDate：执业证书有效日期
     * @param idNoPicArr：身份证图片
     * @param workPicArr：胸牌图片
     * @param licenseArr：执业证图片
     * @param deptCode：所属科室
     * @param status：认证状态
     * @param beGood：擅长
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<PublicBean> submitToexamine(@Field("verbId") String verbId,
                        @Field("doctorId") String doctorId,   @Field("hspConfigBaseinfoId") String hspConfigBaseinfoId,
                        @Field("name") String name,           @Field("idNo") String idNo,
                        @Field("jobTitleCode") String jobTitleCode,
                        @Field("photoUrl") String photoUrl,
                        @Field("introduction")String introduction,
                        @Field("homeDeptBaseinfoId")String homeDeptBaseinfoId,
                        @Field("provinceId")String provinceId,
                        @Field("privinceName")String privinceName,
                        @Field("cityId")String cityId,
                        @Field("cityName")String cityName,
                        @Field("emergencyContactName")String emergencyContactName,
                        @Field("emergencyContactPhone")String emergencyContactPhone,
                        @Field("professionalTypeId")String professionalTypeId,
                        @Field("professionalTypeName")String professionalTypeName,
                        @Field("licenseCode")String licenseCode,
                        @Field("licenseFirstDate")String licenseFirstDate,
                        @Field("licenseEffectiveDate")String licenseEffectiveDate,
                        @Field("idNoPicArr")String idNoPicArr,
                        @Field("workPicArr")String workPicArr,
                        @Field("licenseArr")String licenseArr,
                        @Field("deptCode")String deptCode,
                        @Field("status")String status,
                        @Field("beGood")String beGood);



    /**
     *  获取银行列表
     * @param verbId
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<BankListBean> getBank(@Field("verbId") String verbId);


    /**
     *银行卡绑定
     * @param verbId
     * @param doctorId
     * @param verifyCode 平台身份验证的短信验证码，由服务器核对
     * @param password 平台身份验证的登录密码，由服务器核对
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<PublicBean> saveBank(@Field("verbId") String verbId,
                              @Field("doctorId") String doctorId,@Field("bankCode") String bankCode,
                              @Field("bankName") String bankName,@Field("bankCardNo") String bankCardNo,
                              @Field("verifyCode") String verifyCode,@Field("password") String password);


    /**
     * 修改银行卡时获取验证码
     * @param verbId
     * @param mobileTel
     * @return
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<PublicBean> getBankcode(@Field("verbId") String verbId, @Field("mobileTel") String mobileTel);
}
