/*
 * Plays short game sound effects from the app's assets through one shared SoundPool behind a
 * singleton. initSounds must run first with an Activity: it creates the pool, map and timer, loads
 * each listed mp3 from the sounds folder and reads the play-sounds preference once. playSound
 * finds the pool id by the file name's hash code, scales volume to the current music stream level
 * and returns a stream id that stopSound accepts. playSoundDelayed does the same later on a Timer
 * thread, and releaseAllResources frees the pool and cancels the timer.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;

import com.elridor.terminal.model.TerminalException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SoundManager {    
    private static final String SOUNDS_PATH = "sounds/";

    public static final String PROT_MOVE_1 = "prot_move_1.mp3";
    public static final String PROT_MOVE_2 = "prot_move_2.mp3";
    public static final String CHEER = "cheer.mp3";
    public static final String XRAY = "xray.mp3";
    public static final String SWITCH = "switch.mp3";
    public static final String DEATH = "death.mp3";
    public static final String DAMAGE_RECEIVED = "damage_received.mp3";
    public static final String DOOR = "door.mp3";
    public static final String RESET_QUEUE = "reset_queue.mp3";
    public static final String GO_BUTTON = "go_button.mp3";
    public static final String ROTATE_LEVEL = "rotate_level.mp3";
    public static final String CHOOSE_CARD = "choose_card.mp3";
    
    /**
     * These fields stay null until initSounds runs.
     */
    private SoundPool soundPool;

    private SparseIntArray soundPoolMap;

    private AudioManager audioManager;

    /**
     * Read only in initSounds, so a changed preference takes effect at the next initSounds call.
     */
    private boolean playSounds;
    
    private Timer delayedTimer;

    public static SoundManager getInstance() {
        return SingletonHolder.INSTANCE;
    }    

    private SoundManager() {
        //do nothing 
    }    
    
    public void initSounds(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // At most four streams play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);
        soundPoolMap = new SparseIntArray();
        delayedTimer = new Timer();
        // The hardware volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AssetManager assets = activity.getAssets();
        registerSound(assets, PROT_MOVE_1);
        registerSound(assets, PROT_MOVE_2);
        registerSound(assets, CHEER);
        registerSound(assets, XRAY);
        registerSound(assets, DAMAGE_RECEIVED);
        registerSound(assets, CHOOSE_CARD);
        registerSound(assets, ROTATE_LEVEL);
        registerSound(assets, GO_BUTTON);
        registerSound(assets, RESET_QUEUE);
        registerSound(assets, DOOR);
        registerSound(assets, DEATH);
        registerSound(assets, SWITCH);
        
        playSounds = readPlaySoundPref(activity);
    }

    private boolean readPlaySoundPref(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(SettingsActivity.PREF_KEY_PLAY_SOUNDS,SettingsActivity.PREF_KEY_PLAY_SOUNDS_DEFAULT);
    }

    private void registerSound(AssetManager assets, String soundFileName) {
        // The pool keeps its own copy of the descriptor, so ours is closed after loading.
        try (AssetFileDescriptor descriptor = assets.openFd(SOUNDS_PATH + soundFileName)) {
            // Keyed by the file name's hashCode. SparseIntArray.get returns 0 for a missing key,
            // so playSound treats 0 as "not loaded".
            soundPoolMap.put(soundFileName.hashCode(), soundPool.load(descriptor, 1));
        } catch (IOException ioEx) {
            // A missing asset is logged and skipped, so the map has no entry for that name.
            Log.w(getClass().getName(), "Could not load sound " + soundFileName, ioEx);
        }
    }


    public int playSound(String sound) {
        // repeat 0 plays the sound once.
        return playSound(sound, 0);
    }

    public int playSound(String sound, int repeat) {
        // Returns 0 while sounds are off, so callers get no real stream id.
        if(!playSounds) {
            return 0;
        }
        
        // Checked only when sounds are on, so calling before initSounds fails here rather than on
        // null fields.
        if (soundPoolMap == null || soundPoolMap.size() == 0) {
            throw new TerminalException("The SoundBank is empty. Has the SoundManager been properly initialized?");
        }
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: current level 6 of max 15 gives 0.4, which is used for both left and right.
        float volume = streamVolumeCurrent / streamVolumeMax;
        int soundId = soundPoolMap.get(sound.hashCode());
        if(soundId == 0) {
            throw new TerminalException("The sound asset " + sound + " has not been loaded correctly.");
        }
        // Priority 1 and rate 1f (normal speed). SoundPool returns 0 if playback fails.
        return soundPool.play(soundId, volume, volume, 1, repeat, 1f);
    }

    /**
     * After this, the pool and timer are unusable until initSounds creates new ones.
     */
    public void releaseAllResources() {
        soundPool.release();
        delayedTimer.cancel();
        delayedTimer.purge();
    }
    
    public void stopSound(int streamId) {
        soundPool.stop(streamId);
    }    
    
    /**
     * The delay is in milliseconds, and the sound plays on the timer's background thread. Once the
     * timer is cancelled by releaseAllResources, schedule throws IllegalStateException.
     */
    public void playSoundDelayed(final String sound, long delay) {
        //play the sound after the given delay
        delayedTimer.schedule(new TimerTask() {            
            @Override
            public void run() {
                playSound(sound);                
            }
        }, delay);        
    }
    
    /**
     * The JVM creates INSTANCE when this holder class is first used, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static SoundManager INSTANCE = new SoundManager();
    }


}
