/*
 * Callback interface reporting a changed Point together with an int id.
 */
package app.controller;

import android.graphics.Point;

public interface PointListener
{
    public void onPointChanged(int id, Point point);
}
