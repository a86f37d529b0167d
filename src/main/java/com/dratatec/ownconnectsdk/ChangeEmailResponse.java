/*
 * Handles the reply to an asynchronous change-email request. The payload is decoded with a key and
 * read as a JSON array whose first element is a status. Status 0 shows the server's error as a
 * toast. Status 1 stores the current date in the activity's preferences, shows a success toast and
 * switches the activity to another layout.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

final class ChangeEmailResponse implements AsyncResponse {
    final LoginActivity activity;

    ChangeEmailResponse(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void processFinish(final JSONArray jsonArray) throws JSONException {
        // Element 1 is the key and element 0 the encoded payload. The decoded text must itself be
        // a JSON array, or the constructor throws JSONException to the caller.
        final String payloadKey = jsonArray.getString(1);
        final String payload = jsonArray.getString(0);
        final JSONArray response = new JSONArray(SDKMethods.xor_decrypt(payload, payloadKey));
        System.out.println("PRINT OUTPUT GANTIEMAIL " + response.toString());
        // Only statuses 0 and 1 are handled; any other value does nothing. For 0, the code at
        // index 1 is turned into a message by checkErrorCode.
        if (response.getInt(0) == 0) {
            Toast.makeText(activity, SDKMethods.getInstance().checkErrorCode(response.getString(1)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (response.getInt(0) == 1) {
            final Date date = new Date();
            // Assigns activity.prefs, so later code in the activity uses this same private
            // preferences file.
            activity.prefs = activity.getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);
            if (activity.prefs != null) {
                final SharedPreferences.Editor edit = activity.prefs.edit();
                if (edit != null) {
                    // The stored value is Date.toString() of the current moment.
                    edit.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), date.toString());
                    // apply writes in the background, so the toast and layout switch below don't
                    // wait for the disk.
                    edit.apply();
                }
            }
            Toast.makeText(this.activity, this.activity.getString(R.string.gantiEmailBerhasil), Toast.LENGTH_LONG).show();
            System.out.println("PRINT SENDEMAILAKTIVASI " + response.getString(1));
            // Runs even when prefs or the editor was null, so the layout changes whether or not
            // the date was saved.
            this.activity.showLayout(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})));
        }
    }
}
