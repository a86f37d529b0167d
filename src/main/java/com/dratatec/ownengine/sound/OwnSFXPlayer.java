/*
 * Plays short effects through one SoundPool. addSFX loads a resolved path and returns SoundPool's
 * sound id, and playSFX plays that id at OwnBGMPlayer's current SFX volume. The singleton is
 * created by OwnBGMPlayer.initialize, which must run first because playSFX reads that instance.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.io.AssetsLoader;

import java.util.LinkedList;
import java.util.List;

public class OwnSFXPlayer {
	private static OwnSFXPlayer Instance;
	private List<String> sfxes;
	private SoundPool soundPool;
    public static OwnSFXPlayer getInstance() { return Instance; }
    public static void initialize(AssetManager assetManager, OwnActivity activity) {
    	Instance = new OwnSFXPlayer(assetManager, activity);
        
    }

    public OwnSFXPlayer(AssetManager assetManager, OwnActivity activity) {
    	sfxes = new LinkedList<String>();
    	// Up to 50 simultaneous streams on the music stream, with sample-rate quality 0.
    	soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
	}
    private String loadSFX (String path) {
		return AssetsLoader.getInstance().getFullPathForDoc(path);
	}
	/**
	 * Add sound functions
	 */

	public int addSFX (String sound) {
		// SoundPool loads in the background, so a play of this id before loading completes may
		// give no sound.
		return soundPool.load(loadSFX(sound), 1);
	}

	

	public void playSFX (final int soundID) {

        try {
            // Volume follows the current SFX volume in OwnBGMPlayer. Priority is 1, the loop count
            // is 0 so the sound plays once, and the rate is 1, normal speed.
            soundPool.play(soundID, OwnBGMPlayer.getInstance().getSFXVolume(), OwnBGMPlayer.getInstance().getSFXVolume(), 1, 0, 1);
        }
        catch (Exception ex) {
            Log.d("FAILED TO PLAY", "" + soundID);
            ex.printStackTrace();
        }

    }
}
