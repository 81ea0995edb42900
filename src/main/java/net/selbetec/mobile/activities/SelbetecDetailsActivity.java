/*
 * Shows either one fuel station or one brand with its stations, depending on the ids in the
 * launching intent, and lets the user comment on a station, upload a photo of it or report wrong
 * prices. onCreate sets up views, adapter, toolbar, ad and map, then fetches a station when the
 * station id is non-zero and a brand otherwise. The reply is kept in mStationResponse or
 * mBrandResponse, flattened into AModel items for the list and drawn as map markers. The map and
 * the reply arrive asynchronously in either order, so both the fetch callbacks and onMapReady try
 * to draw markers. Successful comments and photos reload the station, and any reply with error
 * code 1 starts the logout service.
 */
package net.selbetec.mobile.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.SelbetecDetailsAdapter;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.enums.ActionEnum;
import net.selbetec.mobile.models.Comment;
import net.selbetec.mobile.models.PictureHolder;
import net.selbetec.mobile.models.Price;
import net.selbetec.mobile.models.Station;
import net.selbetec.mobile.models.StationFuel;
import net.selbetec.mobile.models.abstracts.AModel;
import net.selbetec.mobile.rest.model.BrandResponse;
import net.selbetec.mobile.rest.model.DefaultResponse;
import net.selbetec.mobile.rest.model.StationResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.ui.EditPriceView;
import net.selbetec.mobile.utils.FileUtil;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.IntentUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelbetecDetailsActivity extends AActivity implements OnMapReadyCallback, SelbetecDetailsAdapter.ClickListener, View.OnClickListener {
    /**
     * Intent extra keys written by getIntent and read back in initExtras.
     */
    private static final String BUNDLE_BRAND_ID = "brand_id";
    private static final String BUNDLE_STATION_ID = "station_id";
    
    public static final String BASIC_TAG = SelbetecDetailsActivity.class.getName();
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    private static final int PICK_FROM_GALLERY = 2;
    private static final int TAKE_PHOTO = 1;
    /**
     * Zoom level used by loadMarkersOnMap when moving the camera to a marker.
     */
    public static final int DEFAULT_CAMERA_ZOOM = 11;
    public static final int BIG_CAMERA_ZOOM = 15;

    private SelbetecDetailsAdapter mAdapter;
    /**
     * Read once from the intent extras; a station id of 0 selects the brand screen, and both ids
     * are sent with later requests.
     */
    private Long mBrandId, mStationId;
    /**
     * Last known position taken from the base activity when the screen is created, sent with the
     * brand request.
     */
    private LatLng mMyLocation;
    private Picasso mPicasso;
    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    /**
     * At most one of these is set, by whichever fetch succeeded; click handlers and onMapReady
     * test them for null to know which kind of screen this is.
     */
    private BrandResponse mBrandResponse;
    private StationResponse mStationResponse;
    /**
     * Set once markers are drawn, so that onMapReady does not draw them a second time after a
     * reply got there first.
     */
    private boolean mHasMarkers;
    /**
     * Reset when a comment dialog opens, set by its rating bar listener, and sent with the comment.
     */
    private float mCommentRating;
    /**
     * The photo being uploaded: the picked or saved file, its raw bytes and the Base64 text of
     * those bytes.
     */
    private File mPhotoFile;
    private byte[] mPhotoBytes;
    private String mEncodedString;
    /**
     * Edited prices collected from the wrong-prices dialog, one per fuel type, and passed to
     * sendFeedback.
     */
    private String mGasolineValue;
    private String mDieselValue;
    private String mLpgValue;
    private String mGasoline98Value;
    private String mGasoline98PlusValue;
    private String mDieselPlusValue;
    private String mGasoline95PlusValue;
    private String mMethaneValue;

    /**
     * This and the bound fields below are assigned by ButterKnife.bind in onCreate and are null
     * before that call.
     */
    @Bind(R.id.av_activity_station_details)
    AdView av;

    @Bind(R.id.toolbar_activity_station_details)
    Toolbar toolbar;

    @Bind(R.id.rv_activity_station_details)
    RecyclerView rv;

    @Bind(R.id.fl_activity_station_details_map_container)
    FrameLayout flMapContainer;

    @Bind(R.id.fab_menu_activity_station_details)
    FloatingActionsMenu fabMenu;

    @Bind(R.id.fab_activity_station_details_add_picture)
    FloatingActionButton fabAddPicture;

    @Bind(R.id.fab_activity_station_details_add_comment)
    FloatingActionButton fabAddComment;

    @Bind(R.id.fab_activity_station_details_wrong_prices)
    FloatingActionButton fabWrongPrices;

    @Bind(R.id.fl_activity_station_details_progress)
    FrameLayout flProgress;

    /**
     * Builds the intent that opens this screen. A non-zero station id opens that station. A null
     * station id stores no value, and getLongExtra then returns its default of 0, so null and 0
     * both open the brand screen for brandId.
     */
    public static Intent getIntent(Context context, Long brandId, Long stationId) {
        Intent i = new Intent(context, SelbetecDetailsActivity.class);
        i.putExtra(BUNDLE_BRAND_ID, brandId);
        i.putExtra(BUNDLE_STATION_ID, stationId);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_details);
        LogUtil.log(BASIC_TAG, "onCreate called!");

        // Extras are read first because initVariables uses nothing from them, but the branch below
        // and every request depend on mStationId and mBrandId.
        initExtras();

        // The adapter is created before binding and attached later in setRvUiSettings.
        // initListeners, the toolbar and the ad all touch bound views, so they must follow
        // ButterKnife.bind.
        initVariables();

        ButterKnife.bind(this);

        initListeners();

        setToolbarUiSettings();

        setRvUiSettings();

        initAds();

        // The map loads asynchronously, so onMapReady may run before or after the fetch started
        // below has returned.
        getMapAsync();

        // Only the station screen shows the floating menu, because the comment, photo and
        // price-report requests all send mStationId. A missing extra already reads as 0, which
        // takes the brand branch.
        if (mStationId != null && mStationId != 0) {
            fabMenu.setVisibility(View.VISIBLE);
            getStationDetails();
        } else {
            fabMenu.setVisibility(View.GONE);
            getBrandDetails();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result's content URI is resolved to a file path. When no path comes back,
        // nothing is uploaded and no message is shown. A picture that can't be read shows the
        // error rather than sending the previous one again.
        mEncodedString = null;
        // Gallery branch: the picked image's URI arrives as the result intent's data string and is
        // turned into a filesystem path before being read.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            LogUtil.log(BASIC_TAG, "photo chosen!");
            Uri photoUri = Uri.parse(data.getDataString());
            String photoPath = Util.getRealPathFromURI(this, photoUri);
            if (Util.isStringNotNull(photoPath)) {
                mPhotoFile = new File(photoPath);
                mPhotoBytes = FileUtil.fileToBytes(mPhotoFile.getPath());
                if (mPhotoBytes != null) {
                    // Base64.DEFAULT wraps the encoded text with line breaks. That text is sent
                    // as-is, together with a fixed file name.
                    mEncodedString = Base64.encodeToString(mPhotoBytes, Base64.DEFAULT);
                }
                if (Util.isStringNotNull(mEncodedString)) {
                    sendPhoto(mEncodedString, "new_photo.jpg");
                } else {
                    Toast.makeText(this,getString(R.string.toast_photo_error),Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Camera branch: the capture intent is started without an output URI, so the camera app
        // returns only a small bitmap in the result's data extra. That bitmap is written to a new
        // file and then read back and encoded like a gallery pick.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            LogUtil.log(BASIC_TAG, "photo taken!");
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

            try {
                mPhotoFile = FileUtil.saveBitmap(FileUtil.createImageFile(), imageBitmap);
                mPhotoBytes = FileUtil.fileToBytes(mPhotoFile.getPath());
                if (mPhotoBytes != null) {
                    mEncodedString = Base64.encodeToString(mPhotoBytes, Base64.DEFAULT);
                }
                if (Util.isStringNotNull(mEncodedString)) {
                    sendPhoto(mEncodedString, "new_photo.jpg");
                } else {
                    Toast.makeText(this, getString(R.string.toast_photo_error), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.toast_photo_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getMapAsync() {
        // The new MapFragment replaces whatever the container holds and is kept in mMapFragment so
        // getMapAsync can be called on it; the loaded map is delivered to onMapReady.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_activity_station_details_map_container, mMapFragment = new MapFragment()).commit();
        mMapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button. Every other item goes to
        // the base class, whose result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled result to any caller that started this screen for a result, then
        // finishes normally.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        UiSettings settings = mGoogleMap.getUiSettings();
        // Enables the map's zoom buttons on the loaded map.
        settings.setZoomControlsEnabled(true);

        // A reply that came before the map is drawn now. If a fetch callback already drew markers,
        // mHasMarkers skips this.
        if (!mHasMarkers && (mBrandResponse!=null || mStationResponse != null))
            loadMarkersOnMap(mBrandResponse, mStationResponse);


        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Opens the station whose name matches the clicked marker's title
                if (mBrandResponse != null && Util.isListNotEmpty(mBrandResponse.getStationList()))
                    for (Station station : mBrandResponse.getStationList()) {
                        // Matching is by name, so when two stations share a name the first one in
                        // list order is opened. On a station screen mBrandResponse is null and
                        // clicks do nothing.
                        if (marker.getTitle().equals(station.getName())) {
                            startActivity(SelbetecDetailsActivity.getIntent(SelbetecDetailsActivity.this, station.getBrandId(), station.getId()));
                            return;
                        }
                    }
            }
        });
    }

    private void initExtras() {
        // getLongExtra returns 0 when the key is absent, and the result is boxed into the Long
        // field, so after this call neither id is null.
        mBrandId = getIntent().getLongExtra(BUNDLE_BRAND_ID, 0);
        mStationId = getIntent().getLongExtra(BUNDLE_STATION_ID, 0);
        
        LogUtil.log(BASIC_TAG,"station id "+mStationId);
        LogUtil.log(BASIC_TAG,"brand id "+mBrandId);
    }

    private void initVariables() {
        // The position is captured once here and reused for every brand request on this screen.
        mMyLocation = new LatLng(getLastLat(), getLastLng());
        mPicasso = Picasso.with(this);
        // The activity is passed as the adapter's click listener and receives list taps through
        // onClick(AModel, ActionEnum).
        mAdapter = new SelbetecDetailsAdapter(this, mPicasso, this);
    }

    private void initListeners() {
        // Only onScrolled adds behaviour; the state-change override just calls super.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls the map together with the list
                flMapContainer.scrollBy(dx, dy);
            }
        });

        // All three floating buttons share onClick(View), which dispatches on the view id.
        fabAddComment.setOnClickListener(this);
        fabAddPicture.setOnClickListener(this);
        fabWrongPrices.setOnClickListener(this);
    }

    private void setToolbarUiSettings() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so that call
        // must come first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void setRvUiSettings() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }
    
    private void initAds() {
        // Requires ButterKnife.bind to have assigned av, and requests an ad with default settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        av.loadAd(adRequest);
    }

    /**
     * Moves the camera without animation. It needs mGoogleMap, which loadMarkersOnMap checks
     * before calling here.
     */
    private void updateCamera(LatLng location, int zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoom);
        mGoogleMap.moveCamera(cameraUpdate);
    }


    private void getBrandDetails() {
        // The progress overlay shown here is hidden again in both callbacks, whatever the outcome.
        flProgress.setVisibility(View.VISIBLE);
        // Sends the token, brand id and last known coordinates. Retrofit delivers the callback on
        // the main thread, so views are updated directly inside it.
        SelbetecApp.getRestClient().getAuthRestService().getBrand(getToken(), mBrandId, mMyLocation.latitude, mMyLocation.longitude, new Callback<BrandResponse>() {
            @Override
            public void success(BrandResponse brandResponse, Response response) {
                flProgress.setVisibility(View.GONE);
                // A reply with status false and error code 1 starts the logout service. Any other
                // failed reply or a null reply only hides the overlay, with no message.
                if (brandResponse != null && brandResponse.getStatus()) {
                    LogUtil.log(BASIC_TAG, "Brand response: " + brandResponse.toString());
                    mBrandResponse = brandResponse;
                    setBrandDataForAdapter(brandResponse);
                    getSupportActionBar().setTitle(brandResponse.getName());

                    // If the map is not loaded yet, onMapReady draws these markers later from
                    // mBrandResponse.
                    if (mGoogleMap!=null && Util.isListNotEmpty(brandResponse.getStationList()))
                        loadMarkersOnMap(brandResponse, null);
                } else if (brandResponse != null && brandResponse.getErrorCode() != null && brandResponse.getErrorCode() == 1) {
                    startService(LogoutService.getIntent(SelbetecDetailsActivity.this));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                flProgress.setVisibility(View.GONE);
                LogUtil.log(BASIC_TAG, error.toString());
            }
        });
    }

    private void getStationDetails() {
        flProgress.setVisibility(View.VISIBLE);
        SelbetecApp.getRestClient().getAuthRestService().getStation(getToken(), mStationId, new Callback<StationResponse>() {
            @Override
            public void success(StationResponse stationResponse, Response response) {
                flProgress.setVisibility(View.GONE);
                if (stationResponse != null && stationResponse.getStatus()) {
                    LogUtil.log(BASIC_TAG, "Station response: " + stationResponse.toString());
                    mStationResponse = stationResponse;
                    setStationDataForAdapter(stationResponse);
                    getSupportActionBar().setTitle(stationResponse.getName());

                    // No map check is needed here: loadMarkersOnMap draws nothing without a map,
                    // and onMapReady draws later from mStationResponse.
                    loadMarkersOnMap(null,stationResponse);
                } else if (stationResponse != null && stationResponse.getErrorCode() != null && stationResponse.getErrorCode() == 1) {
                    startService(LogoutService.getIntent(SelbetecDetailsActivity.this));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                flProgress.setVisibility(View.GONE);
                LogUtil.log(BASIC_TAG, error.toString());
            }
        });
    }

    private void setStationDataForAdapter(StationResponse response) {
        // Items are listed in display order: the main header when a name is present, then info and
        // buttons, then fuel, picture and comment sections, each only when its list is non-empty.
        // For example, two fuels, no pictures and three comments give header, info, buttons, fuel
        // header, two fuels, comments header and three comments, ten items in all.
        List<AModel> items = new ArrayList<>();

        if (Util.isStringNotNull(response.getName()))
            items.add(SelbetecUtil.getMainHeader(this, response));

        items.add(SelbetecUtil.getStationInfo(response));

        // The station's buttons also receive mBrandId, which the BRAND action later uses to open
        // the brand screen.
        items.add(SelbetecUtil.getStationButtons(response, mBrandId));

        if (Util.isListNotEmpty(response.getFuelList())) {
            items.add(SelbetecUtil.getFuelHeader(this, response));

            for (StationFuel fuel : response.getFuelList())
                items.add(fuel);
        }

        if (Util.isListNotEmpty(response.getPicturesList())) {
            items.add(SelbetecUtil.getPicturesHeader(this, response));
            // A single PictureHolder stands for the whole picture list rather than one item per
            // picture; tapping it opens the gallery with the station.
            items.add(new PictureHolder());
        }

        if (Util.isListNotEmpty(response.getCommentsList())) {
            items.add(SelbetecUtil.getCommentsHeader(this, response));

            for (Comment comment : response.getCommentsList())
                items.add(comment);
        }

        // The adapter's data is cleared before the new items are added, so a reload after a
        // comment or photo replaces the rows rather than appending to them.
        mAdapter.clearData(true);
        mAdapter.addData(items, true);
        mAdapter.setCountry(response.getCountry());
    }


    private void setBrandDataForAdapter(BrandResponse response) {
        List<AModel> items = new ArrayList<>();
        // Unlike the station list, the brand's main header is added even when its name is empty.
        items.add(SelbetecUtil.getMainHeader(this, response));

        items.add(SelbetecUtil.getStationButtons(response));
        if (Util.isListNotEmpty(response.getPrices())) {
            items.add(SelbetecUtil.getPricesHeader(this, response));

            for (Price price : response.getPrices())
                items.add(price);
        }


        // Each station becomes its own row; tapping one reaches onClick as TYPE_STATION and opens
        // that station.
        if (Util.isListNotEmpty(response.getStationList())) {
            items.add(SelbetecUtil.getStationsHeader(this, response));

            for (Station station : response.getStationList())
                items.add(station);
        }

        mAdapter.clearData(true);
        mAdapter.addData(items, true);
        mAdapter.setCountry(response.getCountry());
    }

    /**
     * Each screen loads either a brand or a station, so at most one argument is non-null. The map
     * is cleared first so reloads do not stack markers. mHasMarkers is set only when the map
     * exists. A brand without stations draws nothing.
     */
    private void loadMarkersOnMap(BrandResponse brandResponse, StationResponse stationResponse) {
        if (brandResponse!=null && mGoogleMap!=null && Util.isListNotEmpty(brandResponse.getStationList())) {
            mGoogleMap.clear();
            List<Station> stationList = brandResponse.getStationList();
            // Every station gets a marker with the brand's logo, but only the first one moves the
            // camera. For example, three stations give three markers and a view centred on the
            // first at zoom 11.
            for (int i = 0; i < stationList.size(); i++) {
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(stationList.get(i).getLat(), stationList.get(i).getLng()))
                        .title(stationList.get(i).getName())
                        .snippet(stationList.get(i).getAddress())
                        .draggable(false)
                        .icon(Util.getMarkerIconForMap(this, brandResponse.getLogo())));

                if (i == 0)
                    updateCamera(new LatLng(stationList.get(i).getLat(), stationList.get(i).getLng()), DEFAULT_CAMERA_ZOOM);

            }
            mHasMarkers = true;
        }


        // A station screen shows one marker and always centres on it at the default zoom.
        if (stationResponse!=null && mGoogleMap!=null) {
            mGoogleMap.clear();
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(stationResponse.getLat(),stationResponse.getLon()))
                    .title(stationResponse.getName())
                    .snippet(stationResponse.getAddress())
                    .draggable(false)
                    .icon(Util.getMarkerIconForMap(this, stationResponse.getLogo())));

            updateCamera(new LatLng(stationResponse.getLat(), stationResponse.getLon()), DEFAULT_CAMERA_ZOOM);


            mHasMarkers = true;
        }
    }

    @Override
    public void onClick(AModel model, ActionEnum actionEnum) {
        // Dispatches on the tapped item's type. Types and button actions not listed here do
        // nothing.
        switch (model.getType()) {
            case TYPE_STATION:
                // Opens a new details screen for the tapped station, keeping this screen's brand
                // id.
                startActivity(SelbetecDetailsActivity.getIntent(this, mBrandId, ((Station) model).getId()));
                break;

            case TYPE_PICTURE:
                // Picture items exist only on station screens, where mStationResponse is set. The
                // whole response is passed to the gallery serialized as JSON.
                startActivity(GalleryActivity.getIntent(this, new Gson().toJson(mStationResponse)));
                break;

            case TYPE_BUTTON:
                switch (actionEnum) {
                    case NAVIGATION:
                        if (mStationResponse != null) {
                            // If no app handles the navigation intent, startActivity throws
                            // ActivityNotFoundException, and a plain map intent for the same point
                            // is tried instead.
                            try {
                                startActivity(IntentUtil.getNavigationIntent(mStationResponse.getLat(), mStationResponse.getLon()));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                startActivity(IntentUtil.getMapIntent(mStationResponse.getLat(), mStationResponse.getLon()));
                            }
                        }
                        break;

                    case CALL:
                        // Dials the phone number of whichever response this screen loaded.
                        if (mStationResponse != null)
                            startActivity(IntentUtil.getDialIntent(mStationResponse.getPhone()));

                        if (mBrandResponse != null)
                            startActivity(IntentUtil.getDialIntent(mBrandResponse.getPhone()));
                        break;

                    case BRAND:

                        // On a station screen this opens the brand screen; the null station id
                        // reads back as 0 there. On a brand screen it opens the brand's website,
                        // but only when a URL is present.
                        if (mStationResponse != null)
                            startActivity(getIntent(this, mBrandId, null));

                        if (mBrandResponse != null && Util.isStringNotNull(mBrandResponse.getUrl()))
                            startActivity(IntentUtil.getBrowserIntent(mBrandResponse.getUrl()));

                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three floating buttons. Each dialog method collapses the menu before showing
        // its dialog.
        switch (v.getId()) {
            case R.id.fab_activity_station_details_add_picture:
                showSendPhotoDialog();
                break;

            case R.id.fab_activity_station_details_add_comment:
                showCommentsDialog();
                break;

            case R.id.fab_activity_station_details_wrong_prices:
                showWrongPricesDialog();
                break;
        }
    }

    private void showCommentsDialog() {
        // Collapses the floating menu, and resets the rating so a rating from an earlier dialog is
        // not reused.
        fabMenu.collapse();
        mCommentRating = 0;
        
        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        final MaterialEditText etComment = (MaterialEditText) subView.findViewById(R.id.et_dialog_comment);

        RatingBar rb = (RatingBar) subView.findViewById(R.id.rb_dialog_comment);
        // Every rating change, from the user or not, is copied into mCommentRating, which is read
        // when the positive button is tapped.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mCommentRating = rating;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tv_dialog_comment_title));
        builder.setView(subView);
        builder.create();
        
        builder.setPositiveButton(getString(R.string.dialog_comment_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either a text or a rating is enough to send the comment
                if (Util.isStringNull(etComment.getText().toString()) && mCommentRating <= 0.5f) {
                    Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_comment_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The rating sent is whatever mCommentRating holds at tap time. Empty text
                    // with 0.5 stars is refused, while empty text with 1 star is sent as an empty
                    // message with rating 1.
                    sendComment(etComment.getText().toString());
                }
            }
        });

        // The negative button has no action of its own; tapping it just closes the dialog.
        builder.setNegativeButton(getString(R.string.dialog_comment_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }


    private void sendComment(String message) {
        flProgress.setVisibility(View.VISIBLE);
        // Sends the token, station id, text and current rating. On success the station is fetched
        // again so the new comment appears in the list.
        SelbetecApp.getRestClient().getAuthRestService().sendComment(getToken(), mStationId, message, mCommentRating,
                new Callback<DefaultResponse>() {
                    @Override
                    public void success(DefaultResponse defaultResponse, Response response) {
                        flProgress.setVisibility(View.GONE);
                        if (defaultResponse != null && defaultResponse.getStatus()) {
                            Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            getStationDetails();
                        } else if (defaultResponse != null && defaultResponse.getErrorCode() != null && defaultResponse.getErrorCode() == 1) {
                            startService(LogoutService.getIntent(SelbetecDetailsActivity.this));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        flProgress.setVisibility(View.GONE);
                        error.printStackTrace();
                        LogUtil.log(BASIC_TAG, error.toString());
                        Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showSendPhotoDialog() {
        fabMenu.collapse();
        
        // The positive action opens the gallery and the negative one the camera. Both results come
        // back to onActivityResult under their own request codes.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder
                .message(getString(R.string.dialog_upload_photo_msg))
                .title(getString(R.string.dialog_upload_photo_title))
                .positiveAction(getString(R.string.dialog_avatar_positive))
                .negativeAction(getString(R.string.dialog_avatar_negative))
                .build(this);

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(IntentUtil.getPickIntent("image/*"), PICK_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCameraPicture();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void takeCameraPicture() {
        // No output URI is supplied, so the camera returns only the small bitmap that
        // onActivityResult reads from the data extra.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, TAKE_PHOTO);
    }

    private void sendPhoto(String photo, String photoFilename) {
        flProgress.setVisibility(View.VISIBLE);
        // Sends the Base64 text with the given file name, which onActivityResult always sets to
        // new_photo.jpg. On success the station is fetched again so the picture section refreshes.
        SelbetecApp.getRestClient().getAuthRestService().sendPhoto(getToken(), mStationId, photo, photoFilename,
                new Callback<DefaultResponse>() {
                    @Override
                    public void success(DefaultResponse defaultResponse, Response response) {
                        flProgress.setVisibility(View.GONE);
                        if (defaultResponse != null && defaultResponse.getStatus()) {
                            LogUtil.log(BASIC_TAG, "photo success");
                            Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_photo_success), Toast.LENGTH_SHORT).show();
                            getStationDetails();
                        } else if (defaultResponse != null && defaultResponse.getErrorCode() != null && defaultResponse.getErrorCode() == 1) {
                            startService(LogoutService.getIntent(SelbetecDetailsActivity.this));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        flProgress.setVisibility(View.GONE);
                        error.printStackTrace();
                        LogUtil.log(BASIC_TAG, error.toString());
                        Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showWrongPricesDialog() {
        fabMenu.collapse();
        
        // One EditPriceView row per station fuel is added under the comment field. Each row is
        // labelled with the fuel name, prefilled with its current price formatted for the
        // station's country, and tagged with its fuel type.
        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_wrong_prices, null);
        final MaterialEditText etComment = (MaterialEditText) subView.findViewById(R.id.et_dialog_wrong_prices_comment);
        final LinearLayout llHolder = (LinearLayout) subView.findViewById(R.id.ll_dialog_wrong_prices_et_holder);
        
        // With no station response or no fuels, the dialog shows only the comment field.
        if (mStationResponse != null && Util.isListNotEmpty(mStationResponse.getFuelList())) {
            for (StationFuel fuel : mStationResponse.getFuelList()) {
                EditPriceView view = new EditPriceView(this);
                view.getTextView().setText(fuel.getFuelName());
                view.getEditText().setText(SelbetecUtil.getDotFormattedNumber(this, mStationResponse.getCountry(), fuel.getPrice()));
                view.setFuelType(fuel.getFuelType());
                llHolder.addView(view);
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        builder.create();
        
        builder.setPositiveButton(getString(R.string.dialog_comment_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each row's text is copied into the field for its fuel type, compared against the
                // first element of each fuel constant. A row whose type matches none of the eight
                // constants is skipped.
                for (int i=0; i<llHolder.getChildCount(); i++) {
                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_GASOLINE.first))
                        mGasolineValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_DIESEL.first))
                        mDieselValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_LPG.first))
                        mLpgValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_GASOLINE_98.first))
                        mGasoline98Value = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_GASOLINE_98_PLUS.first))
                        mGasoline98PlusValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_DIESEL_PLUS.first))
                        mDieselPlusValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_METHANE.first))
                        mMethaneValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();

                    if (((EditPriceView) llHolder.getChildAt(i)).getFuelType().equals(Constants.FUEL_GASOLINE_95_PLUS.first))
                        mGasoline95PlusValue = ((EditPriceView) llHolder.getChildAt(i)).getEditText().getText().toString();
                }

                // The prices are passed in sendFeedback's parameter order, which puts methane
                // before gasoline 95 plus. All of them are Strings, so a swapped pair would still
                // compile.
                sendFeedback(etComment.getText().toString(),
                        mGasolineValue,
                        mDieselValue,
                        mLpgValue,
                        mGasoline98Value,
                        mGasoline98PlusValue,
                        mDieselPlusValue,
                        mMethaneValue,
                        mGasoline95PlusValue);
            }
        });

        builder.setNegativeButton(getString(R.string.dialog_comment_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }


    private void sendFeedback(String message, String gasolinePrice, String dieselPrice, String lpgPrice, String gasoline98Price,
                              String gasoline98PlusPrice, String dieselPlusPrice, String methanePrice, String gasoline95PlusPrice) {
        flProgress.setVisibility(View.VISIBLE);
        // Sends the comment and all eight prices with the token and station id. Unlike comments
        // and photos, a successful report shows the toast but does not fetch the station again.
        SelbetecApp.getRestClient().getAuthRestService().sendReport(getToken(), mStationId, message, gasolinePrice, dieselPrice,
                lpgPrice, gasoline98Price, gasoline98PlusPrice, dieselPlusPrice, methanePrice, gasoline95PlusPrice, new Callback<DefaultResponse>() {
                    @Override
                    public void success(DefaultResponse defaultResponse, Response response) {
                        flProgress.setVisibility(View.GONE);
                        if (defaultResponse != null && defaultResponse.getStatus()) {
                            Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                        } else if (defaultResponse != null && defaultResponse.getErrorCode() != null && defaultResponse.getErrorCode() == 1) {
                            startService(LogoutService.getIntent(SelbetecDetailsActivity.this));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure hides the overlay, logs the error and shows
                        // the general error toast.
                        flProgress.setVisibility(View.GONE);
                        error.printStackTrace();
                        LogUtil.log(BASIC_TAG, error.toString());
                        Toast.makeText(SelbetecDetailsActivity.this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
