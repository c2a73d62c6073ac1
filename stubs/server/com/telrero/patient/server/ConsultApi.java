// Local replacement of the app's backend (test code): pharmacists and their signing, the expert list,
// paid text consults (orders, pay status, consult sessions and their records), the chat records with the
// signed pharmacist and the patient's wallet (uploads are FollowupApi's /imageT/uploadFile). Hospitals, filter lists and pharmacists come
// from the data file consult.json (src/test/resources); everything else is kept in memory. Nothing here pays:
// an order stays unpaid until a test marks it paid (markPaid), as the payment provider would report.
package com.telrero.patient.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConsultApi {

    /** The data file, a resource beside this class on the test class path (src/test/resources). */
    static final String DATA_FILE = "consult.json";

    public static class Hospital {
        public String hId;
        public String hName;
        public String level;
        public String provinceCode;
        public String city;
    }

    /** A pharmacist of a hospital; one with a consultFee is also an expert of the paid text consult. */
    public static class Pharmacist {
        public int phaId;
        public String name;
        public String hId;
        public String titleId;
        public String majorId;
        public String introduction;
        public String workTime1;
        public String workTime2;
        public String workTime3;
        public String consultFee;
        public String videoFee;
        public int consultCount;
        public String photo = "";

        public String chatId() {
            return "pha" + phaId;
        }

        public boolean isExpert() {
            return consultFee != null && !consultFee.isEmpty();
        }
    }

    /** A patient's signing request to a pharmacist: pending until the pharmacist accepts. */
    public static class Contract {
        public String patientId;
        public int phaId;
        public boolean signed;
    }

    public static class Order {
        public String orderNo;
        public String patientId;
        public String doctorId;
        public int type;
        public String accountId;
        public BigDecimal money;
        /** 0 unpaid, 1 paid, 2 failed, 3 refunded. */
        public int payStatus;
        public String prepayId;
    }

    /** A paid text consult between a patient and an expert: status 1 open, 2 ended. */
    public static class Session {
        public String sessionId;
        public String patientId;
        public String doctorId;
        public String orderNo;
        public int status = 1;
        public int evaluate;
        public boolean viewMedicalCondition;
    }

    /** One message of a consult session; source 2 written by the patient, 1 by the expert. */
    public static class ConsultRecord {
        public String id;
        public Session session;
        public int msgType;
        public int source;
        public String content;
        public String extraParameter;
        public String createTime;
    }

    /** One message between a patient and the signed pharmacist; mesType 1 from the patient, 2 from the pharmacist. */
    public static class ChatRecord {
        public String id;
        public String patientId;
        public int phaId;
        public int contentType;
        public String content;
        public String extraParameter;
        public int mesType;
        public long createTime;
    }

    /** A wallet row: state 1 top-up, 2 consult payment, 3 refund done, 4 refund failed. */
    public static class WalletEntry {
        public String patientId;
        public String orderId;
        public int state;
        public String doctorName;
        public String failReason;
        public BigDecimal money;
        public String completeDate;
    }

    private static class Data {
        List<Map<String, String>> areas;
        List<Map<String, String>> levels;
        List<Map<String, String>> titles;
        List<Map<String, String>> majors;
        List<Hospital> hospitals;
        List<Pharmacist> pharmacists;
    }

    private final LocalBackend backend;
    private final Data data;
    private final Map<String, Contract> contracts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<ConsultRecord> consultRecords = new ArrayList<>();
    private final List<ChatRecord> chatRecords = new ArrayList<>();
    private final List<WalletEntry> wallet = new ArrayList<>();
    private int ids = 70000;

    ConsultApi(LocalBackend backend) {
        this.backend = backend;
        this.data = readData();
    }

    private static Data readData() {
        try (Reader reader = new InputStreamReader(ConsultApi.class.getResourceAsStream(DATA_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException(DATA_FILE + " not readable", e);
        }
    }

    void registerEndpoints() {
        backend.on("/pharmacist/contractDoctor", this::contractDoctor);
        backend.on("/pharmacist/getMyPharmacistList", this::myPharmacistList);
        backend.on("/pharmacist/conMyPharmacist", this::sign);
        backend.on("/pharmacist/cancelMyPharmacist", this::cancelSigning);
        backend.on("/pharmacist/terMyPharmacist", this::terminate);
        backend.on("/pharmacist/getPharmacistList", this::filterLists);
        backend.on("/doctor/getSelfInfo", this::doctorInfo);
        backend.on("/patient/updateHospitalByPatient", this::updateHospital);
        backend.on("/api/expertConsult/queryExpertUserInfoByParams", this::experts);
        backend.on("/api/expertConsult/isExpertConsult", this::isExpertConsult);
        backend.on("/api/orderInfo/createOrderNo", this::createOrder);
        backend.on("/api/orderInfo/getPrepaymentInfo", this::prepayment);
        backend.on("/api/orderInfo/getOrderInfoStatusByOrderNo", this::orderStatus);
        backend.on("/api/expertConsult/queryExpertConsultRecordInfosByPatientIdAndDoctorId", this::consultRecords);
        backend.on("/api/expertConsult/saveExpertConsultRecordDetail", this::saveConsultRecord);
        backend.on("/api/expertConsult/setViewMedicalCondition", this::setViewMedicalCondition);
        backend.on("/api/expertConsult/commitEvaluate", this::evaluate);
        backend.on("/api/chatRecord/getConsultRecords", this::chatRecords);
        backend.on("/api/chatRecord/saveRecord", this::saveChatRecord);
        backend.on("/api/orderPay/getPatientReceiptAndDisbursement", this::walletPage);
    }

    // ---- for tests (the pharmacist's and the payment provider's side) -----------------------

    public synchronized Pharmacist pharmacist(int phaId) {
        for (Pharmacist p : data.pharmacists) {
            if (p.phaId == phaId) {
                return p;
            }
        }
        return null;
    }

    public synchronized Hospital hospital(String hId) {
        for (Hospital h : data.hospitals) {
            if (h.hId.equals(hId)) {
                return h;
            }
        }
        return null;
    }

    /** The patient's signing request or signing; null when none. */
    public synchronized Contract contract(String patientId) {
        return contracts.get(patientId);
    }

    /** The pharmacist accepts the patient's pending request: the patient is signed with them from now on. */
    public synchronized void acceptSigning(String patientId, int phaId) {
        Contract c = contracts.get(patientId);
        if (c == null || c.phaId != phaId || c.signed) {
            throw new IllegalStateException("no pending request of " + patientId + " to " + phaId);
        }
        c.signed = true;
        setSignedDoctor(patientId, pharmacist(phaId));
    }

    /** A signing made earlier (requested and accepted). */
    public synchronized void seedSigned(String patientId, int phaId) {
        Contract c = new Contract();
        c.patientId = patientId;
        c.phaId = phaId;
        contracts.put(patientId, c);
        acceptSigning(patientId, phaId);
    }

    /** A message of the signed pharmacist to the patient (what the pharmacist's app would save). */
    public synchronized ChatRecord pharmacistSays(String patientId, int phaId, String text) {
        return pharmacistSends(patientId, phaId, 1, text);
    }

    /** A message of the signed pharmacist of any contentType (1 text, 2 picture, 3 voice; the pharmacist's app has others). */
    public synchronized ChatRecord pharmacistSends(String patientId, int phaId, int contentType, String content) {
        Contract c = contracts.get(patientId);
        if (c == null || !c.signed || c.phaId != phaId) {
            throw new IllegalStateException(patientId + " is not signed with " + phaId);
        }
        return addChatRecord(patientId, phaId, contentType, content, "", 2);
    }

    public synchronized List<ChatRecord> chatRecords(String patientId, int phaId) {
        List<ChatRecord> list = new ArrayList<>();
        for (ChatRecord r : chatRecords) {
            if (r.patientId.equals(patientId) && r.phaId == phaId) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    public synchronized List<Order> orders(String patientId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.patientId.equals(patientId)) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The payment provider reports the order paid: the consult with the expert opens and the payment is
     * entered in the patient's wallet.
     */
    public synchronized Session markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.payStatus != 0) {
            throw new IllegalStateException("no unpaid order " + orderNo);
        }
        o.payStatus = 1;
        Pharmacist expert = pharmacist(Integer.parseInt(o.doctorId));
        expert.consultCount++;
        addWallet(o.patientId, o.orderNo, 2, expert.name, null, o.money);
        Session s = new Session();
        s.sessionId = "S" + (++ids);
        s.patientId = o.patientId;
        s.doctorId = o.doctorId;
        s.orderNo = orderNo;
        sessions.add(s);
        return s;
    }

    /** An earlier consult the patient paid for (an order paid at once); returns its open session. */
    public synchronized Session seedPaidConsult(String patientId, String doctorId) {
        Order o = newOrder(patientId, doctorId, 1, "", new BigDecimal(pharmacist(Integer.parseInt(doctorId)).consultFee));
        return markPaid(o.orderNo);
    }

    /** Refunds a paid order (its consult ends): state 3 in the wallet, or state 4 with the reason when failReason is given. */
    public synchronized void refund(String orderNo, String failReason) {
        Order o = orders.get(orderNo);
        if (o == null || o.payStatus != 1) {
            throw new IllegalStateException("no paid order " + orderNo);
        }
        if (failReason == null) {
            o.payStatus = 3;
            for (Session s : sessions) {
                if (orderNo.equals(s.orderNo)) {
                    s.status = 2;
                }
            }
        }
        addWallet(o.patientId, o.orderNo, failReason == null ? 3 : 4, null, failReason, o.money);
    }

    /** A top-up of the patient's balance by WeChat (state 1). */
    public synchronized void topUp(String patientId, String money) {
        addWallet(patientId, "T" + (++ids), 1, null, null, new BigDecimal(money));
    }

    /** The expert answers in the patient's open consult. */
    public synchronized ConsultRecord expertSays(String patientId, String doctorId, String text) {
        Session s = openSession(patientId, doctorId);
        if (s == null) {
            throw new IllegalStateException("no open consult of " + patientId + " with " + doctorId);
        }
        return addConsultRecord(s, 1, 1, text, "");
    }

    /** The expert ends the open consult. */
    public synchronized void endConsult(String patientId, String doctorId) {
        Session s = openSession(patientId, doctorId);
        if (s != null) {
            s.status = 2;
        }
    }

    public synchronized List<Session> sessions(String patientId, String doctorId) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.patientId.equals(patientId) && s.doctorId.equals(doctorId)) {
                list.add(s);
            }
        }
        return list;
    }

    public synchronized List<ConsultRecord> consultRecords(String patientId, String doctorId) {
        List<ConsultRecord> list = new ArrayList<>();
        for (ConsultRecord r : consultRecords) {
            if (r.session.patientId.equals(patientId) && r.session.doctorId.equals(doctorId)) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- signing ----------------------------------------------------------------------------

    private synchronized Object contractDoctor(LocalBackend.Request r) {
        Contract c = contracts.get(r.str("patientId"));
        if (c == null || !c.signed) {
            return LocalBackend.ok(null);
        }
        return LocalBackend.ok(pharmacistRow(pharmacist(c.phaId), "1"));
    }

    /** The pharmacists of a hospital (the patient's own when none is sent) whose name holds the condition. */
    private synchronized Object myPharmacistList(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String hId = r.str("hId");
        if (hId == null || hId.isEmpty() || "0".equals(hId)) {
            AccountApi.Patient p = backend.accounts.patientById(patientId);
            hId = p == null ? "" : p.hId;
        }
        String condition = r.str("condition");
        Contract c = contracts.get(patientId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pharmacist p : data.pharmacists) {
            if (!p.hId.equals(hId) || (condition != null && !condition.isEmpty() && !p.name.contains(condition))) {
                continue;
            }
            // 1 signed with this one, 5 request pending with this one, 3 (no signing) while a request to
            // another one is pending, 2 free to sign (the app itself refuses while signed with another)
            String status = "2";
            if (c != null) {
                status = c.phaId == p.phaId ? (c.signed ? "1" : "5") : (c.signed ? "2" : "3");
            }
            list.add(pharmacistRow(p, status));
        }
        return LocalBackend.ok(list);
    }

    private synchronized Object sign(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        Pharmacist p = pharmacist(r.integer("phaId", -1));
        if (backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        if (p == null) {
            return LocalBackend.fail("医生/药师不存在");
        }
        Contract c = contracts.get(patientId);
        if (c != null) {
            return LocalBackend.fail(c.signed ? "请先与当前签约医生/药师解约" : "已有待确认的签约申请，请先撤销");
        }
        c = new Contract();
        c.patientId = patientId;
        c.phaId = p.phaId;
        contracts.put(patientId, c);
        return LocalBackend.ok(LocalBackend.obj("msg", "发送成功，请耐心等待"));
    }

    private synchronized Object cancelSigning(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        Contract c = contracts.get(patientId);
        if (c == null || c.signed || c.phaId != r.integer("phaId", -1)) {
            Map<String, Object> reply = LocalBackend.fail("没有待确认的签约申请");
            reply.put("data", LocalBackend.obj("msg", "没有待确认的签约申请"));
            return reply;
        }
        contracts.remove(patientId);
        return LocalBackend.ok(LocalBackend.obj("msg", "撤销成功"));
    }

    private synchronized Object terminate(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        Contract c = contracts.get(patientId);
        if (c == null || !c.signed || c.phaId != r.integer("phaId", -1)) {
            return LocalBackend.fail("未与该医生/药师签约");
        }
        contracts.remove(patientId);
        setSignedDoctor(patientId, null);
        return LocalBackend.ok(LocalBackend.obj("msg", "解约成功"));
    }

    /** What /patient/getSelfInfo answers about the signed doctor. */
    private void setSignedDoctor(String patientId, Pharmacist p) {
        AccountApi.Patient patient = backend.accounts.patientById(patientId);
        if (patient == null) {
            return;
        }
        patient.doctorId = p == null ? "" : String.valueOf(p.phaId);
        patient.canChat = p == null ? 0 : 1;
        patient.profile.put("doctorName", p == null ? "" : p.name);
        patient.profile.put("doctorChatId", p == null ? "" : p.chatId());
        patient.profile.put("doctorPhotoUrl", p == null ? "" : p.photo);
    }

    private synchronized Object doctorInfo(LocalBackend.Request r) {
        Pharmacist p = pharmacist(r.integer("doctorId", -1));
        if (p == null) {
            return LocalBackend.fail("医生/药师不存在");
        }
        Hospital h = hospital(p.hId);
        List<Map<String, Object>> titles = new ArrayList<>();
        for (Map<String, String> t : data.titles) {
            titles.add(LocalBackend.obj("id", t.get("titleId"), "name", t.get("titleName")));
        }
        return LocalBackend.ok(LocalBackend.obj(
                "doctorInfo", LocalBackend.obj("doctorId", String.valueOf(p.phaId), "name", p.name,
                        "photoUrl", p.photo, "majorName", name(data.majors, "majorId", p.majorId, "majorName"),
                        "phaLevel", h.level, "titleId", p.titleId, "hId", h.hId, "hName", h.hName,
                        "hProvince", AccountApi.provinceName(h.provinceCode), "hCity", h.city),
                "titleList", titles));
    }

    private synchronized Object updateHospital(LocalBackend.Request r) {
        AccountApi.Patient patient = backend.accounts.patientById(r.str("patientId"));
        Hospital h = hospital(String.valueOf(r.str("hId")));
        if (patient == null) {
            return LocalBackend.fail("用户不存在");
        }
        if (h == null) {
            return LocalBackend.fail("医院不存在");
        }
        patient.hId = h.hId;
        patient.hName = h.hName;
        return LocalBackend.ok(null);
    }

    private Map<String, Object> pharmacistRow(Pharmacist p, String status) {
        Hospital h = hospital(p.hId);
        return LocalBackend.obj("phaId", p.phaId, "phaChatId", p.chatId(), "phaName", p.name, "phaLevel", h.level,
                "phaWorkTime1", p.workTime1, "phaWorkTime2", p.workTime2, "phaWorkTime3", p.workTime3,
                "phaTitle", name(data.titles, "titleId", p.titleId, "titleName"), "phaPhoto", p.photo,
                "introduction", p.introduction, "phaHId", Integer.parseInt(h.hId), "phaConStatus", status,
                "phaHName", h.hName, "phaMajor", name(data.majors, "majorId", p.majorId, "majorName"));
    }

    private static String name(List<Map<String, String>> list, String idKey, String id, String nameKey) {
        for (Map<String, String> m : list) {
            if (m.get(idKey).equals(id)) {
                return m.get(nameKey);
            }
        }
        return "";
    }

    // ---- experts and paid consults ----------------------------------------------------------

    private synchronized Object filterLists(LocalBackend.Request r) {
        return LocalBackend.ok(LocalBackend.obj("areas", new ArrayList<>(data.areas), "levels", new ArrayList<>(data.levels),
                "titles", new ArrayList<>(data.titles), "majors", new ArrayList<>(data.majors),
                "pharmacists", new ArrayList<>()));
    }

    /** Experts filtered by area (province), hospital level name, title, major and name; isHistory 1: those the patient consulted. */
    private synchronized Object experts(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String province = r.str("provinceCode");
        String level = r.str("leve");
        String titleId = r.str("titleId");
        String majorId = r.str("majorId");
        String doctorName = r.str("doctorName");
        boolean history = r.integer("isHistory", 0) == 1;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Pharmacist p : data.pharmacists) {
            Hospital h = hospital(p.hId);
            if (!p.isExpert() || !matches(province, h.provinceCode) || !matches(level, h.level)
                    || !matches(titleId, p.titleId) || !matches(majorId, p.majorId)
                    || (doctorName != null && !doctorName.isEmpty() && !p.name.contains(doctorName))
                    || (history && sessions(patientId, String.valueOf(p.phaId)).isEmpty())) {
                continue;
            }
            all.add(LocalBackend.obj("doctorId", String.valueOf(p.phaId), "name", p.name, "photoUrl", p.photo,
                    "titleName", name(data.titles, "titleId", p.titleId, "titleName"), "hospital", h.hName,
                    "level", h.level, "majorName", name(data.majors, "majorId", p.majorId, "majorName"),
                    "introduction", p.introduction, "consultCount", p.consultCount, "consultFee", p.consultFee,
                    "videoFee", p.videoFee, "evaluate", evaluation(String.valueOf(p.phaId)), "status", 1));
        }
        return LocalBackend.ok(page(all, r.integer("current", 1), r.integer("pageSize", 10)));
    }

    /** An empty filter, or "不限" (what the screen sends for the level before one is picked), matches all. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || "不限".equals(filter) || filter.equals(value);
    }

    /** The expert's mean evaluation, rounded; 0 before the first one. */
    private int evaluation(String doctorId) {
        int sum = 0;
        int n = 0;
        for (Session s : sessions) {
            if (s.doctorId.equals(doctorId) && s.evaluate > 0) {
                sum += s.evaluate;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    private Session openSession(String patientId, String doctorId) {
        for (Session s : sessions) {
            if (s.patientId.equals(patientId) && s.doctorId.equals(doctorId) && s.status == 1) {
                return s;
            }
        }
        return null;
    }

    /** Status 1: a paid consult is open, the patient may write; 2: a consult must be paid first. */
    private synchronized Object isExpertConsult(LocalBackend.Request r) {
        return LocalBackend.ok(LocalBackend.obj("status",
                openSession(r.str("patientId"), r.str("doctorId")) != null ? 1 : 2));
    }

    private synchronized Object createOrder(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String doctorId = r.str("doctorId");
        Pharmacist expert = pharmacist(r.integer("doctorId", -1));
        if (backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        if (expert == null || !expert.isExpert()) {
            return LocalBackend.fail("该专家未开通图文咨询");
        }
        if (openSession(patientId, doctorId) != null) {
            return LocalBackend.fail("咨询进行中，无需重复支付");
        }
        Order o = newOrder(patientId, doctorId, r.integer("type", 1), r.str("accountId"), new BigDecimal(expert.consultFee));
        return LocalBackend.ok(LocalBackend.obj("orderNo", o.orderNo));
    }

    private Order newOrder(String patientId, String doctorId, int type, String accountId, BigDecimal money) {
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (++ids);
        o.patientId = patientId;
        o.doctorId = doctorId;
        o.type = type;
        o.accountId = accountId;
        o.money = money;
        orders.put(o.orderNo, o);
        return o;
    }

    private synchronized Object prepayment(LocalBackend.Request r) {
        Order o = orders.get(r.str("orderNo"));
        if (o == null) {
            return LocalBackend.fail("订单不存在");
        }
        if (o.payStatus != 0) {
            return LocalBackend.fail("订单已支付");
        }
        if (r.integer("payType", 0) != 1) {
            return LocalBackend.fail("不支持的支付方式");
        }
        // Unlike a payment provider, which issues its own prepay id when an order is placed with
        // it, this stub builds the id from the order number and contacts no provider, so the order
        // stays at payStatus 0 until a test calls markPaid.
        o.prepayId = "wx" + o.orderNo;
        return LocalBackend.ok(LocalBackend.obj("prepayId", o.prepayId));
    }

    private synchronized Object orderStatus(LocalBackend.Request r) {
        Order o = orders.get(r.str("orderNo"));
        if (o == null) {
            return LocalBackend.fail("订单不存在");
        }
        return LocalBackend.ok(LocalBackend.obj("payStatus", o.payStatus));
    }

    /**
     * interfaceType 1: the messages after the one with the given id; 2: the pageSize messages before it (the
     * newest ones when no id is given). Oldest first, each with its consult's id and status.
     */
    private synchronized Object consultRecords(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        String doctorId = r.str("doctorId");
        Pharmacist expert = pharmacist(r.integer("doctorId", -1));
        if (expert == null) {
            return LocalBackend.fail("专家不存在");
        }
        AccountApi.Patient patient = backend.accounts.patientById(patientId);
        List<ConsultRecord> all = consultRecords(patientId, doctorId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ConsultRecord c : slice(all, r.str("id"), r.integer("interfaceType", 2), r.integer("pageSize", 20))) {
            boolean mine = c.source == 2;
            rows.add(LocalBackend.obj("id", c.id, "sessionId", c.session.sessionId, "sessionStatus", c.session.status,
                    "msgType", c.msgType, "source", c.source, "content", c.content, "extraParameter", c.extraParameter,
                    "sendUserName", mine ? (patient == null ? "" : patient.name) : expert.name,
                    "sendUserPhoto", mine ? "" : expert.photo, "createTime", c.createTime));
        }
        Session open = openSession(patientId, doctorId);
        String notice = open != null ? "本次咨询进行中，专家会尽快回复" : "";
        return LocalBackend.ok(LocalBackend.obj("recordInfo", LocalBackend.obj("notice", notice, "targetName", expert.name),
                "contents", rows));
    }

    private synchronized Object saveConsultRecord(LocalBackend.Request r) {
        String sendId = r.str("sendId");
        String receiveId = r.str("receiveId");
        String content = r.str("content");
        int msgType = r.integer("msgType", 0);
        if (msgType < 1 || msgType > 3 || content == null || content.trim().isEmpty()) {
            return LocalBackend.fail("消息内容不能为空");
        }
        Session s = openSession(sendId, receiveId);
        if (s == null) {
            return LocalBackend.ok(LocalBackend.obj("result", 0, "resultMessage", "咨询已结束，请重新发起咨询"));
        }
        addConsultRecord(s, msgType, 2, content, r.str("extraParameter"));
        return LocalBackend.ok(LocalBackend.obj("result", 1, "resultMessage", "发送成功"));
    }

    private synchronized Object setViewMedicalCondition(LocalBackend.Request r) {
        Session s = openSession(r.str("patientId"), r.str("doctorId"));
        List<Session> all = sessions(String.valueOf(r.str("patientId")), String.valueOf(r.str("doctorId")));
        if (s == null && all.isEmpty()) {
            return LocalBackend.fail("没有与该专家的咨询");
        }
        (s != null ? s : all.get(all.size() - 1)).viewMedicalCondition = true;
        return LocalBackend.ok(null);
    }

    private synchronized Object evaluate(LocalBackend.Request r) {
        int score = r.integer("evaluate", 0);
        Session s = null;
        for (Session x : sessions) {
            if (x.sessionId.equals(r.str("sessionId"))) {
                s = x;
            }
        }
        if (s == null || !s.patientId.equals(r.str("patientId")) || !s.doctorId.equals(r.str("doctorId"))) {
            return LocalBackend.fail("本次咨询不能评价");
        }
        if (score < 1 || score > 5) {
            return LocalBackend.fail("请选择评分");
        }
        if (s.evaluate > 0) {
            return LocalBackend.fail("本次咨询已评价");
        }
        s.evaluate = score;
        return LocalBackend.ok(null);
    }

    private ConsultRecord addConsultRecord(Session s, int msgType, int source, String content, String extra) {
        ConsultRecord c = new ConsultRecord();
        c.id = String.valueOf(++ids);
        c.session = s;
        c.msgType = msgType;
        c.source = source;
        c.content = content;
        c.extraParameter = extra == null ? "" : extra;
        c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        consultRecords.add(c);
        return c;
    }

    // ---- chat with the signed pharmacist ------------------------------------------------------

    private synchronized Object chatRecords(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        Pharmacist p = pharmacistByIdOrChatId(r.str("doctorId"));
        AccountApi.Patient patient = backend.accounts.patientById(patientId);
        if (p == null || patient == null) {
            return LocalBackend.fail("会话不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ChatRecord c : slice(chatRecords(patientId, p.phaId), r.str("id"), r.integer("interfaceType", 2),
                r.integer("pageSize", 20))) {
            boolean mine = c.mesType == 1;
            rows.add(LocalBackend.obj("id", c.id, "contentType", c.contentType, "content", c.content,
                    "extraParameter", c.extraParameter, "createTime", c.createTime, "mesType", c.mesType,
                    "sendUserCode", mine ? patientId : String.valueOf(p.phaId),
                    "sendUserName", mine ? patient.name : p.name, "sendUserPhoto", mine ? "" : p.photo));
        }
        return LocalBackend.ok(rows);
    }

    private synchronized Object saveChatRecord(LocalBackend.Request r) {
        String patientId = r.str("sendUserCode");
        Pharmacist p = pharmacistByIdOrChatId(r.str("receiveUserCode"));
        int contentType = r.integer("contentType", 0);
        String content = r.str("content");
        if (contentType < 1 || contentType > 3 || content == null || content.trim().isEmpty()) {
            return LocalBackend.fail("消息内容不能为空");
        }
        Contract c = contracts.get(patientId);
        if (p == null || c == null || !c.signed || c.phaId != p.phaId) {
            return LocalBackend.fail("未签约当前医生/药师，不能咨询");
        }
        addChatRecord(patientId, p.phaId, contentType, content, r.str("extraParameter"), 1);
        return LocalBackend.ok(null);
    }

    private Pharmacist pharmacistByIdOrChatId(String id) {
        for (Pharmacist p : data.pharmacists) {
            if (String.valueOf(p.phaId).equals(id) || p.chatId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private ChatRecord addChatRecord(String patientId, int phaId, int contentType, String content, String extra, int mesType) {
        ChatRecord c = new ChatRecord();
        c.id = String.valueOf(++ids);
        c.patientId = patientId;
        c.phaId = phaId;
        c.contentType = contentType;
        c.content = content;
        c.extraParameter = extra == null ? "" : extra;
        c.mesType = mesType;
        c.createTime = System.currentTimeMillis() / 1000;
        chatRecords.add(c);
        return c;
    }

    // ---- wallet -------------------------------------------------------------------

    private void addWallet(String patientId, String orderId, int state, String doctorName, String failReason, BigDecimal money) {
        WalletEntry w = new WalletEntry();
        w.patientId = patientId;
        w.orderId = orderId;
        w.state = state;
        w.doctorName = doctorName;
        w.failReason = failReason;
        w.money = money;
        w.completeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        wallet.add(w);
    }

    /** The patient's payments and refunds, newest first, a page at a time. */
    private synchronized Object walletPage(LocalBackend.Request r) {
        String patientId = r.str("patientId");
        if (backend.accounts.patientById(patientId) == null) {
            return LocalBackend.fail("用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = wallet.size() - 1; i >= 0; i--) {
            WalletEntry w = wallet.get(i);
            if (w.patientId.equals(patientId)) {
                rows.add(LocalBackend.obj("orderId", w.orderId, "state", w.state, "doctorName", w.doctorName,
                        "failReason", w.failReason, "money", w.money, "completeDate", w.completeDate));
            }
        }
        return LocalBackend.ok(page(rows, r.integer("current", 1), r.integer("pageSize", 10)));
    }

    // ---- paging ---------------------------------------------------------------------------------

    private static <T> List<T> page(List<T> all, int current, int pageSize) {
        int from = Math.max(0, (current - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** Records after the cursor (interfaceType 1), or the pageSize ones before it (2; the newest without a cursor). */
    private static <T> List<T> slice(List<T> all, String cursor, int interfaceType, int pageSize) {
        int at = all.size();
        if (cursor != null && !cursor.isEmpty()) {
            at = -1;
            for (int i = 0; i < all.size(); i++) {
                Object rec = all.get(i);
                String id = rec instanceof ConsultRecord ? ((ConsultRecord) rec).id : ((ChatRecord) rec).id;
                if (id.equals(cursor)) {
                    at = i;
                }
            }
            if (at < 0) {
                return new ArrayList<>();
            }
        }
        if (interfaceType == 1) {
            return at >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(at + 1, all.size()));
        }
        return new ArrayList<>(all.subList(Math.max(0, at - pageSize), at));
    }
}
