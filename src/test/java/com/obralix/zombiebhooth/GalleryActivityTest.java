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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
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
		Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.setClassName(RuntimeEnvironment.getApplication(), GalleryActivity.class.getName())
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
		return (ImageView) frame.getChildAt(frame.getChildCount() - 1);
	}

	@Test
	public void startShowsThePhoto() {
		ImageView photo = activity.findViewById(R.id.imageview);
		assertEquals(120, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}
}
