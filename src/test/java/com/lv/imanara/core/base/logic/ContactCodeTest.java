package com.lv.imanara.core.base.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.point.PointCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactCodeTest {
    @Test
    public void contactCodeShownAndCopied() throws Exception {
        AppDriver.startServers();
        Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PointCardActivity.class));
        AppDriver.pageCommand(card, "showContactCode", "{}");
        assertTrue(AppDriver.runUntil(() -> AppDriver.latestDialogText() != null, 10_000));
        String code = AppDriver.latestDialogText();
        // The received code doubles as the assertion message, so a failed match shows what the
        // dialog held.
        assertTrue(code, code.matches("\\d{8}"));

        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation is read from the described screen and may come a little after the
        // clipboard write, so up to two seconds are allowed.
        assertTrue(AppDriver.runUntil(() -> AppDriver.describe(card).contains("コピーしました"), 2_000));
    }
}
