/*
 * Shows a portrait splash screen for about two seconds, then opens the main screen. A background
 * thread posts a tick every 500 ms to a UI-thread Handler. The shared IsGoMain flag stops that
 * thread and, once false, sends a resumed activity to the live preview instead.
 */
package com.LordaRa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

public class WelcomeActivity extends Activity {
	private boolean IsGoMain = true;
	private ImageView welcome;
	//members for Messagehandler
	private Handler handler;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.welcome);
        welcome = (ImageView)findViewById(R.id.welcome);
        
      
        // Created on the UI thread, so handleMessage runs there; ticks 1 to 3 are ignored, and any
        // other value opens Main and finishes this activity.
        handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if((msg.what!=1)&&(msg.what!=2) && (msg.what!=3)){
					Intent i = new Intent();
    				i.setClass(WelcomeActivity.this, Main.class);
    				startActivity(i);
					WelcomeActivity.this.finish();
				}
			}
        };
        
        
        // Ticks every 500 ms; after the fourth tick the handler opens the main screen
        Thread t = new Thread()
    	{
    		public void run()
    		{
    			int count = 0;
    			while(IsGoMain){
    				count++;
    				try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				if(count >3)
    					IsGoMain =false;
    				// The tick is sent after the flag check, so a pause during a sleep still lets
    				// one more tick through, which is ignored unless it is the fourth.
    				handler.sendEmptyMessage(count);
    			}
    		}
    	};
    	t.start();
        
        
	}
	@Override  
   public boolean onKeyDown(int keyCode, KeyEvent keyEvent) { 
		// Returns false without calling super, so the activity's default key handling is skipped.
		return false;
   }
	@Override
    protected void onPause() {
        this.IsGoMain = false;
        super.onPause();
    }
    @Override
    protected void onResume() {
        // Coming back after a pause finds the flag cleared, so the activity opens LivePreview
        // instead of waiting for Main.
        if(IsGoMain ==false)
        {
        	Intent i = new Intent();
			i.setClass(WelcomeActivity.this,LivePreview.class);
			startActivity(i);
			WelcomeActivity.this.finish();
        }
        super.onResume();
    }	
}
