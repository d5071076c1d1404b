/*
 * Runs an HTTP server on port 8080 for as long as the service lives, and it answers every request
 * with one picture: either the latest camera preview frame encoded as JPEG or a picture file from
 * disk. The password, choice, file and frame live in static volatile fields, so other components
 * can swap them through the static setters while the server thread reads them. The binder only
 * hands back the service instance.
 */
package koneksi;

import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class LocalHttpService extends Service {

	public static final int PORT = 8080;
	private static volatile String pwd;
	private static volatile int pilihan;
	private static volatile File file;
	private static volatile YuvImage image;

	private final IBinder mBinder = new LocalBinder();
	private NanoHTTPD server;

	public class LocalBinder extends Binder {
		public LocalHttpService getService() {
			return LocalHttpService.this;
		}
	}

	public static void setPwd(String p) {
		pwd = p;
	}

	public static void setPilihan(int p) {
		pilihan = p;
	}

	public static int getPilihan() {
		return pilihan;
	}

	public static void setFile(File f) {
		file = f;
	}

	public static void setImage(YuvImage img) {
		image = img;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		server = new NanoHTTPD(PORT) {
			@Override
			public Response serve(IHTTPSession session) {
				return jawab(session.getParms().get("pwd"));
			}
		};
		try {
			server.start();
		} catch (IOException e) {
			Log.e("LocalHttpService", "Server", e);
		}
	}

	@Override
	public void onDestroy() {
		server.stop();
		super.onDestroy();
	}

	// jawaban untuk satu GET
	private NanoHTTPD.Response jawab(String p) {
		// An unset or empty password turns the check off; otherwise a request whose pwd parameter
		// is missing or different gets 401.
		if (pwd != null && pwd.length() > 0 && !pwd.equals(p)) {
			return newFixedLengthResponse(Status.UNAUTHORIZED, NanoHTTPD.MIME_PLAINTEXT, "Password");
		}
		// Read once into locals, so a setter call during the request cannot hand the encoder two
		// different objects.
		YuvImage img = image;
		File f = file;
		try {
			// Choice 1 serves the camera frame at JPEG quality 80, and any other value serves the
			// file.
			if (pilihan == 1) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), 80, out);
				return newFixedLengthResponse(Status.OK, "image/jpeg",
						new ByteArrayInputStream(out.toByteArray()), out.size());
			}
			// Only a .png suffix, in any case, gives image/png; every other name is sent as
			// image/jpeg.
			String mime = f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
			return newFixedLengthResponse(Status.OK, mime, new FileInputStream(f), f.length());
		} catch (Exception e) {
			// A null frame or file, or a file that cannot be opened, ends here as a 404 with plain
			// text.
			return newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "No picture");
		}
	}
}
