/*
 * Shows a level-picker screen: a large preview of the selected puzzle image above a horizontal
 * strip of thumbnails, with buttons to play that level, save the image to external storage or set
 * it as the wallpaper. onCreate sizes the preview and thumbnails from the screen and reads the
 * level data from the launching intent. It then fills a shared thumbnail array: the first 15 on
 * the UI thread and the rest on a background thread started just before. Thumbnails are decorated
 * from two parallel lists parsed from ";"-separated extras: passed levels get stars, and locked
 * ones get a dark overlay with a close icon. Tapping a thumbnail reloads the preview, and Play
 * stores the chosen position in shared preferences before starting BeltaTra and finishing.
 */
package com.fenneren.BeltaTra;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BeltaTra.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GalleryLevel extends Activity implements View.OnClickListener,Runnable {
  
  /**
   * Image file names, one per level; index i is level i+1 for checkPassedLevel and for the
   * "Level<n>.jpg" save name.
   */
  ArrayList<String> mPuzzleName;
  boolean mService;
  String  sdNameDirectory;
  private String imagesDirectory;
  private int  mPosition;
  /**
   * Count of leading entries in mPuzzleName that are read from the "integrated/" assets folder;
   * later positions are read from files under imagesDirectory.
   */
  private int  mIntegratedLevels;
  private Button mButtonPlay;
  private Button mButtonSave;
  private Button mButtonSet;
  private GalleryView   imgView;
  private Gallery gallery;
  /**
   * Side in pixels of the preview bitmap, taken from the first resized image and passed to imgView
   * again on every later selection.
   */
  int mSizeArea;
  private boolean enabledService=false;
  /**
   * Thumbnail width and height in pixels, set in onCreate before any thumbnail is built.
   */
  int W,H;
  /**
   * Side of the square preview container; resizePicturePuzzle scales previews to this size.
   */
  int hwGameView;
  String mPreferencesFileName;
  private int galleryLevel;
  Bitmap mBitmap;
  public Bitmap closeImage;
  public Bitmap closeSmallImage;
  public Bitmap StarLevel;
  public Bitmap StarLevelExpert;
  /**
   * Thumbnails parallel to mPuzzleName, written by index from two threads (0 to 14 on the UI
   * thread, 15 on in the background), so later entries may still be null while the gallery is
   * already showing.
   */
  private Bitmap[] ImageId;
  private Rect mRect;
  private Paint Paint,mPaint;
  /**
   * valuesLevels and valuesComplex are parallel: entry i of the first is a passed level number and
   * entry i of the second is that level's complexity value.
   */
  private String[] valuesLevels;
  private String[] valuesComplex;
  /**
   * Number of unlocked levels: positions below it get plain or starred thumbnails, the others get
   * the locked overlay.
   */
  int mLevel;
  Canvas canvas;
  private int mRotation;
  int mOrientation;
  int  heightGameView,widthGameView;
  private boolean mStartApp=true;
  private DisplayMetrics mMetrics;
  LinearLayout GalleryViewContainer;
  /**
   * Keys of the intent extras read in onCreate.
   */
  public static final String EXT_Levels    = "mLevels";
  public static final String EXT_Complex   = "mComplex";
  private String  mLevels;
  private String  mComplex;
  public static final String EXT_NumLevel  = "NumLevel";
  public static final String EXT_Integrated= "Integrated";
  public static final String EXT_Directory = "Directory";
  public static final String EXT_Name      = "Name";
  public static final String EXT_Service   = "Service";
  public static final String EXT_Level     = "MaxLevel";
  
@Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);

        mMetrics = new DisplayMetrics();
        // Orientation is read once here, before setRequestedOrientation is called, so the sizing
        // below follows the orientation the activity was launched in.
        mOrientation = this.getResources().getConfiguration().orientation;
   
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
           
        heightGameView = mMetrics.heightPixels;
        widthGameView = mMetrics.widthPixels;
        if (mMetrics!=null){
         if (mOrientation == Configuration.ORIENTATION_LANDSCAPE){
           getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
         else 
          if (mOrientation==Configuration.ORIENTATION_LANDSCAPE && mMetrics.heightPixels == 480){ 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
          }
        }
       
  setContentView(R.layout.gallery);
  
 Intent mIntent = this.getIntent();
 final String INPUT_NAME = "Gallery";
 mPreferencesFileName = (String) mIntent.getExtras().get(INPUT_NAME);
 
 mPreferencesFileName = Helper.PUZZLE_INPUT_NAME;
 
  // mRotation and GalleryLevel come from the preferences file named by Helper.PUZZLE_INPUT_NAME,
  // the same file the Play button writes to.
  SharedPreferences settings=getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
  mRotation = settings.getInt("mRotation", 0);
  
  // Screens with both sides at most 800 pixels are held in portrait whatever mRotation says;
  // larger screens follow the stored preference.
  if (heightGameView<=800 && widthGameView<=800){
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
  else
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
  } 
  
  // set landscape or portrait
  
  widthGameView-=100;
  // The 100-pixel margin is removed from both sides before all of the layout math below.
  heightGameView-=100;
  this.GalleryViewContainer = findViewById(R.id.GalleryViewContainer);
  // Landscape uses a square of height-180; for example, 1280x800 becomes 1180x700 after the
  // margin, giving a 520-pixel preview and 100-pixel thumbnails.
  if (mOrientation == Configuration.ORIENTATION_LANDSCAPE){
    GalleryViewContainer.setLayoutParams(new LinearLayout.LayoutParams(heightGameView-180,heightGameView-180));
    hwGameView=heightGameView-180;
    W=100;H=100;
  }
  else
    {
      if (widthGameView>240){
        int Optimum = heightGameView - 160;
      
        // Portrait example, a 480x800 screen: after the margin the width is 380 and the height
        // 700, so Optimum is 540. Because 540-380=160 is not below 100, the preview is 380 wide.
        // Because 160-200 is not positive, the thumbnails are 160-20=140 pixels.
        if (Optimum-widthGameView < 100){
          GalleryViewContainer.setLayoutParams(new LinearLayout.LayoutParams(Optimum-110,Optimum-110));
          hwGameView=Optimum-110;
          W=100;H=100;
        }
        else
        {
          GalleryViewContainer.setLayoutParams(new LinearLayout.LayoutParams(widthGameView,widthGameView));
          hwGameView=widthGameView;
          if (Optimum-widthGameView-200 > 0)
          {
          W=200;H=200;
          }
          else
          {
          W=Optimum-widthGameView-20;H=Optimum-widthGameView-20;  
          }
        }
      
      }
      else 
      {
        // Narrow screens (width 240 or less after the margin) get a preview 50 pixels narrower and
        // fixed 50-pixel thumbnails, matching the 50x50 cells in AddImgAdp.getView.
        GalleryViewContainer.setLayoutParams(new LinearLayout.LayoutParams(widthGameView-50,widthGameView-50));  
        hwGameView=widthGameView-50;
        W=50;H=50;
      }  
    }
  
  Bundle extras = getIntent().getExtras();
  mLevel=extras.getInt(EXT_Level);
  if (settings!=null)
      galleryLevel= settings.getInt("GalleryLevel", -1);
  else
      galleryLevel=-1;
  
  if (galleryLevel==-1)
     mPosition=extras.getInt(EXT_NumLevel);
  else
     mPosition=galleryLevel;
  mIntegratedLevels=extras.getInt(EXT_Integrated);
  imagesDirectory=extras.getString(EXT_Directory);
  mPuzzleName=extras.getStringArrayList(EXT_Name); 
  mService=extras.getBoolean(EXT_Service);
  mLevels=extras.getString(EXT_Levels); 
  mComplex=extras.getString(EXT_Complex); 
 
  // checkPassedLevel pairs the two split arrays by index, so any index matched in valuesLevels
  // also needs an entry in valuesComplex.
  valuesLevels=mLevels.split(";");
  valuesComplex=mComplex.split(";"); 
   
  sdNameDirectory=Environment.getExternalStorageDirectory().toString()
  ;
  mButtonPlay=this.findViewById(R.id.ButtonGalleryPlay);  
  mButtonPlay.setOnClickListener(this);
  mButtonSave=this.findViewById(R.id.ButtonGallerySaveToGallery);  
  mButtonSave.setOnClickListener(this);
  mButtonSet=this.findViewById(R.id.ButtonGallerySetToWallpaper);
  mButtonSet.setOnClickListener(this);
  
  if (!mStartApp)
   if (!enabledService) mButtonSave.setEnabled(false); 

 // The array is sized to the full name list up front so that both fillers can write their own
 // index ranges without resizing.
 ImageId= new Bitmap [mPuzzleName.size()];  
 
 // The close and star icons are scaled once here; both fillers and getImageForView draw them, so
 // they have to exist before the thread below starts.
 closeImage=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.close),200,200,true);
 closeSmallImage=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.close),40,40,true);
 StarLevel=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.star),20,20,true);
 StarLevelExpert=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.star),40,40,true);
 
 // Runs fillArrayImage for positions 15 and up while fillArrayImageFirst builds 0 to 14 on this
 // thread; the two index ranges do not overlap.
 Thread thread = new Thread(this);
 thread.start();
 
 fillArrayImageFirst();
 
 imgView=findViewById(R.id.galleryView);
  
 // The preview opens on position 0, and mPosition is set to match so that Save, Wallpaper and Play
 // act on the image shown.
 mBitmap=resizePicturePuzzle(getImageForWallpaper(0));
 // This height becomes the fixed preview size used for every later selection.
 mSizeArea=mBitmap.getHeight();
 imgView.startNewLevel(mBitmap,mSizeArea);
 mPosition=0;
 
 gallery=findViewById(R.id.exampleGallery);
 gallery.setAdapter(new AddImgAdp(this));
 
 gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView parent, View v, int position, long id)  {

      // A selection updates the Play button first, then decodes the full image, scales it to the
      // preview square and hands it to imgView.
      mPosition=position;
      setButton(position);
      mBitmap=resizePicturePuzzle(getImageForWallpaper(position));
      imgView.startNewLevel(mBitmap,mSizeArea);
        
    }
  });
  
 }

