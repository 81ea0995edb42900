package net.selbetec.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;
import net.selbetec.mobile.models.News;

/**
 * Shows road-condition items with title, date and text; these rows carry no image.
 */
public class RoadConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String BASIC_TAG = RoadConditionsAdapter.class.getName();

    private Context mContext;
    private List<News> mData;

    public RoadConditionsAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Appends after the current items. With 3 items and 2 added, it reports 2 insertions starting
     * at index 3.
     */
    public void addData(List<News> data, boolean notify) {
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

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_road_conditions, parent, false);
        return new RoadConditionsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News item = mData.get(position);
        RoadConditionsHolder roadConditionsHolder = (RoadConditionsHolder) holder;

        roadConditionsHolder.tvTitle.setText(item.getTitle());
        roadConditionsHolder.tvDate.setText(item.getDate());
        roadConditionsHolder.tvText.setText(item.getText());
    }

    public class RoadConditionsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_road_conditions_title) TextView tvTitle;
        @Bind(R.id.tv_item_road_conditions_date) TextView tvDate;
        @Bind(R.id.tv_item_road_conditions_text) TextView tvText;

        public RoadConditionsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
