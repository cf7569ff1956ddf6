/*
 * Holds the ticket-booking settings: the ids spid and sysProvider, a strategy type, the phone
 * number the SMS is sent to, four separate lists of InfosType options and a list of Ticket
 * entries. Every field is a plain property set from outside. Nothing here links the four option
 * lists or checks them against type.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 订票配置
 * 
 * 
 */
public class DingPiaoPeiZhi {
	private String spid;
	private String sysProvider;
	private String type;//订票关键字的策略类型
	private String shortMessage;//发送短信手机号码
	private ArrayList<InfosType> contents;//key选项列表
	/**
	 * Ticket, key and find-key options each get their own list, separate from the general contents
	 * list.
	 */
	private ArrayList<InfosType> ticketContents;
	private ArrayList<InfosType> keyContents;
	private ArrayList<InfosType> findKeyContents;
	private ArrayList<Ticket> tickets;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getShortMessage() {
		return shortMessage;
	}
	public void setShortMessage(String message) {
		this.shortMessage = message;
	}
	public String getSpid() {
		return spid;
	}
	public void setSpid(String id) {
		this.spid = id;
	}
	public String getSysProvider() {
		return sysProvider;
	}
	public void setSysProvider(String value) {
		this.sysProvider = value;
	}
	/**
	 * Reads the contents field. The accessor name differs from the field.
	 */
	public ArrayList<InfosType> getContentList() {
		return contents;
	}
	public void setContentList(ArrayList<InfosType> list) {
		this.contents = list;
	}
	public ArrayList<InfosType> getTicketContents() {
		return ticketContents;
	}
	public void setTicketContents(ArrayList<InfosType> list) {
		this.ticketContents = list;
	}
	public ArrayList<InfosType> getKeyContents() {
		return keyContents;
	}
	public void setKeyContents(ArrayList<InfosType> list) {
		this.keyContents = list;
	}
	public ArrayList<InfosType> getFindKeyContents() {
		return findKeyContents;
	}
	public void setFindKeyContents(ArrayList<InfosType> list) {
		this.findKeyContents = list;
	}
	public ArrayList<Ticket> getTickets() {
		return tickets;
	}
	public void setTickets(ArrayList<Ticket> list) {
		this.tickets = list;
	}
}
