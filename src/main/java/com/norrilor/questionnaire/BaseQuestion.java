/*
 * Abstract base for every question kind. createQuestion fills the common fields from a six-field
 * record (ID, content, description, type, answer relation, next command) and resolves the "$m"
 * placeholder. The factory then calls setAnswerList, which subclasses implement by loading options
 * from QuestionDB or by copying them from a stored answered question. Branching questions are
 * shown repeatedly with "$x" replaced by each answer in subReleateAnswer; the factory sets
 * subIndex and subCount, and Questionnaire reads them.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;
import java.util.Random;

/**
 * 问题的基本类，子类需要实现setAnswerList(),setAnswer(),makeSubQuestion()三个函数
 */
public  abstract class BaseQuestion {
    
    //问题ID
    protected String ID;
    //真正显示的内容
    protected String content;
    //原始的内容
    protected String nativeContent;
    //描述
    protected String Description;
    //答案选项
    protected ArrayList<Answer> answers=null;
    //相关问题ID
    protected String relatedAnswerID;
    //下一步问题
    protected String Next;
    //是否要对答案的顺序进行随机显示
    protected boolean randomAnswerOrder;
    //当筛选的时候，被排除答案的问题
    protected int RejectID=-1;
    //用于分支时候筛选
    protected ArrayList<Answer> subReleateAnswer = null;
    //分支的数量
    protected int subCount;
    //当前分支到
    protected int subIndex;
    //之前问题中被选中的答案内容，用来替换标题中的$m
    protected String vContent;
    
    //分析过程的各个index
    private static final int QUESTION_ID                = 0;
    private static final int QUESTION_CONTENT           = 1;
    private static final int QUESTION_DESCRIPTION       = 2;
    private static final int QUESTION_TYPE              = 3;
    private static final int QUESTION_ANSWER_RELATIONSHIP             = 4;
    private static final int QUESTION_NEXT              = 5;
    
    public String Tag;

    public void createQuestion(String[] question) {
        this.ID             = question[QUESTION_ID];
        //vContent 代表正式内容，需要把这个内容替换$m
        if(question[QUESTION_CONTENT].contains("|")){
            String s = question[QUESTION_CONTENT].substring(question[QUESTION_CONTENT].indexOf('|')+1);
            for(int j=0;j<AnsweredQuestion.get(s).answers.size();j++){
                if(AnsweredQuestion.get(s).answers.get(j).isChoosed()==true){
                    vContent = AnsweredQuestion.get(s).answers.get(j).getContent(); 
                }
            }
            this.content    = question[QUESTION_CONTENT].substring(0,question[QUESTION_CONTENT].indexOf('|'));
        }else{
            this.content    = question[QUESTION_CONTENT];
        }
        // nativeContent is taken before any substitution, so it still holds $m and $x;
        // subIntoTitle restarts from it for each branch.
        nativeContent = new String(content);
        changeTitle();
        this.Description    = question[QUESTION_DESCRIPTION];
        this.relatedAnswerID= question[QUESTION_ANSWER_RELATIONSHIP];
        this.Next           = question[QUESTION_NEXT];
    }
    
    public int getRejectID(){
        return this.RejectID;
    }
    
    /**
     * Finds the first row of QuestionDB.Answers whose first cell equals relatedAnswerID. Each
     * later cell, in the form "text|id", becomes one Answer appended to the answers field, which
     * must already be a list. If no row matches, the list is left as it was.
     */
    protected void getAnswerListFromDB(){
        String[] answers = null;
        //找到此问题的答案列表
        for(String[] str : QuestionDB.Answers){
            if(str[0].equals(relatedAnswerID)){
                answers = str;
                break;
            }
        }
        
        if(answers!=null){
            for(int i=0;i<answers.length;i++){
                // Cell 0 is the row key, so options start at cell 1.
                if(i>0){
                    Answer answer = new Answer();
                    String[] para = answers[i].split("\\|");
                    answer.setContent(para[0]);
                    answer.setID(Integer.parseInt(para[1]));
                    this.answers.add(answer);
                }
            }
            
        }
    }
    
    public String getContent(){
        return this.content;
    }
    
    public String getID(){
        return this.ID;
    }
    
    public String getDescription(){
        return this.Description;
    }
    
    public ArrayList<Answer> getAnswerList(){
        return this.answers;
    }
    
    public String getNext(){
        return this.Next;
    }
    
    public abstract void setAnswerList();
    
    public abstract void setAnswer(String answer);
    
    public abstract void makeSubQuestion();
    
    /**
     * Content is rebuilt from nativeContent so each branch replaces $x afresh instead of replacing
     * text left over from the previous branch; $m is then applied again.
     */
    protected void subIntoTitle(){
        //用当前分支对应的答案替换$x
        content = nativeContent;
        content = content.replace("$x", subReleateAnswer.get(subIndex).getContent());
        changeTitle();
    }
    
    private void changeTitle(){
        //用之前问题中被选中的答案替换$m
        if(vContent!=null){
            content = content.replace("$m",vContent);
        }
    }
    
    /**
     * Replaces answers with copies taken from the stored question named by target: "Reject" takes
     * the options that were not chosen there, and "Quote" takes the chosen ones. Any other command
     * leaves answers null.
     */
    public void getAnswerListFromOtherQuestion(String command,String target){
        answers = null;
        if(command.equals("Reject")){
             answers = AnsweredQuestion.getAnswerItem(target, false);  
        }else if(command.equals("Quote")){
            answers = AnsweredQuestion.getAnswerItem(target, true);
        }
        
    }
    
    /**
     * Shuffles the options by repeatedly removing a random remaining element and adding it to a
     * new list. The first option with ID 99, if there is one, is taken out before the shuffle and
     * appended last, so it stays at the end.
     */
    protected void makeRandomAnswerList(){
        ArrayList<Answer> temp = new ArrayList<Answer>();
        
        Random rnd = new Random();
        
        Answer others = null;
        
        for(Answer an:answers){
            if(an.getID() ==99){
                others=an;
                answers.remove(an);
                break;
            }
        }
        int i = answers.size();
        while(i>0){
            temp.add(answers.remove(rnd.nextInt(i)));
            i = answers.size();
        }
        
        answers = temp;
        
        if(others !=null ){
            answers.add(others);
        }
        
    }
    
    
    
    
}
