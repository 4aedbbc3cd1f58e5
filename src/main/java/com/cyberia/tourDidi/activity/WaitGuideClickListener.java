/*
 * ValidClickListener that finishes WaitActivityGuide on a valid click.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class WaitGuideClickListener extends ValidClickListener
{
    final WaitActivityGuide guide;
    
    WaitGuideClickListener(WaitActivityGuide g)
    {
        guide = g;
    }
    
    @Override
    public void onValidClick(View v)
    {
        guide.finish();
    }
    
}
