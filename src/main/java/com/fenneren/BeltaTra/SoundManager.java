package com.fenneren.BeltaTra;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short game sounds on a SoundPool, each loaded once under the index the game plays it by.
 */
public class SoundManager {

    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap;
    private Context mContext;

    public void initSounds(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new SparseIntArray();
    }

    public void addSound(int index, int soundId) {
        mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
    }

    public void playSound(int index) {
        int soundId = mSoundPoolMap.get(index, 0);
        if (soundId != 0) {
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
