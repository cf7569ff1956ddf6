/*
 * Multiple-choice question whose options come from the answer table or from an earlier question's
 * chosen or unchosen options, optionally shuffled. The answer string sets the chosen flag on each
 * listed option ID. The type field also supplies a numeric limit, a "Random" flag and an optional
 * reject ID, and branching repeats the title once for each related answer.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;

public class MultipleChoiceQuestion extends BaseQuestion {
        
    private static final int QUESTION_TYPE = 3;
    private int limite;
    
    @Override
    public void setAnswerList() {
        answers = new ArrayList<Answer>();
        
        // A relation such as "Reject:X4" lists the options not chosen in X4, and "Quote:X4" lists
        // the chosen ones; any other value is a key into the answer table.
        if(relatedAnswerID.contains("Reject")){
            String target = relatedAnswerID.substring(relatedAnswerID.indexOf(":")+1);
            getAnswerListFromOtherQuestion("Reject",target);
        }else if(relatedAnswerID.contains("Quote")){
            String target = relatedAnswerID.substring(relatedAnswerID.indexOf(":")+1);
            getAnswerListFromOtherQuestion("Quote",target);
        }else{
            getAnswerListFromDB();
        }

        if(randomAnswerOrder == true){
            makeRandomAnswerList();
        }
        
    }
    
    @Override
    public void makeSubQuestion() {
        // Fills $x from the current related answer, then advances subIndex so the next call takes
        // the next answer. Questionnaire compares subIndex with subCount to decide when to stop.
        subIntoTitle();
        subIndex ++;
    }
    
    @Override
    public void createQuestion(String[] question) {
        super.createQuestion(question);
        this.Tag="Multiple";
        
        String limite;
        // The limit is the text between the first ':' and the first ',' of the type field, or up
        // to its end; "Multichoice:3,Random" gives a limit of 3 and also turns on
        // randomAnswerOrder.
        if(question[QUESTION_TYPE].contains(",")){
            limite = question[QUESTION_TYPE].substring(question[QUESTION_TYPE].indexOf(':')+1,question[QUESTION_TYPE].indexOf(','));
        }else{
            limite = question[QUESTION_TYPE].substring(question[QUESTION_TYPE].indexOf(':')+1);
        }
        //问题的回答的答案个数
        this.limite = Integer.parseInt(limite);

        if(question[QUESTION_TYPE].contains("Random")){
            randomAnswerOrder = true;
        }
        
        // RejectID is the number after the first '|' of the type field, read to the end of the
        // field.
        if(question[QUESTION_TYPE].contains("Reject")){
            RejectID = Integer.parseInt(question[QUESTION_TYPE].substring(question[QUESTION_TYPE].indexOf('|')+1));
            System.out.println("Reject:"+RejectID);
        }
        
    }
    
    public int getLimite(){
        return this.limite;
    }

    @Override
    public void setAnswer(String answer) {
        System.out.print("Answer choice:");
        //得到所有的回答选项，用","隔开
        String[] an = answer.split(",");
        
        //遍历答案和相应答案的选项
        for(String parts : an){
            // Options that are not listed keep their previous flag, since nothing is cleared here;
            // an ID that matches no option is ignored.
            int id = Integer.parseInt(parts);
            for(Answer tempAnswer:answers){
                if(id == tempAnswer.getID()){
                    tempAnswer.setChoosed(true);
                    System.out.print(" "+tempAnswer.getContent());
                }
            }
        }
        
        System.out.println();
    }
}
