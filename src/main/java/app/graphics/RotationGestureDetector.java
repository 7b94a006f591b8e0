/*
 * Turns two-finger touch sequences into per-event rotation angles. onTouchEvent records pointer
 * indices and the last coordinates on down events. On each move with both pointers present, it
 * compares the angle of the line from the first pointer to the second against that line's angle at
 * the previous move. It stores the signed difference in degrees and calls the listener, which
 * reads it through getRotation. The first move after any down event only seeds the coordinates and
 * reports 0.
 */
package app.graphics;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public class RotationGestureDetector {

    private static final int INVALID_POINTER_ID = -1;
    private float prevFirstX, prevFirstY, prevSecondX, prevSecondY;

    private OnRotationGestureListener listener;
    private int firstPointerIndex;
    private int secondPointerIndex;

    /**
     * Degrees turned since the previous move event, not a running total; updateRotation keeps it
     * within -180 to 180.
     */
    private float rotation;
    /**
     * Set on each down event so the next move reports 0 instead of comparing against coordinates
     * stored by the down event.
     */
    private boolean justStarted;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
        firstPointerIndex = INVALID_POINTER_ID;
        secondPointerIndex = INVALID_POINTER_ID;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Returns true for every event, so the caller treats the whole stream as consumed.
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevFirstX = event.getX();
                prevFirstY = event.getY();
                firstPointerIndex = event.findPointerIndex(event.getPointerId(0));
                rotation = 0;
                justStarted = true;
                break;

            case MotionEvent.ACTION_UP:
                firstPointerIndex = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                secondPointerIndex = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                prevSecondX = event.getX();
                prevSecondY = event.getY();
                secondPointerIndex = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                rotation = 0;
                justStarted = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Both pointers must be down, and the second index must still exist in this event,
                // before getX can be asked for it.
                if (firstPointerIndex != INVALID_POINTER_ID && secondPointerIndex != INVALID_POINTER_ID && event.getPointerCount() > secondPointerIndex) {

                    float nfx = event.getX(firstPointerIndex);
                    float nfy = event.getY(firstPointerIndex);
                    float nsx = event.getX(secondPointerIndex);
                    float nsy = event.getY(secondPointerIndex);

                    if (justStarted) {
                        rotation = 0;
                        justStarted = false;
                    } else {
                        calculateAngle(prevSecondX, prevSecondY, prevFirstX, prevFirstY, nsx, nsy, nfx, nfy);
                    }

                    if (listener != null) {
                        listener.onRotation(this);
                    }

                    // Remember current touch point coordinates for the next move event
                    prevSecondX = nsx;
                    prevSecondY = nsy;
                    prevFirstX = nfx;
                    prevFirstY = nfy;
                }
                break;
        }

        return true;
    }

    private float calculateAngle(float prevSecondX, float prevSecondY, float prevFirstX, float prevFirstY, float nsx, float nsy, float nfx, float nfy) {

        float a = (float) Math.toDegrees((float) Math.atan2(prevSecondY - prevFirstY, prevSecondX - prevFirstX));
        float b = (float) Math.toDegrees((float) Math.atan2(nsy - nfy, nsx - nfx));

        return updateRotation(a, b);
    }

    private float updateRotation(float a, float b) {
        // Wraps the raw difference into range: a previous angle of 170 and a new one of -170 give
        // -340, which becomes 20, a small turn rather than almost a full circle.
        rotation = b % 360 - a % 360;
        if (rotation < -180) {
            rotation += 360;
        } else if (rotation > 180) {
            rotation -= 360;
        }

        return rotation;
    }

    /**
     * @see SimpleOnRotationGestureListener
     */
    public interface OnRotationGestureListener {
        boolean onRotation(RotationGestureDetector rotationDetector);
    }

    public static class SimpleOnRotationGestureListener implements OnRotationGestureListener {

        @Override
        public boolean onRotation(RotationGestureDetector rotationDetector) {
            return false;
        }
    }

}
