/*
 * Audio playback contract. AudioPlayer, its implementation here, needs prepare before load, gives
 * positions and durations in milliseconds, and gives speed as a percentage.
 */
package app.audio;

import android.content.Context;

import issue.ArticleInfo;

public interface PlaybackController {
    
    void load(Context baseContext, ArticleInfo article) throws Exception;

    
    
    
    void prepare(Context context, String language, boolean forceReload) ;

    
    void start();

    
    void pause();

    
    void setSpeed(int speed);

    
    int getSpeed() ;

    
    void seekTo(long value);

    
    void reset();

    
    boolean isPlaying() ;

    
    long getCurrentPosition() ;

    
    long getDuration() ;

    
    void release();
}
