package app.trial;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

public class TrialStepsAdapter extends RecyclerView.Adapter {
    public TrialStepsAdapter(TrialBannerFragment someController) {
        
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TrialBannerFragment.StepViewHolder(viewGroup);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The cast works because onCreateViewHolder always builds a StepViewHolder.
        TrialBannerFragment.StepViewHolder stepHolder = (TrialBannerFragment.StepViewHolder) holder;
        // Positions 0 to 2 match getItemCount; any other position would leave the holder showing
        // whatever layout it held before.
        switch (pos){
            case 0:
                stepHolder.setLayout(R.layout.trial_details_step_1);
                break;
            case 1:
                stepHolder.setLayout(R.layout.trial_details_step_2);
                break;
            case 2:
                stepHolder.setLayout(R.layout.trial_details_step_3);
                break;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // This must stay equal to the dot count set up in TrialBannerFragment.onCreateView, or the
        // pager and its dots drift apart.
        return 3;
    }
}
