/*
 * Shows the signed-in user's tickets as a fixed list of three entries, each holding a title and a
 * ticket page address that ends in the user id from UserManager. Tapping an entry opens
 * WebViewActivity with that address and title when the network is available. Pulling down posts a
 * message to the Handler, which rebuilds the adapter over the same list and ends the refresh
 * animation.
 */
package com.norrilor.modules.ucenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrilor.activity.R;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.core.util.NetUtil;
import com.norrilor.modules.ucenter.adapter.TicketListAdapter;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.model.Info;
import com.norrilor.modules.ucenter.webview.WebViewActivity;
import com.norrilor.util.TimeUtil;
import com.norrilor.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 门票列表
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class TicketListActivity extends NewClientBasePageAdapter implements AdapterView.OnItemClickListener
{
	private TicketListAdapter adapter;
	/**
	 * Filled once by init; both the adapter and onItemClick index into this list.
	 */
	private ArrayList<Info> list = new ArrayList<Info>();
	private PullToRefreshListView listView;

	/**
	 * Message codes for handler; SHUAXIN triggers refresh and LOADMORE triggers loadmore.
	 */
	private static final int SHUAXIN = 111;
	private static final int LOADMORE = 222;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketlist);
		
		initView(); 
		// init must run before the adapter is built, so the three entries are present on first
		// display.
		init();
		adapter = new TicketListAdapter(this, list);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void init() 
	{
		// The user id is read when the screen is created and appended as the last query value;
		// refresh does not read it again.
		Info info1 = new Info("2014 北京国际车展门票",
				"http://beta.ticketvendor.example/newticket/index.php/api/GetBackGoodsNo/index?projectid=16&tchannelid=16&template=shanghai&temptype=app&userid="
				+new UserManager(this).getUserId());
		Info info2 = new Info("2015 上海国际车展门票",
				"http://beta.ticketvendor.example/newticket/index.php/api/GetBackGoodsNo/index?projectid=16&tchannelid=16&template=shanghai&temptype=app&userid="
				+new UserManager(this).getUserId());
		Info info3 = new Info("上海车展(正式)",
				"http://ticket.expoticket.example/index.php/api/GetBackGoodsNo/index?projectid=4&tchannelid=12&template=shanghai&temptype=app&userid="
				+new UserManager(this).getUserId());
		list.add(info1);
		list.add(info2);
		list.add(info3);
	}

	protected void initView() {
		toolbar = (Toolbar) getView(R.id.toolbar_ticketList);
		setToolBar();
		listView = (PullToRefreshListView) findViewById(R.id.lv_ticketlist);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Shows the time of this pull, formatted as HH:mm:ss, under the refresh header.
				listView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.update_time)+TimeUtil.getTime("HH:mm:ss"));
				// The refresh itself runs later, when handler processes this message, rather than
				// inside the listener callback.
				handler.sendEmptyMessage(SHUAXIN);
				
			}
		});
		// 刷新listview的提示文字信息
		listView.setPullLabel(getString(R.string.pull_down_refresh),PullToRefreshBase.Mode.PULL_FROM_START);
		// Sets separate pull labels for the top end (refresh) and the bottom end (load more) of
		// the list.
		listView.setPullLabel(getString(R.string.pull_up_loading_more),PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	private void setToolBar() {
		toolbar.setTitle(R.string.myticket);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			/**
			 * 为toolbar上的返回按钮添加点击事件
			 */
			@Override
			public void onClick(View arg0) {
				TicketListActivity.this.finish();
			}
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
	{
		if(NetUtil.isNetWorkAvailable(this))
		{
			Intent intent = new Intent(this, WebViewActivity.class);
			// Positions are offset by one from list indices, so position 1 opens list.get(0).
			intent.putExtra("url", list.get(position - 1).getUrl());
			intent.putExtra("title", list.get(position - 1).getTitle());
			startActivity(intent);
		}
		else
		{
			ToastUtil.show(getString(R.string.connect_no_response));
		}

	}

	/**
	 * Created without a Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case SHUAXIN: 
				refresh();
				break;
			case LOADMORE: 
				loadmore();
				break;
			default:
				break;
			}
		};
	};

	private void refresh()
	{
		// The list never changes, so refresh redisplays the same three entries and then calls
		// onRefreshComplete to hide the header.
		adapter = new TicketListAdapter(this, list);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	private void loadmore() 
	{
		
	}
}
