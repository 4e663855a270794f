/*
 * Holds the app's shared runtime state and services: a match MQTT client, a separate chat MQTT
 * client, a Bluetooth link to a score board, an OTP countdown, the signed-in user and several
 * cached settings objects. initialiseMqtt and initialiseMqttChat build the MQTT clients.
 * initialiseMqtt records the match id and subscription type before connecting, and its connect and
 * reconnect callbacks read those fields back to choose topics, so callers and callbacks share that
 * state. Incoming MQTT messages, OTP timer ticks, chat publish results and Bluetooth connect
 * results reach screens as LocalBroadcastManager intents matched by action string. The user and
 * settings objects are loaded lazily as JSON from the APP_PREF preferences with Gson, and their
 * store methods write them back.
 */
package com.norvirex.norvirex;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.api.NorviRexClient;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.RequestHeaderInterceptor;
import com.norvirex.norvirex.api.ServiceGenerator;
import com.norvirex.norvirex.database.NorviRexDbOperations;
import com.norvirex.norvirex.model.AppAdsSettings;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.CricketStarSettings;
import com.norvirex.norvirex.model.HelpVideos;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.YourAppConfig;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.truecaller.android.sdk.TrueProfile;
import com.evtetra.sdk.EvteTra;
import com.evtetra.sdk.EvteTraOptions;
import com.evtetra.sdk.EvteTraTheme;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Static fields here are shared by the nested Bluetooth thread classes, which have no reference to
 * an instance; instance fields are reached through getApp() or NorviRex.this inside callbacks.
 */
public class NorviRex extends Application {

    /**
     * Set by the constructor, so it normally points at the instance the platform created; read by
     * getApp() and by static helpers that need a Context.
     */
    protected static NorviRex mInstance;
    // API client
    public static NorviRexClient apiClient;
    /**
     * Set by CreateConnectThread after a connect attempt and by setBluetoothConnected;
     * isBluetoothConnected also requires a non-empty deviceName and a live connectedThread.
     */
    public static boolean bluetoothConnected;
    public static String deviceName;
    public static String deviceAddress;
    /**
     * Created by CreateConnectThread once the socket connects; sendScoreToBoard writes through it
     * and drops messages while it is null.
     */
    public static ConnectedThread connectedThread;
    public static CreateConnectThread createConnectThread;
    /**
     * Single socket shared by the current CreateConnectThread; a new thread's constructor
     * overwrites it, so cancel() on any thread closes whichever socket was assigned last.
     */
    public static BluetoothSocket mmSocket;
    public static NorviRexDbOperations database;
    /**
     * Two independent connections: mqttClient carries match topics and is used by every non-chat
     * subscribe, unsubscribe and publish, while mqttChatClient carries only chat topics.
     */
    public MqttAndroidClient mqttClient, mqttChatClient;
    /**
     * Regenerated on every initialise call, so each new connection presents a fresh client id to
     * the broker.
     */
    public String clientId, clientIdChat;
    public Bitmap bitmap;
    public User currentUser;
    /**
     * Topic prefixes; each is completed by appending a numeric id, for example topicMiniScoreCard
     * with match 57 gives "miniscorecard-57".
     */
    public final String topicPinScore = "pinscore-";
    public final String topicNotification = "matchnotification-";
    public final String topicMiniScoreCard = "miniscorecard-";
    public final String topicScoreBoard = "scorecard-";
    public final String topicViewerCount = "viewercount-";
    public final String topicMatchInsights = "matchinsights-";
    public final String topicMatchEvent = "matchevent-";
    public final String topicLastSyncAndroid = "lastsync_android-";
    public final String scoringrequest = "scoringrequest-";
    /**
     * Built once at construction from GlobalConstant; updateMqttUrl recomputes both URLs if those
     * constants change.
     */
    public String mqttUrl = GlobalConstant.MQTT_URL + GlobalConstant.MQTT_PORT;
    public String mqttChatUrl = GlobalConstant.MQTT_URL_CHAT + GlobalConstant.MQTT_PORT;
    /**
     * Chat topic prefixes take a conversation id (topicChatConversation) or a user id
     * (topicChatList).
     */
    public String topicMatchScorerAlert = "matchScorerAlert-";
    public String topicMatchScorerNotification = "scorernotification-";
    public String topicChatConversation = "playerChat-";
    public String topicChatList = "conversationList-";
    public String clientIdPrefix = "cha";
    public String chatClientIdPrefix = "chat-a";
    /**
     * Ball-by-ball data keyed by innings index; onCreate seeds key 0 with an empty list.
     */
    public Map<Integer, List<BallStatistics>> ballStatisticsByInnings = new HashMap<>();
    /**
     * Match id of the most recent initialiseMqtt call; the reconnect callback, publishChVAMsg and
     * the unsubscribe helpers all append this stored value, not a per-call argument.
     */
    public int matchId;
    /**
     * Chooses the topic set in initialiseMqtt's callbacks: 0, -1, 1, 2 and 3 each map to a
     * different group, and any other value subscribes to nothing.
     */
    public int subscriptionType = -1;// -1 by default
    public String matchVideoTopic = "matchvideo-";

    /**
     * Selects which topic family initialiseMqtt subscribes to; MATCH and SCORING_REQUEST have
     * topic lists, while MARKETPLACE matches neither branch and subscribes to nothing.
     */
    public enum MqttType {
        MATCH, MARKETPLACE, SCORING_REQUEST
    }

    public MqttType mqttType = MqttType.MATCH;
    public boolean isVideoMute = false;
    /**
     * At most one OTP countdown runs at a time; setTimer only starts a timer while this is null
     * and cancelTimer resets it.
     */
    public CountDownTimer otpTimer = null;
    /**
     * Default OTP timeouts in seconds, used when the matching preference key holds no value.
     */
    public final long indiaOtpTimeout = 60;
    public final long outsideIndiaOtpTimeout = 120;
    /**
     * Lazily filled caches of preference-backed settings; each getter returns the cached object
     * once a parse has succeeded.
     */
    public YourAppConfig yourAppConfig;
    public AppAdsSettings appAdsSettings;
    public HelpVideos helpVideos;
    public PremiumFeaturesSettings premiumFeaturesSettings;
    public TrueProfile trueProfile;
    public CricketStarSettings cricketStarSettings;

