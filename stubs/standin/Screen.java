// Starts one screen of the app under Robolectric, which stands in for the phone: the activity
// named by -Dactivity (default: the launcher home), with the camera and media store stand-ins.
// It writes the window's drawing to target/screen.png and prints the id and text of each visible
// view.
// Surefire's default includes don't match it: mvn -q test -Dtest=Screen -Dactivity=<class>
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PictureCamera.class, MediaStoreResolver.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screen {
	@Test
	public void show() throws Exception {
		final String name = System.getProperty("activity", "com.free.app.transparent.screen.app.MainActivity");
		final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
				.setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		final View root = activity.getWindow().getDecorView();
		final Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root, "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = " @" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = " #" + view.getId();
			}
		}
		final String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
