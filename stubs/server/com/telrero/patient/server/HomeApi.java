// Local replacement of the app's backend (test code): the home tab's banners, the patient's messages
// (read, delete), feedback, the interaction page and the app's update package.
package com.telrero.patient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeApi {

    /** A message to a patient (a reminder, a follow-up, a reply ...), of a type as MesFragment tells them apart. */
    public static class Message {
        public String id;
        public String patientId;
        public int type;
        public String content;
        public String recordId = "";
        public String doctorId = "";
        public String showtime;
        public boolean read;
    }

    /** A feedback a patient sent from the settings screen. */
    public static class Feedback {
        public String patientId;
        public String title;
        public String advice;
        public String time;
    }

    private final LocalBackend backend;
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private int ids = 500;

    HomeApi(LocalBackend backend) {
        this.backend = backend;
    }

    void registerEndpoints() {
        backend.on("/dictCarousel/list", r -> LocalBackend.ok(banners()));
        backend.on("/patientRemindMessage/getMesUnRead", this::unread);
        backend.on("/patientRemindMessage/haveReadFD", this::haveRead);
        backend.on("/patientRemindMessage/delUndisposedMsg", this::delete);
        backend.on("/suggestionFeedback/saveFeedback", this::saveFeedback);
        backend.page("/api/interact/wx/index", this::interactPage);
    }

    /**
     * Publishes an update package for a version and returns its download URL on this server (for
     * AccountApi.setLatestVersion); the package is a small file that names the version.
     */
    public String publishApk(final String version) {
        String path = "/download/patient-" + version + ".apk";
        backend.page(path, r -> "telrero patient app " + version + "\n");
        return backend.baseUrl() + path;
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** A banner of the home tab: type 0 opens htmlSrc, the others render htmlStr. */
    public synchronized void addBanner(String title, int type, String htmlSrc, String htmlStr) {
        banners.add(LocalBackend.obj("title", title, "type", type, "htmlSrc", htmlSrc, "htmlStr", htmlStr,
                "picSrc", backend.baseUrl() + "/banner/" + banners.size() + ".png"));
    }

    private synchronized List<Map<String, Object>> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized Message addMessage(String patientId, int type, String content) {
        Message m = new Message();
        m.id = String.valueOf(++ids);
        m.patientId = patientId;
        m.type = type;
        m.content = content;
        m.showtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        messages.add(m);
        return m;
    }

    public synchronized List<Message> messages(String patientId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.patientId.equals(patientId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** One row per message type: the number of unread messages and the newest one. */
    private synchronized Object unread(LocalBackend.Request r) {
        Map<Integer, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Message m : messages(r.str("patientId"))) {
            Map<String, Object> row = rows.get(m.type);
            if (row == null) {
                row = LocalBackend.obj("type", m.type, "count", "0");
                rows.put(m.type, row);
            }
            if (!m.read) {
                row.put("count", String.valueOf(Integer.parseInt((String) row.get("count")) + 1));
            }
            row.putAll(LocalBackend.obj("id", m.id, "msgId", m.id, "content", m.content, "showtime", m.showtime,
                    "record_id", m.recordId, "doctorId", m.doctorId));
        }
        return LocalBackend.ok(new ArrayList<>(rows.values()));
    }

    /** Marks the patient's messages of that type read. */
    private synchronized Object haveRead(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        int type = r.integer("type", -1);
        if (patientId == null || patientId.isEmpty()) {
            return LocalBackend.fail("患者信息缺失");
        }
        for (Message m : messages(patientId)) {
            if (m.type == type) {
                m.read = true;
            }
        }
        return LocalBackend.ok(null);
    }

    /**
     * Deletes list rows: each {id, type} names the newest message of a row of the list, and the row
     * goes with all the messages of its type of that message's patient.
     */
    private synchronized Object delete(LocalBackend.Request r) {
        JsonElement ids = r.body.get("ids");
        if (ids == null || !ids.isJsonArray() || ((JsonArray) ids).size() == 0) {
            return LocalBackend.fail("未选择消息");
        }
        int deleted = 0;
        for (JsonElement e : (JsonArray) ids) {
            String id = e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : null;
            int type = e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsInt() : -1;
            String patientId = null;
            for (Message m : messages) {
                if (m.id.equals(id) && m.type == type) {
                    patientId = m.patientId;
                }
            }
            for (Iterator<Message> it = messages.iterator(); patientId != null && it.hasNext(); ) {
                Message m = it.next();
                if (m.patientId.equals(patientId) && m.type == type) {
                    it.remove();
                    deleted++;
                }
            }
        }
        return deleted == 0 ? LocalBackend.fail("消息不存在") : LocalBackend.ok(null);
    }

    /** Keeps a feedback of a known patient: a title of at most 10 characters and a text of at most 500. */
    private synchronized Object saveFeedback(LocalBackend.Request r) {
        String patientId = r.str("code");
        String title = r.str("title") == null ? "" : r.str("title").trim();
        String advice = r.str("advice") == null ? "" : r.str("advice").trim();
        if (patientId == null || backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        if (title.isEmpty() || title.length() > 10) {
            return LocalBackend.fail("请输入10个字以内的标题");
        }
        if (advice.isEmpty() || advice.length() > 500) {
            return LocalBackend.fail("请输入500个字以内的改进建议");
        }
        Feedback f = new Feedback();
        f.patientId = patientId;
        f.title = title;
        f.advice = advice;
        f.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        feedbacks.add(f);
        return LocalBackend.ok(null);
    }

    /** The interaction page (MyWebActivity sends the login token as a header): greets the patient. */
    private Object interactPage(LocalBackend.Request r) {
        AccountApi.Patient p = backend.accounts.patientByToken(r.header("token"));
        String body = p == null ? "<p>请重新登录</p>"
                : "<p>" + escape(p.name) + "，您好</p><p>" + escape(p.hName) + " 血管健康互动专区</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>互动专区</title></head><body>"
                + "<h3>互动专区</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
