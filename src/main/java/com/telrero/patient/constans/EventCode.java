/*
 * Defines integer codes, all distinct, that other code can pass around and compare to tell events
 * apart; nothing here reads them.
 */
package com.telrero.patient.constans;

public class EventCode {
    /**
     * The first run counts up by one from 1000 to 1011, with H1 and H2 taking 1008 and 1009 after
     * H.
     */
    public static final int EVENT_A=1000;
    public static final int EVENT_B=1001;
    public static final int EVENT_C=1002;
    public static final int EVENT_D=1003;
    public static final int EVENT_E=1004;
    public static final int EVENT_F=1005;
    public static final int EVENT_G=1006;
    public static final int EVENT_H=1007;
    public static final int EVENT_H1=1008;
    public static final int EVENT_H2=1009;
    public static final int EVENT_M_KNOW=1010;
    public static final int EVENT_DO=1011;


    /**
     * This group steps by tens from 1020 to 1050 but is declared out of numeric order, so the
     * listing does not follow the numbers.
     */
    public static final int EVENT_ALL_MES=1050;
    public static final int EVENT_IMAGE=1030;
    public static final int EVENT_TEXT=1020;
    public static final int EVENT_VOICe=1040;

    /**
     * From 1060 the codes again rise by one, and the run carries on without a gap through the next
     * block up to 1078.
     */
    public static final int EVENT_ALL_JP=1060;
    public static final int EVENT_ALL_JP_CANCEL=1061;
    public static final int EVENT_IMAGE_ALL=1062;
    public static final int EVENT_MES_COUNT=1063;
    public static final int EVENT_MES_REASH=1064;
    public static final int EVENT_REMIDED_REASH=1065;
    public static final int EVENT_UNREMID_REASH=1066;
    public static final int EVENT_INTENT_YPLIST=1067;
    public static final int EVENT_CLOSE_ADDFAMILYVER=1068;
    public static final int EVENT_GET_USERINFO=1069;

    public static final int EVENT_MEDICATION_ROUTE=1070;
    public static final int EVENT_HX_RECEIVE=1071;
    public static final int EVENT_INSTALL_APK=1072;
    public static final int EVENT_GET_USERINFO_RETURN_OK=1073;
    public static final int EVENT_GET_USERINFO_RETURN_FAIL=1074;
    public static final int EVENT_CHANGE_HOSPITAL=1075;
    public static final int EVENT_FUP_SELECT_DRUG=1076;
    public static final int EVENT_PAY_WX_RESULT=1077;
    public static final int EVENT_PAY_WX_GET_OPENDID_SUCESS=1078;
}
