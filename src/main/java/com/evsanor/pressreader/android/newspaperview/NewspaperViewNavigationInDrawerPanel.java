/*
 * Navigation panel whose setPanelOpen and setPanelOpenAnimated do nothing, so open and close
 * requests never move it, including the collapse that setItem and onLayout trigger in the parent
 * class.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

public class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel
{
    public NewspaperViewNavigationInDrawerPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setPanelOpen(boolean open)
    {
    }

    @Override
    public void setPanelOpenAnimated(boolean open, int animTime)
    {
    }
}
