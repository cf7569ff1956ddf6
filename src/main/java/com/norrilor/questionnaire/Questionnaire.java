/*
 * Runs a questionnaire through static state. getQuestion lazily builds the first row of
 * QuestionDB.QuestionContent, the caller sets an answer, and submit stores the current question in
 * AnsweredQuestion, updates progress and moves to the next question or branch. The next step comes
 * from the question's Next command, which is a plain ID, "Next:ID", a conditional "Branch" or a
 * "Sub" loop. Reaching "Finish" or "Abort" nulls the current question and sets Finished.
 */
package com.norrilor.questionnaire;

/**
 * 问卷类，保存的内容有当前的问题，当前的问题集合和各种标志
 */
public class Questionnaire {
    //当前的问题
    private static BaseQuestion currentQuestion = null;
    //下一个问题的ID
    private static String NextQuestion = "";
    //是否到达结尾
    private static boolean Finished = false;
    //是否要中止
    private static boolean Abort = false;
    //是否要分支
    private static boolean makeSubQuestion= false;
    //整个问卷的进度
    private static int progress;
    
    
    public static boolean isAbort(){
        return Questionnaire.Abort;
    }
    
    public static void setAbort(boolean a){
        Questionnaire.Abort = a;
    }
    
    public static boolean isFinished(){
        return Questionnaire.Finished;
    }
    
    public static void setFinished(boolean f){
        Questionnaire.Finished = f;
    }
    
    /**
     * The first row is built only when no question is current; once a run has ended the current
     * question is null, so calling this again builds the first question anew.
     */
    public static BaseQuestion getQuestion(){
        if(currentQuestion == null){
            String[] para = QuestionDB.QuestionContent[0];
            currentQuestion = QuestionFactory.createQuestion(para);
        }
        return currentQuestion;
    }
    
    /**
     * The question is stored before the next one is built, because the factory and createQuestion
     * read earlier answers from AnsweredQuestion.
     */
    public static void submit(){
        AnsweredQuestion.add(currentQuestion);
        getNextQuestion();
    }
    
    /**
     * progress, NextQuestion and makeSubQuestion are not reset here.
     */
    public static void clear(){
        currentQuestion = null;
        Finished = false;
        Abort = false;
        //初始化已经回答过的问题
        AnsweredQuestion.clear();
        
    }
    
    public static void chooseAnswer(){
        //用来模拟界面，选择答案
        String[][] answers = {{"X1","7"},{"X2","1"},{"X3","2"},{"X4","103,104,105,106,107"},{"A1-1","21"},{"A1-2","23,4"},{"A1-3","12,1,40"},{"A2-1","1,4,8"},{"A2-2","6,7"},{"A3-1","3,7"},
                            {"A3-2","32,1,4"},{"A4","4,8"},{"A5-1","2,3"},{"A5-2","3,2"},{"A6-1","2,4,10"},{"A6-2","10,2,4"},{"A7","4|34,1|66"},{"A8","14,2"},
                            {"B1","3,4,17"},{"B2","2,13"},{"B3","3"},{"B4-1","7"},{"B4-2","1|3,2|4"},{"B5","1"},{"B6","110,118"},{"B7","3"},
                            {"C1","103"},{"C2","105,106"},{"C3-1","2,3"},{"C4-1","5,7"},{"C5-1","5,6,7"},{"C6-1","2,4,5"},{"C6-2","4,2,5"},{"C7-1","2,4,5"},{"C7-2","4,2,5"},
                            {"C8-1","2,4,5"},{"C8-2","4,2,5"},{"C9-1","2,4,5"},{"C9-2","4,2,5"},{"C10-1","2,4,5"},{"C10-2","4,2,5"},{"C11-1","2,4,5"},{"C11-2","4,2,5"},
                                {"Z1","1"},{"Z2","2"},{"Z3","2"},{"Z4","3,5,4"},{"Z5","2"},{"Z6-1","2"},{"Z6-2","2"},{"Z7-1","3"},{"Z7-2","3"},{"Z8-1","4"},{"Z8-2","4"},{"Z9-1","3"},
                                {"Z9-2","3"},{"Q1","1"},{"Q2","2"},{"Q3","3"},{"Q4","6"},{"Q5","8"},{"Q6","4"},{"Q7","2"}};
        // Applies the answer string listed in the fixed table for the current question ID; a
        // question whose ID is not in the table gets no answer.
        for(String[] str:answers){
            if(str[0].equals(currentQuestion.getID())){
                currentQuestion.setAnswer(str[1]);
            }
        }
    }
    
    public static void chooseAnswer(String answer){
    	System.out.println(answer);
    	// The text is passed straight to setAnswer, so its format depends on the question type:
    	// one ID, a list of IDs, or "id|value" pairs.
    	currentQuestion.setAnswer(answer);
    }
    
