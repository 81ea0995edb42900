/*
 * Refreshes the stored user from the server's settings. When a user is stored and
 * Util.hasConnection is true, it calls /get_settings with the user token and the GCM token. On a
 * successful response it merges the returned fields into the stored User and saves the country. It
 * then posts UserUpdatedEvent and, if no language was stored locally, adopts the server's language
 * and posts LocaleEvent. Failures are only printed and nothing is retried.
 */
package net.selbetec.mobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.LocaleEvent;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.SettingsResponse;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateUserService extends IntentService {

    public static final String BASIC_TAG = UpdateUserService.class.getName();

    public static Intent getIntent(Context context) {
        return new Intent(context, UpdateUserService.class);
    }

    public UpdateUserService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no stored user, or no connection, no request is made.
        if(AppPreferences.hasUser(this)){
            if(Util.hasConnection(this)) {
                // The try covers only starting the request; errors in the response arrive through
                // failure below.
                try {
                    SelbetecApp.getRestClient().getAuthRestService().getSettings(AppPreferences.getUserToken(this), AppPreferences.getGcmToken(this), new Callback<SettingsResponse>() {
                        @Override
                        public void success(SettingsResponse settingsResponse, Response response) {
                            // Requires a non-null response whose status is true; any other
                            // response leaves the stored user unchanged.
                            if(settingsResponse != null && settingsResponse.getStatus()) {
                                // valid
                                LogUtil.log(BASIC_TAG, "New user set!");
                                // Fields are copied one by one onto the stored user, so any field
                                // not set here keeps its stored value.
                                User currentUser = AppPreferences.getUser(UpdateUserService.this);
                                User updateUser = settingsResponse.getCurrentUser();
                                currentUser.setFirstName(updateUser.getFirstName());
                                currentUser.setLastName(updateUser.getLastName());
                                currentUser.setFavFuel(updateUser.getFavFuel());
                                currentUser.setBirthdayDay(updateUser.getBirthdayDay());
                                currentUser.setBirthdayMonth(updateUser.getBirthdayMonth());
                                currentUser.setBirthdayYear(updateUser.getBirthdayYear());
                                currentUser.setFavBrands(updateUser.getFavBrands());
                                currentUser.setPromocards(updateUser.getPromocards());
                                currentUser.setNotifications(updateUser.getNotifications());
                                currentUser.setLanguage(updateUser.getLanguage());
                                currentUser.setCountry(updateUser.getCountry());
                                AppPreferences.setUser(UpdateUserService.this, currentUser);
                                // check if country should be saved
                                if(Util.isStringNotNull(updateUser.getCountry())) {
                                    // The country preference is overwritten only when the server
                                    // sends a value that Util.isStringNotNull accepts; otherwise
                                    // the previous country stays.
                                    AppPreferences.setCountry(UpdateUserService.this, updateUser.getCountry());
                                }
                                // The event is posted after the user and the country are saved, so
                                // handlers that read preferences see the new data.
                                EventBus.getDefault().post(new UserUpdatedEvent(currentUser));
                                // A locally stored language takes precedence: with a language
                                // already stored, the server's value is ignored and no LocaleEvent
                                // is posted.
                                if(Util.isStringNotNull(updateUser.getLanguage()) && !AppPreferences.hasLanguageLocale(UpdateUserService.this)) {
                                    // no language saved locally yet
                                    AppPreferences.setLanguageLocale(UpdateUserService.this, updateUser.getLanguage());
                                    EventBus.getDefault().post(new LocaleEvent(updateUser.getLanguage()));
                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The failure is only printed, and the stored user stays as it was.
                            error.printStackTrace();
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


}
