/*
 * Builds and shows an alert dialog that asks for a video URL. On OK, it passes the entered text to
 * an RxJava Consumer. The EditText captured in the OK listener must belong to the same inflated
 * view that is set as the dialog content, which is why the layout is inflated here and not only
 * given by id.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent4;

import io.reactivex.functions.Consumer;

import com.bdfm.bdmag.android.R;

public class VideoUrlDialog {

    public static AlertDialog showAddVideoDialog(Context context, final Consumer<String> callback) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(context,R.style.Theme_Reader_Info_Dialog_Alert);

        // The title string is resolved through the app-wide component's context, not through the
        // context passed in.
        String title = AppComponent4.getInstance().appContext.getResources().getString(R.string.add_video);
        // title and content layout are written straight into the builder's params
        dialog_builder.setTitle(title);
        dialog_builder.setView(R.layout.article_comments_add_video_url);

        // This inflated view replaces the layout id set just above, so that the URL field can be
        // looked up on the instance the dialog actually shows.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.article_comments_add_video_url, null, false);
        dialog_builder.setView(view);

        final EditText videoUrlField = ((EditText)view.findViewById(R.id.comments_video_url));

        dialog_builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                // The dialog is dismissed before the consumer runs. Any exception the consumer
                // throws is printed and swallowed, so it never escapes the click handler.
                try{
                    callback.accept(videoUrlField.getText().toString());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // Cancel only cancels the dialog and never calls the consumer.
        dialog_builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // show() creates and displays the dialog in one step and returns it, so the caller can
        // dismiss it later.
        return dialog_builder.show();

    }
}
