package com.daltelin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start, as Android starts it: the backend replacement up, the Application created from the manifest,
 * the launcher activity resumed; prints what the screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen, so that the first cards of the feed are on it
public class StartApp {

    @Test
    public void start() {
        AppRun.fresh();
        Activity home = AppRun.home();
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        System.out.println(AppRun.texts(home.getWindow().getDecorView()));
    }
}
