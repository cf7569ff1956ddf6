/*
 * Parses a car series XML stream into a BrandList that holds the series info and its car models. A
 * pull-parser loop keeps the object currently open at each nesting level. Start tags create
 * objects or fill them from text or positional attributes. End tags attach finished objects
 * upward: rows to a group, groups to a CarModelGroup, that group to its CarModel, and the model to
 * the model list. Exceptions are printed and logged, and whatever was built is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.BrandList;
import com.norrilor.data.CarModel;
import com.norrilor.data.CarModelGroup;
import com.norrilor.data.CarParameter;
import com.norrilor.data.CarsImageList;
import com.norrilor.data.CarsInfo;
import com.norrilor.data.Group;
import com.norrilor.data.Image;
import com.norrilor.data.Row;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 车系XML数据解析类
 */
public class BrandListParser {


    /**
     * 
    * @Description 车系解析主模块
    * @param is
    * @return BrandList
     */
    public static BrandList XMLParser(InputStream is) {
	// data is created on START_DOCUMENT, the first event the parser reports, so it stays null only
	// when setInput throws.
	BrandList data = null;
	CarsInfo carsInfo = null;
	Image carsimage = null;
	CarsImageList carsImageList = null;
	
	ArrayList<CarModel> carmodelList = null;
	CarModel carModel = null;
	// 车系参数
	CarParameter parameter = null;
	CarModelGroup carmodelgroup = null;
	List<Group> grouplist = null;
	Group group = null;
	List<Row> rowlist = null;
	XmlPullParser xmlPullParser = Xml.newPullParser();
	try {
	    // 设置输入流 并指明编码方式
	    xmlPullParser.setInput(is, "utf-8");

	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:// 开始位置
		    data = new BrandList();
		    break;
		case XmlPullParser.START_TAG:

		    if ("carsinfo".equals(xmlPullParser.getName())) {
			carsInfo = new CarsInfo();
		    } else if ("carsid".equals(xmlPullParser.getName())) {// 产品id
			carsInfo.setCarsId(xmlPullParser.nextText());
		    } else if ("carsname".equals(xmlPullParser.getName())) {// 产品名称
			carsInfo.setCarsName(xmlPullParser.nextText());
		    } else if ("carsdescription".equals(xmlPullParser.getName())) {//产品描述
			carsInfo.setDescription(xmlPullParser.nextText());
		    } else if ("carsimage".equals(xmlPullParser.getName())) {//产品图片
			
			carsimage = new Image();
			// carsimage attributes are read in reverse position: the third is the url, the second
			// the width and the first the height. The element's attribute order must match this.
			String url = xmlPullParser.getAttributeValue(2);
			carsimage.setUrl(url);
			String width = xmlPullParser.getAttributeValue(1);
			carsimage.setWidth(width);
			String height = xmlPullParser.getAttributeValue(0);
			carsimage.setHeight(height);
		    }else if ("carsimagelist".equals(xmlPullParser.getName())) {
			carsImageList = new CarsImageList();
			// carsimagelist attributes are also positional: number, then type, then id.
			String number = xmlPullParser.getAttributeValue(0);
			String type = xmlPullParser.getAttributeValue(1);
			String id = xmlPullParser.getAttributeValue(2);
			carsImageList.setNumber(number);
			carsImageList.setType(type);
			carsImageList.setId(id);
		    }else if ("carmodellist".equals(xmlPullParser.getName())) {
			carmodelList=new ArrayList<CarModel>();
		    } else if ("carmodel_group".equals(xmlPullParser.getName())) {
			// A CarModel starts at carmodel_group, and modelid, modelname and modelprice write
			// into it, so they must appear inside that element.
			carModel = new CarModel();
		    }  else if ("modelid".equals(xmlPullParser.getName())) {
			carModel.setId(xmlPullParser.nextText());
		    } else if ("modelname".equals(xmlPullParser.getName())) {
			carModel.setName(xmlPullParser.nextText());
		    } else if ("modelprice".equals(xmlPullParser.getName())) {
			carModel.setPirce(xmlPullParser.nextText());
                    }else if ("grouplist".equals(xmlPullParser.getName())) {
			// Each grouplist opens a new Group list together with the CarModelGroup that receives
			// the list when grouplist closes.
			grouplist=new ArrayList<Group>();
			carmodelgroup = new CarModelGroup();
		    } else if ("group".equals(xmlPullParser.getName())) {
			 group = new Group();
			 // Each group gets its own row list. Rows are added to it as they arrive, and the list
			 // is set on the group at its end tag.
			 rowlist=new ArrayList<Row>();
			String title = xmlPullParser.getAttributeValue(0);
			group.setTitle(title);
		    }else if ("row".equals(xmlPullParser.getName())) {
		        Row row = new Row();
		        // Row name and value are the first and second attributes. No text is read for a
		        // row.
		        String name = xmlPullParser.getAttributeValue(0);
			 row.setName(name);
			 String value = xmlPullParser.getAttributeValue(1);
			 row.setValue(value);
			 rowlist.add(row);
		    }  
		    break;
		case XmlPullParser.END_TAG:
		    if ("carsimage".equals(xmlPullParser.getName())) {
			carsInfo.setCarsimage(carsimage);
		    } else if ("carsimagelist".equals(xmlPullParser.getName())) {
			carsInfo.setCarsImageList(carsImageList);
		    }else if ("carsinfo".equals(xmlPullParser.getName())) {
			data.setCarsInfo(carsInfo);
		    } else if ("parameterlist".equals(xmlPullParser.getName())) {//車系參數
			carModel.setParameter(parameter);
			parameter=null;
		    } else if ("carmodel".equals(xmlPullParser.getName())) {
			carmodelList.add(carModel);
			carModel=null;
		    } else if ("carmodellist".equals(xmlPullParser.getName())) {
			// The finished model list goes onto the BrandList, and the local is cleared.
			data.setCarmodelList(carmodelList);
			carmodelList=null;
		    }else if ("group".equals(xmlPullParser.getName())) {
			group.setRowlist(rowlist);
			rowlist=null;
			grouplist.add(group);
			group=null;
		    }else if ("grouplist".equals(xmlPullParser.getName())) {
			carmodelgroup.setGrouplist(grouplist);
			grouplist=null;
		    }else if ("carmodel_group".equals(xmlPullParser.getName())) {
			carModel.setCarmodelgroup(carmodelgroup);
			carmodelgroup=null;
			carmodelList.add(carModel);
			carModel=null;
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    // The exception text is logged under this tag.
	    Log.v("devB", " mainparse error=" + e.toString());
	}
	return data;

    }
  
}
