/*
 * Shows the game settings as a list and writes each change to the puzzle SharedPreferences file
 * right away. onCreate loads the stored values into int fields, builds label and description
 * arrays and a TwoLayoutsArrayAdapter, then installs a click handler. The handler opens a choice
 * dialog for complexity or movement, or flips the check box for sound or download. Going back
 * hands the current values to the caller as an int-array result. The activity finishes itself on
 * pause and on stop and writes mCurrentActivity: 1 when the user leaves through onUserLeaveHint, 2
 * for any other pause.
 */
package com.fenneren.BeltaTra;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.BeltaTra.R;
import com.umeng.analytics.MobclickAgent;

public class SettingsList extends ListActivity 
{	
	String mPreferencesFileName;
    
    /**
     * Each holds a 0/1 flag or a level number; mAutoComplexity mirrors a boolean preference as 1
     * or 0.
     */
    int mComplexity;
    int mSound;
    int mMove;
    int mRotation;
    int mAutoComplexity;
    int mDownload;

    ArrayAdapter<String> mAdapter = null;
    
    /**
     * Set by onUserLeaveHint so that the onPause that follows does not overwrite its
     * mCurrentActivity value of 1 with 2.
     */
    boolean mFlagOnUserLeaveHint;
    
    @Override
	public void onResume() 
    {
		super.onResume();
		MobclickAgent.onResume(this);
    }   
    
    
	@Override
    public void onCreate(Bundle icicle) 
	{
        super.onCreate(icicle);
        
        mFlagOnUserLeaveHint=false;
        setFullScreen(); 
        
        // Indexed by dialog position: 0 is auto, and 1-5 map to stored complexity 3, 4, 5, 6 and
        // 8.
        itemsComplexity = new String[] {getResources().getString(R.string.auto),
        								getResources().getString(R.string.easy), 
        								getResources().getString(R.string.normal),
        								getResources().getString(R.string.hard),
        								getResources().getString(R.string.very_hard), 
        								getResources().getString(R.string.expert)
        								};
        
        itemsMove = new String[] {getResources().getString(R.string.Drag), 
        								getResources().getString(R.string.Touch)};
        
        ListView list = getListView(); 
        setContentView(R.layout.menu);
        
        mPreferencesFileName=Helper.PUZZLE_INPUT_NAME;
        SharedPreferences settings = getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
        if (settings != null)
        {
        	// Defaults for a fresh file: complexity 3, sound on, move 0 (Drag), rotation 0,
        	// download on, auto complexity on.
        	mComplexity=settings.getInt ("mComplexity", 3);
        	mSound = settings.getInt("mSound", 1);
        	mMove = settings.getInt ("mMove", 0);
        	mRotation = settings.getInt("mRotation", 0);
        	mDownload = settings.getInt("mDownload", 1);
        	mAutoComplexity=settings.getBoolean("mAutoComplexity", true)?1:0;
        }
        
        String[] items = new String[]{getResources().getString(R.string.settings_complexity),
        							  getResources().getString(R.string.settings_sound),
        							  getResources().getString(R.string.settings_move)
        							  };
        
        // Index-aligned with the rows. Sound and download show on or off from their 0/1 flags, and
        // the move text is itemsMove[mMove], so mMove must be 0 or 1.
        descriptions = new String[]{getResources().getString(R.string.settings_complexity)+": "+getComplexity(), 
        							getResources().getString(R.string.settings_sound)+"  "+
        								((mSound==1)?getResources().getString(R.string.on):
        							 		getResources().getString(R.string.off)),        							 	
        							getResources().getString(R.string.moving)+": "+itemsMove[mMove],        							
        							getResources().getString(R.string.settings_download)+"  "+
        							 ((mDownload==1)?getResources().getString(R.string.on):
									 getResources().getString(R.string.off))
        							};

        // The sound and download flags become the initial check states of the check-box rows.
        mAdapter = new TwoLayoutsArrayAdapter(this, items, descriptions, mSound, mDownload);
        list.setAdapter(mAdapter);
        setListAdapter(mAdapter);
        mAdapter.setNotifyOnChange(true);
        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
            	
            	TextView descriptionView = view.findViewById(R.id.description);           	
            	CheckBox check;
            	
                // position is the row index, matching the order of items and descriptions.
                switch (position)
                {
	                case 0:
	                	selectComplexity(descriptionView);
	                	break;
	                case 1:
	                	// If the row has no check box, nothing is saved, but the description is
	                	// still rewritten from the current flag.
	                	check=view.findViewById(R.id.check);
	                	if(check!=null) 
	                	{
	                		check.setChecked(!check.isChecked());
	                		mSound=(check.isChecked())?1:0;
	                		saveSharedPreferences("mSound", mSound);
	                	}
	                	if(descriptionView!=null)
		                	descriptionView.setText(getResources().getString(R.string.settings_sound)+"  "+
		                	        				((mSound==1)?getResources().getString(R.string.on):
		                	        							 getResources().getString(R.string.off)));
	                	break;
	                case 2:
	                	selectMove(descriptionView);
	                	break;
	                case 3:	  
	                	check=view.findViewById(R.id.check);
	                	if(check!=null) 
	                	{
	                		check.setChecked(!check.isChecked());
	                		mDownload=(check.isChecked())?1:0;
	                		saveSharedPreferences("mDownload", mDownload);
	                	}
	                	if(descriptionView!=null)
		                	descriptionView.setText(getResources().getString(R.string.settings_download)+"  "+
		        							 ((mDownload==1)?getResources().getString(R.string.on):
		        							 		getResources().getString(R.string.off)));
	                	break;
                }
            
            }
          });
        
        mAdapter.notifyDataSetChanged();
    }
	
	@Override
	public void onBackPressed() 
	{
		// setResult must run before super.onBackPressed finishes the activity, or the caller would
		// not get the values.
		returnSettings();
		super.onBackPressed();
	}
	
	@Override
	public void onUserLeaveHint() 
	{
		 SharedPreferences settings = getSharedPreferences(mPreferencesFileName, MODE_PRIVATE);
	     if(settings != null)
	     {
	    	SharedPreferences.Editor editor = settings.edit();
	    	if(editor != null)
	    	{    		
	    		editor.putInt("mCurrentActivity", 1);
	    		mFlagOnUserLeaveHint=true;
	    		editor.commit();
	    	} 
	     }   
		super.onUserLeaveHint();
		Log.v("Settings","onUserLeaveHint");
	}
	
	@Override	
	public void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();    
		// Skipped after onUserLeaveHint so that its value 1 is kept; any other pause writes 2.
		if(!mFlagOnUserLeaveHint)
		{
			 SharedPreferences settings = getSharedPreferences(mPreferencesFileName, MODE_PRIVATE);
		     if(settings != null)
		     {
		    	SharedPreferences.Editor editor = settings.edit();
		    	if(editor != null)
		    	{    		
		    		editor.putInt("mCurrentActivity", 2);
		    		editor.commit();
		    	}  
		     }
		}    
		Log.v("Settings","Pause");
	    // The screen never outlives a pause; opening it again runs onCreate, which reloads every
	    // value from preferences.
	    finish();
	}
	
	@Override	
	public void onStop()
	{
		super.onStop();
		Log.v("Settings","Stop");
		finish();
	}

	private void returnSettings()
	{
		Intent intent=new Intent();
		final String  OUTPUT_PARAMS="com.fenneren.BeltaTra.OUTPUT_PARAMS";    	
		// The receiver reads by position: complexity, sound, move, rotation, auto complexity,
		// download.
		final int[] params = new int[] {mComplexity, mSound, mMove, mRotation, mAutoComplexity, mDownload};
		intent.putExtra(OUTPUT_PARAMS,params);
		
		setResult(RESULT_OK, intent);
	}	
	String[] descriptions;
	String[] itemsComplexity;
	String[]itemsMove;
	
	private void selectComplexity(TextView description) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select)+" "+
						 getResources().getString(R.string.settings_complexity).toLowerCase());
		
		// Map the stored complexity to its list entry: auto first, then 2..7, with 8 as the last one
		int checkitem=0;
		// Examples: auto on gives row 0, stored 8 gives row 5, and stored 4 gives row 2 (normal).
		if(mAutoComplexity==1)
			checkitem=0;
		else
			if(mComplexity==8)
				checkitem=5;
			else
				checkitem=mComplexity-2;
		
		builder.setSingleChoiceItems(itemsComplexity,checkitem, new DialogInterface.OnClickListener() 
		{
	            public void onClick(DialogInterface dialog, int item) 
	            {
	            	// Row 0 also sets mComplexity to 0 + 2 = 2. Row 3 gives auto off and
	            	// complexity 5; row 5 gives auto off and complexity 8. Both keys are saved on
	            	// every pick.
	            	if(item == 0)
	            		mAutoComplexity=1;
	            	else
	            		mAutoComplexity=0;
	            	
	            	if(item == 5)
	            		mComplexity=8;
	            	else
	            		mComplexity=item+2;
	            	saveSharedPreferences("mComplexity", mComplexity);
	            	saveSharedPreferences("mAutoComplexity", mAutoComplexity);
	            	
	            	// One tap both chooses and closes the dialog.
	            	dialog.cancel();
	            	if(description != null)
	            		description.setText(getResources().getString(R.string.settings_complexity)+": "+getComplexity());
	            }
	      });
		AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Inverse of the dialog mapping: auto gives index 0, complexity 8 gives 8 - 3 = 5, and any
	 * other value gives complexity - 2, so 6 gives 4.
	 */
	public String getComplexity()
	{
		return (mAutoComplexity==1)?
			   itemsComplexity[0]:(mComplexity==8)?itemsComplexity[mComplexity-3]:
			   itemsComplexity[mComplexity-2];
	}

	
	private void selectMove(TextView description) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_move));
		
		builder.setSingleChoiceItems(itemsMove, mMove, new DialogInterface.OnClickListener() 
		{
	            public void onClick(DialogInterface dialog, int item) 
	            {
	            	// The row index is stored directly: 0 is Drag, 1 is Touch.
	            	mMove=item;
	            	saveSharedPreferences("mMove", mMove);
	            	dialog.cancel();
	            	String temp=itemsMove[mMove];
	            	if(description != null && temp!=null)
	            		description.setText(getResources().getString(R.string.moving)+": "+temp);
	            }
	      });
		AlertDialog alert = builder.create();
	    alert.show();
	    
	}
	
	private void setFullScreen()
	{
		// Fullscreen only in landscape; portrait keeps the status bar.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)		
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void saveSharedPreferences(String settingName, int setting)
	{	
	    SharedPreferences settings = getSharedPreferences(mPreferencesFileName, MODE_PRIVATE);
	    if(settings != null)
	    {
	    	SharedPreferences.Editor editor = settings.edit();
	    	if(editor != null)
	    	{    		
	    		// mAutoComplexity is the one key stored as a boolean, matching getBoolean in
	    		// onCreate; every other key is stored as an int.
	    		if(settingName.equals("mAutoComplexity"))
	    			editor.putBoolean(settingName, (setting==1 ?true:false));
	    		else
	    			editor.putInt(settingName, setting);
	    		// commit writes synchronously before returning.
	    		editor.commit();
	    	} 
     }
	}	
}
