/*
 * Lets the user search contacts to invite. Each edit of the search box starts a new
 * InviteContactQueryTask, whose cursor replaces the adapter's when it finishes. The first,
 * unfiltered query runs once the activity exists. The adapter field is read by that task and the
 * listener field by InviteClickListener, so both are used from other classes in the package.
 */
package com.yy.iheima.buddy;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yy.iheima.BaseFragment;
import com.yy.mosaic.R;

public final class InviteContactFragment extends BaseFragment implements TextWatcher {

    InviteListener listener;

    private ListView contactList;
    private ImageButton clearButton;
    private EditText searchInput;

    InviteContactAdapter adapter;

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite, null);

        searchInput = (EditText) v.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);

        clearButton = (ImageButton) v.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new InviteClickListener(this));

        contactList = (ListView) v.findViewById(R.id.list);
        adapter = new InviteContactAdapter(getActivity());
        contactList.setAdapter(adapter);

        return v;
    }

    /**
     * Starts the first query only when getActivity() is non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            // A null keyword makes the task take its unfiltered branch.
            new InviteContactQueryTask(this).execute(new String[] { null });
        }
    }

    // Releases the adapter's cursor
    @Override
    public void onDestroy() {
        super.onDestroy();
        // CursorAdapter.changeCursor closes the cursor it replaces.
        adapter.changeCursor((Cursor) null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keywords = searchInput.getText().toString();
        // Empty text becomes null for an unfiltered query; otherwise the text is trimmed and
        // lower-cased, so "  Li " searches for "li". Text of only spaces becomes an empty keyword,
        // which still takes the filtered branch.
        keywords = TextUtils.isEmpty(keywords) ? null : keywords.trim().toLowerCase();
        // Each keystroke starts its own task, and each task's result goes to changeCursor when it
        // finishes.
        new InviteContactQueryTask(this).execute(new String[] { keywords });
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setInviteListener(InviteListener listener) {
        this.listener = listener;
    }

}
