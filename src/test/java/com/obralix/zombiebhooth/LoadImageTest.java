/*
 * Drives LoadImage, the screen that lists pictures in the ZombieBhooth folder, under Robolectric;
 * launch() starts it on the app's launch intent, and launchWithSaves() first fills the folder with
 * three JPEGs and one text file. The tests check that a missing or blocked folder gives an empty
 * gallery and no share, that pictures are listed by name from highest to lowest, and that the
 * large view and share follow the gallery pick.
 */
package com.obralix.zombiebhooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadImageTest.FileImageDecoder.class)
public class LoadImageTest {
	// Robolectric's legacy graphics leave SDK 35's file decoder, which setImageURI uses, unshadowed:
	// read the file as a stream instead.
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
			// length is not used: the descriptor is wrapped in a stream and decoded by the
			// shadow's stream path instead.
			return nCreate(new FileInputStream(fd), null, animated, source);
		}
	}

	/**
	 * This is the same folder that GalleryActivityTest's saves go into.
	 */
	File folder = new File(Environment.getExternalStorageDirectory(), "ZombieBhooth");

	LoadImage launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(LoadImage.class, intent).setup().get();
	}

	// Saves in the given order, not by age; each picture is ten pixels wide per first digit of its name.
	LoadImage launchWithSaves() throws Exception {
		folder.mkdirs();
		// This file is not a picture, and the gallery must leave it out, giving three items, not
		// four.
		new File(folder, "notes.txt").createNewFile();
		for (String name : new String[] { "2000.jpg", "3000.jpg", "1000.jpg" }) {
			// The widths come out as 20 for 2000.jpg, 30 for 3000.jpg and 10 for 1000.jpg.
			Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(name.substring(0, 1)) * 10, 10, Bitmap.Config.ARGB_8888);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(folder, name)));
		}
		return launch();
	}

	/**
	 * Drawables are told apart by width, since every saved picture has its own.
	 */
	static int shownWidth(ImageView view) {
		return view.getDrawable().getIntrinsicWidth();
	}

	@Test
	public void startWithoutFolderCreatesItAndShowsNothing() {
		LoadImage activity = launch();
		assertTrue(folder.isDirectory());
		assertEquals(0, ((Gallery) activity.findViewById(R.id.mygallery)).getAdapter().getCount());
		// The start-up ad ran through to its close toast.
		assertEquals("Ad closed", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.sharesaveimg).performClick();
		// With nothing saved, share must start no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void fileInPlaceOfFolderShowsNothingToShare() throws Exception {
		// A plain file sits where the folder should be; the screen must still start, list nothing
		// and share nothing.
		folder.createNewFile();
		LoadImage activity = launch();
		assertEquals(0, ((Gallery) activity.findViewById(R.id.mygallery)).getAdapter().getCount());
		activity.findViewById(R.id.sharesaveimg).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void browseShowsNewestFirst() throws Exception {
		LoadImage activity = launchWithSaves();
		// The large view starts on 3000.jpg, the first item, and the items follow as 3000, 2000
		// and 1000 by width.
		assertEquals(30, shownWidth(activity.findViewById(R.id.viewsavedimg)));
		Gallery gallery = activity.findViewById(R.id.mygallery);
		assertEquals(3, gallery.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(30 - 10 * i, shownWidth((ImageView) gallery.getAdapter().getView(i, null, gallery)));
		}
	}

	@Test
	public void tapShowsThatPictureLarge() throws Exception {
		LoadImage activity = launchWithSaves();
		// Item 2 is 1000.jpg, which is 10 wide.
		shadowOf((Gallery) activity.findViewById(R.id.mygallery)).performItemClick(2);
		assertEquals(10, shownWidth(activity.findViewById(R.id.viewsavedimg)));
	}

	Uri shared(LoadImage activity) {
		activity.findViewById(R.id.sharesaveimg).performClick();
		// The send intent is read out of the started intent's EXTRA_INTENT, and its stream is the
		// shared file.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void shareSendsTheSelectedPicture() throws Exception {
		LoadImage activity = launchWithSaves();
		// Share follows the selected picture: 3000.jpg at start, then 2000.jpg after tapping item
		// 1.
		assertEquals(Uri.fromFile(new File(folder, "3000.jpg")), shared(activity));
		shadowOf((Gallery) activity.findViewById(R.id.mygallery)).performItemClick(1);
		assertEquals(Uri.fromFile(new File(folder, "2000.jpg")), shared(activity));
	}
}
