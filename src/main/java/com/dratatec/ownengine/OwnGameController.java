/*
 * Abstract base for a game that runs on a native engine through an OpenGL ES 2 surface. The
 * constructor registers itself as the static Instance and builds a RelativeLayout holding the GL
 * surface. It also routes touches from the activity's decor view to the four abstract onJavaTouch
 * methods. The GL callbacks compute a view matrix when the surface is created and an orthographic
 * projection for the logical canvas on each size change, then pass both to native code. pause and
 * resume pause the surface and tell native code how long it stayed paused.
 */
package com.dratatec.ownengine;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdView;
import com.dratatec.ownengine.graphics.OwnGLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Keep
public abstract class OwnGameController implements GLSurfaceView.Renderer, View.OnTouchListener {

	/**
	 * Set by the most recent constructor call; other classes reach the controller and its activity
	 * through it and may see null before one exists.
	 */
	public static OwnGameController Instance;
	/**
	 * Column-major 4x4 matrices as used by android.opengl.Matrix; the projection-view product is
	 * recomputed on every surface change.
	 */
	public float[] mProjectionMatrix = new float[16];
	public float[] mViewMatrix = new float[16];
	public float[] mProjectionViewMatrix = new float[16];

	/**
	 * Logical canvas size given at construction, not the surface's pixel size.
	 */
	protected int hCanvas;
	protected int wCanvas;
	/**
	 * When false, onTouch reports a single pointer with id 0.
	 */
	protected boolean isMultitouch = true;

	private OwnGLSurfaceView mGLSurfaceView;
	private OwnActivity activity;
	private RelativeLayout wrapper;
	/**
	 * Display height minus GL surface height, measured when the surface is created.
	 */
	private int screenDifference = 0;

	public int getwCanvas() {
		return wCanvas;
	}

	public OwnGameController(OwnActivity activity, int wCanvas, int hCanvas) {
		Instance = this;
		wrapper = new RelativeLayout(activity);
		mGLSurfaceView = new OwnGLSurfaceView(activity);
		mGLSurfaceView.setEGLContextClientVersion(2);
		// Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurfaceView.setRenderer(this);
		mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// Keeps the EGL context across a pause when the device allows it, so GL resources need not
		// be recreated each time.
		mGLSurfaceView.setPreserveEGLContextOnPause(true);
		wrapper.addView(mGLSurfaceView);

		finishImages = new LinkedList<Bitmap>();
		listAtlasFinish = new LinkedList<Integer>();

		this.activity = activity;
		// Touches come from the whole decor view, so coordinates are relative to the full window
		// rather than the GL surface.
		activity.getWindow().getDecorView().setOnTouchListener(this);
		this.wCanvas = wCanvas;
		this.hCanvas = hCanvas;
		setBesarCanvas(this.wCanvas, this.hCanvas);
	}

	public void addBanner(AdView ad) {
		wrapper.addView(ad);
	}

	
	/**
	 * Only appended to, through addFinishImage; nothing in this class reads it.
	 */
	private LinkedList<Bitmap> finishImages;
	
	
	public void addFinishImage(Bitmap bitmap) {
		this.finishImages.add(bitmap);
	}


	public native void finishLoadOneImageAtlas(int id,int[][] buff);
	public native void finishLoadAllImageAtlas(int max); 
	
	
	
	public native void finishLoadAtlas(int id, int[][] returnNameLen, int[][] returnNumParsing);

	private LinkedList<Integer> listAtlasFinish;
	
	public OwnActivity getActivity() {
		return activity;
	}

	public int getScreenDifference() {
		return screenDifference;
	}

	public RelativeLayout getWrapper() {
		return wrapper;
	}

	public int gethCanvas() {
		return hCanvas;
	}

	public OwnGLSurfaceView getmGLSurfaceView() {
		return mGLSurfaceView;
	}

