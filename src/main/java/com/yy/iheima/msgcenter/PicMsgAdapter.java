/*
 * List adapter over the LoadMessagesTask cursor with two view types: a header layout for item_type
 * 0 and 2 and a picture layout for item_type 1 and 3. Picture rows show a title, optional message
 * text, and a check box, an opened icon or a count badge. Exchange rows also resolve an overlay
 * thumbnail per shared key through urlCache, the local messages provider and ExchangeApi.
 * pendingIds blocks duplicate fetches until PendingRequestCallback clears them. Check box clicks
 * fill the selection that MsgCenterActivity and ConfirmClickListener read.
 */
package com.yy.iheima.msgcenter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mosaic.R;
import com.yy.iheima.contacts.sync.StrangerUidPuller;
import com.yy.iheima.image.MosaicThumbnailView;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.YYServiceNotBoundException;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.mosaic.content.HistoryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

final class PicMsgAdapter extends CursorAdapter implements View.OnClickListener {
    private boolean selectMode;
    /**
     * Matched by PicMsgItem.equals, which compares only cursor position, so a fresh item built for
     * the same row finds its earlier entry.
     */
    private List<PicMsgItem> selectedItems = new ArrayList<PicMsgItem>();
    /**
     * Maps shared key to overlay thumbnail URL; nothing here removes entries, so a resolved key
     * keeps its URL for this adapter's lifetime.
     */
    private Map<String, String> urlCache = new HashMap<String, String>();
    /**
     * Maps shared key to a non-zero owner parsed from the exchange message; getItem copies it into
     * the items it builds.
     */
    private Map<String, Integer> ownerCache = new HashMap<String, Integer>();
    /**
     * Shared keys with a remote fetch in flight; bindView adds them and PendingRequestCallback
     * removes them.
     */
    Set<String> pendingIds = new HashSet<String>();

