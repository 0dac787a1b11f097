/*
 * Plays a list of audio resource ids once, in order, as a started service. onStart takes the list,
 * resets the index and starts a thread that calls playing() only when the list is not empty.
 * playing() releases any earlier player, starts the clip at the index, and its completion listener
 * moves on to the next clip until the list ends. The static isOver flag reads false while a
 * sequence plays and true after it finishes.
 */
package com.ralmezo.alarm.mp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.ralmezo.vw.DebugInfo;

import java.util.ArrayList;

/**
 * 播放音频 if(null == mediaPlayer) 且第一次使用时才执行播放 if(null != mediaPlayer) 且非第一次使用时，先停止之前 ，then，再播放
 */
public class OBDAlarmMp3Service extends Service {
	
	public static boolean isOver = true;
	public static boolean isBreak = true;
	public static boolean isExuteService = true;
	int alarm;
	MediaPlayer mediaPlayer = null;	
	ArrayList<Integer> mArrayList = null;
	int i = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {		
		super.onCreate();		
	}

	@Override
	public void onStart(Intent intent, int startId) {		
		mArrayList = (ArrayList<Integer>)intent.getBundleExtra("mBundle").get("alram");		
		// Starting the service again with a new list begins from its first clip, and playing()
		// releases whatever was still sounding.
		i = 0;
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				int a = 0;
				DebugInfo.debugLog("aaaaaaaa", "aaaaaaaaa==="+(a++));
				if(mArrayList.size() > 0){
					playing();
				}				
			}
		}).start();			
		super.onStart(intent, startId);
	}	

	@Override
	public void onDestroy() {
		// nothing was played when the list was empty
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void playing(){	
		DebugInfo.debugLog("i", "i======="+i);
		isOver = false;
		isBreak = true;
		alarm = mArrayList.get(i);
		if(mediaPlayer != null){
			mediaPlayer.release();
		}		
		mediaPlayer = MediaPlayer.create(this, alarm);				
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {
				i++;			
				DebugInfo.debugLog(" mArrayList.size()11111", " mArrayList.size() =="+mArrayList.size());
				// With 3 clips, finishing index 2 makes i equal 3, which ends the sequence and
				// releases the player instead of playing again.
				if(i >= mArrayList.size()){
					DebugInfo.debugLog(" mArrayList.size()2222222222", " mArrayList.size() =="+mArrayList.size());
					isOver = true;
					mediaPlayer.release();
				}else{
					playing();
					DebugInfo.debugLog(" mArrayList.size()333333333", " mArrayList.size() =="+mArrayList.size());
				}	
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer.release();
                return false;
            }
        });
	}

}
