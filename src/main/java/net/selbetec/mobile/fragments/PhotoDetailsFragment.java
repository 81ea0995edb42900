/*
 * Fragment that shows one image from a URL. getInstance stores the URL in the arguments. onAttach
 * takes the Picasso instance from the host activity. onCreateView binds the image view, and
 * onActivityCreated loads the URL into it. This order is what guarantees that both Picasso and the
 * view exist before loading starts.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import net.selbetec.mobile.R;
import net.selbetec.mobile.interfaces.IGotPicasso;

/**
 * One page of the gallery: a single photo loaded from its URL with the host's Picasso.
 */
public class PhotoDetailsFragment extends Fragment {

    public static final String BASIC_TAG = PhotoDetailsFragment.class.getName();

    /**
     * Argument key under which getInstance stores the URL and onActivityCreated reads it back.
     */
    private static final String BUNDLE_URL = "url";

    @Bind(R.id.iv_fragment_photo_details) ImageView iv;

    /**
     * Set in onAttach, which runs before onActivityCreated uses it.
     */
    private Picasso mPicasso;
    private String mUrl;

    /**
     * The URL goes into the arguments, so the pager can recreate the page after a state restore.
     */
    public static PhotoDetailsFragment getInstance(String url) {
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement IGotPicasso, or this throws.
        try {
            mPicasso = ((IGotPicasso) activity).getPicasso();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + IGotPicasso.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URL is read from the arguments on every creation, including after a restore.
        mUrl = getArguments().getString(BUNDLE_URL);
        mPicasso.load(mUrl).into(iv);
    }
}
