/*
 * Hosts a two-tab screen whose start button feeds images to LocalHttpService and whose stop button
 * tears that source down again. The spinner picks the mode. In sharing mode the newest file in the
 * preference directory is published, either repeatedly by a Timer or once after starting
 * GlobalTouchService, depending on the cek_cap preference. In camera mode each preview frame is
 * wrapped as a YuvImage and handed over. The flags ipcam_Active, screencap_Active and cap_method
 * are shared by both click handlers and onDestroy, and they decide which stop_proses branches run.
 * Start binds LocalHttpService; stop unbinds it after a preference-defined delay.
 */
package com.solrelix.skrip01;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import koneksi.LocalHttpService;

import utility.CameraView;
import utility.GlobalTouchService;
import utility.OverlayView;
import utility.any;
import utility.pref;

/**
 * Implements the camera-ready and overlay callbacks so initCamera can register this activity with
 * CameraView and OverlayView; onTouch returns false, leaving touches unconsumed.
 */
public class Skrip01 extends TabActivity implements View.OnTouchListener,
		CameraView.CameraReadyCallback, OverlayView.UpdateDoneCallback {

	private CameraView cameraView_;
	/**
	 * cap_method keeps the cek_cap value read at the last sharing start, so the stop paths pick
	 * the timer branch (true) or the service branch (false).
	 */
	private boolean ipcam_Active,screencap_Active,cap_method;
	/**
	 * Non-null only while the external-capture timer runs; stop_proses("ex_cap") cancels and nulls
	 * it, and the start button tests it to tell which sharing method is live.
	 */
	private Timer myTimer;
	private OverlayView overlayView_;
	private LocalHttpService mBoundService;
	Intent globalService;
	/**
	 * Directory holding close.png, which stop_proses publishes after every stop; setclose_pic
	 * seeds it from assets.
	 */
	private final String close_pic="mnt/sdcard/data/Skrip01";
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same intent is reused by startService and stopService, so in-capture mode starts and
		// stops the same GlobalTouchService.
		globalService = new Intent(this, GlobalTouchService.class);

		ipcam_Active = false;
		screencap_Active=false;

		// ganti layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// inisialisasi tabhost
		TabHost tabs = getTabHost();
		tabs.setBackgroundColor(Color.BLACK);
		tabs.getTabWidget().setBackgroundColor(Color.BLACK);
		// Inflating main into the tab content with attach true is what lets R.id.menu_utama serve
		// as the first tab's content.
		LayoutInflater.from(this).inflate(R.layout.main,
				tabs.getTabContentView(), true);

		Resources res = getResources(); // Resource object to get Drawables

		TabHost.TabSpec t1 = tabs
				.newTabSpec("Capture")
				.setContent(R.id.menu_utama)
				.setIndicator(getString(R.string.menu_utama),
						res.getDrawable(R.drawable.ic_shot));

		Intent set_menu = new Intent(this, pref.class);
		// The settings tab hosts the pref activity, so edits there change the shared preferences
		// later read by get_pref and get_Check.
		TabHost.TabSpec t2 = tabs
				.newTabSpec("Setting")
				.setContent(set_menu)
				.setIndicator(getString(R.string.menu_settings),
						res.getDrawable(R.drawable.ic_settings));

		// add tab
		tabs.addTab(t1);
		tabs.addTab(t2);

		Spinner spin = (Spinner) findViewById(R.id.pilihan);

		array = getResources().getStringArray(R.array.pilihan);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
		
		// With readAgain false, defaults from R.xml.pref are written only if they were never
		// applied before; this runs before the password is read.
		PreferenceManager.setDefaultValues(this, R.xml.pref, false);
		LocalHttpService.setPwd(get_pref("password"));

		// check tutorial
		if (get_Check("tutor")) {
			// cek_tutor defaults to true, so the tutorial prompt shows on each launch until that
			// preference is cleared.
			tutor();
		}

		ImageButton start_bt = (ImageButton) findViewById(R.id.startButton);

		// start capture
		start_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				//cek intial setup
				setDirorFile(new File(get_pref("direktori")));
				// Both directories are created and, when no file matches the filter, seeded with
				// an asset, so the later file lookups have a candidate.
				setclose_pic(close_pic);
				//update ip camera
				EditText ip_cam=(EditText) findViewById(R.id.androidip);
				ip_cam.setText(any.updateIP());
				// BIND_AUTO_CREATE creates LocalHttpService if it is not already running.
				doBindService();
				//set method capture
				String pil = spin.getSelectedItem().toString();
				// "Sharing Capture" selects mode 0 and "IP Camera" mode 1; any other text leaves
				// the previous mode unchanged.
				if(pil.equals("Sharing Capture")){
					LocalHttpService.setPilihan(0);
				}
				if(pil.equals("IP Camera"))
					LocalHttpService.setPilihan(1);
				
				if (LocalHttpService.getPilihan()==0){
					// Entering sharing mode first shuts down a running camera.
					if (ipcam_Active){
						stop_proses("ip_cam");
						ipcam_Active=false;
					}
					// cek_cap defaults to true, so the timer-driven external capture is used
					// unless that preference is turned off.
					cap_method = get_Check("ex_cap");
					if (cap_method){
						if (screencap_Active){
							// On a restart, a live timer means external capture was running,
							// otherwise the service was; stop_proses also publishes close.png
							// before new images arrive.
							stop_proses(myTimer != null ? "ex_cap" : "in_cap");		
						}
						
						// mulai external capture
						myTimer = new Timer();
						// The first run is immediate, then repeats every rfs_rate ms on the
						// timer's own thread; for "500" the newest file is republished at 0, 500
						// and 1000 ms. The value must parse as a positive integer, or parseInt or
						// schedule throws.
						myTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								
								String path = get_pref("direktori");
								
								File ex_img=any.getLastFileModified(path);
								LocalHttpService.setFile(ex_img);
							}
						}, 0, Integer.parseInt(get_pref("rfs_rate")));
					} else {
						if(myTimer != null){
							stop_proses("ex_cap");
						}
						// In this branch GlobalTouchService is started, and this method publishes
						// the newest file only once.
						startService(globalService);
						
						String path = get_pref("direktori");
						
						File ex_img=any.getLastFileModified(path);
						LocalHttpService.setFile(ex_img);
						
					}
					screencap_Active=true;
				}
				else
				{
					// Switching to camera stops whichever sharing method cap_method recorded.
					if(screencap_Active){
						if(cap_method){
							stop_proses("ex_cap");
						}else{
							stop_proses("in_cap");
						}
						screencap_Active=false;
					}
					
					// initCamera acts only when the mode is 1, which the spinner check above has
					// set.
					initCamera();
					ipcam_Active = true;
				
				}
				
	
			}

		});

		ImageButton end_bt = (ImageButton) findViewById(R.id.stopButton);

		// stop capture
		end_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// stop image preview
				
				if(screencap_Active){
					if(cap_method){
						stop_proses("ex_cap");
					}else{
						stop_proses("in_cap");
					}
					
					screencap_Active=false;
				}
				if(ipcam_Active){
					stop_proses("ip_cam");
					ipcam_Active=false;
					// Resetting the mode to 0 makes onCameraReady ignore any camera callback that
					// arrives after the stop.
					LocalHttpService.setPilihan(0);
				}
				// The Handler runs on the UI thread and unbinds after delaypic milliseconds; when
				// that preference is unset, "3000" gives three seconds.
				Handler handler = new Handler();
				// time_out stop service
				handler.postDelayed(new Runnable() {
					public void run() {
						doUnbindService();
					}
				}, Integer.parseInt(get_pref("delaypic")));

			}

		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onUpdateDone() {

	}

	/**
	 * Callback registered in initCamera; in camera mode it restarts the preview at the same size
	 * with previewCb_ attached, so frames reach the server.
	 */
	public void onCameraReady() {
		if(LocalHttpService.getPilihan()==1){
			int Width=cameraView_.Width();
			int Height=cameraView_.Height();
			cameraView_.StopPreview();
			cameraView_.setupCamera(Width, Height, previewCb_);
			cameraView_.StartPreview();
			}
	}

	/**
	 * Each start in camera mode builds a new CameraView on the preView surface and registers this
	 * activity as its camera and overlay callback target.
	 */
	private void initCamera() {
		if(LocalHttpService.getPilihan()==1){
			SurfaceView cameraSurface = (SurfaceView) findViewById(R.id.preView);
	
			cameraView_ = new CameraView(cameraSurface);
			cameraView_.setCameraReadyCallback(this);
	
			overlayView_ = (OverlayView) findViewById(R.id.surface_overlay);
	
			overlayView_.setOnTouchListener(this);
			overlayView_.setUpdateDoneCallback(this);
	
			cameraView_.surfaceCreated(null);
			}
	}

	/**
	 * Each frame becomes a YuvImage using the camera's current format and preview size; null
	 * strides make YuvImage derive row bytes from format and width, assuming no padding.
	 */
	private Camera.PreviewCallback previewCb_ = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] frame, Camera c) {

			Camera.Parameters parameters = c.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			YuvImage image = new YuvImage(frame, parameters.getPreviewFormat(),
					size.width, size.height, null);
			LocalHttpService.setImage(image);
			
		}
	};
	
	/**
	 * Guards doUnbindService, so unbindService is called only after doBindService has run.
	 */
	private boolean mIsBound;
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

			mBoundService = ((LocalHttpService.LocalBinder) service)
					.getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;

		}
	};

	void doBindService() {
		Intent mServiceIntent = new Intent(this, LocalHttpService.class);
		bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	/**
	 * The flag check keeps a second call, such as the delayed unbind followed by onDestroy, from
	 * unbinding a connection that is no longer bound, which would throw IllegalArgumentException.
	 */
	void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the same sources as the stop button, then unbinds before the activity goes away.
		if (ipcam_Active) {
			stop_proses("ip_cam");
		}
		
		if(screencap_Active){
			if(cap_method){
				stop_proses("ex_cap");
			}else{
				stop_proses("in_cap");
			}
		}
		
		doUnbindService();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Back asks for confirmation instead of closing the activity at once.
	 */
	public void onBackPressed() {
		doExit();
	}

	/**
	 * Maps option names to preference keys ("direktori" reads "dir"). Values are strings and null
	 * when unset, except delaypic, which falls back to "3000"; an unknown option returns null.
	 */
	public String get_pref(String option) {
		String pil = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		if (option.equals("password")) {

			pil = prefs.getString("password", null);
		}

		if (option.equals("direktori")) {

			pil = prefs.getString("dir", null);
		}

		if (option.equals("rfs_rate")) {

			pil = prefs.getString("rfs_rate", null);
		}

		if (option.equals("delaypic")) {

			pil = prefs.getString("delaypic", "3000");
		}

		return pil;
	}

	/**
	 * Both known flags default to true when unset; an unknown option returns false.
	 */
	private boolean get_Check(String opt) {

		boolean pil = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		if (opt.equals("ex_cap")) {

			pil = prefs.getBoolean("cek_cap", true);
		}

		if (opt.equals("tutor")) {

			pil = prefs.getBoolean("cek_tutor", true);
		}

		return pil;
	}

	/**
	 * Each option releases one source: ip_cam needs the cameraView_ built by initCamera, and
	 * ex_cap needs a live myTimer. Whatever the option, the server's file is then set to close.png
	 * in close_pic.
	 */
	public void stop_proses(String opt) {

		if (opt.equals("ip_cam")) {
			cameraView_.StopPreview();
			cameraView_.Release();
			SurfaceView cameraSurface = (SurfaceView) findViewById(R.id.preView);
			cameraView_.clear_Surface(cameraSurface);
			cameraSurface.setBackgroundColor(Color.TRANSPARENT);

		}

		if (opt.equals("ex_cap")){
			myTimer.cancel();
			myTimer.purge();
			myTimer = null;
		}
		
			
		
		if(opt.equals("in_cap")){
			stopService(globalService);
		}
		
		LocalHttpService.setFile(new File(close_pic, "close.png"));

	}

	String[] array;

	/**
	 * Only "Yes" finishes the activity, which leads to onDestroy stopping any active source.
	 */
	private void doExit() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.setNegativeButton("No", null);
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setTitle("Sharing Screen Capture");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}
	
	@SuppressWarnings("resource")
	private void copyAssets(File dir,String re) {
		try {
			InputStream in = getAssets().open(re);
			OutputStream out = new FileOutputStream(dir+"/"+re);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
			
		} catch (Exception e) {
			Log.e("Error", "Copy Assets");
		}
	}


	/**
	 * Streams in 1024-byte chunks until read returns -1; a 2500-byte asset typically goes as 1024,
	 * 1024 and 452 bytes.
	 */
	private void copyFile(InputStream in,OutputStream out) throws IOException {
		
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);

		}
	}

	/**
	 * Creates the directory if it is missing, then copies tes.jpg when no file passes
	 * any.fileNamefilter, so getLastFileModified has something to return.
	 */
	public void setDirorFile(File f) {
		
		if (!f.exists()) {
			f.mkdirs();
			Toast.makeText(this, "New directory created", Toast.LENGTH_SHORT).show();

		}
		File[] flist = f.listFiles(any.fileNamefilter);
		if (flist.length == 0) {
			copyAssets(f,"tes.jpg");

		}
	}
	
	/**
	 * Same steps as setDirorFile, seeding close.png so stop_proses has an image to publish.
	 */
	public void setclose_pic(String dir) {
		File f=new File(dir);
		if (!f.exists()) {
			f.mkdirs();
			Toast.makeText(this, "New directory created", Toast.LENGTH_SHORT).show();

		}
		File[] flist = f.listFiles(any.fileNamefilter);
		if (flist.length == 0) {
			copyAssets(f,"close.png");

		}
	}

	/**
	 * "Yes" opens the Gallery_ activity; "No" just closes the dialog.
	 */
	private void tutor() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Skrip01.this, Gallery_.class);
				startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("No", null);
		alertDialog.setMessage("Start tutorial ?");
		alertDialog.setTitle("Tutorial");
		alertDialog.setIcon(R.drawable.ic_tutor);
		alertDialog.show();
	}

}
