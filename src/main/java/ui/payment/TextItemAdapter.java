/*
 * Spinner adapter whose row count and base views come from the objects list, while the row text
 * and getItem come from the separate items list, read as Country entries by position. Both view
 * methods let ArrayAdapter inflate or recycle the row, then replace the text in android.R.id.text1
 * with the country name and cut it off with an ellipsis when too long. The items list must hold
 * Country objects and be at least as long as objects, or a cast or index exception follows.
 */
package ui.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import catalog.Country;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter {

    public final List items;

    public TextItemAdapter(PaymentFormHelper paymentFormHelper, Context context, int layoutId,
            List objects, List items) {
        super(context, layoutId, objects);
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(((Country) items.get(position)).name);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }


    @Override
    public Object getItem(int position) {
        return (Country) items.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(((Country) items.get(position)).name);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
