/*
 * Serializable response model for drug usage tips. code, message and success wrap a Data object
 * that holds an Interaction record and five lists of Drug entries, each with an id and a name. The
 * lists start empty rather than null, so a fresh Data reads as empty until setters replace them.
 * isNullData reports whether all five lists are null or empty and no Interaction is set.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUsageDrugTipsBean implements Serializable{

    private int code;
    private Data data;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Data implements Serializable{

        /**
         * Unlike the lists, interaction starts null. isNullData treats any non-null Interaction as
         * content, even when its own lists are empty.
         */
        private Interaction interaction;
        /**
         * Setters may replace these lists with null, which is why isNullData checks for null as
         * well as for size zero.
         */
        private List<Drug> purpose=new ArrayList<>();
        private List<Drug> adverse=new ArrayList<>();
        private List<Drug> pregnancy=new ArrayList<>();
        private List<Drug> leak=new ArrayList<>();
        private List<Drug> preserving=new ArrayList<>();

        public List<Drug> getPurpose() {
            return purpose;
        }

        public void setPurpose(List<Drug> purpose) {
            this.purpose = purpose;
        }

        public List<Drug> getAdverse() {
            return adverse;
        }

        public void setAdverse(List<Drug> adverse) {
            this.adverse = adverse;
        }

        public List<Drug> getPregnancy() {
            return pregnancy;
        }

        public void setPregnancy(List<Drug> pregnancy) {
            this.pregnancy = pregnancy;
        }

        public List<Drug> getLeak() {
            return leak;
        }

        public void setLeak(List<Drug> leak) {
            this.leak = leak;
        }

        public List<Drug> getPreserving() {
            return preserving;
        }

        public void setPreserving(List<Drug> preserving) {
            this.preserving = preserving;
        }

        public Interaction getInteraction() {
            return interaction;
        }

        public void setInteraction(Interaction interaction) {
            this.interaction = interaction;
        }

        /**
         * Drug is an inner class of Data, so each Drug holds a reference to an enclosing Data, and
         * serializing a Drug also serializes that Data.
         */
        public class Drug  implements Serializable{
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Static nested, and its three lists also start empty. None of them is consulted by
         * isNullData.
         */
        public static class Interaction implements Serializable{
            private List<String> drugsInteraction=new ArrayList<>();
            private List<String> foodsInteraction=new ArrayList<>();
            private List<Drug> interactionDrugs=new ArrayList<>();

            public List<String> getDrugsInteraction() {
                return drugsInteraction;
            }

            public void setDrugsInteraction(List<String> drugsInteraction) {
                this.drugsInteraction = drugsInteraction;
            }

            public List<String> getFoodsInteraction() {
                return foodsInteraction;
            }

            public void setFoodsInteraction(List<String> foodsInteraction) {
                this.foodsInteraction = foodsInteraction;
            }

            public List<Drug> getInteractionDrugs() {
                return interactionDrugs;
            }

            public void setInteractionDrugs(List<Drug> interactionDrugs) {
                this.interactionDrugs = interactionDrugs;
            }
        }

        public boolean isNullData() {
            // Example: if purpose holds one Drug, the other lists are empty and interaction is
            // null, the first test fails and the method returns false. If all five lists are empty
            // and interaction is null, it returns true.
            if ((purpose == null || purpose.size() == 0) && (adverse == null || adverse.size() == 0) && (pregnancy == null || pregnancy.size() == 0) && (leak == null || leak.size() == 0) && (preserving == null || preserving.size() == 0) && interaction == null) {
                return true;
            }
            return false;
        }
    }
}
