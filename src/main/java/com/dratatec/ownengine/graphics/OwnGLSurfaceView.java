package com.dratatec.ownengine.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view; OwnGameController configures it and takes touches from the decor view.
 */
public class OwnGLSurfaceView extends GLSurfaceView {

	/**
	 * Only the context constructor exists, so this view cannot be inflated from XML.
	 */
	public OwnGLSurfaceView(Context context) {
		super(context);
	}
}