    public PicMsgAdapter(Context context) {
        // Starts without a cursor and with flags 0, so no observer is registered on the cursor;
        // refreshes come from the activity's own observer.
        super(context, null, 0);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode drops the selection, and notifying rebinds every visible row so
        // check boxes appear or disappear.
        if (!this.selectMode) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public List<PicMsgItem> getSelectedItems() {
        // Returns the live list, so callers see later check box changes.
        return selectedItems;
    }

    @Override
    public Object getItem(int position) {
        // Builds a new item from the current row on each call; owner is the only field added
        // beyond what the cursor gives.
        mCursor.moveToPosition(position);
        PicMsgItem item = new PicMsgItem(mCursor);
        Integer owner = ownerCache.get(item.sharedKey);
        if (owner != null) {
            item.owner = owner;
        }
        return item;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        mCursor.moveToPosition(position);
        int type = mCursor.getInt(6);
        // Column 6 is item_type; 0 and 2 map to view type 0 and 1 and 3 to view type 1.
        if (0 == type || 2 == type) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        mCursor.moveToPosition(position);
        int type = mCursor.getInt(6);
        // Header rows are disabled, so ListView reports no taps on them and onItemClick never sees
        // them.
        if (0 == type || 2 == type) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter passes mCursor already moved to this row, so mCursor and cursor read the
        // same row.
        PicMsgItem item = new PicMsgItem(mCursor);
        if ((item.itemType == 0) || (item.itemType == 2)) {
            SystemMsgViewHolder holder = (SystemMsgViewHolder) view.getTag();
            boolean first = cursor.isFirst();
            // The header from content '0' never shows a divider. The other header shows one unless
            // it is the first row, as when no item_type 0 rows exist.
            if ("0".equals(item.message)) {
                holder.label.setText(R.string.lbl_anonymous_chatsession);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.label.setText(R.string.lbl_error_message);
                holder.divider.setVisibility(first ? View.GONE : View.VISIBLE);
            }
        } else {
            PicMsgViewHolder holder = (PicMsgViewHolder) view.getTag();
            boolean selectMode = this.selectMode;
            // Row views are recycled, so everything is reset first or a previous row's thumbnail,
            // texts, badge or check box would remain.
            holder.thumbnail.setImageUrl(null);
            holder.overlayThumbnail.setImageUrl(null);
            holder.overlayThumbnail.setVisibility(View.GONE);
            holder.overlayContainer.setVisibility(View.GONE);
            holder.titleText.setText(null);
            holder.subtitleText.setText(null);
            holder.subtitleText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);

            holder.thumbnail.setImageUrl(item.thumbUrl);
            // Shown only for grouped rows: count 3 shows it, count 1 hides it.
            holder.infoContainer.setVisibility(item.count > 1 ? View.VISIBLE : View.GONE);

            if (item.chatType == 0) {
                String sender = context.getString(R.string.lbl_unknown_sender);
                // With openFlag 0 the sender is looked up as a phone number using messageId, the
                // chat_id cast to int; a blank result keeps the unknown-sender label.
                if (item.openFlag == 0) {
                    StrangerUidPuller puller = StrangerUidPuller.getInstance(context);
                    int uid = (int) item.messageId;
                    String s = puller.getPhoneByUid(uid);
                    if (!StringUtils.isBlank(s)) {
                        sender = s;
                    }
                }
                holder.titleText.setText(sender);
                if (!StringUtils.isBlank(item.message)) {
                    holder.subtitleText.setText(item.message);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                }

                // At most one of check box, opened icon or count badge shows, in that priority.
                // For example, flag 2 with count 4 outside select mode shows the badge "4".
                if (selectMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setTag(item);
                    holder.checkBox.setChecked(selectedItems.contains(item));
                } else if (item.flag == 1) {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(R.drawable.ic_picture_opened);
                } else if (item.count > 1) {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(String.valueOf(item.count));
                    holder.countText.setTextColor(0xff7cbaff);
                    holder.countText.setBackgroundResource(R.drawable.bg_unread_orange);
                }
            } else {
                holder.titleText.setText(R.string.lbl_exchange_msg);
                holder.overlayContainer.setVisibility(View.VISIBLE);
                if (!StringUtils.isBlank(item.message)) {
                    holder.subtitleText.setText(item.message);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                }

                if (selectMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setTag(item);
                    holder.checkBox.setChecked(selectedItems.contains(item));
                } else if (item.flag == 1) {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(R.drawable.ic_picture_opened);
                } else if (item.count > 1) {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(String.valueOf(item.count));
                    holder.countText.setTextColor(0xffff6699);
                    holder.countText.setBackgroundResource(R.drawable.bg_unread_red);
                }

                // Exchange rows resolve an overlay thumbnail by shared key. The cache is tried
                // first, then the newest matching local message, then a remote detail fetch.
                final String key = item.sharedKey;
                String thumb = urlCache.get(key);
                if (thumb == null) {
                    // A match needs call_type 1, direction 0, shared_2 equal to the key and
                    // network_type 4; only the content column is read.
                    String[] projection = { "content" };
                    String selection = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ?",
                            "call_type", "direction", "shared_2", "network_type");
                    String[] selectionArgs = { String.valueOf(1), String.valueOf(0), key, String.valueOf(4) };
                    Cursor resolved = context.getContentResolver().query(HistoryProvider.MESSAGES_URI, projection,
                            selection, selectionArgs, "_id DESC");
                    String content = null;
                    if (resolved != null) {
                        if (resolved.moveToFirst()) {
                            content = resolved.getString(0);
                        }
                        resolved.close();
                    }

                    // holder.owner is this adapter, set in newView, so the caches written here
                    // belong to this instance.
                    final PicMsgAdapter adapter = holder.owner;
                    final boolean use2G = NetworkUtils.is2GNetwork(context);
                    // Content shorter than the prefix, or text after it that is not a JSON object,
                    // is skipped and leaves the caches unchanged.
                    if ((content != null) && (content.length() >= "/{rmexchange:".length())) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(content
                                    .substring("/{rmexchange:".length()));
                            String url;
                            // On 2G the urlo field is used, otherwise urlt; a blank value is not
                            // cached, so a later bind tries again.
                            if (use2G) {
                                url = json.optString("urlo");
                            } else {
                                url = json.optString("urlt");
                            }
                            if (!StringUtils.isBlank(url)) {
                                adapter.urlCache.put(key, url);
                            }
                            // optInt gives 0 for a missing or non-numeric owner, and 0 is never
                            // stored.
                            int owner = json.optInt("owner");
                            if (owner != 0) {
                                adapter.ownerCache.put(key, owner);
                            }
                        } catch (JSONException e) {
                        }
                    }

                    // Re-reading picks up a URL just cached from the local message.
                    thumb = adapter.urlCache.get(key);
                    if ((thumb == null) && !adapter.pendingIds.contains(key)) {
                        // mark the request as in flight so rebinding does not fetch again
                        adapter.pendingIds.add(key);
                        try {
                            ExchangeApi.getPic(key, new PendingRequestCallback(holder, key));
                        } catch (YYServiceNotBoundException e) {
                            // When the service is not bound the key is released at once, so the
                            // next bind retries the fetch.
                            adapter.pendingIds.remove(key);
                        }
                    }
                }
                // Without a URL the overlay stays hidden from the reset above.
                if (thumb != null) {
                    holder.overlayThumbnail.setVisibility(View.VISIBLE);
                    holder.overlayThumbnail.setImageUrl(thumb);
                }
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // mCursor is already on the row being created, so column 6 gives its item_type and the
        // layout matches getItemViewType.
        int type = mCursor.getInt(6);
        View view;
        if (0 == type || 2 == type) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
            SystemMsgViewHolder holder = new SystemMsgViewHolder();
            holder.divider = view.findViewById(R.id.view_divider);
            holder.label = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(holder);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_picture_message, parent, false);
            PicMsgViewHolder holder = new PicMsgViewHolder(this, (byte) 0);
            holder.thumbnail = (MosaicThumbnailView) view.findViewById(R.id.iv_user_picture);
            holder.overlayThumbnail = (MosaicThumbnailView) view.findViewById(R.id.iv_user_picture_overlay);
            holder.overlayThumbnail.setMosaicLevel(0);
            holder.overlayContainer = view.findViewById(R.id.fl_overlay_picture);
            holder.infoContainer = view.findViewById(R.id.ll_message_info);
            holder.titleText = (TextView) view.findViewById(R.id.tv_message_title);
            holder.subtitleText = (TextView) view.findViewById(R.id.tv_message);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_message_status);
            holder.countText = (TextView) view.findViewById(R.id.tv_picture_number);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            view.setTag(holder);

            // All check boxes share this adapter as listener; bindView attaches the row's item as
            // the tag.
            holder.checkBox.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // The check box toggles its own checked state, so only the list changes and no redraw is
        // needed.
        PicMsgItem item = (PicMsgItem) view.getTag();
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

}
