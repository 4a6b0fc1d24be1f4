/*
 * Shows the signed-in user's profile page with links to password reset, about, verification
 * details, wallet and logout. The page shows the name, phone, avatar and verification status.
 * initView looks up the views and initListener wires their clicks once in onActivityCreated.
 * initData runs again on every onResume, so the avatar, wallet hint and status badge follow the
 * latest getUserInfo() values. The status string drives both the badge shown in initData and the
 * screen opened from detail_rl in initListener, so both use the same codes "0" to "3". Logout
 * removes the stored user keys, opens the login screen and then calls the application's exit.
 */
package com.dallerio.basic.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.AboutActivity;
import com.dallerio.basic.activity.BankVerificationActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.ResetPasswordActivity;
import com.dallerio.basic.activity.WalletShowActivity;
import com.dallerio.common.Constant;
import com.dallerio.nurseauthentication.activity.NurseAuthenticationInformationActivity;
import com.dallerio.nurseauthentication.activity.NurseInformationActivity;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.NaNN;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的，设置界面
 */
public class MyFragment extends NetWorkStatusBaseFragment {
	/** 重置密码界面 */
	private RelativeLayout modifypsd_rl;
	/** 关于界面 */
	private RelativeLayout about_rl;
	/** 昵称 */
	private TextView name_tv;
	/** 电话号 */
	private TextView phone_tv;
	/** 退出登录按钮 */
	private TextView out_tv;
	/** 头像 */
	private ImageView head_img;
	/** 打开右侧菜单 */
	private ImageView function_textview;
	/** 认证状态图标 */
	private ImageView shenhe_img;
	/** 右箭头跳转 */
	private ImageView detail_img;
	/** 审核状态 */
	private TextView status_tv;
	/** 右箭头出点击整个relativelayout 能跳转 */
	private RelativeLayout detail_rl;

