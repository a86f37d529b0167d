/*
 * Hosts the native game. It loads three native libraries, builds MainGame with a 768-wide canvas
 * that keeps the screen's aspect ratio, and on first creation initializes Helper and the engine's
 * ads, remote config, purchase, analytics and Play services managers. Pause, resume and back
 * presses go to native methods. Permission results for codes 2100 and 2101 resume a share or a
 * save, or ask the game to show a popup. Resuming cancels any pending notification alarm, and
 * sendResult hands data back to the calling activity before closing the game.
 */
package com.dratatec.navatd;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@Keep
public class MainActivity extends OwnActivity {

    MainGame mainGame;
    RelativeLayout doubleWrap;

    static {
        // Loaded when the class is initialized, before any native method here or in MainGame can
        // be called.
        System.loadLibrary("ownlibxml");
        System.loadLibrary("ownengine");
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every activity result is also passed to PlayServiceManager, for example to complete
        // sign-in.
        PlayServiceManager.getInstance().handleOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely in native code; super is not called, so the default back
        // behavior never finishes the activity.
        backPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationController.Initialize(this);

        //view change size
        mainGame = new MainGame(this, 768, 768 * getHeightScreen() / getWidthScreen());
        doubleWrap = new RelativeLayout(this);
        doubleWrap.addView(OwnGameController.Instance.getWrapper());
        setContentView(doubleWrap);

        // Helper is static and survives activity recreation within the process, so this block runs
        // once per process.
        if (Helper.getInstance() == null) {
            //safety check
            if (            !isTaskRoot()
                    && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                    && getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

                // A launcher MAIN intent reaching an activity that is not its task's root means
                // the game is already running below it, so this copy closes instead of starting a
                // second setup.
                finish();
                return;
            }

            Helper.Initialize(this);

            AdsManager.Initialize(this, new AdsBuilderHelper() {
                @Override
                public AdRequest buildRequest() {
                    Log.d("ContentValues", "buildRequest: AdBuildRequest");
                    AdRequest.Builder b = new AdRequest.Builder();
                    b.addTestDevice("6219A1C626C91844CAF3353F953144BA");
                    // Requests built by the ads manager mark this device as a test device.
                    return b.build();
                }
            }, getString(R.string.app_id), true);

            /// ADS SETTING
            AdSettings.addTestDevice("244f60fe-a035-4b25-b927-73fab7fa007f");

            /// REMOTE CONFIG
            RemoteConfigManager rcm = RemoteConfigManager.getInstance();
            // Defaults apply until fetched values arrive; "is_bahasa_indo" uses the same language
            // check as Helper.isBahasaHPIndonesia, stored as the string "true" or "false".
            rcm.putDefaults("cek_iap_cpp", "true");
            rcm.putDefaults("enable_fb_ads", "false");
            rcm.putDefaults("is_bahasa_indo", ""+(Locale.getDefault().getLanguage().equals(new Locale("id").getLanguage())));
            rcm.startInitialize();

            ///IAP SETUP
            IAPManager.Initialzie(this, "com.dratatec.navatd", new String[]{getString(R.string.app_title)}, "IAP_KEY_PLACEHOLDER");

            /// ANALYTICS INIT
            AnalyticsManager.Initialize(this);

            // PLAY SERVICE SETTING
            final GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // Adds the Drive app-folder scope to the games sign-in.
            gsoBuilder.requestScopes(Drive.SCOPE_APPFOLDER);
            PlayServiceManager.Initialize(this, gsoBuilder.build());

            // For each signing certificate, a digest with the "SHA" algorithm (SHA-1 in the
            // standard providers) is formatted as uppercase colon-separated hex and passed to
            // PlayServiceManager together with a fixed value. Example: bytes 0x0A, 0xFF become
            // "0a:ff" and then "0A:FF".
            try{
                MessageDigest md = null;
                PackageInfo info = getPackageManager().getPackageInfo("com.dratatec.navatd", PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    byte[] digest = md.digest();
                    StringBuilder str = new StringBuilder();

                    for (int i = 0; i < digest.length; i ++) {
                        if (i != 0) str.append(":");
                        int byt = digest[i] & 0xFF;
                        String s = Integer.toHexString(byt);
                        if (s.length() == 1) str.append("0");
                        str.append(s);
                    }

                    PlayServiceManager.getInstance().setSignatures(str.toString().toUpperCase(), "9B:3D:B7:F8:4C:44:BB:63:AF:F3:CE:AA:48:A9:B6:1D:EE:71:25:F3");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Failures here are only logged; setup continues without signatures.
                Log.d("Checker","e1: " + e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.d("Checker","e2: " + e.getMessage());
            } catch (Exception e) {
                Log.d("Checker","e3: " + e.getMessage());
            }

        }
    }

    @Override
    protected void onPause() {
        // Native code is told about the pause before the base class pauses.
        paused();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If grantResults is empty (for example a cancelled request), nothing happens. On denial,
        // a true rationale result means the user may be asked again and gets
        // showPopUpPermissionGagal; otherwise the game shows showPopUpSettings.
        if (requestCode == 2100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.dratatec.ownengine.Helper.getInstance().resumeShare();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //popup permission gagal
                        mainGame.showPopUpPermissionGagal();
                    } else {
                        //popup to settings
                        mainGame.showPopUpSettings();
                    }
                }
            }
        } else if (requestCode == 2101) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.dratatec.ownengine.Helper.getInstance().resumeSave();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //popup permission gagal
                        mainGame.showPopUpPermissionGagal();
                    } else {
                        //popup to settings
                        mainGame.showPopUpSettings();
                    }
                }
            }
        }
    }

    /**
     * Returns sData under "FTTB_NEW_DATA" with RESULT_OK, then finishes the activity and calls
     * exitGame.
     */
    void sendResult(String sData) {
        Log.d("OwnConnect", "Java : MainActivity sendResult : " + sData);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("FTTB_NEW_DATA",sData);
        setResult(RESULT_OK,returnIntent);
        finish();
        exitGame();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CLEAR INTENT NOTIFICATION
        Intent intent = new Intent(this, NotificationReceiver.class);
        // Recreated with the same receiver and NotificationController.REQUEST_CODE, so it matches an equal
        // PendingIntent, and any alarm set with it is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), NotificationController.REQUEST_CODE, intent, 0);

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Both the PendingIntent and any alarm registered with it are cancelled.
        pendingIntent.cancel();
        am.cancel(pendingIntent);
        // Native code learns of the resume only after the alarm cleanup.
        resumed();
    }

    /**
     * Implemented in one of the native libraries loaded in the static block.
     */
    public native void backPressed();

    public native void onTextBoxReturnValue(String string);

    public native void paused();

    public native void resumed();

}
