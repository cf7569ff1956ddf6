/*
 * Distribution question: its options come from the answer table, and the answer string assigns a
 * value to each option ID. createQuestion reads a total limit, a float step and a step description
 * from the type field. The limit is either a fixed number or the sum of the values stored on an
 * earlier answered question.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;

public class AssignationQuestion extends BaseQuestion {
    private int limite;
    private float step;
    private String stepDescript;

    @Override
    public void setAnswerList() {
        answers = new ArrayList<Answer>();
        getAnswerListFromDB();
    }
    
    @Override
    public void setAnswer(String answer) {
        //4|-34,1|66,2|-12
        String[] result = answer.split(",");
        int id;
        String value;
        
        // Each comma-separated item "id|value" stores the value on every option with that ID, so
        // "4|-34,1|66" sets option 4 to "-34" and option 1 to "66". An item without "|" uses ID 0
        // and the text of the first item.
        for(int i=0;i<result.length;i++){
            if(result[i].contains("|")){
                id = Integer.parseInt(result[i].split("\\|")[0]);
                value = result[i].split("\\|")[1];
            }else{
                System.out.println("sfs"+result[0]);
                id = 0;
                value = result[0];
            }
            
            for(int j=0;j<answers.size();j++){
                if(answers.get(j).getID()==id){
                    answers.get(j).setValue(value);
                }
            }
            
        }
    }

    @Override
    public void makeSubQuestion() {
        
    }

    @Override
    public void createQuestion(String[] question) {
        super.createQuestion(question);
        this.Tag="Assign";
        // The parameter text is what follows the first ':' of the type field, cut at the first
        // comma when there is one, leaving three '|'-separated parts: limit, step and description.
        String params = question[3].substring(question[3].indexOf(":")+1);
        if(params.contains(",")){
            params = params.substring(params.indexOf(":")+1,params.indexOf(','));
        }
        
        String[] para = params.split("\\|");
        // A first part containing "limite" names an earlier question after '~', and the limit
        // becomes the sum of that question's non-empty option values; values "30", "" and "70"
        // give 100. Otherwise the first part is parsed as the limit itself.
        if(para[0].contains("limite")){
        	String temp = para[0].substring(para[0].indexOf("~")+1);
            int result = 0;
            for(int i=0;i<AnsweredQuestion.get(temp).getAnswerList().size();i++){
                if(AnsweredQuestion.get(temp).getAnswerList().get(i).getValue().length()>0){
                    result += Integer.parseInt(AnsweredQuestion.get(temp).getAnswerList().get(i).getValue());
                }
            }
            limite = result;
        }else{
        	limite = Integer.parseInt(para[0]);
        }
        
        
        step = Float.parseFloat(para[1]);
        stepDescript = para[2];
        System.out.println("limiti:"+limite + " step:"+step+" descript"+stepDescript);
    }

	public int getLimite() {
		return limite;
	}

	public float getStep() {
		return step;
	}

	public String getStepDescript() {
		return stepDescript;
	}
}
