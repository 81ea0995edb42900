/*
 * Shows a station's details in a RecyclerView as a mixed list of model rows. Each AModel's getType
 * selects one of seven row layouts; onCreateViewHolder inflates that layout, and onBindViewHolder
 * casts holder and model to the matching classes and fills the views. All rows live in one list
 * that addData, clearData and removeItem change, each optionally announcing the change. Clicks in
 * button, picture and station rows go back to a ClickListener with the row's model and an action.
 * Info rows hold a nested horizontal list of service icons built on each bind.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;
import net.selbetec.mobile.enums.ActionEnum;
import net.selbetec.mobile.models.Comment;
import net.selbetec.mobile.models.SelbetecDetailsHeader;
import net.selbetec.mobile.models.Price;
import net.selbetec.mobile.models.Station;
import net.selbetec.mobile.models.StationButtons;
import net.selbetec.mobile.models.StationFuel;
import net.selbetec.mobile.models.StationInfo;
import net.selbetec.mobile.models.abstracts.AModel;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.Util;

public class SelbetecDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType. onCreateViewHolder and onBindViewHolder switch on
     * the same values, so a new row kind needs an entry in all three places.
     */
    private static final int ITEM_HEADER  = 0;
    private static final int ITEM_INFO    = 1;
    private static final int ITEM_BUTTON  = 2;
    private static final int ITEM_FUEL    = 3;
    private static final int ITEM_PICTURE = 4;
    private static final int ITEM_COMMENT = 5;
    private static final int ITEM_STATION = 6;

    /**
     * Receives row clicks as the model at the clicked position plus an action: NAVIGATION, CALL or
     * BRAND for the buttons, NONE for the picture row and null for a station row.
     */
    public interface ClickListener {
        void onClick(AModel model, ActionEnum action);
    }

    private Context    mContext;
    /**
     * Loads fuel icons and comment avatars, and is handed to each nested ServicesAdapter.
     */
    private Picasso    mPicasso;
    /**
     * May be null; every click handler checks it before calling.
     */
    private ClickListener mCallback;
    /**
     * Single list backing every position, view-type lookup and click lookup.
     */
    private List<AModel> mData;
    /**
     * Passed to SelbetecUtil.getCommaFormattedNumber when fuel prices are formatted; it stays null
     * until setCountry is called.
     */
    private String mCountry;

    public SelbetecDetailsAdapter(Context context, Picasso picasso, ClickListener clickListener) {
        mContext = context;
        mPicasso = picasso;
        mCallback = clickListener;
        mData = new ArrayList<>();
    }

    /**
     * Appends after the current rows. The old size is read before addAll so the announced range
     * starts there: 3 rows plus 2 new gives notifyItemRangeInserted(3, 2). With notify false, the
     * caller has to announce the change itself.
     */
    public void addData(List<AModel> data, boolean notify) {
        int startCount = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                notifyItemRangeInserted(startCount, data.size());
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

    /**
     * Removes the row at position and, if asked, announces only that removal. Only the
     * notification is inside the try, so an out-of-range position throws from List.remove before
     * any notification.
     */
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
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<AModel> getData() {
        return mData;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Does not trigger a rebind; fuel rows already on screen keep their old formatting until they
     * are bound again.
     */
    public void setCountry(String country) {
        this.mCountry = country;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        AModel model = mData.get(position);
        int result = ITEM_INFO;
        switch (model.getType()) {
            case TYPE_HEADER:
                result = ITEM_HEADER;
                break;
            case TYPE_FUEL:
                result = ITEM_FUEL;
                break;
            case TYPE_BUTTON:
                result = ITEM_BUTTON;
                break;
            case TYPE_PICTURE:
                result = ITEM_PICTURE;
                break;
            case TYPE_COMMENT:
                result = ITEM_COMMENT;
                break;
            case TYPE_STATION:
                result = ITEM_STATION;
                break;
        }
        return result;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0..size-1, as List.get does.
     */
    public AModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_HEADER ? new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_header, parent, false))
                : viewType == ITEM_BUTTON ? new ButtonHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_buttons, parent, false))
                : viewType == ITEM_INFO ? new InfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_info, parent, false))
                : viewType == ITEM_FUEL ? new FuelHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_fuel, parent, false))
                : viewType == ITEM_COMMENT ? new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_comment, parent, false))
                : viewType == ITEM_PICTURE ? new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_picture, parent, false))
                : viewType == ITEM_STATION ? new StationHolder(LayoutInflater.from(mContext).inflate(R.layout.item_station_details_station, parent, false))
                : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        AModel item = mData.get(position);

        switch (viewType) {
            case ITEM_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.tvTitle.setText(((SelbetecDetailsHeader) item).getTitle());
                // The title is set as plain text, while city and subtitle are rendered from HTML
                // with Html.fromHtml and hidden when Util.isStringNotNull rejects them.
                if (Util.isStringNotNull(((SelbetecDetailsHeader) item).getCity())) {
                    headerHolder.tvCity.setText(Html.fromHtml(((SelbetecDetailsHeader) item).getCity()));
                    headerHolder.tvCity.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.tvCity.setVisibility(View.GONE);
                }
                if (Util.isStringNotNull(((SelbetecDetailsHeader) item).getSubTitle())) {
                    headerHolder.tvSubtitle.setText(Html.fromHtml(((SelbetecDetailsHeader) item).getSubTitle()));
                    headerHolder.tvSubtitle.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.tvSubtitle.setVisibility(View.GONE);
                }
                break;
            case ITEM_BUTTON:
                ButtonHolder buttonHolder = (ButtonHolder) holder;
                // The brand text is set even when the brand button ends up hidden below.
                buttonHolder.btnBrand.setText(((StationButtons) item).getBrandName());
                if (((StationButtons) item).getLocation() == null) {
                    buttonHolder.btnNavigation.setVisibility(View.GONE);
                } else {
                    buttonHolder.btnNavigation.setVisibility(View.VISIBLE);
                }
                if (Util.isStringNull(((StationButtons) item).getPhone())) {
                    buttonHolder.btnPhone.setVisibility(View.GONE);
                } else {
                    buttonHolder.btnPhone.setVisibility(View.VISIBLE);
                }
                // Null is tested first so the Integer is not unboxed when it is absent. Brand ids
                // null, 0 and 20 all hide the brand button.
                if (((StationButtons) item).getBrandId() == null || ((StationButtons) item).getBrandId() == 0 || ((StationButtons) item).getBrandId() == 20) {
                    buttonHolder.btnBrand.setVisibility(View.GONE);
                } else {
                    // isUrl chooses between ic_public_white_24dp and
                    // ic_local_gas_station_white_24dp, which is drawn to the left of the button
                    // text.
                    int res = ((StationButtons) item).isUrl() ? R.drawable.ic_public_white_24dp : R.drawable.ic_local_gas_station_white_24dp;
                    buttonHolder.btnBrand.setVisibility(View.VISIBLE);
                    buttonHolder.btnBrand.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
                }
                break;
            case ITEM_INFO:
                InfoHolder infoHolder = (InfoHolder) holder;
                if (Util.isStringNotNull(((StationInfo) item).getWorkTime())) {
                    infoHolder.tvWorktime.setText(((StationInfo) item).getWorkTime());
                    infoHolder.tvWorktime.setVisibility(View.VISIBLE);
                } else {
                    infoHolder.tvWorktime.setVisibility(View.GONE);
                }
                // Builds a fresh ServicesAdapter for the nested list on every bind.
                initRecyclerView(infoHolder.rv, (StationInfo) item);
                break;
            case ITEM_FUEL:
                FuelHolder fuelHolder = (FuelHolder) holder;
                // Fuel rows come from two model classes. Anything that is not a StationFuel is
                // cast to Price, so a third class carrying the fuel type would throw here.
                if (item instanceof StationFuel) {
                    int fuelIconResId = Util.getFuelResId(mContext, ((StationFuel) item).getFuelType());
                    // An id of 0 means there is no drawable for this fuel type, so loading is
                    // skipped and a reused row's icon is cleared.
                    if (fuelIconResId != 0) mPicasso.load(fuelIconResId).fit().centerCrop().into(fuelHolder.iv);
                    else {
                        // Cancelling keeps an earlier load queued for this recycled view from
                        // setting an icon after the clear.
                        mPicasso.cancelRequest(fuelHolder.iv);
                        fuelHolder.iv.setImageDrawable(null);
                    }
                    fuelHolder.tvType.setText(((StationFuel) item).getFuelName());
                    // StationFuel prices show the number and the dimension: if the formatted
                    // number is "1,45" and the dimension "l", the text is "1,45 l". String.valueOf
                    // turns a null dimension into the text "null".
                    fuelHolder.tvPrice.setText(String.format("%s %s", SelbetecUtil.getCommaFormattedNumber(mContext, mCountry, ((StationFuel) item).getPrice()), String.valueOf(((StationFuel) item).getDimension())));
                } else {
                    // Price rows get the same icon handling as StationFuel rows.
                    int fuelIconResId = Util.getFuelResId(mContext, ((Price) item).getFuelType());
                    if (fuelIconResId != 0) mPicasso.load(fuelIconResId).fit().centerCrop().into(fuelHolder.iv);
                    else {
                        mPicasso.cancelRequest(fuelHolder.iv);
                        fuelHolder.iv.setImageDrawable(null);
                    }
                    fuelHolder.tvType.setText(((Price) item).getFuelName());
                    // Price rows add the currency: a formatted "1,45", currency "EUR" and
                    // dimension "l" give "1,45 EUR/l".
                    fuelHolder.tvPrice.setText(String.format("%s %s/%s", SelbetecUtil.getCommaFormattedNumber(mContext, mCountry, ((Price) item).getPrice()), String.valueOf(((Price) item).getCurrency()), String.valueOf(((Price) item).getDimension())));
                }
                break;
            case ITEM_COMMENT:
                CommentHolder commentHolder = (CommentHolder) holder;
                commentHolder.tvMessage.setText(((Comment) item).getText());
                // The author line is "author, date"; String.valueOf renders a null author or date
                // as "null".
                commentHolder.tvAuthor.setText(String.format("%s, %s",
                        String.valueOf(((Comment) item).getAuthor()), String.valueOf(((Comment) item).getDate())));
                // The placeholder also goes through Picasso rather than being set directly, so it
                // replaces any pending avatar request for the reused view.
                if (Util.isStringNotNull(((Comment) item).getAuthorImageUrl())) {
                    mPicasso.load(((Comment) item).getAuthorImageUrl()).into(commentHolder.ivAvatar);
                } else {
                    mPicasso.load(R.drawable.user_placeholder).into(commentHolder.ivAvatar);
                }
                // Null is tested before the comparison to avoid unboxing. A null or non-positive
                // rating hides the bar, so only ratings above 0 are drawn.
                if (((Comment) item).getRating() == null || ((Comment) item).getRating() <= 0.0)
                    commentHolder.rbRating.setVisibility(View.GONE);
                else {
                    commentHolder.rbRating.setRating(((Comment) item).getRating().floatValue());
                    commentHolder.rbRating.setVisibility(View.VISIBLE);
                }
                break;
            case ITEM_STATION:
                StationHolder stationHolder = (StationHolder) holder;
                stationHolder.tvName.setText(((Station) item).getName());
                stationHolder.tvAddress.setText(((Station) item).getAddress());
                // With both real duration and distance, such as "12 min" and "8 km", the text is
                // "12 min (8 km)". Otherwise the tv_distance string is formatted with the plain
                // distance.
                stationHolder.tvDistance.setText((((Station) item).getRealDuration() != null && ((Station) item).getRealDistance() != null)
                        ? String.format("%s (%s)", ((Station) item).getRealDuration(), ((Station) item).getRealDistance())
                        : mContext.getString(R.string.tv_distance, String.valueOf(((Station) item).getDistance())));
                // The car icon uses the same both-non-null test, so it appears exactly when the
                // real route text is shown.
                stationHolder.ivCar.setVisibility((((Station) item).getRealDistance() != null && ((Station) item).getRealDuration() != null) ? View.VISIBLE : View.GONE);
                break;
        }

    }

    /**
     * Collects one icon for each flag equal to 1, in a fixed order with payment first and services
     * after. For example, cash 1, wifi 1 and the rest 0 give [ic_cash, ic_wifi]; with no flags set
     * the nested list is empty. The layout manager and adapter are replaced on each call, so the
     * nested list never keeps a previous station's icons.
     */
    private void initRecyclerView(RecyclerView rv, StationInfo item) {
        ServicesAdapter adapter = new ServicesAdapter(mContext, mPicasso);
        List<Integer> resIds = new ArrayList<>();
        if (item.getPaymentCash() == 1) resIds.add(R.drawable.ic_cash);
        if (item.getPaymentCards() == 1) resIds.add(R.drawable.ic_cards);
        if (item.getServiceAdblue() == 1) resIds.add(R.drawable.ic_adblue);
        if (item.getServiceAtm() == 1) resIds.add(R.drawable.ic_atm);
        if (item.getServiceCarwash() == 1) resIds.add(R.drawable.ic_carwash);
        if (item.getServiceGas() == 1) resIds.add(R.drawable.ic_gas);
        if (item.getServiceParking() == 1) resIds.add(R.drawable.ic_parking);
        if (item.getServiceParkingTir() == 1) resIds.add(R.drawable.ic_parking_tir);
        if (item.getServiceRestaurant() == 1) resIds.add(R.drawable.ic_restaurant);
        if (item.getServiceService() == 1) resIds.add(R.drawable.ic_service);
        if (item.getServiceShop() == 1) resIds.add(R.drawable.ic_shop);
        if (item.getServiceShower() == 1) resIds.add(R.drawable.ic_shower);
        if (item.getServiceWifi() == 1) resIds.add(R.drawable.ic_wifi);
        adapter.addData(resIds, true);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_station_details_header_title)    TextView tvTitle;
        @Bind(R.id.tv_item_station_details_header_subtitle) TextView tvSubtitle;
        @Bind(R.id.tv_item_station_details_header_city)     TextView tvCity;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Registers itself for all three buttons and tells them apart by view id in onClick. As an
     * inner class, it reads the adapter's mData and mCallback directly.
     */
    public class ButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.btn_item_station_details_navigation) Button btnNavigation;
        @Bind(R.id.btn_item_station_details_phone)      Button btnPhone;
        @Bind(R.id.btn_item_station_details_brand)      Button btnBrand;

        public ButtonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnNavigation.setOnClickListener(this);
            btnPhone.setOnClickListener(this);
            btnBrand.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model is taken from the holder's current adapter position, not the one it was
            // bound at, so it follows insertions and removals made since binding.
            switch (v.getId()) {
                case R.id.btn_item_station_details_navigation:
                    if (mCallback != null)
                        mCallback.onClick(mData.get(getAdapterPosition()), ActionEnum.NAVIGATION);
                    break;
                case R.id.btn_item_station_details_phone:
                    if (mCallback != null)
                        mCallback.onClick(mData.get(getAdapterPosition()), ActionEnum.CALL);
                    break;
                case R.id.btn_item_station_details_brand:
                    if (mCallback != null)
                        mCallback.onClick(mData.get(getAdapterPosition()), ActionEnum.BRAND);
                    break;
            }
        }
    }

    public class InfoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_station_details_info_worktime)   TextView tvWorktime;
        @Bind(R.id.rv_item_station_details_info)            RecyclerView rv;

        public InfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FuelHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_station_details_fuel) ImageView iv;
        @Bind(R.id.tv_item_station_details_fuel_type) TextView tvType;
        @Bind(R.id.tv_item_station_details_fuel_price) TextView tvPrice;

        public FuelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The gallery button reports the row's model with ActionEnum.NONE.
     */
    public class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.btn_item_station_details_picture) Button btnGallery;

        public PictureHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnGallery.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) mCallback.onClick(mData.get(getAdapterPosition()), ActionEnum.NONE);
        }
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_station_details_comment_avatar) ImageView ivAvatar;
        @Bind(R.id.tv_item_station_details_comment_message) TextView tvMessage;
        @Bind(R.id.tv_item_station_details_comment_author) TextView tvAuthor;
        @Bind(R.id.rb_item_station_details_comment_rating) RatingBar rbRating;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The whole row is the click target, and it reports its Station model with a null action, so a
     * listener receives null as the ActionEnum for station rows.
     */
    public class StationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_item_station_name) TextView tvName;
        @Bind(R.id.tv_item_station_address) TextView tvAddress;
        @Bind(R.id.tv_item_station_distance) TextView tvDistance;
        @Bind(R.id.iv_item_station_car) ImageView ivCar;

        public StationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) mCallback.onClick(mData.get(getAdapterPosition()), null);
        }
    }

}
