/*
 * A click listener that tells an AddOpinionView to load related opinions, passing the same fixed
 * argument on every click.
 */
package opinion;

import android.view.View;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

public class AddOpinionClickListener implements View.OnClickListener {
    public final AddOpinionView addOpinionView;

    public AddOpinionClickListener(CreateOpinionView createOpinionView, AddOpinionView addOpinionView){

        this.addOpinionView = addOpinionView;
    }

    @Override
    public void onClick(View v)
    {
        addOpinionView.loadRelatedOpinions("");
    }
}
