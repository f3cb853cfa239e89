package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of one online exam question: the answer given, the right answer and whether it was correct (1).
 */
public class OnlineExamQuestionWiseResultModelClass {

    @SerializedName("AnswerNo")
    @Expose
    private String answerNo;
    @SerializedName("GivenAnswer")
    @Expose
    private String givenAnswer;
    @SerializedName("IsCurrecrAnswer")
    @Expose
    private int isCurrecrAnswer;

    public String getAnswerNo() {
        return answerNo;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public int getIsCurrecrAnswer() {
        return isCurrecrAnswer;
    }
}
