/*
 * Shows the exhibition list so the user can choose one, filled from a page request whose JSON
 * ExhibitionParser stores into ExhibitionPageData. initData starts the request, and getDataSuccess
 * passes the result to setupViews. setupViews has the ExhibitionManager singleton regroup the
 * data, then builds the rows: one local-exhibition row first, then the recommended rows, then
 * every grouped row. A pull-down goes through the handler to refresh, which repeats the request
 * with new page data and parser objects. Typing in the search box swaps in a SearchAdapter over
 * the manager's matches, and back stays blocked until an exhibition has been saved.
 */
package com.norrilor.modules.exhibition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.config.PlatformInfo;
import com.norrilor.config.Url;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.TimeUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 车展列表界面
 */
public class ExhibitionListActivity extends NewClientBasePage {
	private Class mClazz = ExhibitionListActivity.class;
	private PullToRefreshListView listView;
	private EditText search;
	/**
	 * Set in initData to the most recently created screen; SearchAdapter finishes the list through
	 * this reference after a choice.
	 */
	public static ExhibitionListActivity instance;
	private Toolbar toolbar;
	private ExhibitionPageData pageData;
	private ExhibitionParser parser;
	/**
	 * Rows shown by ExhibitionAdapter; setupViews rebuilds this same list object in place, and
	 * clearing the search box shows it again.
	 */
	private List<Exhibition> exhibitionList = new ArrayList<>();
	private List<Exhibition> searchList;
	private ExhibitionAdapter adapter;
	private Gson gson = new Gson();
	private String url;
	/**
	 * Read from the "first" intent extra; passed to both adapters and checked in onBackPressed to
	 * decide whether back opens HomeActivity.
	 */
	private boolean isFirst;
	private Exhibition locatEexhibition;
	private AppManager manager;
	private static final int REFRESH = 111;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it already exists when the base class's
		// creation runs.
		setContentView(R.layout.exhibitionlist_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) getView(R.id.listView);
		search = (EditText) getView(R.id.search);
		toolbar = (Toolbar) getView(R.id.toolbar);
		setToolBar();

