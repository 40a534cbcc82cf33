package api;

import android.sax.EndTextElementListener;

/**
 * Kind 0 stores the element text; any other kind stores whether the text is exactly "1".
 */
public final class ElementTextListener implements EndTextElementListener {
    public final int kind;
    public final ElementValue target;

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                this.target.text = str;
                return;
            default:
                this.target.flag = "1".equals(str);
                return;
        }
    }

    public ElementTextListener(ElementValue elementValue, int i) {
        this.kind = i;
        this.target = elementValue;
    }
}
