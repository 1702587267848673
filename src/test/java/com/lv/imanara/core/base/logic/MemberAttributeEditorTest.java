package com.lv.imanara.core.base.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class MemberAttributeEditorTest {
    /**
     * Robolectric's application, used as the context for intents, the brand DAO and file paths.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static String stored() {
        try {
            return new String(new URL("http://localhost:18080/platform/api?method=member_info_multi_list&install_id="
                    + PreferencesManager.getInstallId()).openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void editorRefusedWithoutBrandsThenOpened() throws Exception {
        // With the servers stopped the editor is refused: the command shows
        // member_attribute_editor_trans_ng and starts nothing.
        StandinServer.stop();
        Activity setting = AppDriver.launch(new Intent(mApp, SettingActivity.class));
        AppDriver.pageCommand(setting, "transMemberAttributeEditor", "{}");
        assertTrue(AppDriver.runUntil(() -> AppDriver.latestDialogText() != null, 10_000));
        assertEquals(LiteralManager.getInstance().getStr("member_attribute_editor_trans_ng"), AppDriver.latestDialogText());
        // A zero wait checks that the refusal had not already queued an intent.
        assertNull(AppDriver.nextStarted(0));

        AppDriver.startServers();
        AppDriver.pageCommand(setting, "transMemberAttributeEditor", "{}");
        assertEquals(MemberAttributeEditorActivity.class.getName(), AppDriver.nextStarted(10_000).getComponent().getClassName());
        // Once the servers run, the same command opens the editor and the two brands are stored in
        // the local brand master table.
        assertEquals(2, new MemberAttributeBrandMasterDao(mApp).selectBrandAll().size());
    }

    /** The settings page's button; the editor's page is handed the attributes and brands */
    private static Activity openEditor(Activity setting, String memberInfo) {
        AppDriver.pageCommand(setting, "transMemberAttributeEditor", "{}");
        Activity editor = AppDriver.launch(AppDriver.nextStarted(10_000));
        // member_info must match exactly, so any extra or missing key fails.
        assertEquals(memberInfo, AppDriver.pageData(editor, "member_info").toString());
        assertTrue(AppDriver.pageData(editor, "brands").toString().contains("{\"brandCd\":\"2\",\"brandName\":\"ロルヴィリア キッズ\"}"));
        return editor;
    }

    @Test
    public void attributesShownSentBenefitsRefetchedTopWhenRegistering() throws Exception {
        // Starting as a member and going through the top's transSetting gives a settings screen
        // opened the way the app opens it.
        AppDriver.pageCommand(AppDriver.startAs("member", TopActivity.class), "transSetting", "{}");
        Activity setting = AppDriver.launch(AppDriver.nextStarted(10_000));
        // None stored at the platform yet
        Activity editor = openEditor(setting, "{}");
        // Clearing the benefits date means its later non-null value proves the benefits were
        // fetched again.
        PreferencesManager.setLastAppBenefitsUpdateDate(null);
        // Not registering (opening's regist_member_attribute off): saved, benefits fetched again, the editor stays
        AppDriver.pageCommand(editor, "updateMemberAttribute", "{\"email\":\"a@example.com\",\"age\":\"30\"}");
        // The save is checked at the platform, where each attribute is stored as a key and value
        // pair.
        assertTrue(AppDriver.runUntil(() -> stored().contains("<key>email</key><value>a@example.com</value><")
                && PreferencesManager.getLastAppBenefitsUpdateDate() != null, 10_000));
        assertTrue(stored().contains("<key>age</key><value>30</value>"));
        AppDriver.pageCommand(editor, "didFinishRegistMemberAttributeView", "{}");
        // With registration off, finishing the editor neither starts a screen nor closes the
        // editor.
        assertNull(AppDriver.nextStarted(500));
        assertFalse(editor.isFinishing());
        // Opened again: the saved attributes
        openEditor(setting, "{\"email\":\"a@example.com\",\"age\":\"30\"}");

        // Registering: either command goes to the top once, then registration is done
        File settings = new File(mApp.getFilesDir(), "common_resource");
        settings.mkdirs();
        // This override switches regist_member_attribute on for the editors launched below.
        Files.writeString(new File(settings, "module_setting.json").toPath(), LocalStorage.readCommonResource(mApp, "module_setting.json")
                .replace("\"regist_member_attribute\": false", "\"regist_member_attribute\": true"));
        for (String command : new String[]{"updateMemberAttribute", "didFinishRegistMemberAttributeView"}) {
            // The flag is reset for each command, so its first pass sees registration pending and
            // its second sees it already done.
            PreferencesManager.setIsRegisterMemberAlreadyDisplayed(false);
            for (boolean registering : new boolean[]{true, false}) {
                editor = AppDriver.launch(new Intent(mApp, MemberAttributeEditorActivity.class));
                AppDriver.pageCommand(editor, command, "{}");
                // Five seconds to see the top start, half a second to show nothing comes; the
                // command name serves as the assertion message.
                Intent top = AppDriver.nextStarted(registering ? 5_000 : 500);
                assertEquals(command, registering ? TopActivity.class.getName() : null, top == null ? null : top.getComponent().getClassName());
                // The editor finishes only on the pass that goes to the top.
                assertEquals(registering, editor.isFinishing());
            }
        }
    }
}