	/** 钱包 */
	private RelativeLayout wallet_rl;
/** 绑卡字 */
	private TextView wallet_tv;
	@Override
	public void onCreate(Bundle bundle) {
		// These three assignments are the same ones NetWorkStatusBaseFragment.onCreate makes
		// through super just below, so netWorkStatus holds the connectivity read at creation
		// either way.
		bundler = bundle;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());
		super.onCreate(bundle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initListener, because initListener calls setOnClickListener on
		// detail_rl and wallet_rl, which stay null until initView finds them.
		initView(getView());
		initListener();
		// 通知主界面
		if (NaNN.isNotNull(getUserInfo().getId())) {
			((SystemApplcation) getActivity().getApplication())
					.notifyMainActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的fragment");
		// Reapplies the user data each time the page returns to the front, so a changed status or
		// photo shows without rebuilding the view.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的fragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTheme(ThemeUtils.getThemeId(getActivity()));
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root view.
		return inflater.inflate(R.layout.basice_facetoface, null);
	}

	/**
	 * 加载控件
	 */
	private void initView(View view) {
		function_textview = (ImageView) view
				.findViewById(R.id.function_textview);
		function_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The menu icon opens the main screen's right-side menu through a static call on
				// MainActivity.
				MainActivity.openRightMenu();
			}
		});
		modifypsd_rl = (RelativeLayout) view.findViewById(R.id.modifypsd_rl);
		about_rl = (RelativeLayout) view.findViewById(R.id.about_rl);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		phone_tv = (TextView) view.findViewById(R.id.phone_tv);
		out_tv = (TextView) view.findViewById(R.id.out_tv);
		head_img = (ImageView) view.findViewById(R.id.head_img);
		modifypsd_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),
						ResetPasswordActivity.class));
			}
		});
		about_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), AboutActivity.class));
			}
		});
		// Name and phone are set once here; initData later replaces name_tv with a prompt for
		// status "0", or sets the name again for "1" to "3".
		name_tv.setText(getUserInfo().getName());
		phone_tv.setText(getUserInfo().getTelephone());
		shenhe_img = (ImageView) view.findViewById(R.id.shenhe_img);
		detail_img = (ImageView) view.findViewById(R.id.detail_img);
		// 审核状态
		status_tv = (TextView) view.findViewById(R.id.status_tv);
		detail_rl = (RelativeLayout) view.findViewById(R.id.detail_rl);
		// 退出登录
		out_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				logoutDialog();
			}
		});
		/** 绑卡字 */
		 wallet_tv=(TextView) view.findViewById(R.id.wallet_tv);
		/** 钱包 */
		 wallet_rl=(RelativeLayout) view.findViewById(R.id.wallet_rl);
	}

	
	/** 加载监听器 */
	private void initListener() {
		detail_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Statuses "0" and "3" open the form for submitting verification details and "2"
				// opens the information screen; "1" and any other value match no branch, so the
				// tap does nothing. initData also marks detail_rl unclickable for "1".
				if ("0".equals(getUserInfo().getStatus())
						|| "3".equals(getUserInfo().getStatus())) {
					Intent intent = new Intent(getActivity(),
							NurseAuthenticationInformationActivity.class);
					startActivity(intent);
				} else if ("2".equals(getUserInfo().getStatus())) {
					startActivity(new Intent(getActivity(),
							NurseInformationActivity.class));
				}
			}
		});
		wallet_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A blank bank name sends the user to bank verification first; any other value
				// opens the wallet screen.
				if(StringUtil.isBlank(getUserInfo().getBankName())){
					startActivity(new Intent(getActivity(), BankVerificationActivity.class));
				}else{
					startActivity(new Intent(getActivity(), WalletShowActivity.class));	
				}
			}
		});
		
	}

	/** 显示数据 */
	private void initData() {
		// 显示图片
		if (getUserInfo().getPhotoUrl()!=null&&!"".equals(getUserInfo().getPhotoUrl())) {
			// photoUrl is appended to Constant.AREA_API_FILE_ADDRESS, and the same nurseheadimg
			// resource is passed for both image arguments. When photoUrl is null or empty nothing
			// is loaded, so head_img keeps the image it already shows.
			ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS
					+ getUserInfo().getPhotoUrl(), head_img,
					getActivity(), R.mipmap.nurseheadimg, R.mipmap.nurseheadimg);
		}
		Log.e("TAG", "状态=="+ getUserInfo().getStatus());
		// The hint asking the user to complete their details appears only while no bank card
		// number is stored; otherwise the text is cleared.
		if(StringUtil.isBlank(getUserInfo().getBankCardNo())){
			wallet_tv.setText("完善信息，快速体现");
		}else{
			wallet_tv.setText("");
		}
		// 未认证
		if ("0".equals(getUserInfo().getStatus())) {
			// Not yet verified: a prompt replaces the name and status_tv is hidden, and the badge
			// uses the same not-passed icon as status "3".
			shenhe_img.setVisibility(View.VISIBLE);
			status_tv.setVisibility(View.GONE);
			name_tv.setText("请认证个人信息");
			detail_img.setVisibility(View.VISIBLE);
			detail_rl.setClickable(true);
			shenhe_img.setImageResource(R.mipmap.renzhengweitongguo);
			name_tv.setTextColor(getResources().getColor(
					R.color.bg_color_00a8ff));
		} else if ("1".equals(getUserInfo().getStatus())) {// 审核中
			// Under review: the arrow is hidden and detail_rl is made unclickable, so the click
			// handler in initListener cannot fire for this state.
			name_tv.setText(getUserInfo().getName());
			shenhe_img.setVisibility(View.VISIBLE);
			status_tv.setVisibility(View.VISIBLE);
			status_tv.setText("认证中");
			detail_img.setVisibility(View.GONE);
			detail_rl.setClickable(false);
			shenhe_img.setImageResource(R.mipmap.renzhengtongguo);
			name_tv.setTextColor(getResources().getColor(
					R.color.bg_color_00a8ff));
			status_tv.setTextColor(getResources()
					.getColor(R.color.bg_color_eeb00a));
		} else if ("2".equals(getUserInfo().getStatus())) {// 审核成功
			// Approved: detail_rl stays clickable and leads to the information screen, and the
			// status text is drawn in the 5cad2b colour.
			name_tv.setText(getUserInfo().getName());
			shenhe_img.setVisibility(View.VISIBLE);
			status_tv.setVisibility(View.VISIBLE);
			status_tv.setText("已认证");
			detail_img.setVisibility(View.VISIBLE);
			detail_rl.setClickable(true);
			shenhe_img.setImageResource(R.mipmap.renzhengtongguo);
			name_tv.setTextColor(getResources().getColor(
					R.color.bg_color_00a8ff));
			status_tv.setTextColor(getResources()
					.getColor(R.color.bg_color_5cad2b));
		} else if ("3".equals(getUserInfo().getStatus())) {// 审核未通过
			// Rejected: same layout as approved but with the not-passed icon and red status text.
			// A status outside "0" to "3" matches no branch, so the views keep what the layout or
			// an earlier call set.
			name_tv.setText(getUserInfo().getName());
			shenhe_img.setVisibility(View.VISIBLE);
			status_tv.setVisibility(View.VISIBLE);
			status_tv.setText("认证未通过");
			detail_img.setVisibility(View.VISIBLE);
			detail_rl.setClickable(true);// 可以点击
			shenhe_img.setImageResource(R.mipmap.renzhengweitongguo);
			name_tv.setTextColor(getResources().getColor(
					R.color.bg_color_00a8ff));
			status_tv.setTextColor(getResources()
					.getColor(R.color.bg_color_ff0000));
		}
	}

	/**
	 * 退出登录
	 */
	public void logoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("退出提示");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Removes the user fields one key at a time instead of clearing the whole
				// "userInfo" file, so any other keys stored there survive logout. commit writes
				// synchronously, so the removal is done before the exit below runs.
				SharedPreferences share = getActivity()
						.getApplicationContext().getSharedPreferences(
								"userInfo", Context.MODE_PRIVATE);
				Editor editor = share.edit();
				editor.remove("commConfigSexId");
				editor.remove("commConfigSexName");
				editor.remove("deptCode");
				editor.remove("deptName");
				editor.remove("hspConfigBaseinfoId");
				editor.remove("hspConfigBaseinfoName");
				editor.remove("idNo");
				editor.remove("id");
				editor.remove("jobTitleCode");
				editor.remove("jobTitleName");
				editor.remove("loginId");
				editor.remove("name");
				editor.remove("photoUrl");
				editor.remove("telephone");
				editor.commit();
				// Lets the analytics SDK save its session data before sys.exit() is called.
				MobclickAgent.onKillProcess(getActivity());
				SystemApplcation sys = (SystemApplcation) getActivity()
						.getApplication();
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				// The login screen is started while this fragment is still attached, and the
				// application's exit comes last.
				startActivity(intent);
				sys.exit();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
}
