// Local replacement of the app's backend (test code): the assessment scales. Serves the scale page that
// ui.ScaleWebActivity loads (/api/appDictScale/index, the four scales' items and scores, answered and
// submitted through the screen's mtNative bridge), stores the answers the page submits (saveCopd, saveAct,
// saveHra, savePainScore) and answers each scale's latest result and earlier ones (getCopd, getAct, getHra,
// getPainScore), scored from the stored answers. A follow-up scale (pageType saveScaleByFup or
// updateScaleByFup) is submitted by the page to /api/followUpComboRecord/saveFollowUpComboRecordScale with the
// follow-up item's fields (and the record id as id): scored and stored in the same way, with those fields.
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScaleApi {

    /** Scale codes as the app numbers them. */
    public static final String CAT = "0";
    public static final String ACT = "1";
    public static final String HRA = "2";
    public static final String PAIN = "3";

    static final String[] CAT_LOW = {"我从不咳嗽", "我一点痰也没有", "我没有任何胸闷的感觉", "当我爬坡或上一层楼梯时，我没有气喘的感觉",
            "我在家里能够做任何事情", "尽管我有肺部疾病，但我对外出离家很有信心", "我的睡眠非常好", "我精力旺盛"};
    static final String[] CAT_HIGH = {"我一直在咳嗽", "我有很多很多痰", "我有很严重的胸闷的感觉", "当我爬坡或上一层楼梯时，我感觉非常喘不过气来",
            "我在家里做任何事情都很受影响", "由于我有肺部疾病，我对离家外出一点信心都没有", "由于我有肺部疾病，我的睡眠相当差", "我一点精力都没有"};
    static final String[][] ACT_ITEMS = {
            {"1.在过去4周内，在工作、学习或家中，有多少时候哮喘妨碍您进行日常活动？", "所有时间", "大多数时候", "有些时候", "很少时候", "没有"},
            {"2.在过去4周内，您有多少次呼吸困难？", "每天不止1次", "一天1次", "每周3至6次", "每周1至2次", "完全没有"},
            {"3.在过去4周内，因为哮喘症状（喘息、咳嗽、呼吸困难、胸闷或疼痛），您有多少次在夜间醒来或早上比平时早醒？", "每周4晚或更多", "每周2至3晚", "每周1次", "1至2次", "没有"},
            {"4.在过去4周内，您有多少次使用急救药物治疗（如沙丁胺醇）？", "每周3次以上", "每天1至2次", "每周2至3次", "每周1次或更少", "没有"},
            {"5.您如何评估过去4周内您的哮喘控制？", "没有控制", "控制很差", "有所控制", "控制很好", "完全控制"}};
    static final String[] HRA_ITEMS = {"1.运动量没有明显增加的情况下却感到筋疲力尽", "2.充分休息后疲劳感没有明显减轻", "3.工作时无精打采，昏昏欲睡", "4.感觉头疼",
            "5.感觉头晕眼花", "6.眼睛疼痛，疲力", "7.咽喉疼痛", "8.感觉肌肉/关节僵硬", "9.肩膀/脖颈/腰部感到酸楚疼痛", "10.行走时感觉腿脚沉重", "11.静坐时感觉气不够用",
            "12.胸闷", "13.心悸", "14.食欲不振", "15.胃部不适/胃灼热（烧心）", "16.恶心呕吐/消化不良", "17.非常怕冷/发低烧", "18.入睡困难",
            "19.夜里早醒，多梦/夜里醒了就很难再入睡", "20.短时记忆不佳（比如听到一个电话号码想要用笔记录下来时已经忘了）", "21.反应能力下降", "22.难以集中注意力",
            "23.可以集中注意力但会出现无缘无故的走神分心", "24.感到紧张不安焦虑", "25.过去三个月内患过感冒"};
    static final String[] HRA_OPTIONS = {"没有", "很少", "有时", "经常", "总是"};
    /** The face scale, scored 0, 2, 4 .. 10 in this order. */
    static final List<String> FACES = Arrays.asList("无痛", "轻微疼痛", "轻度疼痛", "中度疼痛", "重度疼痛", "剧烈疼痛");

    /** One submitted scale. */
    public static class Result {
        public String patientId;
        public String scaleCode;
        public String testTime;
        public List<Integer> answers = new ArrayList<>();
        public int sum;
        public String score;
        /** pain only: NRS 0..10 or -1, face label or null */
        public int nrsSum = -1;
        public String nrsScore = "";
        public int faceSum = -1;
        public String faceSumText = "";
        /** a follow-up scale item's fields (0 otherwise): comboId, itemId and the record id when one was sent */
        public int comboId;
        public int itemId;
        public int id;
    }

    private final LocalBackend backend;
    private final Gson gson = new Gson();
    private final List<Result> results = new ArrayList<>();

    ScaleApi(LocalBackend backend) {
        this.backend = backend;
    }

    void registerEndpoints() {
        backend.page("/api/appDictScale/index", r -> page());
        backend.on("/monitor/saveCopd", r -> save(r, CAT));
        backend.on("/monitor/saveAct", r -> save(r, ACT));
        backend.on("/monitor/saveHra", r -> save(r, HRA));
        backend.on("/monitor/savePainScore", this::savePain);
        backend.on("/monitor/getCopd", r -> latest(r, CAT));
        backend.on("/monitor/getAct", r -> latest(r, ACT));
        backend.on("/monitor/getHra", r -> latest(r, HRA));
        backend.on("/monitor/getPainScore", r -> latest(r, PAIN));
        backend.on("/api/followUpComboRecord/saveFollowUpComboRecordScale", this::saveByFup);
    }

    // ---- for tests -------------------------------------------------------------------------

    /** The scales a patient submitted, oldest first. */
    public synchronized List<Result> results(String patientId, String scaleCode) {
        List<Result> list = new ArrayList<>();
        for (Result res : results) {
            if (res.patientId.equals(patientId) && res.scaleCode.equals(scaleCode)) {
                list.add(res);
            }
        }
        return list;
    }

    // ---- endpoints -------------------------------------------------------------------------

    /** {patientId, doctorCode, testList}: every item answered within its scores. */
    private synchronized Object save(LocalBackend.Request r, String code) {
        String patientId = r.str("patientId");
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("缺少患者");
        }
        int items = CAT.equals(code) ? CAT_LOW.length : ACT.equals(code) ? ACT_ITEMS.length : HRA_ITEMS.length;
        int min = ACT.equals(code) ? 1 : 0;
        int max = CAT.equals(code) ? 5 : ACT.equals(code) ? 5 : 4;
        JsonElement list = r.body.get("testList");
        JsonArray answers = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        if (answers.size() != items) {
            return LocalBackend.fail("请您完善页面中的所有题目");
        }
        Result res = result(patientId, code);
        for (JsonElement e : answers) {
            int answer = e.isJsonNull() ? -1 : e.getAsInt();
            if (answer < min || answer > max) {
                return LocalBackend.fail("请您完善页面中的所有题目");
            }
            res.answers.add(answer);
            res.sum += answer;
        }
        res.score = level(code, res.sum);
        results.add(res);
        return LocalBackend.ok(null);
    }

    /** {patientId, doctorCode, one (NRS 0..10, -1 unanswered), two (face label, empty or "未填" unanswered)}. */
    private synchronized Object savePain(LocalBackend.Request r) {
        return savePain(r.str("patientId"), r.integer("one", -1), r.str("two"));
    }

    private Object savePain(String patientId, int nrs, String face) {
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("缺少患者");
        }
        if (nrs < -1 || nrs > 10 || (face != null && !face.isEmpty() && !"未填".equals(face) && !FACES.contains(face))) {
            return LocalBackend.fail("评分超出范围");
        }
        int faceSum = FACES.contains(face) ? FACES.indexOf(face) * 2 : -1;
        if (nrs < 0 && faceSum < 0) {
            return LocalBackend.fail("请您至少选择一种评分量表进行作答");
        }
        Result res = result(patientId, PAIN);
        res.nrsSum = nrs;
        res.nrsScore = nrs < 0 ? "" : nrs == 0 ? "无痛" : nrs <= 3 ? "轻度疼痛" : nrs <= 6 ? "中度疼痛" : "重度疼痛";
        res.faceSum = faceSum;
        res.faceSumText = faceSum < 0 ? "" : face;
        res.answers.add(nrs);
        res.answers.add(faceSum);
        results.add(res);
        return LocalBackend.ok(null);
    }

    /**
     * A follow-up scale item: {patientId, doctorCode, testList, comboId, itemCode (the scale code), itemId,
     * itemType, itemName, refId, id (when sent)}, scored as that scale (a pain score's testList is [NRS, face
     * score]) and stored with the item's comboId, itemId and id.
     */
    private synchronized Object saveByFup(LocalBackend.Request r) {
        String code = String.valueOf(r.str("itemCode"));
        int stored = results.size();
        Object reply;
        if (PAIN.equals(code)) {
            JsonElement list = r.body.get("testList");
            JsonArray scores = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
            int nrs = scores.size() > 0 ? scores.get(0).getAsInt() : -1;
            int face = scores.size() > 1 ? scores.get(1).getAsInt() : -1;
            reply = savePain(r.str("patientId"), nrs, face < 0 ? null
                    : face % 2 == 0 && face / 2 < FACES.size() ? FACES.get(face / 2) : String.valueOf(face));
        } else if (CAT.equals(code) || ACT.equals(code) || HRA.equals(code)) {
            reply = save(r, code);
        } else {
            return LocalBackend.fail("未知的量表");
        }
        if (results.size() > stored) {
            Result res = results.get(stored);
            res.comboId = r.integer("comboId", 0);
            res.itemId = r.integer("itemId", 0);
            res.id = r.integer("id", 0);
        }
        return reply;
    }

    /** {patientId}: the newest result and the earlier ones (newest first); no data when none was submitted. */
    private synchronized Object latest(LocalBackend.Request r, String code) {
        List<Result> list = results(String.valueOf(r.str("patientId")), code);
        if (list.isEmpty()) {
            return LocalBackend.ok(null);
        }
        List<Object> earlier = new ArrayList<>();
        for (int i = list.size() - 2; i >= 0; i--) {
            earlier.add(view(list.get(i)));
        }
        Map<String, Object> data = LocalBackend.obj("thisTimeResults", view(list.get(list.size() - 1)),
                "lastResults", earlier.isEmpty() ? null : earlier);
        if (PAIN.equals(code)) {
            data.put("code", PAIN);
        }
        return LocalBackend.ok(data);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Result result(String patientId, String code) {
        Result res = new Result();
        res.patientId = patientId;
        res.scaleCode = code;
        res.testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        return res;
    }

    private static Map<String, Object> view(Result res) {
        if (PAIN.equals(res.scaleCode)) {
            return LocalBackend.obj("testTime", res.testTime, "nrsSum", res.nrsSum, "nrsScore", res.nrsScore,
                    "faceSum", res.faceSum, "faceSumText", res.faceSumText, "faceScore", res.faceSumText);
        }
        return LocalBackend.obj("testTime", res.testTime, "sum", res.sum, "score", res.score);
    }

    /** The level of a sum, in the bands that the assessment screen's gauges show. */
    static String level(String code, int sum) {
        if (CAT.equals(code)) {
            return sum <= 10 ? "轻微影响" : sum <= 20 ? "中等影响" : sum <= 30 ? "严重影响" : "非常严重影响";
        }
        if (ACT.equals(code)) {
            return sum == 25 ? "完全控制" : sum >= 20 ? "良好控制" : "未得到控制";
        }
        return sum > 35 ? "亚健康" : "健康";
    }

    /** The scale page: the items of the scale named in the screen's parameter, submitted through mtNative. */
    private String page() {
        Map<String, Object> scales = new LinkedHashMap<>();
        List<Object> cat = new ArrayList<>();
        for (int i = 0; i < CAT_LOW.length; i++) {
            cat.add(item((i + 1) + "." + CAT_LOW[i] + " ⇄ " + CAT_HIGH[i], new String[]{"0", "1", "2", "3", "4", "5"}, 0));
        }
        scales.put(CAT, LocalBackend.obj("name", "慢阻肺评估测试（CAT）", "save", "/monitor/saveCopd", "items", cat));
        List<Object> act = new ArrayList<>();
        for (String[] q : ACT_ITEMS) {
            act.add(item(q[0], Arrays.copyOfRange(q, 1, q.length), 1));
        }
        scales.put(ACT, LocalBackend.obj("name", "哮喘控制测试（ACT）", "save", "/monitor/saveAct", "items", act));
        List<Object> hra = new ArrayList<>();
        for (String q : HRA_ITEMS) {
            hra.add(item(q, HRA_OPTIONS, 0));
        }
        scales.put(HRA, LocalBackend.obj("name", "亚健康评估", "save", "/monitor/saveHra", "items", hra));
        List<Object> faces = new ArrayList<>();
        for (int i = 0; i < FACES.size(); i++) {
            faces.add(LocalBackend.obj("text", FACES.get(i) + "（" + i * 2 + "分）", "score", i * 2, "label", FACES.get(i)));
        }
        scales.put(PAIN, LocalBackend.obj("name", "疼痛评分", "save", "/monitor/savePainScore", "pain", true,
                "faces", faces));
        return PAGE.replace("__SCALES__", gson.toJson(scales));
    }

    private static Map<String, Object> item(String title, String[] options, int firstScore) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            list.add(LocalBackend.obj("text", options[i], "score", firstScore + i));
        }
        return LocalBackend.obj("title", title, "options", list);
    }

    private static final String PAGE = String.join("\n",
            "<!DOCTYPE html>",
            "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">",
            "<title>量表</title>",
            "<style>body{font-family:sans-serif;margin:12px;color:#333}.q{margin:12px 0}.q p{margin:4px 0}",
            "label{display:inline-block;margin:4px 8px 4px 0}button{width:100%;padding:10px;background:#4A90E2;color:#fff;border:0}</style>",
            "</head><body>",
            "<h3 id=\"title\"></h3><form id=\"scale\"></form><button id=\"submit\" type=\"button\">提交</button>",
            "<script>",
            "var SCALES = __SCALES__;",
            "function bridge(type, json) { return window.mtNative ? String(mtNative.call(type, json || '')) : ''; }",
            "var param = JSON.parse(bridge('getParameter') || '{}');",
            "var data = param.data || {};",
            "var code = String(data.scaleCode != null ? data.scaleCode : data.itemCode);",
            "var scale = SCALES[code];",
            "var form = document.getElementById('scale');",
            "function group(name, title, options) {",
            "  var div = document.createElement('div'); div.className = 'q';",
            "  var p = document.createElement('p'); p.textContent = title; div.appendChild(p);",
            "  options.forEach(function (o) {",
            "    var l = document.createElement('label'); var r = document.createElement('input');",
            "    r.type = 'radio'; r.name = name; r.value = o.label != null ? o.label : o.score;",
            "    l.appendChild(r); l.appendChild(document.createTextNode(o.text)); div.appendChild(l);",
            "  });",
            "  form.appendChild(div);",
            "}",
            "function checked(name) { var r = form.querySelector('input[name=\"' + name + '\"]:checked'); return r ? r.value : null; }",
            "if (!scale) {",
            "  document.getElementById('title').textContent = '未知的量表';",
            "} else {",
            "  document.getElementById('title').textContent = scale.name;",
            "  if (scale.pain) {",
            "    var nrs = []; for (var i = 0; i <= 10; i++) nrs.push({text: String(i), score: i});",
            "    group('nrs', '数字评分法（0-10分，选择疼痛分数）', nrs);",
            "    group('face', '面部表情评分法（选择最符合的一项）', scale.faces);",
            "  } else {",
            "    scale.items.forEach(function (q, i) { group('q' + i, q.title, q.options); });",
            "  }",
            "}",
            "function body() {",
            "  var b = {patientId: data.patientId, doctorCode: data.doctorCode};",
            "  if (scale.pain) {",
            "    var one = checked('nrs'), two = checked('face');",
            "    if (one == null && two == null) { bridge('toast', '请您至少选择一种评分量表进行作答'); return null; }",
            "    b.one = one == null ? -1 : Number(one); if (two != null) b.two = two;",
            "    b.testList = [b.one, two == null ? -1 : scale.faces.filter(function (f) { return f.label == two; })[0].score];",
            "  } else {",
            "    b.testList = [];",
            "    for (var i = 0; i < scale.items.length; i++) {",
            "      var v = checked('q' + i);",
            "      if (v == null) { bridge('toast', '请您完善页面中的所有题目'); return null; }",
            "      b.testList.push(Number(v));",
            "    }",
            "  }",
            "  if (/ByFup$/.test(param.pageType)) {",
            "    ['comboId', 'itemCode', 'itemId', 'itemType', 'itemName', 'refId'].forEach(function (k) { if (data[k] != null) b[k] = data[k]; });",
            "    if (data.recordId != null) b.id = Number(data.recordId);",
            "  }",
            "  return b;",
            "}",
            "document.getElementById('submit').onclick = function () {",
            "  var b = scale && body(); if (!b) return;",
            "  var url = /ByFup$/.test(param.pageType) ? '/api/followUpComboRecord/saveFollowUpComboRecordScale' : scale.save;",
            "  var enc = JSON.parse(bridge('getEncrypt', JSON.stringify(b)));",
            "  var xhr = new XMLHttpRequest(); xhr.open('POST', url);",
            "  xhr.setRequestHeader('Content-Type', 'text/plain; charset=utf-8');",
            "  xhr.setRequestHeader('appAesKey', enc.appAesKey); xhr.setRequestHeader('token', bridge('getToken'));",
            "  xhr.onload = function () {",
            "    var reply = xhr.status == 200 ? JSON.parse(bridge('getDecrypt', JSON.stringify({aesKey: enc.aesKey, decrypt: xhr.responseText}))) : {code: xhr.status, message: xhr.responseText};",
            "    if (reply.code == 200) { bridge('toast', '保存成功'); bridge('back'); } else { bridge('toast', '保存失败:' + reply.message); }",
            "  };",
            "  xhr.onerror = function () { bridge('toast', '网络连接失败'); };",
            "  xhr.send(enc.parameter);",
            "};",
            "</script></body></html>");
}
