// Local replacement of the app's backend (test code): medical records of a follow-up and follow-up item entry.
// Serves the diagnosis dictionary and the diagnoses of a follow-up record, the picture upload (multipart,
// plain), the auxiliary examinations (test and check results, pictures, history), the patient's basic health
// profile, and the follow-up items that the pharmacist's side sets up (addFollowUpItem) with their treatment
// goals and the values the patient enters. State is kept in memory; follow-up records are keyed by the
// followUpId that the app sends (MedicineActivity gets it from /followup/usageMedicineManage).
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the follow-up endpoints from in-memory maps. registerEndpoints binds each path to a
 * handler, and the public synchronized methods let tests seed records, confirmed results,
 * treatment goals and follow-up items. The handlers check request bodies, store them and read them
 * back. A picture must first be uploaded through uploadFile, since later saves find it only by its
 * pictureName. Each successful diagnosis or examination save replaces the record's pictures of its
 * category and, when it carries pictures or results, appends a timestamped history entry that
 * getImages and getHistory page through newest first.
 */
public class FollowupApi {

    /** A picture stored by /imageT/uploadFile. */
    public static class Picture {
        public String pictureName;
        public String picturePath;
        public String originalName;
        public String patientId;
        public int category;
        public byte[] bytes;
    }

    /** A test (化验) or check (检查) result of a follow-up record. */
    public static class Result {
        public String projectName;
        public String projectCode;
        public String result;
        public String unit;
        public String date;
    }

    /** What a follow-up record holds for the screens of this area. */
    public static class Record {
        public String patientId;
        public String followUpId;
        public String diagnoses = "";
        public String pcDiagnose = "";
        public final List<Picture> pictures = new ArrayList<>();
        public final List<Result> tests = new ArrayList<>();
        public final List<Result> checks = new ArrayList<>();
        /** The outpatient record of the pharmacist's confirmed results (null until there is one). */
        public String outpRecordId;
        public final List<Result> confirmedTests = new ArrayList<>();
        public final List<Result> confirmedChecks = new ArrayList<>();
    }

    /** One save of pictures or test results, as the history lists show them. */
    public static class HistoryEntry {
        public String patientId;
        public int category;
        public String time;
        public final List<String> paths = new ArrayList<>();
        public final List<Result> results = new ArrayList<>();
    }

    /** A follow-up item sent to a patient (a follow-up combo record), and what the patient entered. */
    public static class FollowUpItem {
        public int id;
        public String patientId;
        /** The item as showFollowUpItem answers it (FupCommitInfoItemBean's JSON). */
        public JsonObject item;
        /** The last /api/followUpComboRecord/saveFollowUpComboRecord request for it; null until saved. */
        public JsonObject saved;
    }

    private static final int PAGE_SIZE = 10;
    private static final int DICT_PAGE_SIZE = 20;

    private final LocalBackend backend;
    private final Gson gson = new Gson();
    private final List<String[]> diagnoseDic = new ArrayList<>();
    private final Map<String, Picture> uploads = new LinkedHashMap<>();
    private final Map<String, Record> records = new LinkedHashMap<>();
    private final List<HistoryEntry> history = new ArrayList<>();
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<Integer, FollowUpItem> items = new LinkedHashMap<>();
    /** Treatment goals and alert thresholds per patient: {caseType, caseCode, expression, unit, appMsg, alert}. */
    private final List<Object[]> goals = new ArrayList<>();
    private int nextId = 3000;
    private long clock;

    FollowupApi(LocalBackend backend) {
        this.backend = backend;
        String[] names = {"高血压", "2型糖尿病", "1型糖尿病", "冠心病", "慢性阻塞性肺疾病", "支气管哮喘", "高脂血症",
                "脑梗死", "慢性心力衰竭", "心房颤动", "慢性肾脏病", "痛风", "骨质疏松症", "甲状腺功能减退症",
                "甲状腺功能亢进症", "类风湿关节炎", "慢性胃炎", "消化性溃疡", "帕金森病", "抑郁症", "失眠",
                "慢性乙型肝炎", "贫血", "前列腺增生", "骨关节炎"};
        for (int i = 0; i < names.length; i++) {
            diagnoseDic.add(new String[]{names[i], String.format("D%03d", i + 1)});
        }
    }

