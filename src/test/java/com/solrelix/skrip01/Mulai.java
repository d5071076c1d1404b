/*
 * Shared helpers for Skrip01Test, plus one long manual run. buka wires the real LocalHttpService
 * binder into Robolectric, layani moves the paused main looper forward and then plays out the
 * service starts and stops the activity requested, and tutup shuts everything down. The mulai test
 * shares a real folder for a set time, so a browser can be pointed at the printed address.
 */
package com.solrelix.skrip01;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import koneksi.LocalHttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import utility.GlobalTouchService;

// The start: Skrip01 in Robolectric, with Android's part for its services
@RunWith(RobolectricTestRunner.class)
public class Mulai {

	static ServiceController<LocalHttpService> http;
	static ServiceController<GlobalTouchService> sentuh;

	static ActivityController<Skrip01> buka() {
		http = Robolectric.buildService(LocalHttpService.class).create();
		shadowOf(getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(getApplication(), LocalHttpService.class), http.get().onBind(null));
		return Robolectric.buildActivity(Skrip01.class).setup();
	}

	static void layani(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Each started-service intent is built as a GlobalTouchService and kept in sentuh; only
		// the last one stays in the field.
		for (Intent i; (i = shadowOf(getApplication()).getNextStartedService()) != null;) {
			sentuh = Robolectric.buildService(GlobalTouchService.class, i).create().startCommand(0, 1);
		}
		// Each stop request destroys the service held in sentuh, which removes its overlay.
		while (shadowOf(getApplication()).getNextStoppedService() != null) {
			sentuh.destroy();
		}
	}

	static void tekan(ActivityController<Skrip01> c, int id) {
		c.get().findViewById(id).performClick();
		// idleFor(0) runs whatever the click posted without moving the clock.
		layani(0);
	}

	static void tutup(ActivityController<Skrip01> c) {
		c.pause().stop().destroy();
		// Stopped services are handled first, and http is destroyed last, which stops its server.
		layani(0);
		http.destroy();
	}

	@Test
	public void mulai() throws Exception {
		// -Ddir points the run at a real folder; without it the saved preference stays.
		if (System.getProperty("dir") != null) {
			PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
					.putString("dir", new File(System.getProperty("dir")).getAbsolutePath()).commit();
		}
		ActivityController<Skrip01> c = buka();
		tekan(c, R.id.startButton);
		System.out.println("Skrip01 shares on " + ((TextView) c.get().findViewById(R.id.androidip)).getText());
		// Shares for -Dseconds seconds, 60 by default.
		Thread.sleep(1000L * Integer.getInteger("seconds", 60));
		tekan(c, R.id.stopButton);
		// Advances the looper by the delaypic delay from get_pref, so work scheduled after stop
		// runs before teardown.
		layani(Long.parseLong(c.get().get_pref("delaypic")));
		tutup(c);
	}
}
