/*
 * Base fragment that tracks connectivity and shows or hides a no-network view and a
 * network-settings bar. From onStart it registers itself with SystemApplcation as both the
 * network-status listener and the connection-failure listener, and onStop and onDestroy set both
 * slots back to null. netWorkStatus holds -1, 0 or 1; it is read once in onCreate and then updated
 * by the callbacks. The toggled views stay null until a subclass calls initNoNetworkView, and the
 * callbacks null-check them before use.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.youmeng.MobclickAgentUtils;

/**
 * 网络基fragment类，可以得到网络状态，网络连接成功失败 监听
 */
public class NetWorkStatusBaseFragment extends BaseFragment implements
		SystemApplcation.NetWorkStatusListener, SystemApplcation.NetWorkConnectedFailed {

	/**
	 * 网络状态：手机网络0，无线网络1，无网-1
	 */
	protected int netWorkStatus = -1;
	/**
	 * Set in onCreate and used for listener registration and refresh, so it must be assigned
	 * before onStart runs.
	 */
	protected SystemApplcation systemApplcation = null;
	protected Bundle bundler;
	protected int fragmentViewId;
	/**
	 * 当前用户选择的栏目
	 */
	protected int checkId;
	/**
	 * Found in the activity's window, not in this fragment's view, by initNoNetworkView; null
	 * until then.
	 */
	protected View noNetworkView;
	protected Button noNetRefreshBtn;
	protected RelativeLayout networkSetting;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		bundler = savedInstanceState;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing both slots once stopped stops the application from calling into a fragment that
		// is no longer visible.
		systemApplcation.setNetWorkStatus(null);
		systemApplcation.setNetWorkConnectedFailed(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentUtils.onResumeToFragment(mActivity);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentUtils.onPauseToFragment(mActivity);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checks the stored status rather than reading connectivity again, so it reflects onCreate
		// or the last callback.
		if (netWorkStatus == -1) {
			showNoNet();
		}
		systemApplcation.setNetWorkStatus(this);
		systemApplcation.setNetWorkConnectedFailed(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		systemApplcation.setNetWorkStatus(null);
		systemApplcation.setNetWorkConnectedFailed(null);
	}

	@Override
	public void noNetWork() {
		// Callbacks are ignored unless Utils.isForeground reports the activity in front, so
		// netWorkStatus can lag behind real connectivity while in the background.
		if (Utils.isForeground(getActivity())) {
			netWorkStatus = -1;
			if (networkSetting != null) {
				networkSetting.setVisibility(View.VISIBLE);
			}
			Toast.makeText(getActivity(), "手机没有任何的网络！", Toast.LENGTH_LONG).show();
		}
	}

	
	@Override
	public void netWorkRecovery(int netType) {
		if (Utils.isForeground(getActivity())) {
			if (networkSetting != null) {
				networkSetting.setVisibility(View.GONE);
			}
			// Only netType 0 and 1 update netWorkStatus and show a toast; any other value just
			// hides the settings bar.
			if (netType == 0) {
				netWorkStatus = 0;
				Toast.makeText(getActivity(), "手机网络连接成功 ！", Toast.LENGTH_LONG)
						.show();
			} else if (1 == netType) {
				netWorkStatus = 1;
				Toast.makeText(getActivity(), "无线网络连接成功  ！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * 当网络连接失败时，调用该方法
	 */
	@Override
	public void netWorkConnectedFailed() {
		if(Utils.isForeground(getActivity())){
			showNoNet();
		}
	}

	/**
	 * 当前网络没有连接时显示无网络视图
	 */
	public void showNoNet() {
		if (noNetworkView != null) {
			// runOnUiThread makes the visibility change happen on the UI thread even when
			// showNoNet is reached from another thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					noNetworkView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 刷新按钮
	 */
	public void refresh() {
		// Passes checkId, which stays 0 unless a subclass sets it, to the application's
		// notifyCheckMainActivityFragment.
		systemApplcation.notifyCheckMainActivityFragment(checkId);
	}

	/**
	 * 无网络视图的初始化
	 */
	public void initNoNetworkView() {
		// All three ids must exist in the activity layout, because noNetRefreshBtn and
		// networkSetting get listeners right away without a null check.
		noNetworkView = getActivity().getWindow().getDecorView()
				.findViewById(R.id.no_network_acrivity);
		noNetRefreshBtn = (Button) getActivity()
				.getWindow().getDecorView()
				.findViewById(R.id.noNetRefresh);
		noNetRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refresh();
			}
		});
		networkSetting = (RelativeLayout) getActivity()
				.getWindow().getDecorView()
				.findViewById(R.id.network_setting);
		networkSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
		// Reads connectivity fresh instead of using netWorkStatus to set the bar's initial
		// visibility.
		if (NetWorkUtil.netWorkStatus(mActivity) == -1) {
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}
	}
}
