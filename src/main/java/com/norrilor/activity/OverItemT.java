/*
 * Shows addresses on a Baidu map as markers, keeping only those with coordinates. A tap moves a
 * shared popup onto the marker and fills it with the place's shortened title and address. The
 * popup's button opens MapContentActivity with that place's details. The popup and map view are
 * static fields of MapItemizedOverlay, so they must be set before any tap arrives.
 */
package com.norrilor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.data.AddressName;
import com.norrilor.data.MapAddress;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

class OverItemT extends ItemizedOverlay<OverlayItem> {  
	  
  
    /**
     * Backs size() and createItem(); entry i lines up with entry i of this.mapaddress's list.
     */
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();  
  
    private Drawable marker;  
    private Context mContext;  
    private TextView view_title;
    private TextView view_des;
    private ImageView view_but;
    private String address;
    private MapAddress mapaddress;
    private String titlename;
    public OverItemT(MapAddress mapaddress,Drawable marker, Context context,int count,String address,String titlename) {  
        // boundCenterBottom sets the marker's bounds so the bottom middle of the image sits on the
        // map point.
        super(boundCenterBottom(marker));  
        this.marker = marker;  
        this.mContext = context;  
        this.address =address;
        // 只留有坐标的地点，第 i 个标记对应第 i 个地点
        this.mapaddress =new MapAddress();
        this.mapaddress.setAddressnames(new ArrayList<AddressName>());
        this.titlename =titlename;
        for (AddressName adderss :mapaddress.getAddressnames()) {  
        	// Blank or whitespace-only coordinates are skipped; text that is not a number makes
        	// parseDouble throw NumberFormatException.
        	if (adderss.getLatitude().trim().length()!=0&&adderss.getLongitude().trim().length()!=0){
			// Degrees become integer microdegrees, e.g. 39.915 becomes 39915000; the cast drops
			// any fraction beyond six places.
			GeoPoint p = new GeoPoint((int) (Double.parseDouble(adderss.getLatitude()) * 1E6),
					(int) (Double.parseDouble(adderss.getLongitude()) * 1E6));
			mGeoList.add(new OverlayItem(p,adderss.getTitle(),adderss.getShowtlephone()));  
			this.mapaddress.getAddressnames().add(adderss);
        }
		} 
        // populate must follow any change to mGeoList, so the overlay reads the items again
        // through size() and createItem().
        populate();  
    }  
    
    public void updateOverlay() {  
        populate();  
    }  
      
    @Override  
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {  
        Projection pj = mapView.getProjection();  
          
        for (int index = size() - 1; index >= 0; index--) {  
            OverlayItem overLayItem = getItem(index);  
              
            overLayItem.getTitle();  
            pj.toPixels(overLayItem.getPoint(), null);  
          
        }  
        super.draw(canvas, mapView, shadow);  
        boundCenterBottom(marker);  
    }  
      
    @Override  
    protected  OverlayItem createItem(int i) {  
        return mGeoList.get(i);  
    }  
      
      
  
    public void addOverlay(OverlayItem overlay) {  
        mGeoList.add(overlay);  
        populate();  
    }  
  
  
  
    @Override  
    public int size() {  
        return mGeoList.size();  
    }  
  
    @Override  
    protected boolean onTap(final int i) {   
    	setFocus(mGeoList.get(i));
    	GeoPoint pt = mGeoList.get(i).getPoint();
    	// Re-anchors the shared popup at the tapped point, with its bottom centre on the point.
    	MapItemizedOverlay.mMapView.updateViewLayout(MapItemizedOverlay.mPopView, new  
        MapView.LayoutParams(  
                MapView.LayoutParams.WRAP_CONTENT,  
                MapView.LayoutParams.WRAP_CONTENT, pt,  
                MapView.LayoutParams.BOTTOM_CENTER));  
    	MapItemizedOverlay.mPopView.setVisibility(View.VISIBLE); 
    	view_title = (TextView) MapItemizedOverlay.mPopView.findViewById(R.id.view_title);
    	view_des = (TextView) MapItemizedOverlay.mPopView.findViewById(R.id.view_des);
    	view_but = (ImageView) MapItemizedOverlay.mPopView.findViewById(R.id.view_but);

    	if (mapaddress.getAddressnames().get(i).getTitle().trim()!=null)
    	{
    		// Text longer than eight characters shows its first seven plus "...", e.g. a
    		// ten-character title shows seven; exactly eight shows in full.
    		if (mapaddress.getAddressnames().get(i).getTitle().length()>8){
    			view_title.setText(mapaddress.getAddressnames().get(i).getTitle().substring(0,7)+"...");
        	}else{
        		view_title.setText(mapaddress.getAddressnames().get(i).getTitle());
        	}
    	}
    	if (mapaddress.getAddressnames().get(i).getAddress().trim()!=null)
    	{
        	if (mapaddress.getAddressnames().get(i).getAddress().length()>8){ 				
        		view_des.setText(mapaddress.getAddressnames().get(i).getAddress().substring(0,7)+"...");
        	}else{
        		view_des.setText(mapaddress.getAddressnames().get(i).getAddress());
        	}
    	}
    	  // The listener captures i, so the button always opens the place tapped last. Coordinates
    	  // travel as microdegree ints, and the phone comes from the item's snippet.
    	  view_but.setOnClickListener(new View.OnClickListener() {  
              public void onClick(View v) {
            	  MapItemizedOverlay.mPopView.setVisibility(View.GONE);
              	  Intent intent = new Intent(mContext,  MapContentActivity.class);  
              	  intent.putExtra("lat", mGeoList.get(i).getPoint().getLatitudeE6());
            	  intent.putExtra("log", mGeoList.get(i).getPoint().getLongitudeE6());
            	  intent.putExtra("address", mapaddress.getAddressnames().get(i).getAddress());
            	  intent.putExtra("phone",  mGeoList.get(i).getSnippet());
            	  intent.putExtra("description", mapaddress.getAddressnames().get(i).getDescription());
            	  intent.putExtra("titlename", titlename);            	  
            	intent.putExtra("name",  mapaddress.getAddressnames().get(i).getTitle());       	  
                  mContext.startActivity(intent);  
  
              }  
  
          });  
        // Returning true reports the marker tap as handled.
        return true;  
    }  
    
    @Override  
    public boolean onTap(GeoPoint arg0, MapView arg1) {  
    	// Any tap on the map first hides the popup, then the base overlay handles the tap and
    	// supplies the result.
    	MapItemizedOverlay.mPopView.setVisibility(View.GONE);  
        return super.onTap(arg0, arg1);  
    } 
  
  
}
