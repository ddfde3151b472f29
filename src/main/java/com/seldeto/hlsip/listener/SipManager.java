/*
 * Bridges a native SIP stack to app-level listeners through one lazily created shared instance.
 * Native callbacks (onCallEvent, onSipEvent, onOpenMedia) become SipEvent objects that
 * dispatchEvent posts to a main-looper Handler. That Handler fans them out to the SessionListener
 * and CallListener lists, or passes parsed messages to notifyMessage. Outgoing messages with a
 * listener register a one-shot route in pendingRequests plus a scheduled timeout task, and
 * whichever removes the route first gets to notify. PushInfo messages go instead to the long-lived
 * systemListeners routes, and close clears both maps.
 */
package com.seldeto.hlsip.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldeto.hlsip.exception.ClientException2;
import com.seldeto.hlsip.exception.ServerException;
import com.seldeto.hlsip.listener2.CallListener;
import com.seldeto.hlsip.listener2.ErrorListener;
import com.seldeto.hlsip.listener2.MessageHandler;
import com.seldeto.hlsip.listener2.MessageRoute;
import com.seldeto.hlsip.listener2.SessionListener;
import com.seldeto.hlsip.protocol.filter.AllFilter;
import com.seldeto.hlsip.protocol.filter.MessageFilter;
import com.seldeto.hlsip.protocol.filter.TypeFilter;
import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.message.section.ProtocolMessage;
import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.protocol.packet.PacketError;
import com.seldeto.hlsip.packet.parser.MessageParser;
import com.seldeto.hlsip.log.Logger;
import com.seldeto.hlsip.hlsipinterface;
import com.seldeto.hlsip.model.SipAccount;
import com.seldeto.hlsip.model.SipEvent;
import com.seldeto.hlsip.model.SipMediaInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SipManager implements SipCallback {

    /**
     * Created on the first getInstance call and reused afterwards, because the constructor is
     * private.
     */
    private static SipManager instance;
    /**
     * Guards open and close so that InitHlsip and ReleaseHlsip each run only on a real state
     * change.
     */
    private boolean opened;
    /**
     * Last registration code reported by a native type 103 event. "-1" means not registered, "200"
     * means logged in, and unregisterSip resets it to "-1".
     */
    private String registerStatus = "-1";
    /**
     * Created lazily on the first add, which is why every dispatcher null-checks it. Copy-on-write
     * lets a listener add or remove listeners while a dispatch loop is iterating.
     */
    private CopyOnWriteArrayList<SessionListener> stateListeners;
    private CopyOnWriteArrayList<CallListener> callListeners;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * the native event came from. msg.what is the SipEvent type and msg.obj is the event itself.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SipEvent event = (SipEvent) msg.obj;
            switch (msg.what) {
            case 10001: // 初始化结果
                // Both branches forward the same reason; event.success only selects the flag
                // value.
                if (event.success) {
                    stateDispatcher.onInit(true, event.reason);
                } else {
                    stateDispatcher.onInit(false, event.reason);
                }
                break;
            case 10002: // 关闭结果
                if (event.success) {
                    stateDispatcher.onClose(true, event.reason);
                } else {
                    stateDispatcher.onClose(false, event.reason);
                }
                break;
            case 10003: // 注册结果
                stateDispatcher.onLogin(event.success, event.result, event.reason);
                break;
            case 20001:
                // The raw account is normalised by MessageParser.parseAccount, and event.result is
                // parsed as a decimal call type, so "1" gives 1 while a non-numeric value throws
                // NumberFormatException on the main thread.
                String account = MessageParser.parseAccount(event.account);
                callDispatcher.onCallStarted(event.handle, account, Integer.valueOf(event.result));
                break;
            case 20002:
                callDispatcher.onCallRinging(event.handle, event.result);
                break;
            case 20003:
                callDispatcher.onCallAccepted(event.handle, event.result, event.account);
                break;
            case 20004:
                callDispatcher.onCallHeld(event.handle);
                break;
            case 20005:
                callDispatcher.onCallError(event.handle, event.mediaInfo);
                break;
            case 20010:
                callDispatcher.onCallTimeout(event.handle);
                break;
            case 20011:
                callDispatcher.onCallRefused(event.handle, event.result);
                break;
            // Carries a parsed Message2 in event.event, which notifyMessage routes to request
            // routes or system listeners.
            case SipEvent.MEDIA_EVENT: // 通知消息
                notifyMessage(event.event);
                break;
            }
        }
    };

    /**
     * obtainMessage sets what to the event type, and sendToTarget queues it on the main looper.
     * Callers on any thread return at once, and listeners later run in posting order.
     */
    private void dispatchEvent(SipEvent evt) {
        Message msg = handler.obtainMessage(evt.type);
        msg.obj = evt;
        msg.sendToTarget();
    }

    /**
     * Fans each session callback out to every registered SessionListener in registration order. It
     * does nothing before the first addStateListener call.
     */
    private SessionListener stateDispatcher = new SessionListener() {
        @Override
        public void onInit(boolean success, String reason) {
            if (stateListeners != null) {
                for (SessionListener l : stateListeners) {
                    l.onInit(success, reason);
                }
            }
        }

        @Override
        public void onClose(boolean success, String reason) {
            if (stateListeners != null) {
                for (SessionListener l : stateListeners) {
                    l.onClose(success, reason);
                }
            }
        }

        @Override
        public void onLogin(boolean success, String response, String reason) {
            if (stateListeners != null) {
                for (SessionListener l : stateListeners) {
                    l.onLogin(success, response, reason);
                }
            }
        }
    };

    /**
     * Fans each call callback out to every registered CallListener in registration order. It does
     * nothing before the first addCallListener call.
     */
    private CallListener callDispatcher = new CallListener() {
        @Override
        public void onCallStarted(int handle, String account, int type) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallStarted(handle, account, type);
                }
            }
        }

        @Override
        public void onCallRinging(int handle, String reason) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallRinging(handle, reason);
                }
            }
        }

        @Override
        public void onCallAccepted(int handle, String deviceId, String reason) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallAccepted(handle, deviceId, reason);
                }
            }
        }

        @Override
        public void onCallHeld(int handle) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallHeld(handle);
                }
            }
        }

        @Override
        public void onCallError(int handle, SipMediaInfo mediaInfo) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallError(handle, mediaInfo);
                }
            }
        }

        @Override
        public void onCallResumed(int handle) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallResumed(handle);
                }
            }
        }

        @Override
        public void onCallTimeout(int handle) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallTimeout(handle);
                }
            }
        }

        @Override
        public void onCallRefused(int handle, String reason) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallRefused(handle, reason);
                }
            }
        }

        @Override
        public void onCallEnded(int handle) {
            if (callListeners != null) {
                for (CallListener l : callListeners) {
                    l.onCallEnded(handle);
                }
            }
        }
    };

    public static SipManager getInstance() {
        if (instance == null) {
            instance = new SipManager();
        }
        return instance;
    }

    private SipManager() {
    }

    /**
     * Creates the list even when the argument is null, but null listeners are never stored. Adding
     * the same listener twice makes it receive each callback twice.
     */
    public void addStateListener(SessionListener listener) {
        if (stateListeners == null) {
            stateListeners = new CopyOnWriteArrayList<>();
        }
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; it is a no-op if no list exists yet or the listener is absent.
     */
    public void removeStateListener(SessionListener listener) {
        if (stateListeners != null && listener != null) {
            stateListeners.remove(listener);
        }
    }

    /**
     * Same rules as addStateListener: lazy list creation, nulls ignored, duplicates kept.
     */
    public void addCallListener(CallListener listener) {
        if (callListeners == null) {
            callListeners = new CopyOnWriteArrayList<>();
        }
        if (listener != null) {
            callListeners.add(listener);
        }
    }

    public void removeCallListener(CallListener listener) {
        if (callListeners != null && listener != null) {
            callListeners.remove(listener);
        }
    }

    // 请求超时检测线程池
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, new NamedThreadFactory("Remove Callbacks"));

    /**
     * Wrapper over the native SIP stack; every outbound operation in this class goes through it.
     */
    private hlsipinterface nativeInterface = new hlsipinterface();
    /**
     * One-shot request routes keyed by handler. Insertion order makes matching handlers run in
     * registration order, and every access synchronises on the map itself.
     */
    private final Map<MessageHandler, MessageRoute> pendingRequests = new LinkedHashMap<>();
    /**
     * Long-lived routes for PushInfo messages; they are removed only by removeSystemListener or
     * close.
     */
    private final Map<MessageHandler, MessageRoute> systemListeners = new LinkedHashMap<>();

    // 请求超时秒数
    private int requestTimeoutSeconds = 60;

    /**
     * Stops the timeout threads; shutdownNow discards any timeout tasks that have not yet fired.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            scheduler.shutdownNow();
        } catch (Throwable e) {
            Logger.i("finalize() threw trhowable %s", e.getMessage());
        } finally {
            super.finalize();
        }
    }

    /** 打开SIP服务 */
    public void open() {
        if (!this.opened) {
            // On a non-zero result a failed 10001 event is posted and opened stays false, so open
            // can be retried.
            int result = this.nativeInterface.InitHlsip();
            if (result != 0) {
                dispatchEvent(SipEvent.ofStatus(10001, false, String.format("初始化错误 %d", result), null));
                return;
            }

            // The log level is set only after a successful init.
            this.nativeInterface.SetLogLevel(5);
            this.opened = true;
            dispatchEvent(SipEvent.ofStatus(10001, true, null, null));
        }
    }

    public boolean isOpen() {
        return this.opened;
    }

    /** 断开SIP服务 */
    public void close() {
        if (this.opened) {
            // opened is cleared before ReleaseHlsip, so even a failed release leaves the manager
            // closed, and the next open calls InitHlsip again.
            this.opened = false;
            int result = this.nativeInterface.ReleaseHlsip();
            if (result != 0) {
                dispatchEvent(SipEvent.ofStatus(10002, false, String.format("关闭sip错误 %d", result), null));
            } else {
                dispatchEvent(SipEvent.ofStatus(10002, true, null, null));
            }
            // Clearing the routes means pending timeout tasks later find no route and only log.
            synchronized (this.pendingRequests) {
                this.pendingRequests.clear();
            }
            synchronized (this.systemListeners) {
                this.systemListeners.clear();
            }
        }
    }

    /**
     * 注册SIP账号
     * 
     * @param account sip帐号
     */
    public void registerSip(String service, SipAccount account) {
        // The account config must be pushed before RegSip. The outcome arrives later through
        // onSipEvent type 103 as a 10003 event; registerStatus is not touched here.
        this.nativeInterface.SetSipConfig(account.user, account.password, account.server,
                account.port, account.expire, account.proxy);
        this.nativeInterface.RegSip(service);
    }

    public boolean isLogin() {
        // True only while the last reported registration code is exactly "200".
        return "200".equals(registerStatus);
    }

    /** 注销sip帐号 */
    public void unregisterSip() {
        // UnRegSip is sent only once some registration code has been received. The status is reset
        // immediately, without waiting for a native reply.
        if (!"-1".equals(registerStatus)) {
            this.nativeInterface.UnRegSip();
            registerStatus = "-1";
        }
    }

    /**
     * 拨打电话
     * 
     * @param deviceId 设备号
     * @param type 呼叫类型
     * @return 呼叫句柄
     */
    public int makeCall(String deviceId, int type) {
        // The native handle returned here identifies the call in later hangUp, answer, bit-rate
        // and call-event traffic.
        int handle = this.nativeInterface.Makecall(deviceId, type);
        Logger.i("make call return handle : %d", handle);
        return handle;
    }

    /**
     * 挂断电话
     * 
     * @param handle 呼叫句柄
     */
    public void hangUpCall(int handle) {
        // The native return code is only logged and never reported to the caller.
        Logger.i("hangup call handle: %d", this.nativeInterface.Handup(handle));
    }

    /**
     * 接听电话
     * 
     * @param handle 呼叫句柄
     * @param type 呼叫类型
     */
    public void answerCall(int handle, int type) {
        // The first logged value is the return code of Answer, not the handle passed in.
        Logger.i("answer call handle=%d and callType=%d", this.nativeInterface.Answer(handle, type), type);
    }

    public void rejectBusyCall(int handle) {
        Logger.i("i'm busy call handle: %d", this.nativeInterface.Busy(handle));
    }

    /**
     * 设置视频码率
     * 
     * @param handle 会话句柄
     * @param rate 码率
     */
    public void setVideoBitRate(int handle, int rate) {
        int Result = this.nativeInterface.SetBitRate(handle, rate);
        Logger.i("set video rate [%d] [%d] Result[%d] ", handle, rate, Result);
    }

    /**
     * 添加消息监听器
     * 
     * @param listener 消息监听器
     * @param filter 包过滤器
     */
    public void addMessageListener(MessageHandler listener, MessageFilter filter) {
        // Registers a route with no error listener, so PacketError responses for it are dropped
        // silently.
        addMessageListenerWithTimeout(listener, null, filter);
    }

    /**
     * 添加消息监听器
     * 
     * @param listener 消息监听器
     * @param errorListener 超时通知监听器
     * @param filter 包过滤器
     */
    public void addMessageListenerWithTimeout(MessageHandler listener, ErrorListener errorListener, MessageFilter filter) {
        // The listener is both the map key and the route handler, so null is rejected. Registering
        // the same handler again replaces its previous route.
        if (listener == null) {
            throw new NullPointerException("TopPacketElement listener is null.");
        }
        MessageRoute route = new MessageRoute(listener, filter, errorListener);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(listener, route);
        }
    }

    /**
     * Returns null when the route is already gone. The response and timeout paths use that null to
     * detect that the other path already handled the request.
     */
    public MessageRoute removeMessageListener(MessageHandler listener) {
        synchronized (this.pendingRequests) {
            return this.pendingRequests.remove(listener);
        }
    }

    /**
     * 添加全局消息监听器
     * 
     * @param listener 消息监听器
     * @param filter 包过滤器
     */
    public void addSystemListener(MessageHandler listener, MessageFilter filter) {
        // Null is rejected as for request routes, and re-adding the same handler replaces its
        // route and filter.
        if (listener == null) {
            throw new NullPointerException("TopPacketElement listener is null.");
        }
        MessageRoute route = new MessageRoute(listener, filter, null);
        synchronized (this.systemListeners) {
            this.systemListeners.put(listener, route);
        }
    }

    public boolean removeSystemListener(MessageHandler listener) {
        synchronized (this.systemListeners) {
            return this.systemListeners.remove(listener) != null;
        }
    }

    /** 发送消息 */
    public void sendMessage(String deviceId, ProtocolMessage message) {
        // Fire-and-forget: no route and no timeout are registered.
        sendMessageWithResponse(deviceId, message, null, null);
    }

    /**
     * 发送消息，并添加一次性监听器
     * 
     * @param deviceId 设备编号
     * @param message 消息包
     * @param listener 响应者
     * @param errorListener 超时通知
     */
    public void sendMessageWithResponse(String deviceId, ProtocolMessage message, MessageHandler listener, ErrorListener errorListener) {
        // The default filter is an AllFilter holding a TypeFilter for the request's own type, so
        // replies are matched by message type.
        if (listener != null) {
            final AllFilter filter = new AllFilter();
            filter.addFilter(TypeFilter.of(message.getType()));
            sendMessageWithResponse(deviceId, message, listener, errorListener, filter);
        } else {
            // With no listener the five-argument overload only sends, so the error listener passed
            // here is never used.
            sendMessageWithResponse(deviceId, message, null, errorListener, null);
        }
    }

    /**
     * 发送消息，并添加一次性监听器
     * 
     * @param deviceId 设备编号
     * @param message 消息包
     * @param l 响应者
     * @param errorListener 超时通知
     * @param filter 包过滤器
     */
    public void sendMessageWithResponse(String deviceId, final ProtocolMessage message, final MessageHandler l, final ErrorListener errorListener, MessageFilter filter) {
        // Each request is logged with its type and sequence before it is sent.
        Logger.i("上层请求发送业务消息: (%s) (%s)", message.getType(), message.getSeq());
        if (l == null) {
            this.nativeInterface.SendSipMessage(message.toXml().toString(), deviceId);
        } else {
            // The wrapper removes its own route first and forwards only if the route was still
            // registered. A reply that arrives after the timeout is therefore dropped, and l runs
            // at most once.
            final MessageHandler _handler = new MessageHandler() {
                @Override
                public void processMessage(final Message2 _msg) {
                    final MessageRoute route = removeMessageListener(this);
                    if (route != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An exception thrown by l goes to the route's error listener if
                                // one exists, otherwise it is swallowed.
                                try {
                                    l.processMessage(_msg);
                                } catch (Exception e) {
                                    if (route.errorListener != null) {
                                        route.errorListener.onError(e);
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // Runs on a scheduler thread after requestTimeoutSeconds (60 by default). If the route
            // is still present it is removed, and its error listener, when set, is notified on the
            // main thread.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    final MessageRoute _route = removeMessageListener(_handler);
                    if (_route != null && _route.errorListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("超时机制通知上层:{%s}{%s}", message.getType(), message.getSeq());
                                // ClientException2 is reported while registered with code "200";
                                // ServerException is reported otherwise.
                                if (isLogin()) {
                                    _route.errorListener.onError(new ClientException2());
                                } else {
                                    _route.errorListener.onError(new ServerException());
                                }
                            }
                        });
                    } else {
                        // A null route means a response, PacketError or close already consumed it.
                        // A non-null route without an error listener means the timeout simply
                        // dropped it.
                        Logger.i(_route == null ? "已经处理调回调了" : "上层不关心超时结果");
                    }
                }
            }, this.requestTimeoutSeconds, TimeUnit.SECONDS);
            // The route is registered before the message is sent, so even an immediate reply finds
            // it.
            addMessageListenerWithTimeout(_handler, errorListener, filter);
            this.nativeInterface.SendSipMessage(message.toXml().toString(), deviceId);
        }
    }

    /** 处理sip通知消息,分发业务消息,系统消息 */
    private void notifyMessage(Message2 msg) {
        // A null message, for example one the parser failed to produce, is logged and ignored.
        if (msg == null) {
            Logger.i("Nofity Msg Packet: (NULL)");
            return;
        }
        Logger.i("Nofity Msg Packet: (%s)", msg.toXml());
        // 分离系统消息和业务消息
        if (msg instanceof PushInfo) {
            // PushInfo messages go to system listeners; every other message, including
            // PacketError, goes to the one-shot request routes.
            dispatchSystemMessage(msg);
        } else {
            dispatchBusinessMessage(msg);
        }
    }

    /** 分发业务消息 */
    private void dispatchBusinessMessage(Message2 msg) {
        // 在锁外调用监听器
        Collection<MessageHandler> responseHandlers = new LinkedList<>();

        // Matches are collected under the lock and handlers run outside it. A handler may then
        // remove or add routes without modifying the map mid-iteration.
        synchronized (this.pendingRequests) {
            for (MessageRoute route : this.pendingRequests.values()) {
                if (route.accepts(msg)) {
                    responseHandlers.add(route.handler);
                }
            }
        }
        // Each handler gets its own try block, so one failing handler does not stop delivery to
        // the rest.
        for (MessageHandler listener : responseHandlers) {
            try {
                // A PacketError goes only to the route's error listener, on the current thread.
                // processMessage is not called, so the wrapper does not remove itself; the route is
                // removed here instead.
                if (msg instanceof PacketError) {
                    Logger.i("业务消息{{异常}}通知上层:{%s}{%s}", msg.getType(), msg.getSeq());
                    PacketError error = (PacketError) msg;
                    MessageRoute route = removeMessageListener(listener);
                    if (route != null && route.errorListener != null) {
                        route.errorListener.onError(error.getException());
                    }
                } else {
                    Logger.i("业务消息通知上层:\n{%s}\n{%s}\n{%s}\n{%s}", msg.getType(), msg.getClass().getSimpleName(), msg.getSeq(), msg.toXml().toString());
                    // Wrappers from sendMessageWithResponse remove themselves and repost to the
                    // caller's listener. Handlers added directly with addMessageListener are
                    // called here on the main thread.
                    listener.processMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every matched route is removed after delivery, which makes all pendingRequests routes
        // one-shot. A handler that re-registers itself inside processMessage is removed again
        // here; removing an already-removed key has no effect.
        if (!responseHandlers.isEmpty()) {
            synchronized (pendingRequests) {
                for (MessageHandler listener : responseHandlers) {
                    pendingRequests.remove(listener);
                }
            }
            responseHandlers.clear();
        }
    }

    /** 分发系统消息 */
    private void dispatchSystemMessage(Message2 msg) {
        // 在锁外调用监听器
        Collection<MessageHandler> responseHandlers = new LinkedList<>();
        // Unlike request routes, matched system listeners stay registered after delivery.
        synchronized (this.systemListeners) {
            for (MessageRoute route : this.systemListeners.values()) {
                if (route.accepts(msg)) {
                    responseHandlers.add(route.handler);
                }
            }
        }
        Logger.i("系统消息通知上层:{%s}{%s}", msg.getType(), msg.getSeq());
        for (MessageHandler listener : responseHandlers) {
            try {
                // Called synchronously on the main thread, with no error listener involved.
                listener.processMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        responseHandlers.clear();
    }

    /**
     * Maps native call codes to SipEvent types, for example 3 to 20003 and 7 to 20011. Codes with
     * no branch, such as 4, are ignored, and dispatchEvent moves the rest to the main thread.
     */
    @Override
    public void onCallEvent(int type, int handle, String deviceId, String reason) {
        Logger.i("电话事件[%d]:  (%d)  (%s)  (%s)", type, handle, deviceId, reason);
        if (type == 1) {// 开始
            dispatchEvent(SipEvent.ofCall(20001, handle, deviceId, reason));
        } else if (type == 2) // 振铃
        {
            dispatchEvent(SipEvent.ofCall(20002, handle, deviceId, reason));
        } else if (type == 3) // 接听
        {
            dispatchEvent(SipEvent.ofCall(20003, handle, deviceId, reason));
        } else if (type == 5)
        {
            dispatchEvent(SipEvent.ofCall(20004, handle, deviceId, reason));
        } else if (type == 6) // 超时
        {
            dispatchEvent(SipEvent.ofCall(20010, handle, deviceId, reason));
        } else if (type == 7) // 拒绝
        {
            dispatchEvent(SipEvent.ofCall(20011, handle, deviceId, reason));
        } else if (type == 5)
        {
            dispatchEvent(SipEvent.ofCall(20004, handle, deviceId, reason));
        }

    }

    /**
     * Type 103 is a registration result, type 102 reports only non-"200" codes as parsed failures,
     * and type 101 carries an incoming message that is parsed and dispatched.
     */
    @Override
    public void onSipEvent(int type, String msg, String code) {
        Logger.i("消息事件[%d]:  (%s)  (%s)", type, msg, code);
        if (type == 103) {// 注册
            // Dispatches only when the code changes. "401" followed by "200" gives two events,
            // while a repeated "200" gives none.
            if (!registerStatus.equals(code)) {
                registerStatus = code;
                // Success is derived from the new code; the code travels as the result and msg as
                // the reason.
                dispatchEvent(SipEvent.ofStatus(10003, "200".equals(registerStatus), code, msg));
            }
        } else if (type == 102) {
            if (!"200".equals(code)) {
                dispatchEvent(SipEvent.ofEvent(MessageParser.parseFailure(msg, code)));
            }
        } else if (type == 101) {
            dispatchEvent(SipEvent.ofEvent(MessageParser.parseEvent(msg)));
        }
    }

    @Override
    public void onOpenMedia(int handle, SipMediaInfo mediaInfo) {
        Logger.i("媒体事件[%d]", handle);
        // Posted as a 20005 event, which the handler delivers through onCallError together with
        // the media info.
        dispatchEvent(SipEvent.ofMedia(20005, handle, mediaInfo));
    }
}
