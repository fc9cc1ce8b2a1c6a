/*
 * Plays a notification sound given either as a content or sdcard location, or as part of a
 * notification sound title. Names are resolved through RingtoneManager's notification cursor, and
 * the result is parsed into a Uri and handed to a MediaPlayer. Playback is skipped when the
 * notification stream volume is zero. The player releases itself on completion or on a failed
 * prepare.
 */
package com.garrobex.utils

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import com.garrobex.stratuscheckin.StratusApp
import java.io.IOException

object MyAudioPlayer {
    fun playsound(act: Activity, strSound: String) {
        StratusApp.gLogger.putt("AttendeeCheckinMainActivity playsound: %s\n", strSound)
        // An empty name plays nothing.
        if (strSound.length == 0) return
        var strSound = strSound
        val soundName = strSound
        // A bare name is matched against notification sound titles. The last title containing it
        // wins, and its URI column value replaces the name.
        if (!strSound.contains("content://") && !strSound.contains("sdcard")) {
            //test sound name against available ones
            val ringtonemgr = RingtoneManager(act)
            ringtonemgr.setType(RingtoneManager.TYPE_NOTIFICATION)
            val sounds: Cursor = ringtonemgr.getCursor()
            sounds.moveToFirst()
            do {
                val title: String = sounds.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                if (title.contains(soundName)) {
                    strSound = sounds.getString(RingtoneManager.URI_COLUMN_INDEX)
                    StratusApp.gLogger.putt("sound found:%s\n", strSound)
                }
            } while (sounds.moveToNext())
            sounds.close()
        }
        // If no title matched, the bare name itself is parsed.
        val sound: Uri = Uri.parse(strSound)
        StratusApp.gLogger.putt("AttendeeCheckinMainActivity try to play: %s\n", sound.toString())
        val mp: MediaPlayer = MediaPlayer()
        mp.stop()
        // A failure here is only printed, and the method goes on.
        try {
            mp.setDataSource(act, sound)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val audioManager: AudioManager = act.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // skip if silent mode
        if (audioManager!!.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
            mp.release()
            return
        }

        // The stream type is set before prepare so that playback uses the notification stream
        // whose volume was just checked.
        mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)

        mp.setLooping(false)
        mp.setOnCompletionListener(MediaPlayer.OnCompletionListener { p -> p.release() })
        try {
            mp.setOnPreparedListener(MediaPlayer.OnPreparedListener { _ -> StratusApp.gLogger.putt("AttendeeCheckinMainActivity prepared\n") })
            // prepare is synchronous and blocks the caller until the source is ready; start then
            // begins playback, and the completion listener frees the player.
            mp.prepare()
            mp.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            mp.release()
        } catch (e: IOException) {
            e.printStackTrace()
            mp.release()
        }
    }
}
