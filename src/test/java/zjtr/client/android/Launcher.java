/*
 * Starts StubServer on port 18080 and opens SlideMenuActivity with native graphics, then steps the
 * main looper twenty times with short sleeps. It then lays out the decor view at 360 by 640
 * pixels, prints its text tree and saves a PNG of it. print() walks the tree depth first. For
 * adapter views it builds each item, prints it, clicks it, and reports the activity that click
 * started along with its extras.
 */
package zjtr.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelbetia.activity.SlideMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动器（不是测试，名字不以 Test 结尾，mvn test 不会跑它）：在 base_url 的端口上启动替身服务器，
 * 在 Robolectric 里打开 SlideMenuActivity，打印界面上的文字和菜单各项打开的界面，截图存到 target/launcher.png。
 * 运行：mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {

	@Test
	public void launch() throws Exception {
		// The port is given directly here instead of being read from base_url, as AppHarness does.
		StubServer server = StubServer.start(18080);
		try {
			Activity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
			// Twenty rounds of idling and 50 ms sleeps give background requests about a second of
			// real time to reply before drawing.
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView();
			// With mdpi, 360 by 640 dp maps to the same pixel size, so the exact measure specs
			// match the configured screen.
			root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 360, 640);
			System.out.println("== " + activity.getClass().getName());
			print(root, "");
			Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/launcher.png");
			// The path has a parent directory, so getParentFile is non-null, and mkdirs creates
			// target/ when it is absent.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			// The server is stopped even when launching, drawing or writing the file throws.
			server.stop();
		}
	}

	/** 打印可见的 TextView 文字；列表的每一项都取出来打印，并点一下看它打开哪个界面 */
	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		// Items come from the adapter rather than from on-screen children, so rows off screen are
		// printed too. The else branch means an adapter view's own children are never walked.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, (ViewGroup) view);
				System.out.println(indent + "[" + i + "]");
				print(item, indent + "  ");
				// The click passes the adapter's item id. The started intent is then removed from
				// the queue, so each item reports only its own start, and a click that starts
				// nothing prints no arrow.
				list.performItemClick(item, i, list.getAdapter().getItemId(i));
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					StringBuilder extras = new StringBuilder();
					// getExtras() is null when the intent carries no extras, and only then is the
					// extras loop skipped.
					if (next.getExtras() != null)
						for (String key : next.getExtras().keySet())
							extras.append(" ").append(key).append("=").append(next.getExtras().get(key));
					System.out.println(indent + "  -> " + next.getComponent().getClassName() + extras);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
