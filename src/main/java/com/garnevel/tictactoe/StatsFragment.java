package com.garnevel.tictactoe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Fragment listing every player's wins, losses and ties for each game type they played.
 */
public class StatsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Built without a layout, with a new adapter each time the view is created.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new StatsAdapter(getActivity()));
        return listView;
    }
}
