/*
 * Binds the generic a_2 interface to Play Core's InstallState, adding nothing else.
 */
package install;

import com.google.android.play.core.install.InstallState;

import receiver.a_2;

public interface InstallStateListener extends a_2<InstallState>{
}
