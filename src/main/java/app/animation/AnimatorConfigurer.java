/*
 * Lets an animated view adjust the animator built for it before playback.
 */
package app.animation;

import android.animation.Animator;

public interface AnimatorConfigurer {

    void configure(Animator animator);
}
