// Stand-in for the Braze (Appboy) SDK's news feed action.
package com.appboy.ui.actions;

public class NewsfeedAction {
}
