/*
 * Feeds a news list whose rows show a title, a summary, an image and a vote marker. An extra
 * footer row follows the items unless queDing is "false". The item list, queDing and three
 * per-channel maps are static, so every instance shares them and the last constructor or setData
 * call sets them for all. addNewData appends a page to the shown list and records, per channel id,
 * the accumulated items, the latest queDing and the latest page; the getMap, removeMap and
 * clearMap methods expose that cache. When an item has no description, getView uses text parsed
 * from a cached XML file named after the item id.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.activity.NewsContent;
import com.norrilor.data.Content;
import com.norrilor.data.InfoContent;
import com.norrilor.data.InfosType;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.InfoContentParser;
import com.norrilor.tools.XmlSdBackup;
import com.weibo.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoAdapter extends BaseAdapter {
    /**
     * Static, so constructing a new adapter replaces the list that every instance renders.
     */
    private static List<Content> data;
    private LayoutInflater mLayoutinflater;
    private Context context;
    /**
     * "false" hides the footer row; with "true" the footer is counted and typed as the last row.
     */
    private static String queDing;
    // 存放频道ID与新闻信息对应
    private static HashMap<String, List<Content>> mapCon = new HashMap<String, List<Content>>();
    // 存放频道ID与分页信息对应
    private static HashMap<String, String> mapque = new HashMap<String, String>();
    /**
     * Latest page value per channel id; addNewData overwrites it and setData clears it.
     */
    private static HashMap<String, String> mappage = new HashMap<String, String>();

    // 临时list变量
    private static List<Content> tempnews;

    /**
     * Two view types: TYPE_1 for news rows and TYPE_2 for the footer, matching getViewTypeCount.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * Sets nothing; the static fields keep whatever the other constructor or setData last stored,
     * and queDing must be non-null before getCount runs.
     */
    public InfoAdapter() {
    }

    public InfoAdapter(List<Content> news, Context context, String q) {
        this.mLayoutinflater = LayoutInflater.from(context);
        // Copies the items into a new list, so later changes to news do not reach the adapter.
        data = new ArrayList<Content>();
        data.addAll(news);
        this.context = context;
        queDing = new String(q);

    }

    public int getCount() {

        // Example: 10 items with queDing "true" give 11 rows, the last one being the footer.
        if (queDing.equals("false")) {
            return data.size();
        } else {
            return data.size() + 1;
        }
    }

    /**
     * Appends one page. The news go both to the shown list and to the channel's accumulated list,
     * while q and page replace the channel's previous values.
     */
    public synchronized void addNewData(List<Content> news, String q,
            String channaid, String page) {
        queDing = new String(q);
        String channaidtemp = new String(channaid);
        String pagetemp = new String(page);
        data.addAll(news);
        // The existing channel list is extended in place, so a list returned earlier by getMapCon
        // grows too.
        if (mapCon.get(channaidtemp) != null) {
            Log.i("aaa", channaidtemp + "==channaid");
            List<Content> contenttemp = mapCon.get(channaidtemp);
            tempnews = contenttemp;
            tempnews.addAll(news);
            mapCon.put(channaidtemp, tempnews);
        } else {
            Log.i("bbb", channaidtemp + "==channaid");
            tempnews = new ArrayList<Content>();
            tempnews.addAll(news);
            mapCon.put(channaidtemp, tempnews);
        }
        notifyDataSetChanged();

        // 增加频道内容id 与 queding 的对应存储
        if (mapque.get(channaidtemp) != null) {
            Log.i("ccc", channaidtemp + "==channaid");
            String que = mapque.get(channaidtemp);
            mapque.put(channaidtemp, q);
        } else {
            Log.i("ddd", channaidtemp + "==channaid");
            mapque.put(channaidtemp, q);
        }
        notifyDataSetChanged();

        // 增加频道内容id 与page 的对应存储
        if (mappage.get(channaidtemp) != null) {
            Log.i("eee", channaidtemp + "==channaid");
            String pagetemp2 = mappage.get(channaidtemp);
            mappage.put(channaidtemp, pagetemp);
        } else {
            Log.i("fff", channaidtemp + "==channaid");
            mappage.put(channaidtemp, pagetemp);
        }
        notifyDataSetChanged();

    }

    public Object getItem(int position) {

        // With the footer shown, the footer position returns null instead of reading past the end
        // of data.
        if (queDing.equals("false")) {
            return data.get(position);
        }

        else {

            if (position < getCount() - 1) {
                return data.get(position);
            }
        }
        return null;

    }

    public long getItemId(int position) {
        if (queDing.equals("false")) {
            return position;
        }

        else {
            // The footer's id is -1, which sets it apart from item ids, since those equal their
            // position.
            if (position == getCount() - 1) {
                return -1;
            } else {
                return position;

            }

        }
    }

    /**
     * Replaces the shown items and wipes all three channel caches, so this starts over, unlike
     * addNewData, which appends.
     */
    public void setData(List<Content> content, Context context, String que) {

        this.data.clear();
        this.data.addAll(content);
        this.context = context;
        queDing = new String(que);
        mapCon.clear();
        mapque.clear();
        mappage.clear();

        notifyDataSetChanged();

    }

    /**
     * Indexes data directly, so only item positions are valid here; the footer position is past
     * the end of data.
     */
    public String getID(int position) {
        return data.get(position)!=null?data.get(position).getId():null;
    }

    private static List<Content> ContentList() {

        return data;
    }

    private static String getque() {

        return queDing;

    }

    public int getItemViewType(int position) {
        int p = 0;
        // The footer type is chosen only for the last position, and only when queDing is "true".
        if (position == this.getCount() - 1 && queDing.equals("true")) {
            p = TYPE_2;
        } else {
            p = TYPE_1;
        }
        return p;
    }

    /**
     * Returns the cached list itself; HashMap.get gives null when the channel has no entry.
     */
    public List<Content> getMapCon(String channelid) {

        return mapCon.get(channelid);

    }

    public void removeMapCon(String channelid) {

        mapCon.remove(channelid);

        notifyDataSetChanged();

    }

    public String getMapQue(String channelid) {
        return mapque.get(channelid);

    }

    public void removeMapQue(String channelid) {

        mapque.remove(channelid);

        notifyDataSetChanged();

    }

    public String getMapPage(String channelid) {
        return mappage.get(channelid);

    }

    public void removeMapPage(String channelid) {

        mappage.remove(channelid);

        notifyDataSetChanged();

    }

    public int getViewTypeCount() {

        return VIEW_TYPE;
    }

    public void clearMapCon() {

        mapCon.clear();
        notifyDataSetChanged();

    }

    public void clearMapQue() {
        mapque.clear();
        notifyDataSetChanged();

    }

    public void clearMapPage() {

        mappage.clear();
        notifyDataSetChanged();

    }

    /**
     * Exposes the static map itself, so a caller's edits change the cache that every instance
     * shares.
     */
    public Map<String, List<Content>> getMapCon() {

        return mapCon;
    }

    public Map<String, String> getMapQue() {

        return mapque;

    }

    /**
     * A new view and holder are built on every call and convertView is not used, so each row
     * starts from its layout's defaults.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder1 viewHolder = null;
        ViewHolder2 viewHolderMore = null;

        int type = getItemViewType(position);
        View view = null;
        ImageView image = null;
        if (type == TYPE_2) {

            viewHolderMore = new ViewHolder2();
            // The footer is inflated from the current context, which setData may have replaced
            // since construction.
            view = LayoutInflater.from(context).inflate(R.layout.info_more_item,
                    null);
            viewHolderMore.tv = (TextView) view.findViewById(R.id.text_item);
            view.setTag(viewHolderMore);
        } else {

            viewHolder = new ViewHolder1();
            view = mLayoutinflater.inflate(R.layout.info_adapter, null);
            viewHolder.textTitle = (TextView) view
                    .findViewById(R.id.info_adtext1);
            viewHolder.textcontent = (TextView) view
                    .findViewById(R.id.info_adtext2);
            viewHolder.iv_vote = (ImageView) view.findViewById(R.id.iv_vote);
            image = (ImageView) view.findViewById(R.id.info_image);
            view.setTag(viewHolder);

        }

        if (type == TYPE_2) {

            viewHolderMore.tv.setText("加载更多数据");
        } else {

            Content content = data.get(position);
            // Rows start black; any item whose id appears in NewsContent.contentIds is switched to
            // gray by the loop below.
            List<String> contents = NewsContent.contentIds;

            viewHolder.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.textTitle.getPaint().setFakeBoldText(true);
            viewHolder.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.textTitle.getPaint().setFakeBoldText(true);
            viewHolder.textTitle.setTextColor(Color.BLACK);
            viewHolder.textcontent.setTextColor(Color.BLACK);
            for (String content2 : contents) {
               if(content.getId().equals(content2)) {
            		viewHolder.textTitle.setTextColor(Color.GRAY);
            		viewHolder.textcontent.setTextColor(Color.GRAY);
                	
                }
            }
            
            // The three branches differ only in the image: a non-null URL starts an asynchronous
            // download, and otherwise the default drawable is set.
            if (content.getImage() != null) {

                if (content.getImage().getUrl() != null)

                {
                    String tempString = content.getDescription();
                    // A null or empty description falls back to getTitle, which returns a string
                    // on each path it can complete, so trim has a value to work on.
                    if (null == tempString || tempString.equals("")) {
                	String id = content.getId();
                	/**
                	 * 摘要捞XML 处理
                	 */
			tempString = getTitle(id);
                    }

                    viewHolder.textcontent.setText(tempString.trim());

                    String temp = content.getTitle();
                    viewHolder.textTitle.setText(temp);

                    // In this branch no placeholder is set first; the image view gets its picture
                    // only when the download task delivers it.
                    AsyncDownLoadImage asyncDownLoadImage = new AsyncDownLoadImage();
                    asyncDownLoadImage.execute(image, content.getImage()
                            .getUrl());
                    if (content.isVote()) {

                        viewHolder.iv_vote.setVisibility(View.VISIBLE);
                    }

                } else {
                    String tempString = content.getDescription();
                    if (null == tempString || tempString.equals("")) {
                	String id = content.getId();
                	tempString = getTitle(id);

                    }

                    viewHolder.textcontent.setText(tempString.trim());

                    String temp = content.getTitle();
                    viewHolder.textTitle.setText(temp);

                    if (content.isVote()) {

                        viewHolder.iv_vote.setVisibility(View.VISIBLE);
                    }
                    // No URL means no download, so the default drawable fills the image slot.
                    image.setImageResource(R.drawable.item_defaultimg_bg);
                }
            } else {

                String tempString = content.getDescription();
                if (null == tempString || tempString.equals("")) {
                    String id = content.getId();
                    tempString = getTitle(id);
                }

                viewHolder.textcontent.setText(tempString.trim());

                String temp = content.getTitle();
                viewHolder.textTitle.setText(temp);

                if (content.isVote()) {

                    viewHolder.iv_vote.setVisibility(View.VISIBLE);
                }
                image.setImageResource(R.drawable.item_defaultimg_bg);

            }

        }
        return view;

    }

    class ViewHolder1 {

        TextView textTitle;
        TextView textcontent;
        TextView tv;
        ImageView iv_vote;
    }

    class ViewHolder2 {

        TextView tv;
    }

    /**
     * Finds the cached XML for cid, e.g. "123.xml" for id 123, parses it and returns the text of
     * its first InfosType. A null path, a missing file or an empty or null result all give the
     * fixed not-found message.
     */
    private String getTitle(String cid) {
	String title = null;
	String xmlPath = null;
	try {
	    xmlPath = XmlSdBackup.getCacheXmlFile(cid + ".xml");
	    Log.i("liuwei", "getTitle" + xmlPath);
	    if(null != xmlPath){
	    File f = new File(xmlPath);
	    FileInputStream xml3 = new FileInputStream(f);
	    InfoContent ic3 = InfoContentParser.XMLParser(xml3);
	    try {
		// The stream is closed right after parsing, before the parsed result is read; a failed
		// close is only printed.
		xml3.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }

	    if (!ic3.getInfosTypesList().isEmpty()) {
		title = ((InfosType) ic3.getInfosTypesList().get(0)).getText();
	    }
	    // Covers both an empty type list and a first entry whose text is null.
	    if (title == null) {
		title = "对不起,没有找到内容";
	    }
	}else{
	    title = "对不起,没有找到内容";
	}
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	    // callers trim the result, so never hand back null
	    title = "对不起,没有找到内容";
	}
	return title;
    }
    
}
