/*
 * Keeps one process-wide map from question ID to the submitted question object, so later questions
 * can read earlier choices. Entries are keyed by getID(), so storing a question with the same ID
 * replaces the earlier one. clear() empties the map for a new run.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保存已经回答过的问题
 */
public class AnsweredQuestion {
    private static HashMap<String,BaseQuestion> answeredQuestion = new HashMap<String,BaseQuestion>();
    
    public static void add(BaseQuestion q){
        answeredQuestion.put(q.getID(), q);
    }
    
    public static BaseQuestion get(String id){
        return answeredQuestion.get(id);
    }
    
    public static void clear(){
        answeredQuestion.clear();
    }
    
    public static boolean isChoosedInAnswers(BaseQuestion question,int answerID){
        for(Answer a:question.answers){
            if(a.getID() == answerID && a.isChoosed() == true){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns fresh copies of the options of the stored question whose chosen flag equals
     * isChoosed: true yields the picked options, false the unpicked ones. The copies carry no flag
     * or value, and the question must already be stored under questionID.
     */
    public static ArrayList<Answer> getAnswerItem(String questionID,boolean isChoosed){
        ArrayList<Answer> answers = new ArrayList<Answer>();
        
        for(Answer a:answeredQuestion.get(questionID).getAnswerList()){
            if(a.isChoosed() == isChoosed){
                answers.add( new Answer(a));
            }
        }
        
        return answers;
    }
    
}
