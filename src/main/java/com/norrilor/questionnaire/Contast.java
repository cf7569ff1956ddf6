/*
 * Enumerations naming the question kinds, the answer input kinds, and the kinds of link between
 * questions: quote, reject and add.
 */
package com.norrilor.questionnaire;

/**
 * 定义各种数据类型
 */
public class Contast {
    public enum QuestionType {
        radio,
        multichoice,
        unlimited,
        distribution,
        sort;
    }

    public enum AnswerType{
        radio,
        checkbox,
        distribution,
        sort;
    }

    public enum RalateType{
        quote,
        reject,
        add;
    }
}
