/*
 * Builds a question from one QuestionDB row. The type field at index 3 picks the subclass by the
 * first of "Radio", "Multichoice", "Sort" or "Distribution" that it contains; any other type gives
 * null. createQuestion has to run before setAnswerList, because loading the options needs the
 * relation field that createQuestion parses.
 */
package com.norrilor.questionnaire;

import java.util.ArrayList;

/**
 * 工厂类，根据相关的参数从数据库取出数据创建相应的问题 
 */
public class QuestionFactory{
    
    public static BaseQuestion createQuestion(String[] para){
        BaseQuestion question = null;
        if(para[3].contains("Radio")){
            question = new SingleChoiceAnswerQuestion();
        }else if(para[3].contains("Multichoice")){
            question = new MultipleChoiceQuestion();
        }else if(para[3].contains("Sort")){
            question = new SortQuestion();
        }else if(para[3].contains("Distribution")){
            question = new AssignationQuestion();
        }
        
        if(question != null){
            question.createQuestion(para); 
            question.setAnswerList();
            // A next command such as "Sub:X4,X5|A2" gathers copies of the chosen options of each
            // listed question into subReleateAnswer, and subCount is their total. The first branch
            // is prepared at once, which leaves subIndex at 1 for single and multiple choice
            // questions.
            if(question.Next.contains("Sub")){
                String[] statement = question.Next.substring(question.Next.indexOf(":")+1).split("\\|");
                String[] rele = statement[0].split(",");  
                
                question.subReleateAnswer = new ArrayList<Answer>();
                
                for(int j=0;j<rele.length;j++){
                    question.subReleateAnswer.addAll(AnsweredQuestion.getAnswerItem(rele[j], true));
                }
                
                question.subCount = question.subReleateAnswer.size();
                question.subIndex = 0;
                question.makeSubQuestion();
            }    
        }
        
        return question;
    }
}
