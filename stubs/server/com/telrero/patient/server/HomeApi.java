// Local replacement of the app's backend (test code): the home tab's banners and the patient's messages.
package com.telrero.patient.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

    private final LocalBackend backend;
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private int ids = 500;

    HomeApi(LocalBackend backend) {
        this.backend = backend;
    }

    void registerEndpoints() {
        backend.on("/dictCarousel/list", r -> LocalBackend.ok(banners()));
        backend.on("/patientRemindMessage/getMesUnRead", this::unread);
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
}
