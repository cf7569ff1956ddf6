/*
 * Turns a JSON response, read from an InputStream or a StringReader, into the PageData set earlier
 * by setPageData. Each parser call makes a new Gson for the subclass's parserData to use, converts
 * the input to text, and passes it to parserData. It then calls prepareData to mark the data
 * ready. If anything throws, including a missing PageData, the error is only logged, prepareData
 * is skipped, and the current pagedata field is returned.
 */
package com.norrilor.core.parser;

import com.norrilor.core.pagedata.PageData;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringHelper;
import com.norrilor.util.StringUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.StringReader;

public abstract class JsonParser implements Parser
{

	//解析接口返回的JSON数据
	//将数据存入具体的页面数据中

	protected PageData pagedata;
	protected Gson gson;//解析JSON用的解析器
	
	@Override
	public PageData parser(InputStream inputS)
	{
		try
		{
			gson = new Gson();
			
			parserData(StringUtil.convertStreamToString(inputS)); //解析JSON
			
			//准备页面数据完成
			pagedata.prepareData();
		}
		catch (Exception e)
		{
			LogUtil.info(JsonParser.class, "解析json异常 jso文件格式错误");
		}
		return this.pagedata;
	}

	@Override
	public PageData parser(StringReader stringReader)
	{
		gson = new Gson();
		try
		{
			parserData(StringHelper.StringReaderToString(stringReader)); // 解析JSON
			pagedata.prepareData();
		}
		catch (Exception e)
		{
			LogUtil.info(JsonParser.class, "解析json异常 jso文件格式错误");
		}
		return this.pagedata;
	}

	@Override
	public void setPageData(PageData pagedata)
	{
		 this.pagedata=pagedata;
	}
	
	//内部解析函数 具体如何解析
	public abstract void parserData(String content) throws Exception ;

}
