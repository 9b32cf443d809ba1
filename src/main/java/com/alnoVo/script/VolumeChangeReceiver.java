/*
 * Turns volume key events into up or down notifications for the script runtime. Events arrive
 * either as a custom broadcast carrying a keyVolume extra, or as the system volume-changed
 * broadcast. For the system broadcast, the direction is worked out by comparing six stream volumes
 * with the values stored in preferences last time. Once a custom broadcast has been seen, a
 * preference flag makes the receiver ignore system volume changes from then on. Both paths end in
 * sendVolumeChange, which notifies the script client and the server binder unless scripts run in
 * game mode.
 */
package com.alnoVo.script;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.alnoVo.config.ClientConstants;
import com.alnoVo.ipc.BinderContentProvider;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.prefs.PrefsUtil;

public class VolumeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read on each broadcast, so a change to this setting takes effect on the next key press.
        boolean isStopSpiritOpen = PrefsUtil.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", ClientConstants.STOP_SPIRIT_DEFAULT);

        String action = intent.getAction();
        Log.i("VolumeChangeReceiver", "isStopSpiritOpen is " + isStopSpiritOpen + ", action " + action);

        if (action.equals("Action_Shell_Server_Volume_Click_Receiver")) {
            // Set permanently: from now on the system volume branch below is skipped.
            PrefsUtil.putBoolean("IS_USE_CUSTOM_VOLUME_CONTROL_INTENT", true);
            if (intent.hasExtra("keyVolume")) {
                // Any keyVolume value other than up or down is ignored.
                if (intent.getStringExtra("keyVolume").equals("up")) {
                    sendVolumeChange(context, true, isStopSpiritOpen);
                } else if (intent.getStringExtra("keyVolume").equals("down")) {
                    sendVolumeChange(context, false, isStopSpiritOpen);
                }
            }
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            if (!PrefsUtil.getBoolean("IS_USE_CUSTOM_VOLUME_CONTROL_INTENT", false)) {
                //获取音乐音量
                int curMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                //获取系统音量
                int curSystemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
                //获取铃声音量
                int curRingVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                //获取通话音量
                int curVoiceVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                //获取系统闹钟音量
                int curAlarmVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
                //获取通知音量
                int curNotificationVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                // -1 marks a stream with no stored value yet.
                int lastMusicVolumeRecord = PrefsUtil.getInt("LAST_MUSIC_VOLUME", -1);
                int lastSystemVolumeRecord = PrefsUtil.getInt("LAST_SYSTEM_VOLUME", -1);
                int lastRingVolumeRecord = PrefsUtil.getInt("LAST_RING_VOLUME", -1);
                int lastVoiceVolumeRecord = PrefsUtil.getInt("LAST_VOICE_CALL_VOLUME", -1);
                int lastAlarmVolumeRecord = PrefsUtil.getInt("LAST_ALARM_VOLUME", -1);
                int lastNotificationVolumeRecord = PrefsUtil.getInt("LAST_NOTIFICATION_VOLUME", -1);
                // On the first system broadcast nothing is stored yet, so no direction is sent;
                // the current values are only saved for the next broadcast.
                boolean isAllVolumeValid = lastMusicVolumeRecord != -1 && lastSystemVolumeRecord != -1 && lastRingVolumeRecord != -1
                        && lastVoiceVolumeRecord != -1 && lastAlarmVolumeRecord != -1 && lastNotificationVolumeRecord != -1;

                if (isAllVolumeValid) {
                    // Up when any stream is louder than stored, even if others dropped. Example:
                    // stored music 5 and now 6 with others unchanged sends up; music 4 with none
                    // louder sends down; all equal sends nothing.
                    if (!(curMusicVolume <= lastMusicVolumeRecord && curSystemVolume <= lastSystemVolumeRecord
                            && curRingVolume <= lastRingVolumeRecord && curVoiceVolume <= lastVoiceVolumeRecord
                            && curAlarmVolume <= lastAlarmVolumeRecord && curNotificationVolume <= lastNotificationVolumeRecord)) {

                        sendVolumeChange(context, true, isStopSpiritOpen);

                    } else if (curMusicVolume < lastMusicVolumeRecord || curSystemVolume < lastSystemVolumeRecord
                            || curRingVolume < lastRingVolumeRecord || curVoiceVolume < lastVoiceVolumeRecord
                            || curAlarmVolume < lastAlarmVolumeRecord || curNotificationVolume < lastNotificationVolumeRecord) {
                        sendVolumeChange(context, false, isStopSpiritOpen);
                    }
                }

                // Saved whether or not an event was sent, so each comparison is against the
                // previous broadcast.
                PrefsUtil.putInt("LAST_MUSIC_VOLUME", curMusicVolume);
                PrefsUtil.putInt("LAST_SYSTEM_VOLUME", curSystemVolume);
                PrefsUtil.putInt("LAST_RING_VOLUME", curRingVolume);
                PrefsUtil.putInt("LAST_VOICE_CALL_VOLUME", curVoiceVolume);
                PrefsUtil.putInt("LAST_ALARM_VOLUME", curAlarmVolume);
                PrefsUtil.putInt("LAST_NOTIFICATION_VOLUME", curNotificationVolume);
            }
        }
    }

    private static void sendVolumeChange(Context context, boolean isUpClick, boolean isStopSpiritOpen) {
        // In IN_GAME runtime mode no notification is sent at all.
        if (ScriptRuntimeManager.getRuntimeMode() != ScriptRuntimeManager.RuntimeMode.IN_GAME) {
            try {
                // With the stop setting on, the key stops the running script first.
                if (isStopSpiritOpen) {
                    // If this call throws, the exception is printed and the server binder below is
                    // not notified.
                    ScriptRuntimeManager.getScriptClient().onVolumeChange(isUpClick);
                }
                BinderContentProvider.getServerBinder().notifyVolumeChange(isUpClick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
