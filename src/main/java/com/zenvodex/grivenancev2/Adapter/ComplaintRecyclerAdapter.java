package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;

import java.util.List;

/**
 * Written for the pages of ComplaintTabList (RegisteredComplaintList, ReopenComplaintList,
 * ClosedComplaintFragment, WithdrawnComplaintList), whose RecyclerViews the first commit leaves
 * without an adapter. Each row is the citizen's complaint card of TotalComplaintAdapter (as on
 * "My Complaints"); its photo opens the complaint. A null list shows no rows.
 */
public class ComplaintRecyclerAdapter extends RecyclerView.Adapter<ComplaintRecyclerAdapter.CardHolder> {
    private final TotalComplaintAdapter mCards;

    public ComplaintRecyclerAdapter(Context context, List<ComplaintHistoryModel> complaintList) {
        mCards = new TotalComplaintAdapter(context, "public", complaintList, null, new ButtonClickListener() {
            @Override
            public void onBtnClick(int position) {
            }
        });
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(frame);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        View card = mCards.getView(position, holder.card, holder.frame);
        if (card != holder.card) {
            holder.frame.removeAllViews();
            holder.frame.addView(card);
            holder.card = card;
        }
    }

    @Override
    public int getItemCount() {
        return mCards.getCount();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frame;
        private View card;

        CardHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }
}
