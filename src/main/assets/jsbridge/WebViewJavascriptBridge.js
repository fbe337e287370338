// The page side of the JS bridge: callHandler/send/registerHandler over the native JS interface.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {}, callbacks = {}, uniqueId = 0;

    function post(message) {
        window.nativeBridge.postMessage(JSON.stringify(message));
    }

    function send(handlerName, data, callback) {
        var message = {handlerName: handlerName, data: data};
        if (callback) {
            var id = 'cb_' + (++uniqueId) + '_' + Date.now();
            callbacks[id] = callback;
            message.callbackId = id;
        }
        post(message);
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            send(name, data, callback);
        },
        send: function (data, callback) {
            send(null, data, callback);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (data) {
                    if (message.callbackId) {
                        post({responseId: message.callbackId, responseData: data});
                    }
                });
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
