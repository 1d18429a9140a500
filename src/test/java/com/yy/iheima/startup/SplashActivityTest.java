/*
 * Builds and starts SplashActivity under Robolectric with the session service bound, lets the main
 * looper run, and checks which activity the splash opens and what it records about the launch.
 * startAndRoute is the one shared path: a test may seed the running status first, then calls it
 * and inspects either the started intent or the LaunchConfig preferences.
 */
package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.login.RegisterOrLoginActivity;
import com.yy.iheima.square.SquareActivity;

import host.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash binds the service and, once onInit has come, routes by the running status. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        Session.bindService(app);
    }

    private String startAndRoute() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward 1600 ms so delayed work posted by the splash runs.
        // The splash must have finished and started its next activity within that time, or the
        // assertions below fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(true, splash.isFinishing());
        // getNextStartedActivity gives the intent the splash started. Its component's class name
        // is returned so tests can compare it with an activity class's getName.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withNoUserTheStartOpensRegisterOrLogin() {
        assertEquals(RegisterOrLoginActivity.class.getName(), startAndRoute());
    }

    @Test
    public void aLoggedInUserGoesToTheSquare() {
        // Running status 4 is stored before the activity is built, so the splash reads it when it
        // routes.
        AppStatusStore.setRunningStatus(app, 4);
        assertEquals(SquareActivity.class.getName(), startAndRoute());
    }

    @Test
    public void firstLaunchIsRecordedWithTheVersionName() throws Exception {
        startAndRoute();
        // The splash writes FirstLaunch as false and the installed versionName into the private
        // LaunchConfig preferences. The default of true in getBoolean makes the check fail if the
        // key was never written.
        SharedPreferences sp = app.getSharedPreferences("LaunchConfig", Context.MODE_PRIVATE);
        assertFalse(sp.getBoolean("FirstLaunch", true));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                sp.getString("AppVersionName", null));
    }
}
