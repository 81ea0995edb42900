/*
 * ArrayAdapter of plain strings for the material spinners. Rows follow list order, so a selected
 * position maps straight back to the index in the caller's list.
 */
package net.selbetec.mobile.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import net.selbetec.mobile.R;

/**
 * Text items for the material Spinner. Both the selected view and the drop-down rows use
 * item_spinner, whose root is a TextView.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public static final String BASIC_TAG = SpinnerAdapter.class.getName();

    public SpinnerAdapter(Context context, List<String> items) {
        // No text view id is passed, so ArrayAdapter expects each inflated row itself to be the
        // TextView.
        super(context, R.layout.item_spinner, items);
        setDropDownViewResource(R.layout.item_spinner);
    }
}
