package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Holder of the picture entries sent with a medication question.
 */
public class QuestionReq implements Serializable {
    /**
     * One picture. isBen 1 marks a local file not uploaded yet (path and pictureName hold the local
     * path). The same entry as {@link HomeFollowRep.PictureListBean}, whose fields and accessors it
     * uses.
     */
    public static class PictureList extends HomeFollowRep.PictureListBean implements Serializable {
    }
}
