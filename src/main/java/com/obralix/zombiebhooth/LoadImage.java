/*
 * Lists the JPEG and PNG files in the folder named by the app_name string on external storage,
 * newest first, in a Gallery strip and shows the tapped one in a large ImageView. The files array
 * is filled once in onCreate; ImageAdapter reads it for the strip, and the click handlers index it
 * by position, so they stay in step. The share button sends the file at the last tapped position.
 * On start it loads an interstitial ad behind a seven-second progress dialog and clears it on
 * pause, back or share.
 */
package com.obralix.zombiebhooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Arrays;

public class LoadImage extends Activity {
	
	  private ImageView imageView;
	  private File file;
	  private File[] files;
	  ImageView setwall,sharepic;
	  int screenWidth,screenHeight;
	  int pos;
	  public static Bitmap bitmap;
  	  public static Bitmap bb;
  	  InputStream in;
  	  ProgressDialog progress;
  	  AdRequest adRequest;  	  
		 private InterstitialAd mInterstitial = null;
		   
	  @SuppressLint("ShowToast")
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	       
	   // Any exception from the setup in this block is caught and dropped without a message.
	   try
	   {
		   super.onCreate(savedInstanceState);
	       setContentView(R.layout.view_image);
	       imageView = findViewById(R.id.viewsavedimg);
	       adRequest = new AdRequest.Builder()
		
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3")
		.addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD")
		.addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5")
		.addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1")
		.addTestDevice("B706CDE733D902E2655304214288BA9D")
		.addTestDevice("0A429D580D6B7F4C65340F5F0AEF321E")
		.addTestDevice("41745BCB7079103489664A8D09257174")
		.addTestDevice("3D3A498608AF02162AA0A8A94CC01445")
				.build();
	       
	       loadads();
	       DisplayMetrics displaymetrics = new DisplayMetrics();
	       getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	       screenWidth = displaymetrics.widthPixels;
	       screenHeight = displaymetrics.heightPixels;
	       
	 
	       file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator  + getResources().getString(R.string.app_name));
	       
	       // A missing folder is created and files stays null, which getCount and the share
	       // handler treat as empty.
	       if(file.exists()){
	           files = file.listFiles(new FilenameFilter() {
	                     
	                   @Override
	                   public boolean accept(File dir, String name) {
	                           return name.endsWith(".jpg") || name.endsWith(".png");
	                   }
	           });
	           // listFiles gives null when the folder can't be read, for example when a file has its name.
	           if(files == null){files = new File[0];}
	           // Saves are named by their millisecond timestamp, so name order is age order.
	           Arrays.sort(files);
	            
	           // newest files first
	           File[] temp = files; files = new File[temp.length];
	           // Copies temp back to front. Example with sorted names 100.jpg, 200.jpg, 300.jpg:
	           // i=2 goes to j=0, i=1 to j=1, i=0 to j=2, giving 300, 200, 100.
	           for(int i = temp.length - 1, j = 0; i >= 0; i--, j++){
	               files[j] = temp[i];
	           }
	            
	           // With an empty folder the large view stays blank.
	           if(files.length >= 1){imageView.setImageURI(Uri.fromFile(files[0]));}
	       } else {
	           file.mkdirs();
	       }
	 
	       sharepic=findViewById(R.id.sharesaveimg);
	       Gallery gallery = findViewById(R.id.mygallery);
	       gallery.setAdapter(new ImageAdapter(this));
	        
	       gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
	       {
	           @Override
	           public void onItemClick(AdapterView<?> parent, View v,
	                   int position, long id) {
	        // Remembered for sharing; before any tap pos is 0, the newest file.
	        pos=position;
	        imageView.setImageURI(Uri.fromFile(files[position]));
	                   }
	       });
	   }
	   catch(Exception e)
	   {
	   }  
	       sharepic.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// A missing or empty folder leaves nothing to share.
					if(files == null || files.length == 0){return;}
					// Clearing the ad keeps a load that completes later from showing over the
					// chooser, since onAdLoaded checks the field.
					mInterstitial =null;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[pos]));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(Intent.createChooser(intent, "Share using"));
				}
			});
	}
	  
	  @Override
	protected void onResume() {
		super.onResume();
			

	}
	  /**
	   * One strip item per file; the item and its id are both the position itself. getView ignores
	   * convertView and builds a new ImageView each call, sized screenWidth/3 by screenWidth/4,
	   * for example 360 by 270 on a 1080-pixel-wide screen; errors while filling it are dropped
	   * and the view is returned as it stands.
	   */
	  public class ImageAdapter extends BaseAdapter {
		    private Context context;
		    private int itemBackground;
		    public ImageAdapter(Context c) 
		    {
		        context = c;
	 
		        //---setting the style---
		        TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
		        // Takes galleryItemBackground, or 0 if the style leaves it unset.
		        itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
		        a.recycle();   
		    }
	 
		    //---returns the number of images---
		    public int getCount() 
		    {
		        return files == null ? 0 : files.length;
		    }
	 
		    //---returns the position of an item---
		    public Object getItem(int position) 
		    {
		        return position;
		    }
	 
		    public long getItemId(int position) 
		    {
		        return position;
		    }
	 
		    //---returns an ImageView view---
		    public View getView(int position, View convertView, ViewGroup parent) 
		    {
		    	ImageView imageView = new ImageView(context);
			    //---get the image view by the position id---
		    	try{
		    	imageView.setImageURI(Uri.fromFile(files[position]));
			   
		        imageView.setLayoutParams(
				                new Gallery.LayoutParams(screenWidth/3, screenWidth/4));
			    imageView.setBackgroundResource(itemBackground);
		    	}catch(Exception e)
		    	{
		    		
		    	}
			    return imageView;    
		    }
		}
	 
	  
	  //for showing interstitial ad
		public void loadads() {
			// Shows the progress dialog for seven seconds while a new InterstitialAd, replacing
			// the field, loads with adRequest, which onCreate builds first. onAdLoaded shows the
			// ad directly, but only while the field has not been cleared.
			progress = ProgressDialog.show(this, "Please Wait", "Loading...", true);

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
			mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
			mInterstitial.loadAd(adRequest);

			mInterstitial.setAdListener(new ToastAdListener(this) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.d(getClass().getName(), "add loaded!!!!");
					try {

						if (mInterstitial != null) {
							if (mInterstitial.isLoaded()) {

								mInterstitial.show();
							}
						}

					} catch (Exception e) {
					}

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});

		}

		 
		 /**
		  * Leaving by back or pause clears the ad too, so a late load shows nothing.
		  */
		 @Override
			public void onBackPressed() {
				super.onBackPressed();
				mInterstitial=null;
			}
		 @Override
		 protected void onPause() {
		 	super.onPause();
		 mInterstitial=null;
		 }
}