    void registerEndpoints() {
        backend.on("/info/getDiagnoseDic", this::getDiagnoseDic);
        backend.on("/outpatient/getDiagnoses", this::getDiagnoses);
        backend.on("/followup/saveDiagnoses", this::saveDiagnoses);
        backend.on("/imageT/uploadFile", this::uploadFile);
        backend.on("/outpatient/getImages", this::getImages);
        backend.on("/outpatient/getSupportCheck", this::getSupportCheck);
        backend.on("/followup/saveSupportCheck", this::saveSupportCheck);
        backend.on("/outpatient/getHistory", this::getHistory);
        backend.on("/outpatient/editPatientEssentialInfo", this::getProfile);
        backend.on("/followup/savePatientInfo", this::saveProfile);
        backend.on("/api/followUpComboRecord/showFollowUpItem", this::showFollowUpItem);
        backend.on("/api/followUpComboRecord/getTreatGoal", this::getTreatGoal);
        backend.on("/api/followUpComboRecord/saveFollowUpComboRecord", this::saveFollowUpItem);
        backend.page("/message/testResult", r -> resultPage(r.str("outpRecordId"), false));
        backend.page("/message/inspectionResult", r -> resultPage(r.str("outpRecordId"), true));
    }

    // ---- for tests (the pharmacist's and doctor's side) -------------------------------------

    /** The record of a follow-up (created empty when first asked for). */
    public synchronized Record record(String patientId, String followUpId) {
        String key = patientId + "|" + followUpId;
        Record r = records.get(key);
        if (r == null) {
            r = new Record();
            r.patientId = patientId;
            r.followUpId = followUpId;
            records.put(key, r);
        }
        return r;
    }

    /** The follow-up records of a patient, oldest first. */
    public synchronized List<Record> records(String patientId) {
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.patientId.equals(patientId)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized Picture upload(String pictureName) {
        return uploads.get(pictureName);
    }

    /** The diagnosis the doctor wrote at the clinic for a follow-up (shown beside the patient's own). */
    public synchronized void setPcDiagnose(String patientId, String followUpId, String text) {
        record(patientId, followUpId).pcDiagnose = text;
    }

    /**
     * A result the pharmacist entered and confirmed at the clinic for a follow-up: it is listed on the
     * examinations screen and its result page. check false = a lab test (化验), true = a check (检查).
     */
    public synchronized void addConfirmedResult(String patientId, String followUpId, boolean check, String name,
                                                String code, String result, String unit, String date) {
        Record r = record(patientId, followUpId);
        if (r.outpRecordId == null) {
            r.outpRecordId = String.valueOf(++nextId);
        }
        Result x = result(name, code, result, unit, date);
        (check ? r.confirmedChecks : r.confirmedTests).add(x);
        (check ? r.checks : r.tests).add(x);
    }

    /** The stored profile (the last savePatientInfo request) of a patient; null when none was saved. */
    public synchronized JsonObject profile(String patientId) {
        return profiles.get(patientId);
    }

    /**
     * A follow-up item the pharmacist sends to a patient: stores it and adds the type 11 message that
     * leads to it. item is FupCommitInfoItemBean's JSON (itemName, itemCode, itemType, valueType, verifyVal ...).
     */
    public synchronized FollowUpItem addFollowUpItem(String patientId, Map<String, Object> item, String message) {
        FollowUpItem f = new FollowUpItem();
        f.id = ++nextId;
        f.patientId = patientId;
        f.item = gson.toJsonTree(item).getAsJsonObject();
        items.put(f.id, f);
        HomeApi.Message m = backend.home.addMessage(patientId, 11, message);
        m.recordId = String.valueOf(f.id);
        return f;
    }

    public synchronized FollowUpItem followUpItem(int id) {
        return items.get(id);
    }

    /**
     * A treatment goal (alert false) or alert threshold (alert true) of a patient for an item code:
     * expression uses $X for the entered value, e.g. "$X<=7.0".
     */
    public synchronized void addTreatGoal(String patientId, int caseType, String caseCode, boolean alert,
                                          String expression, String unit, String appMsg) {
        goals.add(new Object[]{patientId, caseType, caseCode, alert, expression, unit, appMsg});
    }

    // ---- diagnoses -------------------------------------------------------------------------

    private synchronized Object getDiagnoseDic(LocalBackend.Request r) {
        String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
        int current = r.integer("current", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] d : diagnoseDic) {
            if (keyword.isEmpty() || d[0].contains(keyword)) {
                list.add(LocalBackend.obj("name", d[0], "code", d[1]));
            }
        }
        if (current > 0) {
            int from = Math.min(list.size(), (current - 1) * DICT_PAGE_SIZE);
            list = new ArrayList<>(list.subList(from, Math.min(list.size(), from + DICT_PAGE_SIZE)));
        }
        return LocalBackend.ok(LocalBackend.obj("diagnoseDicList", list));
    }