    /**
     * Sets NextQuestion from the current question's Next command and returns false when the result
     * names "Finish" or "Abort". "Next:Q5" yields Q5. "Branch:A2,B3-7|A3" yields A2 by default, or
     * A3 if option 7 of stored question B3 was chosen; "Branch:A2,7|A3" checks the current
     * question instead. Any other command is taken as the ID itself.
     */
    public static boolean hasNextQuestion(){
    	boolean hasNext = true;
        NextQuestion = "";
        String command = currentQuestion.getNext();
        
        if(command.contains("Next")){
            NextQuestion =  command.substring(command.indexOf(":")+1) ;
        }else if(command.contains("Branch")){
            String[] allBranch = command.substring(command.indexOf(":")+1).split(",");
            NextQuestion = allBranch[0];
            String[] statement = allBranch[1].split("\\|");
            String answerID;
            BaseQuestion question;
            
            if(statement[0].contains("-")){
                String[] questionAndAnswer = statement[0].split("-");
                answerID = questionAndAnswer[1];
                question = AnsweredQuestion.get(questionAndAnswer[0]);
            }else{
                question = currentQuestion;
                answerID = statement[0];
            }
            if(AnsweredQuestion.isChoosedInAnswers(question,Integer.parseInt(answerID)) == true){
                NextQuestion = statement[1] ;
            }
        }else{
            NextQuestion = command;
        }
        
        // For a "Sub" question, the same question is reused while subIndex is below subCount;
        // after that, the text after the first '|' of Next becomes the next ID. With two related
        // answers, subIndex is 1 after the first submit, so the question branches again; it is 2
        // after the second submit, so the run moves on.
        if(currentQuestion.subCount  > 0){
            if(currentQuestion.subIndex < currentQuestion.subCount ){
                makeSubQuestion = true;
            }else{
                NextQuestion = currentQuestion.Next.substring(currentQuestion.Next.indexOf("|")+1);
                makeSubQuestion = false;
            }
        }
        
        System.out.println("NEXT Question:"+NextQuestion);
        
        if(NextQuestion.contains("Finish") || NextQuestion.contains("Abort") ){
            //结束或者放弃
        	hasNext = false;
        	
        }
        
        return hasNext;

    }
    
    private static void getNextQuestion(){
    	
    	// Progress is computed from the question being left, before the next one is chosen.
    	calcuateProgress();
    	
    	boolean hasNext = hasNextQuestion();
    	
        if(hasNext){
            if(!makeSubQuestion){
                String[] para = null;
                for(int i=0;i<QuestionDB.QuestionContent.length;i++){
                    if(QuestionDB.QuestionContent[i][0].equals(NextQuestion)){
                        para = QuestionDB.QuestionContent[i];
                        break;
                        }
                    }
                // If no row has the next ID, the current question stays in place.
                if(para!=null){
                    currentQuestion = QuestionFactory.createQuestion(para);
                }
            }else{
                //做分支处理
                currentQuestion.makeSubQuestion();
            }
        }else{
            if(NextQuestion.contains("Finish")){
                System.out.println("Finish");
            }else if(NextQuestion.contains("Abort")){
                System.out.println("Abort");
                Abort = true;
            }else{
                System.out.println("Exceptions");
            }
            // Every end clears the current question and marks the run finished; Abort is set only
            // for "Abort".
            currentQuestion = null;
            Finished = true;
        }
    }
    
    public static int getProgress(){
    	return progress;
    }
    
    /**
     * Console run that prints each question and its options, applies the canned answer, then
     * submits and prints progress until the run finishes.
     */
    public static void main(String[] args){
        System.out.println("Start");
        BaseQuestion question = getQuestion();
        while(question != null && Finished != true){
            System.out.println("ID:"+question.getID());
            System.out.println("Content:"+question.getContent() +" "+question.getDescription());
            if(question.getAnswerList() != null)
            for(Answer answer : question.getAnswerList()){
                System.out.println("Choice " + answer.getID()+":"+answer.getContent());
            }
            chooseAnswer();
            submit();
            System.out.println("============="+getProgress()+"%================");
            question = getQuestion();
        }
    }
    
    
    /**
     * Progress is a section base plus a share that grows with the number in the ID: the digits
     * after the first character up to '-', or just the second character when there is no '-'.
     * "A3-1" gives x=3 and 10+60/8.0=17.5, which truncates to 17. "C10-1" gives 45+200/11.0, which
     * truncates to 63. The section is the first of A, B, C, Z, Q, X found in the ID, and any other
     * ID gives 0.
     */
    private static void calcuateProgress(){
    	String id = currentQuestion.getID();
    	int x;
    	int progress;
    	
    	if(id.contains("-")){
    		x = Integer.parseInt(id.substring(1,id.indexOf('-')));
    	}else{
    		x = Integer.parseInt(id.substring(1,2));
    	}
    	
		System.out.println("x = "+x);
    
	    if(id.contains("A")){
	        progress = (int) (10 + x*20 /8.0);
		}else if(id.contains("B")){
			progress = (int) (30 + x*15 /7.0);
		}else if(id.contains("C")){
			progress = (int) (45 + x*20 /11.0);
		}else if(id.contains("Z")){
			progress = (int) (65 + x*20 /9.0);
		}else if(id.contains("Q")){
			progress = (int) (85 + x*15 /7.0);
		}else if(id.contains("X")){
			progress = (int) (0 + x*10 /4.0);
		}else{
			progress = 0;
		}
    	Questionnaire.progress = progress;
    }
}
