/*
 * Registers three handlers under two subscriber keys, posts from a worker thread, and checks that
 * each event reaches every handler whose type it is an instance of, but only once the main looper
 * runs. After the first key unsubscribes, its handlers stop receiving while the other key's
 * handler still does.
 */
package com.baijiayun.basic.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.zhx.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Events reach the registrations for their type, on the main thread, until the subscriber leaves. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {
    @Test
    public void deliversByTypeUntilUnsubscribed() throws Exception {
        RxBus bus = RxBus.getInstanceBus();
        Object screen = new Object(), other = new Object();
        List<Object> strings = new ArrayList<>(), numbers = new ArrayList<>(), all = new ArrayList<>();
        bus.registerRxBus(screen, String.class, strings::add);
        bus.registerRxBus(screen, Integer.class, numbers::add);
        // The CharSequence registration also gets String posts, so matching is by assignability,
        // not exact class.
        bus.registerRxBus(other, CharSequence.class, all::add);

        Thread worker = new Thread(() -> {
            bus.post("a");
            bus.post(7);
        });
        worker.start();
        // join makes sure both posts have happened before the empty check below.
        worker.join();
        assertTrue(strings.isEmpty()); // delivered on the main thread, not the poster's
        // Running the looper delivers the queued events on the main thread.
        AppDriver.run(100);
        assertEquals(List.of("a"), strings);
        assertEquals(List.of(7), numbers);
        assertEquals(List.of("a"), all);

        bus.unSubscribe(screen);
        bus.post("b");
        AppDriver.run(100);
        assertEquals(List.of("a"), strings);
        assertEquals(List.of("a", "b"), all);
        // The second key is removed too, so the shared bus keeps no handler from this test.
        bus.unSubscribe(other);
    }
}
