/*
 * Hosts the engine. onCreate sets up a full-screen RGBA_8888 window, measures the display and
 * creates the shared AssetsLoader, Helper and OwnBGMPlayer instances, then hands itself to native
 * code. Pauses and resumes go to the music player and the game controller when they exist.
 * Immersive mode is reapplied whenever focus returns.
 */
package com.dratatec.ownengine;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

@Keep
public class OwnActivity extends Activity {

	private Point size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OwnConWrapper.Initialize(this);
		// requestWindowFeature must run before any content is set on the window, which is why it
		// comes ahead of the other view setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		
		
		size = new Point();
		// getRealSize reports the full display including system bars. The DisplayMetrics fallback,
		// used below API 19 or when the method is missing, can report a smaller area without them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				getWindowManager().getDefaultDisplay().getRealSize(size);
			} catch (NoSuchMethodError e) {
				DisplayMetrics metrics = new DisplayMetrics();

				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				size.x = metrics.widthPixels;
				size.y = metrics.heightPixels;
			}
		} else {
			DisplayMetrics metrics = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			size.x = metrics.widthPixels;
			size.y = metrics.heightPixels;
		}

		setImmersive();

		AssetsLoader.Initialize(this);
		Helper.Initialize(this);
		OwnBGMPlayer.initialize(getAssets(), this);

		// Called last, once the Java singletons above exist.
		loadJNIHelper(this);

	}

	public native void loadJNIHelper(Activity activity);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Kills the process outright, so no further lifecycle callbacks or cleanup run.
	 */
	public void exitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public int getHeightScreen() {
		return size.y;
	}

	public int getWidthScreen() {
		return size.x;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The null checks cover a pause or resume that arrives before the player or controller has
		// been created.
		if (OwnBGMPlayer.getInstance() != null)
			OwnBGMPlayer.getInstance().onPause();

		if (OwnGameController.Instance != null)
			OwnGameController.Instance.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (OwnBGMPlayer.getInstance() != null)
			OwnBGMPlayer.getInstance().onResume();

		if (OwnGameController.Instance != null)
			OwnGameController.Instance.resume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The system can clear the immersive flags while the window is unfocused, so they are set
		// again when focus returns.
		if (hasFocus)
			setImmersive();
	}

	public void setImmersive() {
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}

	static {
		// Runs when the class loads, before any native method here can be called; ownlibxml is
		// loaded ahead of ownengine.
		System.loadLibrary("ownlibxml");
		System.loadLibrary("ownengine");
	}

}