    /**
     * Registering in the constructor lets getApp() return the platform-created application before
     * onCreate has run.
     */
    public NorviRex() {
        mInstance = this;
    }

    /**
     * If nothing has been registered yet, this builds an instance and runs onCreate on it
     * directly, so callers get a non-null result.
     */
    public static NorviRex getApp() {
        if (mInstance != null) {
            return mInstance;
        }
        mInstance = new NorviRex();
        mInstance.onCreate();
        return mInstance;
    }

    /**
     * MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
     * files load before anything uses them; a failure is only printed.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy fallback for the database that onCreate normally creates; if construction throws
     * IOException or JSONException the stack trace is printed and null is returned.
     */
    public NorviRexDbOperations getDatabase() {
        if (database == null) {
            try {
                database = new NorviRexDbOperations(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     * Starts the match MQTT connection for one match. Callers pick a topic group through type,
     * subscriptionType and, when subscriptionType is -1, isWidget. The call is asynchronous:
     * topics are subscribed later in onSuccess, and again in connectComplete after each automatic
     * reconnect.
     */
    public void initialiseMqtt(final MqttType type, int matchId, final boolean isWidget, int subscriptionType) {
        try {
            // A client that is already connected is kept as is, and this call's matchId, type and
            // subscriptionType are ignored; disconnect first to switch matches. A failing
            // isConnected check also returns without connecting.
            if (mqttClient != null && mqttClient.isConnected()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Stored before connecting because the callbacks read these fields through getMatchId and
        // getSubscriptionType when they run, not the arguments of this call.
        this.matchId = matchId;
        this.subscriptionType = subscriptionType;
        mqttType = type;
        Random r = new Random();

        // nextInt(101) yields 0 to 100, so with a draw of 42 at time 1234 the id is "cha-42-1234";
        // the timestamp keeps ids distinct across calls.
        clientId = clientIdPrefix + "-" + r.nextInt(101) + "-" + System.currentTimeMillis();

        Logger.d("clientId " + clientId);

        // Any earlier client is disconnected, closed and unregistered before a new one replaces
        // the field.
        releaseMqttClient(mqttClient);
        mqttClient = new MqttAndroidClient(getApplicationContext(), mqttUrl, clientId);

        // Callbacks for the life of this client. The isWidget flag is captured from this call,
        // while subscriptionType and matchId are read live, so calls such as subscribeInsights
        // change what a later reconnect subscribes to.
        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // reconnect is true only for automatic reconnects; the first connection subscribes
                // in onSuccess instead, so each branch below mirrors that list.
                if (reconnect) {
                    if (type.equals(MqttType.MATCH)) {
                        logStatus(NorviRex.this, getString(R.string.reconnect_to) + serverURI);
                        Logger.d("isWidget " + isWidget);
                        // For example, subscription type 0 and match 57 subscribe to
                        // "matchevent-57", "miniscorecard-57", "viewercount-57" and
                        // "lastsync_android-57".
                        if (getSubscriptionType(NorviRex.this) == 0) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMiniScoreCard + getMatchId(NorviRex.this));
                            subscribeToTopic(topicViewerCount + getMatchId(NorviRex.this));
                            subscribeToTopic(topicLastSyncAndroid + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == -1) {
                            if (!isWidget) {
                                subscribeToTopic(topicMiniScoreCard + getMatchId(NorviRex.this));
                                subscribeToTopic(topicScoreBoard + getMatchId(NorviRex.this));
                                subscribeToTopic(topicViewerCount + getMatchId(NorviRex.this));
                                subscribeToTopic(topicLastSyncAndroid + getMatchId(NorviRex.this));
                            } else {
                                subscribeToTopic(topicPinScore + getMatchId(NorviRex.this));
                                subscribeToTopic(topicNotification + getMatchId(NorviRex.this));
                            }
                        } else if (getSubscriptionType(NorviRex.this) == 2) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == 1) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMatchInsights + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == 3) {
                            subscribeToTopic(topicMatchScorerAlert + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMatchScorerNotification + getMatchId(NorviRex.this));
                        }
                    } else if (type.equals(MqttType.SCORING_REQUEST)) {
                        subscribeToTopic(scoringrequest + getMatchId(NorviRex.this));
                    }
                } else {
                    logStatus(NorviRex.this, getString(R.string.connect_to) + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                logStatus(NorviRex.this, getString(R.string.connection_lost));

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // The payload bytes are decoded with the platform default charset and forwarded
                // unchanged with their topic; receivers tell messages apart by topic prefix.
                Logger.d("Message: " + topic + " : " + new String(message.getPayload()));
                logStatus(NorviRex.this, getString(R.string.message_arrived));
                mqttBroadcast(NorviRex.this, topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });

        // Automatic reconnect makes the library call connectComplete with reconnect set to true,
        // which triggers the resubscription above; cleanSession false asks the broker to keep
        // session state for this client id.
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        try {

            // onSuccess runs once for this initial connect; it subscribes the same topic groups as
            // the reconnect branch of connectComplete.
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    if (type.equals(MqttType.MATCH)) {
                        Logger.d("isWidget " + isWidget);
                        if (getSubscriptionType(NorviRex.this) == 0) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMiniScoreCard + getMatchId(NorviRex.this));
                            subscribeToTopic(topicViewerCount + getMatchId(NorviRex.this));
                            subscribeToTopic(topicLastSyncAndroid + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == -1) {
                            if (!isWidget) {
                                subscribeToTopic(topicMiniScoreCard + getMatchId(NorviRex.this));
                                subscribeToTopic(topicScoreBoard + getMatchId(NorviRex.this));
                                subscribeToTopic(topicViewerCount + getMatchId(NorviRex.this));
                                subscribeToTopic(topicLastSyncAndroid + getMatchId(NorviRex.this));
                            } else {
                                subscribeToTopic(topicPinScore + getMatchId(NorviRex.this));
                                subscribeToTopic(topicNotification + getMatchId(NorviRex.this));
                            }
                        } else if (getSubscriptionType(NorviRex.this) == 2) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == 1) {
                            subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMatchInsights + getMatchId(NorviRex.this));
                        } else if (getSubscriptionType(NorviRex.this) == 3) {
                            subscribeToTopic(topicMatchScorerAlert + getMatchId(NorviRex.this));
                            subscribeToTopic(topicMatchScorerNotification + getMatchId(NorviRex.this));
                        }
                    } else if (type.equals(MqttType.SCORING_REQUEST)) {
                        subscribeToTopic(scoringrequest + getMatchId(NorviRex.this));
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // A failed connect is only logged; nothing retries it here, and mqttClient
                    // stays assigned to the unconnected client.
                    Logger.d(exception.getMessage());
                    exception.printStackTrace();
                    logStatus(NorviRex.this, getString(R.string.failed_to_connect) + mqttUrl);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //Mqtt for chat
    public void initialiseMqttChat(final boolean isConversation, final long conversationId, final long userId) {
        // Same lifecycle as initialiseMqtt, for the chat client: an already connected client
        // returns early and ignores the new ids. isConversation chooses between the conversation
        // topic and the user's conversation-list topic.
        try {
            if (mqttChatClient != null && mqttChatClient.isConnected()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Random r = new Random();

        // With a draw of 7 at time 1234 the id is "chat-a-7-1234".
        clientIdChat = chatClientIdPrefix + "-" + r.nextInt(101) + "-" + System.currentTimeMillis();

        Logger.d("clientIdChat " + clientIdChat);

        // Releases the previous chat client so two chat connections do not stay open at once.
        releaseMqttClient(mqttChatClient);
        mqttChatClient = new MqttAndroidClient(getApplicationContext(), mqttChatUrl, clientIdChat);
        mqttChatClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // On automatic reconnect the topic is unsubscribed and subscribed again, using the
                // conversationId or userId captured from the initialising call.
                if (reconnect) {
                    {
                        logStatus(NorviRex.this, getString(R.string.reconnect_to) + serverURI);
                        if (isConversation) {
                            Logger.d("conversationId  " + conversationId);
                            unSubscribeChatConversation(conversationId);
                            subscribeChatConversation(conversationId);
                        } else {
                            Logger.d("User ID  " + userId);
                            unSubscribeChatList(userId);
                            subscribeChatList(userId);
                        }
                    }
                } else {
                    logStatus(NorviRex.this, getString(R.string.connect_to) + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                logStatus(NorviRex.this, getString(R.string.connection_lost));

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Logger.d("Chat Message: " + topic + " : " + new String(message.getPayload()));
                logStatus(NorviRex.this, getString(R.string.message_arrived));
                mqttBroadcast(NorviRex.this, topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });

        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        try {

            // onSuccess first subscribes to the conversation topic for conversationId in every
            // case; for example, with conversationId 0 and userId 12 and isConversation false it
            // subscribes "playerChat-0" and then "conversationList-12".
            mqttChatClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribeToTopicChat(topicChatConversation + conversationId);
                    if (isConversation) {
                        Logger.d("conversationId  " + conversationId);
                        subscribeChatConversation(conversationId);
                    } else {
                        Logger.d("User ID  " + userId);
                        subscribeChatList(userId);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.d(exception.getMessage());
                    exception.printStackTrace();
                    logStatus(NorviRex.this, getString(R.string.failed_to_connect) + mqttChatUrl);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * disconnect and close sit in separate try blocks so a failing disconnect still lets close and
     * unregisterResources run on the old client.
     */
    private void releaseMqttClient(MqttAndroidClient client) {
        if (client == null) {
            return;
        }
        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            client.close();
            client.unregisterResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes on the match client at QoS 0; with no client it only logs and returns. The result
     * arrives asynchronously and is only logged.
     */
    public void subscribeToTopic(final String topic) {
        try {
            if (mqttClient == null) {
                Logger.d(" subscribe return");
                return;
            }
            // QoS 0 means at most once delivery, with no broker acknowledgement of each message.
            mqttClient.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logStatus(NorviRex.this, getString(R.string.subscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logStatus(NorviRex.this, getString(R.string.subscribed_fail) + topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat-client counterpart of subscribeToTopic, also at QoS 0.
     */
    public void subscribeToTopicChat(final String topic) {
        try {
            if (mqttChatClient == null) {
                Logger.d(" subscribe return");
                return;
            }
            mqttChatClient.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logStatus(NorviRex.this, getString(R.string.subscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logStatus(NorviRex.this, getString(R.string.subscribed_fail) + topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updating subscriptionType first means a later automatic reconnect takes the branch for the
     * new type.
     */
    public void subscribeInsights(int subscriptionType) {
        this.subscriptionType = subscriptionType;
        subscribeToTopic(topicMatchInsights + getMatchId(NorviRex.this));
        subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
    }

    /**
     * Subscribes using the stored matchId; the stored subscriptionType is left unchanged, so a
     * reconnect still uses the earlier type.
     */
    public void subscribeMatchEvent() {
        subscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
        subscribeToTopic(topicMiniScoreCard + getMatchId(NorviRex.this));
        subscribeToTopic(topicViewerCount + getMatchId(NorviRex.this));
    }

    /**
     * Topics use the matchId argument, but only subscriptionType is stored; reconnect and the
     * unsubscribe helpers keep using the stored matchId from initialiseMqtt.
     */
    public void subscribeAllTopic(int matchId, int subscriptionType) {
        this.subscriptionType = subscriptionType;
        subscribeToTopic(topicMiniScoreCard + matchId);
        subscribeToTopic(topicScoreBoard + matchId);
        subscribeToTopic(topicViewerCount + matchId);
        subscribeToTopic(topicLastSyncAndroid + matchId);
    }

    /**
     * Removes the full-view topic group for the stored matchId, the same four topics
     * subscribeAllTopic adds.
     */
    public void unSubscribe() {
        unSubscribeToTopic(topicMiniScoreCard + matchId);
        unSubscribeToTopic(topicScoreBoard + matchId);
        unSubscribeToTopic(topicViewerCount + matchId);
        unSubscribeToTopic(topicLastSyncAndroid + matchId);

    }

    public void unSubscribeInsights() {
        unSubscribeToTopic(topicMatchInsights + matchId);
        unSubscribeToTopic(topicMatchEvent + matchId);
    }

    /*pin score topic*/
    public void unSubscribePinScore() {
        unSubscribeToTopic(topicPinScore + matchId);
    }

    public void unSubscribeNotificationScore() {
        unSubscribeToTopic(topicNotification + matchId);
    }

    public void unSubscribeMatchEvent() {
        unSubscribeToTopic(topicMatchEvent + getMatchId(NorviRex.this));
    }

    /**
     * Tears down the match connection. When isReconnect is true, it then starts a new one from the
     * stored type, match id and subscription type.
     */
    public void disconnectMqtt(final boolean isReconnect) {
        try {
            // All eight match topics are unsubscribed whether or not each was subscribed; a
            // failure on any one is only logged by unSubscribeToTopic.
            unSubscribeToTopic(topicPinScore + matchId);
            unSubscribeToTopic(topicNotification + matchId);
            unSubscribeToTopic(topicMiniScoreCard + matchId);
            unSubscribeToTopic(topicScoreBoard + matchId);
            unSubscribeToTopic(topicViewerCount + matchId);
            unSubscribeToTopic(topicMatchInsights + matchId);
            unSubscribeToTopic(topicMatchEvent + matchId);
            unSubscribeToTopic(topicLastSyncAndroid + matchId);
            // Disconnect completes asynchronously; both outcomes close the client and clear the
            // field, which lets initialiseMqtt build a fresh client instead of returning early.
            if (mqttClient != null)
                mqttClient.disconnect().setActionCallback(new IMqttActionListener() {

                    public void onSuccess(IMqttToken asyncActionToken) {
                        logStatus(NorviRex.this, getString(R.string.successfully_disconnected));
                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }

                        // The reconnect always passes isWidget false, so a widget connection comes
                        // back as the full view when subscriptionType is -1.
                        if (isReconnect)
                            initialiseMqtt(getMqttType(NorviRex.this), getMatchId(NorviRex.this), false, getSubscriptionType(NorviRex.this));
                    }

                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logStatus(NorviRex.this, getString(R.string.disconnected_anyway));
                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }

                        if (isReconnect)
                            initialiseMqtt(getMqttType(NorviRex.this), getMatchId(NorviRex.this), false, getSubscriptionType(NorviRex.this));
                    }
                });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribes both the conversation and list topics for the given ids, then disconnects and
     * clears mqttChatClient in either callback so the next initialiseMqttChat builds a new client.
     */
    public void disconnectMqttChat(final long conversationId, final long userId) {
        try {
            unSubscribeToTopicChat(topicChatConversation + conversationId);
            unSubscribeToTopicChat(topicChatList + userId);
            if (mqttChatClient != null)
                mqttChatClient.disconnect().setActionCallback(new IMqttActionListener() {

                    public void onSuccess(IMqttToken asyncActionToken) {
                        logStatus(NorviRex.this, getString(R.string.successfully_disconnected));
                        if (mqttChatClient != null) {
                            mqttChatClient.close();
                            mqttChatClient = null;
                        }
                    }

                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logStatus(NorviRex.this, getString(R.string.disconnected_anyway));
                        if (mqttChatClient != null) {
                            mqttChatClient.close();
                            mqttChatClient = null;
                        }
                    }
                });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes the scorer alert and scorer notification topics that subscription type 3 adds, then
     * disconnects the match client and clears it in either callback. A null client throws into the
     * generic catch.
     */
    public void disconnectMqttForChTV() {
        try {
            unSubscribeToTopic(topicMatchScorerAlert + matchId);
            unSubscribeToTopic(topicMatchScorerNotification + matchId);

            mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                public void onSuccess(IMqttToken asyncActionToken) {
                    logStatus(NorviRex.this, getString(R.string.successfully_disconnected));
                    if (mqttClient != null) {
                        mqttClient.close();
                        mqttClient = null;
                    }
                }

                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logStatus(NorviRex.this, getString(R.string.disconnected_anyway));
                    if (mqttClient != null) {
                        mqttClient.close();
                        mqttClient = null;
                    }
                }
            });


        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Unsubscribes on the match client; when mqttClient is null the resulting exception lands in
     * the generic catch and is only printed.
     */
    public void unSubscribeToTopic(final String topic) {
        try {
            mqttClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logStatus(NorviRex.this, getString(R.string.unsubscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logStatus(NorviRex.this, getString(R.string.unsubscribed_fail) + topic);
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chat-client counterpart of unSubscribeToTopic.
     */
    public void unSubscribeToTopicChat(final String topic) {
        try {
            mqttChatClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logStatus(NorviRex.this, getString(R.string.unsubscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logStatus(NorviRex.this, getString(R.string.unsubscribed_fail) + topic);
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For example, conversation 88 maps to the topic "playerChat-88".
     */
    public void subscribeChatConversation(long conversationId) {
        subscribeToTopicChat(topicChatConversation + conversationId);

    }

    public void unSubscribeChatConversation(long conversationId) {
        unSubscribeToTopicChat(topicChatConversation + conversationId);

    }

    public void subscribeChatList(long userId) {
        subscribeToTopicChat(topicChatList + userId);

    }

    public void unSubscribeChatList(long userId) {
        unSubscribeToTopicChat(topicChatList + userId);

    }


    /**
     * Clients built earlier keep the URL they were constructed with; the new values apply from the
     * next initialise call.
     */
    public void updateMqttUrl() {
        mqttUrl = GlobalConstant.MQTT_URL + GlobalConstant.MQTT_PORT;
        mqttChatUrl = GlobalConstant.MQTT_URL_CHAT + GlobalConstant.MQTT_PORT;
    }

    public final void logMqttMessage(String message) {
        Logger.d("MQTT LOG: " + message);
    }


    /**
     * Wraps isConnected in a try so a failing check reads as not connected.
     */
    public boolean isMqttConnected() {
        try {
            return mqttClient != null && mqttClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMqttConnectedChat() {
        try {
            return mqttChatClient != null && mqttChatClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the raw JSON to the "current_user" preference, rebuilds currentUser from it and
     * stores the mobile number separately; getCurrentUser also uses this to hydrate a user loaded
     * from preferences.
     */
    public void loginUser(JsonObject userJsonObject) {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("current_user", userJsonObject.toString());
        currentUser = User.fromJson(userJsonObject);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_key_my_number", currentUser.getMobile());
    }

    /**
     * Full sign-out: clears the in-memory user, removes the stored user JSON and blanks cached
     * player ids and feed, match and tournament data.
     */
    public void logoutCurrentUser() {
        currentUser = null;
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).removePreference("current_user");
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("my_player_ids", "");


        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_looking_feed_data", "");
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_news_feed_data", "");
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_market_feed_data", "");

        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_my_matches_data", "");
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_tournament_data", "");

    }

    /**
     * Clears only the in-memory user; the stored JSON remains, so the next getCurrentUser call
     * reloads the same user.
     */
    public void logoutUser() {
        currentUser = null;
    }


    /**
     * Lazy load: when no user is cached it reads "current_user", parses it with Gson and passes it
     * through loginUser, which also rewrites the stored copy.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            String userString = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("current_user");
            // The stored user holds the access token, so only its size is logged
            Logger.d("Raw user data from preference: %d chars", userString.length());
            // A blank or whitespace-only stored value means no signed-in user, and null is
            // returned.
            if (userString.trim().length() == 0)
                return null;
            JsonObject user = new Gson().fromJson(userString, JsonObject.class);
            loginUser(user);
        }
        return currentUser;
    }

    /**
     * Guest means getCurrentUser found no user in memory or in preferences; calling it may load
     * the stored user as a side effect.
     */
    public boolean isGuestUser() {
        return (getCurrentUser() == null ? true : false);
    }

    /**
     * Guests get null; otherwise the token comes from the user object that getCurrentUser loaded.
     */
    public String getAccessToken() {
        if (isGuestUser())
            return null;
        return getCurrentUser().getAccessToken();
    }


    /**
     * Static wrappers let the anonymous MQTT callbacks reach instance state through NorviRex.this,
     * and they read the fields at call time.
     */
    public static void logStatus(NorviRex app, String message) {
        app.logMqttMessage(message);
    }

    public static int getSubscriptionType(NorviRex app) {
        return app.subscriptionType;
    }

    public static int getMatchId(NorviRex app) {
        return app.matchId;
    }

    public static void mqttBroadcast(NorviRex context, String topic, String msg) {
        context.broadcastMqttData(topic, msg);
    }

    /**
     * Both MQTT clients share this action; receivers read "extra_topic" and "extra_mqtt_msg" and
     * branch on the topic.
     */
    public final void broadcastMqttData(String topic, String msg) {
        Intent intent = new Intent("intent_filter_mqtt_data");
        intent.putExtra("extra_topic", topic);
        intent.putExtra("extra_mqtt_msg", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static String getMatchVideoTopic(NorviRex app) {

        return app.matchVideoTopic;
    }

    /**
     * Publishes a UTF-8 message to the match video topic for the stored matchId, for example
     * "matchvideo-57". When the client is not connected it starts a connection instead and does
     * not publish this message.
     */
    public void publishChVAMsg(String message) {

        try {
            Logger.d("CHVA: " + " " + message);
            logMqttMessage(message);
            MqttMessage encodedMessage = null;
            try {
                // Encoding failures leave encodedMessage null, which routes to the reconnect
                // branch below instead of publishing.
                byte[] encodedPayload = message.getBytes("UTF-8");
                encodedMessage = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mqttClient != null && mqttClient.isConnected() && encodedMessage != null) {

                try {
                    mqttClient.publish(matchVideoTopic + "" + matchId, encodedMessage, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            logStatus(NorviRex.this, getString(R.string.published) + getMatchVideoTopic(NorviRex.this) + getMatchId(NorviRex.this));
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            logStatus(NorviRex.this, getString(R.string.publish_fail) + getMatchVideoTopic(NorviRex.this));
                            exception.printStackTrace();
                        }
                    });
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reinitialises with the stored type, match and subscription type; the message
                // passed to this call is not sent.
                initialiseMqtt(mqttType, matchId, false, subscriptionType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MqttType getMqttType(NorviRex app) {
        return app.mqttType;
    }

    /**
     * Startup order: state and the API client first, then SDK setup inside one try block, so an
     * exception there skips the remaining SDK setup in that block. The video player configuration
     * sits outside that block and still runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Videos start muted; screens can change this through setVideoMute.
        setVideoMute(true);

        // Static API client shared app-wide; RequestHeaderInterceptor adds request headers to each
        // call it makes.
        apiClient = ServiceGenerator.createService(NorviRexClient.class, new RequestHeaderInterceptor());
        bluetoothConnected = false;
        deviceName = "";
        deviceAddress = "";
        // Seeds innings 0 so readers of that key find a list before any ball data arrives.
        ballStatisticsByInnings.put(0, new ArrayList<BallStatistics>());

        try {
            database = new NorviRexDbOperations(getApplicationContext());
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // Reassigned here as well as in the constructor, so getApp() points at this instance
            // after onCreate.
            mInstance = this;
            // Firebase Android SDK
            FirebaseApp.initializeApp(this);
            AppEventsLogger.activateApp(this);
            Logger.init(getString(R.string.app_name))
                    .logLevel(LogLevel.FULL);

            final EvteTraTheme theme = new EvteTraTheme(
                    ContextCompat.getColor(this, R.color.light_gray),
                    Color.WHITE,
                    ContextCompat.getColor(this, R.color.colorPrimaryDark),
                    getString(R.string.app_name),
                    1
            );

            // The theme values come from app resources and are passed in the order the
            // EvteTraTheme constructor takes them; the options fix the locale to English.
            EvteTra.INSTANCE.init(this, new EvteTraOptions(false, theme, Locale.ENGLISH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selects the Ijk-based player factory for the video view library.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create())
                .build());
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Static entry points used from timer and publish callbacks, forwarding to the instance
     * broadcast methods.
     */
    public static void timerBroadcast(NorviRex app, boolean isFinishActivity, Long timeStamp) {
        app.broadcastTimerData(isFinishActivity, timeStamp);

    }

    public static void publishStatusBroadcast(NorviRex app, boolean status) {
        app.broadcastPublishStatus(status);

    }

    /**
     * Action "intent_filter_mqtt_publish_notify" with boolean "extra_status": true after a chat
     * publish succeeds, false after it fails.
     */
    public final void broadcastPublishStatus(boolean status) {
        Intent intent = new Intent("intent_filter_mqtt_publish_notify");
        intent.putExtra("extra_status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Timer broadcasts carry the remaining milliseconds and whether the countdown has finished;
     * the final broadcast has isFinishActivity true and a time stamp of 0.
     */
    public final void broadcastTimerData(boolean isFinishActivity, Long timeStamp) {
        Intent intent = new Intent("intent_filter_timer_data");
        intent.putExtra("isFinishActivity", isFinishActivity);
        intent.putExtra("extra_time_stamp", timeStamp);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Publishes chat text as UTF-8 to the conversation topic, for example "playerChat-88", and
     * reports the result through broadcastPublishStatus.
     */
    public void publishChatMsg(final String chatMsg, final long conversationId) {

        try {
            Logger.d("Chat Data Send: " + " " + chatMsg);
            logMqttMessage(chatMsg);
            MqttMessage encodedMessage = null;
            try {
                byte[] encodedPayload = chatMsg.getBytes("UTF-8");
                encodedMessage = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mqttChatClient != null && mqttChatClient.isConnected() && encodedMessage != null) {

                try {
                    mqttChatClient.publish(topicChatConversation + conversationId, encodedMessage, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            logStatus(NorviRex.this, getString(R.string.published) + topicChatConversation + conversationId);
                            publishStatusBroadcast(NorviRex.this, true);
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            logStatus(NorviRex.this, getString(R.string.publish_fail) + topicChatConversation + conversationId);
                            publishStatusBroadcast(NorviRex.this, false);
                            exception.printStackTrace();
                        }
                    });
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Starts a chat connection for this conversation with user id 0; this message is
                // not published and no publish status is broadcast for it.
                initialiseMqttChat(true, conversationId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * App-specific external pictures directory; concatenating with "" turns the File into its path
     * string, and a null directory becomes the text "null".
     */
    public String getFilePathForAndroid11() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
    }

    /**
     * Records the target device in the statics, cancels any earlier connect thread by closing its
     * socket, then starts a new connect thread. The socket is created in the constructor on the
     * calling thread, and the blocking connect runs on the new thread.
     */
    public void startBluetoothConnection(String name, String address) {

        deviceName = name;
        deviceAddress = address;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (createConnectThread != null) {
            createConnectThread.cancel();
        }

        createConnectThread = new CreateConnectThread(bluetoothAdapter, deviceAddress);
        createConnectThread.start();
    }

    /**
     * Empty messages, and any message sent before a connection exists, are dropped without notice.
     */
    public void sendScoreToBoard(String msg) {

        if (!Utils.isEmptyString(msg) && connectedThread != null) {
            connectedThread.write(msg);
        }
    }

    /**
     * Acts only when isBluetoothConnected holds; it closes both sockets' owners and clears the
     * device fields, which makes isBluetoothConnected false afterwards.
     */
    public void disconnectBluetooth() {
        if (this.isBluetoothConnected()) {
            if (connectedThread != null) {
                connectedThread.cancel();
            }
            if (createConnectThread != null) {
                createConnectThread.cancel();
            }

            bluetoothConnected = false;
            deviceName = null;
            deviceAddress = null;
        }
    }

    /**
     * All three checks must pass: the flag, a non-empty device name and an existing connected
     * thread.
     */
    public boolean isBluetoothConnected() {
        return (bluetoothConnected == true) && !Utils.isEmptyString(deviceName) && connectedThread != null;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    /**
     * Starts the OTP countdown unless one is already running; in that case countryCode is ignored
     * and the current countdown continues.
     */
    public void setTimer(String countryCode) {

        if (otpTimer == null) {
            int timeout;
            //for india users only
            if (countryCode.equalsIgnoreCase("+91")) {
                // The timeout in seconds comes from preferences with the field default as
                // fallback.
                timeout = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("key_otp_timer_india", (int) indiaOtpTimeout);
            } else {
                timeout = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("key_otp_timer_outside_india", (int) outsideIndiaOtpTimeout);
            }
            // timeout * 1000L gives milliseconds as a long; a 60-second timeout runs 60000 ms and
            // ticks roughly once per second with the remaining milliseconds.
            otpTimer = new CountDownTimer(timeout * 1000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    timerBroadcast(NorviRex.this, false, millisUntilFinished);
                }

                // Clearing the field after the final broadcast lets the next setTimer call start a
                // new countdown.
                public void onFinish() {
                    timerBroadcast(NorviRex.this, true, 0L);
                    cancelTimer();
                }
            }.start();
        }
    }

    /**
     * Safe to call repeatedly; with no running timer it does nothing.
     */
    public void cancelTimer() {
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }
    }

    /**
     * Returns the cached config or loads it from "your_app_settings". A blank value returns a new
     * default that is not cached, so later calls read preferences again. A parse failure is
     * swallowed and leaves the result null.
     */
    public YourAppConfig getYourAppConfig() {
        if (yourAppConfig == null) {
            String yourAppSettings = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("your_app_settings");
            Logger.d("Raw user data from preference: '%s'", yourAppConfig);
            if (yourAppSettings.trim().length() == 0)
                return new YourAppConfig();
            // storeYourAppConfig re-serialises the parsed object, writes it back to preferences
            // and caches it.
            try {
                storeYourAppConfig(new Gson().fromJson(yourAppSettings, YourAppConfig.class));
            } catch (Exception e) {

            }

        }
        return yourAppConfig;
    }

    /**
     * Writes the JSON and updates the cache together, so getYourAppConfig returns this object from
     * then on.
     */
    public void storeYourAppConfig(YourAppConfig config) {
        String settings = new Gson().toJson(config);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("your_app_settings", settings);
        yourAppConfig = config;
    }


    /**
     * Connects to a Bluetooth device over RFCOMM on its own thread and broadcasts the result. On
     * success it publishes the socket to the static connectedThread.
     */
    public static class CreateConnectThread extends Thread {
        public CreateConnectThread(BluetoothAdapter bluetoothAdapter, String address) {
            // Use a temporary object that is later assigned to mmSocket
            BluetoothSocket tmp = null;
            // getRemoteDevice builds a device handle from the address; the address must be a valid
            // hardware address for the adapter to accept it.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);


            try {
                // Get a BluetoothSocket to connect with the given BluetoothDevice.
                UUID uid = device.getUuids()[0].getUuid();
                tmp = device.createInsecureRfcommSocketToServiceRecord(uid);
            } catch (IOException e) {
                Log.e("ContentValues", "Socket's create() method failed", e);
            }
            // The static socket is replaced even when creation failed, which makes run() report
            // failure through the null check.
            mmSocket = tmp;
        }

        /**
         * Runs the blocking connect. Each outcome sets bluetoothConnected and broadcasts it,
         * except when closing a failed socket also throws, in which case nothing is broadcast.
         */
        public void run() {
            // Cancel discovery because it otherwise slows down the connection.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.cancelDiscovery();

            // With no socket, failure is reported immediately and the thread ends.
            if (mmSocket == null) {
                bluetoothConnected = false;
                sendBluetoothBroadcastToActivity();
                return;
            }

            try {
                // Connect to the remote device through the socket. This call blocks
                // until it succeeds or throws an exception.
                mmSocket.connect();
                Log.e("Status", "Device connected");
                // Flag is set before the broadcast so receivers reading it see the new state.
                bluetoothConnected = true;
                sendBluetoothBroadcastToActivity();
            } catch (IOException connectException) {
                // Unable to connect; close the socket and return.
                connectException.printStackTrace();
                try {
                    mmSocket.close();
                    Log.e("Status", "Cannot connect to device");
                    bluetoothConnected = false;
                    sendBluetoothBroadcastToActivity();

                } catch (IOException closeException) {
                    Log.e("ContentValues", "Could not close the client socket", closeException);
                }
                return;
            }

            // The connection attempt succeeded.
            connectedThread = new ConnectedThread(mmSocket);
            // run() executes on the current thread, not a new one; ConnectedThread defines no run
            // of its own, so this returns at once and writes go through write() from the caller's
            // thread.
            connectedThread.run();
        }

        // Closes the client socket and causes the thread to finish.
        public void cancel() {
            // Closing the shared socket makes a blocking connect() in run() throw, which ends that
            // attempt.
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e("ContentValues", "Could not close the client socket", e);
            }
        }


    }

    /**
     * Wraps a connected socket's streams; only the output stream is used, by write.
     */
    public static class ConnectedThread extends Thread {
        public final BluetoothSocket socket;
        public final InputStream inputStream;
        public final OutputStream outputStream;


        public ConnectedThread(BluetoothSocket socket) {
            // Get the input and output streams, using temp objects because
            // member streams are final.
            this.socket = socket;
            OutputStream tmpOut = null;
            InputStream tmpIn = null;

            // If getInputStream throws, both streams stay null, because getOutputStream is never
            // reached.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        /**
         * Sends the score text in one write; an IOException is only logged, so a dropped link does
         * not clear connectedThread or the connected flag.
         */
        public void write(String score) {
            // getBytes() with no argument uses the platform default charset.
            byte[] msgBuffer = score.getBytes();
            try {
                Logger.d("Bluetooth score " + score);
                outputStream.write(msgBuffer);
            } catch (IOException e) {
                Log.e("Send Error", "Unable to send message", e);
            }
        }

        /**
         * Closing the socket ends the link; a close failure is ignored.
         */
        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Static because it is called from the connect thread, which has no Context.
     * LocalBroadcastManager delivers the "extra_bluetooth_connection_status" flag to receivers on
     * the main thread.
     */
    public static void sendBluetoothBroadcastToActivity() {
        Intent intent = new Intent("intent_filter_bluetooth_data");
        intent.putExtra("extra_bluetooth_connection_status", bluetoothConnected);
        LocalBroadcastManager.getInstance(NorviRex.getApp()).sendBroadcast(intent);
    }

    /**
     * Sets the shared flag and echoes the value back; no broadcast is sent.
     */
    public static boolean setBluetoothConnected(boolean isBluetoothConnected) {
        bluetoothConnected = isBluetoothConnected;
        return isBluetoothConnected;
    }

    /**
     * Reads "app_ads_settings" when nothing is cached; blank input and a failed parse both end in
     * a new default object, so callers never receive null.
     */
    public AppAdsSettings getAppAdsSetting() {
        if (appAdsSettings == null) {
            String appAdsSettings = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("app_ads_settings");
            Logger.d("Raw user data from preference: '%s'", appAdsSettings);
            if (appAdsSettings.trim().length() == 0)
                return new AppAdsSettings();
            try {
                storeAppAdsSetting(new Gson().fromJson(appAdsSettings, AppAdsSettings.class));
            } catch (Exception e) {

            }

        }
        return appAdsSettings == null ? new AppAdsSettings() : appAdsSettings;
    }

    public void storeAppAdsSetting(AppAdsSettings settings) {
        String jsonSettings = new Gson().toJson(settings);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("app_ads_settings", jsonSettings);
        appAdsSettings = settings;
    }

    /**
     * Unlike the ads and star settings, a blank or unparsable value here yields null, so callers
     * must check the result.
     */
    public HelpVideos getHelpVideos() {
        if (helpVideos == null) {
            String helpVideoSetting = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("key_help_videos");
            Logger.d("Raw user data from preference: '%s'", helpVideoSetting);
            if (helpVideoSetting.trim().length() == 0)
                return null;
            try {
                storeHelpVideoSetting(new Gson().fromJson(helpVideoSetting, HelpVideos.class));
            } catch (Exception e) {

            }

        }
        return helpVideos;

    }

    /**
     * Serialises and caches together, keeping the preference and the cached object in step.
     */
    public void storeHelpVideoSetting(HelpVideos settings) {
        String jsonSettings = new Gson().toJson(settings);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("key_help_videos", jsonSettings);
        helpVideos = settings;
    }

    /**
     * Opens the Go Pro plans screen for an upgrade started from the named feature (for example
     * "Compare Team"); the name is passed on as the pro_from_tag extra.
     */
    /**
     * True for a signed-in Pro user, who may open every insights feature (e.g. comparisons for any
     * player); guests and free users are not.
     */
    public boolean hasAllFeaturesPermission(Context context) {
        // isGuestUser may load the stored user into currentUser, so the Pro check below sees it;
        // only an is-pro value of exactly 1 grants access.
        return !isGuestUser() && currentUser != null && currentUser.getIsPro() == 1;
    }

    /**
     * Text to show for a failed request: a connection message for network failures, otherwise the
     * error's own message.
     */
    public static String getErrorMessage(Throwable t) {
        // Network failures surface as IOException and get the localized no-internet text.
        if (t instanceof java.io.IOException) {
            return getApp() != null ? getApp().getString(R.string.error_internet) : "No internet connection";
        }
        // A null Throwable or one without a message falls back to the generic text.
        return t != null && t.getMessage() != null ? t.getMessage() : "Something went wrong";
    }

    public void selectedUpgradePlan(String fromFeature) {
        // The intent names a class in the insights package and passes the feature name as
        // "pro_from_tag".
        Intent intent = new Intent(this, com.norvirex.norvirex.insights.GoProActivityKt.class);
        intent.putExtra("pro_from_tag", fromFeature);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the Application
        // context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same lazy pattern as getHelpVideos: null on blank input or a failed parse, otherwise the
     * cached parsed object.
     */
    public PremiumFeaturesSettings getPremiumFeaturesSetting() {
        if (premiumFeaturesSettings == null) {
            String premiumFeaturesSetting = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("premium_feature_settings");
            Logger.d("Raw user data from preference: '%s'", premiumFeaturesSetting);
            if (premiumFeaturesSetting.trim().length() == 0)
                return null;
            try {
                storePremiumSetting(new Gson().fromJson(premiumFeaturesSetting, PremiumFeaturesSettings.class));
            } catch (Exception e) {

            }

        }
        return premiumFeaturesSettings;

    }

    /**
     * Persists the premium settings as JSON under "premium_feature_settings" and caches them for
     * getPremiumFeaturesSetting.
     */
    public void storePremiumSetting(PremiumFeaturesSettings settings) {
        String jsonSettings = new Gson().toJson(settings);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("premium_feature_settings", jsonSettings);
        premiumFeaturesSettings = settings;
    }

    /**
     * Stores the True profile locally.
     *
     * @param profile true profile
     */
    public void storeTrueProfile(TrueProfile profile) {
        String jsonSettings = new Gson().toJson(profile);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("true_profile", jsonSettings);
        trueProfile = profile;
    }

    /**
     * Rebuilds the profile from the stored JSON on first use; blank input returns null and a parse
     * failure leaves it null.
     */
    public TrueProfile getTrueProfile() {
        if (trueProfile == null) {
            String trueProfileString = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("true_profile");
            Logger.d("Raw user data from preference: '%s'", trueProfileString);
            if (trueProfileString.trim().length() == 0)
                return null;
            try {
                storeTrueProfile(new Gson().fromJson(trueProfileString, TrueProfile.class));
            } catch (Exception e) {
            }

        }
        return trueProfile;

    }

    /**
     * Clears both the cache and the stored copy, so getTrueProfile returns null until a profile is
     * stored again.
     */
    public void clearTrueProfile() {
        trueProfile = null;
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).removePreference("true_profile");
    }

    /**
     * Reads "cricket_star_settings" on first use; blank input returns an uncached default object.
     */
    public  CricketStarSettings getCricketStarSettings() {
        if (cricketStarSettings == null) {
            String cricketStarSettingsData = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("cricket_star_settings");
            Logger.d("Raw user data from preference: '%s'", cricketStarSettingsData);
            if (cricketStarSettingsData.trim().length() == 0)
                return new CricketStarSettings();
            try {
                storeCricketStarSetting(new Gson().fromJson(cricketStarSettingsData, CricketStarSettings.class));
            } catch (Exception e) {

            }

        }
        // A parse failure leaves the field null, so a new default is returned instead of null.
        return cricketStarSettings == null ? new CricketStarSettings() : cricketStarSettings;
    }

    /**
     * Serialising before caching keeps the stored preference identical to the object that later
     * getCricketStarSettings calls return.
     */
    public void storeCricketStarSetting(CricketStarSettings settings) {
        String jsonSettings = new Gson().toJson(settings);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("cricket_star_settings", jsonSettings);
        cricketStarSettings = settings;
    }
}
