package com.daltelin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Android starts it: the backend replacement up, the Application created from the manifest,
 * the launcher activity resumed; prints what the screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRun.fresh();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = AppRun.open(SelectOldOrNewCatalogActivity.class, launch);
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        System.out.println(AppRun.texts(home.getWindow().getDecorView()));
    }
}
