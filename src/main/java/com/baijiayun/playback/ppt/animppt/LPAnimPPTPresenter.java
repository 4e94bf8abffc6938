/*
 * Replies locally to the requests that the animated-PPT web page sends over its bridge, and passes
 * the page's events on to the view. onJSCallBack parses each JSON message and switches on its
 * name. Server requests are answered through the view's callJS with a model built here: a fixed
 * server-info reply, a login reply, or one message per room document. Page events are forwarded to
 * view callbacks instead. setPBRoom must be called before any rs_send message arrives, because
 * both of its handled requests read the room; destroy drops the view.
 */
package com.baijiayun.playback.ppt.animppt;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPIpAddress;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTPresenter implements LPAnimPPTContract.Presenter {
    private LPAnimPPTContract.View view;
    private static final String TAG = "b";
    private PBRoom pbRoom;

    /**
     * Package-private, so only code in this package creates the presenter; LPAnimPPTView passes
     * itself here as the view.
     */
    LPAnimPPTPresenter(LPAnimPPTContract.View view) {
        this.view = view;
    }

    @Override
    public void setPBRoom(PBRoom pbRoom) {
        this.pbRoom = pbRoom;
    }

    @Override
    public void start() {
        noop();
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onJSCallBack(String jsonStr) {
        // Malformed JSON, a missing name, or a missing data field throws JSONException, which is
        // printed and the message is dropped. A Gson parse failure in page_change_end is a runtime
        // exception and is not caught by this block.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Gson gson = new Gson();
            // h5 回调的消息按 name 分发
            switch (jsonObject.getString("name")) {
                // name:    ppt转发到直播服务器    服务器返回
                case "ms_send":
                    // Only server_info_req gets an answer and any other message_type is ignored.
                    // The reply is wrapped as {name: ms_receive, data: model} and serialised
                    // before it goes to the page.
                    String m_message_type = jsonObject.getJSONObject("data").getString("message_type");
                    if ("server_info_req".equals(m_message_type)) {
                        // 返回信息
                        LPLoginModel pptInfoModel = createServerInfo();
                        LPAnimPPTBridgeMessage bridgeMessage = new LPAnimPPTBridgeMessage();
                        bridgeMessage.name = "ms_receive";
                        bridgeMessage.data = PBJsonUtils.toJsonObject(pptInfoModel);
                        String serverInfo = PBJsonUtils.toString(bridgeMessage);
                        view.callJS(serverInfo);
                    }
                    break;
                // name:    ppt转发到r-agent
                // 服务器返回 rs_receive
                case "rs_send":
                    String r_message_type = jsonObject.getJSONObject("data").getString("message_type");
                    if ("login_req".equals(r_message_type)) {
                        LPResRoomLoginModel loginModel = createLoginResponse(pbRoom);
                        LPAnimPPTBridgeMessage bridgeMessage = new LPAnimPPTBridgeMessage();
                        bridgeMessage.name = "rs_receive";
                        bridgeMessage.data = PBJsonUtils.toJsonObject(loginModel);
                        String serverInfo = PBJsonUtils.toString(bridgeMessage);
                        view.callJS(serverInfo);
                        break;
                    }
                    //    服务器返回全部文档
                    if ("doc_all_req".equals(r_message_type)) {
                        // Each document goes to the page as its own rs_receive message, in list
                        // order. onLoadFinish follows the last one and is still called when the
                        // list is empty, so the host learns that loading ended even with no
                        // documents.
                        List<LPResRoomDocListModel> documentModelList = pbRoom.getDocListVM().getListModels();
                        for (int i = 0; i < documentModelList.size(); i++) {
                            LPAnimPPTBridgeMessage bridgeMessage = new LPAnimPPTBridgeMessage();
                            bridgeMessage.name = "rs_receive";
                            bridgeMessage.data = PBJsonUtils.toJsonObject(documentModelList.get(i));
                            String serverInfo = PBJsonUtils.toString(bridgeMessage);
                            view.callJS(serverInfo);
                        }
                        view.onLoadFinish();
                        break;
                    }

                    // Any other rs_send message_type gets no reply.
                    break;
                // 页面开始变化
                case "page_change_start":
                    // data must be an object holding a boolean is_step_change, otherwise a
                    // JSONException drops the message.
                    view.onPageChangeStart(jsonObject.getJSONObject("data").getBoolean("is_step_change"));
                    break;
                // 页面完成变化
                case "page_change_end":
                    String change_data = jsonObject.getString("data");
                    // Gson maps the data text onto LPAnimChangeModel, whose page and step fields
                    // the view later reads.
                    LPAnimChangeModel changeModel = gson.fromJson(change_data, LPAnimChangeModel.class);
                    view.onPageChangeFinish(changeModel);

                    // 页面尺寸发生变化，走下面的callback回调
                case "size_change":
                    // page_change_end has no break, so after reporting the finished change it also
                    // reads width and height from the same data object and reports the page size.
                    // If that data lacks them, a JSONException is thrown after the finish callback
                    // has already run.
                    view.onPageSize(
                            jsonObject.getJSONObject("data").getInt("width"),
                            jsonObject.getJSONObject("data").getInt("height"));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地构造直播服务器返回的serverInfo
     */
    private LPLoginModel createServerInfo() {
        // Every address, port and id set below is a constant, so each call returns an equal model
        // whatever the room is.
        LPLoginModel infoModel = new LPLoginModel();

        infoModel.message_type = "server_info_res";

        // domain
        TreeMap<Integer, LPLoginModel.CdnDomainConfig> domainArray = new TreeMap<>();
        LPLoginModel.CdnDomainConfig domain = new LPLoginModel.CdnDomainConfig();
        domain.pullDomain = "pull-live.example";
        domain.pushDomain = "push-live.example";
        domain.hlsDomain = "pull-live.example";
        domain.hlsPlaylist = "playlist.m3u8";
        domain.rtmptDomain = "push-rtmpt-live.example";
        domain.trtcDomain = "";
        domain.tag = "default";
        domainArray.put(1, domain);
        infoModel.cdnDomains = domainArray;

        LPIpAddress chatServer = new LPIpAddress();
        chatServer.ipAddr = "chat-server.example:292/chat";
        chatServer.port = 292;
        chatServer.url = "ws://chat-server.example:292/chat";
        infoModel.chatServer = chatServer;

        // proxyList
        ArrayList<LPIpAddress> proxyList = new ArrayList<>();

        // Both proxy lists share this one empty instance. The later assignments to proxyList
        // create new lists, so the shared list stays empty.
        infoModel.chatServerProxyList = proxyList;
        infoModel.roomServerProxyList = proxyList;

        LPIpAddress parentRoomServer = new LPIpAddress();
        parentRoomServer.ipAddr = "room-server.example:1295/agent-in-bj/295";
        parentRoomServer.port = 295;
        parentRoomServer.url = "ws://room-server.example:1295/agent-in-bj/295";
        infoModel.parentRoomServer = parentRoomServer;

        LPIpAddress roomServer = new LPIpAddress();
        roomServer.ipAddr = "room-server.example:1295/agent-in-hz";
        roomServer.port = 295;
        roomServer.url = "ws://room-server.example:1295/agent-in-hz";
        infoModel.roomServer = roomServer;

        // 下行服务器地址
        LPIpAddress down_link_address = new LPIpAddress();
        down_link_address.ipAddr = "203.0.113.10";
        down_link_address.port = 2299;
        proxyList = new ArrayList<>();
        proxyList.add(down_link_address);
        infoModel.downlinkServerList = proxyList;

        // 上行服务器地址
        LPIpAddress uplink_address = new LPIpAddress();
        uplink_address.ipAddr = "203.0.113.11";
        uplink_address.port = 12297;
        proxyList = new ArrayList<>();
        proxyList.add(uplink_address);
        infoModel.uplinkServerList = proxyList;

        infoModel.userId = 962180;
        infoModel.id2 = 962181;
        infoModel.userIp = "203.0.113.12";
        infoModel.base = 5;
        infoModel.webRTCInfo = new HashMap<>();
        infoModel.webRTCSignalUrl = "";
        return infoModel;
    }

    /**
     * Builds a successful login_res (code 0) for the current room. classId is the room id as a
     * decimal string, so room id 12345 gives "12345", and timestamp is the current epoch millis.
     * The other fields are constants for one started user with free speak state over TCP; pbRoom
     * must not be null.
     */
    private LPResRoomLoginModel createLoginResponse(PBRoom pbRoom) {
        LPResRoomLoginModel loginModel = new LPResRoomLoginModel();
        loginModel.messageType = "login_res";
        loginModel.classId = String.valueOf(pbRoom.getRoomId());
        loginModel.userId = "926180";
        loginModel.timestamp = System.currentTimeMillis();
        loginModel.code = 0;
        loginModel.started = true;
        loginModel.speakState = PBConstants.LPSpeakState.Free;
        loginModel.userCount = 1;
        loginModel.linkType = PBConstants.LPLinkType.TCP;
        loginModel.teacherSwitchable = 1;
        loginModel.switchClass = 0;
        loginModel.agentPolicy = 0;
        loginModel.agentId = "2";
        loginModel.accuUserCount = 1;
        loginModel.sendTo = "926180";
        return loginModel;
    }

    private void noop() {

    }

    /**
     * Empty: page sizes reach the host through the view's onPageSize, not through the presenter.
     */
    @Override
    public void onPageSize(int width, int height) {

    }
}
