/*
 * Shows a placeholder page with a single button for a scheme that has nothing in it yet. The host
 * context must implement NewSchemeListener; onAttach stores it, and the button's
 * SchemeEmptyClickListener calls it on a press. The page number and scheme key travel in the
 * arguments and are copied into fields in onActivityCreated.
 */
package com.norvato.automation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Fragment for empty scheme displaying new-scheme button.
 */
public class SchemeEmptyFragment extends Fragment {
    int pageNumber;
    int schemeKey;
    private Button imageButton;
    NewSchemeListener listener;

    public static SchemeEmptyFragment newInstance(int page, int key) {
        SchemeEmptyFragment fragment = new SchemeEmptyFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", page);
        args.putInt("scheme_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_scheme_empty, container, false);
        imageButton = (Button) view.findViewById(R.id.imageButton1);
        imageButton.setOnClickListener(new SchemeEmptyClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time with a clearer message when the host does not implement
            // NewSchemeListener, instead of failing later on a click.
            listener = (NewSchemeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement newSchemeListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, after the view exists, so the fields are set by the time the button's handler
        // logs them.
        pageNumber = getArguments().getInt("page_number");
        schemeKey = getArguments().getInt("scheme_key");
    }
}
