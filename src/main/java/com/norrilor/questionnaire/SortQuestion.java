/*
 * Ranking question whose options come from the answer table or from an earlier question's chosen
 * or unchosen options. The answer string lists option IDs in rank order, and each matched option's
 * value becomes its rank. makeSubQuestion does nothing here.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;

public class SortQuestion extends BaseQuestion {

    @Override
    public void setAnswerList() {
        answers = new ArrayList<Answer>();
        System.out.println("Releate:"+relatedAnswerID);
        if(relatedAnswerID.contains("Reject")){
            String target = relatedAnswerID.substring(relatedAnswerID.indexOf(":")+1);
            getAnswerListFromOtherQuestion("Reject",target);
        }else if(relatedAnswerID.contains("Quote")){
            String target = relatedAnswerID.substring(relatedAnswerID.indexOf(":")+1);
            getAnswerListFromOtherQuestion("Quote",target);
        }else{
            getAnswerListFromDB();
        }
        
    }

    @Override
    public void setAnswer(String answer) {
        //17,16,15,11
        System.out.print("Answer choice:");
        //{id,id}
        String[] an = answer.split(",");
        // Ranks start at 1 and advance only when an ID matches, so an unmatched ID leaves no gap:
        // "17,99,15" with no option 99 gives option 17 rank "1" and option 15 rank "2". Options
        // that are not listed keep their previous value.
        int i=1;
        for(String parts : an){
            for(Answer temp : answers){
                if(Integer.parseInt(parts) == temp.getID()){
                    temp.setValue(""+i);
                    System.out.print(" "+i+":"+temp.getContent());
                    i++;
                }
            }
        }
        
        System.out.println();
    }

    @Override
    public void makeSubQuestion() {
        
    }
    
    @Override
    public void createQuestion(String[] question) {
        super.createQuestion(question);
        this.Tag="Sort";
    }
}
