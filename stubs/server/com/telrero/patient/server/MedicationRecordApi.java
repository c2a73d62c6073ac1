// Local replacement of the app's backend (test code): the patients' follow-up medication records
// (MedicineActivity, MedicalRecordsActivity, AddDrugOcrActivity, AddDrugActivity, DrugQuestionActivity),
// the medicine catalogue with its dictionaries (data file medicines.json beside this class on the test
// class path) and medication questions. Pictures are uploaded through FollowupApi's /imageT/uploadFile.
//
// OCR (/api/ocr01, /api/ocr02, served at the address of the `ocr_ip` setting): tesseract (Debian's tesseract-ocr
// with tesseract-ocr-chi-sim) reads the uploaded photo, and the catalogue's medicine and trade names are
// matched against the text it reads, a misread character or two allowed. A photo without text is
// "unreadable" (status 1).
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MedicationRecordApi {

    /** One medicine of the catalogue (medicines.json). */
    public static class Medicine {
        public String drugCode;
        public String drugName;
        /** Trade name and spec of each product. */
        public List<List<String>> products = new ArrayList<>();
        public String route;
        public String frequency;
        public String singleDose;
        public String singleDoseUnit;
        public String useNotice;
        public List<String> tips = new ArrayList<>();
        public List<String> interactsWith = new ArrayList<>();

        List<String> tradeNames() {
            List<String> names = new ArrayList<>();
            for (List<String> p : products) {
                if (!names.contains(p.get(0))) {
                    names.add(p.get(0));
                }
            }
            return names;
        }

        /** Specs of the trade name; all specs when the trade name is empty or unknown. */
        List<String> specs(String tradeName) {
            List<String> specs = new ArrayList<>();
            for (List<String> p : products) {
                if (tradeName == null || tradeName.isEmpty() || p.get(0).equals(tradeName)) {
                    specs.add(p.get(1));
                }
            }
            return specs.isEmpty() && tradeName != null && !tradeName.isEmpty() ? specs(null) : specs;
        }
    }

    private static class Catalogue {
        List<Medicine> medicines;
        List<String> units;
        List<String> frequencies;
        List<String> routes;
        List<String> timePrefixes;
    }

    /** A patient's follow-up record: the medicines (rows), the pictures and the questions. */
    private static class FollowUp {
        final String id;
        final List<Map<String, Object>> rows = new ArrayList<>();
        final List<Map<String, Object>> pictures = new ArrayList<>();

        FollowUp(String id) {
            this.id = id;
        }
    }

    /** A medication question as saveDrugProblem stores it. */
    private static class Question {
        String patientId;
        String followUpId;
        String doctorCode;
        String text;
        List<String> pictures = new ArrayList<>();
        Date time;
    }

    /** Picker entry that lets the user type a trade name or spec (OcrListAdapter, AddDrugActivity). */
    static final String CUSTOM = "自定义";
    static final int PAGE_SIZE = 10;

    private final LocalBackend backend;
    private final Gson gson = new Gson();
    private final Catalogue catalogue;
    /** Per patient: follow-up id -> record, in the order the follow-ups were made. */
    private final Map<String, Map<String, FollowUp>> followUps = new LinkedHashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private int marIds = 1000;

    MedicationRecordApi(LocalBackend backend) {
        this.backend = backend;
        try (Reader in = new InputStreamReader(MedicationRecordApi.class.getResourceAsStream("medicines.json"),
                StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(in, Catalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("medicines.json not readable", e);
        }
    }

    void registerEndpoints() {
        backend.on("/followup/usageMedicineManage", this::usageMedicineManage);
        backend.on("/outpatient/getDrugRecord", this::getDrugRecord);
        backend.on("/followup/saveDrugRecord", this::save);
        backend.on("/outpatient/getUsageDrugTips", this::usageDrugTips);
        backend.on("/info/getMedicantInfo", this::medicantInfo);
        backend.on("/info/getSpecName", this::specName);
        backend.on("/info/getAddDrugOther", this::addDrugOther);
        backend.on("/info/getDrugsInfoByDrugName", this::drugsInfoByDrugName);
        backend.on("/api/ocr01", this::ocr);
        backend.on("/api/ocr02", this::ocr);
        backend.on("/followup/saveDrugProblem", this::saveDrugProblem);
        backend.on("/outpatient/getQuestionHistory", this::questionHistory);
    }

    // ---------------------------------------------------------------- public, for tests and other areas

    /**
     * The medicines in use (isDisable 0) of every follow-up record of the patient (copies), oldest first.
     * Keys as the app saves them (MtmMarListBean): drugName, drugCode, tradeName, drugSpec, dosage,
     * dosageUnit, frequency, medicationWay, useTime, startTime, endTime, attention, repeatType,
     * repeatInterval, repeatDate, repeatMonth, followUpId, patientId; plus marId, appPcSource, affirm,
     * isDisable. Numbers are java.lang.Number.
     */
    public synchronized List<Map<String, Object>> records(String patientId) {
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, FollowUp> byId = followUps.get(patientId);
        if (byId != null) {
            for (FollowUp f : byId.values()) {
                for (Map<String, Object> row : f.rows) {
                    if (num(row.get("isDisable")) == 0) {
                        all.add(new LinkedHashMap<>(row));
                    }
                }
            }
        }
        return all;
    }

    /** The pictures saved with the patient's follow-up records (picturePath of each). */
    public synchronized List<String> pictures(String patientId) {
        List<String> paths = new ArrayList<>();
        Map<String, FollowUp> byId = followUps.get(patientId);
        if (byId != null) {
            for (FollowUp f : byId.values()) {
                for (Map<String, Object> p : f.pictures) {
                    paths.add(String.valueOf(p.get("picturePath")));
                }
            }
        }
        return paths;
    }

    /**
     * A medicine on the patient's record (made if new) as the other side enters it: appPcSource 1 when the
     * pharmacist's side (PC) entered it, affirm 1 when the pharmacist confirmed it; 0 and 0 is the patient's own.
     */
    public synchronized Map<String, Object> addRow(String patientId, String followUpId, String drugName, String dosage,
                                                   String dosageUnit, String useTime, int appPcSource, int affirm) {
        Medicine m = medicine(drugName);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("drugName", drugName);
        row.put("drugCode", m == null ? "" : m.drugCode);
        row.put("tradeName", m == null ? "" : m.tradeNames().get(0));
        row.put("drugSpec", m == null ? "" : m.specs(null).get(0));
        row.put("dosage", dosage);
        row.put("dosageUnit", dosageUnit);
        row.put("frequency", m == null ? "" : m.frequency);
        row.put("medicationWay", m == null ? "" : m.route);
        row.put("useTime", useTime);
        row.put("startTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        row.put("attention", m == null ? "" : m.useNotice);
        row.put("appPcSource", appPcSource);
        row.put("affirm", affirm);
        FollowUp f = followUp(patientId, followUpId);
        row.put("marId", ++marIds);
        row.put("isDisable", 0);
        row.put("followUpId", f.id);
        row.put("patientId", patientId);
        f.rows.add(row);
        return row;
    }

    /** The questions the patient sent: their texts, oldest first. */
    public synchronized List<String> questions(String patientId) {
        List<String> texts = new ArrayList<>();
        for (Question q : questions) {
            if (q.patientId.equals(patientId)) {
                texts.add(q.text);
            }
        }
        return texts;
    }

    /** The pictures sent with the patient's questions, oldest first. */
    public synchronized List<String> questionPictures(String patientId) {
        List<String> paths = new ArrayList<>();
        for (Question q : questions) {
            if (q.patientId.equals(patientId)) {
                paths.addAll(q.pictures);
            }
        }
        return paths;
    }

    // ---------------------------------------------------------------- the follow-up record

    /** Opens the follow-up record of a patient under the id that a save brings (made by the app for a first one). */
    public synchronized void open(String patientId, String followUpId) {
        followUp(patientId, followUpId);
    }

    private FollowUp followUp(String patientId, String followUpId) {
        Map<String, FollowUp> byId = followUps.get(patientId);
        if (byId == null) {
            byId = new LinkedHashMap<>();
            followUps.put(patientId, byId);
        }
        if (followUpId == null || followUpId.isEmpty()) {
            followUpId = String.valueOf(700000000 + followUps.size() * 1000 + byId.size());
        }
        FollowUp f = byId.get(followUpId);
        if (f == null) {
            f = new FollowUp(followUpId);
            byId.put(followUpId, f);
        }
        return f;
    }

    private FollowUp latest(String patientId) {
        Map<String, FollowUp> byId = followUps.get(patientId);
        FollowUp last = null;
        if (byId != null) {
            for (FollowUp f : byId.values()) {
                last = f;
            }
        }
        return last;
    }

    /**
     * sign: "4" no follow-up record yet (the app makes an id), "1" a record without medicines in use,
     * "2" medicines recorded, "3" medicines recorded and confirmed by the pharmacist (a row with affirm 1).
     */
    private synchronized Object usageMedicineManage(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("患者信息缺失");
        }
        FollowUp f = latest(patientId);
        if (f == null) {
            return LocalBackend.ok(LocalBackend.obj("sign", "4", "followUpId", ""));
        }
        int active = 0;
        boolean confirmed = false;
        for (Map<String, Object> row : f.rows) {
            if (num(row.get("isDisable")) == 0) {
                active++;
                confirmed |= num(row.get("affirm")) == 1;
            }
        }
        String sign = active == 0 ? "1" : confirmed ? "3" : "2";
        return LocalBackend.ok(LocalBackend.obj("sign", sign, "followUpId", f.id));
    }

    /** The rows (all, with isDisable) and pictures of one follow-up record, as MedicineTwoData reads them. */
    private synchronized Object getDrugRecord(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("患者信息缺失");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> pictures = new ArrayList<>();
        Map<String, FollowUp> byId = followUps.get(patientId);
        FollowUp f = byId == null ? null : byId.get(r.str("followUpId"));
        if (f != null) {
            for (Map<String, Object> row : f.rows) {
                Map<String, Object> out = new LinkedHashMap<>(row);
                out.put("mtmPrescNo", String.valueOf(row.get("marId")));
                out.put("endDatetime", row.get("endTime"));
                out.remove("endTime");
                rows.add(out);
            }
            for (Map<String, Object> p : f.pictures) {
                pictures.add(new LinkedHashMap<>(p));
            }
        }
        return LocalBackend.ok(LocalBackend.obj("drugRecordList", rows, "pictureList", pictures));
    }

    /**
     * A save replaces the medicines of that follow-up with the list sent: a row with the marId of a stored
     * row updates it (a pharmacist's row keeps what the pharmacist entered), a row without marId is added,
     * a stored row that is not sent is marked disabled. The pictures sent replace the record's pictures.
     * Refused: a row without a medicine name, an end date before the start date, a medicine twice.
     */
    private synchronized Object save(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("患者信息缺失");
        }
        List<Map<String, Object>> sent = new ArrayList<>();
        JsonElement list = r.body.get("mtmMarList");
        if (list != null && list.isJsonArray()) {
            sent = gson.fromJson(list, new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> row : sent) {
            String name = str(row.get("drugName"));
            if (name.isEmpty()) {
                return LocalBackend.fail("药品名称不能为空");
            }
            if (names.contains(name)) {
                return LocalBackend.fail(name + "已添加");
            }
            names.add(name);
            String start = str(row.get("startTime"));
            String end = str(row.get("endTime"));
            if (!end.isEmpty() && (start.isEmpty() || end.compareTo(start) < 0)) {
                return LocalBackend.fail(start.isEmpty() ? "请选择开始时间" : "结束时间不能小于开始时间");
            }
        }
        FollowUp f = followUp(patientId, r.str("followUpId"));
        Map<Integer, Map<String, Object>> stored = new TreeMap<>();
        for (Map<String, Object> row : f.rows) {
            stored.put(num(row.get("marId")), row);
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : sent) {
            Map<String, Object> old = stored.remove(num(row.get("marId")));
            if (old != null && num(old.get("isDisable")) == 0 && num(old.get("appPcSource")) == 1) {
                kept.add(old);
                continue;
            }
            Map<String, Object> saved = new LinkedHashMap<>(row);
            saved.put("marId", old != null ? num(old.get("marId")) : ++marIds);
            saved.put("appPcSource", old != null ? num(old.get("appPcSource")) : 0);
            saved.put("affirm", old != null ? num(old.get("affirm")) : 0);
            saved.put("isDisable", 0);
            saved.put("followUpId", f.id);
            saved.put("patientId", patientId);
            kept.add(saved);
        }
        for (Map<String, Object> removed : stored.values()) {
            removed.put("isDisable", 1);
            kept.add(removed);
        }
        f.rows.clear();
        f.rows.addAll(kept);
        JsonElement pictures = r.body.get("pictureList");
        f.pictures.clear();
        if (pictures != null && pictures.isJsonArray()) {
            for (JsonElement e : pictures.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String path = p.has("picturePath") ? p.get("picturePath").getAsString() : "";
                if (path.isEmpty()) {
                    return LocalBackend.fail("图片未上传");
                }
                f.pictures.add(LocalBackend.obj("category", 1, "followUpId", f.id, "patientId", patientId,
                        "pictureName", p.has("pictureName") ? p.get("pictureName").getAsString() : "",
                        "picturePath", path));
            }
        }
        return LocalBackend.ok(null);
    }

    /** For the saved medicines: which of them have each kind of tip, and which of them interact. */
    private synchronized Object usageDrugTips(LocalBackend.Request r) {
        List<String> names = strings(r.body.get("drugNames"));
        Map<String, Object> data = new LinkedHashMap<>();
        String[] sections = {"purpose", "adverse", "pregnancy", "leak", "preserving"};
        boolean any = false;
        for (String section : sections) {
            List<Map<String, Object>> drugs = new ArrayList<>();
            for (String name : names) {
                Medicine m = medicine(name);
                if (m != null && m.tips.contains(section)) {
                    drugs.add(LocalBackend.obj("id", m.drugCode, "name", m.drugName));
                }
            }
            any |= !drugs.isEmpty();
            data.put(section, drugs);
        }
        List<String> pairs = new ArrayList<>();
        List<Map<String, Object>> interacting = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Medicine a = medicine(names.get(i));
            for (int j = i + 1; j < names.size() && a != null; j++) {
                Medicine b = medicine(names.get(j));
                if (b != null && (a.interactsWith.contains(b.drugName) || b.interactsWith.contains(a.drugName))) {
                    pairs.add(a.drugName + "与" + b.drugName + "存在相互作用");
                    for (Medicine m : new Medicine[]{a, b}) {
                        Map<String, Object> d = LocalBackend.obj("id", m.drugCode, "name", m.drugName);
                        if (!interacting.contains(d)) {
                            interacting.add(d);
                        }
                    }
                }
            }
        }
        if (!pairs.isEmpty()) {
            data.put("interaction", LocalBackend.obj("drugsInteraction", pairs,
                    "foodsInteraction", new ArrayList<String>(), "interactionDrugs", interacting));
        }
        return LocalBackend.ok(any || !pairs.isEmpty() ? data : null);
    }

    // ---------------------------------------------------------------- catalogue and dictionaries

    Medicine medicine(String name) {
        if (name == null) {
            return null;
        }
        for (Medicine m : catalogue.medicines) {
            if (m.drugName.equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** A catalogue medicine as SelectDrugBean.MedicantInfoListBean reads it. */
    private Map<String, Object> info(Medicine m) {
        List<String> tradeNames = m.tradeNames();
        List<String> specs = m.specs(null);
        tradeNames.add(CUSTOM);
        specs.add(CUSTOM);
        return LocalBackend.obj("drugName", m.drugName, "drugCode", m.drugCode, "showName", m.drugName,
                "tradeName", m.tradeNames().get(0), "tradeNameList", tradeNames, "specNameList", specs,
                "route", m.route, "frequency", m.frequency, "singleDose", m.singleDose,
                "singleDoseUnit", m.singleDoseUnit, "useNotice", m.useNotice);
    }

    /** One page (10) of the medicines whose name or a trade name contains str. */
    private synchronized Object medicantInfo(LocalBackend.Request r) {
        String str = r.str("str") == null ? "" : r.str("str").trim();
        int page = Math.max(1, r.integer("current", 1));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Medicine m : catalogue.medicines) {
            if (m.drugName.contains(str) || String.join("|", m.tradeNames()).contains(str)) {
                found.add(info(m));
            }
        }
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(found.size(), from + PAGE_SIZE);
        return LocalBackend.ok(LocalBackend.obj("medicantInfoList", new ArrayList<>(found.subList(from, to))));
    }

    /** The trade names of a medicine and the specs of the chosen trade name. */
    private synchronized Object specName(LocalBackend.Request r) {
        Medicine m = medicine(r.str("drugName"));
        if (m == null) {
            return LocalBackend.fail("药品不存在");
        }
        List<String> tradeNames = m.tradeNames();
        List<String> specs = m.specs(r.str("tradeName"));
        tradeNames.add(CUSTOM);
        specs.add(CUSTOM);
        return LocalBackend.ok(LocalBackend.obj("tradeNameList", tradeNames, "specNameList", specs));
    }

    private static List<Map<String, Object>> dict(List<String> names, String prefix) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(LocalBackend.obj("name", names.get(i), "code", prefix + (i + 1)));
        }
        return list;
    }

    private synchronized Object addDrugOther(LocalBackend.Request r) {
        return LocalBackend.ok(LocalBackend.obj(
                "dictDrugUnitList", dict(catalogue.units, "U"),
                "dictDrugFrequencyList", dict(catalogue.frequencies, "F"),
                "dictDrugUsageList", dict(catalogue.routes, "R"),
                "useTimePrefixList", dict(catalogue.timePrefixes, "T")));
    }

    /** The catalogue entries of the names asked for, in that order; unknown names are left out. */
    private synchronized Object drugsInfoByDrugName(LocalBackend.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String name : strings(r.body.get("drugNameList"))) {
            Medicine m = medicine(name);
            if (m != null) {
                found.add(info(m));
            }
        }
        return LocalBackend.ok(found);
    }

    // ---------------------------------------------------------------- OCR (see the top of the file)

    /** {status 0, data {marList}} with one row per catalogue medicine named in the photo's text, in its order. */
    private synchronized Object ocr(LocalBackend.Request r) throws Exception {
        Map<String, Multipart.Part> parts = Multipart.parse(r.raw, r.contentType);
        Multipart.Part photo = parts.get("upPhoto");
        String text = photo == null ? "" : recognise(photo.data);
        System.out.println("[backend] tesseract read: " + text);
        if (text.isEmpty()) {
            return LocalBackend.obj("status", 1, "message", "无法识别图片中的文字");
        }
        List<Map<String, Object>> marList = new ArrayList<>();
        TreeMap<Integer, Medicine> byPosition = new TreeMap<>();
        for (Medicine m : catalogue.medicines) {
            int at = find(text, m.drugName);
            for (String trade : m.tradeNames()) {
                int t = find(text, trade);
                if (at < 0 || (t >= 0 && t < at)) {
                    at = t;
                }
            }
            if (at >= 0) {
                byPosition.put(at, m);
            }
        }
        for (Medicine m : byPosition.values()) {
            List<String> specs = new ArrayList<>();
            for (String spec : m.specs(null)) {
                if (text.contains(spec) && !specs.contains(spec)) {
                    specs.add(spec);
                }
            }
            marList.add(LocalBackend.obj("durgName", m.drugName, "drugCode", m.drugCode, "drugSpec", specs));
        }
        return LocalBackend.obj("status", 0, "data", LocalBackend.obj("marList", marList));
    }

    /** The text that `tesseract IMAGE stdout -l chi_sim` reads in the image, whitespace removed. */
    private static String recognise(byte[] image) throws Exception {
        File file = File.createTempFile("photo", ".img");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
            }
            ProcessBuilder command = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim")
                    .redirectError(ProcessBuilder.Redirect.INHERIT);
            // one thread: on a busy machine its OpenMP threads wait for one another for seconds
            command.environment().put("OMP_THREAD_LIMIT", "1");
            Process tesseract = command.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = tesseract.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            tesseract.waitFor();
            return new String(text.toByteArray(), StandardCharsets.UTF_8).replaceAll("\\s", "");
        } finally {
            file.delete();
        }
    }

    /**
     * Where the name stands in the text: the first window of the name's length that differs from it in at most a
     * quarter of its characters (misread ones); -1 if none.
     */
    private static int find(String text, String name) {
        for (int at = 0; at + name.length() <= text.length(); at++) {
            int misread = 0;
            for (int i = 0; i < name.length(); i++) {
                if (text.charAt(at + i) != name.charAt(i)) {
                    misread++;
                }
            }
            if (misread <= name.length() / 4) {
                return at;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- questions

    /** A question needs a text or a picture, and a signed doctor/pharmacist to answer it. */
    private synchronized Object saveDrugProblem(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("患者信息缺失");
        }
        StringBuilder text = new StringBuilder();
        JsonElement problems = r.body.get("drugProblemList");
        if (problems != null && problems.isJsonArray()) {
            for (JsonElement e : problems.getAsJsonArray()) {
                JsonElement q = e.getAsJsonObject().get("questionName");
                if (q != null && !q.isJsonNull() && !q.getAsString().trim().isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(q.getAsString().trim());
                }
            }
        }
        List<String> pictures = new ArrayList<>();
        JsonElement list = r.body.get("pictureList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonElement p = e.getAsJsonObject().get("picturePath");
                if (p == null || p.isJsonNull() || p.getAsString().isEmpty()) {
                    return LocalBackend.fail("图片未上传");
                }
                pictures.add(p.getAsString());
            }
        }
        if (text.length() == 0 && pictures.isEmpty()) {
            return LocalBackend.fail("请输入问题或者上传图片");
        }
        String doctor = r.str("doctorCode");
        if (doctor == null || doctor.isEmpty()) {
            return LocalBackend.fail("请先签约医生/药师");
        }
        Question q = new Question();
        q.patientId = patientId;
        q.followUpId = r.str("followUpId");
        q.doctorCode = doctor;
        q.text = text.toString();
        q.pictures = pictures;
        q.time = new Date();
        questions.add(q);
        List<Map<String, Object>> pictureList = new ArrayList<>();
        for (String p : pictures) {
            pictureList.add(LocalBackend.obj("followUpId", q.followUpId, "picturePath", p));
        }
        return LocalBackend.ok(LocalBackend.obj("drugProblemList",
                java.util.Collections.singletonList(LocalBackend.obj("questionName", q.text, "isSolved", 0)),
                "pictureList", pictureList));
    }

    /** The patient's questions grouped by day, newest day first, pageSize days per page. */
    private synchronized Object questionHistory(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        int page = Math.max(1, r.integer("current", 1));
        int size = Math.max(1, r.integer("pageSize", PAGE_SIZE));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question q = questions.get(i);
            if (!q.patientId.equals(patientId)) {
                continue;
            }
            String d = day.format(q.time);
            if (!days.containsKey(d)) {
                days.put(d, new ArrayList<Map<String, Object>>());
            }
            days.get(d).add(LocalBackend.obj("content", q.text, "pictureList", new ArrayList<>(q.pictures)));
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
            all.add(LocalBackend.obj("time", e.getKey(), "dataList", e.getValue()));
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return LocalBackend.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    // ---------------------------------------------------------------- helpers

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) {
                if (!s.isJsonNull()) {
                    list.add(s.getAsString());
                }
            }
        }
        return list;
    }

    /** multipart/form-data bodies (OkHttp's MultipartBody). */
    static final class Multipart {
        static final class Part {
            String fileName;
            byte[] data;
        }

        static Map<String, Part> parse(byte[] body, String contentType) {
            Map<String, Part> parts = new LinkedHashMap<>();
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                int next = text.indexOf("\r\n" + delimiter, start);
                if (next < 0) {
                    break;
                }
                String part = text.substring(start + 2, next);
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd >= 0) {
                    String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    Part p = new Part();
                    p.data = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                    String name = attribute(headers, "name");
                    p.fileName = attribute(headers, "filename");
                    if (name != null) {
                        parts.put(name, p);
                    }
                }
                at = next + 2;
            }
            return parts;
        }

        private static String attribute(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            int to = headers.indexOf('"', from);
            return to < 0 ? null : headers.substring(from, to);
        }
    }
}
