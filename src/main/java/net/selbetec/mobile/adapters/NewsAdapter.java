/*
 * RecyclerView adapter for news items. It keeps its own list, which only grows through addData or
 * empties through clearData. Each row is inflated from item_news and bound through a NewsHolder.
 * Images load through the Picasso instance the caller supplies, so one cache can serve several
 * screens.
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
import net.selbetec.mobile.models.News;
import net.selbetec.mobile.utils.Util;

/**
 * Shows news items with title, date, text and an image. The image row is hidden when the item
 * has no image URL.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String BASIC_TAG = NewsAdapter.class.getName();

    private Context mContext;
    private Picasso mPicasso;
    /**
     * Owned by the adapter. addData copies the items in, so later changes to the caller's list do
     * not reach it.
     */
    private List<News> mData;

    public NewsAdapter(Context context, Picasso picasso) {
        mContext = context;
        mPicasso = picasso;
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
                // An empty list reports zero insertions. If RecyclerView rejects the range, the
                // adapter falls back to a full refresh.
                notifyItemRangeInserted(oldSize, data.size());
            } catch (IndexOutOfBoundsException e) {
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    /**
     * With notify false, the caller must notify the adapter itself before the list draws again, or
     * the RecyclerView still expects the old items.
     */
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
        // The parent supplies layout params without attaching the view, because RecyclerView adds
        // it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News news = mData.get(position);
        // The cast holds because onCreateViewHolder only ever creates NewsHolder.
        NewsHolder newsHolder = (NewsHolder) holder;

        newsHolder.tvTitle.setText(news.getTitle());
        newsHolder.tvDate.setText(news.getDate());
        newsHolder.tvText.setText(news.getText());

        // Visibility is set on every bind because holders are reused across rows.
        if (Util.isStringNotNull(news.getImage())) {
            newsHolder.iv.setVisibility(View.VISIBLE);
            // Starting a new load for the same ImageView replaces any request still running for
            // it.
            mPicasso.load(news.getImage()).into(newsHolder.iv);
        } else {
            // A reused row may still be loading the previous item's image.
            mPicasso.cancelRequest(newsHolder.iv);
            newsHolder.iv.setVisibility(View.GONE);
        }
    }

    public class NewsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_news) ImageView iv;
        @Bind(R.id.tv_item_news_title) TextView tvTitle;
        @Bind(R.id.tv_item_news_date) TextView tvDate;
        @Bind(R.id.tv_item_news_text) TextView tvText;

        public NewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
