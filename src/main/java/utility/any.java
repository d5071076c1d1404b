/*
 * Static helpers: a filter for .jpg, .jpeg and .png names in any case, the address a browser
 * should open, and the newest picture in a folder.
 */
package utility;

import java.io.File;
import java.io.FilenameFilter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import koneksi.LocalHttpService;

public class any {

	// gambar yang dibagi
	public static FilenameFilter fileNamefilter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			String n = name.toLowerCase();
			return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
		}
	};

	// alamat yang dibuka browser
	public static String updateIP() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress() + ":" + LocalHttpService.PORT;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	// file gambar terbaru di folder dir
	public static File getLastFileModified(String dir) {
		// listFiles gives null when dir is not a readable folder, so the result is then null, just
		// as for a folder without pictures.
		File[] files = new File(dir).listFiles(fileNamefilter);
		File last = null;
		if (files != null) {
			for (File f : files) {
				// The comparison is strict, so on equal times the earlier-listed file stays.
				if (last == null || f.lastModified() > last.lastModified()) {
					last = f;
				}
			}
		}
		return last;
	}
}
