/*
 * A View that draws nothing of its own and calls its callback after every onDraw, so its owner
 * learns when a redraw has finished.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

	public interface UpdateDoneCallback {
		void onUpdateDone();
	}

	private UpdateDoneCallback updateDoneCb;

	public OverlayView(Context c, AttributeSet attr) {
		super(c, attr);
	}

	public void setUpdateDoneCallback(UpdateDoneCallback cb) {
		updateDoneCb = cb;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (updateDoneCb != null) {
			updateDoneCb.onUpdateDone();
		}
	}
}