		// 下拉刷新Label
		listView.getLoadingLayoutProxy().setPullLabel(
				getResources().getString(R.string.pull_label));
		// 下拉刷新进度Label
		listView.getLoadingLayoutProxy().setRefreshingLabel(
				getResources().getString(R.string.refreshing_label));
		// 释放刷新Label
		listView.getLoadingLayoutProxy().setReleaseLabel(
				getResources().getString(R.string.release_label));
		// 下拉刷新或加载更多监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新
				listView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.update_time)
								+ TimeUtil.getTime("HH:mm:ss"));
				// Posts a message instead of calling refresh directly, so the refresh runs in a
				// later handler message rather than inside this listener callback.
				handler.sendEmptyMessage(REFRESH);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	@Override
	protected void initData() {
		instance = this;
		manager = new AppManager(getContext());
		// Defaults to false when the intent carries no "first" extra.
		isFirst = getIntent().getBooleanExtra("first", false);
		LogUtil.info(mClazz, "is first:" + isFirst);
		url = Url.LIST;
		pageData = new ExhibitionPageData();
		parser = new ExhibitionParser();
		LogUtil.info(mClazz, "url:" + url);
		getPageData(url, pageData, parser, true, null, null, null);
		// The waiting dialog is closed again by getDataSuccess or getDateFailed.
		showWaitingDialog();
	}

	@Override
	protected void releaseData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 请求刷新数据
	 */
	private void refresh() {
		LogUtil.info(mClazz, "refresh");
		listView.setRefreshing();
		// Fresh page data and parser objects are created before each request, because
		// getDataSuccess reads whatever the pageData field holds when the response arrives.
		pageData = null;
		parser = null;
		pageData = new ExhibitionPageData();
		parser = new ExhibitionParser();
		getPageData(url, pageData, parser, true, null, null, null);
	}

	/**
	 * 用缓存的本地车展替换列表首项
	 */
	private void updataExhibition() {
		String json = new AppManager(getContext()).getExhibition();
		if (StringUtil.isAvailable(json)) {
			try {
				Exhibition exhibition = new Gson().fromJson(json,
						Exhibition.class);
				exhibition.setFirstLetter("本地车展");
				if (exhibitionList != null && adapter != null) {
					exhibitionList.remove(0);
					exhibitionList.add(0, exhibition);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogUtil.er(mClazz, "json parser error");
			}
		}

	}

	@Override
	protected void getDataSuccess(Object arguments) {
		closeWaitingDialog(null);
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// Rows are built only when the parser filled the group list; after a parse error the list
		// is left null, so only the dialog and refresh indicator are cleared.
		if (pageData != null && pageData.getExhibitionDataList() != null) {
			LogUtil.info(mClazz, "pageData:" + pageData.toString());
			setupViews();
		}
	}

	/**
	 * 设置标题控件
	 */
	private void setToolBar() {
		toolbar.setTitle(getResources().getString(R.string.toolbar_name));// 设置主标题
		toolbar.setTitleTextColor(getResources().getColor(R.color.white)); // 设置主标题颜色
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);// 设置返回键
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 设置界面信息
	 */
	private void setupViews() {
		// Cleared first so that each refresh replaces the rows instead of appending to them.
		exhibitionList.clear();
		// Called for its side effect of filling the manager's exhibitionList and recommendList;
		// the returned list is not used here.
		ExhibitionManager.getInstance().getAllExhibition(
				pageData.getExhibitionDataList());
		String json = manager.getExhibition();
		// With a saved exhibition, the stored copy is first updated from the new data and then
		// shown. Without one, the row is chosen by city and province when location permission is
		// granted, and a placeholder row is used otherwise.
		if (StringUtil.isAvailable(json)) {
			// This must come before getLatestExhibition so that the row shown carries the
			// refreshed fields.
			ExhibitionManager.getInstance().updateExhibition(getContext());
			Exhibition exhibition = ExhibitionManager.getInstance().getLatestExhibition(getContext());
			if (exhibition != null) {
				exhibitionList.add(exhibition);
			}
		} else {
			if (manager.getLocatePermission()) {
				LogUtil.info(mClazz, "city:" + PlatformInfo.getCity());
				LogUtil.info(mClazz,
						"province:" + PlatformInfo.getProvince());
				locatEexhibition = ExhibitionManager.getInstance()
						.getLocationExhibition(PlatformInfo.getCity(),
								PlatformInfo.getProvince());
				if (locatEexhibition != null) {
					exhibitionList.add(locatEexhibition);
					// Only a located exhibition that has an id is saved, so a row without an id
					// never becomes the saved choice.
					if (StringUtil.isAvailable(locatEexhibition.getId())) {
						manager.saveExhibition(gson.toJson(locatEexhibition));
					}
				}
			} else {
				exhibitionList.add(ExhibitionManager.getInstance().getEmptyExhibition());
			}
		}
		// Recommended items appear twice: as copies under the recommend label here, and as
		// originals under their group names in the next list.
		exhibitionList.addAll(ExhibitionManager.getInstance().getRecommendList());
		exhibitionList.addAll(ExhibitionManager.getInstance().getExhibitionList());

		adapter = new ExhibitionAdapter(getContext(), exhibitionList, isFirst);
		listView.setAdapter(adapter);
		// The search watcher is attached only once data has loaded, so the box has no effect
		// before the first successful response.
		search.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			String keyWord = search.getText().toString();
			// A non-empty keyword shows the manager's matches. Clearing the box, for example
			// deleting the last typed letter, puts back a new ExhibitionAdapter over the full row
			// list.
			if (StringUtil.isAvailable(keyWord)) {
				searchList = ExhibitionManager.getInstance().getSearchList(keyWord);
				SearchAdapter adapter = new SearchAdapter(getContext(), searchList, isFirst);
				listView.setAdapter(adapter);
				// Pull-down is disabled while results are shown and restored to PULL_FROM_START
				// when the keyword is cleared.
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				ExhibitionAdapter adapter = new ExhibitionAdapter(getContext(), exhibitionList, isFirst);
				listView.setAdapter(adapter);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				refresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void showAdvertisement() {

	}

	@Override
	public void onBackPressed() {
		// With nothing saved, back only shows a note dialog and the screen stays open.
		if (!StringUtil.isAvailable(manager.getExhibition())) {
			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(
							getResources()
									.getString(R.string.exhibition_note))
					.setPositiveButton(R.string.know_already,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		} else {
			// On first entry, back opens HomeActivity with the saved id; if the saved JSON fails
			// to parse, the screen just finishes.
			if (isFirst) {
				try {
					String json = manager.getExhibition();
					Exhibition exhibition = gson.fromJson(json,
							Exhibition.class);
					Intent intent = new Intent(this, HomeActivity.class);
					intent.putExtra("id", exhibition.getId());
					startActivity(intent);
				} catch (Exception e) {
					LogUtil.er(mClazz, "json parser error");
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	protected void getDateFailed(Object arguments) {
		// On failure the rows already shown stay as they are; only the dialog and the refresh
		// indicator are cleared, and a toast is shown.
		closeWaitingDialog(null);
		if (listView != null) {
			listView.onRefreshComplete();
		}
		Toast.makeText(this, getResources()
				.getString(R.string.connect_bad_response), Toast.LENGTH_SHORT)
				.show();

	}
}
