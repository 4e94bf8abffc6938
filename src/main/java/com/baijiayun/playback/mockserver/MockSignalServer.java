/*
 * Connects a signal analysis engine to the websocket server it extends. The constructor registers
 * this object as the engine's signal listener. Each batch the engine reports is then pushed out
 * through the inherited send methods, with a null client argument. The reconnect and failure
 * callbacks do nothing.
 */
package com.baijiayun.playback.mockserver;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import java.util.List;

public class MockSignalServer extends LPWSServer implements SAEngine.OnSignalListener {
    private SAEngine engine;

    public MockSignalServer(SAEngine engine) {
        this.engine = engine;
        this.engine.setOnSignalListener(this);
    }

    public final SAEngine getEngine() {
        return engine;
    }

    @Override
    public final void onReconnect(BJWebSocketClient bjWebSocketClient) {
    }

    @Override
    public void onFailure(BJWebSocketClient bjWebSocketClient, Throwable throwable) {
    }

    @Override
    public void onSignalRecv(SAEngine saEngine, List<? extends Signal> list) {
        for (Signal signal : list) {
            sendMessage(null, signal.getContent());
        }
    }

    @Override
    public void onSignalRecv(SAEngine saEngine, List<? extends Signal> list, String str) {
        // Empty batches are dropped here, so sendSignals is only reached with at least one signal.
        if (!list.isEmpty()) {
            sendSignals(null, list, str);
        }
    }
}
