/*
 * Supplies the content of Google Maps marker info windows from the popup layout. The map calls
 * getInfoWindow first; because it returns null, the map falls back to getInfoContents and draws
 * that view inside its standard frame.
 */
package net.selbetec.mobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import net.selbetec.mobile.R;

/**
 * Info window contents for map markers: the marker's title and snippet. The default window frame
 * is kept, so only the contents are supplied.
 */
public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

    public static final String BASIC_TAG = PopupAdapter.class.getName();

    private LayoutInflater mInflater;

    public PopupAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * Returning null makes the map use its default frame around getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated for every marker shown. Without a root, the layout's root
        // params are not applied.
        View popup = mInflater.inflate(R.layout.popup, null);

        TextView tvTitle = (TextView) popup.findViewById(R.id.tv_popup_title);
        TextView tvSnippet = (TextView) popup.findViewById(R.id.tv_popup_snippet);
        // A marker without a title or snippet shows an empty line.
        tvTitle.setText(marker.getTitle());
        tvSnippet.setText(marker.getSnippet());

        return popup;
    }
}
