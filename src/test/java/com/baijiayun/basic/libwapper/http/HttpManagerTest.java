/*
 * Drives HttpManager.commonRequest with four real CommonApi calls against the test API server. For
 * each call it records which BJYNetObserver callbacks fire and on which thread. All requests are
 * sent first, then the main looper runs in 100 ms steps, so results are delivered during
 * AppDriver.run rather than inside commonRequest. The calls share the signed-out session and an
 * RxBus registration that catches the login event posted for status 202.
 */
package com.baijiayun.basic.libwapper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.AppDriver;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** HttpManager against the API server: replies reach the observer on the main thread, failed statuses as ApiException. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Called once before any test so the server exists before the first request is built.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Records what the app's observer is told, and on which thread. */
    static final class Recorder<T> extends BJYNetObserver<T> {
        /**
         * Callback names in arrival order; assertions compare whole lists, so an extra or
         * reordered callback fails the test.
         */
        final List<String> calls = new ArrayList<>();
        T data;
        ApiException error;

        @Override
        public void onPreRequest() {
            calls.add("pre");
        }

        /**
         * Left empty: the disposable is not kept and the subscription is not recorded in calls.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(T data) {
            // Fails inside the callback if a result is delivered off the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls.add("success");
            this.data = data;
        }

        @Override
        public void onFail(ApiException e) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls.add("fail");
            error = e;
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    /**
     * Returns the observer at once; only onPreRequest has run by then, and the remaining callbacks
     * arrive while the looper runs.
     */
    private static <T> Recorder<T> request(Observable<T> call) {
        Recorder<T> observer = new Recorder<>();
        HttpManager.getInstance().commonRequest(call, observer);
        return observer;
    }

    @Test
    public void successAndFailuresReachTheObserver() {
        // Signs out first, so getCoinBalance is sent without a session and the server answers 202.
        UserManager.getInstance().logout();
        CommonApi api = HttpManager.getInstance().getService(CommonApi.class);
        // Repeated getService calls for one interface must give the same instance.
        assertSame(api, HttpManager.getInstance().getService(CommonApi.class));

        Recorder<BaseResult> sent = request(api.getSmsCode("13800000077", "1"));
        // Only onPreRequest runs synchronously inside commonRequest; success and complete wait for
        // the looper.
        assertEquals(List.of("pre"), sent.calls);
        Recorder<BaseResult> wrongCode = request(api.verifySmsCode("13800000066", "000000", "1"));
        Recorder<BaseResult> badMobile = request(api.getSmsCode("12", "1"));
        List<Object> events = new ArrayList<>();
        // Registered just before the signed-out call so the login event it triggers is captured;
        // this test object is the key later passed to unSubscribe.
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, events::add);
        Recorder<?> signedOut = request(api.getCoinBalance());
        // At most 30 runs of 100 ms, about 3 s of looper time. The loop stops once sent has pre,
        // success and complete and signedOut has pre and fail; the two failing calls sent earlier
        // are not waited on separately.
        for (int i = 0; i < 30 && (sent.calls.size() < 3 || signedOut.calls.size() < 2); i++) {
            AppDriver.run(100);
        }
        // Ends the registration before the assertions, so nothing posted later can reach events.
        RxBus.getInstanceBus().unSubscribe(this);

        assertEquals(List.of("pre", "success", "complete"), sent.calls);
        assertEquals(200, sent.data.getStatus());
        // The server keeps the code it sent for that number, which must be six digits.
        assertTrue(AppDriver.server().smsCode("13800000077").matches("\\d{6}"));

        // a status other than 200 never reaches onSuccess: the converter throws the server's status and msg
        assertEquals(List.of("pre", "fail"), wrongCode.calls);
        assertEquals(201, wrongCode.error.getErrorCode());
        assertEquals(List.of("pre", "fail"), badMobile.calls);
        // The message is the server's msg text, passed through as the exception message.
        assertEquals("请输入正确的手机号", badMobile.error.getMessage());
        // data stays null because onSuccess never ran for this call.
        assertNull(badMobile.data);

        // 202 (sign in first) also posts the login event
        assertEquals(202, signedOut.error.getErrorCode());
        assertFalse(events.isEmpty());
        // Only the last event is checked, so earlier login events do not affect the result; its
        // login type must be 777.
        assertEquals(777, ((RxLoginBean) events.get(events.size() - 1)).getLoginType());
    }
}
