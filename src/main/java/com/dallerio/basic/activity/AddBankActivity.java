/*
 * Lets the user pick an opening bank from a server-supplied list and enter a card number, then
 * submits both to the server. On a successful save it stores the bank name and card number in the
 * "userInfo" preferences and closes. The bank list is fetched once in the background when the
 * screen opens. Tapping the bank row opens the picker dialog at once if the list is loaded;
 * otherwise it fetches first and opens the dialog when the data arrives. A pick sets bankbean, the
 * row label and bankcode together, and saveBankdata reads all three together with two extras from
 * the launching intent.
 */
package com.dallerio.basic.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.BankListBean;
import com.dallerio.basic.bean.BankListDataBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.dialog.Openingbank_Dialog;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.BaseDialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankActivity extends ActivitySupport {

	private TextView khh_tv,save_tv;
	private RelativeLayout khh_rl;
	private EditText yhkh_edit;
	private Openingbank_Dialog openingbank_dialog;
	/**
	 * Filled only by a successful getBankdata response; while it is empty, tapping the bank row
	 * triggers a fetch instead of opening the picker.
	 */
	private List<BankListDataBean> mbankDataList = new ArrayList<BankListDataBean>();
	/**
	 * Null until the user picks a bank; its title code is handed to the next picker dialog that is
	 * built.
	 */
	private BankListDataBean bankbean;
	/**
	 * Sent as the bank code in the save request; stays "" until a bank is picked.
	 */
	private String bankcode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbank_layout);
		initView();
		initListener();
		// Flag 2 only caches the list, so no dialog pops up when the screen opens.
		getBankdata(2);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("添加银行卡");
		backImg = (ImageButton) findViewById(R.id.backImg);
		khh_tv = (TextView) findViewById(R.id.khh_tv);
		khh_rl = (RelativeLayout) findViewById(R.id.khh_rl);
		yhkh_edit = (EditText) findViewById(R.id.yhkh_edit);
		save_tv = (TextView) findViewById(R.id.save_tv);
	}
	private void initListener() {
		backImg.setOnClickListener(listener);
		khh_rl.setOnClickListener(listener);
		save_tv.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.khh_rl:
				// Covers a tap before the preload has finished, or after it failed: flag 1 makes
				// the fetch open the picker once data arrives.
				if (mbankDataList.size() == 0) {
					getBankdata(1);
				} else {
					setBankdata();
				}
				break;
			case R.id.save_tv:
				// Checks run in order: bank chosen, card number non-empty, card number accepted by
				// Utils.isBank. Only when all pass is the request sent. The placeholder prompt
				// text counts as no bank chosen.
				if ("".equals(khh_tv.getText().toString())||"请选择开户行".equals(khh_tv.getText().toString())) {
					Utils.show(AddBankActivity.this, "请选择开户行");
				} else {
					if ("".equals(yhkh_edit.getText().toString())) {
						Utils.show(AddBankActivity.this, "请输入银行卡号");
					} else {
						if(Utils.isBank(yhkh_edit.getText().toString())){ 
							saveBankdata();
				        }else{
				        	Utils.show(AddBankActivity.this, "请输入正确的银行卡号");
				        }
					}
				}
				break;
			case R.id.backImg:
				finish();
				break;
			default:
				break;
			}
		}
	};
	

	
	/**
	 * 获取开户行列表
	 * 
	 * @param flag 为1时加载完成后弹出开户行选择框
	 */
	private void getBankdata(final int flag) {
		RetrofitManager.createService(UserApiService.class)
				.getBank("getBankDict")
				.onErrorResumeNext(new HttpResultFunc())
				.compose(TransformUtils.<BankListBean> defaultSchedulers())
				.subscribe(
						new ProgressSubscriber<BankListBean>(
								new SubscriberOnNextListener<BankListBean>() {
									@Override
									public void onNext(final BankListBean loginent) {
										if (loginent == null) {
											Toast.makeText(AddBankActivity.this,
													"请求失败！",
													Toast.LENGTH_LONG).show();
										} else {
											// Flag "1" carries server error text in getErr. Flag
											// "0" is success. Any other flag value does nothing.
											if ("1".equals(loginent.getFlag())) {
												Utils.show(AddBankActivity.this,
														loginent.getErr());
											} else if ("0".equals(loginent
													.getFlag())) {
												// Clearing before addAll makes a repeat fetch
												// replace the list instead of appending duplicates.
												mbankDataList.clear();
												mbankDataList.addAll(loginent.getData());
												if (flag == 1) {
													setBankdata();
												}
											}
										}
							}

									@Override
									public void onError(Throwable e) {
										Log.e("TAG","失败="+e.getMessage());
										Utils.show(AddBankActivity.this,"网络不给力，请重新操作！");
									}

								}, AddBankActivity.this, "加载中，请稍后！"));
	}
	
	
	private void setBankdata(){
		// When nothing has been picked yet, the dialog receives "" as the current code.
		String itemCode = "";
		 if(bankbean == null){
			 itemCode = "";
		 }else{
			 itemCode = bankbean.getTitleCode();
		 }
		 // A new dialog is built on every open. The first listener is empty, and selection is
		 // handled by the OnItemClickListener.
		 openingbank_dialog = new Openingbank_Dialog(AddBankActivity.this,itemCode,mbankDataList,new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
							
					}
				} , new OnItemClickListener() {

					@Override
					public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
							int position) {
						// Label, bankbean and bankcode are set from the same item, so the saved
						// code always matches the displayed bank name.
						BankListDataBean data = (BankListDataBean) adapter.getItem(position);
						bankbean = data;
						khh_tv.setText(bankbean.getTitleName());
						bankcode = data.getTitleCode();
						openingbank_dialog.dismiss();
					}
				});
		 openingbank_dialog.show();
	}
	
	
	private void saveBankdata() {
		// Arguments go in this order: user id, bank code, bank name as shown, card number, then
		// the verifyCode and password intent extras. getStringExtra yields null for either extra
		// if the caller did not supply it.
		RetrofitManager.createService(UserApiService.class)
				.saveBank("saveBankInfo",getUserInfo().getId(),bankcode,khh_tv.getText().toString(),yhkh_edit.getText().toString(),
						getIntent().getStringExtra("verifyCode"),getIntent().getStringExtra("password"))
				.onErrorResumeNext(new HttpResultFunc())
				.compose(TransformUtils.<PublicBean> defaultSchedulers())
				.subscribe(
						new ProgressSubscriber<PublicBean>(
								new SubscriberOnNextListener<PublicBean>() {
									@Override
									public void onNext(final PublicBean loginent) {
										if (loginent == null) {
											Toast.makeText(AddBankActivity.this,
													"请求失败！",
													Toast.LENGTH_LONG).show();
										} else {
											if ("1".equals(loginent.getFlag())) {
												Utils.show(AddBankActivity.this,loginent.getErr());
											} else if ("0".equals(loginent.getFlag())) {
												Utils.show(AddBankActivity.this,"添加成功");
												// Runs before finish, while the views still hold the
												// values that were just saved.
												saveUserInfo();
												finish();
											}
										}
									}

									@Override
									public void onError(Throwable e) {
										Log.e("TAG","失败="+e.getMessage());
										Utils.show(AddBankActivity.this,"网络不给力，请重新操作！");
									}

								}, AddBankActivity.this, "加载中，请稍后！"));
	}
	/**
	 * 保存用户信息
	 */
	public void saveUserInfo() {
		// commit writes synchronously, so the values are stored before the activity closes.
		SharedPreferences share = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("bankName", khh_tv.getText().toString());
		editor.putString("bankCardNo", yhkh_edit.getText().toString());
		editor.commit();
	}
}
