// Stand-in for the phone's camera: Robolectric's ShadowCamera hands takePicture's jpeg callback an
// empty array, which no decoder reads; this one hands it a real JPEG of a plain frame of a camera's
// size, so that capturing runs.
package standin;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
	public static final int WIDTH = 1600;
	public static final int HEIGHT = 1200;
	public static final int COLOR = 0xff4080c0;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		frame.eraseColor(COLOR);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}
}
