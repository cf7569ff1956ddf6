/*
 * Forwards each location fix as a broadcast with action "location" carrying longitude and
 * latitude, sending 0 for both when the fix is null. For a non-null fix it also stores the city,
 * province and matching province code in PlatformInfo, each only when non-empty, so a missing
 * value keeps the earlier one.
 */
package com.norrilor.application;

import android.content.Context;
import android.content.Intent;

import com.norrilor.config.PlatformInfo;
import com.norrilor.util.LogUtil;
import com.norrilor.util.ProvinceUtil;
import com.norrilor.util.StringUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class ClientLocationListener implements BDLocationListener{

	private Context context ;
	public ClientLocationListener(Context context){
		this.context = context;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		LogUtil.info(ClientLocationListener.class, "location:"+location);
		Intent intent = new Intent("location");
		if (location==null) {
			
			intent.putExtra("longitude", 0);
			intent.putExtra("latitude", 0);
			context.sendBroadcast(intent);
			return;
		}
		LogUtil.info(ClientLocationListener.class, "locType:"+location.getLocType());
		LogUtil.info(ClientLocationListener.class, "City:"+location.getCity());
		LogUtil.info(ClientLocationListener.class, "Province:"+location.getProvince());
		LogUtil.info(ClientLocationListener.class, "CityCode:"+location.getCityCode());
		LogUtil.info(ClientLocationListener.class, "latitude:"+location.getLatitude());
		LogUtil.info(ClientLocationListener.class, "longitude:"+location.getLongitude());
		
		intent.putExtra("longitude", location.getLongitude());
		intent.putExtra("latitude", location.getLatitude());
		context.sendBroadcast(intent);
		
		if (StringUtil.isAvailable(location.getCity()))
			PlatformInfo.setCity(location.getCity());
		if(StringUtil.isAvailable(location.getProvince()))
			PlatformInfo.setProvince(location.getProvince());
		// ProvinceUtil maps the province name to a code; an empty result leaves the stored code as
		// it was.
		String provinceCode = ProvinceUtil.checkProvince(location.getProvince());
		if(StringUtil.isAvailable(provinceCode)){
			PlatformInfo.setProvinceCode(provinceCode);
			LogUtil.info(ClientLocationListener.class, "provinceCode:"+provinceCode);
		}
	}

}
