/*
 * Lets the user pick an image through a content chooser or take one with a camera intent, shows
 * it, and on upload scales it and encodes it as base64 JPEG inside a JSON array. onCreate reads
 * two string extras: one sets the attachment type, the other picks which picker opens at once by
 * firing a button click in code. onActivityResult stores the returned image in the shared bitmap
 * field and shows the upload button. UploadTask then builds the payload off the UI thread, and
 * onPostExecute publishes the string through uploadAtcStrReal with RESULT_OK before finishing. A
 * cancelled picker closes the activity with no result.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAttachment extends Activity {


    private Button uploadButton;
    private Button chooseButton;
    private Button cameraButton;
    private ImageView imageView;
    private EditText captionField;
    private String caption;
    /**
     * Static, so a caller can read the encoded image after this activity finishes with RESULT_OK.
     * Only UploadTask.onPostExecute writes it, and it can be null if the JSON lookup there failed.
     */
    public static String uploadAtcStrReal;
    private String attachmentType;
    private String action;
    private Uri imageUri;
    ProgressDialog progressDialog;
    /**
     * Request code matched in onActivityResult for chooser results. The camera uses the literal
     * 1888, so the two values must stay distinct.
     */
    private int galleryRequestCode = 1;
    /**
     * Set by onActivityResult from either picker and read by the upload click. It stays null until
     * a picker returns an image.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hands this activity to Connect as its context before the layout is set up.
        Connect.setContext(this);

        setContentView(R.layout.activity_uploadattachment);

        uploadButton =  findViewById(R.id.buttonUpload);
        chooseButton =  findViewById(R.id.buttonChoose);
        cameraButton =  findViewById(R.id.buttonCamera);
        imageView =  findViewById(R.id.imageView);
        captionField =  findViewById(R.id.caption);


        Intent intent = getIntent();
        // The intent must carry this extra, because attachmentType.equals is called below and in
        // UploadTask with no null check.
        attachmentType = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1420953392, -434116199,
                -529354575, -364455317}, new int[]{15, 20, 16, 6})));

        // The action extra is required for the same reason. It decides which picker, if any, opens
        // as soon as the activity starts.
        action = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{28936040, 900412233, 375847834,
                1380792492}, new int[]{10, 23, 3, 13})));
        if (attachmentType.equals(new String(SDKMethods.deobfuscate(new int[]{834994444, 1182914530, 481332214,
                -1904046119, -997136329, -1308702914, -951350120, -1957923642, -1169001548, 1876643530, 2111714214,
                295598105}, new int[]{2, 20, 15, 21, 5, 9, 20, 19, 3, 11, 3, 14})))) {
            intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[]{2041878788, -1200413687, -1756049557,
                    1748261839, 528949564, 1098629928, 620337254, 295242167}, new int[]{15, 11, 16, 24, 12, 3, 6, 14})),
                    0);
        } else if (attachmentType.equals(new String(SDKMethods.deobfuscate(new int[]{641763524, 1159258778,
                -2009975351, 946191133, -1902375815, -1286970704, 1918122842, 1583311233, 1889390635, 519190233},
                new int[]{9, 1, 21, 3, 21, 19, 7, 8, 10, 17})))) {
            intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[]{70408789, -818798426, 1080552096, 1477876968,
                    1705242344, 776702411}, new int[]{6, 15, 5, 6, 24, 2})), 0);
            intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[]{-2064669025, 2018521687, 581298677,
                    -2083232371, 460231206, -2000438733, -1536256236}, new int[]{4, 7, 19, 8, 22, 17, 16})), 0);
        }

        // Depending on the requested action, open the matching picker right away
        if(action.equals(new String(SDKMethods.deobfuscate(new int[]{1336764171, -623351163, -1855775969, -2020361370,
                2039895961, 359805377, 2034915409}, new int[]{8, 14, 6, 3, 12, 16, 24})))){
            // The listener is installed first and then fired by callOnClick, so the chooser
            // appears without the user tapping the button.
            chooseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType(new String(SDKMethods.deobfuscate(new int[]{11840435, 165825960, 2074182996,
                            -951415568, -1317327384, 1587001644, -208464608}, new int[]{15, 5, 10, 5, 11, 15, 7})));
                    // ACTION_GET_CONTENT with the type set above lets any matching provider return
                    // one item. Its result comes back to onActivityResult under
                    // galleryRequestCode.
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Always show the chooser (if there are multiple options available)
                    startActivityForResult(Intent.createChooser(intent,
                            new String(SDKMethods.deobfuscate(new int[]{-676696829, -713347392, -829351133, 1966787474,
                            482749905, -1367031908, 1092644640, -1474440428, 215194246, -2107957357, 1329192235,
                            2002755849, -1498996092, -1165282575},
                            new int[]{13, 11, 6, 9, 17, 21, 16, 23, 17, 11, 6, 20, 12, 7}))), galleryRequestCode);
                }
            });

            chooseButton.callOnClick();

        }else if(action.equals(new String(SDKMethods.deobfuscate(new int[]{-1335631261, 815772838, -759580702,
                -1531555824, -1854774459, -1672859403}, new int[]{16, 23, 10, 12, 16, 7}))))
        {

            // Same pattern as the chooser branch: the listener starts the camera intent, and
            // performClick triggers it right away.
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cameraIntent = new Intent(new String(SDKMethods.deobfuscate(new int[]{1713060196,
                            1021083196, -1315868517, -1785489888, 1597403066, -556106170, -566704065, -777665264,
                            590722502, -925283277, -1995027264, 1274177926, 801988963, 1536627485, -1906208799,
                            -1014591090, 225618384, 1037724594, 2037353752, 244237175, 297319281, 1716820659,
                            1993570320, 1317970964, 1192716537, -1805918346, -1485826073, -2138929523, 2080063931,
                            2075738725, -2140100111, -500529961, -607189724, 1683477373},
                            new int[]{20, 17, 18, 11, 8, 14, 9, 13, 10, 14, 12, 8, 8, 15, 16, 2, 2, 14, 16, 3, 10, 12,
                            14, 4, 5, 20, 6, 9, 8, 10, 9, 15, 4, 20})));
                    // 1888 is the request code onActivityResult checks for the camera. That result
                    // carries the bitmap in its extras rather than a URI.
                    startActivityForResult(cameraIntent, 1888);
                }
            });

            cameraButton.performClick();

        }





        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption is read only when the button is clicked. The bitmap field is passed
                // as the sole element of the array UploadTask receives.
                caption = captionField.getText().toString();
                new UploadTask().execute(new Bitmap[]{bitmap});

            }
        });
    }

    //Encodes a bitmap as a base64 JPEG at quality 0.
    public String getStringImage(Bitmap bmp){
        // Quality 0 gives the smallest JPEG output. Base64.DEFAULT wraps the encoded text with
        // line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 0, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    //Encodes a bitmap as a base64 JPEG at quality 50.
    public String getStringImageReal(Bitmap bmp){
        // Encodes the full-size image that goes into the payload, using the same line-wrapped
        // Base64.DEFAULT encoding.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }



    /*
    Upload Task
     */
    final class UploadTask extends AsyncTask {

        /**
         * Runs on the UI thread before doInBackground. The dialog is indeterminate and cancelable,
         * and it is kept in the activity field so onBackPressed and onDestroy can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(UploadAttachment.this, getString(R.string.uploading),
                    getString(R.string.loadingBody), true, true);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The untyped AsyncTask hands over Object[], and this cast to Bitmap[] holds because
            // the upload click passes a Bitmap array.
            return buildPayload((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Back on the UI thread. The encoded image is pulled from the first array element only
            // when the type matches. Otherwise the activity finishes with no result set.
            super.onPostExecute(result);


            if(attachmentType.equals(new String(SDKMethods.deobfuscate(new int[]{1653799598, -482978417,
                    -858871481, 1624417035, -342029094, -1910694106, -1722607244, -674401566, 1091445241, 809077817,
                    150965911, -2080338639, 418304057, -1748411794, -637081447, -565576153},
                    new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22})))) {

                // Stays null if the key is absent, so uploadAtcStrReal can be null even when
                // RESULT_OK is set.
                String imagePayload = null;

                try {
                    imagePayload = ((JSONArray) result).getJSONObject(0)
                            .getString(new String(SDKMethods.deobfuscate(new int[]{282528664, 1339242844,
                            -1455989775, 1350892236, 765750379, -328831600, 295091695, -291462714, -1059953191,
                            1444757900, -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                uploadAtcStrReal = imagePayload;
                setResult(Activity.RESULT_OK);
            }

            finish();
        }

        /**
         * Returns a one-element array holding the scaled image under a fixed key when the type
         * matches, or an empty array otherwise.
         */
        private JSONArray buildPayload(Bitmap... bitmaps) {

            Bitmap realBitmap = bitmaps[0];
            int originalHeight = realBitmap.getHeight();
            int originalWidth = realBitmap.getWidth();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // The target width comes from the display metrics, so the result depends on the device
            // screen rather than on the view size.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;

            // Scale the image to the display width, keeping its aspect ratio
            double scaleWidth = (double) width / originalWidth;

            // Example: a 2048x1536 image on a 1024-pixel-wide display gives scaleWidth 0.5, so
            // newWidth is 1024 and newHeight is 768. An image narrower than the screen is scaled
            // up the same way.
            int newHeight = (int) Math.ceil(originalHeight * scaleWidth);
            int newWidth = (int) Math.ceil(originalWidth * scaleWidth);

            // Passing filter false skips bilinear filtering, unlike the 100x100 scale below.
            realBitmap = Bitmap.createScaledBitmap(realBitmap, newWidth, newHeight, false);

            String realImageString = getStringImageReal(realBitmap);

            int w = 100, h = 100;
            // Scales from the original bitmaps[0], not the resized one, and forces 100x100
            // whatever the aspect ratio.
            Bitmap previewBitmap = Bitmap.createScaledBitmap(bitmaps[0], w, h, true);
            String previewImageString = getStringImage(previewBitmap);

            JSONArray request = new JSONArray();
            // Same type check as in onPostExecute. The key written here is the one read back
            // there, so both must change together.
            if (attachmentType.equals(new String(SDKMethods.deobfuscate(new int[]{1653799598, -482978417,
                    -858871481, 1624417035, -342029094, -1910694106, -1722607244, -674401566, 1091445241, 809077817,
                    150965911, -2080338639, 418304057, -1748411794, -637081447, -565576153},
                    new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22})))) {
                JSONObject imageObject = new JSONObject();
                try {
                    imageObject.put(new String(SDKMethods.deobfuscate(new int[]{282528664, 1339242844, -1455989775,
                            1350892236, 765750379, -328831600, 295091695, -291462714, -1059953191, 1444757900,
                            -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})), realImageString);
                    request.put(imageObject);
                } catch (JSONException e) {
                    // On failure the array stays empty. getJSONObject(0) in onPostExecute then
                    // throws JSONException, which is caught there and leaves the payload null.
                    e.printStackTrace();
                }

            }
            return request;
        }
    }


    /**
     * Dispatches on request code. A chooser result is decoded from its URI through the content
     * resolver, and a camera result is taken as a bitmap from the extras. Both branches hide the
     * caption field and show the image and upload button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Let's read picked image data - its URI
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && null != data
                && null != data.getData()) {
            imageUri = data.getData();
            try {
                // Decodes the image at its stored size. An IOException leaves bitmap unchanged and
                // skips the view changes.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),imageUri);

                captionField.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        else if (requestCode == 1888 && resultCode == RESULT_OK)
        {
            Bitmap photo = (Bitmap) data.getExtras().get(new String(SDKMethods.deobfuscate(new int[]{1693146272,
                    -569595123, -171015231, -862342990}, new int[]{24, 3, 13, 7})));
            captionField.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            bitmap = photo;
            imageView.setImageBitmap(photo);

        }
        else if( resultCode == RESULT_CANCELED) {

            // Reached for any cancelled result, from the chooser or the camera, so backing out of
            // a picker also closes this activity.
            finish();
        }

    }
    @Override
    public void onBackPressed() {

        // Dismisses the progress dialog before finishing so its window is not left attached to a
        // closing activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Same dismissal as onBackPressed, covering destruction for any other reason while an
        // upload is running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();

    }
}