/**
 * Background entry point started from onCreate; it builds the thumbnails beyond the first 15.
 */
public void run() {
    
  fillArrayImage();
}


 /**
  * Acts only while enabledService is false: Play is enabled for positions below mLevel and
  * disabled otherwise, because the else pairs with the inner if.
  */
 public void setButton(int position) {
  if (!this.enabledService) 
   if (position < mLevel)
    mButtonPlay.setEnabled(true);
  else
    mButtonPlay.setEnabled(false);
 }



/**
 * Builds thumbnails 0 to 14 (fewer when the list is shorter) from the assets folder on the UI
 * thread, so the strip has images before the background thread finishes.
 */
public void fillArrayImageFirst() {
  InputStream dataStream;
  
  int maxt=15;
  
  if (mPuzzleName.size() < 15){ maxt=mPuzzleName.size();}
  
  for (int i = 0; i < maxt; i++)  {
  
  int t;
    
   try  {
    if (mPuzzleName == null || mPuzzleName.size() <= 0)
        continue;
      dataStream = getAssets().open("integrated/"+mPuzzleName.get(i));
   
    if(dataStream!=null)
    {
        // For an unlocked level, a passed one (checkPassedLevel not -1) gets t-2 small stars drawn
        // right to left along the top edge, and an unpassed one gets the plain scaled image.
        if (i < mLevel)
         { 
            t=checkPassedLevel(i+1);
            if (t != -1)
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream, null,null),W,H,true);
              dataStream.close();
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              // Stars step 22 pixels left, starting from width-22; with W=100 and t=5, three stars
              // land at x = 78, 56 and 34.
              int x=img.getWidth()-22,p;
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
              canvas.drawBitmap(img, 0, 0, Paint);
              for (p=t-2;p!=0;p--)
              {
              canvas.drawBitmap(StarLevel,  x, 2,  Paint);
              x=x-22;
              }
              ImageId[i]=drawingBitmap;
              
            }
            else
            {
              ImageId[i] = Bitmap.createScaledBitmap( BitmapFactory.decodeStream(dataStream, null, null), W, H, true );
              dataStream.close();
            }  
         }
         else
         {
            // For a locked level, the thumbnail is covered with translucent black and the 40-pixel
            // close icon is drawn at (W/2-20, W/2-20), which centres it, for example at 30,30 when
            // W=100.
            Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream,null,null),W,H,true);
            dataStream.close(); 
            mRect = new Rect(0, 0, img.getWidth(), img.getHeight());
                        
            Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
            int x=img.getWidth()/2-20;
               
            canvas = new Canvas(drawingBitmap);
            Paint = new Paint();
                      
            mPaint=new Paint();
            mPaint.setColor(0x66000000);
            mPaint.setStrokeWidth(2.0f);
                
            canvas.drawBitmap(img, 0, 0, Paint);
            canvas.drawRect(mRect, mPaint);
            canvas.drawBitmap(closeSmallImage,  x, x,  Paint);
            ImageId[i]=drawingBitmap;
         }
        
    } else
      {
            t=checkPassedLevel(i+1);
            if (t != -1)
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream, null,null),W,H,true);
              dataStream.close();
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              int x=img.getWidth()-22,p;
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
              canvas.drawBitmap(img, 0, 0, Paint);
              if (t==8)
              {
                x=img.getWidth()/2-20;
                canvas.drawBitmap(StarLevelExpert,  x, x,  Paint);
              }
              else
              {
                for (p=t-2;p!=0;p--)
                {
                  canvas.drawBitmap(StarLevel,  x, 2,  Paint);
                  x=x-22;
                }
              }
              ImageId[i]=drawingBitmap;
              
            }
            else
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream,null,null),W,H,true);
              dataStream.close(); 
              mRect = new Rect(0, 0, img.getWidth(), img.getHeight());
                        
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              int x=img.getWidth()/2-20;
               
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
                      
              mPaint=new Paint();
              mPaint.setColor(0x66000000);
              mPaint.setStrokeWidth(2.0f);
                
              canvas.drawBitmap(img, 0, 0, Paint);
              canvas.drawRect(mRect, mPaint);
              canvas.drawBitmap(closeSmallImage,  x, x,  Paint);
              ImageId[i]=drawingBitmap;
            }  
             
      }

   } catch (IOException e) {      }
  }

}


