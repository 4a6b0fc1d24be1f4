/*
 * Base activity that keeps track of the network state and shows or hides the no-network views from
 * the application's network callbacks. Only one instance receives these callbacks at a time:
 * onStart registers itself, and the static started field records it. onStop and onDestroy hand
 * registration back to whatever instance is in started, which may be null. A new screen's onStart
 * runs before the old screen's onStop, so the old one does not clear the new registration.
 * Subclasses must call initNetworkView after their layout is set, since the views stay null until
 * then and every visibility change is skipped.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.Utils;

/**
 * 网络变化监听，用于继承该类的activity显示无网络状态 它的父类需继承FragmentActivitySupport
 */
public class NetWorkStatusBaseFragmentActivity extends FragmentActivitySupport implements SystemApplcation.NetWorkStatusListener, SystemApplcation.NetWorkConnectedFailed {
	protected Button noNetRefreshBtn;
	protected View noNetworkView;
	protected RelativeLayout networkSetting;
	// -1：表示手机没有任何网络；1：表示无线网络的连接；0：表示手机网络的连接（移动|联通|电信）
	protected int netWorkStatus = -1;
	private Bundle savedInstanceState;
	// 已 onStart 的界面：新界面先 onStart、旧界面后 onStop 时，网络监听留给新界面
	private static NetWorkStatusBaseFragmentActivity started;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		netWorkStatus = NetWorkUtil.netWorkStatus(getApplicationContext());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared only if this instance is still the latest one started, so a newer screen stays
		// registered.
		if (started == this) {
			started = null;
		}
		systemApplcation.setNetWorkStatus(started);
		systemApplcation.setNetWorkConnectedFailed(started);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the no-network view only if initNetworkView already ran, since noNetworkView is
		// null before that.
		if (netWorkStatus == -1) {
			showNoNet();
		}
		started = this;
		systemApplcation.setNetWorkStatus(this);
		systemApplcation.setNetWorkConnectedFailed(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		systemApplcation.setNetWorkStatus(started);
		systemApplcation.setNetWorkConnectedFailed(started);
	}

	@Override
	public void noNetWork() {
		// Callbacks act only when Utils.isForeground reports true for this activity; otherwise the
		// stored status is left unchanged.
		if (Utils.isForeground(this)) {
			netWorkStatus = -1;
			if (networkSetting != null) {
				networkSetting.setVisibility(View.VISIBLE);
			}

			Toast.makeText(getApplicationContext(), "手机没有任何的网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void netWorkRecovery(int netType) {
		if (Utils.isForeground(this)) {
			if (networkSetting != null) {
				networkSetting.setVisibility(View.GONE);
			}
			// Any netType other than 0 or 1 hides the settings entry without updating
			// netWorkStatus.
			if (netType == 0) {
				netWorkStatus = 0;
				Toast.makeText(getApplicationContext(), "手机网络连接成功 ！", Toast.LENGTH_LONG).show();
			} else if (1 == netType) {
				netWorkStatus = 1;
				Toast.makeText(getApplicationContext(), "无线网络连接成功  ！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void netWorkConnectedFailed() {
		if (Utils.isForeground(this)) {
			showNoNet();
		}
	}

	public void showNoNet() {
		if (noNetworkView != null) {
			// Posted to the UI thread because this can be reached from the application's network
			// failure callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noNetworkView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 刷新Activity
	 */
	public void refresh() {
		// Restarts the activity with its own intent and no transition, then finishes this
		// instance.
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 初始化无网络提示及网络设置入口
	 */
	public void initNetworkView() {
		noNetworkView = getWindow().getDecorView().findViewById(R.id.no_network_acrivity);
		noNetRefreshBtn = (Button) getWindow().getDecorView().findViewById(R.id.noNetRefresh);
		noNetRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
		networkSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
		// Reads the network state afresh here rather than using the netWorkStatus field set in
		// onCreate.
		if (NetWorkUtil.netWorkStatus(this) == -1) {
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}
	}
}
