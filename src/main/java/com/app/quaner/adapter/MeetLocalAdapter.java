/*
 * Backs a RecyclerView of place names taken from PoiBean entries. updateData replaces the whole
 * contents and refreshes everything. onBindViewHolder wires taps and long presses on each location
 * label to optional listeners, passing the view and the adapter position.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.quaner.R;
import com.app.quaner.im.dao.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class MeetLocalAdapter extends RecyclerView.Adapter<MeetLocalAdapter.MeetLocalHolder> {
    /**
     * This list is owned by the adapter. updateData copies into it, so later changes to the
     * caller's list have no effect until the next update. A null argument to updateData throws
     * NullPointerException at addAll.
     */
    private List<PoiBean> poiBeans = new ArrayList<>();
    private Context context;

    public MeetLocalAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<PoiBean> poiBeans) {
        this.poiBeans.clear();
        this.poiBeans.addAll(poiBeans);
        // A full refresh redraws every row without item animations.
        notifyDataSetChanged();
    }

    @Override
    public MeetLocalHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false applies the RecyclerView's layout params without attaching
        // the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_meetlocal, parent, false);

        return new MeetLocalHolder(view);
    }


    @Override
    public void onBindViewHolder(final MeetLocalHolder holder, final int position) {
        TextView text = holder.itemView.findViewById(R.id.location);
        text.setText(poiBeans.get(position).getData().getName());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound.
                    listener.onClick(v, position);
                }
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onClick(v, position);
                }
                // Returning true consumes the long press even without a listener, so no ordinary
                // click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiBeans.size();
    }

    public class MeetLocalHolder extends RecyclerView.ViewHolder {
        TextView location;

        public MeetLocalHolder(View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.location);
        }
    }

    private OnItemClickListener listener;

    public void setItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemLongClickListener longClickListener;

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Shares its signature with OnItemClickListener, but is set separately through
     * setLongClickListener.
     */
    public interface OnItemLongClickListener {
        void onClick(View v, int position);
    }
}
