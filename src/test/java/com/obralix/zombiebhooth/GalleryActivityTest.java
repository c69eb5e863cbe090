/*
 * Drives GalleryActivity under Robolectric on a blank 120 by 90 photo that start() writes to
 * external storage and passes as the imgpath extra. The tests cover the photo and start-up ad,
 * picking stickers from the dialog, undo and redo, moving a sticker by touches sent to the frame,
 * and the images that save and share write; addSticker and touch are the shared helpers.
 */
package com.obralix.zombiebhooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
	ActivityController<GalleryActivity> controller;
	GalleryActivity activity;
	RelativeLayout frame;

	@Before
	public void start() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra("imgpath", photo.getPath());
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
		activity = controller.get();
		frame = activity.findViewById(R.id.mainframe);
	}

	ImageView addSticker(int position) {
		activity.findViewById(R.id.zoom).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.grid);
		assertEquals(15, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(position);
		assertFalse(dialog.isShowing());
		// Runs work the click posted to the main thread before the frame is read, so its last
		// child is then the new sticker.
		shadowOf(Looper.getMainLooper()).idle();
		return (ImageView) frame.getChildAt(frame.getChildCount() - 1);
	}

	@Test
	public void startShowsThePhoto() {
		ImageView photo = activity.findViewById(R.id.imageview);
		assertEquals(120, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void adIsShownAtStartButNotAfterLeaving() {
		// The stub ad loads, and showing it reports closed at once, so the load toast was shown
		// and the close toast came last.
		assertTrue(ShadowToast.showedToast("Ad loaded"));
		assertEquals("Ad closed", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.save).performClick();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Now a fresh load must be the latest toast with no close after it: the ad was loaded
		// again but not shown.
		assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickerAddsStickersOnTop() {
		ImageView first = addSticker(3);
		ImageView second = addSticker(7);
		assertEquals(3, frame.getChildCount());
		assertSame(second, frame.getChildAt(2));
		// Picker position n gives drawable zombie n+1, so 3 gives zombie4 and 7 gives zombie8.
		assertEquals(R.drawable.zombie4, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.zombie8, shadowOf(second.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void undoAndRedoMirrorEachOther() {
		ImageView first = addSticker(0);
		ImageView second = addSticker(1);
		activity.findViewById(R.id.undo).performClick();
		activity.findViewById(R.id.undo).performClick();
		// Two undos leave only the photo; two redos must bring back the same view objects in their
		// old order.
		assertEquals(1, frame.getChildCount());
		activity.findViewById(R.id.redo).performClick();
		activity.findViewById(R.id.redo).performClick();
		assertSame(first, frame.getChildAt(1));
		assertSame(second, frame.getChildAt(2));
	}

	void touch(int action, float... xy) {
		// xy holds one x, y pair per pointer and pointer i gets id i; the event goes to the frame,
		// so it takes the normal touch path.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void stickerFollowsDragPinchAndTwist() {
		ImageView sticker = addSticker(0);
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 40, 30);
		touch(MotionEvent.ACTION_UP, 40, 30);
		// The drag from (10,10) to (40,30) moves the sticker by 30 and 20.
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(20, sticker.getTranslationY(), 0.01);
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		// The pointer index in the action bits marks pointer 1 as the new finger; the pair starts
		// 10 apart and level.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 40, 60, 40);
		touch(MotionEvent.ACTION_MOVE, 50, 40, 70, 40);
		touch(MotionEvent.ACTION_MOVE, 40, 40, 40, 60);
		// Spreading to (70,40) doubles the distance to 20 and the scale to 2; moving to
		// (40,40),(40,60) keeps them 20 apart but points straight down, atan2(20,0) giving 90
		// degrees.
		assertEquals(2, sticker.getScaleX(), 0.01);
		assertEquals(90, sticker.getRotation(), 0.01);
		// Once the second finger lifts, the first drags on from where it stands.
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, 40, 40, 60);
		touch(MotionEvent.ACTION_MOVE, 50, 45);
		// The move from (40,40) to (50,45) adds 10 and 5 to the earlier 30 and 20.
		assertEquals(40, sticker.getTranslationX(), 0.01);
		assertEquals(25, sticker.getTranslationY(), 0.01);
	}

	@Test
	public void saveWritesEachFrameToTheAppFolder() throws Exception {
		addSticker(0);
		activity.findViewById(R.id.save).performClick();
		// The short wait keeps the two saves apart in time, and two separate files are then
		// expected.
		Thread.sleep(5);
		activity.findViewById(R.id.save).performClick();
		assertEquals("Image is Saved in  ZombieBhooth", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "ZombieBhooth").listFiles();
		assertEquals(2, saved.length);
		Bitmap frameBitmap = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(frame.getWidth(), frameBitmap.getWidth());
		assertEquals(frame.getHeight(), frameBitmap.getHeight());
		// The photo is blank, so strong red with little green at (24, 24) can only come from the
		// sticker drawn over it.
		int sticker = frameBitmap.getPixel(24, 24);
		assertTrue(Color.red(sticker) > 120 && Color.green(sticker) < 60);
	}

	@Test
	public void shareSendsTheFileItWrote() throws Exception {
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		// The old bytes are not an image, so decoding the file at the frame's width proves that
		// share overwrote it.
		new FileOutputStream(temp).write("old".getBytes());
		activity.findViewById(R.id.share).performClick();
		assertEquals(frame.getWidth(), BitmapFactory.decodeFile(temp.getPath()).getWidth());
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does; the send
		// intent must offer the file as a JPEG stream.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
