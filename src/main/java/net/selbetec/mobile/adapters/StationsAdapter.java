/*
 * Lists Station items in a RecyclerView, where the first item can be a summary header and the rest
 * are station rows. getItemViewType picks the header layout only for position 0, and only when
 * that station has brand id 0. onBindViewHolder then fills either the header, with the favourite
 * fuel, price and coloured price difference, or a station row, with logo, name, address, fuel
 * price and distance. addHeaderItem must run on an empty list before addData for its item to land
 * at position 0. Row clicks reach the StationClickListener with the tapped Station, and header
 * rows take no clicks.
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
import net.selbetec.mobile.models.Station;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.Util;

public class StationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    private static final int ITEM_DEFAULT = 0;
    private static final int ITEM_HEADER = 1;

    private Context mContext;
    private Picasso mPicasso;
    private StationClickListener mCallback;
    /**
     * Used only in the header's price and difference text; station rows show each station's own
     * currency instead.
     */
    private String mCurrency;
    private List<Station> mData;
    private String mFavoriteFuel;

    public StationsAdapter(Context context, Picasso picasso, String favoriteFuel, StationClickListener callback) {
        mContext = context;
        mPicasso = picasso;
        mFavoriteFuel = favoriteFuel;
        mCallback = callback;
        mData = new ArrayList<>();
    }

    public void addData(List<Station> data, boolean notify) {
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

    /**
     * Appends without notifying and without any check. The item becomes the header only if the
     * list was empty and its brand id is 0; if added later, it renders as an ordinary station row.
     */
    public void addHeaderItem(Station item) {
        mData.add(item);
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) notifyDataSetChanged();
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

    public List<Station> getData() {
        return mData;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public String getFavoriteFuel() {
        return mFavoriteFuel;
    }

    /**
     * Rebinds every row because the header text shows this value, unlike setCurrency, which sends
     * no notification.
     */
    public void setFavoriteFuel(String favoriteFuel) {
        mFavoriteFuel = favoriteFuel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // The first item is a header when it carries no brand
    @Override
    public int getItemViewType(int position) {
        return position == 0 && mData.get(position).getBrandId() == 0 ? ITEM_HEADER : ITEM_DEFAULT;
    }

    public Station getItem(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two known ones gets an EmptyHolder built from item_empty.
        return (viewType == ITEM_DEFAULT) ?
                new DefaultHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station, parent, false)) :
                (viewType == ITEM_HEADER) ?
                        new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false)) :
                        new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Station station = mData.get(position);

        switch (viewType) {
            case ITEM_DEFAULT:
                DefaultHolder defaultHolder = (DefaultHolder) holder;

                // A station's own logo URL wins after passing through transformToSecuredUrl;
                // otherwise the URL is the station_image_url string resource formatted with the
                // station's brand logo value.
                String url;
                if (Util.isStringNotNull(station.getLogoUrl()))
                    url = SelbetecUtil.transformToSecuredUrl(station.getLogoUrl());
                else url = mContext.getString(R.string.station_image_url, station.getBrandLogo());
                mPicasso.load(url).into(defaultHolder.iv);

                defaultHolder.tvName.setText(station.getName());
                defaultHolder.tvAddress.setText(station.getAddress());
                // The price is formatted for the station's country; with fuel name A, price text
                // P, currency C and dimension D, the row reads "A P C/D".
                defaultHolder.tvPrice.setText(String.format("%s %s %s/%s",
                        station.getFuelName(), SelbetecUtil.getCommaFormattedNumber(mContext, station.getCountry(), station.getPrice()), station.getCurrency(), station.getDimension()));

                // Both real duration and real distance must be non-null to show "duration
                // (distance)" and the car icon. If either is missing, the row falls back to the
                // tv_distance string with the station's plain distance and hides the icon, so the
                // two statements use the same test.
                defaultHolder.tvDistance.setText((station.getRealDuration() != null && station.getRealDistance() != null) ?
                        String.format("%s (%s)", station.getRealDuration(), station.getRealDistance()) :
                        mContext.getString(R.string.tv_distance, String.valueOf(station.getDistance())));
                defaultHolder.ivCar.setVisibility((station.getRealDistance() != null && station.getRealDuration() != null) ?
                        View.VISIBLE : View.GONE);
                break;
            case ITEM_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // A fuel name that fails Util.isStringNotNull is shown as an empty string instead.
                headerHolder.tvName.setText(Util.isStringNotNull(mFavoriteFuel) ? mFavoriteFuel : "");
                headerHolder.tvPrice.setText(String.format("%s %s", SelbetecUtil.getCommaFormattedNumber(mContext, station.getCountry(), station.getPrice()), mCurrency));
                // The header item keeps the price difference in its distance field
                headerHolder.tvPriceDiff.setText(String.format("%s %s", SelbetecUtil.getCommaFormattedNumber(mContext, station.getCountry(), station.getDistance()), mCurrency));
                // The colour comes from getPriceTextColor applied to the same difference value
                // shown just above.
                headerHolder.tvPriceDiff.setTextColor(SelbetecUtil.getPriceTextColor(station.getDistance(), mContext));
                break;
        }
    }

    public class DefaultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.iv_item_station) ImageView iv;
        @Bind(R.id.tv_item_station_name) TextView tvName;
        @Bind(R.id.tv_item_station_address) TextView tvAddress;
        @Bind(R.id.tv_item_station_price) TextView tvPrice;
        @Bind(R.id.tv_item_station_distance) TextView tvDistance;
        @Bind(R.id.iv_item_station_car) ImageView ivCar;

        public DefaultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder has no current adapter position, as after its item was
            // removed, so the click is ignored instead of reading index -1.
            if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onStationClick(mData.get(getAdapterPosition()));
            }
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_header_name) TextView tvName;
        @Bind(R.id.tv_item_header_price_label) TextView tvPriceLabel;
        @Bind(R.id.tv_item_header_price_diff_label) TextView tvDiffLabel;
        @Bind(R.id.tv_item_header_price) TextView tvPrice;
        @Bind(R.id.tv_item_header_price_diff) TextView tvPriceDiff;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the item_empty layout, with no bound views and no click handling.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface StationClickListener {
        void onStationClick(Station item);
    }
}
