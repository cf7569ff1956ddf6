package com.norrilor.core.pagedata;

/*
 * parser 返回的页面数据存储容器
 */

/**
 * 使用方法，继承该类，为自己的页面定义数据实体 在类中定义自己的方法管理和操作该页面缓存的数据
 * 
 * 一般页面的数据缓存方式为JSO， 你告诉我你想怎么缓存， 我负责怎么解析
 * 
 * 不同的页面可能需要不同格式的数据
 */
public abstract class PageData
{

	// 是否准备好了页面数据
	// 该为由解析器负责执行改变 表示解析JSON完成了
	private boolean Ready = false;

	public boolean isReady()
	{
		return Ready;
	}

	/**
	 * 准备PageData
	 */
	public void  prepareData()
	{
		this.init();
		// Set only after init returns; an init that throws leaves isReady false.
		ready();
	}
	
	
	/**
	 * 准备就绪了
	 */
	private void ready()
	{
		System.out.println("PageData Ready");
		this.Ready=true;
	}

	/**
	 * 重置就绪状态
	 */
	public void reload()
	{
		// Clears only the flag, not any data held by subclasses.
		this.Ready= false;
	}

	// 做一些初始化工作
	abstract protected void init();
}
