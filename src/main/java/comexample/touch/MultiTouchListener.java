/*
 * Moves, scales and turns the view it is attached to from that view's own touch events. Each event
 * is copied into the parent's coordinates, and the fields keep the last drag point, finger
 * distance and angle, so every move applies only the change since the previous event.
 */
package comexample.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view follow the fingers: one finger drags it, two fingers scale it by the change in
 * their distance and turn it by the change in their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {
	/**
	 * lastDistance is 0 until a second finger lands, so a two-finger move seen before that changes
	 * nothing.
	 */
	private float lastX, lastY, lastDistance, lastAngle;

	public MultiTouchListener(Activity activity) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		// In the parent's frame the positions do not change when the view itself moves or turns.
		MotionEvent e = MotionEvent.obtain(event);
		e.transform(view.getMatrix());
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(e);
			lastAngle = angle(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays leads the drag from where it is.
			int stays = e.getActionIndex() == 0 ? 1 : 0;
			lastX = e.getX(stays);
			lastY = e.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() == 1) {
				view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
				view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
				lastX = e.getX();
				lastY = e.getY();
			} else if (lastDistance > 0) {
				// Only pointers 0 and 1 count: fingers 10 apart that spread to 20 double both
				// scales, and a pair turning from level to straight down adds 90 degrees.
				float d = distance(e), a = angle(e);
				view.setScaleX(view.getScaleX() * d / lastDistance);
				view.setScaleY(view.getScaleY() * d / lastDistance);
				view.setRotation(view.getRotation() + a - lastAngle);
				lastDistance = d;
				lastAngle = a;
			}
			break;
		}
		// Only the copy is recycled; the incoming event stays with the caller.
		e.recycle();
		return true;
	}

	private static float distance(MotionEvent e) {
		return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}
}
