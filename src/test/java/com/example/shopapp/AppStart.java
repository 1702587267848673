package com.example.shopapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the server stand-ins, then OpeningActivity from the launcher intent, each
 * screen the app reaches printed with what it shows. Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.startServers();
        List<Activity> shown = new ArrayList<>();
        Activity top = AppDriver.firstStart(shown);
        // the customer data the top screen fetches for its page
        AppDriver.runUntil(() -> AppDriver.describe(top).contains("\"point\""), 10_000);
        for (Activity activity : shown) {
            System.out.println(AppDriver.describe(activity));
        }
    }
}
