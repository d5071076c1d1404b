/*
 * Wraps the legacy android.hardware.Camera around a SurfaceView's holder. The camera is opened
 * only when the owner calls surfaceCreated, which also starts the preview and fires the ready
 * callback. Width, Height, the preview methods, setupCamera and Release all dereference camera_,
 * so surfaceCreated must run before them.
 */
package utility;

import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraView {

	public interface CameraReadyCallback {
		void onCameraReady();
	}

	private Camera camera_;
	private SurfaceHolder surfaceHolder_;
	private CameraReadyCallback cameraReadyCb_;

	public CameraView(SurfaceView sv) {
		surfaceHolder_ = sv.getHolder();
	}

	public void setCameraReadyCallback(CameraReadyCallback cb) {
		cameraReadyCb_ = cb;
	}

	public int Width() {
		return camera_.getParameters().getPreviewSize().width;
	}

	public int Height() {
		return camera_.getParameters().getPreviewSize().height;
	}

	public void StartPreview() {
		camera_.startPreview();
	}

	public void StopPreview() {
		camera_.stopPreview();
	}

	/**
	 * Applies the size through a get, modify and set round trip on the parameters, then registers
	 * cb to receive each preview frame.
	 */
	public void setupCamera(int wid, int hei, Camera.PreviewCallback cb) {
		Camera.Parameters p = camera_.getParameters();
		p.setPreviewSize(wid, hei);
		camera_.setParameters(p);
		camera_.setPreviewCallback(cb);
	}

	public void Release() {
		// The frame callback is cleared before release, so no frame is delivered for a camera that
		// is gone.
		camera_.setPreviewCallback(null);
		camera_.release();
	}

	// hapus gambar terakhir dari surface
	public void clear_Surface(SurfaceView sv) {
		// lockCanvas gives null when the surface is not available, and then nothing is drawn.
		Canvas c = sv.getHolder().lockCanvas();
		if (c != null) {
			c.drawColor(Color.BLACK);
			sv.getHolder().unlockCanvasAndPost(c);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera_ = Camera.open();
		try {
			camera_.setPreviewDisplay(surfaceHolder_);
		} catch (IOException e) {
			Log.e("CameraView", "Preview", e);
		}
		camera_.startPreview();
		// Fires only after the preview has started, so a listener can read Width and Height
		// straight away.
		if (cameraReadyCb_ != null) {
			cameraReadyCb_.onCameraReady();
		}
	}
}
