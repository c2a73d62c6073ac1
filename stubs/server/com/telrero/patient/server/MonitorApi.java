// Local replacement of the app's backend (test code): home monitoring. Stores the values that the
// add-record screens save (blood pressure and heart rate, blood sugar, temperature, PEF, SpO2), answers
// them back per day and slot (getEditMonitor), per day for the overview (getHomeMonitoring) and over time
// for the monitoring history page. The treatment goals and alert rules that the screens check the values
// against come from /api/followUpComboRecord/getTreatGoal, served by FollowupApi (addTreatGoal).
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class MonitorApi {

    /** Item codes as the app sends them: 01 systolic, 02 diastolic, 1 heart rate, 2 .. 5 the single values. */
    static final List<String> ITEMS = Arrays.asList("01", "02", "1", "2", "3", "4", "5");
    private static final String[] NAMES = {"收缩压", "舒张压", "心率", "血糖", "体温", "PEF", "血氧饱和度"};
    private static final String[] UNITS = {"mmHg", "mmHg", "次/分", "mmol/L", "℃", "L/min", "%"};
    private static final List<String> PRESSURE = Arrays.asList("01", "02", "1");
    /** Blood sugar slots: timeType is the index. */
    static final String[] SUGAR_SLOTS = {"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};

    /** One stored value. */
    public static class Record {
        public String patientId;
        public String item;
        /** yyyy-MM-dd */
        public String testTime;
        /** 9 上午 / 10 下午; 0..6 for blood sugar; null for SpO2 */
        public Integer timeType;
        public String result;
        public String unit;
        public Integer isOverGoal;
        public Integer isAlert;
        public String doctorCode;
    }

    private final LocalBackend backend;
    private final Gson gson = new Gson();
    private final List<Record> records = new ArrayList<>();

    MonitorApi(LocalBackend backend) {
        this.backend = backend;
    }

    void registerEndpoints() {
        backend.on("/monitor/getEditMonitor", this::editMonitor);
        backend.on("/monitor/savePressure", this::savePressure);
        backend.on("/monitor/saveBloodSugar", r -> saveSingle(r, "2"));
        backend.on("/monitor/saveTemperature", r -> saveSingle(r, "3"));
        backend.on("/monitor/savePefValue", r -> saveSingle(r, "4"));
        backend.on("/monitor/saveBosValue", r -> saveSingle(r, "5"));
        backend.on("/monitor/getHomeMonitoring", this::homeMonitoring);
        // the monitoring history page (assets/index.html) asks plainly, with the token the screen gives it
        backend.page("/monitor/getMonitorList", this::monitorList);
    }

    // ---- for tests -------------------------------------------------------------------------

    /** The values stored for a patient and item code, oldest first. */
    public synchronized List<Record> records(String patientId, String item) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.patientId.equals(patientId) && r.item.equals(item)) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- endpoints -------------------------------------------------------------------------

    /** {patientId, timeType, testTime, item}: the values saved for that day and slot; item "0" is blood pressure and heart rate. */
    private synchronized Object editMonitor(LocalBackend.Request r) {
        String day = day(r.str("testTime"));
        if (day == null) {
            return LocalBackend.fail("请选择测量日期");
        }
        List<String> items = "0".equals(r.str("item")) ? PRESSURE : Arrays.asList(String.valueOf(r.str("item")));
        Integer timeType = r.str("timeType") == null ? null : r.integer("timeType", -1);
        List<Object> itemList = new ArrayList<>();
        for (Record rec : records) {
            if (rec.patientId.equals(r.str("patientId")) && items.contains(rec.item) && rec.testTime.equals(day)
                    && Objects.equals(rec.timeType, timeType)) {
                itemList.add(LocalBackend.obj("item", rec.item, "result", rec.result));
            }
        }
        return LocalBackend.ok(LocalBackend.obj("itemList", itemList));
    }

    /** {testTime, timeType, patientId, doctorCode, itemList[{result, itemCode, unittype, isOverGoal, isAlert}]}. */
    private synchronized Object savePressure(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String day = day(r.str("testTime"));
        String refused = checkDay(patientId, day);
        if (refused != null) {
            return LocalBackend.fail(refused);
        }
        Integer timeType = r.integer("timeType", -1);
        if (timeType != 9 && timeType != 10) {
            return LocalBackend.fail("请选择测量时间");
        }
        JsonElement list = r.body.get("itemList");
        List<Record> saved = new ArrayList<>();
        for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            Record rec = record(patientId, str(item, "itemCode"), day, timeType, str(item, "result"),
                    str(item, "unittype"), integer(item, "isOverGoal"), integer(item, "isAlert"), r.str("doctorCode"));
            if (!PRESSURE.contains(rec.item) || number(rec.result) == null || number(rec.result) <= 0) {
                return LocalBackend.fail("请输入正确的血压心率值");
            }
            saved.add(rec);
        }
        if (saved.isEmpty()) {
            return LocalBackend.fail("请输入血压心率值");
        }
        boolean systolic = has(saved, "01");
        boolean diastolic = has(saved, "02");
        if (systolic != diastolic) {
            return LocalBackend.fail(systolic ? "请输入舒张压" : "请输入收缩压");
        }
        // a new save of a day and slot replaces what was saved for it
        remove(patientId, PRESSURE, day, timeType);
        records.addAll(saved);
        return LocalBackend.ok(null);
    }

    /** {testTime, result, timeType, patientId, doctorCode, unittype, isOverGoal, isAlert} for one item. */
    private synchronized Object saveSingle(LocalBackend.Request r, String item) {
        String patientId = r.str("patientId");
        String day = day(r.str("testTime"));
        String refused = checkDay(patientId, day);
        if (refused != null) {
            return LocalBackend.fail(refused);
        }
        Double value = number(r.str("result"));
        Integer timeType = r.str("timeType") == null ? null : r.integer("timeType", -1);
        switch (item) {
            case "2":
                if (value == null) {
                    return LocalBackend.fail("请输入血糖值");
                }
                if (value > 50) {
                    return LocalBackend.fail("血糖不得大于50mmol/L");
                }
                if (timeType == null || timeType < 0 || timeType >= SUGAR_SLOTS.length) {
                    return LocalBackend.fail("请选择测量时间");
                }
                break;
            case "3":
                if (value == null) {
                    return LocalBackend.fail("请输入体温");
                }
                if (value > 42) {
                    return LocalBackend.fail("体温不得大于42℃");
                }
                if (value < 33) {
                    return LocalBackend.fail("体温不得小于33℃");
                }
                break;
            case "4":
                if (value == null) {
                    return LocalBackend.fail("请输入PEF");
                }
                break;
            default:
                if (value == null) {
                    return LocalBackend.fail("请输入血氧饱和度");
                }
                if (value > 100) {
                    return LocalBackend.fail("血氧饱和度不得大于100%");
                }
                timeType = null;
                break;
        }
        if (!"2".equals(item) && !"5".equals(item) && !Objects.equals(timeType, 9) && !Objects.equals(timeType, 10)) {
            return LocalBackend.fail("请选择测量时间");
        }
        remove(patientId, Arrays.asList(item), day, timeType);
        records.add(record(patientId, item, day, timeType, r.str("result").trim(), r.str("unittype"),
                integer(r.body, "isOverGoal"), integer(r.body, "isAlert"), r.str("doctorCode")));
        return LocalBackend.ok(null);
    }

    /** {patientId}: one entry per day with values, newest day first: {testDate, dataList[{name, value}]}. */
    private synchronized Object homeMonitoring(LocalBackend.Request r) {
        TreeMap<String, List<Record>> days = new TreeMap<>();
        for (Record rec : records) {
            if (rec.patientId.equals(r.str("patientId"))) {
                days.computeIfAbsent(rec.testTime, d -> new ArrayList<>()).add(rec);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Record>> day : days.descendingMap().entrySet()) {
            List<Object> rows = new ArrayList<>();
            for (List<Record> slot : slots(day.getValue())) {
                Record first = slot.get(0);
                String slotName = slotName(first.item, first.timeType);
                String suffix = slotName.isEmpty() ? "" : "(" + slotName + ")";
                if (PRESSURE.contains(first.item)) {
                    Record sys = find(slot, "01");
                    Record dia = find(slot, "02");
                    Record rate = find(slot, "1");
                    if (sys != null && dia != null) {
                        rows.add(LocalBackend.obj("name", "血压" + suffix,
                                "value", sys.result + "/" + dia.result + unit(sys)));
                    }
                    if (rate != null) {
                        rows.add(LocalBackend.obj("name", "心率" + suffix, "value", rate.result + unit(rate)));
                    }
                } else {
                    rows.add(LocalBackend.obj("name", name(first.item) + suffix, "value", first.result + unit(first)));
                }
            }
            data.add(LocalBackend.obj("testDate", day.getKey(), "dataList", rows));
        }
        return LocalBackend.ok(data);
    }

    /**
     * The history page's query (GET, plain, header token): patientId and item ("0" blood pressure and heart
     * rate, "2" .. "5"); the values per day and slot, oldest first, as JSON.
     */
    private synchronized Object monitorList(LocalBackend.Request r) {
        String token = r.header("token");
        if (token == null || backend.accounts.patientByToken(token) == null) {
            return gson.toJson(LocalBackend.reply(401, "登录已失效"));
        }
        List<String> items = "0".equals(r.str("item")) ? PRESSURE : Arrays.asList(String.valueOf(r.str("item")));
        TreeMap<String, List<Record>> days = new TreeMap<>();
        for (Record rec : records) {
            if (rec.patientId.equals(r.str("patientId")) && items.contains(rec.item)) {
                days.computeIfAbsent(rec.testTime, d -> new ArrayList<>()).add(rec);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Record>> day : days.entrySet()) {
            for (List<Record> slot : slots(day.getValue())) {
                List<Object> values = new ArrayList<>();
                for (Record rec : slot) {
                    values.add(LocalBackend.obj("item", rec.item, "name", name(rec.item), "result", rec.result,
                            "unit", unit(rec), "isOverGoal", rec.isOverGoal, "isAlert", rec.isAlert));
                }
                Record first = slot.get(0);
                data.add(LocalBackend.obj("testTime", day.getKey(), "timeType", first.timeType,
                        "timeName", slotName(first.item, first.timeType), "values", values));
            }
        }
        return gson.toJson(LocalBackend.ok(data));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The records of one day grouped by kind (pressure group or item) and slot, in item then slot order. */
    private static List<List<Record>> slots(List<Record> dayRecords) {
        TreeMap<String, List<Record>> groups = new TreeMap<>();
        for (Record rec : dayRecords) {
            int kind = PRESSURE.contains(rec.item) ? 0 : ITEMS.indexOf(rec.item);
            String key = kind + ":" + (rec.timeType == null ? "--" : String.format(Locale.ROOT, "%02d", rec.timeType));
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(rec);
        }
        List<List<Record>> list = new ArrayList<>();
        for (List<Record> group : groups.values()) {
            group.sort((a, b) -> ITEMS.indexOf(a.item) - ITEMS.indexOf(b.item));
            list.add(group);
        }
        return list;
    }

    private static String slotName(String item, Integer timeType) {
        if (timeType == null) {
            return "";
        }
        if ("2".equals(item)) {
            return timeType >= 0 && timeType < SUGAR_SLOTS.length ? SUGAR_SLOTS[timeType] : "";
        }
        return timeType == 9 ? "上午" : timeType == 10 ? "下午" : "";
    }

    private static String name(String item) {
        return NAMES[ITEMS.indexOf(item)];
    }

    private static String unit(Record rec) {
        return rec.unit == null || rec.unit.isEmpty() ? UNITS[ITEMS.indexOf(rec.item)] : rec.unit;
    }

    private static Record find(List<Record> slot, String item) {
        for (Record rec : slot) {
            if (rec.item.equals(item)) {
                return rec;
            }
        }
        return null;
    }

    private static boolean has(List<Record> list, String item) {
        return find(list, item) != null;
    }

    private void remove(String patientId, List<String> items, String day, Integer timeType) {
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            Record rec = it.next();
            if (rec.patientId.equals(patientId) && items.contains(rec.item) && rec.testTime.equals(day)
                    && Objects.equals(rec.timeType, timeType)) {
                it.remove();
            }
        }
    }

    private static Record record(String patientId, String item, String day, Integer timeType, String result,
                                 String unit, Integer isOverGoal, Integer isAlert, String doctorCode) {
        Record rec = new Record();
        rec.patientId = patientId;
        rec.item = item;
        rec.testTime = day;
        rec.timeType = timeType;
        rec.result = result == null ? null : result.trim();
        rec.unit = unit;
        rec.isOverGoal = isOverGoal;
        rec.isAlert = isAlert;
        rec.doctorCode = doctorCode;
        return rec;
    }

    /** The refusal for a missing patient or a missing or future day; null when both are fine. */
    private static String checkDay(String patientId, String day) {
        if (patientId == null || patientId.isEmpty()) {
            return "缺少患者";
        }
        if (day == null) {
            return "请选择测量日期";
        }
        if (day.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())) > 0) {
            return "测量日期不能大于当前日期";
        }
        return null;
    }

    /** "2024-3-5" or "2024-03-05" as "2024-03-05"; null when not a date. */
    static String day(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    static Double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer integer(JsonObject o, String key) {
        Double d = number(str(o, key));
        return d == null ? null : d.intValue();
    }
}
