/*
 * Shows a draggable live-score overlay above other apps and keeps it updated while a match runs.
 * onCreate builds the overlay window and its touch handling, then starts the service in the
 * foreground with a silent channel. onStartCommand draws the score from the JSON in the start
 * bundle, then connects or subscribes to the match's MQTT topic. It also registers a local
 * broadcast receiver whose messages for that topic go through updateScore as well. updateScore is
 * the single path that fills the views and sets matchId, which the topic name, the tap-to-open
 * intent and the receiver's filter all read.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingViewService extends Service {

  public WindowManager windowManager;
  public View floatingView;
  public CircleImageView teamALogo, teamBLogo;
  public TextView tvTeamName, tvMatchSummary, tvTeamScore, tvOvers;
  /**
   * 0 until updateScore parses match_id. The subscription topic, the receiver's topic check and
   * the intent that opens the scoreboard all read it.
   */
  public int matchId;
  /**
   * Null until the first onStartCommand registers it.
   */
  public MqttDataReceiver receiver;

  @Override
  public void onCreate() {
    super.onCreate();

    //Inflate the floating view layout we created
    try {

      floatingView = LayoutInflater.from(this)
          .inflate(com.norvirex.norvirex.R.layout.layout_floating_widget, null);

      // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is not accepted for
      // this there, so the type is chosen by platform version.
      int LAYOUT_FLAG;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      } else {
        LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
      }

      // FLAG_NOT_FOCUSABLE keeps key input with whatever app is behind the overlay. The size wraps
      // the widget's content.
      final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          LAYOUT_FLAG,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          PixelFormat.TRANSLUCENT);

      //Specify the view position
      params.gravity = Gravity.TOP | Gravity.LEFT;  //Initially view will be added to top-left corner
      // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner. The touch
      // listener changes this same params object, so it holds the overlay's current position.
      params.x = 0;
      params.y = 100;

      //Add the view to the window
      windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      // If this throws, the catch below leaves floatingView set but unattached, and onDestroy
      // skips removing it.
      windowManager.addView(floatingView, params);

      //The root element of the collapsed view layout
      final View collapsedView = floatingView.findViewById(com.norvirex.norvirex.R.id.collapse_view);

      //Set the close button
      ImageView closeButtonCollapsed = floatingView.findViewById(com.norvirex.norvirex.R.id.close_btn);
      teamALogo = floatingView.findViewById(com.norvirex.norvirex.R.id.ivTeamALogo);
      teamBLogo = floatingView.findViewById(com.norvirex.norvirex.R.id.ivTeamBLogo);
      tvTeamName = floatingView.findViewById(com.norvirex.andhra.R.id.tvTeamName);
      tvMatchSummary = floatingView.findViewById(com.norvirex.andhra.R.id.tvMatchSummary);
      tvTeamScore = floatingView.findViewById(R.id.tvTeamScore);
      tvOvers = floatingView.findViewById(com.norvirex.andhra.R.id.tvOvers);

      closeButtonCollapsed.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Stopping the service leads to onDestroy, which removes the overlay and tears down the
          // MQTT subscription.
          stopSelf();
        }
      });

      //Drag and move floating view using user's touch action.
      floatingView.findViewById(com.norvirex.norvirex.R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
        // These hold the window position and the raw finger position captured at ACTION_DOWN.
        // ACTION_MOVE adds the finger's travel to the captured window position. For example, a
        // down at raw (300,500) with params at (0,100) and a move to (340,520) give params
        // (40,120).
        private int initialX;
        private int initialY;
        private float touchX;
        private float touchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              initialX = params.x;
              initialY = params.y;
              touchX = event.getRawX();
              touchY = event.getRawY();
              // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
              // events that follow.
              return true;
            case MotionEvent.ACTION_UP:
              int Xdiff = (int) (event.getRawX() - touchX);
              int Ydiff = (int) (event.getRawY() - touchY);

              /*
               * The check for Xdiff <10 && YDiff< 10 because sometime elements moves a little while clicking.
               * So that is click event.
               */
              if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                // A tap only opens the app while the collapsed view is visible. The screen is not
                // launched if ScoreBoardActivity is already running. For example, a release 4 px
                // right and 7 px up counts as a tap, while 12 px sideways counts as the end of a
                // drag.
                if (isCollapsed()) {
                  try {
                    //Switch to app when user click on floating widget
                    if (!Utils.checkIsActivityRunning(FloatingViewService.this, "ScoreBoardActivity")) {
                      Intent intent = new Intent(FloatingViewService.this, ScoreBoardActivity.class);
                      intent.putExtra("showHeroes", true);
                      intent.putExtra("fromMatch", true);
                      intent.putExtra("match_id", matchId);
                      intent.putExtra("extra_from_notification", true);
                      // A Service context has no task of its own, so starting an activity from it
                      // needs FLAG_ACTIVITY_NEW_TASK.
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      FloatingViewService.this.startActivity(intent);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
              return true;
            case MotionEvent.ACTION_MOVE:
              //Calculate the X and Y coordinates of the view.
              params.x = initialX + (int) (event.getRawX() - touchX);
              params.y = initialY + (int) (event.getRawY() - touchY);

              //Update the layout with new X & Y coordinates
              windowManager.updateViewLayout(floatingView, params);
              return true;
          }
          // Other actions, such as cancel, are left unhandled.
          return false;
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    //code for service in foreground
    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification channels exist only from API 26, so the channel is created only on those
    // versions.
    String channelId =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createServiceChannel(mNotificationManager) : "";

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

    Notification notification = notificationBuilder.setOngoing(true)
        .setSmallIcon(R.mipmap.app_logo)
        .setCategory(Notification.CATEGORY_SERVICE)
        .build();

    // Foreground status is requested even when building the overlay failed above, because that
    // failure is caught and logged.
    startForeground(102, notification);
    // End code for service in foreground
  }

  @RequiresApi(26)
  public final String createServiceChannel(NotificationManager mNotificationManager) {
    // The id of the channel.
    String id = "my_service_channelid";
    CharSequence name = "Pin Score Service";
    // A channel with IMPORTANCE_NONE keeps its notifications out of the shade, so the required
    // foreground notification stays hidden.
    int importance = NotificationManager.IMPORTANCE_NONE;
    NotificationChannel mChannel = new NotificationChannel(id, name, importance);
    mChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    mNotificationManager.createNotificationChannel(mChannel);
    return id;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Wrapped in try so that a failure while unregistering does not skip the MQTT cleanup and view
    // removal below.
    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // If ScoreBoardActivity is running, only unSubscribePinScore is called instead of
    // disconnectMqtt, so the open scoreboard keeps the app-level connection.
    if (!Utils.checkIsActivityRunning(this, "ScoreBoardActivity")) {
      NorviRex.getApp().disconnectMqtt(false);
    } else {
      NorviRex.getApp().unSubscribePinScore();
    }
    // The parent check covers the case where addView failed in onCreate: the view exists but was
    // never attached, and removing it would throw.
    if (floatingView != null && floatingView.getParent() != null) windowManager.removeView(floatingView);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // updateScore runs before subscribing because it sets matchId from the payload. A payload with
    // match_id 57 leads to the topic "pinscore-57". With isFinishActivity the connect-or-subscribe
    // step is delayed 3000 ms on the main thread. Otherwise it runs at once. A missing bundle or
    // empty json_data skips both steps.
    if (intent != null) {
      Bundle bundle = intent.getBundleExtra("bundle");
      if (bundle != null) {
        Logger.d(bundle);
        String pinScoreData = bundle.getString("json_data");
        boolean isFinishActivity = bundle.getBoolean("isFinishActivity");

        if (!Utils.isEmptyString(pinScoreData)) {
          updateScore(pinScoreData);
          if (isFinishActivity) {
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                if (!NorviRex.getApp().isMqttConnected()) {
                  NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, matchId, true, -1);
                } else {
                  NorviRex.getApp().subscribeToTopic("pinscore-" + matchId);
                }

              }
            }, 3000);
          } else {

            if (!NorviRex.getApp().isMqttConnected()) {
              NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, matchId, true, -1);
            } else {
              NorviRex.getApp().subscribeToTopic("pinscore-" + matchId);
            }
          }
        }
      }
    }

    try {
      // The receiver is created and registered on the first start command only; it is
      // unregistered in onDestroy.
      if (receiver == null) {
        receiver = new MqttDataReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("intent_filter_mqtt_data"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // If the process is killed, the system restarts the service and redelivers the last intent, so
    // its bundle is drawn and subscribed to again.
    return START_REDELIVER_INTENT;
  }

  /**
   * Detect if the floating view is collapsed or expanded.
   *
   * @return true if the floating view is collapsed.
   */
  public final boolean isCollapsed() {
    // Without an overlay the widget counts as collapsed; otherwise the result depends on whether
    // collapse_view is currently visible.
    return (floatingView == null) || (floatingView.findViewById(com.norvirex.norvirex.R.id.collapse_view)
        .getVisibility() == View.VISIBLE);
  }

  /**
   * Update scores in pinscore widget
   *
   * @param payloadResponse json response
   */
  public final void updateScore(String payloadResponse) {
    JSONObject jsonObject;
    JSONObject teamAPlayed = null, teamBPlayed = null, matchSummary = null;
    String teamAName, teamBName, teamALogo, teamBLogo, teamASummary, teamBSummary;
    ArrayList<MatchInning> teamAInningArrayList = new ArrayList<>();
    ArrayList<MatchInning> teamBInningArrayList = new ArrayList<>();

    try {
      Logger.d("FLoting data " + payloadResponse);
      jsonObject = new JSONObject(payloadResponse);
      // optInt returns 0 when the key is absent. The inning loops below then only match an inning
      // numbered 0.
      int currentInning = jsonObject.optInt("current_inning");
      int winType = jsonObject.optInt("type");
      String winTeam = jsonObject.optString("winning_team");

      // Stored before the overlay check so that subscription and tap-to-open still use the latest
      // match even when there are no views to fill.
      matchId = jsonObject.optInt("match_id");
      // Without the overlay views there is nothing to show.
      if (tvOvers == null) return;

      teamAPlayed = jsonObject.optJSONObject("team_a");
      teamBPlayed = jsonObject.optJSONObject("team_b");
      matchSummary = jsonObject.optJSONObject("match_summary");
      // name, logo and summary are required: getString throws JSONException when one is missing,
      // and the catch below ends the update before any view changes.
      teamAName = teamAPlayed.getString("name");
      teamBName = teamBPlayed.getString("name");
      teamALogo = teamAPlayed.getString("logo");
      teamBLogo = teamBPlayed.getString("logo");
      teamASummary = teamAPlayed.getString("summary");
      teamBSummary = teamBPlayed.getString("summary");

      JSONArray jArrayinningA = teamAPlayed.optJSONArray("innings");
      JSONArray jArrayinningB = teamBPlayed.optJSONArray("innings");

      Utils.setImageFromUrl(FloatingViewService.this, teamALogo, this.teamALogo, true, true, -1, false, null, "s", "team_logo/");
      Utils.setImageFromUrl(FloatingViewService.this, teamBLogo, this.teamBLogo, true, true, -1, false, null, "s", "team_logo/");

      if (jArrayinningA != null && jArrayinningA.length() > 0) {
        for (int i = 0; i < jArrayinningA.length(); i++) {
          JSONObject inningObject = jArrayinningA.getJSONObject(i);
          MatchInning matchInning = new MatchInning(inningObject, teamAName);
          teamAInningArrayList.add(matchInning);
        }
      }

      if (jArrayinningB != null && jArrayinningB.length() > 0) {
        for (int i = 0; i < jArrayinningB.length(); i++) {
          JSONObject inningObject = jArrayinningB.getJSONObject(i);
          MatchInning matchInning = new MatchInning(inningObject, teamBName);
          teamBInningArrayList.add(matchInning);
        }
      }

      // Team A's innings are checked first and team B's second, so if both hold an inning equal to
      // currentInning, team B's text and border colours are what stay. The matching team's logo
      // gets the win_team border, and the other team's logo gets the divider colour.
      for (int i = 0; i < teamAInningArrayList.size(); i++) {
        if (currentInning == teamAInningArrayList.get(i).getInning()) {
          tvOvers.setText(teamAInningArrayList.get(i).getOverSummary());
          tvTeamScore.setText(teamAInningArrayList.get(i).getScoreSummary());
          tvTeamName.setText(teamAName);

          this.teamALogo.setBorderColor(ContextCompat.getColor(FloatingViewService.this, R.color.win_team));
          this.teamBLogo.setBorderColor(ContextCompat.getColor(FloatingViewService.this, R.color.gray_light_divider));
        }
      }

      for (int i = 0; i < teamBInningArrayList.size(); i++) {
        if (currentInning == teamBInningArrayList.get(i).getInning()) {
          tvOvers.setText(teamBInningArrayList.get(i).getOverSummary());
          tvTeamScore.setText(teamBInningArrayList.get(i).getScoreSummary());
          tvTeamName.setText(teamBName);
          this.teamALogo.setBorderColor(ContextCompat.getColor(FloatingViewService.this, R.color.gray_light_divider));
          this.teamBLogo.setBorderColor(ContextCompat.getColor(FloatingViewService.this, R.color.win_team));
        }
      }

      if (matchSummary != null && !Utils.isEmptyString(matchSummary.optString("summary"))) {
        // Every occurrence of the shown team name is removed from the summary. With "Lions" shown,
        // "Lions need 20 runs" becomes " need 20 runs". If no inning matched, the name left from
        // an earlier update is the one removed.
        tvMatchSummary.setText(matchSummary.optString("summary").replace(tvTeamName.getText().toString(), ""));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Created and registered in onStartCommand and unregistered in onDestroy. It receives MQTT
   * messages passed on through local broadcasts with the "intent_filter_mqtt_data" action.
   */
  public class MqttDataReceiver extends BroadcastReceiver {

    public MqttDataReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String topic = intent.getStringExtra("extra_topic");
      String message = intent.getStringExtra("extra_mqtt_msg");
      // matchId is read when each message arrives, so the filter follows the most recent payload.
      // The topic is compared without regard to case, and messages for other matches are ignored.
      if (topic.equalsIgnoreCase("pinscore-" + matchId)) {
        try {
          // Only the message's "data" object is passed on. updateScore parses it again from text
          // and may change matchId from its match_id.
          JSONObject jsonObject = new JSONObject(message).optJSONObject("data");
          updateScore(jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
