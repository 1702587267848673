/*
 * Runs the member API client's seven calls against the server started by AppDriver. A helper turns
 * each observer-based call into a return value by waiting for onNext or onError. One test walks
 * through the token lifecycle (handshake, check, refresh) and then activation, customer info and
 * store registration. The other switches a fault property and expects each call to report 999 when
 * the server is down and 998 when its reply is unreadable. Customer info with the server down is
 * the one case that reaches onError.
 */
package jp.co.lorvilia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.model.actor.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.result.ActivationPreResult;
import jp.co.lorvilia.api.result.AuthCheckResult;
import jp.co.lorvilia.api.result.AuthHandshakeResult;
import jp.co.lorvilia.api.result.BaseResult;
import jp.co.lorvilia.api.result.CustomerinfoResult;
import jp.co.lorvilia.api.result.StoreListInfoResult;
import jp.co.lorvilia.api.result.StorelistResult;
import jp.co.lorvilia.common.LorviLiaUtil;
import retrofit.RetrofitError;
import rx.Observer;

/** The member API client (J16) against the member API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LorviLiaApiClientTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so a fault left set cannot affect a later
        // test.
        System.clearProperty("standin.memberFault");
    }

    /** What the call delivers to its observer: a result through onNext, or the error through onError. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Observer<T>> api) {
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals; whichever callback fires last decides what is returned.
        Object[] got = new Object[1];
        api.accept(new Observer<T>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                got[0] = e;
            }

            public void onNext(T result) {
                got[0] = result;
            }
        });
        // The wait result is ignored, so nothing arriving within ten seconds yields null, and the
        // caller fails when it uses it.
        AppDriver.runUntil(() -> got[0] != null, 10_000);
        // The cast is unchecked: an error delivered to onError comes back typed as T, which is why
        // the fault test checks instanceof first.
        return (T) got[0];
    }

    @Test
    public void sevenCallsWithTokensFromHeaders() throws Exception {
        AppDriver.startServers();
        SharedPreferencesUtil.init(c);
        String cid = User.getInstance().getCID();
        AuthHandshakeResult hs = call(o -> LorviLiaApi.execAuthHandshake(c, cid, o));
        assertTrue(hs.isSuccess());
        // Both expiry strings are parsed as JST date-times and must lie in the future.
        assertTrue(MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(hs.getExpireAccess()).isAfterNow());
        assertTrue(MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(hs.getExpireRefresh()).isAfterNow());
        AuthCheckResult check = call(o -> LorviLiaApi.execAuthCheck(c, hs.getRefreshToken(), o));
        assertEquals(200, check.getCode());
        // The check issues a new access token but keeps the same refresh token.
        assertNotEquals(hs.getAccessToken(), check.getAccessToken());
        assertEquals(hs.getRefreshToken(), check.getRefreshToken());
        // the old access token no longer opens the member paths
        assertEquals(401, this.<CustomerinfoResult>call(o -> LorviLiaApi.execCustomerinfo(c, hs.getAccessToken(), "", cid, o)).getCode());
        AuthCheckResult refresh = call(o -> LorviLiaApi.execAuthRefresh(c, cid, o));
        // A refresh replaces the refresh token as well.
        assertNotEquals(hs.getRefreshToken(), refresh.getRefreshToken());
        String token = refresh.getAccessToken();

        ActivationPreResult pre = call(o -> LorviLiaApi.execActivationPre(c, token, cid, o));
        assertEquals(200, pre.getCode());
        CustomerinfoResult info = call(o -> LorviLiaApi.execCustomerinfo(c, token, refresh.getRefreshToken(), cid, o));
        // Customer info answers 201 and, as a side effect, saves the card rank that is read back
        // below.
        assertEquals(201, info.getCode());
        assertEquals(pre.getCustomerNumber(), info.getCustomerNumber());
        assertEquals("05", LorviLiaUtil.loadCardRank());

        assertEquals(200, this.<StorelistResult>call(o -> LorviLiaApi.execStoreList(c, token, cid, "T0002", false, o)).getCode());
        // Registering the same store a second time answers 201 instead of 200.
        assertEquals(201, this.<StorelistResult>call(o -> LorviLiaApi.execStoreList(c, token, cid, "T0002", false, o)).getCode());
        StoreListInfoResult list = call(o -> LorviLiaApi.execStoreListInfo(c, token, cid, o));
        assertEquals(Collections.singletonList("T0002"), list.getStoreList());
        // The true flag removes the registration, so the list is empty afterwards.
        assertEquals(200, this.<StorelistResult>call(o -> LorviLiaApi.execStoreList(c, token, cid, "T0002", true, o)).getCode());
        assertTrue(this.<StoreListInfoResult>call(o -> LorviLiaApi.execStoreListInfo(c, token, cid, o)).getStoreList().isEmpty());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void unreachableGives999AndUnreadableGives998() throws Exception {
        AppDriver.startServers();
        SharedPreferencesUtil.init(c);
        String cid = User.getInstance().getCID();
        // Saved up front so the end of the test can show that an unreadable customer info reply
        // does not overwrite it.
        LorviLiaUtil.saveCardRank("06");
        // The order matters: index 6 is customer info, which the loop treats specially.
        List<Consumer<Observer>> calls = Arrays.asList(
                o -> LorviLiaApi.execAuthHandshake(c, cid, o),
                o -> LorviLiaApi.execAuthCheck(c, "r", o),
                o -> LorviLiaApi.execAuthRefresh(c, cid, o),
                o -> LorviLiaApi.execActivationPre(c, "a", cid, o),
                o -> LorviLiaApi.execStoreList(c, "a", cid, "T0001", false, o),
                o -> LorviLiaApi.execStoreListInfo(c, "a", cid, o),
                o -> LorviLiaApi.execCustomerinfo(c, "a", "r", cid, o));
        for (String fault : new String[]{"down", "html"}) {
            System.setProperty("standin.memberFault", fault);
            // For example, "down" expects 999 with the network message, and "html" expects 998
            // with the illegal-response message.
            int code = "down".equals(fault) ? 999 : 998;
            String message = c.getString(code == 999 ? R.string.lorvilia_net_work_error_message
                    : R.string.lorvilia_illegal_response_error_message);
            for (Consumer<Observer> api : calls) {
                // The raw casts let one loop pass calls with different result types through the
                // generic helper.
                Object got = call((Consumer) api);
                if (got instanceof RetrofitError) {
                    // customer info passes a failure on to onError instead of a 999 result
                    assertTrue(code == 999 && api == calls.get(6));
                    continue;
                }
                // The fault name is the assertion message, so a failure shows which pass it came
                // from.
                assertEquals(fault, code, ((BaseResult) got).getCode());
                assertEquals(message, ((BaseResult) got).getMessage());
            }
        }
        // an unreadable customer info leaves the saved card rank
        assertEquals("06", LorviLiaUtil.loadCardRank());
    }
}
