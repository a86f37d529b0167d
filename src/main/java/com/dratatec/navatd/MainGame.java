/*
 * Connects the engine's GL view to native game code. Each frame calls native main after the base
 * class has drawn. Touch points are rescaled from view pixels to canvas coordinates before they
 * reach the native handlers.
 */
package com.dratatec.navatd;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

import javax.microedition.khronos.opengles.GL10;

@Keep
public class MainGame extends OwnGameController {

    private String userCodeLink;

    private boolean callFriendlyGift;
    private int wLayar, hLayar, wCanvas, hCanvas;

    public MainGame(OwnActivity appActivityAct, int wCanvas, int hCanvas) {
        super(appActivityAct, wCanvas, hCanvas);
        // Asks the GL view to keep its EGL context across pauses, so GL resources need not be
        // rebuilt on resume when the device allows it.
        getmGLSurfaceView().setPreserveEGLContextOnPause(true);
        wLayar = appActivityAct.getWidthScreen();
        hLayar = appActivityAct.getHeightScreen();
        this.wCanvas = wCanvas;
        this.hCanvas = hCanvas;
        this.callFriendlyGift = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        main();
    }

    @Override
    public void onJavaTouchBegin(int id, int x, int y) {
        // Scales by canvas size over view size with integer division: x 540 on a 1080-wide view
        // with a 768-wide canvas gives 540 * 768 / 1080 = 384. The same mapping is used for
        // cancel, drag and end.
        onTouchBegin(id, (x * wCanvas) / getmGLSurfaceView().getWidth(), (y * hCanvas)/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchCanceled(int id, int x, int y) {
        onTouchCancelled(id, (x * wCanvas) / getmGLSurfaceView().getWidth(), (y * hCanvas)/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchDragged(int id, int x, int y) {
        onTouchDragged(id, (x * wCanvas) / getmGLSurfaceView().getWidth(), (y * hCanvas)/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchEnded(int id, int x, int y) {
        onTouchEnded(id, (x * wCanvas) / getmGLSurfaceView().getWidth(), (y * hCanvas)/getmGLSurfaceView().getHeight());
    }

    public native void main();
    public native void onTouchBegin(int id, int x, int y);
    public native void onTouchCancelled(final int id, final int x, final int y);
    public native void onTouchDragged(final int id, final int x, final int y);
    public native void onTouchEnded(final int id, final int x, final int y);
    /**
     * Popups shown after a storage permission denial, chosen by
     * MainActivity.onRequestPermissionsResult.
     */
    public native void showPopUpPermissionGagal();
    public native void showPopUpSettings();
}