/**
 * Applies the same decoration as fillArrayImageFirst to positions 15 and up, but reads positions
 * from mIntegratedLevels onward as files under imagesDirectory rather than from assets.
 */
public void fillArrayImage() {
  int t;
  InputStream dataStream;
  // Own drawing objects: the UI thread draws the first thumbnails through the fields of these names.
  Canvas canvas;
  Paint Paint, mPaint;
  Rect mRect;
  // Own references: Play drops the fields to null while this thread may still be running.
  ArrayList<String> mPuzzleName = this.mPuzzleName;
  Bitmap[] ImageId = this.ImageId;
  
  // A list shorter than 15 is fully handled by fillArrayImageFirst, so there is nothing left to
  // build.
  if (mPuzzleName.size() < 15){ return;}
   
  for (int i=15;i<mPuzzleName.size();i++)
  {
   try 
   { 
     if (mPuzzleName == null || mPuzzleName.size() <= 0)
        continue;
      if (i>=mIntegratedLevels){ 
        dataStream = new FileInputStream(imagesDirectory+"/"+mPuzzleName.get(i));
      }
      else
      {
        dataStream = getAssets().open("integrated/"+mPuzzleName.get(i));
      }  
      if (dataStream!=null)
      {  
        
         if (!enabledService){
         if (i < mLevel)
         { 
            t=checkPassedLevel(i+1);
            if (t != -1)
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream, null,null),W,H,true);
              dataStream.close();
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              int x=img.getWidth()-22,p;
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
              canvas.drawBitmap(img, 0, 0, Paint);
              for (p=t-2;p!=0;p--)
              {
              canvas.drawBitmap(StarLevel,  x, 2,  Paint);
              x=x-22;
              }
              ImageId[i]=drawingBitmap;
              
            }
            else
            {
              ImageId[i] = Bitmap.createScaledBitmap( BitmapFactory.decodeStream(dataStream, null, null), W, H, true );
              dataStream.close();
            }  
         }
         else
         {
            Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream,null,null),W,H,true);
            dataStream.close(); 
            mRect = new Rect(0, 0, img.getWidth(), img.getHeight());
                        
            Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
            int x=img.getWidth()/2-20;
               
            canvas = new Canvas(drawingBitmap);
            Paint = new Paint();
                      
            mPaint=new Paint();
            mPaint.setColor(0x66000000);
            mPaint.setStrokeWidth(2.0f);
                
            canvas.drawBitmap(img, 0, 0, Paint);
            canvas.drawRect(mRect, mPaint);
            canvas.drawBitmap(closeSmallImage,  x, x,  Paint);
            ImageId[i]=drawingBitmap;
         }
         }
         else 
         {
            // When enabledService is true, mLevel is ignored: each level is starred if it has a
            // complexity value and locked otherwise. A value of 8 draws one 40-pixel star near the
            // centre instead of a row of small stars.
            t=checkPassedLevel(i+1);
            if (t != -1)
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream, null,null),W,H,true);
              dataStream.close();
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              int x=img.getWidth()-22,p;
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
              canvas.drawBitmap(img, 0, 0, Paint);
              if (t==8)
              {
                x=img.getWidth()/2-20;
                canvas.drawBitmap(StarLevelExpert,  x, x,  Paint);
              }
              else
              {
                for (p=t-2;p!=0;p--)
                {
                  canvas.drawBitmap(StarLevel,  x, 2,  Paint);
                  x=x-22;
                }
              }
              ImageId[i]=drawingBitmap;
              
            }
            else
            {
              Bitmap img = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(dataStream,null,null),W,H,true);
              dataStream.close(); 
              mRect = new Rect(0, 0, img.getWidth(), img.getHeight());
                        
              Bitmap drawingBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
              int x=img.getWidth()/2-20;
               
              canvas = new Canvas(drawingBitmap);
              Paint = new Paint();
                      
              mPaint=new Paint();
              mPaint.setColor(0x66000000);
              mPaint.setStrokeWidth(2.0f);
                
              canvas.drawBitmap(img, 0, 0, Paint);
              canvas.drawRect(mRect, mPaint);
              canvas.drawBitmap(closeSmallImage,  x, x,  Paint);
              ImageId[i]=drawingBitmap;
            }  
             
         }
         
       }
      
   } catch (IOException e) {      }
  }
  
 }


