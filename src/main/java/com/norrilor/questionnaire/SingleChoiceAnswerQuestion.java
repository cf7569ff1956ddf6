/*
 * Single-choice question whose options come from the answer table or, with a "Quote:" relation,
 * from the chosen options of an earlier question, optionally shuffled. setAnswer marks only the
 * option whose ID equals the given number. Branching replaces $x in the title once for each
 * related answer.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;

public class SingleChoiceAnswerQuestion extends BaseQuestion {

    private static final int QUESTION_TYPE = 3;
	@Override
	public void setAnswerList() {
	    answers = new ArrayList<Answer>();
	    
        if(relatedAnswerID.contains("Quote")){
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
	    // Works from nativeContent and replaces only $x; unlike subIntoTitle, it does not apply $m
	    // again.
	    content = nativeContent.replace("$x", subReleateAnswer.get(subIndex).getContent());
        subIndex++;
	}
	
    @Override
    public void createQuestion(String[] question) {
        super.createQuestion(question);
        this.Tag="Radio";
        relatedAnswerID= question[4];
        
        if(question[QUESTION_TYPE].contains("Random")){
            randomAnswerOrder = true;
        }
    }

    @Override
    public void setAnswer(String answer) {
        // answer must be one integer. Every flag is cleared and only the matching item is
        // flagged.
        for(Answer item:answers){
            item.setChoosed(false);
            // The answer is parsed once per option, so when there is at least one option,
            // non-numeric text throws NumberFormatException.
            if(item.getID() == Integer.parseInt(answer)){
                item.setChoosed(true);
                System.out.println("Answer choice:"+item.getContent());
            }
        }
    }
}
