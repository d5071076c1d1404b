package com.solrelix.skrip01;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import utility.any;
import utility.pref;

@RunWith(RobolectricTestRunner.class)
public class Skrip01Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File dir;
	ActivityController<Skrip01> c;

	@After
	public void tutup() {
		if (c != null) {
			Mulai.tutup(c);
		}
	}

	SharedPreferences.Editor prefs() {
		// Only the path is set here; the folder itself is not created.
		dir = new File(tmp.getRoot(), "Screenshots");
		return PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
				.putString("dir", dir.getPath());
	}

	/**
	 * Preferences are committed before the activity opens so it reads them on start; pilihan is
	 * the sharing-mode spinner position, with 1 used for the camera.
	 */
	void start(SharedPreferences.Editor e, int pilihan) {
		e.commit();
		c = Mulai.buka();
		((Spinner) c.get().findViewById(R.id.pilihan)).setSelection(pilihan);
		Mulai.tekan(c, R.id.startButton);
	}

	static HttpURLConnection get(String pwd) throws Exception {
		// The port matches LocalHttpService.PORT; an empty pwd sends an empty parameter, which
		// passes only when no password is set.
		return (HttpURLConnection) new URL("http://127.0.0.1:8080/?pwd=" + pwd).openConnection();
	}

	static String ambil(String pwd) throws Exception {
		return new String(get(pwd).getInputStream().readAllBytes(), "ISO-8859-1");
	}

	static String aset(String name) throws Exception {
		// Reads from an assets folder relative to the working directory.
		return new String(Files.readAllBytes(new File("assets", name).toPath()), "ISO-8859-1");
	}

	void baru() throws Exception {
		File f = new File(dir, "baru.png");
		Files.write(f.toPath(), "baru".getBytes());
		// Dated a minute ahead, so it is newer than any picture written earlier in the run.
		f.setLastModified(System.currentTimeMillis() + 60000);
	}

	static String ya() {
		// Clicks Yes on the latest dialog, lets the main looper run what that posted, and returns
		// the dialog's message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void opensOnCaptureTabAndOffersTutorial() {
		c = Mulai.buka();
		assertEquals(2, c.get().getTabWidget().getTabCount());
		assertEquals("Capture", c.get().getTabHost().getCurrentTabTag());
		assertEquals("Start tutorial ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void tutorialShowsChosenPicture() {
		c = Mulai.buka();
		// Yes on the tutorial dialog starts Gallery_, and that started intent is built into a real
		// activity here.
		ya();
		Gallery_ g = Robolectric.buildActivity(Gallery_.class,
				shadowOf(getApplication()).getNextStartedActivity()).setup().get();
		Gallery gallery = (Gallery) g.findViewById(R.id.gallery);
		ImageView picture = (ImageView) g.findViewById(R.id.picture);
		assertEquals(R.drawable.ic_shot, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// The preview starts on gambar[0], and clicking position 2 must show the third drawable.
		gallery.performItemClick(null, 2, 2);
		assertEquals(R.drawable.ic_settings, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void folderSavedInSettingIsUsedByStart() {
		pref p = Robolectric.buildActivity(pref.class).setup().get();
		((EditTextPreference) p.findPreference("dir")).setText(tmp.getRoot() + "/lain");
		c = Mulai.buka();
		Mulai.tekan(c, R.id.startButton);
		assertTrue(new File(tmp.getRoot(), "lain/tes.jpg").exists());
	}

	@Test
	public void sharingCaptureServesNewestWithPassword() throws Exception {
		start(prefs().putString("password", "rahasia"), 0);
		// Real-time pause before the first request; the server answers on its own thread.
		Thread.sleep(200);
		// An empty pwd differs from "rahasia", so the server answers 401.
		assertEquals(401, get("").getResponseCode());
		assertEquals(aset("tes.jpg"), ambil("rahasia"));
		baru();
		// Within 1.5 s the sharing code must pick up baru.png as the newest file.
		Thread.sleep(1500);
		assertEquals("baru", ambil("rahasia"));
	}

	@Test
	public void stopServesCloseAndUnbindsAfterDelay() throws Exception {
		start(prefs().putString("delaypic", "1000"), 0);
		Mulai.tekan(c, R.id.startButton);
		Mulai.tekan(c, R.id.stopButton);
		// After stop the server still runs and now serves close.png.
		Thread.sleep(1100);
		assertEquals(aset("close.png"), ambil(""));
		// Unbinding is scheduled 1000 ms ahead on the main looper: 900 ms is not enough, and the
		// extra 100 ms reaches exactly 1000, so one connection is unbound.
		Mulai.layani(900);
		assertEquals(0, shadowOf(getApplication()).getUnboundServiceConnections().size());
		Mulai.layani(100);
		assertEquals(1, shadowOf(getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void backAsksThenExits() {
		c = Mulai.buka();
		c.get().onBackPressed();
		assertEquals("Do you want to exit?", ya());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void internalCaptureWaitsForTouch() throws Exception {
		// With cek_cap false the served file changes only on a touch: after the same 1.5 s wait,
		// tes.jpg is still served.
		start(prefs().putBoolean("cek_cap", false), 0);
		Mulai.tekan(c, R.id.startButton);
		baru();
		Thread.sleep(1500);
		assertEquals(aset("tes.jpg"), ambil(""));
		// touchLayout is private, so it is read by reflection; ACTION_OUTSIDE runs
		// GlobalTouchService.onTouch, which sets the newest file at once.
		View v = ReflectionHelpers.getField(Mulai.sentuh.get(), "touchLayout");
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertEquals("baru", ambil(""));
		Mulai.tekan(c, R.id.stopButton);
		// Stop makes layani destroy the touch service, which removes the view from the window.
		assertFalse(v.isAttachedToWindow());
	}

	@Test
	public void ipCameraServesPreviewAsJpeg() throws Exception {
		start(prefs(), 1);
		// Both fields are private, hence the reflection.
		Camera cam = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "cameraView_"), "camera_");
		// NV21 size for 640x480: 307200 luma bytes plus 153600 interleaved chroma bytes, 460800 in
		// all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		shadowOf(cam).invokePreviewCallback(frame);
		// The served JPEG must decode at the full preview size.
		BufferedImage img = ImageIO.read(get("").getInputStream());
		assertEquals("640x480", img.getWidth() + "x" + img.getHeight());
		Mulai.tekan(c, R.id.stopButton);
		// Stop releases the camera, and the server falls back to close.png.
		assertTrue(shadowOf(cam).isReleased());
		assertEquals(aset("close.png"), ambil(""));
	}

	@Test
	public void newestPictureAndAddress() throws Exception {
		// The upper-case .JPG suffix still passes the filter.
		File jpg = tmp.newFile("Capture.JPG");
		tmp.newFile("lama.png").setLastModified(0);
		// catatan.txt is newest but is filtered out, and lama.png is dated 0, so Capture.JPG wins.
		tmp.newFile("catatan.txt").setLastModified(System.currentTimeMillis() + 60000);
		assertEquals(jpg, any.getLastFileModified(tmp.getRoot().getPath()));
		// A missing folder gives null.
		assertNull(any.getLastFileModified(tmp.getRoot() + "/kosong"));
		// The address must be IPv4 with port 8080 and never loopback.
		assertTrue(any.updateIP().matches("[\\d.]+:8080") && !any.updateIP().startsWith("127."));
	}
}
