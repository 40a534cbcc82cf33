/*
 * AsyncTask whose background step throws AbstractMethodError unless a subclass overrides
 * doInBackground.
 */
package app.issue;

import android.os.AsyncTask;

public class AbstractTask extends AsyncTask<Void, Void, Void> {

    protected Void doInBackground(final Void... array) {
        throw new AbstractMethodError();
    }
}