    private synchronized Object getDiagnoses(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String followUpId = r.str("followUpId");
        if (isEmpty(patientId) || isEmpty(followUpId)) {
            return LocalBackend.fail("随访记录不存在");
        }
        Record rec = record(patientId, followUpId);
        return LocalBackend.ok(LocalBackend.obj(
                "diagnoses", LocalBackend.obj("questionDescribe", rec.diagnoses),
                "pcDiagnose", rec.pcDiagnose,
                "pictureList", pictureRows(rec, 4)));
    }

    private synchronized Object saveDiagnoses(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String followUpId = r.str("followUpId");
        if (isEmpty(patientId) || isEmpty(followUpId)) {
            return LocalBackend.fail("随访记录不存在");
        }
        JsonObject diagnoses = r.body.has("diagnoses") && r.body.get("diagnoses").isJsonObject()
                ? r.body.getAsJsonObject("diagnoses") : new JsonObject();
        String text = str(diagnoses, "questionDescribe");
        List<String> names = isEmpty(text) ? Collections.<String>emptyList() : Arrays.asList(text.split("；"));
        if (names.isEmpty()) {
            return LocalBackend.fail("请选择诊断");
        }
        if (names.size() > 10) {
            return LocalBackend.fail("最多选择10个疾病");
        }
        if (text.length() > 200) {
            return LocalBackend.fail("诊断最多输入200个字符");
        }
        if (new java.util.HashSet<>(names).size() < names.size()) {
            return LocalBackend.fail("诊断不可重复");
        }
        List<Picture> pictures = new ArrayList<>();
        Object refused = pictures(r.body, pictures, 4);
        if (refused != null) {
            return refused;
        }
        // the app makes the id of a first follow-up itself: the save opens that record
        backend.medicationRecords.open(patientId, followUpId);
        Record rec = record(patientId, followUpId);
        rec.diagnoses = text;
        replacePictures(rec, pictures, 4);
        addHistory(patientId, 4, pictures, Collections.<Result>emptyList());
        return LocalBackend.ok(null);
    }

    // ---- pictures --------------------------------------------------------------------------

