/*
 * Robolectric tests of the home tab after SMS login against LocalBackend: banners, tiles and the
 * first-run prompt. Banner taps go through position and clickBanner, which map a title to an
 * adapter position, turn the banner to it, lay out its inner RecyclerView and tap that page.
 * Started screens are read from the Robolectric queue of started intents, which the tests drain
 * with clearStarted before a tap so that only that tap's screen is seen. get requests the
 * interaction page directly to check what a valid token and a wrong token each receive.
 */
package com.telrero.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.bean.CarouselBean;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.BannerActivity;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.MedicineConsultingActivity;
import com.telrero.patient.ui.MedicineSuggestedActivity;
import com.telrero.patient.ui.MonitoringNewActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The home tab shows the hospital and the banners; a banner opens its page, by URL (type 0) or as html. */
    @Test
    public void homeShowsHospitalAndBanners() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000001", "王五");
        // The first banner carries a URL and no html; the second carries html and no URL. The two
        // banners take different load paths.
        backend.home.addBanner("春季过敏用药", 0, backend.baseUrl() + "/h5/spring.html", "");
        backend.home.addBanner("冬季用药提示", 1, "", "<h2>冬季用药提示</h2><p>注意保暖</p>");
        MainActivity main = HomeTests.loginAs(backend, "13960000001", false);
        Banner banner = main.findViewById(R.id.banner);
        // Waiting for the banner added last ensures that both slides are in the adapter before
        // either is tapped.
        AppDriver.until(() -> banner.getAdapter() != null && position(banner, "冬季用药提示") >= 0);
        assertTrue(AppDriver.screen(main).contains("第一人民医院"));

        BannerActivity page = clickBanner(banner, "春季过敏用药");
        assertEquals(backend.baseUrl() + "/h5/spring.html", shadowOf((WebView) page.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
        assertTrue(AppDriver.screen(page).contains("春季过敏用药"));
        page = clickBanner(banner, "冬季用药提示");
        // The html banner is loaded as data rather than as a URL, so its exact text is compared
        // with what the WebView received.
        assertEquals("<h2>冬季用药提示</h2><p>注意保暖</p>",
                shadowOf((WebView) page.findViewById(R.id.detail_web_view)).getLastLoadDataWithBaseURL().data);
    }

    /** Each tile opens its screen; the interaction tile opens the server's page with the login token. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000002", "赵六");
        MainActivity main = HomeTests.loginAs(backend, "13960000002", false);
        HomeTests.clearStarted();
        // The tiles and screens arrays are paired by index: tapping the i-th tile must start the
        // i-th screen. Both arrays hold six entries.
        int[] tiles = {R.id.yytx_content, R.id.yjy_content, R.id.ysc_content, R.id.yzx_content, R.id.jc_content, R.id.yzd_content};
        Class<?>[] screens = {MyMedicationActivity.class, MedicineSuggestedActivity.class, MedicineActivity.class,
                MedicineConsultingActivity.class, MonitoringNewActivity.class, EducationActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            AppDriver.idle(); // ButterKnife takes the next tap once the main looper has run
            assertEquals(screens[i], HomeTests.startedScreen());
        }

        main.findViewById(R.id.ll_into_xg).performClick();
        MyWebActivity web = AppDriver.next();
        WebView view = web.findViewById(R.id.detail_web_view);
        String url = backend.baseUrl() + "/api/interact/wx/index";
        // The page loads asynchronously, so the test waits until this exact URL is the last one
        // loaded.
        AppDriver.until(() -> url.equals(shadowOf(view).getLastLoadedUrl()));
        String token = shadowOf(view).getLastAdditionalHttpHeaders().get("token");
        // The token header sent with the page must be the token saved at login.
        assertEquals(SharedPreferenceUtil.getInstance(AppDriver.app()).getToken(), token);
        // what the WebView gets from the server at that address with that header
        String html = get(url, token);
        assertTrue(html, html.contains("赵六") && html.contains("第一人民医院"));
        // With a token the server does not know, the same address answers with a page asking to
        // log in again.
        assertTrue(get(url, "not-a-token").contains("请重新登录"));
    }

    /** The first-run prompt leads to the health record, or is ignored; either way it does not come back. */
    @Test
    public void firstRunPromptShowsOnce() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000003", "钱七");
        // firstRun true stores the remind flag as false, so the prompt appears on this login.
        MainActivity main = HomeTests.loginAs(backend, "13960000003", true);
        BasePopupView prompt = HomeTests.popup(main, "请完善健康档案");
        assertNotNull(prompt);
        HomeTests.clearStarted();
        prompt.findViewById(R.id.home_mm_btn_save).performClick();
        AppDriver.idle();
        assertEquals(MedicineActivity.class, HomeTests.startedScreen());
        assertNull(HomeTests.popup(main, "请完善健康档案"));

        // MainActivity is started again without resetting the flag; the wait for 我的 ensures the
        // tabs are built before the check that no prompt appeared.
        MainActivity again = AppDriver.start(MainActivity.class);
        AppDriver.until(() -> AppDriver.findText(again.getWindow().getDecorView(), "我的") != null);
        assertNull(HomeTests.popup(again, "请完善健康档案"));

        // The flag is cleared to bring the prompt back, this time for the cancel path.
        SharedPreferenceUtil.getInstance(AppDriver.app()).setIsRemind(false);
        MainActivity third = AppDriver.start(MainActivity.class);
        AppDriver.until(() -> AppDriver.findText(third.getWindow().getDecorView(), "我的") != null);
        HomeTests.clearStarted();
        HomeTests.popup(third, "请完善健康档案").findViewById(R.id.mm_btn_cancel_new).performClick();
        AppDriver.idle();
        // Cancelling starts nothing, and the flag is still set afterwards, so the prompt stays
        // away.
        assertNull(HomeTests.startedScreen());
        assertTrue(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsRemind());
        assertFalse(AppDriver.screen(third).contains("请完善健康档案"));
    }

    private static int position(Banner banner, String title) {
        for (int p = 0; p < banner.getAdapter().getItemCount(); p++) {
            // getRealPosition maps an adapter position to its data index. The loop therefore
            // returns an adapter position, which setCurrentItem accepts, or -1 when no slide has
            // that title.
            if (title.equals(((CarouselBean.DataBean) banner.getAdapter().getData(banner.getAdapter().getRealPosition(p))).getTitle())) {
                return p;
            }
        }
        return -1;
    }

    /** Turns the banner to the slide of that title and taps it; returns the page it opens. */
    private static BannerActivity clickBanner(Banner banner, String title) throws Exception {
        int p = position(banner, title);
        banner.setCurrentItem(p, false);
        AppDriver.idle();
        // The first child of the ViewPager2 is its RecyclerView. laidOut builds its holders so
        // that findViewHolderForAdapterPosition(p) finds the page just shown.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        HomeTests.laidOut(pages);
        pages.findViewHolderForAdapterPosition(p).itemView.performClick();
        BannerActivity page = AppDriver.next();
        assertNotNull(page);
        return page;
    }

    private static String get(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", token);
        // HttpURLConnection.getInputStream throws on an error status, so the wrong-token check
        // passes only if that page comes back as a normal response.
        return AppDriver.readText(c.getInputStream());
    }
}
