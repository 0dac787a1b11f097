/*
 * Plays a list of audio resource ids back to back on one MediaPlayer and starts over from the
 * first clip after the last one. onHandleIntent loads the list and resets the index, then
 * playing() creates and starts a player for the current id. Its completion listener advances the
 * index and calls playing() again, so each clip starts only when the one before it ends.
 */
package com.ralmezo.alarm.mp3;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class OBDAlarmMp3IntentService extends IntentService {
	
	/**
	 * Set true once the list has played through to its end; nothing here sets it back to false.
	 */
	public static boolean isOver = false;
	public static boolean isExuteService = true;
	int alarm;
	MediaPlayer mediaPlayer = null;	
	ArrayList<Integer> mArrayList = null;
	int i = 0;
	
	public OBDAlarmMp3IntentService() {
		super("OBDAlarmMp3IntentService");
	}

	public OBDAlarmMp3IntentService(String name) {
		super(name);		
	}

	@Override
	protected void onHandleIntent(Intent intent) {		
		// The list comes as OBDAlarmMp3Service takes it: bundle "mBundle", key "alram".
		mArrayList = (ArrayList<Integer>)intent.getBundleExtra("mBundle").get("alram");
		i = 0;
		playing();
	}
	

	public void playing(){		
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
				if(i >= mArrayList.size()){
					isOver = true;
					// Wraps the index back to zero: with 2 clips, i goes from 2 to 0 and the first
					// clip plays again.
					i = i%(mArrayList.size());
				}
				playing();
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer.release();
                mediaPlayer = null;
                return false;
            }
        });
	}
}