    /** Multipart form: patientId, category and the picture as part "file". */
    private synchronized Object uploadFile(LocalBackend.Request r) {
        Map<String, Object[]> parts = multipart(r);
        Object[] file = parts.get("file");
        if (file == null || ((byte[]) file[1]).length == 0) {
            return LocalBackend.fail("请选择图片");
        }
        Picture p = new Picture();
        String original = file[0] == null ? "image.jpg" : (String) file[0];
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        p.pictureName = UUID.randomUUID().toString().replace("-", "") + ext;
        p.picturePath = backend.baseUrl() + "/upload/images/" + p.pictureName;
        p.originalName = original;
        p.bytes = (byte[]) file[1];
        p.patientId = parts.containsKey("patientId") ? new String((byte[]) parts.get("patientId")[1], StandardCharsets.UTF_8) : "";
        try {
            p.category = parts.containsKey("category")
                    ? Integer.parseInt(new String((byte[]) parts.get("category")[1], StandardCharsets.UTF_8).trim()) : 0;
        } catch (NumberFormatException e) {
            return LocalBackend.fail("图片类别不正确");
        }
        uploads.put(p.pictureName, p);
        backend.storeFile("/upload/images/" + p.pictureName, p.bytes);
        return LocalBackend.ok(LocalBackend.obj("picture", LocalBackend.obj("pictureName", p.pictureName,
                "picturePath", p.picturePath, "originalName", p.originalName)));
    }

    /** Pictures of a category, newest save first, one row per save: {time, picturePaths}. */
    private synchronized Object getImages(LocalBackend.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (HistoryEntry h : page(history(r.str("patientId"), r.integer("category", 0), true), r.integer("current", 1), PAGE_SIZE)) {
            rows.add(LocalBackend.obj("time", h.time, "picturePaths", h.paths));
        }
        return LocalBackend.ok(LocalBackend.obj("pictureList", rows));
    }

