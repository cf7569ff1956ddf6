/*
 * Holds one answer option of a question: its numeric ID, display text, whether it was chosen, and
 * a free string value that sort and distribution questions use for ranks or amounts.
 */
package com.norrilor.questionnaire;

/**
 * 答案，保存内容和是否被选择
 */
public class Answer {
	private int		ID		=	0;
	private String	content	=	"";	
	private boolean	isChoosed=	false;
	private String  value   =   "";
	public Answer(){
		
	}
	
	/**
	 * Copies keep only ID and content; the chosen flag and value are reset, so a copy always
	 * starts unanswered.
	 */
	public Answer(Answer another){
		this.ID = another.ID;
		this.content = another.content;
		this.isChoosed = false;
		this.value = "";
	}
	
	public int getID(){
		return this.ID;
	}
	
	public void setID(int i){
		this.ID = i;
	}

	public String getContent(){
		return this.content ;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public boolean isChoosed(){
		return this.isChoosed;
	}
	
	public void setChoosed(boolean status){
		this.isChoosed = status;
	}
	
	public String getValue(){
	    return this.value;
	}
	
	public void setValue(String value){
	    this.value = value;
	}
}
