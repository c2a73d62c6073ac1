// Local replacement of the app's backend (test code): today's medication reminders and the pharmacists'
// advice. Today's doses are derived from the medicines saved for the patient (MedicationRecordApi, the
// records of /followup/saveDrugRecord): each medicine whose start and end dates include today and whose
// repeat cycle (repeatType 1 day / 2 week / 3 month / 4 year, repeatInterval, repeatDate, repeatMonth)
// falls on today, at each of its use times. Taken / not-taken marks, reminder switches and cancelled
// reminders are kept per patient and day. Advice is added by the pharmacist's side (addAdvice) and read
// through /followup/getAdviseList and the pages that show one piece of advice.
package com.telrero.patient.server;

import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemindApi {

    /** Marks a dose can carry today (MedsBean.medStatus): none yet, marked not taken, marked taken. */
    public static final int UNMARKED = 0;
    public static final int NOT_TAKEN = 1;
    public static final int TAKEN = 2;

    /** The prefix the app puts in front of a typed-in (custom) trade name or spec. */
    private static final String CUSTOM = "\u534d_";
    private static final Pattern USE_TIME = Pattern.compile("^(.*?)(\\d{1,2}:\\d{2})?$");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /** One medicine at one use time on a day. */
    public static final class Dose {
        public int id;
        public String medName;
        public String medSpec;
        public String medDosage;
        public String medFrequency;
        public String medMedWay;
        public String notice;
        /** The slot: its clock time ("08:00"), or the prefix alone when the use time has no clock time. */
        public String medTime;
        public String timePrefix;
    }

    /** One piece of advice from a pharmacist. classify 1: medication guidance; 2, 3: follow-up feedback. */
    public static final class Advice {
        public String id;
        public String patientId;
        public int classify;
        public String followUpId;
        public String outpRecordId;
        public String itemName;
        public String doctorName;
        public String createTime;
        public String content;
        public List<String> pictures = new ArrayList<>();
        public int haveOperate;
        public int isNew = 1;
    }

    private final LocalBackend backend;
    private final MedicationRecordApi records;
    private final AccountApi accounts;
    private final Gson gson = new Gson();

    private final Map<String, Integer> doseIds = new HashMap<>();
    /** Dose id -> {patientId, medTime}. */
    private final Map<Integer, String[]> doseSlots = new HashMap<>();
    /** patient|day|name|spec|time -> TAKEN / NOT_TAKEN. */
    private final Map<String, Integer> marks = new HashMap<>();
    /** patient|day|name|spec -> 1 on, 0 off (on when absent). */
    private final Map<String, Integer> switches = new HashMap<>();
    /** patient|day|time of the slots whose reminder is cancelled for that day. */
    private final Set<String> cancelled = new HashSet<>();
    private final List<Advice> advice = new ArrayList<>();
    private int nextDoseId = 1;
    private int nextAdviceId = 700;
    private LocalDate fixedToday;

    RemindApi(LocalBackend backend, MedicationRecordApi records, AccountApi accounts) {
        this.backend = backend;
        this.records = records;
        this.accounts = accounts;
    }

    void registerEndpoints() {
        backend.on("/drug/getTodayMedicationDetail", this::todayDetail);
        backend.on("/drug/updateTodMedTake", r -> mark(r, TAKEN));
        backend.on("/drug/updateTodMedUnTake", r -> mark(r, NOT_TAKEN));
        backend.on("/drug/setTodayCancelMedicationRemind", this::cancel);
        backend.on("/drug/getTodMedRemindList", this::remindList);
        backend.on("/drug/setTodayMedicationRemind", this::setRemind);
        backend.on("/followup/getAdviseList", this::adviseList);
        backend.page("/followup/getAdviseDetail", this::adviseDetail);
        backend.page("/api/followUpComboRecord/followUpFeedback", this::followUpFeedback);
    }

    // ---- for tests -------------------------------------------------------------------------

    /** The day the reminders are computed for; null (the default) is the machine's today. */
    public synchronized void setToday(LocalDate day) {
        fixedToday = day;
    }

    public synchronized LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    /** Today's doses of the patient, in slot order (all of them, reminded or not). */
    public synchronized List<Dose> todaysDoses(String patientId) {
        return doses(patientId, today());
    }

    /** The mark of a dose today: UNMARKED, NOT_TAKEN or TAKEN. */
    public synchronized int markOf(String patientId, String medName, String medSpec, String medTime) {
        Integer m = marks.get(key(patientId, today(), medName, medSpec, medTime));
        return m == null ? UNMARKED : m;
    }

    /** Whether the medicine's reminder is on today. */
    public synchronized boolean remindOn(String patientId, String medName, String medSpec) {
        Integer s = switches.get(key(patientId, today(), medName, medSpec));
        return s == null || s == 1;
    }

    /** Advice written by a pharmacist; recordId is the outpatient record (classify 1) or the follow-up (2, 3). */
    public synchronized Advice addAdvice(String patientId, int classify, String recordId, String doctorName,
                                         String itemName, String content) {
        Advice a = new Advice();
        a.id = String.valueOf(++nextAdviceId);
        a.patientId = patientId;
        a.classify = classify;
        if (classify == 2 || classify == 3) {
            a.followUpId = recordId;
        } else {
            a.outpRecordId = recordId;
        }
        a.doctorName = doctorName;
        a.itemName = itemName;
        a.content = content;
        a.createTime = String.format("%s %02d:%02d", today(), 8 + advice.size() / 60 % 12, advice.size() % 60);
        advice.add(a);
        return a;
    }

    // ---- today's reminders -----------------------------------------------------------------

    /** remind_type 1: the doses whose reminder is on (switch on, slot not cancelled); otherwise all of today's. */
    private synchronized Object todayDetail(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (empty(patientId)) {
            return LocalBackend.fail("患者信息缺失");
        }
        LocalDate day = today();
        boolean remindedOnly = r.integer("remind_type", 0) == 1;
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> pending = null;
        String slot = null;
        for (Dose d : doses(patientId, day)) {
            if (remindedOnly && (!remindOn(patientId, d.medName, d.medSpec)
                    || cancelled.contains(key(patientId, day, d.medTime)))) {
                continue;
            }
            if (!d.medTime.equals(slot)) {
                slot = d.medTime;
                pending = null;
            }
            int mark = markOf(patientId, d.medName, d.medSpec, d.medTime);
            Map<String, Object> med = LocalBackend.obj("id", d.id, "medName", d.medName, "medSpec", d.medSpec,
                    "medDosage", d.medDosage, "medFrequency", d.medFrequency, "medMedWay", d.medMedWay,
                    "notice", d.notice, "medStatus", mark);
            if (mark == UNMARKED) {
                // the doses still to be marked share one row of their slot, with the take / not-take buttons
                if (pending == null) {
                    pending = row(d, 0);
                    rows.add(pending);
                }
                meds(pending).add(med);
            } else {
                // a marked dose gets a row of its own, which shows its name and state
                Map<String, Object> done = row(d, 1);
                meds(done).add(med);
                rows.add(done);
            }
        }
        return LocalBackend.ok(rows);
    }

    private static Map<String, Object> row(Dose d, int status) {
        return LocalBackend.obj("medTime", d.medTime, "timePrefix", d.timePrefix, "status", status,
                "meds", new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> meds(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.get("meds");
    }

    private synchronized Object mark(LocalBackend.Request r, int mark) {
        String patientId = r.str("patientId");
        String name = r.str("medName");
        String spec = nz(r.str("medSpec"));
        String time = nz(r.str("useTime"));
        LocalDate day = today();
        for (Dose d : doses(patientId, day)) {
            if (d.medName.equals(name) && d.medSpec.equals(spec) && d.medTime.equals(time)) {
                marks.put(key(patientId, day, name, spec, time), mark);
                return LocalBackend.ok(LocalBackend.obj("medName", name, "medSpec", spec, "useTime", time,
                        "medStatus", mark));
            }
        }
        return LocalBackend.fail("今日" + time + "没有" + name + "的用药");
    }

    /** Cancels today's reminder of the slot that the dose id belongs to. */
    private synchronized Object cancel(LocalBackend.Request r) {
        String[] slot = null;
        try {
            slot = doseSlots.get(Integer.parseInt(nz(r.str("id")).trim()));
        } catch (NumberFormatException ignored) {
            // no such reminder
        }
        if (slot == null) {
            return LocalBackend.fail("提醒不存在");
        }
        LocalDate day = today();
        for (Dose d : doses(slot[0], day)) {
            if (d.medTime.equals(slot[1])) {
                cancelled.add(key(slot[0], day, slot[1]));
                return LocalBackend.ok(LocalBackend.obj("id", r.str("id"), "medTime", slot[1]));
            }
        }
        return LocalBackend.fail("今日没有该提醒");
    }

    /** Today's medicines, one row each, with their reminder switch. */
    private synchronized Object remindList(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (empty(patientId)) {
            return LocalBackend.fail("患者信息缺失");
        }
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Dose d : doses(patientId, today())) {
            String k = d.medName + "|" + d.medSpec;
            if (!rows.containsKey(k)) {
                rows.put(k, LocalBackend.obj("medName", d.medName, "medSpec", d.medSpec, "medDosage", d.medDosage,
                        "medFrequency", d.medFrequency, "medMedWay", d.medMedWay,
                        "remind", remindOn(patientId, d.medName, d.medSpec) ? 1 : 0));
            }
        }
        return LocalBackend.ok(new ArrayList<>(rows.values()));
    }

    private synchronized Object setRemind(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String name = r.str("medName");
        String spec = nz(r.str("medSpec"));
        int remind = r.integer("remind", -1);
        if (remind != 0 && remind != 1) {
            return LocalBackend.fail("提醒状态错误");
        }
        LocalDate day = today();
        for (Dose d : doses(patientId, day)) {
            if (d.medName.equals(name) && d.medSpec.equals(spec)) {
                switches.put(key(patientId, day, name, spec), remind);
                return LocalBackend.ok(LocalBackend.obj("medName", name, "medSpec", spec, "remind", remind));
            }
        }
        return LocalBackend.fail("今日没有" + name + "的用药");
    }

    /** Today's doses from the saved medicines, sorted by clock time (prefix-only slots last). */
    private List<Dose> doses(String patientId, LocalDate day) {
        Map<String, Dose> byKey = new LinkedHashMap<>();
        if (patientId == null) {
            return new ArrayList<>();
        }
        for (Map<String, Object> rec : records.records(patientId)) {
            String name = clean(text(rec, "drugName", "durgName"));
            if (empty(name) || !dueOn(rec, day)) {
                continue;
            }
            String spec = clean(text(rec, "drugSpec"));
            String[] times = nz(text(rec, "useTime")).split("\\|");
            String[] dosages = nz(text(rec, "dosage")).split("\\|");
            String[] units = nz(text(rec, "dosageUnit", "dosageUnitName")).split("\\|");
            for (int g = 0; g < times.length; g++) {
                for (String use : times[g].split(",")) {
                    use = use.trim();
                    if (use.isEmpty() || "*".equals(use)) {
                        continue;
                    }
                    Matcher m = USE_TIME.matcher(use);
                    m.matches();
                    Dose d = new Dose();
                    String clock = m.group(2);
                    if (clock != null && clock.length() == 4) {
                        clock = "0" + clock;
                    }
                    d.medTime = clock != null ? clock : use;
                    d.timePrefix = clock != null ? m.group(1).trim() : "";
                    d.medName = name;
                    d.medSpec = spec;
                    d.medDosage = dosage(g < dosages.length ? dosages[g] : "", g < units.length ? units[g] : "");
                    d.medFrequency = nz(text(rec, "frequency", "frequencyName"));
                    d.medMedWay = nz(text(rec, "medicationWay", "medicationWayName"));
                    d.notice = nz(text(rec, "attention"));
                    String doseKey = key(patientId, name, spec, d.medTime);
                    Integer id = doseIds.get(doseKey);
                    if (id == null) {
                        id = nextDoseId++;
                        doseIds.put(doseKey, id);
                        doseSlots.put(id, new String[]{patientId, d.medTime});
                    }
                    d.id = id;
                    byKey.put(doseKey, d);
                }
            }
        }
        List<Dose> list = new ArrayList<>(byKey.values());
        Collections.sort(list, new Comparator<Dose>() {
            @Override
            public int compare(Dose a, Dose b) {
                boolean ca = a.timePrefix.isEmpty() && !a.medTime.matches("\\d{2}:\\d{2}");
                boolean cb = b.timePrefix.isEmpty() && !b.medTime.matches("\\d{2}:\\d{2}");
                if (ca != cb) {
                    return ca ? 1 : -1;
                }
                return a.medTime.compareTo(b.medTime);
            }
        });
        return list;
    }

    /** Components of one dose group, e.g. "1,2" and "片,mg" give "1片 2mg"; "*" stands for none. */
    private static String dosage(String values, String units) {
        String[] v = values.split(",");
        String[] u = units.split(",");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < v.length; i++) {
            String value = v[i].trim();
            if (value.isEmpty() || "*".equals(value)) {
                continue;
            }
            String unit = i < u.length && !"*".equals(u[i].trim()) ? u[i].trim() : "";
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(value).append(unit);
        }
        return out.toString();
    }

    /** Whether the record's dates and repeat cycle include the day. */
    static boolean dueOn(Map<String, Object> rec, LocalDate day) {
        LocalDate start = date(text(rec, "startTime", "startDatetime"));
        LocalDate end = date(text(rec, "endTime", "endDatetime"));
        if (start != null && day.isBefore(start) || end != null && day.isAfter(end)) {
            return false;
        }
        int type = number(text(rec, "repeatType"));
        int interval = Math.max(1, number(text(rec, "repeatInterval")));
        LocalDate anchor = start != null ? start : day;
        List<Integer> dates = numbers(text(rec, "repeatDate"));
        switch (type) {
            case 1:
                return ChronoUnit.DAYS.between(anchor, day) % interval == 0;
            case 2: {
                long weeks = ChronoUnit.DAYS.between(weekStart(anchor), weekStart(day)) / 7;
                return weeks % interval == 0 && (dates.isEmpty() ? weekday(anchor) == weekday(day)
                        : dates.contains(weekday(day)));
            }
            case 3: {
                long months = ChronoUnit.MONTHS.between(anchor.withDayOfMonth(1), day.withDayOfMonth(1));
                return months % interval == 0 && (dates.isEmpty() ? anchor.getDayOfMonth() == day.getDayOfMonth()
                        : dates.contains(day.getDayOfMonth()));
            }
            case 4: {
                List<Integer> months = numbers(text(rec, "repeatMonth"));
                long years = day.getYear() - anchor.getYear();
                return years % interval == 0
                        && (months.isEmpty() ? anchor.getMonthValue() == day.getMonthValue()
                        : months.contains(day.getMonthValue()))
                        && (dates.isEmpty() ? anchor.getDayOfMonth() == day.getDayOfMonth()
                        : dates.contains(day.getDayOfMonth()));
            }
            default:
                return true;
        }
    }

    /** The app's weekday numbers: 1 Sunday ... 7 Saturday. */
    private static int weekday(LocalDate day) {
        return day.getDayOfWeek().getValue() % 7 + 1;
    }

    private static LocalDate weekStart(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SUNDAY ? day : day.minusDays(day.getDayOfWeek().getValue());
    }

    /** "2026-12-1", "2026-12-01 00:00:00" ...; null when there is no date. */
    private static LocalDate date(String text) {
        List<Integer> n = numbers(text);
        if (n.size() < 3) {
            return null;
        }
        try {
            return LocalDate.of(n.get(0), n.get(1), n.get(2));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<Integer> numbers(String text) {
        List<Integer> list = new ArrayList<>();
        Matcher m = NUMBER.matcher(nz(text));
        while (m.find()) {
            list.add(Integer.parseInt(m.group()));
        }
        return list;
    }

    private static int number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first present value among the keys (records may use either field name of the app's beans). */
    private static String text(Map<String, Object> rec, String... keys) {
        for (String k : keys) {
            Object v = rec.get(k);
            if (v != null && !String.valueOf(v).isEmpty()) {
                return String.valueOf(v);
            }
        }
        return null;
    }

    private static String clean(String s) {
        s = nz(s).trim();
        return s.startsWith(CUSTOM) ? s.substring(CUSTOM.length()) : s;
    }

    private static String key(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p).append('\u0001');
        }
        return sb.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- advice ----------------------------------------------------------------------------

    /** One page of the patient's advice, newest first. */
    private synchronized Object adviseList(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (empty(patientId)) {
            return LocalBackend.fail("患者信息缺失");
        }
        int page = Math.max(1, r.integer("currentPage", 1));
        int size = Math.max(1, r.integer("size", 10));
        List<Advice> mine = new ArrayList<>();
        for (int i = advice.size() - 1; i >= 0; i--) {
            if (advice.get(i).patientId.equals(patientId)) {
                mine.add(advice.get(i));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Advice a = mine.get(i);
            rows.add(LocalBackend.obj("id", a.id, "classify", a.classify, "followUpId", a.followUpId,
                    "outpRecordId", a.outpRecordId, "itemName", a.itemName, "doctorName", a.doctorName,
                    "createTime", a.createTime, "isNew", a.isNew, "haveOperate", a.haveOperate));
        }
        return LocalBackend.ok(LocalBackend.obj("adviseList", rows, "total", mine.size()));
    }

    /**
     * One piece of advice for the details page (assets index.html): GET with patientId, id (the outpatient
     * record for index 1, the follow-up for index 2) and index, the login token in the `token` header.
     * Answers the JSON {code, message, data}; reading it marks the advice as read.
     */
    private synchronized Object adviseDetail(LocalBackend.Request r) {
        if (accounts.patientByToken(r.header("token")) == null) {
            return gson.toJson(LocalBackend.reply(401, "登录已失效"));
        }
        Advice a = find(r.str("patientId"), r.integer("index", 1), r.str("id"));
        if (a == null) {
            return gson.toJson(LocalBackend.fail("未找到该建议"));
        }
        a.haveOperate = 1;
        a.isNew = 0;
        return gson.toJson(LocalBackend.ok(LocalBackend.obj("title", a.classify == 1 ? "用药指导" : "随访建议",
                "doctorName", a.doctorName, "createTime", a.createTime, "itemName", a.itemName,
                "content", a.content, "pictures", a.pictures)));
    }

    private Advice find(String patientId, int index, String recordId) {
        for (int i = advice.size() - 1; i >= 0; i--) {
            Advice a = advice.get(i);
            boolean followUp = a.classify == 2 || a.classify == 3;
            if (a.patientId.equals(patientId) && (index == 2) == followUp
                    && String.valueOf(index == 2 ? a.followUpId : a.outpRecordId).equals(recordId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The follow-up feedback page that MyWebActivity opens: without an id it asks the app for the request
     * (getFupDetailRequest: {data:{id}}) and reloads itself with that id; with an id it shows the feedback.
     */
    private synchronized Object followUpFeedback(LocalBackend.Request r) {
        String id = r.str("id");
        if (empty(id)) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>随访建议</title></head><body>"
                    + "<p id=\"state\">加载中…</p><script>"
                    + "var req = {};"
                    + "try { req = JSON.parse(window.mtNative.call('getFupDetailRequest', '')); } catch (e) {}"
                    + "if (req && req.data && req.data.id) {"
                    + " location.replace(location.pathname + '?id=' + encodeURIComponent(req.data.id));"
                    + "} else { document.getElementById('state').textContent = '未找到随访建议'; }"
                    + "</script></body></html>";
        }
        Advice found = null;
        for (int i = advice.size() - 1; i >= 0 && found == null; i--) {
            Advice a = advice.get(i);
            if (a.classify == 3 && id.equals(a.followUpId)) {
                found = a;
            }
        }
        if (found == null) {
            return page("随访建议", "<p>未找到随访建议</p>");
        }
        found.haveOperate = 1;
        found.isNew = 0;
        return page("随访建议", "<p class=\"meta\">" + esc(found.doctorName) + " " + esc(found.createTime)
                + (empty(found.itemName) ? "" : " " + esc(found.itemName)) + "</p><div class=\"content\">"
                + esc(found.content).replace("\n", "<br>") + "</div>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
