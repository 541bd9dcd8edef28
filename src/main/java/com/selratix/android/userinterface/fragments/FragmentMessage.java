/*
 * Shows the items from ItemRepository.ITEMS in a RecyclerView. It uses a single-column list or a
 * grid, depending on a column count read from the fragment arguments.
 */
package com.selratix.android.userinterface.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.MessageAdapter;
import app.profile.items.ItemRepository;

import com.selratix.android.R;

/**
 * A fragment representing a list of Items.
 */
public class FragmentMessage extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public int columnCount = 1;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentMessage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack the key, getInt returns 0, which falls into the
            // single-column branch below.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Reached only when the layout root is itself a RecyclerView; otherwise the view is
            // returned without a layout manager or adapter.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 0 or 1 gives a vertical list; a count of 3, for example, gives a
            // three-column grid.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // The adapter is given the shared ItemRepository.ITEMS list at creation.
            recyclerView.setAdapter(new MessageAdapter(ItemRepository.ITEMS));
        }
        return view;
    }

}