	public native void onSurfaceChanged(int width, int height, float[] mProjectionProxy, float[] mProjectionViewProxy);

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {

		for (int i = 0; i < 16; i++) mProjectionMatrix[i] = 0.0f;

		// Maps x from 0 at the left to wCanvas at the right, and y from hCanvas at the bottom to 0
		// at the top. The canvas origin is therefore top-left with y growing downward, and visible
		// eye-space depth runs from 0 to 50.
		Matrix.orthoM(mProjectionMatrix, 0, 0.0F, wCanvas, hCanvas, 0.0F, 0.0F, 50.0F);

		// Relies on mViewMatrix already being set, since GLSurfaceView calls onSurfaceCreated
		// before the first onSurfaceChanged.
		Matrix.multiplyMM(mProjectionViewMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

		onSurfaceChanged(width, height, mProjectionMatrix, mProjectionViewMatrix);
	}

	public native void onSurfaceCreated(float[] mViewMatrixProxy, int initWidth, int initHeight);

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// Places the camera at z = 2 looking at the origin with y up, so a point at world z = 0
		// sits at eye depth 2, inside the projection's 0 to 50 range.
		Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, 2f, 0f, 0f, 0f, 0f, 1f, 0f);
		onSurfaceCreated(mViewMatrix, getmGLSurfaceView().getWidth(), getmGLSurfaceView().getHeight());
		 // For a 2340-pixel display with a 2214-pixel surface this gives 126; it runs on the GL
		 // thread each time the surface is created.
		 screenDifference = activity.getHeightScreen() - getmGLSurfaceView().getHeight();
		setScreenDifference(screenDifference);

	}

	@Override
	public void onDrawFrame(GL10 unused) {
	}

	public abstract void onJavaTouchBegin(int pointerId, int x, int y);

	public abstract void onJavaTouchEnded(int pointerId, int x, int y);

	public abstract void onJavaTouchDragged(int pointerId, int x, int y);

	public abstract void onJavaTouchCanceled(int pointerId, int x, int y);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isMultitouch) {
			// The pointer id stays stable for a finger; x and y come from the same pointer, and a
			// move reports every pointer.
			int actionIndex = event.getActionIndex();
			int pointerId = event.getPointerId(actionIndex);
			// getActionMasked drops the pointer index bits, so a second finger's down or up still
			// matches its case.
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					onJavaTouchBegin(pointerId, (int) event.getX(actionIndex), (int) event.getY(actionIndex));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					onJavaTouchEnded(pointerId, (int) event.getX(actionIndex), (int) event.getY(actionIndex));
					break;

				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < event.getPointerCount(); i++)
						onJavaTouchDragged(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
					break;

				case MotionEvent.ACTION_CANCEL:
					onJavaTouchCanceled(pointerId, (int) event.getX(actionIndex), (int) event.getY(actionIndex));
					break;

				default:
					break;
			}
		} else {
			// getAction keeps the pointer index bits, so a pointer down or up for index 1 or
			// higher falls to default and only index 0 matches. Coordinates are always those of
			// the first pointer, reported under id 0.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					onJavaTouchBegin(0, (int) event.getX(), (int) event.getY());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					onJavaTouchEnded(0, (int) event.getX(), (int) event.getY());
					break;

				case MotionEvent.ACTION_MOVE:
					onJavaTouchDragged(0, (int) event.getX(), (int) event.getY());
					break;

				case MotionEvent.ACTION_CANCEL:
					onJavaTouchCanceled(0, (int) event.getX(), (int) event.getY());
					break;

				default:
					break;
			}
		}
		// Every event is consumed, so the decor view's own handling never sees touches.
		return true;
	}

	/**
	 * Builds a fresh wrapper and surface for a new activity with the same GL settings. Unlike the
	 * constructor, it neither registers the touch listener nor calls setBesarCanvas, and the new
	 * wrapper is reached through getWrapper.
	 */
	public void recreateGLSurfaceView(OwnActivity activity) {
		this.activity = activity;
		wrapper = new RelativeLayout(activity);
		mGLSurfaceView = new OwnGLSurfaceView(activity);
		mGLSurfaceView.setEGLContextClientVersion(2);
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurfaceView.setRenderer(this);
		mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		mGLSurfaceView.setPreserveEGLContextOnPause(true);
		wrapper.addView(mGLSurfaceView);
	}

	/**
	 * elapsedRealtime keeps counting during deep sleep, so time the device spends asleep counts as
	 * paused.
	 */
	long pausedTime = SystemClock.elapsedRealtime();

	public void pause() {
		pausedTime = SystemClock.elapsedRealtime();
		getmGLSurfaceView().onPause();
		glPaused();
	}

	public void resume() {

		// Seconds spent paused, for example 2500 ms gives 2.5; if pause was never called this
		// counts from the controller's construction.
		float deltaDetik = (SystemClock.elapsedRealtime() - pausedTime) / 1000.0f;
		getmGLSurfaceView().onResume();
		glResume(deltaDetik);
	}

	public native void glPaused();

	public native void glResume(float deltaDetik);

	public native void setBesarCanvas(int wCanvas, int hCanvas);

	public native void setScreenDifference(int screenDifference);
}
