package Ixvalia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

/////////////////////////////////////////////////////////////////////////////////
//  NOTE: This class is a wrapper class that instantiates the appropriate obj
//      to handle the screen touch events for us. It uses multi touch handling
//      on API level 5 and above, else falls back to single touch handling.
//
//  We use the instanitations of the touch classes to do the work.
//
//  We check Android's OS Build version number to decide which part of the code
//  to use.
/////////////////////////////////////////////////////////////////////////////////

class IxvaliaView extends GLSurfaceView
{
    /**
     * Static and rewritten by every new view; the same level picks both the handler to build and
     * the handler to call.
     */
    private static int AndroidAPILevel = 0;
    IxvaliaRenderer mRenderer = null;
    IxvaliaSingleTouch mSingleTouch = null;
    IxvaliaMultiTouch mMultiTouch = null;

    public IxvaliaView(Context context)
    {
        super(context);

        // An int record that corresponds to which Android build was detected
        AndroidAPILevel = Build.VERSION.SDK_INT;

        MandLog.dbgmsg("Build.VERSION.SDK_INT = "+AndroidAPILevel);

        mRenderer = new IxvaliaRenderer(context);
        this.setRenderer(mRenderer);

        // We create the appropriate class to handle the touches
        if( AndroidAPILevel < Build.VERSION_CODES.ECLAIR )
        {
            mSingleTouch = new IxvaliaSingleTouch();
        } else {
            mMultiTouch = new IxvaliaMultiTouch();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // make the appropriate call to the class to handle touches
        if( AndroidAPILevel < Build.VERSION_CODES.ECLAIR )
        {
            mSingleTouch.onTouchEvent(event);
        } else {
            mMultiTouch.onTouchEvent(event);
        }

        // Always consumes the event, whatever the handler returns.
        return true;
    }
}