/**
 * Returns the complexity paired with level number k, or -1 if k is not listed. Entries that fail
 * to parse are skipped, and a later match overrides an earlier one. For example, with levels "1;3"
 * and complexities "4;6", k=3 gives 6 and k=2 gives -1.
 */
private int checkPassedLevel(int k) {
 int m=-1,i;

 if (valuesLevels[0] != "null") {
  
   for (i = 0; i < valuesLevels.length; i++) {
     int t=-1;
           
     try {
         t=  Integer.parseInt(valuesLevels[i]);
         System.out.println(t);
     } catch (NumberFormatException e) {
         e.printStackTrace();
     }
     if (t!=-1){
     if (k == t) {
       // The paired entry is parsed with no catch, so a non-numeric complexity value throws here.
       m = Integer.parseInt(valuesComplex[i]);
     }}
   }  
  }
   return m;
 }
 
 /**
  * Scales the image to a hwGameView square, except when that side is 480, where the image keeps
  * its decoded size; for example, hwGameView 620 turns any image into 620x620.
  */
 private Bitmap resizePicturePuzzle(Bitmap picturePuzzle) {
  
  if (hwGameView != 480) {
   picturePuzzle = Bitmap.createScaledBitmap(picturePuzzle, hwGameView,
     hwGameView, true);
  }

  return picturePuzzle;
 }
 
  
 /**
  * Returns the full-size image for a position. Unlocked images are returned as decoded, and locked
  * ones are darkened more strongly (alpha 0xaa) and marked with the 200-pixel close icon. The
  * result is null when the name list is empty or reading fails.
  */
 public Bitmap getImageForView(int position) {

  InputStream dataStream;
  int x;
  Bitmap img = null;

  try {
   if (mPuzzleName == null || mPuzzleName.size() <= 0)
    return img;
   
   if (position>=mIntegratedLevels){ 
       dataStream = new FileInputStream(imagesDirectory+"/"+mPuzzleName.get(position));
   }
   else
   {
       dataStream = getAssets().open("integrated/"+mPuzzleName.get(position));
   }
   if (dataStream != null) {
    if (position < mLevel)
    {   
        
        img = BitmapFactory.decodeStream(dataStream, null, null);
        dataStream.close();
        
    }
    else {
        Bitmap image = BitmapFactory.decodeStream(dataStream,null,null);
            
        dataStream.close(); 
        mRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Bitmap drawingBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
        // The icon's x and y are both width/2-W, so its placement depends on the thumbnail size W
        // as well as the image width.
        x=image.getWidth()/2-W;
      
        canvas = new Canvas(drawingBitmap);
        Paint = new Paint();
                     
        mPaint=new Paint();
        mPaint.setColor(0xaa000000);
        mPaint.setStrokeWidth(2.0f);
        canvas.drawBitmap(image, 0, 0, Paint);
        canvas.drawRect(mRect, mPaint);
        canvas.drawBitmap(closeImage,  x, x,  Paint);
        img=drawingBitmap;
    }
    
   }

  } catch (IOException e) {      }

  return img;
 }

 /**
  * Handles the three buttons, each acting on mPosition, the index last tapped in the strip.
  */
 public void onClick(View v) {
 
 switch (v.getId()) {
 case R.id.ButtonGallerySaveToGallery:

   // Saves the full decoded image as a quality-100 JPEG at <external
   // storage>/Wallpaper/Level<n>.jpg with n = mPosition+1, so position 2 gives Level3.jpg. mkdirs
   // creates the folder before the stream is opened.
   Bitmap bm = getImageForWallpaper(mPosition); 
   int level=mPosition+1;
   String sdImageMainDirectory = sdNameDirectory+"/Wallpaper/";
   OutputStream fOut = null;
   try{  
       File root = new File(sdImageMainDirectory);  
       root.mkdirs();  
       File sdImageDirectory = new File(root, "/Level"+level+".jpg");   
       fOut = new FileOutputStream( sdImageDirectory );  
       bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);  
       fOut.flush();  
       fOut.close();                       
    } catch( FileNotFoundException e ){  
       e.printStackTrace();  
       // Either failure shows the SD-card message and breaks out, so the success toast below
       // appears only after a complete write.
       Toast.makeText(this, "Please insert a SD-card", Toast.LENGTH_LONG).show();  
       break;  
    } catch( IOException e ){  
       e.printStackTrace();  
       Toast.makeText(this, "Please insert a SD-card", Toast.LENGTH_LONG).show();  
       break;  
    } finally {
       try { if (fOut != null) fOut.close(); } catch (IOException e) { }
    }
    Toast.makeText(this, "image stored on a SD-card", Toast.LENGTH_LONG).show();
    break;

 case R.id.ButtonGallerySetToWallpaper:
 
   // The unscaled full image is passed to WallpaperManager; on IOException the case ends without a
   // message.
   Bitmap b=getImageForWallpaper(mPosition);  
   WallpaperManager m = WallpaperManager.getInstance(this);  
      try  
      {  
        m.setBitmap(b);  
      }  
      catch( IOException e ){  
        e.printStackTrace();  
        break;  
      }  
      Toast.makeText(this, "image set as the wallpaper", Toast.LENGTH_LONG).show();  
   break;    

 case R.id.ButtonGalleryPlay:
     
     
     // In service mode any position can start a game; otherwise only positions up to and including
     // mLevel do.
     if (enabledService){
         SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
         if(settings != null)
         {
          SharedPreferences.Editor editor = settings.edit();
          if(editor != null)
            {
              editor.putInt("GalleryNumLevel", mPosition);
              // commit() writes synchronously, so GalleryNumLevel is stored before BeltaTra is
              // started below.
              editor.commit();
            }
        }
         
            mPuzzleName = null;   
            ImageId = null;
            Intent I = new Intent(GalleryLevel.this,BeltaTra.class); 
            startActivity(I);
            finish();
     }
     else
     {
         if ( mPosition <= mLevel ){
             SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
             if(settings != null)
             {
              SharedPreferences.Editor editor = settings.edit();
              if(editor != null)
                {
                  editor.putInt("GalleryNumLevel", mPosition);
                  // For a level that has already been passed, mPuzzleSize is also set to -1.
                  if (checkPassedLevel(mPosition+1) != -1) { editor.putInt("mPuzzleSize", -1); }
                  editor.commit();
                }
            }
            mPuzzleName = null;   
            ImageId = null;
            Intent I = new Intent(GalleryLevel.this,BeltaTra.class); 
            startActivity(I);
            finish();
         }
     }
    
   break;
 
  }
 
 }

 /**
  * Decodes the full-size image for a position with no scaling or decoration, from assets below
  * mIntegratedLevels and from imagesDirectory otherwise. It returns null for an empty list or on
  * IOException.
  */
 public Bitmap getImageForWallpaper(int position) {

  InputStream dataStream;
  Bitmap img = null;
  
  try {
   if (mPuzzleName == null || mPuzzleName.size() <= 0)
    return img;
   if (position>=mIntegratedLevels){ 
       dataStream = new FileInputStream(imagesDirectory+"/"+mPuzzleName.get(position));
   }
   else
   {
       dataStream = getAssets().open("integrated/"+mPuzzleName.get(position));
   }
   if (dataStream != null) {
    img = BitmapFactory.decodeStream(dataStream, null, null);
    dataStream.close();
   }

  } catch (IOException e) {
   e.printStackTrace();
  }

  return img;
 }
 
 /**
  * Adapter for the thumbnail strip. It reads the outer ImageId array directly, so its count is the
  * full list size even before the background thread has filled every entry.
  */
 public class AddImgAdp extends BaseAdapter {
  
  int GalItemBg;
  private Context cont;

  public AddImgAdp(Context c) {
   cont = c;
   // Index 0 of the styled attributes gives the background resource for each cell, or 0 if it is
   // unset.
   TypedArray typArray = obtainStyledAttributes(com.melbevan.sexygirlsminigame.R.styleable.GalleryTheme);
   GalItemBg = typArray.getResourceId(0, 0);
   typArray.recycle();
  }

  public int getCount() {

   return ImageId.length;

  }

  public Object getItem(int position) {
   return position;
  }

  public long getItemId(int position) {
   return position;
  }

  /**
   * A new ImageView is created on every call; cells use W x H, or 50x50 on narrow screens,
   * matching the thumbnail sizes chosen in onCreate.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
   ImageView imgView = new ImageView(cont);
   imgView.setImageBitmap(ImageId[position]);
   
   if (widthGameView>240)
   imgView.setLayoutParams(new Gallery.LayoutParams(W, H));
   else
   imgView.setLayoutParams(new Gallery.LayoutParams(50, 50));  
   imgView.setScaleType(ImageView.ScaleType.FIT_XY);
   imgView.setBackgroundResource(GalItemBg);
   
   return imgView;
  }
  
 }

 
 @Override
 protected void onResume() {
  // MobclickAgent.onResume here and MobclickAgent.onPause below are called from the matching
  // lifecycle hooks, so each visible period is paired.
  MobclickAgent.onResume(this);
  super.onResume();
 }



 @Override
 protected void onPause() {
  MobclickAgent.onPause(this);
  super.onPause();
 }
 
}
