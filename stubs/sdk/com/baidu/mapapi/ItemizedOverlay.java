/*
 * Stand-in for the old Baidu Map SDK's ItemizedOverlay (com.baidu.mapapi), which no package registry
 * serves. A tap on the map (onTap with a point) reaches the item at exactly that point.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> mItems = new ArrayList<Item>();
	private Item mFocus;

	/**
	 * The default marker is ignored and nothing is drawn, unlike the SDK, which draws items with
	 * it.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/**
	 * 标记图片的底边中点落在坐标点上
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		balloon.setBounds(-w / 2, -h, w - w / 2, 0);
		return balloon;
	}

	/**
	 * 按 size() 和 createItem(int) 重新取得全部条目
	 */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	public void setFocus(Item item) {
		mFocus = item;
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * 点在某个标记的坐标上时交给 onTap(int)
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			GeoPoint p = mItems.get(i).getPoint();
			if (p.getLatitudeE6() == point.getLatitudeE6() && p.getLongitudeE6() == point.getLongitudeE6()) {
				return onTap(i);
			}
		}
		return false;
	}
}
