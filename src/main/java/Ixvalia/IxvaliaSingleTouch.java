package Ixvalia;

import android.view.MotionEvent;

/////////////////////////////////////////////////////////////////////////////////
// NOTE:
//  This class handles the event into C++ It uses a value of -1 for the pointerId
//   since we only handle single touches. The multitouch code sets pointerId to
//   whatever MotionEvent gives us.
/////////////////////////////////////////////////////////////////////////////////


class IxvaliaSingleTouch
{
    // Native Functions
    private static native void FingerHold(int pointerId, float x, float y);
    private static native void FingerRelease(int pointerId, float x, float y);
    private static native void FingerMoved(int pointerId, float x, float y);

    public boolean onTouchEvent(MotionEvent theEvent)
    {
        // getAction is compared whole, so with a second finger down the pointer-indexed actions
        // fall through and are ignored.
        switch(theEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // First Finger Touches Surface
                FingerHold(-1, theEvent.getX(), theEvent.getY() );
                break;

            case MotionEvent.ACTION_MOVE:
                // Finger Moved
                FingerMoved(-1, theEvent.getX(), theEvent.getY() );
                break;

            case MotionEvent.ACTION_UP:
                // First Finger Lifted From Surface
                FingerRelease(-1, theEvent.getX(), theEvent.getY() );
                break;
        }

        return true;
    }
}
