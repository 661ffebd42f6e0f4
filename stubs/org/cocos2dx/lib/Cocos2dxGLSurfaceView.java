/*
 * Stand-in for the Cocos2d-x engine's GL surface view (not rebuilt): it holds the keyboard
 * settings the game asks for; nothing is rendered.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView sInstance;

    public int keyBoardInputType;
    public int keyBoardImeOptions;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }
}
