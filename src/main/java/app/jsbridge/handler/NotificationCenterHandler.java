/*
 * Relays events from JS to native listeners. onCall parses the payload into a NotificationEntity
 * and hands it to notifyFromJs, which looks up the event name in FlutterNativeEventMap. Mapped
 * names become instances of the mapped class, posted on EventBus. Unmapped names go to
 * EventDispatcher by name. JS receives an empty ResponseMessage whether or not the event was
 * delivered.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.jsbridge.bean.NotificationEntity;
import com.obdatix.jsbridge.message.ResponseMessage;

import lib.annotation.JsBridgeRegister;
import app.platform.bus.EventBus;
import app.config.bridge.EventDispatcher;
import app.config.bridge.GsonProvider;
import app.config.bridge.handler.BaseJsHandler;
import app.config.bridge.report.ErrorReporter;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.Map;

/**
 * 该类用于js与flutter之间传递事件信息的中转
 */
@JsBridgeRegister(name = "notificationCenter")
public class NotificationCenterHandler extends BaseJsHandler {

    /**
     * 处理js发来的通知
     *
     * @param entity 通知事件
     */
    public void notifyFromJs(NotificationEntity entity) {
        String eventName = entity.getEventName();
        Object eventParams = entity.getEventParams();
        // An empty or null event name drops the event without a report.
        if (!TextUtils.isEmpty(eventName)) {
            Map<String, String> eventMap = FlutterNativeEventMap.getEventMap();
            try {
                String eventClass = eventMap.get(eventName);
                // Unmapped names skip reflection and pass the raw params to EventDispatcher.
                if (eventClass == null) {
                    //未找到事件类，按事件名分发
                    EventDispatcher.getInstance().postIfSubscribe(eventName, eventParams);
                    return;
                }
                // An unknown class name throws here, and the outer catch reports it.
                Class<?> clazz = Class.forName(eventClass);
                Object event = null;
                if (eventParams != null) {
                    try {
                        // The params are serialized back to JSON and parsed into the mapped class,
                        // so their field names must match that class.
                        String param = GsonString(eventParams);
                        event = GsonProvider.gson.fromJson(param, clazz);
                    } catch (Exception e) {
                        ErrorReporter.reportError(getTraceId(), "通知桥接数据结构解析异常："+eventName + eventParams+e.getMessage());
                    }
                }
                // Null params or a failed parse leave event null. The event is then built with the
                // public no-arg constructor, so the posted object carries no data.
                if (event == null) {
                    event = clazz.getConstructor().newInstance();
                }
                EventBus.getInstance().post(event);
            } catch (Exception e) {
                ErrorReporter.reportError(getTraceId(), "通知桥接数据解析异常："+eventName + eventParams+e.getMessage());
            }
        }
    }

    @Override
    public void onCall(String data, CallBackFunction function) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // Malformed JSON is dropped without a report; JS still gets the empty response
                // below.
                NotificationEntity entity = JSON.parseObject(data, NotificationEntity.class);
                notifyFromJs(entity);
            } catch (Exception e) {

            }
        }
        ResponseMessage<Object> responseMessage = new ResponseMessage<>();
        function.onCallBack(GsonString(responseMessage));
    }
}
