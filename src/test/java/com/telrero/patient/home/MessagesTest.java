/*
 * Robolectric tests of the messages tab: unread messages are grouped by type with counts, and the
 * tab badge shows their sum. Tapping a group opens the screen for its type, a push reloads the
 * list, and edit mode selects and deletes messages. The message store in backend.home is the
 * shared state; each test checks it after the request the app makes, and click runs the main
 * looper after each tap.
 */
package com.telrero.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.NotifyTransferActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.HomeApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyMedicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The messages tab lists the patient's messages by type with the unread counts, the tab shows their sum;
     * a tap opens the screen of the type (13 is marked read); an arriving push reloads the list.
     */
    @Test
    public void listOpenAndMarkRead() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000011", "孙八");
        // Four unread messages: two of type 3, one of type 13, and one of type 11 that carries
        // recordId "31".
        backend.home.addMessage(p.patientId, 3, "该服用阿司匹林了");
        backend.home.addMessage(p.patientId, 3, "该服用二甲双胍了");
        backend.home.addMessage(p.patientId, 13, "您已与张药师解约");
        backend.home.addMessage(p.patientId, 11, "请完成本次随访").recordId = "31";
        MainActivity main = HomeTests.loginAs(backend, "13960000011", false);
        HomeTests.tab(main, "消息");
        RecyclerView list = main.findViewById(R.id.recycle_main);
        AppDriver.until(() -> HomeTests.row(list, R.id.main_item_text, "解约") != null);
        // The badge sums the unread counts of all groups: 2 + 1 + 1 = 4.
        assertEquals("4", HomeTests.badge(main));
        View reminders = HomeTests.row(list, R.id.main_item_text, "用药提醒");
        // The 用药提醒 group shows the text of its later message and its own count of 2.
        assertEquals("该服用二甲双胍了", ((TextView) reminders.findViewById(R.id.main_item_mes)).getText().toString());
        assertEquals("2", ((TextView) reminders.findViewById(R.id.main_item_count)).getText().toString());

        // The queue is drained so that startedScreen returns the screen this tap asked for.
        HomeTests.clearStarted();
        reminders.performClick();
        assertEquals(MyMedicationActivity.class, HomeTests.startedScreen());
        HomeTests.row(list, R.id.main_item_text, "随访提醒").performClick();
        // The follow-up group starts NotifyTransferActivity and passes the message's recordId and
        // the patient's id as extras.
        Intent followUp = HomeTests.started();
        assertEquals(NotifyTransferActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals("31", followUp.getStringExtra("recordId"));
        assertEquals(p.patientId, followUp.getStringExtra("patientId"));

        // Only the 解约 group (type 13) is marked read, through haveReadFD. The badge drops from 4
        // to 3, and the loop checks that every other message stays unread.
        HomeTests.row(list, R.id.main_item_text, "解约").performClick();
        AppDriver.served("/patientRemindMessage/haveReadFD");
        AppDriver.until(() -> "3".equals(HomeTests.badge(main)));
        for (HomeApi.Message m : backend.home.messages(p.patientId)) {
            assertEquals(m.type == 13, m.read);
        }
        assertEquals(View.GONE, HomeTests.row(list, R.id.main_item_text, "解约").findViewById(R.id.main_item_count_content).getVisibility());

        // a server event adds a message and pushes it: the list reloads
        HomeApi.Message change = backend.home.addMessage(p.patientId, 6, "您的签约药师已变更");
        // The push extras give the type as typeRemind "6" and the new message's id; the reload
        // raises the badge from 3 back to 4.
        HomeTests.push(EMNotificationIntentReceiver.ACTION_MESSAGE_ARRIVED,
                "{\"extend\":\"\",\"typeRemind\":\"6\",\"msgId\":" + change.id + "}");
        AppDriver.until(() -> "4".equals(HomeTests.badge(main)));
        View signing = HomeTests.row(list, R.id.main_item_text, "签约");
        assertEquals("您的签约药师已变更", ((TextView) signing.findViewById(R.id.main_item_mes)).getText().toString());
        signing.performClick();
        assertEquals(MineSigningActivity.class, HomeTests.startedScreen());
    }

    /** Select, select all and delete, after confirming; deleting with nothing selected is refused. */
    @Test
    public void selectAndDelete() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000012", "周九");
        backend.home.addMessage(p.patientId, 3, "该服用阿司匹林了");
        backend.home.addMessage(p.patientId, 6, "您的签约药师已变更");
        backend.home.addMessage(p.patientId, 13, "您已与张药师解约");
        MainActivity main = HomeTests.loginAs(backend, "13960000012", false);
        HomeTests.tab(main, "消息");
        RecyclerView list = main.findViewById(R.id.recycle_main);
        AppDriver.until(() -> HomeTests.row(list, R.id.main_item_text, "解约") != null);

        click(main, R.id.tv_edit);
        // Edit mode relabels its own button to 取消选择.
        assertEquals("取消选择", ((TextView) main.findViewById(R.id.tv_edit)).getText().toString());
        // The call count is taken here, so an unchanged count proves that deleting with nothing
        // selected sent no request.
        int calls = backend.calls().size();
        click(main, R.id.tv_delete);
        assertEquals("未选择消息", AppDriver.lastToast());
        assertEquals(calls, backend.calls().size());

        // In edit mode a row tap selects the group instead of opening its screen, which the delete
        // that follows relies on.
        HomeTests.row(list, R.id.main_item_text, "签约").performClick();
        AppDriver.idle();
        click(main, R.id.tv_delete);
        HomeTests.popup(main, "确定删除选中的消息？").findViewById(R.id.home_mm_btn_save).performClick();
        AppDriver.served("/patientRemindMessage/delUndisposedMsg");
        AppDriver.until(() -> "删除成功".equals(AppDriver.lastToast()) && HomeTests.row(list, R.id.main_item_text, "签约") == null);
        // Deleting the 签约 group removes its one message, leaving 2 of the 3.
        assertEquals(2, backend.home.messages(p.patientId).size());
        assertNotNull(HomeTests.row(list, R.id.main_item_text, "用药提醒"));

        click(main, R.id.tv_edit);
        // Select all marks every remaining group. After the confirmed delete, the store is empty,
        // the empty view shows and the badge is hidden.
        click(main, R.id.ll_bottom_allselect);
        click(main, R.id.tv_delete);
        HomeTests.popup(main, "确定删除选中的消息？").findViewById(R.id.home_mm_btn_save).performClick();
        AppDriver.served("/patientRemindMessage/delUndisposedMsg");
        AppDriver.until(() -> main.findViewById(R.id.qy_empty).getVisibility() == View.VISIBLE);
        assertTrue(backend.home.messages(p.patientId).isEmpty());
        assertEquals("", HomeTests.badge(main));
        assertNull(HomeTests.popup(main, "确定删除选中的消息？"));
    }

    /**
     * Taps the view and runs the main looper so that the effects of the tap are in place before
     * the next step.
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppDriver.idle();
    }
}
