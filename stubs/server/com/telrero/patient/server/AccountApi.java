// Local replacement of the app's backend (test code): accounts and sign-in, registration, the
// patient's own profile and the family members. Serves the version check, SMS verification codes
// (printed to stdout in place of an SMS gateway; one code per phone and purpose mark), patient login
// by code or one-key login, the chat device login/logout status, the registration form's
// dictionary (relations, provinces and cities with their codes), the hospitals of a province and
// city (ConsultApi's data file), registration and profile changes with their checks, the avatar
// upload, and the account's family: list, default member, delete, find by phone, bind and add.
// State is kept in memory.
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountApi {

    /** A patient: an account (keyed by phone) or a family member without a login. Tests may set the public fields directly. */
    public static class Patient {
        public String phone;
        public String patientId;
        public String accountId;
        public String token;
        public String name;
        public String hId = "";
        public String hName = "";
        public String doctorId = "";
        public int canChat;
        /** Chat (Hyphenate) account and password, answered as username/password at login. */
        public String hxAccount;
        public String hxPassword;
        /** 1 once the profile (name, hospital, ...) is complete; a new phone starts at 0. */
        public int infoComplete;
        /** The user skipped the registration form after the login (/register/patientSkipWriteInfo). */
        public boolean skippedInfo;
        /** Profile fields as /patient/getSelfInfo answers them (gender "1"/"2", birthdate, cardId, relation ...). */
        public final Map<String, Object> profile = new LinkedHashMap<>();
        /** For an account: the family members bound to it, patient id to relation (the account itself is not in it). */
        public final Map<String, String> family = new LinkedHashMap<>();
        /** For an account: the member the app acts for; null for the account's own patient. */
        public String defaultMember;
        /** Uploaded avatars: photo URL path to the file's bytes. */
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
    }

    /** The chat device status last reported for a user id. */
    public static class DeviceStatus {
        public String userId;
        public String chatId;
        public String equipmentCode;
        public int userType;
        public boolean online;
        public long time;
    }

    /** Verification code purposes (the mark of /getVerCode): 0 login, 3 adding a family member. */
    public static final int MARK_LOGIN = 0;
    public static final int MARK_FAMILY = 3;

    /** Relations offered by the registration form. */
    static final String[] RELATIONS = {"本人", "父亲", "母亲", "配偶", "兄弟姐妹", "儿子", "女儿", "其他"};

    /** Provinces (level 1) and cities (level 2): name, code, level; a city's code starts with its province's two digits. */
    static final String[][] LOCATIONS = {
            {"北京市", "110000", "1"}, {"北京市", "110100", "2"},
            {"上海市", "310000", "1"}, {"上海市", "310100", "2"},
            {"浙江省", "330000", "1"}, {"杭州市", "330100", "2"}, {"宁波市", "330200", "2"},
            {"广东省", "440000", "1"}, {"广州市", "440100", "2"}, {"深圳市", "440300", "2"},
    };

    private final LocalBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final AtomicInteger photoIds = new AtomicInteger();
    /** Accounts by phone. */
    private final Map<String, Patient> patients = new LinkedHashMap<>();
    /** Every patient (accounts and members without a login) by patient id. */
    private final Map<String, Patient> records = new LinkedHashMap<>();
    /** Unused codes by mark and phone ("3:138..."; the login mark 0 by phone alone). */
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, DeviceStatus> devices = new LinkedHashMap<>();
    private List<ConsultApi.Hospital> hospitals;

    private String latestVersion;
    private int force;
    private String updateMsg = "";
    private String downloadUrl = "";

    AccountApi(LocalBackend backend) {
        this.backend = backend;
    }

    void registerEndpoints() {
        backend.on("/version/checkPatientVersion", this::checkVersion);
        backend.on("/getVerCode", this::getVerCode);
        backend.on("/patientLogin", this::login);
        backend.on("/patient/getSelfInfo", this::selfInfo);
        backend.on("/api/equipmentStatus/login", r -> deviceStatus(r, true));
        backend.on("/api/equipmentStatus/logout", r -> deviceStatus(r, false));
        backend.on("/register/getRegisterData", this::registerData);
        backend.on("/register/register", this::register);
        backend.on("/register/patientSkipWriteInfo", this::skipWriteInfo);
        backend.on("/patient/setSelfInfo", this::setSelfInfo);
        backend.on("/patient/setSelfPhoto", this::setSelfPhoto);
        backend.on("/hospitalInfo/getHospitalList", this::hospitalList);
        backend.on("/family/getFamilyList", this::familyList);
        backend.on("/family/setDefaultMember", this::setDefaultMember);
        backend.on("/family/deleteFamilyMember", this::deleteFamilyMember);
        backend.on("/family/queryUnBindPatientByPhone", this::queryUnbound);
        backend.on("/family/bindPatientByPhone", this::bindByPhone);
        backend.on("/family/addFamilyMember", this::addFamilyMember);
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * Serves a newer version: clients whose verNo is lower get isLasted "false" with these details.
     * Null (the default) serves whatever version the client runs, so no update is offered.
     */
    public synchronized void setLatestVersion(String version, int force, String msg, String downloadUrl) {
        this.latestVersion = version;
        this.force = force;
        this.updateMsg = msg == null ? "" : msg;
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
    }

    /** The last login code sent to a phone and not used yet; null if none. */
    public synchronized String lastCode(String phone) {
        return lastCode(phone, MARK_LOGIN);
    }

    /** The last code of this purpose (mark) sent to a phone and not used yet; null if none. */
    public synchronized String lastCode(String phone, int mark) {
        return codes.get(codeKey(phone, mark));
    }

    /** Adds (or completes) a patient with a finished profile, so that login answers infoComplete 1. */
    public synchronized Patient registerPatient(String phone, String name, String hId, String hName) {
        Patient p = patientFor(phone);
        p.name = name;
        p.hId = hId;
        p.hName = hName;
        p.infoComplete = 1;
        return p;
    }

    /**
     * Adds an account whose profile is complete: name, a valid ID card number (sex and birth date
     * follow from it) and a hospital of ConsultApi's data file (with its province and city).
     */
    public synchronized Patient registerWithProfile(String phone, String name, String cardId, String hId) {
        Patient p = patientFor(phone);
        p.name = name;
        p.infoComplete = 1;
        fillCard(p, cardId, 1, null, null);
        ConsultApi.Hospital h = hospitalById(hId);
        fillHospital(p, provinceName(h.provinceCode), h.city, h);
        p.profile.put("relation", "本人");
        return p;
    }

    /** A patient the hospital knows by phone who has no login (yet), e.g. an elderly parent: found by the family search. */
    public synchronized Patient addPatientRecord(String phone, String name, String cardId) {
        Patient p = newRecord(phone);
        p.name = name;
        p.infoComplete = 1;
        fillCard(p, cardId, 1, null, null);
        return p;
    }

    /** Binds member to the account's family with a relation, as a finished bind would. */
    public synchronized void bindFamily(Patient account, Patient member, String relation) {
        account.family.put(member.patientId, relation == null ? "" : relation);
    }

    /** The account that has this patient as a family member; null when none. */
    public synchronized Patient familyOwner(String memberId) {
        for (Patient a : patients.values()) {
            if (a.family.containsKey(memberId)) {
                return a;
            }
        }
        return null;
    }

    /** The account of a phone (one that logged in or was registered); null if none. */
    public synchronized Patient patient(String phone) {
        return patients.get(phone);
    }

    /** Any patient, account or family member. */
    public synchronized Patient patientById(String patientId) {
        return patientId == null ? null : records.get(patientId);
    }

    /** The patient whose current login token this is (the app sends it in the `token` header). */
    public synchronized Patient patientByToken(String token) {
        for (Patient p : patients.values()) {
            if (p.token != null && p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }

    public synchronized DeviceStatus deviceStatus(String userId) {
        return devices.get(userId);
    }

    // ---- endpoints: sign-in ----------------------------------------------------------------

    private synchronized Object checkVersion(LocalBackend.Request r) {
        String verNo = r.str("verNo");
        boolean latest = latestVersion == null || compareVersions(verNo, latestVersion) >= 0;
        return LocalBackend.ok(LocalBackend.obj(
                "isLasted", latest ? "true" : "false",
                "force", latest ? 0 : force,
                "msg", updateMsg,
                "downloadUrl", downloadUrl,
                "verNo", latestVersion == null ? verNo : latestVersion));
    }

    private synchronized Object getVerCode(LocalBackend.Request r) {
        String phone = r.str("phone");
        int mark = r.integer("mark", MARK_LOGIN);
        if (!isPhone(phone)) {
            return LocalBackend.fail("请输入正确的手机号");
        }
        if (mark != MARK_LOGIN && mark != MARK_FAMILY) {
            return LocalBackend.fail("不支持的验证码类型");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(codeKey(phone, mark), code);
        System.out.println("[backend SMS] to " + phone + ": 您的验证码是 " + code);
        return LocalBackend.ok(null);
    }

    private synchronized Object login(LocalBackend.Request r) {
        String phone = r.str("username");
        String password = r.str("password");
        String type = r.str("type");
        if (!isPhone(phone)) {
            return LocalBackend.fail("请输入正确的手机号");
        }
        if ("1".equals(type)) {
            String code = codes.get(codeKey(phone, MARK_LOGIN));
            if (code == null || !code.equals(password)) {
                return LocalBackend.fail("验证码错误");
            }
            codes.remove(codeKey(phone, MARK_LOGIN));
        } else if (!"0".equals(type)) {
            return LocalBackend.fail("不支持的登录方式");
        }
        Patient p = patientFor(phone);
        p.token = UUID.randomUUID().toString().replace("-", "");
        return LocalBackend.ok(loginData(p));
    }

    /**
     * The login fields of an account: patientSelfId is the account's own patient, patientId the one
     * the app acts for (the default family member). The chat account comes with every reply, also
     * while the profile is incomplete, since skipping the form goes on with this reply.
     */
    private Map<String, Object> loginData(Patient p) {
        Patient acting = acting(p);
        Map<String, Object> data = LocalBackend.obj(
                "infoComplete", p.infoComplete != 0 || p.skippedInfo ? 1 : 0,
                "patientId", acting.patientId,
                "patientSelfId", p.patientId,
                "token", p.token,
                "accountId", p.accountId,
                "domain", backend.baseUrl(),
                "phone", p.phone,
                "username", p.hxAccount,
                "password", p.hxPassword);
        if (p.infoComplete != 0) {
            data.put("hId", acting.hId);
            data.put("hName", acting.hName);
            data.put("name", acting.name);
            data.put("doctorId", acting.doctorId);
            data.put("canChat", acting.canChat);
        }
        return data;
    }

    private synchronized Object selfInfo(LocalBackend.Request r) {
        Patient p = patientById(r.str("patientId"));
        if (p == null) {
            return LocalBackend.fail("用户不存在");
        }
        Map<String, Object> data = LocalBackend.obj("gender", "1", "age", 0);
        data.putAll(p.profile);
        Object birth = p.profile.get("birthdate");
        if (birth != null) {
            data.put("age", age(String.valueOf(birth)));
        }
        data.putAll(LocalBackend.obj("patientId", p.patientId, "name", p.name, "phone", p.phone,
                "hId", p.hId.isEmpty() ? 0 : Integer.parseInt(p.hId), "hName", p.hName, "doctorId", p.doctorId,
                "canChat", p.canChat, "hx_account", p.hxAccount, "hx_password", p.hxPassword,
                "domain", backend.baseUrl()));
        return LocalBackend.ok(data);
    }

    private synchronized Object deviceStatus(LocalBackend.Request r, boolean online) {
        String userId = r.str("userId");
        if (userId == null || userId.isEmpty()) {
            return LocalBackend.fail("缺少用户");
        }
        DeviceStatus status = new DeviceStatus();
        status.userId = userId;
        status.chatId = r.str("chatId");
        status.equipmentCode = r.str("equipmentCode");
        status.userType = r.integer("userType", 0);
        status.online = online;
        status.time = System.currentTimeMillis();
        devices.put(userId, status);
        return LocalBackend.ok(null);
    }

    // ---- endpoints: registration and profile -----------------------------------------------

    private synchronized Object registerData(LocalBackend.Request r) {
        List<Map<String, Object>> relations = new ArrayList<>();
        for (String relation : RELATIONS) {
            relations.add(LocalBackend.obj("relName", relation));
        }
        List<Map<String, Object>> locations = new ArrayList<>();
        for (String[] loc : LOCATIONS) {
            locations.add(LocalBackend.obj("locName", loc[0], "locCode", loc[1], "locLevel", loc[2]));
        }
        return LocalBackend.ok(LocalBackend.obj("relations", relations, "locations", locations));
    }

    /** Completes the profile of the account's own patient or of a member; answers the login fields. */
    private synchronized Object register(LocalBackend.Request r) throws Exception {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        Patient p = ownPatient(account, r.str("patientId"));
        if (p == null) {
            return LocalBackend.fail("无权修改该患者信息");
        }
        String refused = saveProfile(p, r, true);
        if (refused != null) {
            return LocalBackend.fail(refused);
        }
        p.infoComplete = 1;
        account.infoComplete = 1;
        return LocalBackend.ok(loginData(account));
    }

    private synchronized Object skipWriteInfo(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        if (!account.patientId.equals(r.str("patientSelfId"))) {
            return LocalBackend.fail("登录已失效，请重新登录");
        }
        account.skippedInfo = true;
        return LocalBackend.ok(null);
    }

    private synchronized Object setSelfInfo(LocalBackend.Request r) throws Exception {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        Patient p = ownPatient(account, r.str("patientId"));
        if (p == null) {
            return LocalBackend.fail("无权修改该患者信息");
        }
        String refused = saveProfile(p, r, false);
        return refused != null ? LocalBackend.fail(refused) : LocalBackend.ok(null);
    }

    /**
     * Checks and stores the profile form (RegisterReq); a message when refused. The ID card number
     * is required at registration; a changed pharmacist is asked for as a signing request
     * (ConsultApi), and a signed one keeps the patient at their hospital.
     */
    private String saveProfile(Patient p, LocalBackend.Request r, boolean registering) throws Exception {
        String name = trim(r.str("name"));
        String cardId = trim(r.str("cardId")).toUpperCase();
        int cardType = r.integer("cardType", 1);
        if (name.isEmpty()) {
            return "请输入姓名";
        }
        if (registering && cardId.isEmpty()) {
            return "请输入证件号码";
        }
        if (!cardId.isEmpty()) {
            if (cardType == 1 && !isIdCard(cardId)) {
                return "请输入正确的身份证号码";
            }
            Patient other = byCard(cardId);
            if (other != null && other != p) {
                return "该证件号码已被其他患者使用";
            }
        }
        ConsultApi.Hospital h = hospitalById(r.str("hId"));
        if (h == null) {
            return "请选择医院";
        }
        if (!p.doctorId.isEmpty() && !h.hId.equals(p.hId)) {
            return "请先解约医生/药师";
        }
        int doctorId = r.integer("doctorId", 0);
        ConsultApi.Contract contract = backend.consult.contract(p.patientId);
        boolean request = doctorId != 0 && (contract == null || contract.phaId != doctorId);
        if (request) {
            ConsultApi.Pharmacist pha = backend.consult.pharmacist(doctorId);
            if (pha == null || !pha.hId.equals(h.hId)) {
                return "请选择该医院的医生/药师";
            }
            if (contract != null) {
                return contract.signed ? "请先解约医生/药师" : "已有待确认的签约申请，请先撤销";
            }
        }
        p.name = name;
        if (!cardId.isEmpty()) {
            fillCard(p, cardId, cardType, r.str("gender"), r.str("birthDate"));
        } else {
            putIfGiven(p, "gender", r.str("gender"));
            putIfGiven(p, "birthdate", r.str("birthDate"));
        }
        putIfGiven(p, "relation", r.str("relation"));
        putIfGiven(p, "photoUrl", r.str("photoUrl"));
        fillHospital(p, provinceName(h.provinceCode), h.city, h);
        if (request) {
            Object reply = backend.call("/pharmacist/conMyPharmacist",
                    LocalBackend.obj("patientId", p.patientId, "phaId", doctorId));
            if (reply instanceof Map && !Integer.valueOf(LocalBackend.OK).equals(((Map<?, ?>) reply).get("code"))) {
                return String.valueOf(((Map<?, ?>) reply).get("message"));
            }
        }
        return null;
    }

    /** The avatar (multipart part "file") of a patient of the caller's account (query patientId). */
    private synchronized Object setSelfPhoto(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        Patient p = ownPatient(account, r.str("patientId"));
        if (p == null) {
            return LocalBackend.fail("无权修改该患者信息");
        }
        byte[] file = multipartFile(r, "file");
        if (file == null || file.length == 0) {
            return LocalBackend.fail("请选择图片");
        }
        String url = "/upload/avatar/" + p.patientId + "_" + photoIds.incrementAndGet() + ".jpg";
        p.photos.put(url, file);
        backend.storeFile(url, file);
        p.profile.put("photoUrl", url);
        return LocalBackend.ok(LocalBackend.obj("photoUrl", url));
    }

    /** Hospitals of a province and city (by name); all of them when neither is given. */
    private synchronized Object hospitalList(LocalBackend.Request r) {
        String province = trim(r.str("province"));
        String city = trim(r.str("city"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ConsultApi.Hospital h : hospitals()) {
            if ((province.isEmpty() || province.equals(provinceName(h.provinceCode)))
                    && (city.isEmpty() || city.equals(h.city))) {
                list.add(LocalBackend.obj("hId", Integer.parseInt(h.hId), "hName", h.hName));
            }
        }
        return LocalBackend.ok(list);
    }

    // ---- endpoints: family -----------------------------------------------------------------

    private synchronized Object familyList(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        List<Map<String, Object>> members = new ArrayList<>();
        members.add(memberRow(account, account, "本人"));
        for (Map.Entry<String, String> m : account.family.entrySet()) {
            members.add(memberRow(account, records.get(m.getKey()), m.getValue()));
        }
        return LocalBackend.ok(LocalBackend.obj("members", members));
    }

    private Map<String, Object> memberRow(Patient account, Patient p, String relation) {
        Object photo = p.profile.get("photoUrl");
        return LocalBackend.obj("patientId", p.patientId, "patientName", p.name, "famRelation", relation,
                "isDefault", acting(account) == p ? 1 : 0, "photoUrl", photo == null ? "" : photo);
    }

    private synchronized Object setDefaultMember(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        String id = r.str("patientId");
        if (account.patientId.equals(id)) {
            account.defaultMember = null;
        } else if (account.family.containsKey(id)) {
            account.defaultMember = id;
        } else {
            return LocalBackend.fail("该成员不是您的家庭成员");
        }
        return LocalBackend.ok(null);
    }

    private synchronized Object deleteFamilyMember(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        String id = r.str("patientId");
        if (account.patientId.equals(id)) {
            return LocalBackend.fail("不能删除本人");
        }
        if (!account.family.containsKey(id)) {
            return LocalBackend.fail("该成员不是您的家庭成员");
        }
        if (id.equals(account.defaultMember)) {
            return LocalBackend.fail("默认就诊人不能删除，请先切换默认就诊人");
        }
        account.family.remove(id);
        return LocalBackend.ok(null);
    }

    /**
     * The patients of a phone that are not in the caller's family yet, once the family code sent to
     * that phone is given. None: a message that asks whether to add a new member.
     */
    private synchronized Object queryUnbound(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return LocalBackend.fail("请输入正确的手机号");
        }
        String code = codes.get(codeKey(phone, MARK_FAMILY));
        if (code == null || !code.equals(r.str("code"))) {
            return LocalBackend.fail("验证码错误");
        }
        codes.remove(codeKey(phone, MARK_FAMILY));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Patient p : records.values()) {
            if (phone.equals(p.phone) && p != account && !account.family.containsKey(p.patientId)) {
                found.add(LocalBackend.obj("id", p.patientId, "patient_id", p.patientId));
            }
        }
        Map<String, Object> reply = LocalBackend.ok(found);
        reply.put("message", found.isEmpty() ? "该手机号下暂无可绑定的患者，是否添加新的家庭成员？" : "请求成功");
        return reply;
    }

    /**
     * Binds the picked patients of the phone to the caller's family. A patient bound to another
     * account is moved only when forced (isForce "1"); until then the answer is data.code "2".
     */
    private synchronized Object bindByPhone(LocalBackend.Request r) {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        String phone = r.str("phone");
        JsonElement list = r.body.get("bindList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return LocalBackend.fail("请选择患者");
        }
        List<Patient> picked = new ArrayList<>();
        List<Patient> boundElsewhere = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement id = e.getAsJsonObject().get("patient_id");
            Patient p = id == null || id.isJsonNull() ? null : records.get(id.getAsString());
            if (p == null || !p.phone.equals(phone) || p == account) {
                return LocalBackend.fail("患者信息有误");
            }
            if (account.family.containsKey(p.patientId)) {
                return LocalBackend.fail(p.name + "已是您的家庭成员");
            }
            Patient owner = familyOwner(p.patientId);
            if (owner != null) {
                boundElsewhere.add(p);
            }
            picked.add(p);
        }
        if (!boundElsewhere.isEmpty() && !"1".equals(r.str("isForce"))) {
            StringBuilder names = new StringBuilder();
            for (Patient p : boundElsewhere) {
                names.append(names.length() == 0 ? "" : "、").append(p.name);
            }
            Map<String, Object> reply = LocalBackend.fail(names + "已被其他账号绑定，是否强制绑定？");
            reply.put("data", LocalBackend.obj("code", "2"));
            return reply;
        }
        for (Patient p : picked) {
            Patient owner = familyOwner(p.patientId);
            if (owner != null) {
                owner.family.remove(p.patientId);
                if (p.patientId.equals(owner.defaultMember)) {
                    owner.defaultMember = null;
                }
            }
            Object relation = p.profile.get("relation");
            account.family.put(p.patientId, relation == null || "本人".equals(relation) ? "" : String.valueOf(relation));
        }
        return LocalBackend.ok(LocalBackend.obj("code", "1"));
    }

    /** A new patient (the family form) bound to the caller's family with their relation. */
    private synchronized Object addFamilyMember(LocalBackend.Request r) throws Exception {
        Patient account = patientByToken(r.header("token"));
        if (account == null) {
            return LocalBackend.STALE_LOGIN;
        }
        String phone = r.str("phone");
        String relation = trim(r.str("relation"));
        if (!isPhone(phone)) {
            return LocalBackend.fail("请输入正确的手机号");
        }
        if (relation.isEmpty() || "本人".equals(relation)) {
            return LocalBackend.fail("请选择与本人关系");
        }
        Patient p = newRecord(phone);
        String refused = saveProfile(p, r, true);
        if (refused != null) {
            records.remove(p.patientId);
            return LocalBackend.fail(refused);
        }
        p.infoComplete = 1;
        account.family.put(p.patientId, relation);
        return LocalBackend.ok(null);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Patient patientFor(String phone) {
        Patient p = patients.get(phone);
        if (p == null) {
            p = newRecord(phone);
            p.accountId = String.valueOf(ids.incrementAndGet());
            p.hxAccount = "patient" + p.patientId;
            p.hxPassword = UUID.randomUUID().toString().substring(0, 8);
            patients.put(phone, p);
        }
        return p;
    }

    private Patient newRecord(String phone) {
        Patient p = new Patient();
        p.phone = phone;
        p.patientId = String.valueOf(ids.incrementAndGet());
        records.put(p.patientId, p);
        return p;
    }

    /** The patient the account acts for: its default member, or itself. */
    private Patient acting(Patient account) {
        Patient member = account.defaultMember == null ? null : records.get(account.defaultMember);
        return member != null && account.family.containsKey(member.patientId) ? member : account;
    }

    /** The account's own patient or one of its members; null for anyone else. */
    private Patient ownPatient(Patient account, String patientId) {
        if (patientId == null || patientId.isEmpty() || account.patientId.equals(patientId)) {
            return account;
        }
        return account.family.containsKey(patientId) ? records.get(patientId) : null;
    }

    private Patient byCard(String cardId) {
        for (Patient p : records.values()) {
            if (cardId.equalsIgnoreCase(String.valueOf(p.profile.get("cardId")))) {
                return p;
            }
        }
        return null;
    }

    /** Stores the card; for an ID card the sex and birth date follow from the number, else the given ones. */
    private static void fillCard(Patient p, String cardId, int cardType, String gender, String birthDate) {
        p.profile.put("cardId", cardId);
        p.profile.put("cardType", cardType);
        if (cardType == 1 && isIdCard(cardId)) {
            p.profile.put("gender", (cardId.charAt(16) - '0') % 2 == 1 ? "1" : "2");
            p.profile.put("birthdate", cardId.substring(6, 10) + "-" + cardId.substring(10, 12) + "-" + cardId.substring(12, 14));
        } else {
            putIfGiven(p, "gender", gender);
            putIfGiven(p, "birthdate", birthDate);
        }
    }

    private void fillHospital(Patient p, String province, String city, ConsultApi.Hospital h) {
        p.hId = h.hId;
        p.hName = h.hName;
        p.profile.put("hProvince", province);
        p.profile.put("hCity", city);
        p.profile.put("hPCode", h.provinceCode);
    }

    private static void putIfGiven(Patient p, String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            p.profile.put(key, value.trim());
        }
    }

    static String provinceName(String code) {
        for (String[] loc : LOCATIONS) {
            if (loc[1].equals(code) && "1".equals(loc[2])) {
                return loc[0];
            }
        }
        return "";
    }

    private ConsultApi.Hospital hospitalById(String hId) {
        for (ConsultApi.Hospital h : hospitals()) {
            if (h.hId.equals(hId)) {
                return h;
            }
        }
        return null;
    }

    /** The hospitals of ConsultApi's data file, read once. */
    private List<ConsultApi.Hospital> hospitals() {
        if (hospitals == null) {
            try (Reader reader = new InputStreamReader(ConsultApi.class.getResourceAsStream(ConsultApi.DATA_FILE), StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                hospitals = new Gson().fromJson(data.get("hospitals"), new TypeToken<List<ConsultApi.Hospital>>() {
                }.getType());
            } catch (Exception e) {
                throw new IllegalStateException(ConsultApi.DATA_FILE + " not readable", e);
            }
        }
        return hospitals;
    }

    /** The bytes of the multipart/form-data part with this name; null when there is none. */
    static byte[] multipartFile(LocalBackend.Request r, String name) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.raw, StandardCharsets.ISO_8859_1); // one char per byte
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf("\r\n" + boundary, at + boundary.length());
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (body.substring(at, headersEnd).contains("name=\"" + name + "\"")) {
                return body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }

    /** An 18-digit ID card number: a real date of birth and the check character of GB 11643. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            if (birth.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static int age(String birthdate) {
        try {
            return Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    private static String codeKey(String phone, int mark) {
        return mark == MARK_LOGIN ? phone : mark + ":" + phone;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a missing version is oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty() || "null".equals(a)) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p.trim()), Long.parseLong(q.trim()));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
