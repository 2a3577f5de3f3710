/*
 * On each broadcast, this receiver reads the stored notification id from GCMPreferences and
 * ignores the intent's contents. It sends that id with an empty DataRequest through an
 * EngineApiController. A successful reply is turned into a string and handed to DataHubHandler for
 * parsing. A non-null parsed string is then decoded by Gson into a NotificationUIResponse. That
 * object reaches a new FCMController only when its status equals "0", ignoring case, and its type
 * is non-null. Request failures are only printed, so nothing is retried.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.fcm.FCMController;
import app.fcm.GCMPreferences;
import app.fcm.NotificationUIResponse;
import app.rest.request.DataRequest;
import app.server.v2.DataHubHandler;
import app.socket.EngineApiController;
import app.socket.Response;

import com.google.gson.Gson;

public class FirebaseAlarmReceiver extends BroadcastReceiver {


    public final void sendNotificationRequest(final Context context, String requestId) {
        DataRequest dataRequest = new DataRequest();
        // The controller is built with the anonymous Response below as its callback and the
        // literal 3 as its last argument, both passed unchanged.
        EngineApiController engineApiController = new EngineApiController(
                context,
                new Response() {
                    @Override
                    public void onResponseObtained(Object response, int responseCode, boolean success) {
                        DataHubHandler dataHubHandler = new DataHubHandler();
                        dataHubHandler.parseNotificationResponse(response.toString(), new DataHubHandler.NotificationListener() {
                            @Override
                            public void onNotificationResponse(String response) {
                                // A null parsed result ends the flow here, so no notification is
                                // shown.
                                if (response != null) {
                                    showNotification(context, response);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(String response, int errorCode) {
                        System.out.println("response on notification ERROR " + response);
                    }
                }, 3);
        // The request id is set on the controller before the request is sent.
        engineApiController.setRequestId(requestId);
        engineApiController.sendRequest(dataRequest);
    }

    public final void showNotification(Context context, String response) {
        NotificationUIResponse notificationResponse = new Gson().fromJson(response, NotificationUIResponse.class);
        // Any status other than "0", in any letter case, silently drops the notification.
        if (notificationResponse.status.equalsIgnoreCase("0")) {
            if (notificationResponse.type != null) {
                // All of the work happens in the constructor call. The FCMController instance is
                // not stored.
                new FCMController(context, notificationResponse);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("152 get FirebaseAlarmReceiver.onReceive ");
        GCMPreferences gcmPreferences = new GCMPreferences(context);
        sendNotificationRequest(context, gcmPreferences.getNotificationId());
    }
}
