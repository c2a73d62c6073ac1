/*
 * Drives the patient app through its chat with the pharmacist signed to the patient, using
 * Robolectric activities against a LocalBackend. Before each test, install() registers a fresh
 * patient, seeds a signing to pharmacist 301 and logs in, leaving main on the home screen. The
 * first two tests reach ChatNewActivity from the consulting screen. The last two build a new home
 * screen from a push intent in openImChat and feed messages in through EMCloud. In all four tests,
 * rows() is the gauge of progress, and backend records are read back to check what was saved.
 */
package com.telrero.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMCloud;
import com.hyphenate.notification.EMNotificationMessage;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.chat.ChatAcceptViewHolder;
import com.telrero.patient.chat.ChatActivity;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.chat.ChatSendViewHolder;
import com.telrero.patient.push.receiver.EasemobReceiver;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.ConsultApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MedicineConsultingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

/** The chat with the signed pharmacist (ChatNewActivity over the backend, ChatActivity over the IM stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PharmacistChatTest {

    private LocalBackend backend;
    private AccountApi.Patient patient;
    private MainActivity main;
    /**
     * Static so the count carries over from one test instance to the next, giving each
     * registration a different phone number.
     */
    private static int logins;

    @Before
    public void install() throws Exception {
        backend = ConsultTests.install();
        // ++logins runs before the addition, so the first registration gets 1401 appended and the
        // next gets 1402.
        patient = ConsultTests.register(backend, "1390000" + (1400 + ++logins), "赵六");
        // Seeded before loginAs, so the session starts already signed to pharmacist 301, whose
        // name both chat screens are expected to show.
        backend.consult.seedSigned(patient.patientId, 301);
        main = ConsultTests.loginAs(backend, patient.phone);
    }

    /**
     * Counts adapter items, not laid-out children, so messages count whether or not they are on
     * screen.
     */
    private static int rows(android.app.Activity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter().getItemCount();
    }

    /** The consulting screen's card opens the chat: text, photo and voice sent; the pharmacist's reply comes with a push. */
    @Test
    public void chatWithTheSignedPharmacist() throws Exception {
        // Seeded before the chat opens, so the first load brings exactly this one message; that is
        // why the first wait below is for one row.
        backend.consult.pharmacistSays(patient.patientId, 301, "您好，有用药问题可以随时问我");
        main.findViewById(R.id.yzx_content).performClick();
        MedicineConsultingActivity consulting = AppDriver.next();
        // The card shows the signed pharmacist's name only once the consulting screen has loaded,
        // so the consult button is tapped after that.
        AppDriver.until(() -> "王芳".contentEquals(((TextView) consulting.findViewById(R.id.mine_qy_name)).getText()));
        consulting.findViewById(R.id.medicine_consulting_btn_zxzx).performClick();
        ChatNewActivity chat = AppDriver.next();
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        AppDriver.until(() -> rows(chat) == 1);
        assertTrue(AppDriver.screen(chat).contains("您好，有用药问题可以随时问我"));

        ((EditText) chat.findViewById(R.id.edit_text)).setText("阿司匹林可以和布洛芬一起吃吗？");
        // Each send must add exactly one row: 1 becomes 2 here, then 3 after the photo and 4 after
        // the voice.
        ConsultTests.tap(backend, chat.findViewById(R.id.emotion_send), "/api/chatRecord/saveRecord");
        AppDriver.until(() -> rows(chat) == 2);
        assertTrue(AppDriver.screen(chat).contains("阿司匹林可以和布洛芬一起吃吗？"));

        chat.findViewById(R.id.emotion_add).performClick();
        // pickPhoto throws checked exceptions, which this lambda rethrows wrapped; the photo is
        // expected to go through the upload path and then saveRecord, listed in that order.
        ConsultTests.serve(backend, () -> {
            try {
                ConsultTests.pickPhoto(chat);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "/imageT/uploadFile", "/api/chatRecord/saveRecord");
        AppDriver.until(() -> rows(chat) == 3);

        chat.findViewById(R.id.emotion_voice).performClick();
        ConsultTests.serve(backend, () -> {
            try {
                // The 7 given here is the voiceTime later expected in the saved record's
                // extraParameter.
                ConsultTests.holdToTalk(chat.findViewById(R.id.voice_text), 7);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "/imageT/uploadFile", "/api/chatRecord/saveRecord");
        AppDriver.until(() -> rows(chat) == 4);

        // Index 0 is the seeded greeting, and 1 to 3 are the text, photo and voice in send order,
        // so the content types are read by those indexes.
        List<ConsultApi.ChatRecord> saved = backend.consult.chatRecords(patient.patientId, 301);
        assertEquals(4, saved.size());
        assertEquals(1, saved.get(1).mesType);
        assertEquals(1, saved.get(1).contentType);
        assertEquals(2, saved.get(2).contentType);
        assertEquals(3, saved.get(3).contentType);
        assertEquals("{\"voiceTime\":7}", saved.get(3).extraParameter);

        // the pharmacist answers; the push that announces it makes the screen load the new messages
        ConsultApi.ChatRecord reply = backend.consult.pharmacistSays(patient.patientId, 301, "不建议同时服用");
        // The notification is handed to the receiver directly, carrying the reply's id; the screen
        // is then expected to call getConsultRecords, which brings the fifth row.
        ConsultTests.serve(backend, () -> new EasemobReceiver().onNotifyMessageArrived(AppDriver.app(),
                new EMNotificationMessage(1, "{\"typeRemind\":\"5\",\"msgId\":" + reply.id + ",\"extend\":\"{}\"}")),
                "/api/chatRecord/getConsultRecords");
        AppDriver.until(() -> rows(chat) == 5);
        assertTrue(AppDriver.screen(chat).contains("不建议同时服用"));
    }

    /** A message of a kind the chat has no row for (here a file) is left out; the others show. */
    @Test
    public void unknownMessageKindIsLeftOut() throws Exception {
        // Two records are seeded, but only one row is expected: this first one, with a PDF path,
        // gets none, so the count stays at 1.
        backend.consult.pharmacistSends(patient.patientId, 301, 5, "/upload/13/说明书.pdf");
        backend.consult.pharmacistSays(patient.patientId, 301, "说明书已发给您");
        main.findViewById(R.id.yzx_content).performClick();
        MedicineConsultingActivity consulting = AppDriver.next();
        AppDriver.until(() -> "王芳".contentEquals(((TextView) consulting.findViewById(R.id.mine_qy_name)).getText()));
        consulting.findViewById(R.id.medicine_consulting_btn_zxzx).performClick();
        ChatNewActivity chat = AppDriver.next();
        AppDriver.until(() -> rows(chat) == 1);
        assertTrue(AppDriver.screen(chat).contains("说明书已发给您"));
    }

    /** The home screen opened with a "from" of a message type it does not route itself (9) opens the IM chat. */
    private ChatActivity openImChat() throws Exception {
        // Ends the logged-in home screen and runs its pending work before a second MainActivity is
        // built from the push extra.
        main.finish();
        AppDriver.idle();
        // doctorId 301 matches the seeded signing; the chat title is later expected to show that
        // pharmacist's name.
        Intent push = new Intent(AppDriver.app(), MainActivity.class)
                .putExtra("from", "{\"typeRemind\":\"9\",\"msgId\":\"88\",\"extend\":\"{}\",\"doctorId\":\"301\"}");
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // peekNextStartedActivity does not take the intent off the queue, so AppDriver.next() can
        // still take it; the class-name check keeps the wait going while the head of the queue is
        // empty or some other screen.
        AppDriver.until(() -> Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity() != null
                && ChatActivity.class.getName().equals(
                Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity().getComponent().getClassName()));
        return AppDriver.next();
    }

    /** A message type the home screen does not route itself opens the IM chat with the signed pharmacist. */
    @Test
    public void imChatFromAnUnlistedMessageType() throws Exception {
        ChatActivity chat = openImChat();
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.edit_text)).setText("今天的药吃完了");
        ConsultTests.tap(backend, chat.findViewById(R.id.emotion_send), "/api/chatRecord/saveRecord");
        // No records were seeded in this test, so the patient's message is the first and only row.
        AppDriver.until(() -> rows(chat) == 1);
        assertTrue(AppDriver.screen(chat).contains("今天的药吃完了"));
        // A send in the IM chat also goes through saveRecord, so the backend holds exactly this
        // one record.
        List<ConsultApi.ChatRecord> saved = backend.consult.chatRecords(patient.patientId, 301);
        assertEquals(1, saved.size());
        assertEquals("今天的药吃完了", saved.get(0).content);
    }

    /** What the pharmacist sends over IM, a text and a photo, shows in the open chat as received rows after the patient's. */
    @Test
    public void pharmacistMessagesShowInTheImChat() throws Exception {
        ChatActivity chat = openImChat();
        ((EditText) chat.findViewById(R.id.edit_text)).setText("药快吃完了，需要复诊吗？");
        ConsultTests.tap(backend, chat.findViewById(R.id.emotion_send), "/api/chatRecord/saveRecord");
        AppDriver.until(() -> rows(chat) == 1);

        // The IM messages below are sent as coming from pharmacist 301's chat id, the partner of
        // the open chat.
        String pharmacist = backend.consult.pharmacist(301).chatId();
        EMCloud.sendText(pharmacist, "需要，请下周二来门诊");
        // The absolute path of this file is what the image viewer is later expected to receive as
        // its "path" extra.
        File photo = AppDriver.textPhoto("schedule.png");
        EMCloud.sendImage(pharmacist, photo.getAbsolutePath());
        // Three rows: the patient's text and the two received messages.
        AppDriver.until(() -> rows(chat) == 3);

        // getChildViewHolder needs attached child views, so the list is laid out before rows are
        // looked up by text.
        RecyclerView list = AppDriver.laidOut(chat.findViewById(R.id.chat_list), 10000);
        View mine = AppDriver.row(list, R.id.chat_item_content_text, "药快吃完了，需要复诊吗？");
        View text = AppDriver.row(list, R.id.chat_item_content_text, "需要，请下周二来门诊");
        assertTrue(list.getChildViewHolder(mine) instanceof ChatSendViewHolder);
        assertTrue(list.getChildViewHolder(text) instanceof ChatAcceptViewHolder);
        // The image row has no text to search by, so it is found by adapter position 2, the third
        // message.
        RecyclerView.ViewHolder image = list.findViewHolderForAdapterPosition(2);
        assertTrue(image instanceof ChatAcceptViewHolder);
        image.itemView.findViewById(R.id.chat_item_content_image).performClick();
        // Clicking the received image starts an activity whose "path" extra is the sent file's
        // path.
        assertEquals(photo.getAbsolutePath(), Shadows.shadowOf(chat).getNextStartedActivity().getStringExtra("path"));
    }
}
