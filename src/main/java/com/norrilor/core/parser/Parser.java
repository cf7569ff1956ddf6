package com.norrilor.core.parser;

import com.norrilor.core.pagedata.PageData;

import java.io.InputStream;
import java.io.StringReader;

/*
 * 解析器负责解析数据
 * 外部得到 parser 后一次把需要解析的内容给它
 * 由它返还预加载的页面数据
 * 
 * 外部能够得到的返回结果是完整的 页面所需要的信息
 */
public interface Parser {

	/**
	 * Returns the PageData given to setPageData, which must be called first.
	 */
	public PageData parser(InputStream content);     //解析后写到一个pageData对象中
	
	public PageData parser (StringReader stringReader);
	
	public void  setPageData(PageData pagedata);
}
