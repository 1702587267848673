package jp.co.lorvilia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteShopSyncTest {

    private static String sync(TopActivity top) {
        String[] outcome = new String[1];
        LorviLiaUtil.syncFavoriteShop(top, new LorviLiaUtil.SyncCallback() {
            @Override
            public void next() {
                outcome[0] = "next";
            }

            @Override
            public void notExist() {
                outcome[0] = "notExist";
            }

            @Override
            public void exist() {
                outcome[0] = "exist";
            }
        });
        AppDriver.runUntil(() -> outcome[0] != null, 10_000);
        return outcome[0];
    }

    @Test
    public void syncTakesTheMemberApiStoresAsLocalFavourites() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // No stores with the member API yet
        assertEquals("notExist", sync(top));

        // The member account holds 新宿店 (T0002), e.g. registered on another device
        boolean[] registered = new boolean[1];
        LorviLiaUtil.registerFavoriteShopForRoyal(top, "T0002", false, new LorviLiaUtil.UpdateCallback() {
            @Override
            public void onSuccess() {
                registered[0] = true;
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        assertTrue(AppDriver.runUntil(() -> registered[0], 10_000));
        assertEquals("exist", sync(top));
        assertTrue(User.getInstance().isFavoriteIn(top, "1002"));

        // The member API cannot be reached: go on without syncing
        System.setProperty("standin.memberFault", "down");
        try {
            assertEquals("next", sync(top));
        } finally {
            System.clearProperty("standin.memberFault");
        }
    }
}
