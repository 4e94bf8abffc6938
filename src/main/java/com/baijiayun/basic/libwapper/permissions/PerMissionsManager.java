/*
 * Reports whether every permission in a list is granted. If all are already held, or the activity
 * is not a FragmentActivity, the caller gets the answer at once, which is false in the second case
 * when any permission is missing. Otherwise a headless RequestFragment asks the user. That
 * fragment is found by tag or added with commitNow, and it passes the answer back through
 * onRequestPermissionsResult.
 */
package com.baijiayun.basic.libwapper.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;

/**
 * Asks the user for permissions and reports whether all were granted. The request runs through a
 * fragment without a view that is added to the activity.
 */
public class PerMissionsManager {
    private static final String TAG = "basic_permissions";
    private static final PerMissionsManager INSTANCE = new PerMissionsManager();

    public static PerMissionsManager newInstance() {
        return INSTANCE;
    }

    public void getUserPerMissions(Activity activity, PerMissionCall call, String... permissions) {
        // Starts true, so an empty permission list reports granted without asking.
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || !(activity instanceof FragmentActivity)) {
            call.userPerMissionStatus(granted);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Reused by tag, so repeated requests do not add more fragments.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions below runs on
            // an added fragment.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.request(permissions, call);
    }

    public static class RequestFragment extends Fragment {
        private PerMissionCall mCall;

        void request(String[] permissions, PerMissionCall call) {
            // Only one callback is pending at a time; a second request before the answer replaces
            // the first callback.
            mCall = call;
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (mCall != null) {
                PerMissionCall call = mCall;
                // Cleared before the callback runs, so each request is answered once.
                mCall = null;
                call.userPerMissionStatus(granted);
            }
        }
    }
}
