/*
 * Plays one audio file from a path through MediaPlayer, in one of three modes. SFX mode uses
 * MediaPlayer's own looping. Loop mode on Jelly Bean and later keeps two players and swaps them in
 * onCompletion, so the spare starts as soon as the current one ends. Otherwise the file plays
 * once. The constructor prepares the current player synchronously; the spare is prepared
 * synchronously the first time and asynchronously after each swap, with nextIsPrepared and
 * playAfterPrepared coordinating onCompletion and onPrepared. The stored volume is applied to both
 * players.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class OwnBGMFile implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Used as the data source for every player this object prepares, including each refill of the
     * spare after a swap.
     */
    private String path;
    private AssetManager assetManager;
    /**
     * Starts at 0.5 and is reapplied to each newly prepared player, so the spare matches the
     * current one after a swap.
     */
    private float volume;
    private boolean loop;

    /**
     * start, pause, isPlaying and isFinish act only on this player; it points at a different
     * instance after each swap.
     */
    private MediaPlayer mCurrentPlayer;
    /**
     * Spare player, created only in chained loop mode; it stays null in the other modes, which is
     * why release, reset, stop and setVolume check it.
     */
    private MediaPlayer mNextPlayer;

    /**
     * Tells onCompletion whether the spare can start at once or must wait for onPrepared.
     */
    private boolean nextIsPrepared;
    /**
     * Set when the current player ended before the spare finished preparing, so onPrepared starts
     * it straight away instead of only marking it ready.
     */
    private boolean playAfterPrepared;

    public OwnBGMFile(AssetManager assetManager, boolean loop, String path) {
        this(assetManager, loop, path, false);
    }

    public OwnBGMFile (final AssetManager assetManager, boolean loop, String path, boolean isSFX) {
        this.assetManager = assetManager;
        this.path = path;
        this.volume = 0.5f;
        this.loop = loop;

        mCurrentPlayer = new MediaPlayer();

        try {
            mCurrentPlayer.setDataSource(path);
            mCurrentPlayer.prepare();
            mCurrentPlayer.setVolume(volume, volume);
        } catch (Exception e) {
        }

        if (isSFX) {
            mCurrentPlayer.setLooping(true);
        }
        else if (loop) {
            // Gapless looping: chain a second player that takes over on completion
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mCurrentPlayer.setOnCompletionListener(this);
                createFirstNextMediaPlayer();
            }
            else {
                mCurrentPlayer.setLooping(true);
            }
        }
    }

    /**
     * Prepares synchronously so that the very first swap can start the spare with no wait.
     */
    private void createFirstNextMediaPlayer () {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNextPlayer = new MediaPlayer();
                mNextPlayer.setDataSource(path);
                mNextPlayer.prepare();
                nextIsPrepared = true;
                mNextPlayer.setVolume(volume, volume);
                mNextPlayer.setOnCompletionListener(this);
            }
        }
        catch (Exception e) {}
    }

    /**
     * Receives the player that onCompletion has just reset, so it is idle and accepts a new data
     * source; prepareAsync returns at once and onPrepared finishes the job.
     */
    private void createNextMediaPlayer () {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNextPlayer.setDataSource(path);
                nextIsPrepared = false;
                mNextPlayer.setOnPreparedListener(this);
                mNextPlayer.prepareAsync();
                mNextPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
        }
    }

    public float getVolume () {
        return volume;
    }

    /**
     * Only checks that the current player is not playing, so a paused file also counts as
     * finished.
     */
    public boolean isFinish () {
        return !mCurrentPlayer.isPlaying();
    }

    public boolean isLoop () {
        return loop;
    }

    public boolean isPlaying() {
        return mCurrentPlayer.isPlaying();
    }

    /**
     * Trace: A is current and B is a prepared spare. A ends, so A is reset, B becomes current and
     * starts, and A becomes the spare and refills asynchronously. If B was still preparing,
     * mCurrentPlayer points to it anyway and playAfterPrepared makes onPrepared start it.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();

        mCurrentPlayer = mNextPlayer;
        if (nextIsPrepared) {
            mCurrentPlayer.start();

            mNextPlayer = mediaPlayer;
            playAfterPrepared = false;
            createNextMediaPlayer();
        }
        else {
            playAfterPrepared = true;
        }
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        if (playAfterPrepared) {
            mediaPlayer.start();
            playAfterPrepared = false;
        }
        else {
            nextIsPrepared = true;
        }
    }

    public void pause() {
        mCurrentPlayer.pause();
    }

    public void release() {
        mCurrentPlayer.release();
        mCurrentPlayer = null;
        if (mNextPlayer != null) {
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    public void reset() {
        mCurrentPlayer.reset();
        if (mNextPlayer != null)
            mNextPlayer.reset();
    }

    public void setVolume (float value) {
        this.volume = value;
        try {
            // mCurrentPlayer is null after release, so this check lets setVolume be called on a
            // released file without failing.
            if (mCurrentPlayer != null) {
                mCurrentPlayer.setVolume(volume, volume);
                if (mNextPlayer != null)
                    mNextPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {

        }
    }

    public void start() {
        if (mCurrentPlayer != null)
            mCurrentPlayer.start();
    }

    public void stop() {
        mCurrentPlayer.stop();
        if (mNextPlayer != null)
            mNextPlayer.stop();
    }

}
