/*
 * Stand-in for Google Play services' gcm library (com.google.android.gms.gcm.GoogleCloudMessaging):
 * the scope name that InstanceID.getToken is asked with.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
