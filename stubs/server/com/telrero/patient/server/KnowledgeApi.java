// Local replacement of the app's backend (test code): health knowledge and education. Serves the medication
// education of drugs (/medicineKnows/getDrugsByPatientInfo), the inhalant and injection guides (getUseGuide),
// the body systems with their diseases' articles (getHumanBodySystem, getDiseaseEducation), the articles for a
// patient's diagnoses (getHealthEducationByDiagnose) and the article page that KnowH5Activity loads. The
// articles, guides and body systems come from the data file knowledge.json (src/test/resources, beside this class); a patient's
// medicines are those of the medication record (MedicationRecordApi) and any a test adds, the diagnoses are
// kept in memory.
package com.telrero.patient.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class KnowledgeApi {

    /** Path of the article page: query type ("0" health, "1" drug education, "2" use guide) and id. */
    public static final String ARTICLE_PAGE = "/medicineKnows/knowDetail";

    /** An article of one type; for drug education (type "1") drugName names its drug. */
    public static class Article {
        public int id;
        public String drugName;
        public String title;
        public String text;
    }

    /** A drug of the inhalant or injection guide with its articles. */
    public static class GuideDrug {
        public String drugName;
        public List<Article> articles = new ArrayList<>();
    }

    public static class Disease {
        public String name;
        public List<Article> articles = new ArrayList<>();
    }

    public static class BodySystem {
        public int id;
        public String name;
        public String pic = "";
        public List<Disease> diseases = new ArrayList<>();
    }

    /** The shape of knowledge.json. */
    static class Data {
        List<Article> drugs = new ArrayList<>();
        Map<String, List<GuideDrug>> guides = new LinkedHashMap<>();
        List<BodySystem> bodySystems = new ArrayList<>();
    }

    /** The data file, read from the project's directory (the tests' working directory). */
    static final String DATA_FILE = "knowledge.json";

    private static final int PAGE_SIZE = 20;

    private final LocalBackend backend;
    private final MedicationRecordApi medicationRecords;
    private final Data data;
    /** Articles by type ("0", "1", "2") and id. */
    private final Map<String, Map<Integer, Article>> articles = new LinkedHashMap<>();
    private final Map<String, Set<String>> patientDrugs = new LinkedHashMap<>();
    private final Map<String, Set<String>> diagnoses = new LinkedHashMap<>();

    KnowledgeApi(LocalBackend backend, MedicationRecordApi medicationRecords) {
        this.backend = backend;
        this.medicationRecords = medicationRecords;
        try (Reader in = new InputStreamReader(KnowledgeApi.class.getResourceAsStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException(DATA_FILE + " not readable", e);
        }
        for (String type : new String[]{"0", "1", "2"}) {
            articles.put(type, new LinkedHashMap<Integer, Article>());
        }
        for (Article a : data.drugs) {
            articles.get("1").put(a.id, a);
        }
        for (List<GuideDrug> guide : data.guides.values()) {
            for (GuideDrug drug : guide) {
                for (Article a : drug.articles) {
                    articles.get("2").put(a.id, a);
                }
            }
        }
        for (BodySystem system : data.bodySystems) {
            for (Disease disease : system.diseases) {
                for (Article a : disease.articles) {
                    articles.get("0").put(a.id, a);
                }
            }
        }
    }

    void registerEndpoints() {
        backend.on("/medicineKnows/getDrugsByPatientInfo", this::drugs);
        backend.on("/medicineKnows/getUseGuide", r -> LocalBackend.ok(LocalBackend.obj(
                "inhalant", guide("inhalant"), "injection", guide("injection"))));
        backend.on("/medicineKnows/getHumanBodySystem", r -> LocalBackend.ok(bodySystems()));
        backend.on("/medicineKnows/getDiseaseEducation", this::diseaseEducation);
        backend.on("/medicineKnows/getHealthEducationByDiagnose", this::byDiagnose);
        backend.page(ARTICLE_PAGE, this::articlePage);
    }

    // ---- for tests -------------------------------------------------------------------------

    /** A medicine on the patient's list besides those of the medication record. */
    public synchronized void addPatientDrug(String patientId, String drugName) {
        set(patientDrugs, patientId).add(drugName);
    }

    /** A diagnosis of the patient (a disease name as the body systems name it). */
    public synchronized void addDiagnosis(String patientId, String disease) {
        set(diagnoses, patientId).add(disease);
    }

    /** The article of a type ("0", "1", "2") and id; null when there is none. */
    public synchronized Article article(String type, int id) {
        Map<Integer, Article> ofType = articles.get(type);
        return ofType == null ? null : ofType.get(id);
    }

    // ---- endpoints -------------------------------------------------------------------------

    /**
     * The drugs with medication education, in four uses: drugName lists every article of that drug;
     * drugNameArr (names recognised on a photo) gives one row for each of them that has articles; queryStr
     * searches the drug names (a page of 20); otherwise the patient's own medicines, with their first article
     * (id 0 and an empty title for a medicine with none).
     */
    private synchronized Object drugs(LocalBackend.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String drugName = trim(r.str("drugName"));
        String query = trim(r.str("queryStr"));
        JsonElement names = r.body.get("drugNameArr");
        if (!drugName.isEmpty()) {
            for (Article a : data.drugs) {
                if (a.drugName.equals(drugName)) {
                    rows.add(drugRow(drugName, a));
                }
            }
        } else if (names != null && names.isJsonArray()) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonElement e : names.getAsJsonArray()) {
                String name = e.isJsonNull() ? "" : trim(e.getAsString());
                for (Article a : data.drugs) {
                    if (!name.isEmpty() && (a.drugName.contains(name) || name.contains(a.drugName))
                            && seen.add(a.drugName)) {
                        rows.add(drugRow(a.drugName, a));
                    }
                }
            }
        } else if (!query.isEmpty()) {
            Set<String> seen = new LinkedHashSet<>();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Article a : data.drugs) {
                if (a.drugName.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)) && seen.add(a.drugName)) {
                    found.add(drugRow(a.drugName, a));
                }
            }
            int page = Math.max(1, r.integer("pageNum", 1));
            for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
                rows.add(found.get(i));
            }
        } else {
            for (String name : patientDrugs(r.str("patientId"))) {
                Article first = null;
                for (Article a : data.drugs) {
                    if (a.drugName.equals(name)) {
                        first = a;
                        break;
                    }
                }
                rows.add(drugRow(name, first));
            }
        }
        return LocalBackend.ok(rows);
    }

    private static Map<String, Object> drugRow(String drugName, Article a) {
        return LocalBackend.obj("drugName", drugName, "drugInformationId", a == null ? 0 : a.id,
                "educationTitle", a == null ? "" : a.title);
    }

    private List<Map<String, Object>> guide(String kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<GuideDrug> guide = data.guides.get(kind);
        for (GuideDrug drug : guide == null ? new ArrayList<GuideDrug>() : guide) {
            List<Map<String, Object>> edu = new ArrayList<>();
            for (Article a : drug.articles) {
                edu.add(LocalBackend.obj("oid", a.id, "eduTitle", a.title));
            }
            rows.add(LocalBackend.obj("drugName", drug.drugName, "eduList", edu));
        }
        return rows;
    }

    private List<Map<String, Object>> bodySystems() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BodySystem s : data.bodySystems) {
            rows.add(LocalBackend.obj("oid", s.id, "humanBodySystemName", s.name, "pic", s.pic));
        }
        return rows;
    }

    /** The diseases of a body system, each with its articles (a disease with none is a row of oid -1 alone). */
    private Object diseaseEducation(LocalBackend.Request r) {
        int id = r.integer("humanBodySystemId", 0);
        for (BodySystem s : data.bodySystems) {
            if (s.id == id) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Disease d : s.diseases) {
                    List<Map<String, Object>> titles = new ArrayList<>();
                    for (Article a : d.articles) {
                        titles.add(LocalBackend.obj("oid", a.id, "diseaseName", a.title));
                    }
                    rows.add(LocalBackend.obj("oid", -1, "diseaseName", d.name, "educationTitle", titles));
                }
                return LocalBackend.ok(rows);
            }
        }
        return LocalBackend.fail("该身体系统不存在");
    }

    /** The articles of the diseases the patient is diagnosed with. */
    private synchronized Object byDiagnose(LocalBackend.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<String> patientDiagnoses = set(diagnoses, r.str("patientId"));
        for (BodySystem s : data.bodySystems) {
            for (Disease d : s.diseases) {
                if (patientDiagnoses.contains(d.name)) {
                    for (Article a : d.articles) {
                        rows.add(LocalBackend.obj("id", a.id, "title", a.title, "pic", s.pic));
                    }
                }
            }
        }
        return LocalBackend.ok(rows);
    }

    /** The article page in its plainest form: the title and text of the article of that type and id. */
    private Object articlePage(LocalBackend.Request r) {
        Article a = article(trim(r.str("type")), r.integer("id", -1));
        String title = a == null ? "暂无内容" : a.title;
        String text = a == null ? "未找到该文章" : a.text;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + html(title) + "</title></head><body>"
                + "<h2>" + html(title) + "</h2><p>" + html(text) + "</p></body></html>";
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The names of the patient's medicines: those on the medication record, then those added. */
    private Set<String> patientDrugs(String patientId) {
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> record : medicationRecords.records(patientId)) {
            Object name = record.get("drugName");
            if (name != null && !String.valueOf(name).trim().isEmpty()) {
                names.add(String.valueOf(name).trim());
            }
        }
        names.addAll(set(patientDrugs, patientId));
        return names;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        String k = key == null ? "" : key;
        Set<String> set = map.get(k);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(k, set);
        }
        return set;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
