/*
 * Request holding a list of Ids entries, each pairing a string id with an int type; one request
 * can name several entries, and nothing here removes duplicates.
 */
package com.telrero.patient.fup.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * Deletes the listed message kinds (ApiUrl.delUndisposedMsg).
 */
public class MessageDeleteReqBean implements Serializable {
    private List<Ids> ids;

    public List<Ids> getIds() {
        return ids;
    }

    public void setIds(List<Ids> ids) {
        this.ids = ids;
    }

    public static class Ids implements Serializable {
        /**
         * A string here, while the type beside it is an int.
         */
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
