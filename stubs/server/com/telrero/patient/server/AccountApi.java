// Local replacement of the app's backend (test code): accounts and sign-in. Serves the version
// check, SMS verification codes (printed to stdout in place of an SMS gateway), patient login by
// code or one-key login, and the chat device login/logout status, with state in memory.
package com.telrero.patient.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountApi {

    /** A patient account, keyed by phone. Tests may set the public fields directly. */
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
        /** Profile fields as /patient/getSelfInfo answers them (gender "1"/"2", birthdate, cardId, relation ...). */
        public final Map<String, Object> profile = new LinkedHashMap<>();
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

    private final LocalBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Map<String, Patient> patients = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, DeviceStatus> devices = new LinkedHashMap<>();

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

    /** The last code sent to a phone and not used yet; null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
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

    public synchronized Patient patient(String phone) {
        return patients.get(phone);
    }

    public synchronized Patient patientById(String patientId) {
        for (Patient p : patients.values()) {
            if (p.patientId.equals(patientId)) {
                return p;
            }
        }
        return null;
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

    // ---- endpoints -------------------------------------------------------------------------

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
        if (!isPhone(phone)) {
            return LocalBackend.fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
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
            String code = codes.get(phone);
            if (code == null || !code.equals(password)) {
                return LocalBackend.fail("验证码错误");
            }
            codes.remove(phone);
        } else if (!"0".equals(type)) {
            return LocalBackend.fail("不支持的登录方式");
        }
        Patient p = patientFor(phone);
        p.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = LocalBackend.obj(
                "infoComplete", p.infoComplete,
                "patientId", p.patientId,
                "patientSelfId", p.patientId,
                "token", p.token,
                "accountId", p.accountId,
                "domain", backend.baseUrl(),
                "phone", p.phone);
        if (p.infoComplete != 0) {
            data.put("hId", p.hId);
            data.put("hName", p.hName);
            data.put("name", p.name);
            data.put("username", p.hxAccount);
            data.put("password", p.hxPassword);
            data.put("doctorId", p.doctorId);
            data.put("canChat", p.canChat);
        }
        return LocalBackend.ok(data);
    }

    private synchronized Object selfInfo(LocalBackend.Request r) {
        Patient p = patientById(r.str("patientId"));
        if (p == null) {
            return LocalBackend.fail("用户不存在");
        }
        Map<String, Object> data = LocalBackend.obj("gender", "1", "age", 0);
        data.putAll(p.profile);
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

    // ---- helpers ---------------------------------------------------------------------------

    private Patient patientFor(String phone) {
        Patient p = patients.get(phone);
        if (p == null) {
            p = new Patient();
            p.phone = phone;
            p.patientId = String.valueOf(ids.incrementAndGet());
            p.accountId = String.valueOf(ids.incrementAndGet());
            p.hxAccount = "patient" + p.patientId;
            p.hxPassword = UUID.randomUUID().toString().substring(0, 8);
            patients.put(phone, p);
        }
        return p;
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
