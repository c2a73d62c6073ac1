/*
 * Drives the assessment summary end to end against a local backend: log in, open the monitoring
 * overview, open the summary, submit each scale through MonitoringTests.fillScale as the scale
 * page would, then read back the gauges, the pain texts and CAT's history fold. Scales are
 * submitted in the order CAT, ACT, HRA and pain, and CAT is submitted twice so that 23 becomes the
 * latest result and 8 is left for the history.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.widget.DialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assessment summary (CAT, ACT, HRA and pain) from the overview's assessment control. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentSummaryTest {

    /**
     * Empty at first; after CAT 8 then 23, ACT 25, HRA 50 and pain NRS 7 with 中度疼痛 are submitted, each
     * gauge shows the latest sum and its level, CAT's earlier result folds open in its history, and the pain
     * card shows both scores.
     */
    @Test
    public void showsEachScalesLatestLevelAndHistory() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        Activity overview = MonitoringTests.openOverview(MonitoringTests.loginAs(backend, "13900000971"));
        Activity summary = ScalePageTest.summary(overview);
        String empty = AppDriver.screen(summary);
        // Counts matches by splitting: a screen holding the placeholder four times splits into
        // five pieces, so length - 1 gives 4, one for each of the four scales.
        assertEquals(empty, 4, empty.split("暂无评估记录").length - 1);

        // Eight answers of 1 sum to 8, the result expected later in CAT's history.
        MonitoringTests.fillScale(summary, R.id.health_assess_one, "{\"testList\":[1,1,1,1,1,1,1,1]}");
        // 3×7 + 2 = 23; this later submission becomes the gauge value and pushes the 8 into the
        // history.
        MonitoringTests.fillScale(summary, R.id.health_assess_one, "{\"testList\":[3,3,3,3,3,3,3,2]}");
        // Five answers of 5 sum to 25.
        MonitoringTests.fillScale(summary, R.id.health_assess_two, "{\"testList\":[5,5,5,5,5]}");
        // Twenty-five answers of 2 sum to 50.
        MonitoringTests.fillScale(summary, R.id.health_assess_three,
                "{\"testList\":[2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2]}");
        // The pain tile's body carries the fields one and two instead of a testList.
        MonitoringTests.fillScale(summary, R.id.health_assess_four, "{\"one\":7,\"two\":\"中度疼痛\"}");
        // The pause and resume make the summary ask for the pain score again, and answered waits
        // for that request so the checks below see the refreshed cards.
        answered("/monitor/getPainScore", () -> MonitoringTests.backTo(summary));

        assertEquals("23", text(summary, R.id.jk_one_number));
        assertEquals("严重影响", ((DialView) summary.findViewById(R.id.huan_one)).getStrContent());
        assertEquals("25", text(summary, R.id.jk_two_number));
        assertEquals("完全控制", ((DialView) summary.findViewById(R.id.huan_two)).getStrContent());
        assertEquals("50", text(summary, R.id.jk_three_number));
        assertEquals("亚健康", ((DialView) summary.findViewById(R.id.huan_three)).getStrContent());
        assertEquals("最新NRS评分：7分，重度疼痛", text(summary, R.id.jk_four_one_result));
        assertEquals("最新面部表情分级评分：6分，中度疼痛", text(summary, R.id.jk_four_two_result));

        // Only CAT has an earlier result, so only its fold toggle is shown, and its list stays
        // folded until the toggle is clicked.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.rl_extend_one).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.rl_extend_two).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.fl_extend_list_one).getVisibility());
        summary.findViewById(R.id.rl_extend_one).performClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.fl_extend_list_one).getVisibility());
        String history = AppDriver.screen(summary);
        assertTrue(history, history.contains("8分，轻微影响"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
