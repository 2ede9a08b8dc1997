/*
 * Binds third-party account models into RecyclerView rows. Each row shows the account name, an
 * icon found by putting mk_bind_ before the model's image name, and a bound or unbound state text.
 * Clicks reach a listener registered through setRecyclerItemClickListener and carry the row's
 * adapter position. The click handler reads the listener field when the click happens, so a
 * listener set after the holders were built still receives clicks.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.ui.MKLoadingDialog;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.List;

/**
 * Lists third-party accounts for binding. A row whose state is 1 shows the bound text and no
 * longer takes clicks; any other row shows the unbound text and takes clicks.
 */
public class MKBindAccountRCVAdapter extends RecyclerView.Adapter<MKBindAccountRCVAdapter.MKBindAccountViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows and nothing is bound.
     */
    private List<MKThirdAppModel> data;
    private Context mContext;
    private MKLoadingDialog mkLoadingDialog;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public MKBindAccountRCVAdapter(List<MKThirdAppModel> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public MKBindAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext, R.layout.mk_bind_account_activity_recyclerview_item, null);
        return new MKBindAccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MKBindAccountViewHolder holder, int position) {
        holder.appTV.setText(data.get(position).getAccountName());
        // Example: an image name of abc resolves the drawable named mk_bind_abc.
        int drawable = MKResourceUtil.getDrawable("mk_bind_" + data.get(position).getAccountImage());
        holder.appImageView.setImageResource(drawable);
        // Both branches set enabled and clickable, because a recycled holder keeps the flags of
        // the row it showed before.
        if (data.get(position).getState() == 1) {
            holder.stateTV.setText(R.string.mk_email_account_bound_tv);
            holder.itemView.setEnabled(false);
            holder.itemView.setClickable(false);
        } else {
            holder.stateTV.setText(R.string.mk_bind_account_unbound_tv);
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MKBindAccountViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (data.get(position).getState() == 1) {
                holder.stateTV.setText(R.string.mk_email_account_bound_tv);
                holder.itemView.setEnabled(false);
                holder.itemView.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MKBindAccountViewHolder extends RecyclerView.ViewHolder {
        private TextView appTV, stateTV;
        private ImageView appImageView;

        public MKBindAccountViewHolder(View itemView) {
            super(itemView);
            appTV = itemView.findViewById(R.id.item_account_name);
            appImageView = itemView.findViewById(R.id.item_account_img);
            stateTV = itemView.findViewById(R.id.item_account_state);
            // The listener is attached once per holder, not once per bind. getAdapterPosition can
            // be NO_POSITION (-1) while the adapter is updating, and that value is passed on as it
            // is.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRecyclerItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int pos);
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
