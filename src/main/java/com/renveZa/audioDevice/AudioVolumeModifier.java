/*
 * Raises or restores the media stream volume through the system audio service, and records the
 * starting volume at construction so it can be put back later. setRandomVolume stores a target,
 * applies it, waits briefly, then compares the live volume with that target to report whether the
 * system kept it lower. Each change first tells the optional listener the value being applied.
 */
package com.renveZa.audioDevice;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.renveZa.logs.AudioLogger;

public class AudioVolumeModifier {

	public final static int AUDIO_VOLUME_LIMITED = -100;
	/**
	 * Each constructor call sets this, so it holds the most recent instance and stays null until
	 * one exists.
	 */
	private static AudioVolumeModifier volumeSetting = null;
	private Context context;
	private AudioManager audioManager = null;
	public int maxVolume = 0;
	public int curVolume = 0;
	private OnVoiceVolumeChangedLitener listener = null;
	/**
	 * Zero means the target is the maximum volume; isVoiceVolumeLower reads this value after
	 * setRandomVolume stores it.
	 */
	private int volumeForSetting = 0;

	public interface OnVoiceVolumeChangedLitener {
		public void onVoiceVolumeChanged(int volume);
	}

	public void setListener(OnVoiceVolumeChangedLitener listener) {
		this.listener = listener;
	}

	public static AudioVolumeModifier getDefault() {
		return volumeSetting;
	}

	public AudioVolumeModifier(Context ctx){
		context = ctx;
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = 0;
		curVolume = 0;
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d("hello", "the curVolume is:" + curVolume);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.d("hello", "the curVolume is:" + maxVolume);
		volumeSetting = this;
	}

	/**
	* 功能描述:
	*        判断当前的音量是否低于设置的音量（未设置时为最大音量）
	* 返回值:
	*           true:低于设置的音量
	*           false:未低于设置的音量
	*/
	public boolean isVoiceVolumeLower()
	{
	    // With maxVolume 15 and a stored target of 10, a current volume of 8 reports lower; a
	    // negative target matches neither branch and gives false.
	    if ((getCurrentVolume() < volumeForSetting && volumeForSetting > 0))
	    {
	        return true;
	    }
	    else if (getCurrentVolume() < maxVolume && volumeForSetting == 0)
	    {
	        return true;
	    }
	    return false;
	}
	public int setRandomVolume(int randomVolume){

		if(listener != null){
			listener.onVoiceVolumeChanged(randomVolume);
		}
		int ret = 0;
		volumeForSetting = randomVolume;
		if(randomVolume == 0){
			// 0 表示设置为最大音量
			setMediaVolumeToMax();
		}
		else if(randomVolume > 0){
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,randomVolume, AudioManager.FLAG_PLAY_SOUND);
		}

		try
		{
		    // Gives the audio service a moment before the volume is read back.
		    Thread.sleep(50L);
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}
		if (isVoiceVolumeLower() )
		{
			ret=AUDIO_VOLUME_LIMITED;
		}
		else
		{
			AudioLogger.d1("set Random Volume done!" + "the current Volume is:" + getCurrentVolume());
		}
		return ret;
	}
	public void setMediaVolumeToMax()
	{
		if(listener != null){
			listener.onVoiceVolumeChanged(maxVolume);
		}
		if(maxVolume == 0){
			//  when volume == 0 connot set to use .
		}
		else{ 
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,maxVolume, AudioManager.FLAG_PLAY_SOUND);
			AudioLogger.d1("set Max Random done!the current Volume is:" + getCurrentVolume());
		}
	}

	public int getCurrentVolume(){

		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	public void recoverToPreviousVolume(){

		if(listener != null){
			listener.onVoiceVolumeChanged(curVolume);
		}
		// Restores the volume read at construction, with no flags, so no sound is played.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,curVolume,0);
	}
}
