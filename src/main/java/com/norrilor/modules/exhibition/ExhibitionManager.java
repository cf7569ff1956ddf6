/*
 * A process-wide singleton that holds exhibition lists built from the last parsed response, shared
 * by the list screen and the adapters. getAllExhibition has to run first. It flattens the grouped
 * data into exhibitionList, giving each item its group name, and copies items whose pos is "1"
 * into recommendList. The other methods read those lists: picking a local exhibition by city and
 * province, reading or refreshing the saved exhibition JSON through AppManager, checking isactive,
 * and searching descriptions by keyword. The list getters return the live internal lists, so a
 * later call changes what callers already hold.
 */
package com.norrilor.modules.exhibition;

import android.content.Context;

import com.norrilor.manager.AppManager;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.TimeUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description : 车展数据管理
 */
public class ExhibitionManager {
	private Class mClazz = ExhibitionManager.class;
	private static ExhibitionManager manager;
	private Gson gson = new Gson();
	private List<Exhibition> exhibitionList = new ArrayList<>();
	private List<Exhibition> recommendList = new ArrayList<>();
	private List<Exhibition> searchList = new ArrayList<>();

	/**
	 * Creation is synchronized, but the lists themselves are not guarded.
	 */
	public static synchronized ExhibitionManager getInstance() {
		if (manager == null) {
			manager = new ExhibitionManager();
		}
		return manager;
	}

	/**
	 * 获取推荐车展列表
	 */
	public List<Exhibition> getRecommendList() {
		return recommendList;
	}

	/**
	 * 获取车展列表
	 */
	public List<Exhibition> getExhibitionList() {
		return exhibitionList;
	}

	/**
	 * 获取车展列表
	 */
	public List<Exhibition> getAllExhibition(List<ExhibitionData> exhibitionDataList) {
		if (exhibitionList != null) {
			exhibitionList.clear();
		}
		if (recommendList != null) {
			recommendList.clear();
		}
		// Example: groups A {x with pos "1", y} and B {z} give recommendList [copy of x] and
		// exhibitionList [x, y, z], labelled A, A and B. The group list and each group's item list
		// must be non-null.
		for (int i = 0; i < exhibitionDataList.size(); i++) {
			List<Exhibition> list = exhibitionDataList.get(i).getExhibitionList();
			for (int j = 0; j < list.size(); j++) {
				if ("1".equals(list.get(j).getPos())) {
					// A JSON copy is taken so the recommend label does not change the original,
					// which receives its group name just below.
					Exhibition exhibition = copyObject(list.get(j));
					if (exhibition != null) {
						exhibition.setFirstLetter("推荐车展");
						recommendList.add(exhibition);
					}
				}
				list.get(j).setFirstLetter(exhibitionDataList.get(i).getGroupName());
				exhibitionList.add(list.get(j));
			}
		}
		return exhibitionList;
	}

	/**
	 * 获取缓存的本地车展
	 */
	public Exhibition getLatestExhibition(Context context) {
		Exhibition exhibition = null;
		String json = new AppManager(context).getExhibition();
		if (StringUtil.isAvailable(json)) {
			try {
				// Returns null when nothing is saved or parsing fails; a failure is only logged.
				exhibition = gson.fromJson(json, Exhibition.class);
				exhibition.setFirstLetter("本地车展");
			} catch (Exception e) {
				LogUtil.info(mClazz, "json parser error");
			}
		}
		return exhibition;
	}

	/**
	 * 用列表中的最新数据更新缓存的本地车展
	 */
	public void updateExhibition(Context context) {
		Exhibition exhibition = getLatestExhibition(context);
		if (exhibition != null) {
			// Each list entry with the saved id overwrites the stored JSON, so the saved
			// exhibition picks up the latest fields, including that entry's group label.
			for (int i = 0; i < exhibitionList.size(); i++) {
				if (exhibition.getId().equals(exhibitionList.get(i).getId())) {
					new AppManager(context).saveExhibition(new Gson().toJson(exhibitionList.get(i)));
				}
			}
		}
	}

	/**
	 * 更新本地车展信息
	 */
	public void updatePushExhibition(Context context, Exhibition exhibition) {
		new AppManager(context).saveExhibition(new Gson().toJson(exhibition));
	}

