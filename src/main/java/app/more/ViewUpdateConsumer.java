/*
 * Stream consumer for MoreController. Kinds 0 and 1 take a Service and rebind the account views
 * inside the stored view. Any other kind takes a Boolean and restyles the sign-in button found in
 * that view.
 */
package app.more;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class ViewUpdateConsumer implements io.reactivex.functions.Consumer {
      public ViewUpdateConsumer(MoreController owner, View view, int kind) {
          this.kind = kind;
          this.owner = owner;
          this.view = view;
      }

      public final int kind;

      public final MoreController owner;

      public final View view;

      @Override
      public final void accept(Object o) {
        switch (kind) {
            case 0:
                 MoreController controller = this.owner;
                 View view = this.view;
                 // The value must be a Service or the cast throws ClassCastException.
                 // bindAccountViews is given only the view.
                 Service service = (Service)o;
                 controller.bindAccountViews(view);
                 return;
            case 1:
                controller = this.owner;
                view = this.view;
                service = (Service)o;
                controller.bindAccountViews(view);
                return;
            default: 
                controller = this.owner;
                view = this.view;
                Boolean bool = (Boolean) o;
                // The button is looked up by id on each emission and must be a TextView.
                // updateSignInButtonStyle chooses the style.
                View sign_in_button = view.findViewById(R.id.sign_in_button);
                controller.updateSignInButtonStyle((TextView) sign_in_button);
                return;
        }
    }
}
