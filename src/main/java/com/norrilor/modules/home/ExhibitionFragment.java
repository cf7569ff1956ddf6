/*
 * Shows the detail page for one exhibition: a focus image strip, a name and date line, four tool
 * icons, and two article lists. All of it is rebuilt from a HomePageData loaded by id.
 * getExhibitionById starts each load and gives it a new pageData and parser. getDataSuccess then
 * rebuilds the views through setupViews, while getDateFailed only ends the spinners and shows a
 * toast. A pull from the top posts a REFRESH message, and its handler reloads the same id without
 * clearing the screen first. The id comes from the fragment arguments in onAttach and is replaced
 * by each later getExhibitionById call.
 */
package com.norrilor.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.config.PlatformInfo;
import com.norrilor.config.Url;
import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.core.listener.ImageLoadingCircleListener;
import com.norrilor.core.page.ClientBasePart;
import com.norrilor.modules.calendar.CalendarActivity;
import com.norrilor.modules.exhibition.ArticleActivity;
import com.norrilor.modules.exhibition.Exhibition;
import com.norrilor.modules.exhibition.ExhibitionManager;
import com.norrilor.modules.home.data.Article;
import com.norrilor.modules.home.data.FocusImage;
import com.norrilor.modules.home.data.Tool;
import com.norrilor.modules.pay.TicketActivity;
import com.norrilor.modules.ucenter.webview.WebViewActivity;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.TimeUtil;
import com.norrilor.view.FocusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class ExhibitionFragment extends ClientBasePart {

    private Class mClazz = ExhibitionFragment.class;
    /**
     * Exhibition id used in the request url and passed to CalendarActivity. It is set from the
     * "id" argument in onAttach and overwritten by every getExhibitionById call.
     */
    private String id;
    private HomePageData pageData;
    private HomeParser parser;
    private LinearLayout viewPager;
    private LinearLayout active;
    private LinearLayout hot;
    private ImageView ticket;
    private ImageView navigation;
    private ImageView calendar;
    private ImageView map;
    private TextView exhibitionName;
    private TextView exhibitionTime;
    private PullToRefreshScrollView scrollView;
    private LinearLayout linearLayout;
    private LinearLayout line;
    /**
     * Set on each load from the update argument. A successful load pushes the exhibition to
     * ExhibitionManager only when this is true, and both initData and refresh pass false.
     */
    private boolean isUpdate;
    private final int REFRESH = 0;
    /**
     * The Handler is created without an explicit Looper, so it binds to the thread that builds the
     * fragment. The pull listener posts REFRESH here, and refresh runs on that thread. Any other
     * message code is ignored.
     */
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
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exhibition_fragment, container, false);
        viewPager = (LinearLayout) view.findViewById(R.id.viewpager);
        active = (LinearLayout) view.findViewById(R.id.active);
        hot = (LinearLayout) view.findViewById(R.id.hot);
        ticket = (ImageView) view.findViewById(R.id.ticket);
        navigation = (ImageView) view.findViewById(R.id.navigation);
        calendar = (ImageView) view.findViewById(R.id.calendar);
        map = (ImageView) view.findViewById(R.id.map);
        exhibitionName = (TextView) view.findViewById(R.id.name);
        exhibitionTime = (TextView) view.findViewById(R.id.time);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        line = (LinearLayout) view.findViewById(R.id.line);

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // Only a pull down from the top triggers a reload; there is no load-more at the bottom.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.getLoadingLayoutProxy().setPullLabel(getActivity().getResources().getString(R.string.pull_label));
        scrollView.getLoadingLayoutProxy().setRefreshingLabel(getActivity().getResources().getString(R.string.refreshing_label));
        scrollView.getLoadingLayoutProxy().setReleaseLabel(getActivity().getResources().getString(R.string.release_label));
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The label gets the current time as HH:mm:ss before the reload is posted, so it
                // shows when the pull happened, not when the data arrived.
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.update_time) + TimeUtil.getTime("HH:mm:ss"));
                handler.sendEmptyMessage(REFRESH);
            }
        });
        return view;
    }

    @Override
    protected void showAdvertisement() {

    }

    @Override
    protected void initData(boolean getDataFromServer) {
        // Uses the id read in onAttach. isRemove is true, so the screen is cleared and the waiting
        // dialog shown; update is false, so there is no push update.
        getExhibitionById(id, true, false);
    }

    /**
     * Starts loading exhibition id. With isRemove true it empties the three containers, hides the
     * content block and shows the waiting dialog; with false the current content stays visible
     * while reloading, as in refresh. The update argument decides whether the next success also
     * pushes this exhibition. The url is Url.EXHIBITION followed by "?id=" and the id, so a null
     * id is appended as the text "null".
     */
    public void getExhibitionById(String id, boolean isRemove, boolean update) {
        LogUtil.info(mClazz, "id:" + id);
        this.id = id;
        this.isUpdate = update;
        if (isRemove) {
            viewPager.removeAllViews();
            active.removeAllViews();
            hot.removeAllViews();
            linearLayout.setVisibility(View.INVISIBLE);
            showWaitingDialog();
        }
        // New objects are made for each request and handed to getPageData. getDataSuccess reads
        // whatever pageData this field holds when it runs.
        pageData = new HomePageData();
        parser = new HomeParser();
        String url = Url.EXHIBITION;
        url += "?id=" + id;
        LogUtil.info(mClazz, "url:" + url);
        getPageData(url, pageData, parser, true, null, null);

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void getDataSuccess(Object arguments) {
        // The dialog and the pull spinner are ended before the data is checked, so neither stays
        // up when the response has no home data.
        closeWaitingDialog();
        scrollView.onRefreshComplete();
        // A response without home data leaves the views unchanged. After a clearing load, that
        // means the content block stays invisible and empty.
        if (pageData != null && pageData.getHomeData() != null) {
            LogUtil.info(mClazz, "pageData:" + pageData.toString());
            setupViews();
            if (isUpdate) {
                LogUtil.info(mClazz, "update push exhibition");
                // Pushes the same values just shown, so the stored exhibition matches the screen.
                updataPushExhibition(id, pageData.getHomeData().getDescription(), pageData.getHomeData().getIsend(), pageData.getHomeData().getStart(), pageData.getHomeData().getEnd());
            }
        }
    }

    /**
     * Rebuilds every view from pageData.getHomeData(), which getDataSuccess has already checked is
     * non-null. A null list is skipped, and the tool icons change only when exactly four tools
     * arrive. The containers must be emptied first, because refresh does not clear them and rows
     * would otherwise be added twice.
     */
    private void setupViews() {
        //初始化各view,防止重复加载
        viewPager.removeAllViews();
        active.removeAllViews();
        hot.removeAllViews();
        exhibitionName.setText(pageData.getHomeData().getDescription());
        // Start and end pass through formatString, which turns dashes into dots and drops the
        // first five characters; see the example there.
        String start = formatString(pageData.getHomeData().getStart());
        String end = formatString(pageData.getHomeData().getEnd());

        LogUtil.info(mClazz, "start:" + start);
        LogUtil.info(mClazz, "end:" + end);
        // Only the exact string "0" counts as still running. Any other isend value, null included,
        // shows the fixed ended text instead of the date range.
        if ("0".equals(pageData.getHomeData().getIsend())) {
            exhibitionTime.setText(start + "-" + end);
        } else {
            exhibitionTime.setText("已结束");
        }

        // Makes visible again the block that a clearing load hid.
        linearLayout.setVisibility(View.VISIBLE);
        // Jumps back to the top, so a reload does not leave the page scrolled into where the old
        // content was.
        scrollView.scrollTo(0, 0);
        List<FocusImage> list = pageData.getHomeData().getTopic();
        //轮播view
        if (list != null) {
            // One focus view is built per load and added into the just-emptied viewPager
            // container.
            FocusView focusView = (FocusView) getFocusView(list);
            viewPager.addView(focusView);
        }

        //工具栏各view状态
        final List<Tool> toolList = pageData.getHomeData().getTool();
        // Tools are matched by position: 0 is the ticket, 1 navigation, 2 calendar and 3 map. A
        // null list, or one of any other size, leaves all four icons with their previous image,
        // clickability and listener.
        if (toolList != null && toolList.size() == 4) {
            //门票栏
            if ("1".equals(toolList.get(0).getIsactive())) {
                // The flag must be exactly "1"; any other value shows the unselected image and
                // turns clicks off. The url is captured here, so a tap opens the address from this
                // load.
                ticket.setImageResource(R.drawable.ticket_selected);
                ticket.setClickable(true);
                final String url = toolList.get(0).getUrl();
                ticket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TicketActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            } else {
                ticket.setImageResource(R.drawable.ticket_unselected);
                ticket.setClickable(false);
            }

            //导航栏
            if ("1".equals(toolList.get(1).getIsactive())) {
                navigation.setImageResource(R.drawable.navigation_selected);
                navigation.setClickable(true);
                final String url = toolList.get(1).getUrl();
                navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the navigation tool's url in WebViewActivity, titled with the
                        // navigation string.
                        toWebview(url, getActivity().getString(R.string.navigation));
                    }
                });
            } else {
                navigation.setImageResource(R.drawable.navigation_unselected);
                navigation.setClickable(false);
            }

            //日历
            if ("1".equals(toolList.get(2).getIsactive())) {
                calendar.setImageResource(R.drawable.calendar_selected);
                calendar.setClickable(true);
                final String name = pageData.getHomeData().getDescription();
                calendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CalendarActivity.class);
                        LogUtil.info(mClazz, "calendar id:" + id);
                        // id and the time label are read when tapped, not when set up, so after
                        // another load they describe the newer data. The name is taken when set
                        // up. The time sent is whatever the label shows, either the date range or
                        // the ended text.
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        intent.putExtra("time", exhibitionTime.getText().toString());
                        startActivity(intent);
                    }
                });
            } else {
                calendar.setImageResource(R.drawable.calendar_unselected);
                calendar.setClickable(false);
            }

            //地图
            if ("1".equals(toolList.get(3).getIsactive())) {
                map.setImageResource(R.drawable.map_selected);
                map.setClickable(true);
                final String url = toolList.get(3).getUrl();
                map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the map tool's url in WebViewActivity, titled with the traffic
                        // string.
                        toWebview(url, getActivity().getString(R.string.traffic));
                    }
                });
            } else {
                map.setImageResource(R.drawable.map_unselected);
                map.setClickable(false);
            }
        }


        //活动
        final List<Article> activeList = pageData.getHomeData().getActivitylist();
        // A null activity list hides the section divider. An empty non-null list keeps the divider
        // visible but adds no rows.
        if (activeList != null) {
            line.setVisibility(View.VISIBLE);
            for (int i = 0; i < activeList.size(); i++) {
                // Each row is a fresh view_article inflation added to the active container.
                // Nothing is reused between loads, since the container was emptied above.
                View view = View.inflate(getActivity(), R.layout.view_article, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView intro = (TextView) view.findViewById(R.id.intro);
                // This local line is the row's own separator ImageView. Inside the loop it hides
                // the field of the same name, which controls the section divider.
                ImageView line = (ImageView) view.findViewById(R.id.line);
                ImageView arrow = (ImageView) view.findViewById(R.id.arrow);

                // The last row hides its separator. With three articles, rows 0 and 1 show it and
                // row 2 does not.
                if (i == activeList.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                title.setText(activeList.get(i).getTitle());
                intro.setText(activeList.get(i).getIntro());
                ResourceRequest.setImageViewDrawable(activeList.get(i).getImg(), R.drawable.activity_placeholder, image, new ImageLoadingCircleListener(), true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                active.addView(view, params);

                final String url = activeList.get(i).getUrl();
                // A row whose url fails StringUtil.isAvailable hides its arrow and gets no click
                // listener, so tapping it does nothing.
                if (StringUtil.isAvailable(url)) {
                    arrow.setVisibility(View.VISIBLE);
                    // finalI copies the loop index for the listener. The title is looked up in
                    // activeList when the row is tapped.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toArticle(url, activeList.get(finalI).getTitle());
                        }
                    });
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            line.setVisibility(View.INVISIBLE);
        }

        //热点
        final List<Article> hotList = pageData.getHomeData().getHotlist();
        // Hot rows follow the same separator, arrow and click rules as the activity rows. They
        // never touch the section divider, and a null list simply adds nothing.
        if (hotList != null) {
            for (int i = 0; i < hotList.size(); i++) {
                View view = View.inflate(getActivity(), R.layout.view_article, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView intro = (TextView) view.findViewById(R.id.intro);
                ImageView line = (ImageView) view.findViewById(R.id.line);
                ImageView arrow = (ImageView) view.findViewById(R.id.arrow);

                if (i == hotList.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                title.setText(hotList.get(i).getTitle());
                intro.setText(hotList.get(i).getIntro());
                ResourceRequest.setImageViewDrawable(hotList.get(i).getImg(), R.drawable.activity_placeholder, image, new ImageLoadingCircleListener(), true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                hot.addView(view, params);

                final String url = hotList.get(i).getUrl();
                if (StringUtil.isAvailable(url)) {
                    arrow.setVisibility(View.VISIBLE);
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toArticle(url, hotList.get(finalI).getTitle());
                        }
                    });
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Both helpers start through getActivity() with url and title extras. toWebview targets
     * WebViewActivity and toArticle targets ArticleActivity.
     */
    private void toWebview(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }

    private void toArticle(String url, String title) {
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }
    /**
     * Builds an Exhibition from the loaded id, name, isend, start and end, plus a fixed
     * first-letter string. It then hands this, with the activity, to the ExhibitionManager
     * singleton. It is called only from getDataSuccess when isUpdate is true.
     */
    private void updataPushExhibition(String id, String name, String isend, String start, String end) {
        Exhibition exhibition = new Exhibition();
        exhibition.setId(id);
        exhibition.setDescription(name);
        exhibition.setFirstLetter("本地车展");
        exhibition.setIsend(isend);
        exhibition.setStart(start);
        exhibition.setEnd(end);
        ExhibitionManager.getInstance().updatePushExhibition(getActivity(), exhibition);
    }

    /**
     * Reloads the current id without clearing the screen and without a push update. The old
     * content stays visible until setupViews replaces it.
     */
    @Override
    public void refresh() {
        getExhibitionById(id, false, false);
    }

    /**
     * 首页焦点图
     *
     * @param list 数据
     * @return 焦点图
     */
    private View getFocusView(List<FocusImage> list) {
        FocusView focusView = new FocusView(getActivity(), list.toArray(new FocusImage[0]));
        int width = PlatformInfo.getScreenWidth();
        // Keeps a 16:9 ratio at full screen width using integer division. For example, a width of
        // 1080 gives 1080 * 9 / 16 = 607.
        int height = width * 9 / 16;
        focusView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return focusView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Read before super.onAttach. The arguments bundle must exist, and a missing "id" leaves
        // id null, which then goes into the request url.
        id = getArguments().getString("id");
        super.onAttach(activity);
    }

    @Override
    protected void getDateFailed(Object arguments) {
        // A failure only ends the dialog and the spinner and shows a toast. The views are left as
        // they were, so after a clearing load the content stays hidden and empty.
        LogUtil.info(mClazz, "fail");
        closeWaitingDialog();
        scrollView.onRefreshComplete();
        Toast.makeText(getActivity(), getResources().getString(R.string.connect_bad_response), Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns every "-" into "." and, when the result is longer than five characters, drops the
     * first five. A value shaped like "YYYY-MM-DD" becomes "YYYY.MM.DD" and then "MM.DD". A value
     * of five characters or fewer keeps only the dash replacement. The input must not be null.
     */
    private String formatString(String string) {
        String s = string.replaceAll("-", ".");
        if (s.length() > 5) {
            s = s.substring(5, s.length());
        }
        return s;
    }

}
