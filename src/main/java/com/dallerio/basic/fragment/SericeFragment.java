/*
 * Shows the logged-in doctor's service records as a paged list, filtered by four status tabs, and
 * hides that list behind an authentication panel unless the user status is "2". Tab clicks,
 * pull-to-refresh and load-more each set status and currentpage and then call getData. getData
 * posts a request and, in its callback, replaces or extends the list shared with the adapter. The
 * callback also decides enableLoadMore, which setListViewData applies to the XListView.
 * onActivityCreated builds the views before onResume reads them to switch between the list and the
 * authentication panel.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MyServiceActivity;
import com.dallerio.basic.adapter.SericeFragmentAdapter;
import com.dallerio.basic.bean.MyServiceBean;
import com.dallerio.basic.bean.MyServiceDataBean;
import com.dallerio.common.Constant;
import com.dallerio.nurseauthentication.activity.NurseAuthenticationInformationActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.ThemeUtils;
import com.dallerio.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 我的服务 界面
 * */
public class SericeFragment extends NetWorkStatusBaseFragment implements XListView.IXListViewListener{
	private XListView listview;
	private RelativeLayout all_rl,dfw_rl,fwz_rl,ywc_rl;
	private TextView all_tv,dfw_tv,fwz_tv,ywc_tv;
	private View all_line,dfw_line,fwz_line,ywc_line;
	/**
	 * One-based page number sent as pageNo; tab clicks and refresh reset it to 1, load-more adds
	 * 1.
	 */
	private int currentpage=1;
	/**
	 * Computed from each response and pushed to the list view by setListViewData.
	 */
	private boolean enableLoadMore = true;
	private SericeFragmentAdapter adapter;
	/**
	 * Filter sent with every request: empty for the "all" tab, "0", "1" or "2" for the other three
	 * tabs.
	 */
	private String status="";
	/**
	 * The object passed to the adapter; getData clears or appends to it in place and then notifies
	 * the adapter.
	 */
	private List<MyServiceDataBean> list=new ArrayList<MyServiceDataBean>();
	private TextView renzhengwtg_tv;
	private RelativeLayout noauthentication_rl;
	private TextView renzheng_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inherited fields are filled before super.onCreate runs.
		bundler = savedInstanceState;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// notifyMainActivity is called only when NaNN.isNotNull accepts the user id.
		if(NaNN.isNotNull(getUserInfo().getId())){
			((SystemApplcation)getActivity().getApplication()).notifyMainActivity();
		}
		// initListener attaches handlers to views found here, so it must come second.
		initView(getView());
		initListener();
		// The first page is fetched only for status "2"; for other statuses the list stays empty.
		if("2".equals(getUserInfo().getStatus())){
			getData("flag");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("居民面对面fragment"); //统计页面
		// This runs on every resume, so returning from the authentication screen refreshes the
		// panel state. Status "2" hides the panel and enables all four tabs.
		if("2".equals(getUserInfo().getStatus())){
			noauthentication_rl.setVisibility(View.GONE);
			all_rl.setClickable(true);
			dfw_rl.setClickable(true);
			fwz_rl.setClickable(true);
			ywc_rl.setClickable(true);
		}else{
			// Statuses "0" and "3" offer a clickable "authenticate now" button, and "3" also shows
			// renzhengwtg_tv. Status "1" shows a disabled "authenticating" label.
			if("0".equals(getUserInfo().getStatus())){
				renzhengwtg_tv.setVisibility(View.GONE);
				renzheng_tv.setBackgroundResource(R.drawable.login_login_but_selector);
				renzheng_tv.setText("马上认证");
				renzheng_tv.setClickable(true);
			}
			if("1".equals(getUserInfo().getStatus())){
				renzhengwtg_tv.setVisibility(View.GONE);
				renzheng_tv.setBackgroundResource(R.drawable.renzhengwtg_bg);
				renzheng_tv.setText("认证中...");
				renzheng_tv.setClickable(false);
			}
			if("3".equals(getUserInfo().getStatus())){
				renzhengwtg_tv.setVisibility(View.VISIBLE);
				renzheng_tv.setBackgroundResource(R.drawable.login_login_but_selector);
				renzheng_tv.setText("马上认证");
				renzheng_tv.setClickable(true);
			}
			// Every status other than "2" shows the panel and makes the tabs unclickable, so no
			// filter request can start from them.
			noauthentication_rl.setVisibility(View.VISIBLE);
			all_rl.setClickable(false);
			dfw_rl.setClickable(false);
			fwz_rl.setClickable(false);
			ywc_rl.setClickable(false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("居民面对面fragment"); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTheme(ThemeUtils.getThemeId(getActivity()));
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.basic_servicefragment, null);
	}
	
	private void initView(View v) {
		listview=(XListView) v.findViewById(R.id.listview);
		
		all_rl=(RelativeLayout) v.findViewById(R.id.all_rl);
		dfw_rl=(RelativeLayout) v.findViewById(R.id.dfw_rl);
		fwz_rl=(RelativeLayout) v.findViewById(R.id.fwz_rl);
		ywc_rl=(RelativeLayout) v.findViewById(R.id.ywc_rl);
		
		all_tv=(TextView) v.findViewById(R.id.all_tv);
		dfw_tv=(TextView) v.findViewById(R.id.dfw_tv);
		fwz_tv=(TextView) v.findViewById(R.id.fwz_tv);
		ywc_tv=(TextView) v.findViewById(R.id.ywc_tv);
		
		all_line=v.findViewById(R.id.all_line);
		dfw_line=v.findViewById(R.id.dfw_line);
		fwz_line=v.findViewById(R.id.fwz_line);
		ywc_line=v.findViewById(R.id.ywc_line);
		
		
		renzhengwtg_tv=(TextView) v.findViewById(R.id.renzhengwtg_tv);
		noauthentication_rl=(RelativeLayout) v.findViewById(R.id.noauthentication_rl);
		renzheng_tv=(TextView) v.findViewById(R.id.renzheng_tv);
		
		adapter=new SericeFragmentAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		// Refresh and load-more start enabled; each response then sets load-more through
		// setListViewData.
		listview.setCanRefreshing(true);
		listview.setCanLoading(true);
		listview.setXListViewListener(this);
	}
	
	private void initListener() {
		all_rl.setOnClickListener(onclicklistener);
		dfw_rl.setOnClickListener(onclicklistener);
		fwz_rl.setOnClickListener(onclicklistener);
		ywc_rl.setOnClickListener(onclicklistener);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// List positions are one ahead of list indexes. With 10 rows, position 11 gives
				// index 10, which is at or beyond the size, so the click is ignored.
				if (position - 1 >= list.size()) {
					return;
				}
				Intent intent=new Intent(getActivity(), MyServiceActivity.class);
				// The clicked record's id is the only data handed to MyServiceActivity.
				intent.putExtra("serviceRecordId", list.get(position-1).getId());
				startActivity(intent);
			}
		});
		
		renzheng_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NurseAuthenticationInformationActivity.class));
			}
		});
	}
	
	private View.OnClickListener onclicklistener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case colours its own tab text in the highlight colour and the rest grey, and
			// shows only its own underline. It then sets status, resets the page to 1 and reloads
			// with "flag" so the list is replaced.
			switch (v.getId()) {
			case R.id.all_rl:
				all_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_00a8ff));
				dfw_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				fwz_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				ywc_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				
				all_line.setVisibility(View.VISIBLE);
				dfw_line.setVisibility(View.GONE);
				fwz_line.setVisibility(View.GONE);
				ywc_line.setVisibility(View.GONE);
				
				status="";
				currentpage=1;
				getData("flag");
				break;
			case R.id.dfw_rl:
				all_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				dfw_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_00a8ff));
				fwz_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				ywc_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				
				all_line.setVisibility(View.GONE);
				dfw_line.setVisibility(View.VISIBLE);
				fwz_line.setVisibility(View.GONE);
				ywc_line.setVisibility(View.GONE);
				
				status="0";
				currentpage=1;
				getData("flag");
				break;
			case R.id.fwz_rl:
				all_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				dfw_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				fwz_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_00a8ff));
				ywc_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				
				all_line.setVisibility(View.GONE);
				dfw_line.setVisibility(View.GONE);
				fwz_line.setVisibility(View.VISIBLE);
				ywc_line.setVisibility(View.GONE);
				status="1";
				currentpage=1;
				getData("flag");
				break;
			case R.id.ywc_rl:
				all_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				dfw_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				fwz_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_333333));
				ywc_tv.setTextColor(getActivity().getResources().getColor(R.color.bg_color_00a8ff));
				
				all_line.setVisibility(View.GONE);
				dfw_line.setVisibility(View.GONE);
				fwz_line.setVisibility(View.GONE);
				ywc_line.setVisibility(View.VISIBLE);
				status="2";
				currentpage=1;
				getData("flag");
				break;

			default:
				break;
			}
		}
	}; 
	
	/**
	 * A flag of "flag" replaces the list with the returned page; any other value appends the page
	 * to it.
	 */
	private void getData(final String flag) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("verbId", "findDocServiceList");
		params.put("doctorId",getUserInfo().getId());
		params.put("status",status);
		// Page number and PAGE_SIZE are sent as decimal strings.
		params.put("pageNo", currentpage+"");
		params.put("pageSize", Constant.PAGE_SIZE+"");
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/doctorHomeService.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(url,params, getActivity()) {

			@Override
			protected void onPreExecute() {
				startProgressDialog(getActivity());
			}

			@Override
			protected void onPostExecute(String results) {
				stopProgressDialog();
				// Clearing waits for the response, so the old rows stay on screen during the
				// request.
				if("flag".equals(flag)){
					list.clear();
				}
				Log.e("TAG", "我的服务列表json=="+results);
				MyServiceBean result;
				try {
					result = JsonUtils.fromJson(results,MyServiceBean.class);
					// False only when the flag is "0", data is non-null and holds fewer than
					// PAGE_SIZE rows. With a page size of 10, a successful page of 7 rows stops
					// load-more, while a page of 10 keeps it on.
					enableLoadMore = result == null || !"0".equals(result.getFlag())
					|| result.getData() == null || result.getData().size() >= Constant.PAGE_SIZE;
					if(result!=null&&"0".equals(result.getFlag())){
						// Sets the same load-more state as enableLoadMore on success;
						// setListViewData applies it again afterwards.
						if(result!=null&&"0".equals(result.getFlag())&& result.getData().size() < Constant.PAGE_SIZE){
							listview.setCanLoading(false);
						}else if(result!=null&&"0".equals(result.getFlag())){
							listview.setCanLoading(true);
						}
						// After a "flag" request this fills the freshly cleared list; otherwise
						// the page is added after the existing rows.
						list.addAll(result.getData());
						
					}else{
						// Any non-success response turns load-more off, including a null result
						// that the line above marked true. The server's err text is shown when
						// present, otherwise a generic failure message.
						enableLoadMore = false;
						adapter.notifyDataSetChanged();
						if(result!=null&&result.getErr()!=null){
							Toast.makeText(getActivity(), result.getErr(), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getActivity(), "查询失败！", Toast.LENGTH_LONG).show();
						}
					} 
					// Runs for both branches so the refresh and loading indicators always stop.
					setListViewData();
				} catch (Exception e) {
					e.printStackTrace();
					setListViewData();
					Toast.makeText(getActivity(), "查询失败！", Toast.LENGTH_LONG).show();
				}
			}
		};
		httpsGetDataTask.execute();
	}
	
	private void setListViewData() {

		// The load-more state is applied before the indicators stop and the rows redraw.
		listview.setCanLoading(enableLoadMore);
		listview.stopRefreshAndLoading();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Refresh keeps the current status tab and replaces the list with page 1.
		currentpage = 1;
		getData("flag");
	}

	
	@Override
	public void onLoadMore() {
		// Moves to the next page and passes "" so the results are appended rather than replacing
		// the list.
		currentpage += 1;
		getData("");
	}
}
