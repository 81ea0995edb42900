/*
 * News-style adapter for road conditions that builds its own Picasso from the context instead of
 * taking one from the caller.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Road conditions come as news items (NewsResponse) and show in the same rows; an item without an
 * image URL shows no image.
 */
public class RoadConditionsAdapter extends NewsAdapter {

    public RoadConditionsAdapter(Context context) {
        // Picasso.with returns the shared default instance.
        super(context, Picasso.with(context));
    }
}