    /** Earlier saves of a category with their results and pictures: [{time, pictureList, content}]. */
    private synchronized Object getHistory(LocalBackend.Request r) {
        int size = r.integer("pageSize", PAGE_SIZE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (HistoryEntry h : page(history(r.str("patientId"), r.integer("category", 0), false), r.integer("current", 1),
                size <= 0 ? PAGE_SIZE : size)) {
            List<Map<String, Object>> content = new ArrayList<>();
            for (Result x : h.results) {
                content.add(LocalBackend.obj("itemName", x.projectName, "value", x.result, "unit", x.unit));
            }
            rows.add(LocalBackend.obj("time", h.time, "pictureList", h.paths, "content", content));
        }
        return LocalBackend.ok(rows);
    }

    // ---- auxiliary examinations ------------------------------------------------------------

    private synchronized Object getSupportCheck(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String followUpId = r.str("followUpId");
        if (isEmpty(patientId) || isEmpty(followUpId)) {
            return LocalBackend.fail("随访记录不存在");
        }
        Record rec = record(patientId, followUpId);
        List<Map<String, Object>> tests = new ArrayList<>();
        for (Result x : rec.tests) {
            tests.add(LocalBackend.obj("projectName", x.projectName, "projectCode", x.projectCode,
                    "testResult", x.result, "resultUnit", x.unit, "testDate", x.date));
        }
        List<Map<String, Object>> checks = new ArrayList<>();
        for (Result x : rec.checks) {
            checks.add(LocalBackend.obj("projectName", x.projectName, "projectCode", x.projectCode,
                    "checkResult", x.result, "resultUnit", x.unit, "checkDate", x.date, "updateTime", x.date));
        }
        List<Map<String, Object>> pictures = pictureRows(rec, 3);
        pictures.addAll(pictureRows(rec, 2));
        Map<String, Object> data = LocalBackend.obj("testRecordList", tests, "checkRecordList", checks,
                "physicalRecordList", new ArrayList<>(), "pictureList", pictures);
        if (rec.outpRecordId != null) {
            data.put("outpRecord", LocalBackend.obj("outpRecordId", rec.outpRecordId,
                    "mtmTestCount", rec.confirmedTests.isEmpty() ? "0" : "1",
                    "mtmExaminationCount", rec.confirmedChecks.isEmpty() ? "0" : "1"));
        }
        return LocalBackend.ok(data);
    }

    private synchronized Object saveSupportCheck(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String followUpId = r.str("followUpId");
        if (isEmpty(patientId) || isEmpty(followUpId)) {
            return LocalBackend.fail("随访记录不存在");
        }
        List<Result> tests = joinResults(r.body, "testRecordList", "testResultList", "testRecordId", "testDate", "testResult");
        List<Result> checks = joinResults(r.body, "checkRecordList", "checkResultList", "checkRecordId", "checkDate", "checkResult");
        if (tests == null || checks == null) {
            return LocalBackend.fail("检验/检查记录不完整");
        }
        List<Picture> pictures = new ArrayList<>();
        Object refused = pictures(r.body, pictures, 3, 2);
        if (refused != null) {
            return refused;
        }
        backend.medicationRecords.open(patientId, followUpId);
        Record rec = record(patientId, followUpId);
        rec.tests.clear();
        rec.tests.addAll(tests);
        rec.checks.clear();
        rec.checks.addAll(checks);
        List<Picture> testPictures = new ArrayList<>();
        List<Picture> checkPictures = new ArrayList<>();
        for (Picture p : pictures) {
            (p.category == 3 ? testPictures : checkPictures).add(p);
        }
        replacePictures(rec, testPictures, 3);
        replacePictures(rec, checkPictures, 2);
        addHistory(patientId, 3, testPictures, tests);
        addHistory(patientId, 2, checkPictures, checks);
        return LocalBackend.ok(null);
    }

    /**
     * The result page (MyWebActivity): without outpRecordId it asks the app's bridge (mtNative, request
     * getTestResultsRequest / getCheckResultsRequest answers {data:{outpRecordId}}) and reloads with it; with it,
     * it shows the confirmed results of that outpatient record as a plain HTML table.
     */
    public synchronized String resultPage(String outpRecordId, boolean check) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(check ? "检查结果" : "化验结果").append("</title></head><body>");
        if (isEmpty(outpRecordId)) {
            return html.append("<script>var r = JSON.parse(mtNative.call('")
                    .append(check ? "getCheckResultsRequest" : "getTestResultsRequest")
                    .append("', ''));location.replace('?outpRecordId=' + encodeURIComponent(r.data.outpRecordId));</script>")
                    .append("</body></html>").toString();
        }
        html.append("<table>");
        for (Record rec : records.values()) {
            if (outpRecordId != null && outpRecordId.equals(rec.outpRecordId)) {
                for (Result x : check ? rec.confirmedChecks : rec.confirmedTests) {
                    html.append("<tr><td>").append(x.projectName).append("</td><td>").append(x.result)
                            .append(x.unit == null ? "" : x.unit).append("</td><td>").append(x.date).append("</td></tr>");
                }
            }
        }
        return html.append("</table></body></html>").toString();
    }

    // ---- basic health profile --------------------------------------------------------------

