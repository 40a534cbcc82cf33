/*
 * Shows the settings sections as a single-choice list driven by
 * SettingsHostFragment.visibleSectionIds. Each row's title is chosen from its section id, and a
 * click passes that id, not the row position, to the listener. Before returning the list,
 * onCreateView simulates a click on selectedPosition, so the listener receives an initial section
 * as soon as the view exists.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bdfm.bdmag.android.R;

import app.controller.SettingsHostFragment;

public class SettingsMenuFragment extends Fragment {

    /**
     * Receives a section id; ids 1 to 6 are the ones that get titles below.
     */
    public interface OnSettingsItemSelectedListener {
        void onItemSelected(int sectionType);
    }

    /**
     * When null, clicks only change the checked row and nothing is reported.
     */
    public OnSettingsItemSelectedListener listener;
    /**
     * An index into visibleSectionIds, not a section id; 0 selects the first visible section.
     */
    public int selectedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Example: with visibleSectionIds {1, 2, 4, 6}, a click on position 2 reports
                    // 4, the information section.
                    listener.onItemSelected(SettingsHostFragment.visibleSectionIds[position]);
                }
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsHostFragment.visibleSectionIds.length;
            }

            @Override
            public Object getItem(int position) {
                // Row content comes straight from visibleSectionIds, so getItem and getItemId
                // carry no data.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = View.inflate(getActivity(), R.layout.settings_menu_list_item, null);
                TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
                // An id outside 1 to 6 leaves the title as inflated from the layout.
                switch (SettingsHostFragment.visibleSectionIds[position]) {
                    case 1:
                        titleTextView.setText(R.string.general);
                        break;
                    case 2:
                        titleTextView.setText(R.string.reading);
                        break;
                    case 3:
                        titleTextView.setText(R.string.hotspots);
                        break;
                    case 4:
                        titleTextView.setText(R.string.information);
                        break;
                    case 5:
                        titleTextView.setText(R.string.for_publishers);
                        break;
                    case 6: {
                        titleTextView.setText("DEBUG MODE");
                        break;
                    }
                }
                return itemView;
            }
        });

        // In single choice mode this both checks the row and runs the click listener.
        // selectedPosition must be below visibleSectionIds.length, or the listener lookup throws
        // when a listener is set.
        listView.performItemClick(listView, selectedPosition, 0);

        return listView;
    }
}
