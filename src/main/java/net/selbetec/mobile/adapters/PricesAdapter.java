/*
 * Shows Brand items as price rows in a RecyclerView, each with a logo loaded through Picasso, a
 * name and a formatted price followed by the adapter's currency. Callers fill the list with
 * addData, clearData and removeItem, and choose whether RecyclerView is told of each change.
 * onCreateViewHolder inflates item_price. Its holder binds the row views and forwards a row click,
 * with the tapped Brand, to the PriceClickListener.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;
import net.selbetec.mobile.models.Brand;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.Util;

public class PricesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String BASIC_TAG = PricesAdapter.class.getName();

    private Context mContext;
    private Picasso mPicasso;
    private List<Brand> mData;
    private PriceClickListener mCallback;
    private String mCurrency;

    public PricesAdapter(Context context, Picasso picasso, PriceClickListener callback) {
        mContext = context;
        mPicasso = picasso;
        mCallback = callback;
        mData = new ArrayList<>();
    }

    /**
     * Appends after the current items, so the inserted range starts at the old size; for example 4
     * existing items plus 3 new ones notify positions 4 to 6. If the range notification throws
     * IndexOutOfBoundsException, a full refresh is sent instead.
     */
    public void addData(List<Brand> data, boolean notify) {
        int oldSize = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                notifyItemRangeInserted(oldSize, data.size());
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) notifyDataSetChanged();
    }

    public String getCurrency() {
        return mCurrency;
    }

    /**
     * The currency is read only in onBindViewHolder and this setter sends no notification, so a
     * change shows on rows only as they are next bound.
     */
    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void removeItem(int position, boolean notify) {
        mData.remove(position);
        if (notify) {
            try {
                notifyItemRemoved(position);
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass every notification.
     */
    public List<Brand> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Brand getItem(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_price, parent, false);
        return new PricesHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Brand brand = mData.get(position);
        PricesHolder pricesHolder = (PricesHolder) holder;

        // This fixed URL is used when the brand has no logo URL; otherwise the brand's URL is
        // passed through transformToSecuredUrl first.
        String url = "http://logos.example/img/logos/shell.png";
        if (Util.isStringNotNull(brand.getBrandLogoUrl()))
            url = SelbetecUtil.transformToSecuredUrl(brand.getBrandLogoUrl());
        mPicasso.load(url).into(pricesHolder.iv);

        pricesHolder.tvName.setText(brand.getName());
        pricesHolder.tvPrice.setText(String.format("%s %s", SelbetecUtil.getCommaFormattedNumber(mContext, null, brand.getPrice()), mCurrency));
    }

    public class PricesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.iv_item_price) ImageView iv;
        @Bind(R.id.tv_item_price_name) TextView tvName;
        @Bind(R.id.tv_item_price_price) TextView tvPrice;

        public PricesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION when the holder has no current position, for
            // example after its item was removed. Such clicks are dropped instead of reading index
            // -1 from the list.
            if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onPriceClick(mData.get(getAdapterPosition()));
            }
        }
    }

    public interface PriceClickListener {
        void onPriceClick(Brand item);
    }
}
