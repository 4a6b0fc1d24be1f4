/*
 * Message page that hosts DongtaiFragment, NewRemFragmentSmall and TongzhiFragment in a ViewPager
 * at pages 0, 1 and 2, and keeps a header row of three tabs in step with it. Tapping a header row
 * shows that tab's underline view, hides the other two and selects the page. Each scroll-state
 * change of the pager redraws the underlines from the current page and records it in
 * currentFragment. initView restores that page when the view is built again. The child fragments
 * are managed by this fragment's child fragment manager and are newly created on each initView
 * call.
 */
package com.dallerio.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.adapter.MyFrageStatePagerAdapter;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.util.NaNN;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewRemFragment extends NetWorkStatusBaseFragment implements
		ViewPager.OnPageChangeListener{

	/** 消息条目 */
	private RelativeLayout xiaoxi_rl;
	/** 通知条目 */
	private RelativeLayout tongzhi_rl;
	/** 动态条目 */
	private RelativeLayout dongtai_rl;
	/** 提醒动画 */
	private ProgressBar progressBar;
	/** 动态的线 */
	private View dongtai_view;
	/** 消息的线* */
	private View xiaoxi_view;
	/** 通知的线 */
	private View tongzhi_view;
	List<MessageTypeDataBean> list = new ArrayList<MessageTypeDataBean>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ImageView cehua_log;
	// 标题
	private TextView title;
	/**
	 * Cleared and refilled in tab order in initView, so each index must match ONE, TWO and THR.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager fragmentLayoutViewPager;
	/**
	 * Set once to the child fragment manager, so the pages live inside this fragment rather than
	 * in the activity.
	 */
	private FragmentManager fragmentManager;
	private MyFrageStatePagerAdapter myFrageStatePagerAdapter;
	
	private DongtaiFragment dongtaifragment;
	private NewRemFragmentSmall remfragment;
	private TongzhiFragment tongzhifragment;

	
	/**
	 * Page indices for the three tabs, in the order the fragments are added to fragmentList.
	 */
	private static final int ONE = 0;
	private static final int TWO = 1;
	private static final int THR = 2;
	/**
	 * Page last recorded by onPageScrollStateChanged; kept in this instance so initView can reopen
	 * that page when the view is rebuilt.
	 */
	private int currentFragment=0;
	@Override
	public void onCreate(Bundle bundle) {
		// Same three assignments NetWorkStatusBaseFragment.onCreate makes again through super
		// below.
		bundler = bundle;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());
		super.onCreate(bundle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
		// 通知主界面
		if (NaNN.isNotNull(getUserInfo().getId())) {
			((SystemApplcation) getActivity().getApplication())
					.notifyMainActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息fragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息fragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTheme(ThemeUtils.getThemeId(getActivity()));
		return inflater.inflate(R.layout.basic_rem, null);
	}

	/**
	 * 初始化页面
	 */
	private void initView(View view) {
		dongtai_rl = (RelativeLayout) view.findViewById(R.id.dongtai_rl);
		xiaoxi_rl = (RelativeLayout) view.findViewById(R.id.xiaoxi_rl);
		tongzhi_rl = (RelativeLayout) view.findViewById(R.id.tongzhi_rl);

		dongtai_view = view.findViewById(R.id.dongtai_view);
		xiaoxi_view = view.findViewById(R.id.xiaoxi_view);
		tongzhi_view = view.findViewById(R.id.tongzhi_view);

		// Looked up through getView() rather than the view parameter; both are the same object
		// because onActivityCreated passes getView().
		progressBar = (ProgressBar) getView().findViewById(R.id.remaind_progress);

		cehua_log = (ImageView) view.findViewById(R.id.function_textview);
		cehua_log.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.openRightMenu();

			}
		});
		// 标题
		title = (TextView) getView().findViewById(R.id.title);
		title.setText("消息");

		// New child instances are made on each call; clearing fragmentList first keeps it at
		// exactly three entries.
		dongtaifragment = new DongtaiFragment();
		remfragment = new NewRemFragmentSmall();
		tongzhifragment = new TongzhiFragment();

		fragmentList.clear();
		fragmentList.add(dongtaifragment);
		fragmentList.add(remfragment);
		fragmentList.add(tongzhifragment);

		fragmentLayoutViewPager = (ViewPager) view.findViewById(R.id.fragmentLayoutViewPager);
		if (fragmentManager == null) {
			// The null check keeps the first child manager if initView runs again on the same
			// instance.
			fragmentManager = getChildFragmentManager();
		}

		myFrageStatePagerAdapter = new MyFrageStatePagerAdapter(fragmentManager,
				fragmentList);

		fragmentLayoutViewPager.setAdapter(myFrageStatePagerAdapter);
		fragmentLayoutViewPager.setOnPageChangeListener(this);
		// Restores the last page, then the switch draws the matching underline directly. For
		// example, after settling on page 2, currentFragment is 2, so the THR case shows
		// tongzhi_view and hides the other two.
		fragmentLayoutViewPager.setCurrentItem(currentFragment);

		switch (currentFragment) {
		case ONE:
			dongtai_view.setVisibility(View.VISIBLE);
			xiaoxi_view.setVisibility(View.GONE);
			tongzhi_view.setVisibility(View.GONE);
			fragmentLayoutViewPager.setCurrentItem(ONE);
			break;
		case TWO:
			dongtai_view.setVisibility(View.GONE);
			xiaoxi_view.setVisibility(View.VISIBLE);
			tongzhi_view.setVisibility(View.GONE);
			fragmentLayoutViewPager.setCurrentItem(TWO);
			break;
		case THR:
			dongtai_view.setVisibility(View.GONE);
			xiaoxi_view.setVisibility(View.GONE);
			tongzhi_view.setVisibility(View.VISIBLE);
			fragmentLayoutViewPager.setCurrentItem(THR);
			break;
		}
	
		// 动态条目点击事件
		dongtai_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each header tap sets the underline before switching pages;
				// onPageScrollStateChanged sets it again and updates currentFragment when the
				// pager's scroll state changes.
				dongtai_view.setVisibility(View.VISIBLE);
				xiaoxi_view.setVisibility(View.GONE);
				tongzhi_view.setVisibility(View.GONE);
				fragmentLayoutViewPager.setCurrentItem(ONE);
			}
		});
		// 消息条目点击事件
		xiaoxi_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dongtai_view.setVisibility(View.GONE);
				xiaoxi_view.setVisibility(View.VISIBLE);
				tongzhi_view.setVisibility(View.GONE);
				fragmentLayoutViewPager.setCurrentItem(TWO);
			}
		});
		// 通知条目点击事件
		tongzhi_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dongtai_view.setVisibility(View.GONE);
				xiaoxi_view.setVisibility(View.GONE);
				tongzhi_view.setVisibility(View.VISIBLE);
				fragmentLayoutViewPager.setCurrentItem(THR);
			}
		});
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Runs on every scroll-state change (dragging, settling, idle) and uses the pager's
		// current item rather than the state argument. For example, a drag from page 0 to page 1
		// ends with item 1, giving the TWO case and currentFragment = 1.
		int item = fragmentLayoutViewPager.getCurrentItem();
       switch(item){
	   case ONE:
	    	dongtai_view.setVisibility(View.VISIBLE);
    		xiaoxi_view.setVisibility(View.GONE);
    		tongzhi_view.setVisibility(View.GONE);
    		fragmentLayoutViewPager.setCurrentItem(ONE);
    		currentFragment = ONE;
			break;
		case TWO:
			dongtai_view.setVisibility(View.GONE);
    		xiaoxi_view.setVisibility(View.VISIBLE);
    		tongzhi_view.setVisibility(View.GONE);
    		fragmentLayoutViewPager.setCurrentItem(TWO);
    		currentFragment = TWO;
			break;
		case THR:
			dongtai_view.setVisibility(View.GONE);
    		xiaoxi_view.setVisibility(View.GONE);
    		tongzhi_view.setVisibility(View.VISIBLE);
    		fragmentLayoutViewPager.setCurrentItem(THR);
    		currentFragment = THR;
			break;
       }
	}
}
