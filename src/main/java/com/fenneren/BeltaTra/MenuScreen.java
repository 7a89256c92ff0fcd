/*
 * Runs the main menu: onCreate builds the screen, colours the title one letter at a time and
 * starts an ApSmartWall smart-wall ad, and onClick routes the five buttons to the game, the
 * settings list, the gallery, a rich-media interstitial ad or the back action. The single airpush
 * field is created lazily and shared by the lifecycle callbacks. They show a dialog ad on resume
 * and pause and a smart-wall ad on back, each only when the field is non-null. startGallery
 * gathers level data from the puzzle SharedPreferences, the bundled asset folder and an
 * external-storage path, and passes it all to GalleryLevel as Intent extras.
 */
package com.fenneren.BeltaTra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BeltaTra.R;
import com.android.airdemon.Myin;
import com.eaeafles.rnsjwsrf153971.ApSmartWall;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MenuScreen extends Activity implements View.OnClickListener {
    
	/**
	 * Created in onCreate or on the More Games tap; it stays null if its constructor threw, so
	 * every later use checks for null first.
	 */
	private ApSmartWall airpush;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        Myin.All(this);
        setContentView(R.layout.menu_screen);
        
        Button btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);
        
        Button btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        
        Button btnGallery = findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(this);

        Button btnMoreGames = findViewById(R.id.btnMoreGames);
        btnMoreGames.setOnClickListener(this);
        
        Button btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        // The title cycles through these eight colours, one per character.
        int colors[] = {
				Color.RED, Color.YELLOW, Color.BLUE, Color.WHITE,
				Color.MAGENTA, Color.GRAY, Color.CYAN, Color.GREEN
		};
        
        TextView txtTitle = findViewById(R.id.txtTitle);
        
        String strTitle=txtTitle.getText().toString().trim();
        
        // Colour the title letter by letter, cycling through the palette
        SpannableString stringSpans = new SpannableString(strTitle);
        int strlength = strTitle.length();
    	int colorlength = colors.length;
		int k = 0;

		// k runs 0 to 7 and wraps: at k == 7 it becomes -1 and the increment brings it back to 0.
		// A 10-letter title gets RED through GREEN on letters 1-8, then RED and YELLOW on 9 and
		// 10; each span covers exactly one character [i, i+1).
		for (int i = 0; i < strlength; i++) {
			stringSpans.setSpan(new ForegroundColorSpan(colors[k]), i, i + 1,
					0);
			if (k == colorlength - 1) {
				k = -1;
			}
			k++;
		}
        txtTitle.setText(stringSpans, TextView.BufferType.SPANNABLE);

		// Any exception from building or starting the ad is printed and swallowed, so the menu
		// still opens.
		try {
			if (airpush == null) {
				airpush = new ApSmartWall(MenuScreen.this, null);
			}
			airpush.startSmartWallAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The ad container is hidden when the sdk_airpush boolean resource is false; the
		// smart-wall start above runs either way.
		if (!getResources().getBoolean(R.bool.sdk_airpush)){
            findViewById(R.id.adview_container).setVisibility(View.GONE);
        }
    }
    
    @Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
		super.onResume();
		// The dialog ad shows only if airpush was created earlier.
		if (airpush != null) {
			airpush.startDialogAd();
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		if (airpush != null) {
			airpush.startDialogAd();
		}

		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		if(airpush!=null){
			airpush.startSmartWallAd();
			}

		super.onBackPressed();
	}


    @Override
    public void onClick(View v) 
	{				    	
    	switch (v.getId()){
		case R.id.btnPlay:
			Intent i = new Intent(this, BeltaTra.class);        	        
	        startActivity(i);
	        break;
		
		case R.id.btnSettings:
			Intent l = new Intent(this, SettingsList.class);
	        startActivity(l);
	        break;
	        
		case R.id.btnGallery:
			startGallery();
	        break;

		// Builds airpush here as well if onCreate could not; failures are printed and ignored.
		case R.id.btnMoreGames:
			try {
				if (airpush == null) {
					airpush = new ApSmartWall(MenuScreen.this, null);
				}
				airpush.showRichMediaInterstitialAd();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;	        
					
		case R.id.btnExit:	
			// Exit reuses the back path, so it shows the smart-wall ad before the activity
			// finishes.
			onBackPressed();
			break;	        
		}
	}
    
    private void startGallery()
    {    	
    	SharedPreferences settings = getSharedPreferences(Helper.PUZZLE_INPUT_NAME, Context.MODE_PRIVATE);      
    	ArrayList<String> mFile = new ArrayList<String>();
		// If the asset folder can't be listed, the count stays 0 and the name list stays empty.
		int mIntegratedLevels=0;
		
        try 
        {
			// File names under assets/integrated; their count is the number of integrated levels.
			mFile = new ArrayList<String>(Arrays.asList(getAssets().list("integrated")));
			mIntegratedLevels=mFile.size();
			
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}

		String RootDirectory = Environment.getExternalStorageDirectory().toString() + "/JigSaw_Puzzles"; 									    
		String mAppName=getResources().getString(R.string.app_name);
		// Use the first word of the app name as the sub-directory
	    int stopIndex = mAppName.indexOf(" ");
	    if(stopIndex==-1)
	    	stopIndex=mAppName.length();
	    mAppName=mAppName.substring(0, stopIndex);
	    RootDirectory+="/"+mAppName;

        Intent i = new Intent(this, GalleryLevel.class);
        // Missing keys fall back to max level 1, level count 0, and the string "null;" for the
        // level and complexity lists.
        i.putExtra(GalleryLevel.EXT_Level, settings.getInt  ("mMaxLevel", 1));
 
        i.putExtra(GalleryLevel.EXT_NumLevel, settings.getInt  ("mNumOfLevel", 0));
        i.putExtra(GalleryLevel.EXT_Integrated, mIntegratedLevels);
        i.putExtra(GalleryLevel.EXT_Directory, RootDirectory);
        i.putExtra(GalleryLevel.EXT_Name,mFile);			
        i.putExtra(GalleryLevel.EXT_Service, false);
        i.putExtra(GalleryLevel.EXT_Levels,settings.getString ("mLevels", "null;"));
        i.putExtra(GalleryLevel.EXT_Complex,settings.getString("mComplex", "null;"));
        
        startActivity(i);
    }
}
