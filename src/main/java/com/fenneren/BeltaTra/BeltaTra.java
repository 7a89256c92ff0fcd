/*
 * Runs the main puzzle screen. It sizes a square board from the display, loads the level picture
 * from bundled assets or from a folder on external storage, and hands the picture, a piece order
 * and a grid side to the game view. Progress lives in one private preferences file: the current
 * level, the piece order, passed levels with their grid sizes, and settings. onStart reads that
 * file, and onPause, level changes and level completion write it back. The callbacks playSound,
 * passedLevel and showGameCompleteDialog come from the implemented interface, while the buttons
 * drive restart, next level, menu and preview. onCreate must run first because it fills
 * mPuzzleName, mIntegratedLevels and hwGameView, which every later step reads.
 */
package com.fenneren.BeltaTra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BeltaTra.R;
import com.eaeafles.rnsjwsrf153971.ApSmartWall;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

    public class BeltaTra extends Activity implements View.OnClickListener, GameComponentCallBack{

    private GameView mGameView;
    
    private static final String TAG = "BeltaTra";
    /**
     * Rotation setting: 0 lets the user rotate, 1 forces landscape and 2 forces portrait. onStart
     * applies it only on boards larger than 800 pixels.
     */
    private int mRotation;
    private boolean mPreviewFlag;
    /**
     * Current piece order, of length mPuzzleSize. It is persisted under the keys "piece0",
     * "piece1" and so on, so a paused puzzle can be restored.
     */
    int[] mPuzzlePieces;
    int mPuzzleSize;
    /**
     * Zero-based level picked outside this screen and stored in preferences, where -1 means no
     * pick. onStart turns it into a one-based level and clears it.
     */
    private int GalleryNumLevel;
    /**
     * One-based level number, so level n shows mPuzzleName entry n-1.
     */
    private int mNumOfLevel;
    private int mMaxLevel;
    /**
     * Grid side of the current level; the board holds side*side pieces.
     */
    private int mComplexity;
    String mPreferencesFileName;
    /**
     * Parallel semicolon-separated lists. Entry i of mComplex is the grid size recorded for entry
     * i of mLevels, e.g. "2;5;" with "4;3;" means level 2 was passed at side 4 and level 5 at side
     * 3.
     */
    private String mLevels;
    private String mComplex;
    private String[] valuesLevels;
    private String[] valuesComplex;
    private boolean mAutoComplexity;
    private boolean mAllLevelCompleted;
    /**
     * Asset picture names come first, then sorted downloaded file names. The first
     * mIntegratedLevels entries are read from assets.
     */
    private ArrayList<String> mPuzzleName;
    private int mIntegratedLevels;
    /**
     * Only set when external storage is mounted.
     */
    private String imagesDirectory;
    /**
     * True while the completion controls are shown. It blocks the preview button and repeated
     * completion handling until Next or Menu is pressed.
     */
    private boolean isShowGameCompletedDialog;
    private Button btnNextGameCompleted;
    
    private DisplayMetrics mMetrics;
    int mOrientation;
    int mCurrentActivity;
    int widthGameView;
    int heightGameView;
    /**
     * Side in pixels of the square puzzle picture, after the container padding is removed.
     */
    int hwGameView;
    LinearLayout GameViewContainer;
    
    SoundManager mSoundManager;
    private int mSound;
    
    private int mMove;
    /**
     * Holds the action the preview button performs on its next press.
     */
    private int mStateButton;
    /**
     * Moves counted by playSound and reset by startNewLevel.
     */
    private int blockMovementCount;
    
    private ApSmartWall airpush;
    
    int mButtonPause = 0;
	Button buttonPause = null;

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      
           super.onCreate(savedInstanceState);
			mPreferencesFileName = Helper.PUZZLE_INPUT_NAME; 
           
            mOrientation = getResources().getConfiguration().orientation;
            
            
            mMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
            
            heightGameView = mMetrics.heightPixels;
            widthGameView = mMetrics.widthPixels;
            // A 30-pixel margin is taken off both dimensions. setOriValue and the 800-pixel test
            // in onStart work on these reduced values.
            widthGameView = widthGameView - 30;
            heightGameView = heightGameView - 30;
            
            Log.v(TAG,"METRICS:\n densityDpi= "+mMetrics.densityDpi+"\n density = "+mMetrics.density +"\n width = "+mMetrics.widthPixels+"\n height = "+mMetrics.heightPixels);
    		// Full screen is used only in landscape, and then only when the density is 160 dpi or
    		// the height is exactly 480 pixels.
    		if((mOrientation == Configuration.ORIENTATION_LANDSCAPE) && (mMetrics.densityDpi == 160)){
              
    	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	          
    	     }else if((mOrientation == Configuration.ORIENTATION_LANDSCAPE) && (mMetrics.heightPixels == 480)){
    	          
    	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	          
    	        }

            // The layout must be set before any findViewById call below, or those calls return
            // null.
            setContentView(R.layout.main);

            
          Button btnGameRestart = findViewById(R.id.btnGameRestart);
          btnGameRestart.setOnClickListener(this);
          btnNextGameCompleted = findViewById(R.id.btnNextGameCompleted);
          btnNextGameCompleted.setOnClickListener(this);
          Button btnMenuGameCompleted = findViewById(R.id.btnMenuGameCompleted);
          btnMenuGameCompleted.setOnClickListener(this);
          // Next starts dimmed at alpha 100 of 255. showGameCompleteDialog raises it to 255 once
          // its fade-in ends.
          btnNextGameCompleted.getBackground().setAlpha(100);

          GameViewContainer = findViewById(R.id.GameViewContainer);
        
            // Needs both mMetrics and the container, so it runs after both are assigned.
            setOriValue();

            // Fills the level list before onStart, which indexes into it to load a picture.
            setPuzzleName();
            
        Button btnPreview = findViewById(R.id.btnGamePlayPreview);
        btnPreview.setOnClickListener(this);
        mStateButton = Helper.BUTTON_STATE_PREVIEW;
        
        //set up all user's preferences
        SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
        // First-run defaults: level 1, nothing completed.
        mNumOfLevel = settings.getInt("mNumOfLevel", 1);
        mAllLevelCompleted = settings.getBoolean("mAllLevelCompleted", false);
        mCurrentActivity = settings.getInt("mCurrentActivity", 1);
        
        //set up information about players last games
        mLevels = settings.getString("mLevels", "null;");
        mComplex = settings.getString("mComplex", "null;");
        mAutoComplexity = settings.getBoolean("mAutoComplexity", true);
        mMaxLevel = settings.getInt("mMaxLevel", 1);
        
        SharedPreferences.Editor editor = settings.edit();
        // Clears any reshuffle request left by an earlier session, so only a settings change made
        // during this session forces a new partition.
        editor.putBoolean("needNewPartition", false);
        editor.commit();
            
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        // Sound ids 1 to 3; playSound also counts id 1 as a block move.
        mSoundManager.addSound(1, R.raw.sound_5);
        mSoundManager.addSound(2, R.raw.sound_4);
        mSoundManager.addSound(3, R.raw.win);
        
        try {
			// Ad wall creation errors are swallowed so the screen still opens; showAds also
			// tolerates failure.
			if (airpush == null) {
				airpush = new ApSmartWall(this, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // A boolean resource switches the ad area off entirely.
        if(!getResources().getBoolean(R.bool.sdk_airpush)){        	
        	findViewById(R.id.adview_container).setVisibility(View.GONE);
        }
        
        showAds();
        
    }
    
    /**
     * Fits a square container into the reduced screen. Portrait 480x800 at density 1.5 gives
     * 450x770 and Optimum 680; since 680-450=230 is not below 100 the side is 450, padding is
     * (int)7.5=7, and hwGameView becomes 436. Landscape 800x480 gives Optimum 360, and 360-770 is
     * below 100, so the side is 230.
     */
    private void setOriValue(){
    	float dpiConvert = mMetrics.density;
        int PADDING = (int)(5*dpiConvert);  	
    	LinearLayout.LayoutParams params;
    	int Optimum;
    	if(widthGameView > 240){
    		Optimum = heightGameView - 90;
    		if((Optimum - widthGameView) < 100){ 
    			params = new LinearLayout.LayoutParams(Optimum-130, Optimum-130);
    			hwGameView = Optimum-130; 
    		}else{
    			params = new LinearLayout.LayoutParams(widthGameView, widthGameView); 
    			hwGameView = widthGameView;
    		}
    	}else{
    		// For narrow screens, e.g. a reduced width of 210, the side is 180.
    		params = new LinearLayout.LayoutParams(widthGameView-30, widthGameView-30); 
    		hwGameView = widthGameView-30;
    	}
    	GameViewContainer.setLayoutParams(params);			   			
    	GameViewContainer.setPadding(PADDING, PADDING, PADDING, PADDING);
    	hwGameView = hwGameView-(PADDING*2); 
              		
    }
    
    @Override
    protected void onStart() {

      	// Rotation choice applies only when either reduced dimension exceeds 800, e.g. 1280x800
      	// becomes 1250 wide; smaller screens are always portrait.
      	super.onStart();
      	SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
        //installing of rotation mode
        mRotation = settings.getInt("mRotation", 0);
        
       if(heightGameView > 800 || widthGameView > 800){
       
       switch (mRotation) {
       case 0:
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
       break;
       case 1:
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           break;
       case 2:
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       break;
       default:
    	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           break;
       }
       
       }else{
    	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }
       
       
       
	 		// Every level setup step below is skipped when the layout has no game view.
	 		mGameView = findViewById(R.id.GameView);
	 		
	    	if (mGameView != null) {
		    
		    	mPreviewFlag = false;
		        mGameView.setPreview(mPreviewFlag);
		        // This call can itself reshuffle and save a new partition when the stored size no
		        // longer matches the chosen side.
		        mComplexity = getCurrentComplexity(mNumOfLevel);
		        
	        	   mSound = settings.getInt("mSound", 1);
	               mMove = settings.getInt("mMove", 0);
	               mGameView.setDragOnClick(mMove == 1);	   
	               
	               int temp = mNumOfLevel;
	               GalleryNumLevel = settings.getInt("GalleryNumLevel", -1);
	               
	               // A gallery pick overrides the saved level, and is consumed so it applies once.
	               if ( GalleryNumLevel != -1 ){
		               
		        	   temp = GalleryNumLevel+1;
		        	   
		        	   SharedPreferences.Editor editor = settings.edit();
		        	   if (editor != null) {
		              editor.putInt("GalleryNumLevel", -1);
	        
		              editor.commit();
		        	   }
	        	 }
	    		
	    		mPuzzleSize = settings.getInt("mPuzzleSize", -1);
	    		    	
	    		// Saved pieces are restored only when a size was saved and the level is unchanged.
	    		// Otherwise the chosen level gets a fresh random order, which is saved straight
	    		// away.
	    		if(mPuzzleSize != -1 && mNumOfLevel == temp){
	    			mPuzzlePieces = new int[mPuzzleSize];

		    		// A missing key falls back to i, the piece's own index.
		    		for(int i = 0; i<mPuzzleSize; i++)
		    			mPuzzlePieces[i] = settings.getInt("piece"+i, i);
		    		
	    		}else{
	    		
	    			mNumOfLevel = temp;
	    			mComplexity = getCurrentComplexity(mNumOfLevel);
	    			
	    			mPuzzlePieces = mGameView.stateRandom(mComplexity);
	    				    			
	    			if(mPuzzlePieces != null){
	    				mPuzzleSize = mPuzzlePieces.length;
	    				savePuzzlePartition(mPuzzlePieces);
	    			}
	    		}
	    		
	    		mGameView.setPuzzlePieces(mPuzzlePieces);
	    		
		    	// Resets the move counter and loads this level's picture into the view.
		    	startNewLevel();
	    	}
    	
    		// Portrait only. The total level count is drawn as two digit images, e.g. 23 shows
    		// num2 and num3; counts above 99 show only their last two digits.
    		if(mOrientation != Configuration.ORIENTATION_LANDSCAPE){
            	   
            	if(mPuzzleName != null) {
                	int size = mPuzzleName.size();
                	
                try{	
                	
                	if(size>9) findViewById(R.id.MaxLevel10).setVisibility(View.VISIBLE);
       
                	int imagesNumber = size % 10 ;
                	findViewById(R.id.MaxLevel1).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
            				    				    		
                	imagesNumber = size/10 % 10;
                	findViewById(R.id.MaxLevel10).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
                	
                }catch(Exception e){e.printStackTrace();}
              }
              
             }    	
    		
    		
            updateLevelInformation();
    		
            Log.v(TAG, "START");
    
    }

    @Override
    protected void onStop() {
           super.onStop();    
            
    }

    @Override
    protected void onResume() {
        // Each resume and pause is reported to the analytics agent.
        MobclickAgent.onResume(this);
        super.onResume();
        
    }

    @Override
    protected void onPause() {
    
    	MobclickAgent.onPause(this);
    	super.onPause();
    
		SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
		if(settings != null){ 
	    	SharedPreferences.Editor editor = settings.edit();
	    	if(editor != null){
	    		
	    		editor.putInt("mCurrentActivity", 1);
	    		
	    		if(mGameView != null){
	    		
    		// Saves the level and the view's current piece order so onStart can resume mid-puzzle.
    		// savePuzzlePartition commits its own editor separately.
    		editor.putInt("mNumOfLevel", mNumOfLevel);
    		
    		mPuzzlePieces = mGameView.getPuzzlePieces();
    		
			if(mPuzzlePieces != null){
    			mPuzzleSize = mPuzzlePieces.length;
    			savePuzzlePartition(mPuzzlePieces);
		    	}
	    	
	    		editor.commit();		
	    		}
	    	}
        }
        
        Log.v(TAG, "PAUSE");

    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
                
    }
    
    @Override
    public void onBackPressed() {
    	
        try {
         super.onBackPressed();
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
        // Key of the int array returned by the settings screen. params[0] is the chosen grid side
        // and params[4] is 1 when automatic complexity is on, so the array needs at least five
        // elements.
        String OUTPUT_PARAMS = "com.fenneren.BeltaTra.OUTPUT_PARAMS";
        
        Log.v(TAG,"I return!!!!!!!!!!!!!");
        
        // Coming back always leaves the preview button in preview mode.
        if(mStateButton == Helper.BUTTON_STATE_PLAY) changeButton(R.drawable.button_preview, Helper.BUTTON_STATE_PREVIEW);
            
        if (resultCode == RESULT_OK && data != null) {  
        
        	int[] params = (int[]) data.getExtras().get(OUTPUT_PARAMS);
                
                if (params != null){  
                    
                    SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
                    
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                    
                        if (editor != null) {
                                
                                mAutoComplexity = (params[4] == 1);
                                
                                // A changed side only marks needNewPartition; mComplexity itself
                                // is unchanged until getCurrentComplexity compares against it and
                                // reshuffles.
                                if (params[0] != mComplexity) {
                                        editor.putBoolean("needNewPartition", true);
                                        changeButton(R.drawable.button_preview, Helper.BUTTON_STATE_PREVIEW);
                                }else{
                                		editor.putBoolean("needNewPartition", false); 
                                }       
                                editor.commit();
                        }
                    }
                }
        }
    }
    
    private void startNewLevel() {
    	// The move display restarts at a single "0" digit.
    	blockMovementCount = 0;
        findViewById(R.id.BlockMovement100).setVisibility(View.GONE);
        findViewById(R.id.BlockMovement10).setVisibility(View.GONE);
        findViewById(R.id.BlockMovement1).setBackgroundResource(R.drawable.num0);
        	
    	Bitmap bitmapPicturePuzzle = null;
    	
    	try {
            InputStream dataStream = null;
            
            if (mPuzzleName != null) {
                // The level must lie within the list, since mNumOfLevel is one-based.
                if (mPuzzleName.size() > 0 && mPuzzleName.size() >= mNumOfLevel) {                                          
                    // Levels beyond the bundled ones are read from the downloaded folder.
                    if(mNumOfLevel > mIntegratedLevels){
                    	dataStream = new FileInputStream(imagesDirectory+"/"+mPuzzleName.get(mNumOfLevel-1));
                    }else{
                    	dataStream = BeltaTra.this.getAssets().open("integrated/"+mPuzzleName.get(mNumOfLevel-1));
                    }
                    
                    if (dataStream != null) {
                            // If the data cannot be decoded the result is null, and the level is
                            // not started below.
                            bitmapPicturePuzzle = BitmapFactory.decodeStream(dataStream, null, null);
                            dataStream.close();
                            
                            //changing puzzle pictures size because the puzzle size is planned to be in square form
                            if (bitmapPicturePuzzle != null) bitmapPicturePuzzle = resizePicturePuzzle(bitmapPicturePuzzle);
                    }
                }
           }
    	} catch (IOException e) {
            Log.e(TAG, "IOException = " + e.getMessage());
        }
    	
    	if (bitmapPicturePuzzle != null && mGameView != null && mMetrics != null) {
            // The view receives the picture, the grid side and the full screen width.
            mGameView.startNewLevel(BeltaTra.this, bitmapPicturePuzzle, mComplexity, mMetrics.widthPixels);
            changeButton(R.drawable.button_preview, Helper.BUTTON_STATE_PREVIEW);
    	}
    
    }
    
    @Override
    public void onClick(View v) {
   
    switch (v.getId()) {
    // Restart replays the current level with a new shuffle.
    case R.id.btnGameRestart:
    		clickNextButton(false);
            break;
    case R.id.btnMenuGameCompleted:
    	    isShowGameCompletedDialog = false;
            finish();
            break;
    case R.id.btnGamePlayPreview:
            // Preview toggling is ignored while the completion controls are up.
            if (isShowGameCompletedDialog == false) {
                    if (mStateButton == Helper.BUTTON_STATE_PREVIEW) clickPreviewButton();
                    else if(mStateButton == Helper.BUTTON_STATE_PLAY) clickEndPreviewButton();
            }
            break;
    case R.id.btnNextGameCompleted:
    		isShowGameCompletedDialog = false;
            // Next is disabled and dimmed again until the next puzzle is solved.
            btnNextGameCompleted.setEnabled(false);
 
            btnNextGameCompleted.getBackground().setAlpha(100);
            clickNextButton(true);
            break;    
    
    }
    }
    
    /**
     * Picks the grid side for a level; the board holds side*side pieces. When a reshuffle is
     * needed it also replaces and saves the partition, so mGameView must already be set. The
     * check compares against the field mComplexity before the caller overwrites it.
     */
    private int getCurrentComplexity(int numOfLevel) {
       
        // Default side is 3, which is used for the first tenth of the bundled levels.
        int currentComplexity = 3;
        
        SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
        if (mAutoComplexity) {
                mAllLevelCompleted = settings.getBoolean("mAllLevelCompleted", false);
                if(mAllLevelCompleted){
                        // After every level has been completed, automatic mode uses the largest
                        // side, 8.
                        currentComplexity = 8;
                }else if (mPuzzleName != null && numOfLevel < mIntegratedLevels ) {
                        // With 50 bundled levels: levels 1-5 keep 3, levels 6-20 get 4, levels
                        // 21-35 get 5 and levels 36-49 get 6. Level 50 and downloaded levels fail
                        // the lower-than test and take the outer else, so they also get 6.
                        if (numOfLevel > (mIntegratedLevels * 0.1) && numOfLevel <= (0.4 * mIntegratedLevels)) 
                            currentComplexity = 4;
                        else if(numOfLevel > (0.4 * mIntegratedLevels) && numOfLevel <= (0.7 * mIntegratedLevels))
                                currentComplexity = 5;
                        else if(numOfLevel > (0.7 * mIntegratedLevels))
                                currentComplexity = 6;
                        
                } else
                        currentComplexity = 6;
                
        } else
                currentComplexity = settings.getInt("mComplexity", 3);
        		// The else governs only the statement above, so this check runs for both branches.
        		// It reshuffles when a reshuffle was requested and the side differs from
        		// mComplexity, or when the saved size does not equal side². For example, 16 saved
        		// pieces with side 5 (25 pieces) reshuffle, while the default size 9 matches side
        		// 3.
        		boolean needNewPartition = settings.getBoolean("needNewPartition", false);
        		int currentSize = settings.getInt("mPuzzleSize", 9);
        		
        		if((needNewPartition && (currentComplexity != mComplexity))||(currentSize!=(currentComplexity*currentComplexity))){
        			mPuzzlePieces = mGameView.stateRandom(currentComplexity);
        			mPuzzleSize = mPuzzlePieces.length;
        			mGameView.setPuzzlePieces(mPuzzlePieces);
        			savePuzzlePartition(mPuzzlePieces);
        		}

        return currentComplexity;
        
     }
    /**
     * Creates the list of picture puzzle names.
     */
    private void setPuzzleName() {

    	try {
            // Bundled pictures are the entries of the "integrated" asset folder, in the order the
            // asset list returns.
            mPuzzleName = new ArrayList<String>(Arrays.asList(BeltaTra.this.getAssets().list("integrated")));
            mIntegratedLevels = mPuzzleName.size();
        } catch (IOException e) {
            Log.e(TAG, "IOException = " + e.getMessage());
        }
    	
    	// Appended after the assets so downloaded levels are numbered after the bundled ones.
    	addDownloadedLevels();
    	
    }
    
    private void addDownloadedLevels() {
    	
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			
			// The folder is the storage root, a fixed subfolder, and the first word of the app
			// name, e.g. a name "My Puzzle" gives ".../JigSaw_Puzzles/My".
			imagesDirectory = Environment.getExternalStorageDirectory().toString()+"/JigSaw_Puzzles";
			String appName = getResources().getString(R.string.app_name);
			
	    	int stopIndex = appName.indexOf(" ");
	    	if(stopIndex == -1) stopIndex = appName.length();
	    	appName = appName.substring(0, stopIndex);
			imagesDirectory += "/" + appName;
			
	    	File imagesDir = new File(imagesDirectory);
	    	
	    	if (imagesDir.exists()) {
	    		
	    		// Cleanup runs before listing so removed files do not become levels.
	    		deleteSettings();
	    		
	    		deleteBadFile();
	    		
	    		String[] listFiles = imagesDir.list();
	    		// Sorting keeps the level numbers stable between runs.
	    		Arrays.sort(listFiles);

	    		for(String oneFile:listFiles){
	        		mPuzzleName.add(oneFile);
	        	}
	    	}
		}
    }
    
    private void deleteBadFile() {
    	
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		
			if (mPreferencesFileName != null) {
			
				SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
				
				// Name of a picture recorded under "badFile". The record is cleared only after a
				// successful delete, so a failed delete is retried on the next start.
				String badFile = settings.getString("badFile", "");
				
				if (!(badFile.equals("")) && !(imagesDirectory.equals(""))) {
					
					File toDelete = new File(imagesDirectory+"/"+badFile);
					
					if(toDelete.exists()){
						
						if(toDelete.delete()){
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("badFile", "");
							editor.commit();
						}
					}
				}
			}
		}
	}
    
    private void deleteSettings() {

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
			if (!imagesDirectory.equals("")) {
				
				// Removes this metadata file so it is not listed as a level picture.
				File toDelete = new File(imagesDirectory+"/infoDirectory.plist");
					
				if(toDelete.exists()) toDelete.delete();
			}
	}
    
    /**
     * Returns the grid side recorded for level k, or -1 if none is found. Every entry is scanned
     * and the last match wins, e.g. with "2;5;" and "4;3;", k=5 returns 3. It also fills
     * valuesLevels and valuesComplex, which searchIndexPassedLevel reads.
     */
    public int checkPassedLevel(int k){
      	
    	int t = -1;
      	int m = -1;
      	
      	valuesLevels = mLevels.split(";");
      	valuesComplex = mComplex.split(";");
      	
      	if(valuesLevels[0] != "null"){
      		for(int i = 0; i<valuesLevels.length; i++){
      			t = -1;
      			// Entries that fail to parse keep t at -1 and are skipped.
      			try {
      				t = Integer.parseInt(valuesLevels[i]);
      				System.out.println(t);
      			} catch (NumberFormatException e) {
      				e.printStackTrace();
      			}
      			if (t != -1) {
      				if (k == t) {
      					m = Integer.parseInt(valuesComplex[i]);
      				}
      			}
      		}
      	}
      	return m;
      	
    }
    
  /**
   * Raises the recorded side for level k to mComplexity when it is lower, then rebuilds mComplex
   * from the array. For example, "4;3;" with k=5 at index 1 and mComplexity 5 becomes "4;5;". Only
   * the first match is changed, and checkPassedLevel must have run first to fill the arrays.
   */
  public void searchIndexPassedLevel(int k){
      	
      	for(int i = 0; i<valuesLevels.length ; i++){
      		
      		if (k == Integer.parseInt(valuesLevels[i])) {
      			
      		if(Integer.parseInt(valuesComplex[i]) < mComplexity){
      			valuesComplex[i] = String.valueOf(mComplexity);
      				
      			mComplex = valuesComplex[0]+";";
      			int j = 1;
      			
      			while(j<valuesComplex.length){
      				
      				mComplex = mComplex + valuesComplex[j]+";";
      				j++;
      				
      			}
      			
      			break;
      			}
      		}
      	}
      	
      }
    
    @Override
    public void showGameCompleteDialog() {
        if (!isShowGameCompletedDialog) {           
        	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			final SharedPreferences.Editor editor = preferences.edit();
	 		try {
				if (airpush == null) {
					airpush = new ApSmartWall(this, null);
				}
				
				// show the smart wall ad on every fifth completed puzzle
				int time = preferences.getInt("airpushStartSmartWallAd", 1);
	    		if(time == 5){
	    			time = 1;
	    			airpush.startSmartWallAd();
	    		}else{
	    			time++;
	    		}
	    		editor.putInt("airpushStartSmartWallAd", time);
	    		editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

            isShowGameCompletedDialog = true;
            // Re-enables Next and fades it in; the listener below restores full opacity once the
            // fade ends.
            btnNextGameCompleted.setEnabled(true);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
            btnNextGameCompleted.startAnimation(myFadeInAnimation);
            myFadeInAnimation.setAnimationListener(new Animation.AnimationListener(){

    			@Override
    			public void onAnimationEnd(Animation animation) {
    				btnNextGameCompleted.getBackground().setAlpha(255);
    			}

    			@Override
    			public void onAnimationRepeat(Animation animation) {
    			}

    			@Override
    			public void onAnimationStart(Animation animation) {
    			}
            	
            });
            
            // The special message fires only when the last bundled level is solved; downloaded
            // levels after it get the ordinary message.
            if (mNumOfLevel == mIntegratedLevels) {
            showAds();
            Toast.makeText(this, "WoW !! You Solved All Puzzles", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "you can set max complexity in the settings menu and try to beat the expert levels", Toast.LENGTH_LONG).show();
           }else{
    		Toast.makeText(this, "Congratulations you completed puzzle", Toast.LENGTH_SHORT).show();
    	}
		}
	}
    
    private void showAds() {
		
    	// Any failure, including an ad object that was never created, is logged and ignored.
    	try {
    		if (getResources().getBoolean(R.bool.sdk_airpush)){
    			airpush.startSmartWallAd();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

	}
    
    @Override
    public void passedLevel(){
    	
    	int t = -1;
      	
      	if ((mLevels  == "null;") && (mComplex  == "null;")){
      		mLevels = mNumOfLevel +";";
      		mComplex = mComplexity +";";
      	} else {          
           	// A level not yet recorded is appended with its side; a recorded level only has its
           	// side raised. For example, "2;" and "4;" after passing level 5 at side 3 become
           	// "2;5;" and "4;3;".
           	t = checkPassedLevel(mNumOfLevel);
               
           	Log.v(TAG,"\nt="+t);
               
           	if (t == -1) {
           		mLevels = mLevels + mNumOfLevel +";";           			
           		mComplex = mComplex + mComplexity +";";
           	}else{
           		searchIndexPassedLevel(mNumOfLevel);
           	}
      	}

           	// The updated lists are persisted immediately so completion survives a crash.
           	SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
           	if (settings != null) {
           	    SharedPreferences.Editor editor = settings.edit();
           	    if (editor != null) {
           	            editor.putString("mLevels", mLevels);
           	            editor.putString("mComplex", mComplex);
           	            editor.commit();
           	    }
           	}
  	
  	Log.v(TAG,"\nmLevels="+mLevels);
  	Log.v(TAG,"\nmComplex="+mComplex);
  	
    }
  
  /**
   * With isNextLevel false the current level is replayed with a fresh shuffle.
   */
  public void clickNextButton(boolean isNextLevel) {
        
        if (mPuzzleName != null) {              
            // Finishing the last level marks all levels completed, which switches automatic
            // complexity to 8 from then on.
            if (isNextLevel && mNumOfLevel == mPuzzleName.size()){ 
            		mMaxLevel = mPuzzleName.size();
                    mAllLevelCompleted = true;
                    SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        if (editor != null) {
                                editor.putBoolean("mAllLevelCompleted", mAllLevelCompleted);
                                editor.commit();
                        }
                    }
            }   
            if(isNextLevel){
            	// Wraps around: with 12 levels, 5 goes to 6 and 12 goes to 12%12+1 = 1.
            	mNumOfLevel = mNumOfLevel % (mPuzzleName.size()) + 1;
            	// mMaxLevel tracks the highest level reached.
            	if(mMaxLevel < mNumOfLevel) mMaxLevel = mNumOfLevel;
            }
            
            SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                if(editor != null){
                	editor.putInt("mMaxLevel", mMaxLevel);
                    editor.commit();
                }
            }
            
        } else
                mNumOfLevel = 0;
        
        // This may already reshuffle, but a fresh order is drawn again just below either way.
        mComplexity = getCurrentComplexity(mNumOfLevel);
        
        if(mGameView != null){
        		mPuzzlePieces = mGameView.stateRandom(mComplexity);
        		
				if(mPuzzlePieces != null){
					mPuzzleSize = mPuzzlePieces.length;
					mGameView.setPuzzlePieces(mPuzzlePieces);
					savePuzzlePartition(mPuzzlePieces);
		    		
			        SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
			        if (settings != null) {
			            SharedPreferences.Editor editor = settings.edit();
			            if(editor != null){
							// The level is saved only together with a successfully generated
							// partition.
							editor.putInt("mNumOfLevel", mNumOfLevel);
							editor.commit();
						}
					 }
				}
        }
		
				updateLevelInformation();
				
				changeButton(R.drawable.button_preview, Helper.BUTTON_STATE_PREVIEW);		

        	   startNewLevel();
        }

   private void clickPreviewButton(){
           
           // While the preview flag is on, the button shows the exit icon and its next press ends
           // the preview.
           mPreviewFlag = true;
           if(mGameView != null) mGameView.setPreview(mPreviewFlag);
           changeButton(R.drawable.button_exit_preview, Helper.BUTTON_STATE_PLAY);
                   
   }
   
   private void clickEndPreviewButton(){
       
       mPreviewFlag = false;
       if(mGameView != null) mGameView.setPreview(mPreviewFlag);
       changeButton(R.drawable.button_preview, Helper.BUTTON_STATE_PREVIEW);
    	   
    }
   
   private Bitmap resizePicturePuzzle(Bitmap bitmapPicturePuzzle) {
           
           // When hwGameView is exactly 480 the decoded bitmap is returned unscaled, whatever its
           // own size.
           if (hwGameView != 480) {
				   bitmapPicturePuzzle = Bitmap.createScaledBitmap(bitmapPicturePuzzle,
				                  hwGameView, hwGameView, true);

           }
           
           return bitmapPicturePuzzle;
   }
   
     private void updateLevelInformation() {

    	 // Portrait only; the tens digit is hidden below level 10, e.g. level 7 shows just num7.
    	 if(mOrientation != Configuration.ORIENTATION_LANDSCAPE){
    		 int number = mNumOfLevel;
    		 
    	 try{
             findViewById(R.id.CurrentLevel10).setVisibility(number>9 ? View.VISIBLE : View.GONE);
             
             int imagesNumber = number % 10 ;
             findViewById(R.id.CurrentLevel1).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
          
             imagesNumber = number/10 % 10;
             findViewById(R.id.CurrentLevel10).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
             
    		  }catch(Exception e){e.printStackTrace();}
             
    	 try{
             number = mPuzzleName.size();
             
             // The tens digit of the total is only ever made visible here, never hidden.
             if(number>9) findViewById(R.id.MaxLevel10).setVisibility(View.VISIBLE);
             
             int imagesNumber = number % 10 ;
             findViewById(R.id.MaxLevel1).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
          
             imagesNumber = number/10 % 10;
             findViewById(R.id.MaxLevel10).setBackgroundResource(getResourceIdFromNumber(imagesNumber));

    		  }catch(Exception e){e.printStackTrace();}
    		  
    	 }
    	 
     }
   
    @Override
    public void playSound(int typeSound) {
            // With the sound setting off the sound is muted, but moves are still counted below.
            if (mSound == 1) {
                mSoundManager.playSound(typeSound);
            }
            
            // Sound id 1 marks a block move. A count of 123 shows num1, num2 and num3; from 1000
            // on only the last three digits show.
            if (typeSound == 1 ) {
            	blockMovementCount++;
            	int number = blockMovementCount;
            	
            	try{
		            
		            if(number>99){
		            	findViewById(R.id.BlockMovement100).setVisibility(View.VISIBLE);
		            	findViewById(R.id.BlockMovement10).setVisibility(View.VISIBLE);
		            } else if(number>9) findViewById(R.id.BlockMovement10).setVisibility(View.VISIBLE);
		            
		            int imagesNumber = number % 10 ;
		            findViewById(R.id.BlockMovement1).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
		         
		            number = number/10;
		            imagesNumber = number%10;
		            findViewById(R.id.BlockMovement10).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
		            
		            imagesNumber =number/10 % 10;
		            findViewById(R.id.BlockMovement100).setBackgroundResource(getResourceIdFromNumber(imagesNumber));
        		  
            	} catch(Exception e){e.printStackTrace();}
            	
            }
    }
    
    /**
     * Maps a digit 0-9 to its image; any other value returns 0.
     */
    private int getResourceIdFromNumber (int number) {
    	int resourceId = 0;
    	switch (number) {
    	case 0:
    		resourceId = R.drawable.num0;
    		break;
    	case 1:
    		resourceId = R.drawable.num1;
    		break;
    	case 2:
    		resourceId = R.drawable.num2;
    		break;
    	case 3:
    		resourceId = R.drawable.num3;
    		break;
    	case 4:
    		resourceId = R.drawable.num4;
    		break;
    	case 5:
    		resourceId = R.drawable.num5;
    		break;
    	case 6:
    		resourceId = R.drawable.num6;
    		break;
    	case 7:
    		resourceId = R.drawable.num7;
    		break;
    	case 8:
    		resourceId = R.drawable.num8;
    		break;
    	case 9:
    		resourceId = R.drawable.num9;
    		break;
    	default:
    		break;
    	}
    	return resourceId;
    }
    
    
    private void savePuzzlePartition(int[] puzzlePieces) {
    	
         SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
         if (settings != null) {
             SharedPreferences.Editor editor = settings.edit();
             if (editor != null) {
                     // The loop is bounded by mPuzzleSize, so every caller sets mPuzzleSize to the
                     // array length first. Keys beyond a smaller new size stay stored, but onStart
                     // reads only mPuzzleSize entries.
                     for(int i = 0; i<mPuzzleSize; i++) editor.putInt("piece"+i, puzzlePieces[i]);
                     editor.putInt("mPuzzleSize", puzzlePieces.length);
                     editor.commit();
             }
         }
    }
    
    /**
     * Swaps the preview button's image and records the state that onClick dispatches on.
     */
    private void changeButton(int nowBackground, int stateButton) {

    	Button btnPreview = findViewById(R.id.btnGamePlayPreview);
    	
        Drawable buttonBackground = getResources().getDrawable(nowBackground);
        
        if (btnPreview != null && buttonBackground != null) {
            btnPreview.setBackgroundDrawable(buttonBackground);
        }
        
        mStateButton = stateButton;
        
}
    }
