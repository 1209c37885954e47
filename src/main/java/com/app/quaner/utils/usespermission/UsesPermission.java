package com.app.quaner.utils.usespermission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.quaner.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for runtime permissions as soon as it is made. Granted already: onTrue at once. Otherwise
 * the system asks the user, through a fragment without a view, so the answer never passes the
 * activity's own onRequestPermissionsResult codes; then onTrue when all are granted, else onFalse.
 */
public abstract class UsesPermission {

    private static final String TAG = "UsesPermission";

    /** A code for onTips: the permissions are about to be asked for. */
    public static final int TIPS_ASK = 1;

    private final FragmentActivity activity;
    private final String[] permissions;

    public UsesPermission(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        ArrayList<String> asks = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                asks.add(permission);
            }
        }
        if (asks.isEmpty()) {
            onTrue(list(permissions));
            return;
        }
        CommonUtils.showToast(onTips(TIPS_ASK, asks, false));
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.asks = asks.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /**
     * A text shown before the permissions in list are asked for (dealType TIPS_ASK); null for
     * none.
     */
    protected String onTips(int dealType, ArrayList<String> list, boolean isRefused) {
        return null;
    }

    /** All permissions are granted. */
    protected void onTrue(ArrayList<String> granted) {
    }

    /** Some were refused: those that may be asked again, and those the user refused for good. */
    protected void onFalse(ArrayList<String> granted, ArrayList<String> denied, ArrayList<String> neverAsk) {
    }

    private void answered(Map<String, Boolean> results) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> neverAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                    || Boolean.TRUE.equals(results.get(permission))) {
                granted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                denied.add(permission);
            } else {
                neverAsk.add(permission);
            }
        }
        if (denied.isEmpty() && neverAsk.isEmpty()) {
            onTrue(granted);
        } else {
            onFalse(granted, denied, neverAsk);
        }
    }

    private static ArrayList<String> list(String[] items) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    /** Asks once when created, hands the answer back and takes itself away. */
    public static class RequestFragment extends Fragment {

        private UsesPermission request;
        private String[] asks;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onAnswer);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                launcher.launch(asks);
            }
        }

        private void onAnswer(@NonNull Map<String, Boolean> results) {
            UsesPermission done = request;
            request = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (done != null) {
                done.answered(results);
            }
        }
    }
}
