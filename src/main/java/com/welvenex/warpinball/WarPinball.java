/*
 * Shows a still splash image for up to two seconds, then a splash video for up to four, then
 * starts the game activity and closes itself. A background thread times both phases in 100 ms
 * steps and asks the main-thread handler to swap the image for the video. A screen touch clears
 * the shared volatile flag to end the current phase early.
 */
package com.welvenex.warpinball;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

public class WarPinball extends Activity {

	/**
	 * Volatile because the UI thread writes it on touch while the splash thread reads it; false
	 * ends the current wait.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 2000; // 2 seconds
	
	ImageView mImageView;
	VideoView mVideoView;
	Thread splashTread;
	
	/**
	 * Carried in the message's arg1; its what is left at 0.
	 */
	static int kMessageNextSplash = 1;
	
	public Handler mHandler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, so the views can be changed here.
			if(msg.arg1 == kMessageNextSplash)
			{
				mImageView.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash768);
				mVideoView.setVideoURI(path);
				mVideoView.requestFocus();				
				mVideoView.start();				
			}
		} 
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        setContentView(R.layout.splash);
        mImageView = findViewById(R.id.splashscreen);
        mImageView.setImageResource(R.drawable.splash0);
        mVideoView = findViewById(R.id.splashvideo);
        mVideoView.setVisibility(View.GONE);
        
        // thread for displaying the SplashScreen
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Counts only full 100 ms sleeps: 2000 ms takes 20 passes unless a touch
                    // clears the flag first.
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        if(_active) {
                            waited += 100;
                        }
                    }
                    
                    mHandler.sendMessage(Message.obtain(mHandler, 0, kMessageNextSplash, 0, 0));
                    waited = 0;
                    // The flag is reset so that a touch during the image phase does not also skip
                    // the video, which gets 4000 ms.
                    _splashTime = 4000;
                    _active = true;

                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        if(_active) {
                            waited += 100;
                        }
                    }
                    
                } catch(InterruptedException e) {
                    // onDestroy interrupted the wait: keep the flag for finally
                    interrupt();
                } finally {
					// An interrupt from onDestroy means the user left the splash: the game is not started.
					if(!isInterrupted()) {
						Intent i = new Intent();
						i.setClassName("com.welvenex.warpinball", "com.welvenex.warpinball.WarPinballActivity");
						startActivity(i);
						finish();
					}
                }
            }
        };
        splashTread.start();
    }

    @Override
    protected void onDestroy() {
        splashTread.interrupt();
        super.onDestroy();
    }
    
    
    
    @Override 
    public boolean onTouchEvent(MotionEvent evt) {
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            // Ends whichever wait phase is running; every event is reported as consumed.
            _active = false;
        }
        return true;
    }
}
