/*
 * Holds caption text with its first character upper-cased, turning null into an empty string; for
 * example "news" becomes "News" and "a" becomes "A".
 */
package app.article2;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CaptionLabel {

	public static final Paint textPaint = new Paint();
	
    public final List<Rect> lines = new ArrayList<>();
    
    public String text;
    public float textSize;

    public CaptionLabel(String text) {
    	if (text == null)
    		text = "";
        this.text = text;
        if (this.text.length() > 0)
        	if (this.text.length() > 1)
        		this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
        	else
        		this.text = this.text.toUpperCase();
    }
}
