/*
 * Stand-in for ReactiveLocationProvider (pl.charmas.android.reactivelocation): hands the request on
 * to Android's LocationManager (the GPS provider for PRIORITY_HIGH_ACCURACY, else the network
 * provider; the request's interval as the least time between fixes) and emits its fixes on the
 * main thread, completing after the request's number of updates. Unsubscribing stops the updates.
 */
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class ReactiveLocationProvider {

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new Action1<Emitter<Location>>() {
            @Override
            public void call(final Emitter<Location> emitter) {
                final LocationManager manager =
                        (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                final LocationListener listener = new LocationListener() {
                    private int mCount;

                    @Override
                    public void onLocationChanged(Location location) {
                        if (mCount >= request.getNumUpdates()) {
                            return;
                        }
                        mCount++;
                        emitter.onNext(location);
                        if (mCount >= request.getNumUpdates()) {
                            manager.removeUpdates(this);
                            emitter.onCompleted();
                        }
                    }
                };
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        manager.removeUpdates(listener);
                    }
                });
                // Any other priority takes the network provider; the library hands the whole
                // request to Play services' fused location provider instead.
                String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                        Looper.getMainLooper());
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
