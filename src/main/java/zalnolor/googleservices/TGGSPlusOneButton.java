/*
 * Shows, hides and repositions a single Google +1 button overlaid on the Unity activity, through a
 * lazily created singleton. Enable stores the package name on the calling thread, then posts the
 * view work to the UI thread. With enable 0 the views stay attached but are hidden or made
 * transparent. Any other value either builds a translucent wrapper holding the button on first
 * use, or updates the existing wrapper's padding, top margin and annotation. Every enable path
 * ends by showing the button and calling refreshPlusButton, which points the button at a store URL
 * built from the stored package name.
 */
package zalnolor.googleservices;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

public class TGGSPlusOneButton {

	/**
	 * Request code handed to PlusOneButton.initialize together with the URL.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The +1 button
	private PlusOneButton mPlusOneButton = null;
	/**
	 * Created in the same branch as mPlusOneButton. After the first enabling call both exist, and
	 * later calls reuse them.
	 */
	private LinearLayout mPlusButtonlayout;
	private static TGGSPlusOneButton instance = null;
	/**
	 * Static and read by refreshPlusButton. Enable sets it before posting the UI work, so the
	 * refresh at the end of that work sees the package from the same call.
	 */
	private static String mPackagename="";
	protected TGGSPlusOneButton()
	{
		// Exists only to defeat instantiation.
	}
	
	/**
	 * Created on the first call and returned on every later call.
	 */
	public static TGGSPlusOneButton getInstance(){
		if(instance == null)
		{
			instance = new TGGSPlusOneButton();
		}
		return instance;
	}
	
	public void Enable(String packagename,
			final int enable,
			final int padding,
			final int fromTop,
			final int fromLeft,
			final int annotationType)
	{
	  
		
		mPackagename=packagename;
		
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() 
			{
				// Hiding keeps the views in place. Setting the background alpha to 0 makes the
				// white panel invisible, and the next enabling call reuses both views.
				if(enable==0)
				{
					if(mPlusOneButton!=null)
						mPlusOneButton.setVisibility(View.GONE);
					if(mPlusButtonlayout!=null)
						mPlusButtonlayout.setBackgroundColor(Color.argb(0,255,255,255));
				}
				else
				{
						
						if(mPlusOneButton==null)
						{
						
							mPlusButtonlayout=new LinearLayout(UnityPlayer.currentActivity);
							FrameLayout.LayoutParams frel = new FrameLayout.LayoutParams( 
									FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	
							mPlusButtonlayout.setBackgroundColor(Color.argb(190,255,255,255));
							// Converts padding from dp to pixels. For example, 10 dp at density
							// 2.0 gives 20 px on each side.
							int paddingSpace = (int) TypedValue.applyDimension(
						            TypedValue.COMPLEX_UNIT_DIP, padding, UnityPlayer.currentActivity.getResources().getDisplayMetrics());
							mPlusButtonlayout.setPadding(paddingSpace,paddingSpace,paddingSpace,paddingSpace);
							
							DisplayMetrics displayMetrics = new DisplayMetrics();
							UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
							
							// fromTop is measured on a 480-pixel-high reference screen. For
							// example, 40 on a 1920-pixel-high display gives 40*1920/480 = 160 px.
							// Multiplying before dividing keeps integer precision.
							paddingSpace = fromTop*displayMetrics.heightPixels/480;
							frel.topMargin = paddingSpace;
							frel.gravity=Gravity.CENTER_HORIZONTAL;
							mPlusOneButton=new PlusOneButton(UnityPlayer.currentActivity);
							mPlusOneButton.setSize(2);
							// annotationType 1 selects inline and 2 selects bubble. Any other
							// value selects no annotation.
							if(annotationType==1)
							{
								mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
								
							}
							else
								if(annotationType==2)
								{
									mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_BUBBLE);
								}
								else
									mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);
							
	
							// The wrapper is added on top of the activity's existing content with
							// the FrameLayout params above. The update branch relies on those
							// params being FrameLayout params.
							UnityPlayer.currentActivity.addContentView(mPlusButtonlayout, frel);
							
							
			
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							params.gravity=Gravity.CENTER_HORIZONTAL;
							mPlusButtonlayout.addView(mPlusOneButton,params);						
	
						}
						else
						{

							
							// Casts the params attached when the wrapper was added. The top margin
							// is then changed in that same object.
							FrameLayout.LayoutParams frel = (FrameLayout.LayoutParams)mPlusButtonlayout.getLayoutParams();
							mPlusButtonlayout.setBackgroundColor(Color.argb(190,255,255,255));
							int paddingSpace = (int) TypedValue.applyDimension(
						            TypedValue.COMPLEX_UNIT_DIP, padding, UnityPlayer.currentActivity.getResources().getDisplayMetrics());
							mPlusButtonlayout.setPadding(paddingSpace,paddingSpace,paddingSpace,paddingSpace);

							DisplayMetrics displayMetrics = new DisplayMetrics();
							UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
							
							paddingSpace = fromTop*displayMetrics.heightPixels/480;
							frel.topMargin = paddingSpace;
						
							if(annotationType==1)
							{
								mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
								
							}
							else
								if(annotationType==2)
								{
									mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_BUBBLE);
								}
								else
									mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);
							

						}
					// Both branches end here, so each enabling call shows the button and
					// reinitializes it.
					mPlusOneButton.setVisibility(View.VISIBLE);
					refreshPlusButton();
				}
			}});
		
	}
	/**
	 * Appends the package name after "id=" in a fixed store URL. The null check makes the call a
	 * no-op before the button exists.
	 */
	public void refreshPlusButton() {
		// Update the PlusOneButton to ensure that the state reflects the currently viewed URL.
		String url = "https://market.android.com/details?id="+ mPackagename;
		if(mPlusOneButton!=null)mPlusOneButton.initialize(url, PLUS_ONE_REQUEST_CODE);
	}

}
