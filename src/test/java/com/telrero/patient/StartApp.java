package com.telrero.patient;

import android.app.Activity;

import com.telrero.patient.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the backend replacement up, the app pointed at it, the launcher activity
 * started as on a fresh install, and what the screen shows printed. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.freshInstall();
        Activity screen = AppDriver.start(WelcomeActivity.class);
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.println(AppDriver.screen(screen));
    }
}
