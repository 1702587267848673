package com.example.shopapp;

import android.app.Activity;

import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.TermsOfUseActivity;
import com.lv.imanara.module.basic.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jp.co.lorvilia.R;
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
        Activity opening = AppDriver.launch(AppDriver.launcherIntent());
        List<Activity> shown = new ArrayList<>();
        shown.add(opening);
        // The user's part: the introduction's finish button, the terms' box and agree button,
        // "later" on the member guide
        AppDriver.followTo(TopActivity.class, 60_000, shown, activity -> {
            if (activity instanceof IntroductionActivity) {
                AppDriver.pageCommand(activity, "closeScreen", "{}");
            } else if (activity instanceof TermsOfUseActivity) {
                activity.findViewById(R.id.checkBox).performClick();
                activity.findViewById(R.id.agree_button).performClick();
            } else if (activity instanceof Multipurpose1Activity) {
                AppDriver.pageCommand(activity, "nextActionInMultipurpose1", "{\"type\":\"later\"}");
            }
        });
        AppDriver.runUntil(() -> false, 1_000);
        for (Activity activity : shown) {
            System.out.println(AppDriver.describe(activity));
        }
    }
}
