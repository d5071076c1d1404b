/*
 * Keeps a 1x1 overlay window that never takes focus but is told of touches outside it. Each touch
 * rescans the folder saved under the "dir" preference and hands the newest picture to
 * LocalHttpService. The overlay is added in onCreate and removed in onDestroy.
 */
package utility;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import koneksi.LocalHttpService;

public class GlobalTouchService extends Service implements View.OnTouchListener {

	private WindowManager mWindowManager;
	private View touchLayout;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// view 1x1 yang melihat sentuhan di luarnya
		touchLayout = new View(this);
		touchLayout.setOnTouchListener(this);
		// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches elsewhere on screen, and
		// FLAG_NOT_FOCUSABLE leaves key input with other windows.
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(1, 1,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(touchLayout, mParams);
	}

	@Override
	public void onDestroy() {
		mWindowManager.removeView(touchLayout);
		super.onDestroy();
	}

	public boolean onTouch(View v, MotionEvent event) {
		String path = PreferenceManager.getDefaultSharedPreferences(this).getString("dir", null);
		// A folder with no pictures stores null, which the server answers with 404. Returning
		// false leaves the event unconsumed.
		LocalHttpService.setFile(any.getLastFileModified(path));
		return false;
	}
}
