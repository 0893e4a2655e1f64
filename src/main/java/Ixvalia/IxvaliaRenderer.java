package Ixvalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/////////////////////////////////////////////////////////////////////////////////
// Renderer is the system that calls your GL draw calls at the speed your device
// supports.
/////////////////////////////////////////////////////////////////////////////////



class IxvaliaRenderer implements GLSurfaceView.Renderer
{
    // Other Variables
    private Context mContext;
    /**
     * FirstRun tells the delay in onDrawFrame apart: on the first surface it only counts down, on
     * later surfaces it renders and notifies.
     */
    private Boolean FirstRun = true;
    private Boolean InitializedIxvalia;
    private Boolean NeedsFullInit;
    private long DelayAfterResume = 0;

    // Native Functions
    private static native void nativeContextRestarted();
    private static native void nativeResize(int width, int height);
    private static native void nativeRender();
    private static native void nativeInit();
    private static native void nativeDone();
    private static native void nativeSetStoragePath(String thepath);
    private static native void nativeSetApkPath(String thepath);
    private static native void nativeSetNativeScreenSize(int game_width, int game_height);
    private static native void nativeSetOffset(int offset, int datalength);

    public IxvaliaRenderer(Context context)
    {
        mContext = context;
        InitializedIxvalia = false;
        NeedsFullInit = true;
    }


    //////////////////////       onSurfaceCreated         ////////////////////////
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        try
        {
            gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            // Tell the C++ where the storage path is for the sdcard...
            File path = Environment.getExternalStorageDirectory();
            nativeSetStoragePath( path.getAbsolutePath() );

            // This lets your device know a huge binary file is here to hold the game data
            // It is bundled inside the app package. Its called gamedata.png
            AssetFileDescriptor afd = mContext.getAssets().openFd("gamedata.png");
            // Offsets are cast to int, so assets beyond two gigabytes in the package would wrap.
            int offset = (int)afd.getStartOffset();
            int length = (int)afd.getLength();
            afd.close();

            String apkFilePath = mContext.getApplicationInfo().sourceDir;

            // Hand the game data location inside the APK to the C++ side.
            nativeSetOffset(offset, length);
            nativeSetApkPath(apkFilePath);
            // Runs on every new surface, since the GL context and its resources are new each time.
            nativeContextRestarted();

            // Sets a ten-frame settle period that onDrawFrame counts down before normal rendering.
            DelayAfterResume=10;


        }
        catch (IOException e)
        {
          e.printStackTrace();
          throw new RuntimeException("Unable to locate assets, aborting...");
        }
    }


    //////////////////////       onSurfaceChanged         ////////////////////////
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        MandLog.dbgmsg("IxvaliaRenderer:onSurfaceChanged("+w+", "+h+")");
        nativeSetNativeScreenSize( w, h );

        // nativeInit runs only on the first size change; later changes, such as rotation, only
        // resize.
        if( NeedsFullInit )
        {
            // This tells the C++ that its time to Init itself
            nativeInit();
        }

        // This tells the C++ about its rendering window dimensions
        nativeResize( w, h );

        NeedsFullInit = false;
        MandLog.dbgmsg("nativeIntCompleted");
    }


    //////////////////////       onDrawFrame             ////////////////////////
    public void onDrawFrame(GL10 gl)
    {
        // On a restart, frames 9 to 3 draw nothing, frames 2 to 0 render, and at 0 CLOSE_PROGRESS
        // goes to the handler once.
        if( DelayAfterResume > 0 )
        {
          DelayAfterResume--;

          if( FirstRun == false )
          {
              if( DelayAfterResume < 3 )
              {
                  nativeRender();
              }
              // When it gets to 0, notify the app's handler
              if( DelayAfterResume < 1 )
              {
                  IxvaliaApp.myHandler.sendEmptyMessage( IxvaliaApp.CLOSE_PROGRESS );
              }
          }else{
              if( DelayAfterResume < 1 )
              {
                  FirstRun = false;
              }
          }
        }else{
          // This Tells The C++ That Its Time To Render
          nativeRender();
        }
    }
}
