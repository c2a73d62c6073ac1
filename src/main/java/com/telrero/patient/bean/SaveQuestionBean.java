/*
 * Holds one question's text together with its image list, reusing the picture entry type nested in
 * HomeFollowRep. Serializable lets standard Java serialization carry it.
 */
package com.telrero.patient.bean;

import com.telrero.patient.rep.HomeFollowRep;

import java.io.Serializable;
import java.util.List;

public class SaveQuestionBean implements Serializable {

    private String question;
    /**
     * No default value, so this stays null until set.
     */
    private List<HomeFollowRep.PictureListBean> questionImageList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<HomeFollowRep.PictureListBean> getQuestionImageList() {
        return questionImageList;
    }

    public void setQuestionImageList(List<HomeFollowRep.PictureListBean> questionImageList) {
        this.questionImageList = questionImageList;
    }
}
