// Stand-in for the device's JPEG encoder, which Robolectric lacks: encodes the NV21 frame with javax.imageio.
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {

	@RealObject
	private YuvImage yuv;

	/**
	 * Ignores quality, unlike Android, whose encoder applies it; the data is always read as NV21,
	 * whatever the image's format.
	 */
	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) throws IOException {
		byte[] data = yuv.getYuvData();
		int w = yuv.getWidth(), luas = w * yuv.getHeight();
		BufferedImage img = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rectangle.height(); y++) {
			for (int x = 0; x < rectangle.width(); x++) {
				int px = rectangle.left + x, py = rectangle.top + y;
				int uv = luas + (py / 2) * w + (px & ~1);
				int l = data[py * w + px] & 0xff, v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
				img.setRGB(x, y, warna(l + 1.402 * v) << 16 | warna(l - 0.344 * u - 0.714 * v) << 8 | warna(l + 1.772 * u));
			}
		}
		return ImageIO.write(img, "jpg", stream);
	}

	private static int warna(double c) {
		return (int) Math.max(0, Math.min(255, c));
	}
}