    private synchronized Object getProfile(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (isEmpty(patientId) || backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        JsonObject saved = profiles.get(patientId);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"lifeStyle", "pastHistory", "familyHistory", "allergicHistory",
                "inoculationHistory", "physicalRecordList"}) {
            if (saved != null && saved.has(key)) {
                data.add(key, saved.get(key).deepCopy());
            }
        }
        if (!data.has("physicalRecordList") || data.getAsJsonArray("physicalRecordList").size() < 2) {
            JsonArray physical = new JsonArray();
            physical.add(gson.toJsonTree(LocalBackend.obj("patientId", patientId, "commonDictId", 1, "name", "身高", "unit", "cm", "result", "")));
            physical.add(gson.toJsonTree(LocalBackend.obj("patientId", patientId, "commonDictId", 2, "name", "体重", "unit", "kg", "result", "")));
            data.add("physicalRecordList", physical);
        }
        data.add("exerciseDict", dict("散步", "慢跑", "游泳", "太极拳", "骑自行车", "其他"));
        data.add("familyHisDict", dict("高血压", "糖尿病", "冠心病", "脑卒中", "恶性肿瘤", "慢性阻塞性肺疾病", "其他"));
        data.add("allergenicDrugDict", dict("青霉素", "头孢类", "磺胺类", "阿司匹林", "其他"));
        data.add("allergenicFoodDict", dict("海鲜", "花生", "牛奶", "鸡蛋", "其他"));
        data.add("inoculationDict", dict("乙肝疫苗", "流感疫苗", "肺炎疫苗", "新冠疫苗"));
        data.add("diseaseDict", dict("高血压", "糖尿病", "冠心病", "脑卒中", "慢性肾脏病", "其他"));
        data.add("operationDict", dict("阑尾切除术", "胆囊切除术", "心脏支架植入术", "其他"));
        return LocalBackend.ok(data);
    }

    private synchronized Object saveProfile(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (isEmpty(patientId) || backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        JsonObject life = r.body.has("lifeStyle") && r.body.get("lifeStyle").isJsonObject()
                ? r.body.getAsJsonObject("lifeStyle") : new JsonObject();
        String refused = outOfRange(life, "smokeAmount", 99, "日吸烟量不得超过99支")
                + outOfRange(life, "drinkAmount", 100, "日饮酒量不得超过100两")
                + outOfRange(life, "exeDuration", 1440, "每次锻炼时间不得超过1440分钟");
        if (!refused.isEmpty()) {
            return LocalBackend.fail(refused);
        }
        if (r.body.has("familyHistory") && r.body.get("familyHistory").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("familyHistory")) {
                if (isEmpty(str(e.getAsJsonObject(), "relation"))) {
                    return LocalBackend.fail("请选择家庭关系");
                }
                if (isEmpty(str(e.getAsJsonObject(), "content"))) {
                    return LocalBackend.fail("请选择家族病史");
                }
            }
        }
        profiles.put(patientId, r.body.deepCopy());
        return LocalBackend.ok(null);
    }

    // ---- follow-up items -------------------------------------------------------------------

    private synchronized Object showFollowUpItem(LocalBackend.Request r) {
        FollowUpItem f = items.get(r.integer("id", 0));
        if (f == null) {
            return LocalBackend.fail("随访记录不存在");
        }
        JsonObject item = f.item.deepCopy();
        item.addProperty("comboId", item.has("comboId") ? item.get("comboId").getAsInt() : f.id);
        return LocalBackend.ok(item);
    }

    private synchronized Object getTreatGoal(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        int caseType = r.integer("caseType", 0);
        List<String> codes = isEmpty(r.str("code")) ? Collections.<String>emptyList() : Arrays.asList(r.str("code").split(","));
        List<Map<String, Object>> goal = new ArrayList<>();
        List<Map<String, Object>> alert = new ArrayList<>();
        for (String code : codes) {
            // a measure's rules may be kept per time slot under "<code>_<slot>" (blood sugar: 2_0 .. 2_6)
            Map<String, List<Map<String, Object>>> goalLists = new LinkedHashMap<>();
            Map<String, List<Map<String, Object>>> alertLists = new LinkedHashMap<>();
            for (Object[] g : goals) {
                String stored = (String) g[2];
                if (g[0].equals(patientId) && (Integer) g[1] == caseType
                        && (stored.equals(code) || stored.startsWith(code + "_"))) {
                    Map<String, List<Map<String, Object>>> lists = (Boolean) g[3] ? alertLists : goalLists;
                    if (!lists.containsKey(stored)) {
                        lists.put(stored, new ArrayList<Map<String, Object>>());
                    }
                    lists.get(stored).add(LocalBackend.obj("expression", g[4], "unit", g[5], "appMsg", g[6]));
                }
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : goalLists.entrySet()) {
                goal.add(LocalBackend.obj("caseType", caseType, "caseCode", e.getKey(), "goalList", e.getValue()));
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : alertLists.entrySet()) {
                alert.add(LocalBackend.obj("caseType", caseType, "caseCode", e.getKey(), "alertList", e.getValue()));
            }
        }
        return LocalBackend.ok(LocalBackend.obj("goal", goal, "alert", alert));
    }

    private synchronized Object saveFollowUpItem(LocalBackend.Request r) {
        FollowUpItem f = items.get(r.integer("id", 0));
        if (f == null) {
            return LocalBackend.fail("随访记录不存在");
        }
        if (!f.patientId.equals(r.str("patientId"))) {
            return LocalBackend.fail("随访人不符");
        }
        JsonArray list = r.body.has("itemList") && r.body.get("itemList").isJsonArray()
                ? r.body.getAsJsonArray("itemList") : new JsonArray();
        List<JsonObject> defined = new ArrayList<>();
        if (f.item.has("subItemList") && f.item.get("subItemList").isJsonArray() && f.item.getAsJsonArray("subItemList").size() > 0) {
            for (JsonElement e : f.item.getAsJsonArray("subItemList")) {
                defined.add(e.getAsJsonObject());
            }
        } else {
            defined.add(f.item);
        }
        for (JsonObject def : defined) {
            JsonObject sent = null;
            for (JsonElement e : list) {
                if (str(def, "itemCode") != null && str(def, "itemCode").equals(str(e.getAsJsonObject(), "itemCode"))) {
                    sent = e.getAsJsonObject();
                }
            }
            String name = str(def, "itemName");
            if (sent == null || isEmpty(str(sent, "value"))) {
                if (def.has("required") && def.get("required").getAsInt() == 1) {
                    return LocalBackend.fail("请填写" + name);
                }
                continue;
            }
            if ("2".equals(str(def, "valueType")) && def.has("verifyVal") && def.get("verifyVal").isJsonArray()) {
                double value;
                try {
                    value = Double.parseDouble(str(sent, "value"));
                } catch (NumberFormatException e) {
                    return LocalBackend.fail(name + "不是数值");
                }
                for (JsonElement v : def.getAsJsonArray("verifyVal")) {
                    JsonObject range = v.getAsJsonObject();
                    if (String.valueOf(str(range, "itemUnit")).equals(String.valueOf(str(sent, "unit")))) {
                        if (!isEmpty(str(range, "maxVal")) && value > Double.parseDouble(str(range, "maxVal"))) {
                            return LocalBackend.fail(name + "不得大于" + str(range, "maxVal") + str(range, "itemUnit"));
                        }
                        if (!isEmpty(str(range, "minVal")) && value < Double.parseDouble(str(range, "minVal"))) {
                            return LocalBackend.fail(name + "不得小于" + str(range, "minVal") + str(range, "itemUnit"));
                        }
                    }
                }
            }
        }
        f.saved = r.body.deepCopy();
        return LocalBackend.ok(null);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Result result(String name, String code, String result, String unit, String date) {
        Result x = new Result();
        x.projectName = name;
        x.projectCode = code;
        x.result = result;
        x.unit = unit;
        x.date = date;
        return x;
    }

    /** Pairs record and result rows by their record id; null when a result has no record. */
    private static List<Result> joinResults(JsonObject body, String recordKey, String resultKey, String idKey,
                                            String dateKey, String valueKey) {
        Map<String, JsonObject> recordsById = new LinkedHashMap<>();
        if (body.has(recordKey) && body.get(recordKey).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(recordKey)) {
                recordsById.put(str(e.getAsJsonObject(), idKey), e.getAsJsonObject());
            }
        }
        List<Result> list = new ArrayList<>();
        if (body.has(resultKey) && body.get(resultKey).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(resultKey)) {
                JsonObject res = e.getAsJsonObject();
                JsonObject rec = recordsById.get(str(res, idKey));
                if (rec == null) {
                    return null;
                }
                list.add(result(str(res, "projectName"), str(res, "projectCode"), str(res, valueKey),
                        str(res, "resultUnit"), str(rec, dateKey)));
            }
        }
        return list;
    }

    /** The sent pictures of the allowed categories, each one an uploaded picture (found by its name). */
    private Object pictures(JsonObject body, List<Picture> out, int... categories) {
        if (!body.has("pictureList") || !body.get("pictureList").isJsonArray()) {
            return null;
        }
        for (JsonElement e : body.getAsJsonArray("pictureList")) {
            JsonObject p = e.getAsJsonObject();
            Picture stored = uploads.get(str(p, "pictureName"));
            if (stored == null) {
                return LocalBackend.fail("图片未上传");
            }
            int category = p.has("category") ? p.get("category").getAsInt() : 0;
            boolean allowed = false;
            for (int c : categories) {
                allowed |= c == category;
            }
            if (!allowed) {
                return LocalBackend.fail("图片类别不正确");
            }
            stored.category = category;
            out.add(stored);
        }
        return null;
    }

    private static void replacePictures(Record rec, List<Picture> pictures, int category) {
        for (int i = rec.pictures.size() - 1; i >= 0; i--) {
            if (rec.pictures.get(i).category == category) {
                rec.pictures.remove(i);
            }
        }
        rec.pictures.addAll(pictures);
    }

    private static List<Map<String, Object>> pictureRows(Record rec, int category) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Picture p : rec.pictures) {
            if (p.category == category) {
                rows.add(LocalBackend.obj("category", category, "followUpId", rec.followUpId, "patientId", rec.patientId,
                        "outpRecordId", rec.outpRecordId, "pictureName", p.pictureName, "picturePath", p.picturePath));
            }
        }
        return rows;
    }

    private void addHistory(String patientId, int category, List<Picture> pictures, List<Result> results) {
        if (pictures.isEmpty() && results.isEmpty()) {
            return;
        }
        HistoryEntry h = new HistoryEntry();
        h.patientId = patientId;
        h.category = category;
        // distinct, increasing times even for saves within one second
        long now = Math.max(System.currentTimeMillis(), clock + 1000);
        clock = now;
        h.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now));
        for (Picture p : pictures) {
            h.paths.add(p.picturePath);
        }
        h.results.addAll(results);
        history.add(h);
    }

    /** A patient's history of a category, newest first; withPictures keeps only saves that had pictures. */
    private List<HistoryEntry> history(String patientId, int category, boolean withPictures) {
        List<HistoryEntry> list = new ArrayList<>();
        for (HistoryEntry h : history) {
            if (h.patientId.equals(patientId) && h.category == category && (!withPictures || !h.paths.isEmpty())) {
                list.add(0, h);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int current, int size) {
        int from = Math.min(list.size(), (Math.max(current, 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private JsonArray dict(String... names) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            // remarks "1": an entry the patient describes in words (其他)
            array.add(gson.toJsonTree(LocalBackend.obj("code", String.valueOf(i + 1), "name", names[i],
                    "remarks", "其他".equals(names[i]) ? "1" : "")));
        }
        return array;
    }

    private static String outOfRange(JsonObject o, String key, int max, String message) {
        String s = str(o, key);
        if (isEmpty(s)) {
            return "";
        }
        try {
            return Integer.parseInt(s.trim()) > max ? message : "";
        } catch (NumberFormatException e) {
            return "输入不合法";
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** name -> {filename or null, bytes} of a multipart/form-data body. */
    private static Map<String, Object[]> multipart(LocalBackend.Request r) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the bytes
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(text.substring(start, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = param(headers, "name");
            if (name != null) {
                byte[] bytes = Arrays.copyOfRange(r.raw, headersEnd + 4, next);
                parts.put(name, new Object[]{param(headers, "filename"), bytes});
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + key.length());
        return end < 0 ? null : headers.substring(at + key.length(), end);
    }
}
