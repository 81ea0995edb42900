/*
 * Checks runtime permission grants for three features (location, picking from the gallery, and
 * camera) and lists the ones still missing. Each feature has a has...Permission method that
 * returns true only when every permission in its group is granted. Each also has a
 * getNotAllowed... method that returns the denied permissions as an array. The location and camera
 * groups both include WRITE_EXTERNAL_STORAGE, so a storage denial makes both checks fail. The
 * class holds no state, and each call queries the Context afresh.
 */
package net.selbetec.mobile.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	/**
	 * Three distinct request codes, one per permission group; none of them is read inside this
	 * class.
	 */
	public final static int REQUEST_LOCATION_PERMISSION = 9100;
	public final static int REQUEST_GALLERY_PERMISSION = 9101;
	public final static int REQUEST_CAMERA_PERMISSION = 9102;
	
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasLocationPermission(Context context) {
		// When CompatibilityUtil.hasMarshmallowApi() is false, the method returns true without
		// querying the Context, so the checkSelfPermission calls below run only when it is true.
		if (!CompatibilityUtil.hasMarshmallowApi()) return true;
		
		int hasAccessFineLocation = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		int hasAccessCoarseLocation = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
		int hasWriteExternalStorage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // All three must be granted: a single denial, such as storage alone, gives false even when
        // both location permissions are granted.
        if (hasAccessFineLocation == PackageManager.PERMISSION_GRANTED && hasAccessCoarseLocation == PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED) return true;
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static String[] getNotAllowedLocationPermissions(Context context) {
		List<String> notAllowedPermissionsList = new ArrayList<>();
		int hasAccessFineLocation = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		int hasAccessCoarseLocation = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
		int hasWriteExternalStorage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Denied permissions are added in the order coarse, fine, storage, whatever the query
		// order above. For example, with fine granted and the other two denied, the result is
		// [ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE].
		if (hasAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasAccessFineLocation != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The array is sized to the list, so toArray fills and returns this same array. When
		// everything is granted, the result is an empty array, not null.
		String[] notAllowedPermissions = new String[notAllowedPermissionsList.size()];
		notAllowedPermissions = notAllowedPermissionsList.toArray(notAllowedPermissions);
		return notAllowedPermissions;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasPickFromGalleryPermission(Context context) {
		if (!CompatibilityUtil.hasMarshmallowApi()) return true;
		
		// Gallery access rests on READ_EXTERNAL_STORAGE alone, unlike the storage permission in
		// the other two groups.
		int hasGalleryPermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasGalleryPermission == PackageManager.PERMISSION_GRANTED) return true;
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static String[] getNotAllowedPickGalleryPermissions(Context context) {
		List<String> notAllowedPermissionsList = new ArrayList<>();
		int hasGalleryPermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The result therefore has either zero or one element.
		if (hasGalleryPermission != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        String[] notAllowedPermissions = new String[notAllowedPermissionsList.size()];
		notAllowedPermissions = notAllowedPermissionsList.toArray(notAllowedPermissions);
		return notAllowedPermissions;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasCameraPermission(Context context) {
		if (!CompatibilityUtil.hasMarshmallowApi()) return true;
		
		int hasCameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
        int hasWriteExternalStorage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both must be granted: camera granted with storage denied returns false.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED) return true;
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static String[] getNotAllowedCameraPermissions(Context context) {
		List<String> notAllowedPermissionsList = new ArrayList<>();
		int hasCameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
        int hasWriteExternalStorage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The order is CAMERA, then WRITE_EXTERNAL_STORAGE. With both denied the array has two
		// entries, and with both granted it is empty.
		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.CAMERA);
        if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) notAllowedPermissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] notAllowedPermissions = new String[notAllowedPermissionsList.size()];
		notAllowedPermissions = notAllowedPermissionsList.toArray(notAllowedPermissions);
		return notAllowedPermissions;
	}
}
