package com.example.shopapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.lv.imanara.module.basic.OpeningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIntentStartsOpeningWithItsLayout() {
        Activity activity = AppDriver.launch(AppDriver.launcherIntent());
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(OpeningActivity.class, activity.getClass());
    }
}
