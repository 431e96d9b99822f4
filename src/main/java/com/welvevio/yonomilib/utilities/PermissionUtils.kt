/*
 * Builds location permission lists and checks or requests them through ContextCompat and
 * RxPermissions. From API 29 (Q), background location is its own permission and is added to the
 * lists. Below Q, the background helpers return only the fine and coarse permissions. As a result,
 * on older devices the background check is the same as the foreground check, and the background
 * request asks for the foreground permissions.
 */
package com.welvevio.yonomilib.utilities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class PermissionUtils private constructor(){
    init {
        // Avoids instantiation
    }

    companion object {
        fun getFineLocationPermissionsArray(): Array<String> {
            return arrayOf(getFineLocationPermissionString(), Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        fun getFineLocationPermissionString(): String {
            return Manifest.permission.ACCESS_FINE_LOCATION
        }

        /**
         * Returns two entries below Q and three from Q, with the background permission first.
         */
        fun getBackgroundPermissionsArray(): Array<String> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return getFineLocationPermissionsArray()
            }
            return arrayOf(getBackgroundLocationPermissionString(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        /**
         * Below Q this returns the fine permission, so hasBgLocationPermission checks fine
         * location on those devices.
         */
        fun getBackgroundLocationPermissionString(): String {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return getFineLocationPermissionString()
            }
            return Manifest.permission.ACCESS_BACKGROUND_LOCATION
        }

        fun hasFineAndCoarseLocationPermissions(context: Context): Boolean {
            return hasFineLocationPermission(context) && hasCoarseLocationPermission(context)
        }

        private fun hasFineLocationPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * A null context throws at the !! before any check is made.
         */
        fun hasCoarseLocationPermission(context: Context?): Boolean {
            return ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

        fun hasPhonePermission(context: Context?): Boolean {
            return ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * RxPermissions emits one combined Boolean, which is true only when every listed
         * permission is granted. The result is turned into a buffered Flowable.
         */
        fun askForLocationPermission(activity: Activity): Flowable<Boolean> {
            val rxPermissions = RxPermissions(activity)

            return rxPermissions.request(*getFineLocationPermissionsArray()).toFlowable(BackpressureStrategy.BUFFER)
        }

        fun askForBackgroundLocationPermission(activity: Activity): Flowable<Boolean> {
            val rxPermissions = RxPermissions(activity)

            return rxPermissions.request(*getBackgroundPermissionsArray()).toFlowable(BackpressureStrategy.BUFFER)
        }

        /**
         * Requires the background, fine and coarse permissions together. Below Q, this means fine
         * and coarse only.
         */
        fun hasBackgroundLocationPermissions(context: Context): Boolean {
            return hasBgLocationPermission(context) && hasFineAndCoarseLocationPermissions(context)
        }

        private fun hasBgLocationPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, getBackgroundLocationPermissionString()) == PackageManager.PERMISSION_GRANTED
        }
    }
}
