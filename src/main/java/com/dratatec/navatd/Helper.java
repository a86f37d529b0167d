/*
 * Bridges the game to Android services: a hidden single-line text box for keyboard input, file
 * helpers on external storage, the Play in-app review flow, remote-config lookup, an email intent,
 * and the "bundle_aktif" preference that AppOpenManager reads. Initialize must run once with the
 * activity after the game controller's wrapper view exists, because the constructor adds the text
 * box to it. Keyboard methods post their work to the UI thread. Finished input travels from
 * onEditorAction through onTextBoxReturnValue to the activity's native handler. Storage methods
 * build paths by appending the given string to the external storage root.
 */
package com.dratatec.navatd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.OwnUtilities;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class Helper implements TextView.OnEditorActionListener {

    /**
     * Null until Initialize runs; MainActivity tests this to do its one-time setup only once per
     * process.
     */
    private static Helper Instance;

    private MainActivity activity;

    private TextBox textBox;
    /**
     * Held only through setDataDariLuar and getDataDariLuar; it starts empty and nothing else in
     * this class changes it.
     */
    private String dataDariLuar;

    private Helper(MainActivity activity) {
        this.activity = activity;
        textBox = new TextBox(this.activity);
        textBox.setSingleLine();
        textBox.setInputType(InputType.TYPE_CLASS_TEXT);
        // Entries are capped at 20 characters.
        textBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        textBox.setOnEditorActionListener(this);
        textBox.setHint("Insert Text..");
        // Placed 500 px above its normal position so it stays off screen while still taking focus
        // and driving the soft keyboard.
        textBox.setY(-500);
        textBox.setFocusable(true);
        textBox.setFocusableInTouchMode(true);
        dataDariLuar = "";

        // Depends on the game controller already existing; MainActivity creates MainGame before it
        // calls Initialize.
        OwnGameController.Instance.getWrapper().addView(textBox);
        checkExternalMedia();
    }

    public static void Initialize(MainActivity activity) {
        Instance = new Helper(activity);
    }

    /**
     * Only logs whether external storage is readable and writable; the result is not kept or
     * returned.
     */
    private void checkExternalMedia(){
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Can't read or write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        Log.d("Helper", "checkExternalMedia : External Media: readable=" + mExternalStorageAvailable+" writable=" + mExternalStorageWriteable);
    }

    public static Helper getInstance() {
        return Instance;
    }

    /**
     * Creates any missing directories under the storage root, then overwrites fileName with text
     * plus a line separator. savePath is appended directly to the root path, so it needs a leading
     * separator: "/Nava" gives root + "/Nava". Failures are only logged, and the closing log line
     * runs even when the write failed.
     */
    private void writeToSDFile(String fileName, String savePath, String text){
        File root = Environment.getExternalStorageDirectory();
        Log.d("Helper", "writeToSDFile : External file system root: "+root);

        File dir = new File (root.getAbsolutePath() + savePath);

        if(!dir.exists())
            dir.mkdirs();

        File file = new File(dir, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            PrintWriter printWriter = new PrintWriter(fileOutputStream);
            printWriter.println(text);
            printWriter.flush();
            printWriter.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("Helper", "******* File not found. Did you" +
                    " add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("Helper", " writeToSDFile : File written to "+file);
    }

    // cek hideIAP
    public boolean doHideIAP(){
        // Returns true as soon as any package in this fixed list is reported installed by
        // OwnUtilities.isInstallApp, and false when none is.
        String[] sCpp = {
                "net.sweetapps.pactheroriginalappguide",
                "io.gonative.android.npzoom",
                "com.luckypatcherjhfjs.hints.proguides",
                "com.ziw.lucky.patcher",
                "io.gonative.android.ezenbb",
                "io.gonative.android.azazdj",
                "com.xam.wallpapers",
                "com.wcxv.luckypatcheritips",
                "com.luckytutor.patcher",
                "zyapps.luckypatchertutorial",
                "com.mobincube.tutorial_lucky_patcher.sc_HCUWP8",
                "com.luckypatcherguia.bsdje.bewcadhintsguide",
                "com.zyapps.luckypatcherguide",
                "com.lucky.patcher",
                "com.mapp.prank.Gamehack2016",
                "com.LuckyGame.PantcherPRO"
        };

        for (int i=0; i<sCpp.length; ++i){
            if (OwnUtilities.getInstance().isInstallApp(activity,sCpp[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * Milliseconds since boot, counting deep sleep; unlike getTimeMillis it does not jump when the
     * wall clock is changed.
     */
    public long getClockRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getCurrentTextBoxString() {
        return textBox.getText().toString();
    }

    public String getDataDariLuar() {
        return dataDariLuar;
    }

    /**
     * Entries come back as dirPath + "/" + name, relative to the storage root, in the same form
     * isFileExsist accepts: "/saves" containing a.dat yields "/saves/a.dat". The directory is
     * created if missing, and an empty array is returned when listing fails.
     */
    String[] getFilesFromDirectories(String dirPath) {
        List<String> output = new ArrayList<>();
        String pathFromSD = Environment.getExternalStorageDirectory().toString();
        String path = pathFromSD + dirPath;
        File directory = new File(path);
        if (!directory.exists())
            directory.mkdirs();
        File[] files = directory.listFiles();
        if (files == null)
            return new String[0];
        Log.d("Helper","total files on "+path+" : "+files.length);
        for (int i = 0; i < files.length; i++)
        {
            output.add(dirPath+"/"+files[i].getName());
        }

        return output.toArray(new String[output.size()]);
    }

    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public void hideKeyboardInput() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_IMPLICIT_ONLY leaves a keyboard that was explicitly forced open; immersive
                // mode is restored afterwards either way.
                imm.hideSoftInputFromWindow(textBox.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                activity.setImmersive();
            }
        });
    }

    public boolean isBahasaHPIndonesia() {
        Locale localeHP =  Locale.getDefault();
        // Comparing with a Locale built from "id", not the raw string, runs both sides through the
        // same language-code normalization that Locale applies.
        return localeHP.getLanguage().equals(new Locale("id").getLanguage());
    }

    boolean isFileExsist(String dirFile){
        String pathFromSD = Environment.getExternalStorageDirectory().toString();
        // Resolved the same way as getFilesFromDirectories, by appending dirFile to the storage
        // root.
        String path = pathFromSD + dirFile;
        File file = new File(path);
        return file.exists();
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.setImmersive();

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onTextBoxReturnValue(v.getText().toString());
        }

        return false;
    }

    public void onTextBoxReturnValue(String s) {
        Log.d(Helper.class.getSimpleName(), "edit text result : " + s);
        activity.onTextBoxReturnValue(s);
    }

    /**
     * Requests a ReviewInfo and launches the review flow only if that request succeeds; a failure
     * at either step produces nothing for the caller.
     */
    public void openReviewWindow(){
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                        }
                    });
                }
            }
        });
    }

    public String remoteConfigGetString(String key){
        return RemoteConfigManager.getInstance().getString(key);
    }

    public void sendEmailToGameMaster(){
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:")); // only email apps should handle this
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {"gamemaster@studio.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "NAVA TD Contact");

        // Started only when some installed app can handle a mailto: URI; otherwise the call does
        // nothing.
        if (email.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(email);
        }
    }
    public void sendResult(String sData) {
        Log.d("OwnConnect", "Java : Helper sendResult : " + sData);
    }
    public void setBundleAktif(boolean value) {
        // Writes the same file and key that AppOpenManager reads, so AppOpenManager.Initialize
        // must already have run. apply saves asynchronously, and onStart picks up the value on the
        // next foreground.
        SharedPreferences loadGame = AppOpenManager.getInstance().getMyApplication().getSharedPreferences("NavaTD_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loadGame.edit();
        editor.putBoolean("bundle_aktif", value);
        editor.apply();
    }

    public void setDataDariLuar(String dataDariLuar) {
        this.dataDariLuar = dataDariLuar;
    }

    public void showKeyboardInput(final boolean numeric) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Numeric mode also allows a sign and a decimal point; any previous text and
                // composing state is cleared before the box takes focus and the keyboard opens.
                if (numeric) {
                    textBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    textBox.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                textBox.clearComposingText();
                textBox.getText().clear();
                textBox.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
