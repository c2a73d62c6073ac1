/*
 * Gathers many unrelated query, paging, login, medication and reminder parameters into one
 * serializable bean, each exposed only through a plain getter and setter pair. No method checks,
 * trims or derives anything, so whatever a caller or deserializer stores is read back unchanged.
 * Primitive int fields default to 0, and String and list fields default to null, so a field that
 * was never set cannot be told apart from an explicit 0. Two accessor pairs that differ only in
 * letter case share the patientSelfId field, so both property names read and write the same value.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

public class PageReq implements Serializable {
    private String patientId;
    private String str;
    /**
     * current and pageNum are separate ints that no code here links, and either one reads back as
     * 0 if it was never set, so a reader cannot distinguish an unset page from page 0.
     */
    private int current;
    private int pageNum ;
    private String queryStr ;
    private String tradeName ;
    private String drugName ;
    private String phone ;
    private String phaId;
    private String username;
    private String password;
    private String outpRecordId ;
    private String followUpId;
    private String type ;
    private String verNo ;
    private String loginToken ;
    /**
     * sign, status, humanBodySystemId, drugInformationId and educationId are all ints, so a
     * missing value arrives as 0 rather than null; treat 0 as "not given" only if callers never
     * send 0 as a real value.
     */
    private int sign ;
    private String province;
    private String city;
    private int status ;
    private int humanBodySystemId ;
    /**
     * Backed by two accessor pairs, getPatientSelfId/setPatientSelfId and
     * getPatientselfId/setPatientselfId; whichever setter runs last decides what both getters
     * return.
     */
    private String patientSelfId;
    private int drugInformationId ;
    private int educationId ;
    private String  useTime;
    private String medName;
    private String medSpec;
    private int remind;
    /**
     * Its accessors keep the underscore (getRemind_type and setRemind_type), so renaming the field
     * without renaming them changes the property name that bean tools see.
     */
    private int remind_type;

    private String keyword ;

    private int category ;
    private String condition ;

    private String medId ;

    /**
     * Declared as int here, while PatientBaseInfoRep keeps a field of the same name as a String,
     * so moving a value between the two needs an explicit conversion.
     */
    private int hId;


    private String unitCode ; //	给药单位代码
    private String useTimeCode ;	//使用时间时点代码
    private String frequencyCode ;	//使用频率
    /**
     * Null until setDrugNameArr runs; the getter returns this same list object, so a caller that
     * adds to it changes this request's contents.
     */
    private List<String> drugNameArr;
    private int mark;

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    public List<String> getDrugNameArr() {
        return drugNameArr;
    }

    public void setDrugNameArr(List<String> drugNameArr) {
        this.drugNameArr = drugNameArr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getMedSpec() {
        return medSpec;
    }

    public void setMedSpec(String medSpec) {
        this.medSpec = medSpec;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getVerNo() {
        return verNo;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }

    public int getDrugInformationId() {
        return drugInformationId;
    }

    public void setDrugInformationId(int drugInformationId) {
        this.drugInformationId = drugInformationId;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getHumanBodySystemId() {
        return humanBodySystemId;
    }

    public void setHumanBodySystemId(int humanBodySystemId) {
        this.humanBodySystemId = humanBodySystemId;
    }

    public String getPatientSelfId() {
        return patientSelfId;
    }

    public void setPatientSelfId(String patientSelfId) {
        this.patientSelfId = patientSelfId;
    }

    /**
     * Second pair for the same field, differing only in the case of the s; for example,
     * setPatientselfId("a") followed by getPatientSelfId() returns "a".
     */
    public String getPatientselfId() {
        return patientSelfId;
    }

    public void setPatientselfId(String patientselfId) {
        this.patientSelfId = patientselfId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getPhaId() {
        return phaId;
    }

    public void setPhaId(String phaId) {
        this.phaId = phaId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOutpRecordId() {
        return outpRecordId;
    }

    public void setOutpRecordId(String outpRecordId) {
        this.outpRecordId = outpRecordId;
    }

    public String getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(String followUpId) {
        this.followUpId = followUpId;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUseTimeCode() {
        return useTimeCode;
    }

    public void setUseTimeCode(String useTimeCode) {
        this.useTimeCode = useTimeCode;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    /**
     * The accessor name keeps the field's lowercase h, giving the pair gethId and sethId rather
     * than a capitalised form.
     */
    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    /**
     * Like the other int fields, mark reads back 0 when unset.
     */
    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
