/*
 * Plays short game sounds through one SoundPool, keyed by SoundIDs chosen by the caller.
 * initSounds must run first: it creates the pool, the SoundID-to-sample map and the 128-slot
 * streamData table that every other method shares. addSound and loadSoundFile put samples into the
 * map. playSound and playLoopedSound start a sample and store the returned stream id in streamData
 * at the same SoundID, and pauseSound and resumeSound act on that stored stream.
 */
package Ixvalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class IxvaliaSound
{

    private static SoundPool mSoundPool;
    private static HashMap<Integer, Integer> mSoundPoolMap;
    private static AudioManager  mAudioManager;
    private static AssetManager AssetList;
    
    private static Context mContext;
    
    /**
     * Holds the last stream id per SoundID, with 0 meaning none; SoundIDs used with it must lie in
     * 0 to 127, or the array access throws.
     */
    public static int[] streamData;
    
    public static final int GAME_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    public static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_RING; 
    
    public void initSounds(Context theContext)
    {
        MandLog.dbgmsg("IxvaliaSound:initSounds: Initializing Ixvalia Sound System");
        
        mContext = theContext;
        // At most 8 streams play at once on the music stream; the last argument is SoundPool's
        // quality setting, which has no effect.
        mSoundPool = new SoundPool(8, GAME_STREAM_TYPE, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        AssetList = mContext.getAssets();
        int i = 0;
        
        streamData = new int[128];
        for(i=0; i < streamData.length; i++)
        {
            streamData[i] = 0;
        }
    }
    

    public void addSound(int Index, int SoundID)
    {          
        MandLog.dbgmsg("IxvaliaSound:addSound: Adding Raw Android Index "+Index+" To SoundID "+SoundID);
        // The key is SoundID, and Index is loaded as the raw resource id.
        mSoundPoolMap.put(SoundID, mSoundPool.load(mContext, Index, 1));           
    }
    
    public void loadSoundFile(String filename, int SoundID)
    {
        try
        {
            AssetFileDescriptor fd = AssetList.openFd(filename);
            // A repeated SoundID replaces the earlier mapping, and on IOException the map is left
            // unchanged, so playSound for that id behaves as it did before.
            mSoundPoolMap.put(SoundID, mSoundPool.load(fd, 1));
            fd.close();
        } catch( IOException e )
        {
            MandLog.dbgmsg("IxvaliaSound: ** ERROR ** loadSoundFile: An Exception Was Thrown Trying To Load '"+filename+"' Into SoundID "+SoundID);
        }
    }
    
   
    public boolean playSound(int index)
    {
        boolean success = true;
        if( mSoundPoolMap.get(index) != null )
        {
            float streamVolume = mAudioManager.getStreamVolume(GAME_STREAM_TYPE);
            // Priority 1, loop 0 plays once, and rate 1f is normal speed; play returns 0 on
            // failure, which pauseSound and resumeSound treat as nothing to act on.
            streamData[index] = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
        }else{
            MandLog.dbgmsg("IxvaliaSound:playSound: Currently No Sound Loaded For SoundID "+index);
            success = false;
        }

        return success;
    }


    public void pauseSound(int index)
    {
        if( streamData[index] > 0  )
        {
            MandLog.dbgmsg("IxvaliaSound:pauseSound: Pausing SoundID "+index);
            mSoundPool.pause(streamData[index]);
        }
    }


    public void resumeSound(int index)
    {
       if( streamData[index] > 0  )
       {
          MandLog.dbgmsg("IxvaliaSound:resumeSound: Resuming Playback of SoundID "+index);
          mSoundPool.resume(streamData[index]);
       }
    }

    
    public void pauseAllSounds(int dummy)
    {
      MandLog.dbgmsg("IxvaliaSound:pauseAllSounds: Pausing All System sounds");
      // autoPause pauses every active stream in the pool, and autoResume below resumes just the
      // streams it paused.
      mSoundPool.autoPause();
    }
    
    public void resumeAllSounds(int dummy)
    {
      MandLog.dbgmsg("IxvaliaSound:resumeAllSounds: Resuming All System sounds");
      mSoundPool.autoResume();
    }
    
  
    public void playLoopedSound(int index)
    {
          float streamVolume = mAudioManager.getStreamVolume(GAME_STREAM_TYPE);
          // Loop -1 repeats the sample until its stream is paused or stopped.
          streamData[index] = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
    }
    

}
