/*
 * Shows a decoded photo and lets the user stack sticker images on a frame over it, take the
 * topmost one off and put it back, then save or share the frame as a JPEG. Stickers come from a
 * grid dialog and become child views of the frame, and undo and redo move views between the frame
 * and two lists. Saving and sharing both render the frame through ConvertToBitmap. Startup and
 * each save call loadads, which shows a seven-second progress dialog and loads an interstitial ad
 * that appears as soon as it arrives unless onPause or a back press has cleared it.
 */
package com.obralix.zombiebhooth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import comexample.touch.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryActivity extends Activity{
	Button zoom,save,undo,redo,share;
	/**
	 * Holds views taken off the frame by undo, in removal order; redo pops from its end.
	 */
	ArrayList undolist; 
	/**
	 * Collects views put back by redo; undo drops a view from it when that view is removed again.
	 */
	ArrayList redolist; 
	View view;
    FrameLayout myframe;
 	 View myview;
	 RelativeLayout rl;
	 Bitmap bm = null;
	 public static String myimgpath;
	 AdRequest adRequest;
	 ProgressDialog progress;
	 String imageName;
	 
	 /**
	  * The grid dialog's adapter and its click handler both index this array, so a grid position
	  * maps to the same drawable in each.
	  */
	 private int[] mThumbIds = {
			 R.drawable.zombie1,R.drawable.zombie2,R.drawable.zombie3,R.drawable.zombie4,R.drawable.zombie5,R.drawable.zombie6,R.drawable.zombie7,R.drawable.zombie8,R.drawable.zombie9,R.drawable.zombie10,R.drawable.zombie11,R.drawable.zombie12,R.drawable.zombie13,R.drawable.zombie14,R.drawable.zombie15,
	 };
	 private InterstitialAd mInterstitial = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		
		undolist = new ArrayList();
		redolist = new ArrayList();
		
		myimgpath = getIntent().getStringExtra("imgpath");
		
		zoom=findViewById(R.id.zoom);
		save=findViewById(R.id.save);
		share=findViewById(R.id.share);
		undo=findViewById(R.id.undo);
		redo=findViewById(R.id.redo);
		rl=findViewById(R.id.mainframe);
		ImageView iv=findViewById(R.id.imageview);
		Log.e("alex img path", ""+getIntent().getStringExtra("imgpath"));
		
        // decodeFile returns null when the file can't be decoded, and the view is then left empty.
        Bitmap myImage = BitmapFactory.decodeFile(getIntent().getStringExtra("imgpath"));
        iv.setImageBitmap(myImage);
		
        // The request has to exist before loadads runs, because loadads passes it to loadAd.
        adRequest = new AdRequest.Builder()

		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3")
		.addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD")
		.addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5")
		.addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1")
		.addTestDevice("B706CDE733D902E2655304214288BA9D")
		.addTestDevice("0A429D580D6B7F4C65340F5F0AEF321E")
		.addTestDevice("41745BCB7079103489664A8D09257174")
		.addTestDevice("41745BCB7079103489664A8D09257174")
		.addTestDevice("3D3A498608AF02162AA0A8A94CC01445")
				.build();
        
		loadads();
		
		zoom.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showStickerDialog();
				
			}
		});
		
		undo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 // Only the topmost child is removed. Example: with stickers A then B added, one
				 // undo removes B and leaves undolist as [B], and a second removes A and gives [B,
				 // A].
				 if(rl.getChildCount() > 0){
				 	 myview=rl.getChildAt(rl.getChildCount()-1);
					 undolist.add(myview);
					 redolist.remove(rl.getChildAt(rl.getChildCount()-1));
					 rl.removeView(rl.getChildAt(rl.getChildCount()-1));
					 rl.invalidate();
				 }
			}
		});
		
		redo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 // From [B, A] redo takes A, adds it back as the topmost child and leaves [B].
				 if(undolist.size() > 0){
					 myview=(View) undolist.get(undolist.size()-1);
					 undolist.remove(undolist.get(undolist.size()-1));
					 rl.addView(myview);
					 redolist.add(myview);
				 }
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				loadads();
			rl=findViewById(R.id.mainframe);
				
				Log.v("savebut clicked", "");
				// The render holds every view now on the frame; views waiting in undolist are not
				// in it.
				bm = ConvertToBitmap(rl);
				try {
					// The folder is named by the app_name string at the top of external storage;
					// mkdirs makes it when missing, and its result is not checked.
					File file2store = new File(Environment.getExternalStorageDirectory()+ "/"+GalleryActivity.this.getResources().getString(R.string.app_name)+"/");
				
				    file2store.mkdirs();
	    		    // The current millisecond count plus .jpg, so later saves sort after earlier
	    		    // ones, which LoadImage's name sort uses to list newest first.
	    		    imageName = Long.toString(System.currentTimeMillis())+".jpg";
					Log.d("image", ""+imageName);
	
					File image=new File(file2store, imageName);
					FileOutputStream outStream = new FileOutputStream(image);
					boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					/* 100 to keep full quality of the image */
					
					outStream.flush();
					outStream.close();
					// compress reports a failed write, such as a full card, by returning false.
					if (!written) throw new IOException("Image not written");
	
					/* Refresh the gallery to show the updated array of files */
		
					MediaScannerConnection.scanFile(GalleryActivity.this, new String[]{image.toString()}, null,
					    new MediaScannerConnection.OnScanCompletedListener() {
					        public void onScanCompleted(String path, Uri uri) {
					        }
					});	
					Toast.makeText(getApplicationContext(), "Image is Saved in  "+image.getParentFile().getName(),1000).show();
				} catch (Exception e) {
					// Any failure, from opening the stream to the compress check, ends here with a
					// toast in place of the saved message.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Image could not be saved", 1000).show();
				}
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				SharePic();
			}
		});
	}
	
	/**
	 * Tapping a grid cell adds a new ImageView for that drawable as the frame's topmost child,
	 * gives it a MultiTouchListener and closes the dialog; picking the same sticker twice gives
	 * two separate views.
	 */
	public void showStickerDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		GridView grid = dialog.findViewById(R.id.grid);
		CustomGridAdapter adapter = new CustomGridAdapter(this, mThumbIds);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			ImageView iv=new ImageView(GalleryActivity.this);
			iv.setImageResource(mThumbIds[position]);
            
			rl.addView(iv);
			iv.setOnTouchListener(new MultiTouchListener(GalleryActivity.this));
				dialog.cancel();
			}
		});
		grid.setAdapter(adapter);

		dialog.show();
	}
	 
	 /**
	  * Takes the view's drawing cache, children included, through createBitmap and switches the
	  * cache off again before returning.
	  */
	 protected Bitmap ConvertToBitmap(View v) {
			v.buildDrawingCache();
			v.setDrawingCacheEnabled(true);
			Bitmap	b = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);
			return b;
		}			
	 
	 /**
	  * Renders the frame to full-quality JPEG bytes in memory, writes them to temp.jpg at the top
	  * of external storage and hands that file's Uri to a chooser. Each share reuses the same
	  * file: createNewFile does nothing when it exists, and the stream truncates it before
	  * writing.
	  */
	 public void SharePic()
	 {
		 rl=findViewById(R.id.mainframe);
			Intent share=new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ConvertToBitmap(rl).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			
			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
			try {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A missing or stale temp.jpg is not offered.
				Toast.makeText(getApplicationContext(), "Image could not be shared", 1000).show();
				return;
			}
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			startActivity(Intent.createChooser(share, "Share Image"));
			
	 }
	 
	 /**
	  * A background thread closes the progress dialog on the UI thread after 7000 ms, whether or
	  * not the ad has come. Each call makes a new InterstitialAd that replaces the field, and
	  * onAdLoaded hands over to showads.
	  */
	 public void loadads(){
			progress = ProgressDialog.show(this, "Please Wait", "Loading...",
					true);

			// dismisses the progress dialog after seven seconds
			Thread t = new Thread(new Runnable() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (Exception e) {
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (progress != null) {
									progress.dismiss();
								}

							} catch (Exception e) {
							}
						}
					});
				}
			});
			t.start();

			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(GalleryActivity.this.getResources()
					.getString(R.string.ad_unit_id));
			mInterstitial.loadAd(adRequest);

			mInterstitial.setAdListener(new ToastAdListener(this) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.d(getClass().getName(), "add loaded!!!!");
					showads();

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdClosed() {
					Log.v("alexxxxx", "add closed!!!!");
					super.onAdClosed();
				}
			});

		}
	 
	 /**
	  * Shows the ad only while the field is still set and the ad reports loaded; any exception is
	  * dropped.
	  */
	 public void showads() {
			try {

				Log.e("axxxxxx", "showads");
				if (mInterstitial != null) {
					if (mInterstitial.isLoaded()) {
						Log.e("axxxxxx", "isLoaded");

						mInterstitial.show();
					} else {
						Log.e("Check Alex", "Ad is not loaded");

					}
				}

			} catch (Exception e) {
			}
		}
	 /**
	  * With the field cleared, a load that finishes later finds null in showads and shows nothing.
	  */
	 @Override
	 protected void onPause() {
	 	super.onPause();
	 mInterstitial=null;
	 }
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			mInterstitial=null;
		}
}
