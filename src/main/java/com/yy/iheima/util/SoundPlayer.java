package com.yy.iheima.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.yy.mosaic.R;

import java.util.HashMap;
import java.util.Map;

/**
 * SoundPlayer plays sounds specified by a key
 *
 */
public class SoundPlayer {
	private static String tag  = SoundPlayer.class.getSimpleName();
	
	/**
	 * the resource ids of the sounds
	 */
	private static Map soundIds = new HashMap();
	/**
	 * Up to 3 streams play at once on the system stream.
	 */
	private static SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
	/**
	 * the sample ids already loaded into the pool, keyed by resource id
	 */
	private static Map loadedIds = new HashMap();
	
	public static String sentImgKey = "sent_img";
	public static String cameraClickKey = "camera_click";
	
	static{
		soundIds.put(sentImgKey, R.raw.sent_img);
		soundIds.put(cameraClickKey, R.raw.camera_click);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) {
					pool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
	}
	
	/**
	 * Play the sound effect specified by <code>soundKey</code>
	 * @param soundKey specify a key which represents a sound effect to be played
	 * @return true if the key is known and playback was attempted
	 */
    public static boolean playSound(Context context, String soundKey){		
		Integer soundId = (Integer)soundIds.get(soundKey);
		boolean success = false;
		// An unknown key returns false without touching the pool.
		if(soundId != null && soundPool != null){
			try {
				// Each sound is loaded once; the first play happens when loading completes.
				Integer loaded = (Integer)loadedIds.get(soundId);
				if (loaded != null) {
					// Full volume on both channels, priority 0, no loop, normal rate.
					soundPool.play(loaded, 1, 1, 0, 0, 1);
				} else {
					int id = soundPool.load(context, soundId, 0);
					loadedIds.put(soundId, id);
				}
			} catch (Exception e) {
				Logger.error(tag, "play "+ soundKey +" failed");
				e.printStackTrace();
			}
			success = true;
		}
		
		return success;
	}       
}
