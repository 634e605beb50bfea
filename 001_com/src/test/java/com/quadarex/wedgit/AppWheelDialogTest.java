/*
 * Tests the app centre: PageWheelLinearLayout paging through an AppPageAdapter, and AppWheelDialog
 * loading its app list and icons from a local server, launching installed apps and downloading
 * missing ones. The list is fetched by POST and the icons by GET, both finishing off the main
 * thread, so the test polls the main looper until the grid has two cells whose icons have the
 * scaled size. A click on a cell whose package has a launcher activity starts that activity; a
 * click on one that is not installed downloads the APK to filesDir/qipotv and starts the installer
 * with it.
 */
package com.quadarex.wedgit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.model.AppInfo;
import com.quadarex.util.AliliveApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** The app centre lists the app list's apps with their icons, launches an installed one and downloads a missing one. */
@RunWith(RobolectricTestRunner.class)
public class AppWheelDialogTest {
	private static final String HOST = "apps.tvhost.example/";

	/** Size of the bitmap in a cell's icon: the layout's placeholder until the loader has set the app's icon. */
	private static String iconSize(GridView grid, int cell) {
		// Casts the cell's icon drawable to BitmapDrawable, so a cell whose icon is another kind
		// of drawable throws here.
		Bitmap icon = ((BitmapDrawable) ((ImageView) grid.getChildAt(cell).findViewById(R.id.grid_item_icon)).getDrawable()).getBitmap();
		return icon.getWidth() + "x" + icon.getHeight();
	}

	/** Seven pages of apps: moving down a page at a time shows each page once. */
	@Test
	public void longListShowsEachPageOnce() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Seven pages of 15 apps each, so 15 apps fill one page.
		for (int i = 0; i < 7 * 15; i++) {
			apps.add(new AppInfo());
		}
		PageWheelLinearLayout wheel = new PageWheelLinearLayout(activity, null);
		wheel.setAdapter(new AppPageAdapter(activity, apps, null, null));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			// Each call scrolls by one screen height, which moves the wheel one page down.
			wheel.scrollPage(AliliveApplication.screenHeight);
		}
		List<Object> pages = new ArrayList<Object>();
		for (int i = 0; i < wheel.getChildCount(); i++) {
			// Each page's grid carries its page number as its tag.
			pages.add(wheel.getChildAt(i).findViewById(R.id.app_item_gridview).getTag());
		}
		// After three page moves the wheel holds exactly pages 1 to 5, in order and none twice.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), pages);
	}

	@Test
	public void listsAppsWithIconsLaunchesInstalledAndDownloadsMissing() throws Exception {
		File data = Files.createTempDirectory("apps").toFile();
		new File(data, HOST).mkdirs();
		// Each film element describes one app: title is its name, url the APK, img the icon and
		// content the package name.
		Files.write(new File(data, HOST + "zbinterfacenocrackapprcmnd.php").toPath(), ("<films>"
				+ "<film title=\"Game\" url=\"http://apps.tvhost.example/game.apk\" img=\"http://apps.tvhost.example/game.png\" content=\"com.example.game\"/>"
				+ "<film title=\"Tool\" url=\"http://apps.tvhost.example/tool.apk\" img=\"http://apps.tvhost.example/tool.png\" content=\"com.example.tool\"/>"
				+ "</films>").getBytes(StandardCharsets.UTF_8));
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(data, HOST + "game.png"));
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(data, HOST + "tool.png"));
		// Only tool.apk is served, since Tool is the one app left uninstalled.
		byte[] apk = "PK-tool".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(data, HOST + "tool.apk").toPath(), apk);
		ServerStandIn server = ServerStandIn.start(data);

		Activity activity = Robolectric.setupActivity(Activity.class);
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers com.example.game with a launcher activity so the dialog treats Game as
		// installed; Tool has no entry.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);

		AppWheelDialog dialog = new AppWheelDialog(activity, (byte) 0);
		dialog.show();
		// The expected icon size scales 128 px from a 1920x1080 design to the screen: on a
		// 1920x1080 screen it is 128x128, on 960x540 it is 64x64.
		String size = (int) (AliliveApplication.screenWidth / 1920.0f * 128) + "x" + (int) (AliliveApplication.screenHeight / 1080.0f * 128);
		GridView grid = null;
		// Up to 200 passes of 20 ms; the loop stops once the grid exists, has both cells and both
		// icons have the scaled size instead of the placeholder's.
		for (int i = 0; i < 200 && !(grid != null && grid.getChildCount() == 2 && size.equals(iconSize(grid, 0)) && size.equals(iconSize(grid, 1))); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			grid = (GridView) dialog.findViewById(R.id.app_item_gridview);
		}
		assertEquals("Game", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_item_name)).getText().toString());
		assertEquals("Tool", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_name)).getText().toString());
		assertEquals(size, iconSize(grid, 0));
		assertEquals(size, iconSize(grid, 1));
		// The app list is requested with POST and the icons with GET.
		assertTrue(server.requests().contains("POST " + HOST + "zbinterfacenocrackapprcmnd.php"));
		assertTrue(server.requests().contains("GET " + HOST + "game.png"));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The started component is the launcher activity registered for the installed package.
		assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());

		// Tool's download finishes off the main thread, so the installer intent is polled for.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		// The APK is saved under the app's title plus ".apk".
		File saved = new File(activity.getFilesDir(), "qipotv/Tool.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + saved, install.getDataString());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}
}
