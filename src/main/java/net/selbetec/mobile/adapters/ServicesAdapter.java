/*
 * RecyclerView adapter showing one image per item, where each item is a drawable resource id.
 * addData appends ids; every row is inflated from item_service and filled through Picasso. The
 * list only grows; there is no way to remove items.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;

/**
 * A strip of service and payment icons, one drawable resource id per item.
 */
public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String BASIC_TAG = ServicesAdapter.class.getName();

    private Context mContext;
    private Picasso mPicasso;
    /**
     * Drawable resource ids in display order, owned by the adapter.
     */
    private List<Integer> mData;

    public ServicesAdapter(Context context, Picasso picasso) {
        mContext = context;
        mPicasso = picasso;
        mData = new ArrayList<>();
    }

    /**
     * Appends drawable resource ids after the current items.
     */
    public void addData(List<Integer> data, boolean notify) {
        int oldSize = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                // Reports the new range as inserted and falls back to a full refresh if
                // RecyclerView rejects it. An empty list reports zero insertions.
                notifyItemRangeInserted(oldSize, data.size());
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceHolder serviceHolder = (ServiceHolder) holder;
        // An int passed to Picasso is loaded as a resource id. A new load on a reused holder
        // replaces any earlier request for that ImageView.
        mPicasso.load(mData.get(position)).into(serviceHolder.iv);
    }

    public class ServiceHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_service) ImageView iv;

        public ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
