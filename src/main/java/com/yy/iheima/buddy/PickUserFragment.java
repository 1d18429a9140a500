/*
 * Lists the contacts whose format_phone is among StrangerUidPuller's cached values and lets the
 * user pick some of them. The fragment is registered with the puller from onCreate to onDestroy
 * and requests a pull in onStart. It reloads through PickUserQueryTask once the activity is
 * created and again on each onPullDone. The select-all view, toggled by PickUserToggleListener,
 * and the adapter's own selection are separate states. clearSelection resets both, and
 * getSelectedPhones maps the picked rows through the puller.
 */
package com.yy.iheima.buddy;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.mosaic.R;
import com.yy.iheima.contacts.sync.StrangerListener;
import com.yy.iheima.contacts.sync.StrangerUidPuller;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PickUserFragment extends BaseFragment implements StrangerListener {

    /**
     * Set through setPickUserListener and read by PickUserConfirmListener; it may be null.
     */
    PickUserListener listener;

    private ListView contactList;
    /**
     * Its selected state is the select-all flag that isAllSelected reads; PickUserToggleListener
     * flips it.
     */
    TextView selectAllView;

    // The confirm button
    private TextView confirmView;

    PickUserAdapter adapter;

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pick_user, container, false);

        selectAllView = (TextView) v.findViewById(R.id.pick_user_select_all);
        selectAllView.setOnClickListener(new PickUserToggleListener(this));

        confirmView = (TextView) v.findViewById(R.id.pick_user_confirm);
        confirmView.setOnClickListener(new PickUserConfirmListener(this));

        contactList = (ListView) v.findViewById(R.id.list);
        adapter = new PickUserAdapter(getActivity());
        contactList.setAdapter(adapter);

        return v;
    }

    // Releases the adapter's cursor
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // changeCursor closes the cursor it replaces.
        adapter.changeCursor((Cursor) null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // Asks for a pull each time the fragment starts, once an activity is attached.
            StrangerUidPuller.getInstance(getActivity()).schedulePull(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy(). Keep the two paired so the puller drops
        // this fragment in onDestroy().
        StrangerUidPuller.getInstance(getActivity()).addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StrangerUidPuller.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            loadContacts();
        }
    }

    @Override
    public void onPullDone() {
        // Requeries the database each time the puller reports a finished pull.
        loadContacts();
    }

    public void clearSelection() {
        selectAllView.setSelected(false);
        adapter.clearSelection();
    }

    public boolean isAllSelected() {
        // Reflects only the select-all view's state, not how many rows the adapter has selected.
        return selectAllView.isSelected();
    }

    /**
     * @return A set of selected uid.
     */
    public Set getSelectedPhones() {
        List selection = adapter.getSelectedItems();
        Set uids = new HashSet();
        StrangerUidPuller puller = StrangerUidPuller.getInstance(getActivity());
        PickUserItem item;
        for (Object o : selection) {
            item = (PickUserItem) o;
            // Each selected item's phone is looked up through the puller; items that map to the
            // same value collapse to one entry in the set.
            uids.add(puller.getUidByPhone(item.phone));
        }
        return uids;
    }

    private void loadContacts() {
        // PickUserQueryTask ignores its parameters, so an empty array is passed.
        new PickUserQueryTask(this).execute(new String[0]);
    }

    public void setPickUserListener(PickUserListener listener) {
        this.listener = listener;
    }

}
