/*
 * Static helpers for the screens: a network check, one progress dialog held in a static field,
 * toasts and alerts, JSON and token decoding, field checks, and activity starts. progressDialog
 * and dismissProgressDialog share that field, so each new dialog first dismisses the one before
 * it, and manageFailure closes it when a request fails. Each check helper returns false only after
 * telling the user why, so a screen can chain the checks with && and stop at the first failure.
 */
package com.evtador.app.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Response;

/**
 * Static helpers the screens share: network state, the progress dialog, toasts and alerts, reply
 * decoding and field checks.
 */
public class Util {
    /**
     * The one dialog on screen now, or null; it is cleared before dismissal, so a later call never
     * dismisses the same dialog twice.
     */
    private static ProgressDialog progressDialog;

    public static boolean isDeviceOnline(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        // The toast appears only when the caller asks for it, so a caller can check quietly and
        // handle the offline case itself.
        if (!online && showMessage) {
            toast(context, "No internet connection");
        }
        return online;
    }

    /** The list screens' form: they show their own alert when offline. */
    public static boolean isDeviceOnline(Context context) {
        return isDeviceOnline(context, false);
    }

    public static void progressDialog(Context context, String message) {
        // Dismissing first keeps at most one tracked dialog; otherwise the old one would stay on
        // screen with nothing left to close it.
        dismissProgressDialog();
        // A ProgressDialog needs an Activity window, so any other Context shows nothing and leaves
        // the field null.
        if (context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            // It cannot be cancelled, so only dismissProgressDialog takes it down, for example
            // through manageFailure.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            final ProgressDialog dialog = progressDialog;
            // The field is cleared at once, so a new dialog made before the posted run is left
            // alone.
            progressDialog = null;
            // Posting to the decor view runs the dismissal on the UI thread, so network callbacks
            // may call this; the isShowing check skips a dialog that is already gone.
            dialog.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDefaultAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
    }

    /**
     * Returns the decoded middle part of a token of three dot-separated Base64URL parts. Handed a
     * whole reply's text, the parts around ResponseData's token are passed over, so its data comes
     * back just the same.
     */
    public static String decodeToken(String token) {
        // A null token gives no parts and so the empty string; for a.b.c only b is decoded, and
        // any parts after the third are ignored.
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 3) {
            return "";
        }
        // Uses the URL-safe alphabet with no padding or line breaks; input that is not valid
        // Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static <T> T getJsonToClassObject(String json, Class<T> type) {
        // A fresh Gson per call; JSON keys match fields by name or by @SerializedName, and keys
        // with no matching field are ignored.
        return new Gson().fromJson(json, type);
    }

    /** The reply's JSON, or null when it has none. */
    public static JSONObject getObjectFromResponse(Response response) {
        try {
            // An OkHttp body can be read only once, so callers must not read it again; a missing
            // body, or text that is not a JSON object, falls into the catch.
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMessageFromJObj(JSONObject jObj) {
        // optString gives the empty string when the key is absent.
        return jObj.optString(Constants.FLD_RESPONSE_MESSAGE);
    }

    public static void manageFailure(final Context context, final Exception e) {
        // The dialog is dismissed first, so the screen is usable again whatever thread the failure
        // arrives on.
        dismissProgressDialog();
        // The toast is shown on the UI thread; a Context that is not an Activity gets no message
        // at all.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(context, "Could not reach the server: " + e.getMessage());
                }
            });
        }
    }

    public static boolean hasText(Context context, EditText editText, String name) {
        // Text is trimmed first, so whitespace alone counts as empty.
        if (editText.getText().toString().trim().length() == 0) {
            toast(context, "Please enter " + name);
            // Focus moves to the field that failed, so the user lands where the fix is needed.
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean hasTextSpin(Context context, TextView spinner, String name) {
        // Meant for picker fields shown as TextViews, so no focus is requested.
        if (spinner.getText().toString().trim().length() == 0) {
            toast(context, "Please select " + name);
            return false;
        }
        return true;
    }

    public static boolean hasTextSpinPayment(Context context, TextView spinner, String name) {
        // The same check and the same message as hasTextSpin.
        return hasTextSpin(context, spinner, name);
    }

    /** Refuses a value without a space, such as a full name given as one word. */
    public static boolean hasSpace(Context context, EditText editText, String name) {
        // The check runs after trimming, so spaces at either end don't count: two words pass,
        // while one word padded with spaces fails.
        if (!editText.getText().toString().trim().contains(" ")) {
            toast(context, "Please enter " + name + " with a space between its parts");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(Context context, EditText editText) {
        // Android's EMAIL_ADDRESS pattern must match the whole trimmed text, not just part of it.
        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
            toast(context, "Please enter a valid Email");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivityWithFinish(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        // finish removes the current screen, so Back does not return to it.
        activity.finish();
    }

    /** The date in the second format, or the text as given when it does not match the first. */
    public static String formatDateFormating(String fromFormat, String toFormat, String date) {
        try {
            // Locale.ENGLISH keeps month names the same on any device; for example, yyyy-MM-dd to
            // dd MMM yyyy turns 2024-09-14 into 14 Sep 2024.
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            // Text that cannot be parsed is returned unchanged, so the screen still shows
            // something.
            return date;
        }
    }

    /** Opens a web form, such as the blog's, under the given title. */
    public static void setCommonFormAct(Activity activity, String id, String title, String url) {
        // ACTION_VIEW hands the URL to whatever app handles it, and the title travels as
        // EXTRA_TITLE.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
