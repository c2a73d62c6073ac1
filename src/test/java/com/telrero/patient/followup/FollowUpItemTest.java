/*
 * Robolectric tests for entering a follow-up item on PatientFupActivity, reached by tapping a
 * message on the home screen's messages tab or by a push delivered to the running home screen.
 * Setup registers one patient. Each test then adds items and treatment goals to the LocalBackend,
 * logs in, opens the item, fills and saves it, and checks toasts and the JSON the backend stored.
 * tapMessage and push both wait for NotifyTransferActivity to look the item up and ask for the
 * next screen, which the caller then starts. glucose() supplies the item definition that most
 * tests use.
 */
package com.telrero.patient.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fup.activity.PatientFupActivity;
import com.telrero.patient.monitoring.MonitoringTests;
import com.telrero.patient.server.FollowupApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.ScaleApi;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.ui.ScaleWebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FollowUpItemTest {

    /**
     * A fresh backend per test, from registered().
     */
    private LocalBackend backend;
    /**
     * Set only by login(); tapMessage and push use it, so they need a login first.
     */
    private MainActivity main;
    /**
     * The patient that items and goals are attached to before login.
     */
    private String patientId;

    @Before
    public void registered() throws Exception {
        backend = AppDriver.agreedInstall();
        patientId = backend.accounts.registerPatient("13900004001", "周八", "7", "第一人民医院").patientId;
    }

    /**
     * Most tests call this after adding their items, so the app finds those items when it first
     * loads them.
     */
    private void login() throws Exception {
        main = FollowupTests.loginAs(backend, "13900004001", "周八");
    }

    /** A fasting glucose item: its value, unit and period are entered; a value above the goal is told, then saved. */
    @Test
    public void itemFromTheMessagesTabIsEnteredAndSaved() throws Exception {
        // Two goals for GLU. The value 8.5 breaks "$X<=7.0" but not the "$X<=13.9" goal flagged
        // true, so saving shows only the first goal's text.
        backend.followup.addTreatGoal(patientId, 2, "GLU", false, "$X<=7.0", "mmol/L", "空腹血糖控制目标≤7.0mmol/L");
        backend.followup.addTreatGoal(patientId, 2, "GLU", true, "$X<=13.9", "mmol/L", "血糖过高，请及时就医");
        // Its id is used later to read back what the screen saved.
        FollowupApi.FollowUpItem item = backend.followup.addFollowUpItem(patientId, glucose(), "请录入本周空腹血糖");
        login();
        FragmentActivity fup = openFromMessages("请录入本周空腹血糖");
        // The goals must be loaded before saving, since the save checks the value against them.
        AppDriver.until(() -> FollowupTests.count(backend, "/api/followUpComboRecord/getTreatGoal") > 0);
        String screen = AppDriver.screen(fup);
        assertTrue(screen, screen.contains("空腹血糖") && screen.contains("mmol/L") && screen.contains("测量时段"));

        enterValue(fup, "8.5");
        // Index 1 of the "测量时段" options in glucose() is "早餐后", which is the propKey asserted at
        // the end.
        FollowupTests.pickWheel(fup, FollowupTests.row((RecyclerView) fup.findViewById(R.id.rl_prop_list), "测量时段").findViewById(R.id.ll_item_single), 1);
        fup.findViewById(R.id.btn_save).performClick();
        // The first save press only shows the goal prompt; no save request is sent yet.
        AppDriver.idle();
        assertTrue(AppDriver.screen(fup), AppDriver.screen(fup).contains("空腹血糖控制目标≤7.0mmol/L"));
        // Confirming the goal prompt is what sends saveFollowUpComboRecord.
        FollowupTests.click(backend, fup.getWindow().getDecorView().findViewById(R.id.tv_confirm),
                "/api/followUpComboRecord/saveFollowUpComboRecord");
        AppDriver.until(fup::isFinishing);
        assertEquals("保存成功", AppDriver.lastToast());
        JsonObject saved = backend.followup.followUpItem(item.id).saved;
        JsonObject value = saved.getAsJsonArray("itemList").get(0).getAsJsonObject();
        assertEquals("8.5", value.get("value").getAsString());
        assertEquals("mmol/L", value.get("unit").getAsString());
        // 1 because 8.5 is above the 7.0 goal.
        assertEquals(1, value.get("isOverGoal").getAsInt());
        assertEquals("早餐后", saved.getAsJsonArray("itemProperties").get(0).getAsJsonObject().get("propKey").getAsString());
    }

    /** Saving asks for the period and the value first, and refuses a value above the item's range. */
    @Test
    public void requiredFieldsAndRangeAreChecked() throws Exception {
        FollowupApi.FollowUpItem item = backend.followup.addFollowUpItem(patientId, glucose(), "请录入本周空腹血糖");
        login();
        FragmentActivity fup = openFromMessages("请录入本周空腹血糖");
        // With nothing filled in, the required period is checked before the value.
        fup.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择测量时段", AppDriver.lastToast());
        // Index 0 picks "早餐前", which satisfies the period check.
        FollowupTests.pickWheel(fup, FollowupTests.row((RecyclerView) fup.findViewById(R.id.rl_prop_list), "测量时段").findViewById(R.id.ll_item_single), 0);
        fup.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入空腹血糖", AppDriver.lastToast());
        // 40 exceeds the maxVal of 33.3 set in glucose(). The message joins the item name, the
        // maximum and the unit.
        enterValue(fup, "40");
        fup.findViewById(R.id.btn_save).performClick();
        assertEquals("空腹血糖不得大于33.3mmol/L", AppDriver.lastToast());
        assertFalse(fup.isFinishing());
        // A refused save sends nothing, so the item has no saved body.
        assertEquals(null, backend.followup.followUpItem(item.id).saved);
    }

    /** The item is tapped but its load gets a gateway's error page, not JSON: the entry screen shows it empty, no crash. */
    @Test
    public void errorPageWhenLoadingTheItemShowsTheEmptyScreen() throws Exception {
        backend.followup.addFollowUpItem(patientId, glucose(), "请录入本周空腹血糖");
        login();
        // tapMessage waits for the transfer screen's own lookup first. The 502 queued next
        // therefore hits the entry screen's load, not the transfer's.
        tapMessage("请录入本周空腹血糖");
        backend.answerNext("/api/followUpComboRecord/showFollowUpItem", 502, "<html>Bad Gateway</html>");
        FragmentActivity fup = FollowupTests.nextServed(backend, "/api/followUpComboRecord/showFollowUpItem");
        assertTrue(fup instanceof PatientFupActivity);
        assertFalse(fup.isFinishing());
        // The empty-state layout is shown in place of the item form.
        assertEquals(View.VISIBLE, fup.findViewById(R.id.fl_null).getVisibility());
        assertFalse(AppDriver.screen(fup), AppDriver.screen(fup).contains("空腹血糖"));
    }

    /**
     * From a push: a family member's item asks to switch to that member; a scale item opens the scale page, whose
     * answers are saved against the item.
     */
    @Test
    public void otherMembersItemAsksToSwitchAndScaleOpensItsPage() throws Exception {
        // Logged in as the setup patient; the member below is registered afterwards.
        login();
        String memberId = backend.accounts.registerPatient("13900004002", "周小八", "7", "第一人民医院").patientId;
        // The item belongs to the member, not to the logged-in patient, which is what triggers the
        // switch prompt.
        FollowupApi.FollowUpItem item = backend.followup.addFollowUpItem(memberId, glucose(), "请录入本周空腹血糖");
        push(item, memberId);
        // The entry screen opened from the push is ready once /patient/getSelfInfo is answered.
        FragmentActivity fup = FollowupTests.nextServed(backend, "/patient/getSelfInfo");
        AppDriver.until(() -> AppDriver.screen(fup).contains("套餐内容与当前随访人不符，是否切换为周小八？"));
        fup.getWindow().getDecorView().findViewById(R.id.home_mm_btn_save).performClick(); // 前往切换
        AppDriver.idle();
        assertTrue(fup.isFinishing());
        // Choosing to switch closes the entry screen and opens the family list.
        assertEquals(MyFamilyActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());

        // A scale item: itemType 1, with refId 3 and itemId 12; the saved result must keep itemId
        // 12.
        Map<String, Object> scale = LocalBackend.obj("itemName", "哮喘控制测试", "itemCode", "1", "itemType", 1, "refId", 3,
                "itemId", 12);
        FollowupApi.FollowUpItem scaleItem = backend.followup.addFollowUpItem(patientId, scale, "请完成哮喘控制测试");
        push(scaleItem, patientId);
        // A scale item skips the entry screen; the push leads straight to ScaleWebActivity with
        // the scale URL and the item as return_json.
        Intent page = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertTrue(String.valueOf(page), page.getComponent().getClassName().endsWith("ScaleWebActivity"));
        assertEquals("/api/appDictScale/index", page.getStringExtra("url"));
        assertTrue(page.getStringExtra("return_json"), page.getStringExtra("return_json").contains("\"itemCode\":\"1\""));

        // answered and submitted as the page does on 提交: saved against the item, then the page closes
        ScaleWebActivity web = Robolectric.buildActivity(ScaleWebActivity.class, page).setup().get();
        MonitoringTests.pageStarted(web, R.id.detail_web_view);
        MyWebActivity.JsInterface bridge = MonitoringTests.bridge(web);
        // The page reads the item fields back through the bridge's getParameter call.
        JSONObject data = new JSONObject(bridge.call("getParameter", "")).getJSONObject("data");
        // The answers sum to 3+4+4+5+5 = 21, which is asserted as the saved sum.
        JSONObject body = new JSONObject("{\"testList\":[3,4,4,5,5]}");
        // Copies the item's identifying fields into the body, so the backend can file the result
        // against the item.
        for (String key : new String[]{"patientId", "doctorCode", "comboId", "itemCode", "itemId", "itemType", "itemName", "refId"}) {
            body.put(key, data.opt(key));
        }
        JSONObject reply = new JSONObject(MonitoringTests.submit(bridge, backend.baseUrl(),
                "/api/followUpComboRecord/saveFollowUpComboRecordScale", body.toString()));
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        // Results are looked up by patient and by the item's itemCode "1".
        ScaleApi.Result saved = backend.scales.results(patientId, "1").get(0);
        assertEquals(21, saved.sum);
        // The follow-up item id is stored as the result's comboId.
        assertEquals(scaleItem.id, saved.comboId);
        assertEquals(12, saved.itemId);
    }

    /** The pharmacist's glucose item: one number in mmol/L within 1.1-33.3, with a required measuring period. */
    private static Map<String, Object> glucose() {
        // A numeric item (itemType 2) with range 1.1–33.3 in mmol/L. It has one required property,
        // "测量时段" of propType 3, whose options are index 0 "早餐前" and index 1 "早餐后".
        return LocalBackend.obj("itemName", "空腹血糖", "itemCode", "GLU", "itemType", 2, "valueType", "2", "required", 1,
                "title", "血糖随访", "refId", 5,
                "verifyVal", Arrays.asList(LocalBackend.obj("itemUnit", "mmol/L", "minVal", "1.1", "maxVal", "33.3")),
                "itemProperties", Arrays.asList(LocalBackend.obj("propName", "测量时段", "propType", 3, "required", 1,
                        "itemPropertiesOption", Arrays.asList(LocalBackend.obj("optionName", "早餐前", "optionValue", "1"),
                                LocalBackend.obj("optionName", "早餐后", "optionValue", "2")))));
    }

    /** The messages tab: taps the follow-up message, which leads through NotifyTransferActivity to the entry screen. */
    private FragmentActivity openFromMessages(String message) throws Exception {
        tapMessage(message);
        // The entry screen's own showFollowUpItem answer, and then the item name on screen, mark
        // it as ready.
        FragmentActivity fup = FollowupTests.nextServed(backend, "/api/followUpComboRecord/showFollowUpItem");
        assertTrue(fup instanceof PatientFupActivity);
        AppDriver.until(() -> AppDriver.screen(fup).contains("空腹血糖"));
        return fup;
    }

    /** Taps the message on the messages tab and waits until the transfer screen has looked the item up and started the next one. */
    private void tapMessage(String message) throws Exception {
        // Opens the messages tab by clicking the clickable ancestor of the tab's label.
        tab(main.findViewById(R.id.navigationBar), "消息").performClick();
        AppDriver.until(() -> find(main.getWindow().getDecorView(), message) != null);
        View row = find(main.getWindow().getDecorView(), message);
        // Climbs from the matched text to the row directly under the RecyclerView, whose click
        // opens the item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The transfer screen looks the item up, then finishes itself after asking for the next
        // screen.
        Activity transfer = FollowupTests.nextServed(backend, "/api/followUpComboRecord/showFollowUpItem");
        assertTrue(transfer.isFinishing());
        // The caller starts that next screen, so this waits until it has been requested.
        AppDriver.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
    }

    /** A follow-up push (typeRemind 11) tapped while the app runs: the home screen gets it as a new intent and routes it. */
    private void push(FollowupApi.FollowUpItem item, String forPatient) throws Exception {
        Intent intent = new Intent(AppDriver.app(), MainActivity.class);
        // A typeRemind 11 payload whose extend field is JSON nested as an escaped string. Its
        // recordId picks the item, and its patientId picks whose item it is.
        intent.putExtra("from", "{\"msgId\":\"1\",\"typeRemind\":\"11\",\"doctorId\":\"\",\"extend\":\"{\\\"recordId\\\":\\\""
                + item.id + "\\\",\\\"patientId\\\":\\\"" + forPatient + "\\\"}\"}");
        // onNewIntent is protected, so it is called through reflection on the running home screen.
        java.lang.reflect.Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, intent);
        AppDriver.idle();
        // Counted after idling, so that only the transfer screen's own lookup raises the count
        // afterwards.
        int before = FollowupTests.count(backend, "/api/followUpComboRecord/showFollowUpItem");
        // Starts the screen the home screen asked for, which must be the transfer screen.
        Activity transfer = AppDriver.next();
        assertTrue(String.valueOf(transfer), transfer.getClass().getName().endsWith("NotifyTransferActivity"));
        AppDriver.until(() -> FollowupTests.count(backend, "/api/followUpComboRecord/showFollowUpItem") > before
                && shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
    }

    /** The tab of the home screen's bar that shows text. */
    private static View tab(View bar, String text) {
        for (View v : AppDriver.findTexts(bar, text, false)) {
            // Walks up from each matching text toward the bar and returns the first ancestor with
            // a click listener.
            for (View tab = v; tab != bar; tab = (View) tab.getParent()) {
                if (tab.hasOnClickListeners()) {
                    return tab;
                }
            }
        }
        // No matching text had a clickable ancestor below the bar.
        throw new AssertionError("no tab " + text);
    }

    /** Types the value key by key (the field's filters take one key at a time, as from a keyboard). */
    private static void enterValue(Activity fup, String value) {
        EditText field = fup.findViewById(R.id.et_item_conent);
        for (char c : value.toCharArray()) {
            // Each appended key runs the field's input filters and watchers on its own.
            field.getText().append(String.valueOf(c));
        }
        // Lets any work posted by the field's watchers run before the caller saves.
        AppDriver.idle();
    }

    /** The first TextView under view (hidden ones too) whose text is exactly text; null if none. */
    private static View find(View view, String text) {
        java.util.List<TextView> found = AppDriver.findTexts(view, text, false);
        // Returns null rather than throwing, so callers can poll with until.
        return found.isEmpty() ? null : found.get(0);
    }
}
