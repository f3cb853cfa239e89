/*
 * A generic object observer callback, plus a nested callback for player item clicks and playback
 * end.
 */
package com.dalbenia.bharathi.interfaces;

public interface CallBacks {
    interface playerCallBack {
        void onItemClickOnItem(Integer currentPlayIndex);

        void onPlayingEnd();
    }

    void callbackObserver(Object obj);
}
