/*
 * Supplies the square list with two kinds of card from one list of SquarePicInfo. Items with
 * source 0 become picture cards bound through PicViewHolder; all others become action cards whose
 * buttons and body call the activity. Each list mutator notifies the view when it changes the
 * data. While binding picture cards, getView also picks one card for a one-time guide, using the
 * activity's guidePosition as the shared choice. Once the list has been bound past that card, it
 * marks the guide as shown in preferences.
 */
package com.yy.iheima.square;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mosaic.R;
import com.yy.iheima.guide.GuidePrefs;
import com.yy.iheima.image.MosaicThumbnailView;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.exchange.SquarePicInfo;
import com.yy.sdk.protocol.pic.PicRelationNames;

import java.util.ArrayList;
import java.util.List;

/** adapter used to populate square pic list */
final class SquareListAdapter extends BaseAdapter {
    final SquareActivity activity;
    /**
     * Raw list of SquarePicInfo; getItem, getLastItem and getItemViewType cast its elements back.
     */
    private List items;

    private SquareListAdapter(SquareActivity activity) {
        this.items = new ArrayList();
        this.activity = activity;
    }

    SquareListAdapter(SquareActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Null or empty input is ignored with no redraw; otherwise the items are added at the end, in
     * order.
     */
    public final void appendAll(List items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /** Adds item to the beginning of list. */
    public final void prependItem(SquarePicInfo item) {
        if (item != null) {
            items.add(0, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when the list was already empty.
     */
    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Removes the item from the list, if possible. */
    public final void removeItem(SquarePicInfo item) {
        // Matching uses equals; a missing item causes no redraw.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an empty list instead of throwing.
     */
    public final SquarePicInfo getLastItem() {
        if (items.isEmpty()) {
            return null;
        }
        return (SquarePicInfo)items.get(items.size() - 1);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions yield null rather than an exception, and getItemViewType then
        // falls back to the picture type.
        try {
            return items.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1, so that ListView recycles
        // each row only into a row of the same type.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        SquarePicInfo item = (SquarePicInfo) getItem(position);
        // Type 0 is the picture card and is also used for null items; any nonzero source means an
        // action card.
        if (item == null || item.source == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final View getView(int position, View rec, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Views are built only on first use. A recycled rec already holds its holder and, for
        // action cards, the click listeners set here.
        if (rec == null) {
            if (viewType == 0) {
                rec = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_pic, parent, false);
                PicViewHolder holder = new PicViewHolder(this, (byte) 0);
                holder.guideStub = (ViewStub)
                    rec.findViewById(R.id.card_guide_stub);
                holder.messageView = (TextView)
                    rec.findViewById(R.id.card_text);
                holder.exchangeCountView = (TextView)
                    rec.findViewById(R.id.card_counter);
                holder.relationView = (TextView)
                    rec.findViewById(R.id.card_relation);
                holder.thumbnail = (MosaicThumbnailView)
                    rec.findViewById(R.id.thumbnail);
                holder.thumbnail.setDefaultImageResId(R.drawable.card_empty);
                holder.thumbnail.prepare();
                rec.setTag(holder);
            } else if (viewType == 1) {
                rec = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_action, parent, false);
                ActionViewHolder holder = new ActionViewHolder(this, (byte) 0);
                holder.primaryButton = (Button)
                    rec.findViewById(R.id.card_primary);
                holder.primaryButton.setOnClickListener(
                    new FirstButtonListener(holder));
                holder.secondaryButton = (Button)
                    rec.findViewById(R.id.card_secondary);
                holder.secondaryButton.setOnClickListener(
                    new SecondButtonListener(holder));
                rec.setTag(holder);
                rec.setOnClickListener(new ItemClickListener(this));
            }
            // Every new card is made square, with width and height both set to the card size. -2
            // is WRAP_CONTENT, used only as a fallback when the inflated view has no layout
            // params.
            if (rec != null) {
                ViewGroup.LayoutParams lp = rec.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(-2, -2);
                }
                lp.width = com.yy.iheima.util.CardSizeUtil
                    .getCardSize(rec.getContext());
                lp.height = com.yy.iheima.util.CardSizeUtil
                    .getCardSize(rec.getContext());
                rec.setLayoutParams(lp);
            }
        }
        if (viewType == 0) {
            PicViewHolder holder = (PicViewHolder) rec.getTag();
            SquarePicInfo item = (SquarePicInfo) getItem(position);
            if (item != null) {
                // Blank messages hide the text view; a recycled row must have its visibility reset
                // either way.
                if (StringUtils.isBlank(item.message)) {
                    holder.messageView.setVisibility(View.GONE);
                } else {
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.messageView.setText(item.message);
                }
                // Counts of 1000 or more are shown in thousands with one decimal: 1530 becomes
                // 1.53 and then "1.5K", while 999 stays "999". String.format uses the default
                // locale, so the decimal separator can differ.
                if (item.exchangeTimes < 1000) {
                    holder.exchangeCountView.setText(String.valueOf
                        (item.exchangeTimes));
                } else {
                    float count = (float) item.exchangeTimes / 1000;
                    holder.exchangeCountView.setText(String.format("%.1fK",
                        new Object[] {
                        Float.valueOf(count)
                    }));
                }

                // A recycled row may have been detached from the window, which drops its loader.
                holder.thumbnail.prepare();
                holder.thumbnail.setImageUrl(item.thumbnailUrl);
                holder.relationView.setText(PicRelationNames
                    .getLabel(item.relation));
            }
            SharedPreferences prefs = rec.getContext()
                .getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
            // A true "show_card_guide" flag means the guide was already shown, so any guide still
            // attached to this recycled row is removed.
            if (prefs.getBoolean("show_card_guide", false)) {
                holder.hideGuide(rec);
            } else {
                // The first bound row whose relation is 0 or 3 and whose message is null or under
                // 15 characters becomes the guide position. That choice is kept until
                // guidePosition is set back to -1.
                if (activity.guidePosition == -1) {
                    if ((item.relation == 0 || item.relation == 3)
                        && (item.message == null || item.message.length() < 15)) {
                        activity.guidePosition = position;
                    }
                }
                if (activity.guidePosition == position) {
                    activity.guidePosition = position;
                    // The stub is inflated once per holder, and both the close button and the tip
                    // text dismiss the guide.
                    if (holder.guideView == null) {
                        holder.guideStub.inflate();
                        holder.guideView = rec.findViewById(R.id.card_guide);
                        GuideDismissListener listener = new GuideDismissListener
                            (holder);
                        holder.guideView.findViewById(R.id.btn_close_guide).setOnClickListener(listener);
                        holder.guideView.findViewById(R.id.tv_tips).setOnClickListener(listener);
                    }
                    holder.guideView.setVisibility(View.VISIBLE);
                    // The relation label is hidden while the guide shows over the card.
                    holder.relationView.setVisibility(View.INVISIBLE);
                } else {
                    // Because rows are recycled, a holder that carried the guide at another
                    // position must hide it here.
                    if (holder.guideView != null) {
                        holder.guideView.setVisibility(View.GONE);
                    }
                    holder.relationView.setVisibility(View.VISIBLE);
                }
            }
            // Once a row more than three places past the guide is bound, the guide counts as
            // shown. With the guide at 2, binding position 6 marks it, and later bindings take the
            // hide branch.
            if (activity.guidePosition != -1 && position > activity.guidePosition + 3) {
                GuidePrefs.markCardGuideShown(rec.getContext());
            }
        } else if (viewType == 1) {
            rec.getTag();
            getItem(position);
        }
        return rec;
    }
}