	/**
	 * 选择本地车展
	 *
	 * 1.先从当前城市中选择未结束且最靠近开始时间的车展
	 * 2.没有则从当前省份选择未结束且最靠近开始时间的车展
	 * 3.没有则从当前城市选择已结束且最靠近结束时间的车展
	 * 4.没有则从当前省份选择已结束且最靠近结束时间的车展
	 * 5.其余情况为空
	 */
	public Exhibition getLocationExhibition(String cityName, String provinceName) {
		Exhibition exhibition;
		// Both names must be non-empty; otherwise the placeholder is returned.
		if (StringUtil.isAvailable(cityName) && StringUtil.isAvailable(provinceName)) {
			List<Exhibition> cityActiveList = new ArrayList<>();
			List<Exhibition> cityUnactiveList = new ArrayList<>();
			List<Exhibition> proActiveList = new ArrayList<>();
			List<Exhibition> proUnactiveList = new ArrayList<>();
			for (int i = 0; i < exhibitionList.size(); i++) {
				// A single pass puts each item into up to four buckets, and one item can land in
				// both a city list and a province list. Items whose isactive is neither "1" nor
				// "0" go into none.
				if (cityName.equals(exhibitionList.get(i).getCityname()) && "1".equals(exhibitionList.get(i).getIsactive())) {
					// 当前城市中未结束车展
					cityActiveList.add(exhibitionList.get(i));
				}
				if (provinceName.equals(exhibitionList.get(i).getProvincename()) && "1".equals(exhibitionList.get(i).getIsactive())) {
					// 当前省份未结束车展
					proActiveList.add(exhibitionList.get(i));
				}
				if (cityName.equals(exhibitionList.get(i).getCityname()) && "0".equals(exhibitionList.get(i).getIsactive())) {
					// 当前城市已结束车展
					cityUnactiveList.add(exhibitionList.get(i));
				}
				if (provinceName.equals(exhibitionList.get(i).getProvincename()) && "0".equals(exhibitionList.get(i).getIsactive())) {
					// 当前省份已结束车展
					proUnactiveList.add(exhibitionList.get(i));
				}
			}
			// Buckets are tried in this order. For example, if the city has only ended exhibitions
			// but the province has an active one, the province's active one wins.
			if (cityActiveList.size() > 0) {
				// 当前城市最靠近开始时间集合
				exhibition = getRecentExhibition(cityActiveList, true);
			} else if (proActiveList.size() > 0) {
				// 当前省份最靠近开始时间集合
				exhibition = getRecentExhibition(proActiveList, true);
			} else if (cityUnactiveList.size() > 0) {
				// 当前城市最靠近结束时间集合
				exhibition = getRecentExhibition(cityUnactiveList, false);
			} else if (proUnactiveList.size() > 0) {
				// 当前省份最靠近结束时间集合
				exhibition = getRecentExhibition(proUnactiveList, false);
			} else {
				exhibition = getEmptyExhibition();
			}
		} else {
			exhibition = getEmptyExhibition();
		}
		return exhibition;
	}

	/**
	 * 获取一组list中时间最新的
	 * @param exhibitionList 车展集合
	 * @param isActive 是否为未结束活动
	 */
	public Exhibition getRecentExhibition(List<Exhibition> exhibitionList,
			final boolean isActive) {
		// 定位车展
		if (exhibitionList.size() != 1) {
			// The sort reorders the caller's list in place. Active lists are ordered by ascending
			// start time, so the earliest start comes first. Ended lists are ordered by descending
			// end time: end times 100 and 200 put 200 first.
			Collections.sort(exhibitionList, new Comparator<Exhibition>() {
				@Override
				public int compare(Exhibition lhs, Exhibition rhs) {
					int flag = 0;
					try {
						long lStartTime = TimeUtil.getLongTime(lhs.getStart());
						long lEndTime = TimeUtil.getLongTime(lhs.getEnd());
						long rStartTime = TimeUtil.getLongTime(rhs.getStart());
						long rEndTime = TimeUtil.getLongTime(rhs.getEnd());
						if (isActive) {
							flag = lStartTime < rStartTime ? -1 : (lStartTime == rStartTime ? 0 : 1);
						} else {
							flag = lEndTime > rEndTime ? -1 : (lEndTime == rEndTime ? 0 : 1);
						}
					} catch (ParseException e) {
						LogUtil.er(mClazz, "time parser error");
					}
					return flag;
				}
			});
		}
		// Callers pass only non-empty lists. A labelled copy is returned, so the list item keeps
		// its group label.
		Exhibition exhibition = copyObject(exhibitionList.get(0));
		if (exhibition != null) {
			LogUtil.info(mClazz, "local exhibition:" + exhibition.toString());
			exhibition.setFirstLetter("本地车展");
		}
		return exhibition;
	}

	/**
	 * 判断车展是否已经结束
	 */
	public boolean isExhibitionActive(String id) {
		boolean isActive;
		// An empty id gives false. An id not found in the list keeps active at "1" and gives true,
		// and a null list also gives true.
		if (!StringUtil.isAvailable(id)) {
			// 缓存车展是本地车展
			isActive = false;
		} else{
			String active = "1";
			if (exhibitionList != null) {
				for (int i = 0; i < exhibitionList.size(); i++) {
					if (id.equals(exhibitionList.get(i).getId())) {
						active = exhibitionList.get(i).getIsactive();
					}
				}
				// When ids repeat, the last matching entry decides the result.
				isActive = "1".equals(active);
			} else {
				isActive = true;
			}
		}
		return isActive;
	}

	/***
	 * 实现搜索功能
	 */
	public List<Exhibition> getSearchList(String keyWord) {
		if (searchList != null) {
			searchList.clear();
		} else {
			searchList = new ArrayList<>();
		}
		// A non-empty keyword does a case-sensitive substring match on each description. An empty
		// keyword returns the recommended items followed by all items.
		if (StringUtil.isAvailable(keyWord)) {
			for (int i = 0; i < exhibitionList.size(); i++) {
				String description = exhibitionList.get(i).getDescription();
				if (description.contains(keyWord)) {
					searchList.add(exhibitionList.get(i));
				}
			}
		} else {
			searchList.addAll(recommendList);
			searchList.addAll(exhibitionList);
		}
		return searchList;
	}

	/**
	 * 复制车展bean
	 */
	private Exhibition copyObject(Exhibition origExhibition) {
		Exhibition exhibition;
		try {
			// Deep copy by a JSON round trip; if it fails, the placeholder is returned instead.
			String json = gson.toJson(origExhibition);
			exhibition = gson.fromJson(json, Exhibition.class);
		} catch (Exception e) {
			LogUtil.er(mClazz,"exhibition parser error");
			exhibition = getEmptyExhibition();
		}
		return exhibition;
	}

	/**
	 * Placeholder row carrying only the location-failed label, with no other fields set.
	 */
	public Exhibition getEmptyExhibition() {
		Exhibition exhibition = new Exhibition();
		exhibition.setFirstLetter("本地车展：定位失败");
		return exhibition;
	}
}
