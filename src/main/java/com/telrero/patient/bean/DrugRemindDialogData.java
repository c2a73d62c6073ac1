/*
 * Serializable selection state for a reminder dialog: a cycle type, a cycle content value, and
 * three item lists for weekdays (1–7), months (1–12) and days of the month (1–31). The constructor
 * builds one unselected Item per value from the static dictionaries, and each Item carries its own
 * isSelect flag.
 */
package com.telrero.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrugRemindDialogData implements Serializable {

    private int cycle_type;
    private int cycle_content;

    private List<Item> weeks = new ArrayList<>();
    private List<Item> months = new ArrayList<>();
    private List<Item> days = new ArrayList<>();

    /**
     * Arrays.asList returns fixed-size lists. Because these fields are public, static and
     * non-final, they are shared by every instance, and reassigning one changes what later
     * constructors build.
     */
    public static List<Integer> weeksDic = Arrays.asList(new Integer[]{1,2,3,4,5,6,7});
    public static List<Integer> monthsDic = Arrays.asList(new Integer[]{1,2,3,4,5,6,7,8,9,10,11,12});
    public static List<Integer> daysDic = Arrays.asList(new Integer[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31});

    /**
     * Each new instance starts with 7, 12 and 31 items, all with isSelect false.
     */
    public DrugRemindDialogData() {
        for (Integer i : weeksDic) {
            weeks.add(new Item(i));
        }
        for (Integer m : monthsDic) {
            months.add(new Item(m));
        }
        for (Integer d : daysDic) {
            days.add(new Item(d));
        }
    }

    public int getCycle_type() {
        return cycle_type;
    }

    public void setCycle_type(int cycle_type) {
        this.cycle_type = cycle_type;
    }

    public int getCycle_content() {
        return cycle_content;
    }

    public void setCycle_content(int cycle_content) {
        this.cycle_content = cycle_content;
    }

    public List<Item> getWeeks() {
        return weeks;
    }

    /**
     * The setters replace a whole list, so a list passed in is shared with the caller rather than
     * copied.
     */
    public void setWeeks(List<Item> weeks) {
        this.weeks = weeks;
    }

    public List<Item> getMonths() {
        return months;
    }

    public void setMonths(List<Item> months) {
        this.months = months;
    }

    public List<Item> getDays() {
        return days;
    }

    public void setDays(List<Item> days) {
        this.days = days;
    }

    /**
     * Static nested, so an Item serializes without any reference to an outer instance.
     */
    public static class Item implements Serializable{
        private int num;
        private boolean isSelect;

        public Item(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
