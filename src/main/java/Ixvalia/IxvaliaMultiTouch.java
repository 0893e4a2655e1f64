package Ixvalia;

import android.view.MotionEvent;

/////////////////////////////////////////////////////////////////////////////////
// NOTE:
//     The values that pointerId is/are set to is/are tagged
//     to each event so you know which finger is which inside
//     the public boolean onTouchEvent(MotionEvent theEvent) call.
/////////////////////////////////////////////////////////////////////////////////



class IxvaliaMultiTouch
{
    // Native Functions
    private static native void FingerHold(int pointerId, float x, float y);
    private static native void FingerRelease(int pointerId, float x, float y);
    private static native void FingerMoved(int pointerId, float x, float y);

    /**
     * Dispatches every pointer in the event but forwards down and up only for the pointer the
     * action names, and forwards move for all pointers.
     */
    public boolean onTouchEvent(MotionEvent theEvent)
    {
        int action = theEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        // Shifting off the action bits leaves the pointer index, compared to each index below.
        int actionIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        // Each pointer is visited, so a move with three fingers sends three FingerMoved calls in
        // one event.
        for (int i = 0; i < theEvent.getPointerCount(); i++)
        {
            switch (actionCode)
            {
                case MotionEvent.ACTION_DOWN:
                    // Only handle the pointer this action belongs to.
                    if( actionIndex == i )
                    {
                        MandLog.dbgmsg("ACTION_DOWN: "+actionIndex+" | "+(int)theEvent.getX(i)+"x"+(int)theEvent.getY(i) );
                        // Coordinates are truncated to whole pixels before being passed as floats,
                        // e.g. 10.7 becomes 10.0.
                        FingerHold( theEvent.getPointerId(i), (int)theEvent.getX(i), (int)theEvent.getY(i));
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only handle the pointer this action belongs to.
                    if( actionIndex == i )
                    {
                        FingerHold( theEvent.getPointerId(i), (int)theEvent.getX(i), (int)theEvent.getY(i));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Only handle the pointer this action belongs to.
                    if( actionIndex == i )
                    {
                        MandLog.dbgmsg("ACTION_UP: "+actionIndex+" | "+(int)theEvent.getX(i)+"x"+(int)theEvent.getY(i) );
                        FingerRelease( theEvent.getPointerId(i), (int)theEvent.getX(i), (int)theEvent.getY(i));
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Only handle the pointer this action belongs to.
                    if( actionIndex == i )
                    {
                        FingerRelease( theEvent.getPointerId(i), (int)theEvent.getX(i), (int)theEvent.getY(i));
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    FingerMoved( theEvent.getPointerId(i), (int)theEvent.getX(i), (int)theEvent.getY(i));
                    break;
            }
        }
        // Returning true keeps the gesture stream coming; returning false would drop the rest of
        // the gesture after the down.
        return true;
    }

}
