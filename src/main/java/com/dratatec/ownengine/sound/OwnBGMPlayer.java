/*
 * Singleton front end for game audio; initialize creates it and OwnSFXPlayer together. Music is
 * registered by path and gets an integer id, its index in musicPaths, with a loop mode kept in
 * bgmLoop. OwnBGMFile objects are created lazily on first play and cached in activeMusic by path;
 * stopMusic releases one and nulls its entry, so the next play rebuilds it. Sound effects use a
 * fixed pool of eight MediaPlayers, with this class as their prepared and completion listener,
 * which also continues queued sequences. Looping effects are routed to OwnSFXPlayer's SoundPool,
 * and mPlayer/mp2 separately loop a URI from an Intent.
 */
package com.dratatec.ownengine.sound;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.io.AssetsLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Keep
public class OwnBGMPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Set only by initialize; getInstance returns null before that call.
	 */
	private static OwnBGMPlayer instance;

	/**
	 * Keyed by the registered relative path, not the resolved one; a null value means the track
	 * was stopped and must be reloaded.
	 */
	private HashMap<String, OwnBGMFile> activeMusic;
    /**
     * A track id is its index here; registering the same path twice gives two ids that share one
     * activeMusic entry.
     */
    private List<String> musicPaths;
    /**
     * Loop mode per id: 1 uses chained players, 0 uses MediaPlayer looping, -1 plays once;
     * loadMusic reads it when creating the file.
     */
    private HashMap<Integer, Integer> bgmLoop;

    /**
     * Maps an effect id from addSFX to the SoundPool id held by OwnSFXPlayer; playSFX checks this
     * before using the pool.
     */
    private HashMap<Integer, Integer> specialSFX;

    /**
     * Ids from the last changeMusic call; stopCurTrack and setBGMVolume act only on these, and it
     * starts empty.
     */
    private int[] curTrack;

	private float bgmGeneralVolume;
	private float sfxGeneralVolume;

	private AssetManager assetManager;
	/**
	 * While true, playSFX(int) drops every request.
	 */
	private boolean isGamePaused;

	// Intent from other apps
	private OwnActivity activity;
	Uri uri;
	MediaPlayer mPlayer;
    MediaPlayer mp2;

	/**
	 * Parallel to sfxPool: a channel is busy from the moment it is claimed until completion or a
	 * failed start frees it.
	 */
	private boolean[] sfxIsRunning;
	private MediaPlayer[] sfxPool;
	/**
	 * Ids still to play after the current one on each pool player; null means there is no
	 * sequence.
	 */
	private HashMap<MediaPlayer, int[]> sfxSequenceMap;
	private List<String> sfxes;

    public static OwnBGMPlayer getInstance() { return instance; }
    public static void initialize(AssetManager assetManager, OwnActivity activity) {
        instance = new OwnBGMPlayer(assetManager, activity);
        OwnSFXPlayer.initialize(assetManager, activity);
    }

    private OwnBGMPlayer(AssetManager assetManager, OwnActivity activity) {
		this.activity = activity;
        activeMusic = new HashMap<String, OwnBGMFile>();
        musicPaths = new LinkedList<String>();
		sfxes = new LinkedList<String>();
        bgmLoop = new HashMap<Integer, Integer>();
        specialSFX = new HashMap<Integer, Integer>();
		sfxSequenceMap = new HashMap<MediaPlayer, int[]>();
        this.assetManager = assetManager;

        curTrack = new int[0];

		// Eight channels, so at most eight pooled effects at once; further requests are dropped.
		sfxPool = new MediaPlayer[8];
		sfxIsRunning = new boolean[8];
		for (int i = 0; i < sfxPool.length; i++) {
			sfxPool[i] = new MediaPlayer();
            sfxIsRunning[i] = false;
            sfxPool[i].setOnPreparedListener(this);
            sfxPool[i].setOnCompletionListener(this);
        }

		sfxGeneralVolume = 0.2f;
		bgmGeneralVolume = 0.3f;
	}

	/**
	 * Marks the first free channel busy before returning it, so no later caller gets the same one;
	 * returns null when all eight are busy.
	 */
	private MediaPlayer getAChannelForSFX() {
		for (int i = 0; i < sfxPool.length; i++) {
			if (sfxPool[i] == null || !sfxIsRunning[i]) {
				sfxIsRunning[i] = true;
				return sfxPool[i];
			}
		}

		return null;
	}

    /**
     * Mode 0 creates the file in SFX mode, 1 in chained loop mode and -1 plays once; any other
     * value caches and returns null.
     */
    private OwnBGMFile loadMusic (String path, Integer loop) {
        OwnBGMFile file = null;
        if (loop == 0) {
            file = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(path), true); // True: loop
        }
        else if (loop == 1) {
            file = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(path)); // True: loop
        }
        else if (loop == -1) {
            file = new OwnBGMFile(assetManager, false, AssetsLoader.getInstance().getFullPathForDoc(path));
        }
        activeMusic.put(path, file);

        return file;
    }

	private String loadSFX (String path) {
		return AssetsLoader.getInstance().getFullPathForDoc(path);
	}

	/**
	 * Playback starts later in onPrepared. On failure the player is reset, its sequence cleared
	 * and its channel freed, so the pool does not lose it.
	 */
	private void playSFX (MediaPlayer mp, int soundId) {

		if (mp == null)
			return;

		try {
			Log.d("Play SFX Seq", "soundID: " + soundId);

			mp.setDataSource(sfxes.get(soundId));
			mp.prepareAsync();
			mp.setVolume(sfxGeneralVolume, sfxGeneralVolume);
		}
		catch (Exception ex) {
            ex.printStackTrace();
			mp.reset();
			sfxSequenceMap.put(mp, null);
			for (int i = 0; i < sfxPool.length; i++)
				if (sfxPool[i] == mp)
					sfxIsRunning[i] = false;
		}
	}

	/*
	 * Add sound functions
	 */
    //For looping with chained players.
    public int addMusic(String music) {
        musicPaths.add(music);
        // The id is the index of the entry just added; for example, the third registered track
        // gets id 2.
        int musicId = musicPaths.size() - 1;
        bgmLoop.put(musicId, 1);
        return musicId;
    }
    //For looping with MediaPlayer's own looping.
    public int addMusicSpecialLoop(String music) {
        musicPaths.add(music);
        int musicId = musicPaths.size() - 1;
        bgmLoop.put(musicId, 0);
        return musicId;
    }
    //For not looping
    public int addNotLoopMusic(String music) {
        musicPaths.add(music);
        int musicId = musicPaths.size() - 1;
        bgmLoop.put(musicId, -1);
        return musicId;
    }
	public int addSFX (String sound) {
		sfxes.add(loadSFX(sound));
		return sfxes.size() - 1;
	}
	
	/**
	 * Wraps the id in curTrack so the next changeMusic or stopCurTrack stops it.
	 */
	public void changeMusic (int music) {
		stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + music);

        curTrack = new int[1];
        curTrack[0] = music;
		playMusic(curTrack);
    }
	
	public float getBGMVolume() {
		return bgmGeneralVolume;
	}
	
	public float getSFXVolume() {
    	return sfxGeneralVolume;
    }
	
	/**
	 * A track that was never played or has been stopped has no cached file and counts as finished.
	 */
	public boolean isFinish (int track) {
        String mediaKey = musicPaths.get(track);
        OwnBGMFile mediaPlayer = activeMusic.get(mediaKey);
        return mediaPlayer == null || mediaPlayer.isFinish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			mp.stop();
			for (int i = 0; i < sfxPool.length; i++) {
				if (sfxPool[i] == mp) {
					mp.reset();

					int[] seq = sfxSequenceMap.get(mp);
					if (seq == null || seq.length == 0) {
						sfxSequenceMap.put(mp, null);
						sfxIsRunning[i] = false;
						break;
					}
					else if (seq.length > 1) {
						sfxSequenceMap.put(mp, Arrays.copyOfRange(seq, 1, seq.length));
						playSFX(mp, seq[0]);
					}
					else {
						sfxSequenceMap.put(mp, null);
						sfxIsRunning[i] = false;
						playSFX(seq[0]);
					}
					break;
				}
			}
		}
		catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	@Override
	public boolean onError (MediaPlayer mp, int what, int extra) {
		Log.d("MEDIA PLAYER ERROR: ", what + " " + extra);
		mp.release();
		return false;
	}

	/**
	 * Pauses each cached file that is playing; isGamePaused then blocks new effects until
	 * onResume.
	 */
	public void onPause() {
		Iterator<Map.Entry<String, OwnBGMFile>> activeMusicIt = activeMusic.entrySet().iterator();
		while (activeMusicIt.hasNext()) {
			Map.Entry<String, OwnBGMFile> activeMusicPair = activeMusicIt.next();

			OwnBGMFile player = activeMusicPair.getValue();
			if(player != null && player.isPlaying()){
				player.pause();
			}
		}
		isGamePaused = true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	/**
	 * Starts every cached looping file, so non-looping tracks paused by onPause stay paused.
	 */
	public void onResume() {
		Iterator<Map.Entry<String, OwnBGMFile>> activeMusicIt = activeMusic.entrySet().iterator();

		while (activeMusicIt.hasNext()) {
			Map.Entry<String, OwnBGMFile> activeMusicPair = activeMusicIt.next();

			OwnBGMFile player = activeMusicPair.getValue();
			if(player != null && player.isLoop()){
				player.start();
			}
		}
		isGamePaused = false;
	}

	/**
	 * Loops the Intent's URI with two players alternating through setNextMediaPlayer. Each
	 * completion listener releases the finished player, rebuilds it from uri and queues it after
	 * the other. Any previous pair is released first.
	 */
	public void playFromURI (final OwnActivity activity, Intent intent, int startPos) {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			if (mp2 != null)
				mp2.release();
		}

		mPlayer = new MediaPlayer();
		mPlayer.setOnErrorListener(this);
		try {
			// Kept in a field because the completion listeners rebuild players from it after this
			// method returns.
			uri = intent.getData();
			mPlayer.setDataSource(activity, intent.getData());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mp2 = new MediaPlayer();
                mp2.setDataSource(activity,intent.getData());
                mp2.prepare();
                mp2.setVolume(0.5f,0.5f);

                mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mediaPlayer.release();
                            mp2 = new MediaPlayer();
                            mp2.setOnCompletionListener(this);
                            try {
                                mp2.setDataSource(activity, uri);
                                mp2.prepare();

                                mp2.setVolume(0.5f, 0.5f);
                                mPlayer.setNextMediaPlayer(mp2);
                            } catch (Exception e) {}

                        }
                    }
                });

                mPlayer.setNextMediaPlayer(mp2);
            }


		} catch (Exception ex) {
            ex.printStackTrace();
		}

		try {
			// Fixed volume 0.5 here, independent of bgmGeneralVolume.
			mPlayer.prepare();

			mPlayer.setVolume(0.5f, 0.5f);

			mPlayer.start();

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mediaPlayer.release();
                        mPlayer = new MediaPlayer();
                        mPlayer.setOnCompletionListener(this);
                        try {
                            mPlayer.setDataSource(activity, uri);
                            mPlayer.prepare();

                            mPlayer.setVolume(0.5f, 0.5f);
                            mp2.setNextMediaPlayer(mPlayer);
                        } catch (Exception e) {}

                    }
                }
            });
		} catch (Exception e) {
        }
	}

	/**
	 * A missing loop mode defaults to 0. The return on an already playing track skips every later
	 * track in the array as well.
	 */
	public void playMusic (int[] tracks) {
        for (int i = 0; i < tracks.length; i++) {
            int track = tracks[i];
            String mediaKey = musicPaths.get(track);
            OwnBGMFile mediaPlayer = activeMusic.get(mediaKey);

            Integer loop = bgmLoop.get(track);
            if (loop == null)
                loop = 0;

            if (mediaPlayer == null)
                mediaPlayer = loadMusic(musicPaths.get(track), loop);

            if (mediaPlayer.isPlaying())
                return;

            try {
                mediaPlayer.setVolume(bgmGeneralVolume);
                mediaPlayer.start();

                Log.d("PLAYING SOUND", "ID: " + track);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

	/**
	 * Needs at least one id: the first plays now and the rest are stored for onCompletion. If all
	 * channels are busy, nothing plays.
	 */
	public void playSFXSequence(int[] soundIds) {
		MediaPlayer mp = getAChannelForSFX();
		if (mp != null) {
			sfxSequenceMap.put(mp, Arrays.copyOfRange(soundIds, 1, soundIds.length));
			playSFX(mp, soundIds[0]);
		}
	}

	public void setBGMVolume(float value) {
		bgmGeneralVolume = value;

        // Only tracks in curTrack change; tracks started by playMusic(int, float) keep their
        // volume.
        if (curTrack.length > 0) {
            for (int i = 0; i < curTrack.length; i++) {
                int track = curTrack[i];
                if (track < musicPaths.size()) {
                    OwnBGMFile mediaPlayer = activeMusic.get(musicPaths.get(track));
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(value);
                }
            }
        }
	}
	
	public void setSFXVolume(float value) {
		// Pool effects read this value when each one starts, and OwnSFXPlayer reads it on every
		// play, so it only affects later effects.
		sfxGeneralVolume = value;
	}

	public void setVolume(int track, float volume) {
        String mediaKey = musicPaths.get(track);
        OwnBGMFile mediaPlayer = activeMusic.get(mediaKey);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(volume);
	}
	
	public void stopCurTrack() {
        if (curTrack.length > 0)  {
            for (int i = 0; i < curTrack.length; i++) {
                int track = curTrack[i];
                if (track < musicPaths.size()) {
                    stopMusic(curTrack[i]);
                }
            }
        }
    }
	
	/**
	 * Out-of-range ids are ignored. Exceptions from the teardown are swallowed, including on a
	 * null entry, and the entry is then nulled so the next play reloads it.
	 */
	public void stopMusic (int track){
        if (track < 0 || track >= musicPaths.size())
            return;

        OwnBGMFile mediaPlayer = activeMusic.get(musicPaths.get(track));
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        catch (Exception ex) {
        }
        activeMusic.put(musicPaths.get(track), null);
    }
    
    public void updateSfx(int sfxPos, String name) {
    	// Changes only the pooled path; a SoundPool copy made by addSFX(name, true) keeps the old
    	// sound.
    	sfxes.set(sfxPos, loadSFX(name));
    }
    
    /**
     * With loop true, the sound is also loaded into OwnSFXPlayer's SoundPool, and playSFX sends
     * this id there; SoundPool plays it once per call.
     */
    public int addSFX(String name,boolean loop) {
    	int sfxPos = addSFX(name);
    	if (loop){
    		int specialSfxPos  = OwnSFXPlayer.getInstance().addSFX(name);
    		specialSFX.put(sfxPos, specialSfxPos);
    	}
    	return sfxPos;
    }


    public void changeMusic(int[] tracks) {
        stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + Arrays.toString(tracks));
        // Keeps the caller's array itself, so later changes to it alter what stopCurTrack stops.
        curTrack = tracks;
        playMusic(curTrack);
    }

    /**
     * Pooled effects are set up on a new thread, so the call returns at once; the effect starts in
     * onPrepared and is dropped when all channels are busy.
     */
    public void playSFX (final int soundID) {

        if (isGamePaused)
            return;

        if(specialSFX.containsKey(soundID)){
        	OwnSFXPlayer.getInstance().playSFX(specialSFX.get(soundID));
        }
        else{
			try {
				for (int i = 0; i < sfxPool.length; i++) {
					if (sfxPool[i] == null || !sfxIsRunning[i]) {
						// Marked busy before the thread starts, so an immediate second call cannot
						// claim the same channel.
						sfxIsRunning[i] = true;
						final int id = i;

						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									sfxPool[id].setDataSource(sfxes.get(soundID));
									sfxPool[id].prepareAsync();
									sfxPool[id].setVolume(sfxGeneralVolume, sfxGeneralVolume);
								}
                                catch (Exception ex) {
                                    Log.d("FAILED TO PLAY", "" + sfxes.get(soundID));
                                    ex.printStackTrace();
                                    sfxPool[id].reset();
                                    sfxIsRunning[id] = false;
                                }
							}
						}).start();
						break;
					}
				}
			}
            catch (Exception ex) {
                Log.d("FAILED TO PLAY", "" + sfxes.get(soundID));
                ex.printStackTrace();
			}
        }
    }

    /**
     * Uses the given volume rather than bgmGeneralVolume and leaves curTrack unchanged.
     */
    public void playMusic (int track, float volume) {
        String mediaKey = musicPaths.get(track);
        OwnBGMFile mediaPlayer = activeMusic.get(mediaKey);

        Integer loop = bgmLoop.get(track);
        if (loop == null)
            loop = 0;

        if (mediaPlayer == null) {
            mediaPlayer = loadMusic(musicPaths.get(track), loop);
        }

        if (mediaPlayer.isPlaying())
            return;

        try {
            mediaPlayer.setVolume(volume);
            mediaPlayer.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
