/*
 * Shows SettingsItem rows, each with a Picasso-loaded logo, a name and an optional checkbox whose
 * checked state comes from a list of selected adapter positions. Only two methods change the
 * selection list. setSelectedPositions copies in the given positions, and removeItem keeps the
 * stored positions in step with the shifted items. When a row's checkbox changes, its holder
 * reports the item's id and new state to the SettingsItemChangedListener.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.CheckBox;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;
import net.selbetec.mobile.models.SettingsItem;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String BASIC_TAG = SettingsAdapter.class.getName();

    private Context mContext;
    private Picasso mPicasso;
    private List<SettingsItem> mData;
    private SettingsItemChangedListener mCallback;
    /**
     * Set once in the constructor; when false, every row hides its checkbox with GONE so that it
     * takes no space.
     */
    private boolean mShowCheckbox;
    /**
     * Holds adapter positions rather than item ids, which is why removeItem has to shift the
     * stored values.
     */
    private List<Integer> mSelectedPositions;

    public SettingsAdapter(Context context, Picasso picasso, boolean showCheckBox, SettingsItemChangedListener callback) {
        mContext = context;
        mPicasso = picasso;
        mShowCheckbox = showCheckBox;
        mCallback = callback;
        mData = new ArrayList<>();
        mSelectedPositions = new ArrayList<>();
    }

    public void addData(List<SettingsItem> data, boolean notify) {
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

    /**
     * Returns the live list, not a copy, so edits made to it change which rows show as checked on
     * their next bind.
     */
    public List<Integer> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Copies into the adapter's own list so that later edits to the argument have no effect, then
     * rebinds every row to refresh the checkboxes.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) {
        mSelectedPositions.clear();
        mSelectedPositions.addAll(selectedPositions);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size-1, or remove throws before any notification is sent. The
     * checked positions after it move up with their items.
     */
    public void removeItem(int position, boolean notify) {
        mData.remove(position);
        // Integer.valueOf makes this remove the stored value rather than the element at that
        // index. Example: with selected [1, 3, 5], removing position 3 leaves [1, 5], and the loop
        // below turns it into [1, 4].
        mSelectedPositions.remove(Integer.valueOf(position));
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            if (mSelectedPositions.get(i) > position)
                mSelectedPositions.set(i, mSelectedPositions.get(i) - 1);
        }
        if (notify) {
            try {
                notifyItemRemoved(position);
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    public List<SettingsItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public SettingsItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_settings, parent, false);
        return new SettingsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsItem settings = mData.get(position);
        SettingsHolder settingsHolder = (SettingsHolder) holder;

        mPicasso.load(settings.getSmallLogoUrl()).into(settingsHolder.iv);

        settingsHolder.tvName.setText(settings.getName());
        settingsHolder.cb.setVisibility(mShowCheckbox ? View.VISIBLE : View.GONE);
        settingsHolder.cb.setChecked(mSelectedPositions.contains(position));
    }

    public class SettingsHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        @Bind(R.id.cb_item_settings) CheckBox cb;
        @Bind(R.id.iv_item_settings) ImageView iv;
        @Bind(R.id.tv_item_settings_name) TextView tvName;

        public SettingsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cb.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips the callback when the holder has no current adapter position, so the item
            // lookup never uses index -1. The listener receives the item's id, not its position.
            if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mCallback.onItemChanged(mData.get(getAdapterPosition()).getId(), isChecked);
        }
    }

    public interface SettingsItemChangedListener {
        void onItemChanged(long id, boolean isSelected);
    }
}
