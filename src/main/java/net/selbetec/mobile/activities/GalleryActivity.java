/*
 * Shows a station's pictures as swipeable pages. Callers build the launch intent with getIntent,
 * passing the station as JSON. onCreate parses that JSON and collects each picture's URL. It then
 * builds the pager adapter and a Picasso instance, binds the views, and sets up the toolbar and
 * pager. Each page is a PhotoDetailsFragment for one URL, and the pages get the shared Picasso
 * through getPicasso.
 */
package net.selbetec.mobile.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.fragments.PhotoDetailsFragment;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.Picture;
import net.selbetec.mobile.rest.model.StationResponse;

public class GalleryActivity extends AActivity implements IGotPicasso {

    public static final String BASIC_TAG = GalleryActivity.class.getName();

    //Intent extras
    private static final String BUNDLE_STATION_RESPONSE = "station_response";

    //Variables
    private StationResponse mStationResponse;
    private List<String> mPhotoUrls;
    private GalleryAdapter mAdapter;
    private Picasso mPicasso;

    //Butterknife binding
    @Bind(R.id.toolbar_activity_gallery) Toolbar toolbar;
    @Bind(R.id.vp_activity_gallery) ViewPager vp;

    //===============================================================================
    //Initial methods
    //===============================================================================

    public static Intent getIntent(Context c, String stationResponseJson){
        Intent i = new Intent(c, GalleryActivity.class);
        // The extra holds JSON that initExtras parses back, so the string must serialize a
        // StationResponse.
        i.putExtra(BUNDLE_STATION_RESPONSE, stationResponseJson);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The order matters. The URL list needs the parsed response, and the adapter needs the
        // list. setUiSettings needs ButterKnife to have filled toolbar and vp first.
        initExtras();
        initPhotoUrlsList();
        initVariables();
        ButterKnife.bind(this);
        setUiSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button and returns to whichever
                // screen started the gallery.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initExtras(){
        String json = getIntent().getStringExtra(BUNDLE_STATION_RESPONSE);
        // Gson returns null for a null string, so the extra must be present for initPhotoUrlsList
        // to read the pictures.
        mStationResponse = new Gson().fromJson(json, StationResponse.class);
    }

    private void initPhotoUrlsList(){
        mPhotoUrls = new ArrayList<>();

        // The order is kept, so page i shows the i-th picture. An empty picture list gives a pager
        // with no pages.
        for (Picture picture : mStationResponse.getPicturesList()){
            mPhotoUrls.add(picture.getPictureUrl());
        }
    }

    private void initVariables(){
        mAdapter = new GalleryAdapter(mPhotoUrls);
        mPicasso = Picasso.with(this);
    }

    private void setUiSettings(){
        setToolbarUiSettings();
        setupViewPager();
    }

    private void setToolbarUiSettings(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow is shown and the title is hidden, so the toolbar carries only navigation.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupViewPager(){
        vp.setAdapter(mAdapter);
    }


    //===============================================================================
    //Adapter
    //===============================================================================
    public class GalleryAdapter extends FragmentStatePagerAdapter {

        private List<String> photoUrlsList;

        public GalleryAdapter(List<String> photoUrlsList){
            // Uses the platform fragment manager, which matches the android.app.Fragment pages
            // this v13 adapter returns.
            super(getFragmentManager());
            this.photoUrlsList = photoUrlsList;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when a page is needed and may destroy off-screen pages, so
            // each call builds a new fragment from the URL.
            return PhotoDetailsFragment.getInstance(photoUrlsList.get(position));
        }

        @Override
        public int getCount() {
            return photoUrlsList.size();
        }
    }

    //===============================================================================
    //IGotPicasso
    //===============================================================================
    @Override
    public Picasso getPicasso() {
        // The value is assigned in onCreate; any call before then returns null.
        return mPicasso;
    }
}
