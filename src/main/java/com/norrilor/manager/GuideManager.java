/*
 * Builds the four guide pages in a fixed order. For each drawable, it inflates page_item and sets
 * the image on its imgPage ImageView. Each call returns a new list of new views.
 */
package com.norrilor.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GuideManager {
	  public static List<View> getPageList(Context context){
	    List<View> list=new ArrayList<View>();
	    list.add(getPageView(context, R.drawable.guide_one));
	    list.add(getPageView(context, R.drawable.guide_two));
	    list.add(getPageView(context, R.drawable.guide_three));
	    list.add(getPageView(context, R.drawable.guide_four));
	    return list;
	  }
	  
	  public static View getPageView(Context context,int resid){
         // The view is inflated with a null parent, so the root's XML layout params take effect
         // only once a container adds the view.
         View view=LayoutInflater.from(context).inflate(R.layout.page_item,null);
         ImageView img=(ImageView)view.findViewById(R.id.imgPage);
         img.setImageResource(resid);
         return view;
	  }
	  
}
