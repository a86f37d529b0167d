/*
 * Runs the SDK's registration screen. It collects account fields, a birth date and an optional
 * profile picture, validates them locally, then posts an encrypted JSON payload to the server and
 * handles the reply. The profile picture comes back as Base64 text: UploadAttachment leaves it in
 * a static field, and onActivityResult reads that field after the picker, started with request
 * code 1, returns. The login key, id and token are read from the launching intent's extras each
 * time a button is pressed, then forwarded to LoginActivity or placed in the payload. Outcomes go
 * to the listeners held by SDKMethods, and a success also calls setResult and swaps the form for
 * the success layout.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {


    // Layout Register Activity
    private EditText emailField;
    private EditText nameField;
    private EditText usernameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText lastNameField;
    private EditText birthDateField;
    private EditText phoneField;
    private CheckBox agreeCheckBox;
    private Button registerButton;
    private Button loginButton;
    private TextView setProfilePictView;
    private CircleImageView profileImageView;

    /**
     * Registration form container, switched to GONE when the success layout is shown.
     */
    ScrollView registerLayout;
    /**
     * Success panel, made visible only after the server returns status 1.
     */
    LinearLayout registerSuccessLayout;

    	/**
    	 * Base64 text of the chosen profile picture. onActivityResult replaces it, and the payload
    	 * sends it unchanged, so it keeps this initial value when no picture was chosen.
    	 */
    	private String profileImageBase64 = new String(SDKMethods.deobfuscate(
				new int[]{},
				new int[]{}));
	/**
	 * Overwritten from the intent extras on each login or register press before it is used.
	 */
	private String loginId = new String(SDKMethods.deobfuscate(
				new int[]{},
				new int[]{}));
	/**
	 * Set in onCreate, then read again from the intent extras on each button press.
	 */
	private String loginToken;

    /**
     * Key taken from the launching intent. It goes into the payload and, after a successful
     * registration, back to the caller in the result intent.
     */
    String loginKey = new String(SDKMethods.deobfuscate(
				new int[]{},
				new int[]{}));
    /**
     * Opened in private mode when a registration passes validation.
     */
    SharedPreferences sharedPreferences;


    /**
     * Handles only the profile picture picker (request code 1) when it returns RESULT_OK. The data
     * intent is ignored; the image is read from UploadAttachment.uploadAtcStrReal instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {


            profileImageBase64 = UploadAttachment.uploadAtcStrReal;
            byte[] imageBytes = Base64.decode(profileImageBase64, Base64.DEFAULT);


            // decodeByteArray returns null when the bytes are not a supported image, and the view
            // then shows no bitmap.
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            profileImageView.setImageBitmap(imageBitmap);

        }

    }


    /**
     * Finishes the activity first. If a back-pressed listener is registered with SDKMethods, it is
     * then called with a fixed string argument.
     */
    @Override
    public void onBackPressed() {

        finish();

        if(SDKMethods.getInstance().getBackPressedListener()!=null){
            SDKMethods.getInstance().getBackPressedListener().backPressed(new String(SDKMethods.deobfuscate(
				new int[]{1607359047, 850589023, 866954162, 1948315346, 1134050799, 1933210855, 601153738, 1052421709},
				new int[]{13, 15, 23, 1, 19, 8, 1, 5})));
        }

    }

    /**
     * Binds the views and wires four handlers: birth date, login, profile picture and register. It
     * then fills the footer. Nothing is sent until the register button passes validation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        setContentView(R.layout.activity_register);

        // Hands this activity to Connect. The register handler repeats this right before the POST.
        Connect.setContext(RegisterActivity.this);

        loginToken = new String(SDKMethods.deobfuscate(
				new int[]{},
				new int[]{}));

        // Inisialisasi elemen UI
        emailField = findViewById(R.id.isiEmail);
        nameField = findViewById(R.id.isiNama);
        usernameField = findViewById(R.id.isiUserNama);
        passwordField = findViewById(R.id.isiPassword);
        confirmPasswordField = findViewById(R.id.isiPasswordUlang);
        registerButton = findViewById(R.id.buttonRegis);
        setProfilePictView =findViewById(R.id.setProfilePict);
        profileImageView = findViewById(R.id.imageSetProfilePict);

        registerLayout = (ScrollView) findViewById(R.id.registerlayout);
        registerLayout.setVisibility(View.VISIBLE);
        registerSuccessLayout = (LinearLayout)findViewById(R.id.registerBerhasilLayout);
        loginButton = findViewById(R.id.buttonLoginRegister);
        lastNameField = findViewById(R.id.isiNamaBelakang);
        birthDateField = findViewById(R.id.isiTanggalLahir);
        phoneField = findViewById(R.id.isiNoHP);
        agreeCheckBox = findViewById(R.id.checkboxsetuju);

        // LinkMovementMethod passes taps to the ClickableSpan set below, while the checkbox itself
        // is made non-clickable.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setLinksClickable(false);
        agreeCheckBox.setClickable(false);

        String part1 = getString(R.string.checkbox1);
        String part2 = getString(R.string.checkbox2);
        // The label is part1, then a fixed separator string, then part2. Only the part after part1
        // becomes the link.
        String checkBoxText = part1 + new String(SDKMethods.deobfuscate(
				new int[]{1644494976},
				new int[]{20})) + part2;

        Spannable spanText = new SpannableString(checkBoxText);
        // The span runs from the end of part1 to the end of the whole text, so it covers the
        // separator and part2. For example, if part1 has 20 characters and the joined text has 35,
        // the span covers 20 to 35.
        int startIndex = part1.length();
        int endIndex = spanText.length();
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the URL in R.string.linkprivacypolicy with ACTION_VIEW, so an external
                // handler such as a browser shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( getString(R.string.linkprivacypolicy)));
                startActivity(intent);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // colour string must be a valid colour.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor(new String(SDKMethods.deobfuscate(
				new int[]{1174237766, -1271687946, -627776731, -1432728121, 1101988824, 1907066961, 2122876550},
				new int[]{1, 16, 4, 6, 19, 5, 5})))), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeCheckBox.setText(spanText);

        // The picker opens on today's date. The chosen date is written into the field as year,
        // separator, month, separator, day.
        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mendapatkan tanggal sekarang
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Buat dan tampilkan DatePickerDialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Update EditText with the selected date
                        birthDateField.setText(year +new String(SDKMethods.deobfuscate(
				new int[]{2091048622},
				new int[]{12})) + (month + 1) + new String(SDKMethods.deobfuscate(
				new int[]{2091048622},
				new int[]{12})) + dayOfMonth);
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
        });

        // Starts LoginActivity and passes on the key, id and token from this activity's own
        // launching intent, plus a boolean extra set to true. This activity is not finished, so it
        // stays on the back stack.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                loginKey = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545},
				new int[]{15, 17, 3, 5, 10, 7, 11})));
                loginId = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{-241749148, 1789671510, 57528397, 1290367366},
				new int[]{3, 13, 13, 21})));
                loginToken = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{-133722454, 967333646, 1705254571, -1237757201, 1994404924, -1212471292, 1368896058, -551981994},
				new int[]{5, 23, 24, 15, 4, 23, 7, 14})));
                // Only the values are copied over. The extra names for the new intent are built
                // separately from the names used to read them.
                Intent upperIntentBack = new Intent(RegisterActivity.this, LoginActivity.class);
                upperIntentBack.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545},
				new int[]{15, 17, 3, 5, 10, 7, 11})), loginKey);
                upperIntentBack.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-480145327, -1249575760, 463547183, 1182408561},
				new int[]{19, 18, 22, 20})), loginId);
                upperIntentBack.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-133722454, 967333646, 1705254571, -1237757201, 1994404924, -1212471292, 1368896058, -551981994},
				new int[]{5, 23, 24, 15, 4, 23, 7, 14})), loginToken);
                upperIntentBack.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1429618148, -621947387, 181439959, 2043752717, -1390167285, 253050750, 2000122385, 1420223538, 1178811833, 1251178828, -1934133187, -1687072884, 152658888, 962820836, 1624147513},
				new int[]{10, 10, 5, 24, 3, 10, 12, 12, 16, 11, 15, 19, 14, 16, 13})), true);
                startActivity(upperIntentBack);
            }
        });


        // Hides the soft keyboard, then opens UploadAttachment with two fixed string extras. The
        // request code 1 here must match the check in onActivityResult.
        setProfilePictView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sembunyikan keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent(RegisterActivity.this, UploadAttachment.class);
                intent.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{512208017, -919552965, 245833893, 1114256594},
				new int[]{5, 15, 12, 1})), new String(SDKMethods.deobfuscate(
				new int[]{676631309, 2032872518, 698267652, -1772360393, 845508838, -1094238201, -1722664025, 2146122061, 1205759237, -547517316, 1659668289, 1302598650, 898223818, -434664749, -965472389, 434535273},
				new int[]{14, 11, 18, 5, 1, 12, 22, 7, 2, 5, 4, 18, 5, 1, 16, 18})));
                intent.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1362861624, -2095761729, -760156557, -925217065},
				new int[]{8, 4, 5, 14})), new String(SDKMethods.deobfuscate(
				new int[]{-1537418812, -454926007, -807807568, 908376342, 1972214165, -1003246003, -1763806065},
				new int[]{6, 8, 2, 23, 2, 5, 14})));
                startActivityForResult(intent, 1);
            }
        });

        // Validates the form. Only when every check passes does it hash the password, build the
        // payload and POST it.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ambil data dari input
                String email = emailField.getText().toString();
                String name = nameField.getText().toString();
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                String lastName = lastNameField.getText().toString();
                String birthDate = birthDateField.getText().toString();
                // Phone is read but is not one of the required fields checked below. It may be
                // empty and is still sent.
                String phone = phoneField.getText().toString();


                // Validasi input
                if (email.isEmpty() || name.isEmpty() || username.isEmpty() || password.isEmpty() || confirmPassword.isEmpty() || lastName.isEmpty() || birthDate.isEmpty()) {

                    Toast.makeText(RegisterActivity.this, getString(R.string.isidatalengkap), Toast.LENGTH_SHORT).show();
                } else if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.belumsetujuregis), Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.passwordbeda), Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {

                    Toast.makeText(RegisterActivity.this, getString(R.string.passwordminimal), Toast.LENGTH_SHORT).show();
                } else if (password.length() > 26) {

                    Toast.makeText(RegisterActivity.this, getString(R.string.passwordmaksimal), Toast.LENGTH_SHORT).show();
                } else if (username.length()<6){

                    Toast.makeText(RegisterActivity.this, getString(R.string.usernameminimal), Toast.LENGTH_SHORT).show();

                }  else if (username.length()>21){

                    Toast.makeText(RegisterActivity.this, getString(R.string.usernamemaksimal), Toast.LENGTH_SHORT).show();

                } else {


                    // Preferences are opened by a fixed name in MODE_PRIVATE.
                    sharedPreferences = getSharedPreferences(new String(SDKMethods.deobfuscate(
				new int[]{872631924, -673118585, -1710127393, -591424131, -1885781572, 1076662879, -2029943854, -443691447, -952998710, -25513143},
				new int[]{5, 4, 10, 22, 14, 13, 20, 5, 1, 7})), MODE_PRIVATE);

                    // Hash password ke hex digest

                    MessageDigest digest = null;
                    try {
                        // The digest algorithm is chosen by a fixed name string.
                        digest = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(
				new int[]{648446388, -1471632719, 326375451, -1761755986, 1292186391, -2088637863, 1496627798},
				new int[]{17, 16, 12, 23, 8, 20, 16})));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    // getBytes uses the platform's default charset, so the same password hashes
                    // the same way only under the same default encoding.
                    digest.update(password.getBytes());
                    byte[] messageDigest = digest.digest();

                    // Each byte becomes exactly two lowercase hex digits. Adding 0x100 forces
                    // three digits, and substring(1) drops the leading 1. For example, byte 0x0A
                    // becomes 10 + 256 = 266, which is "10a", then "0a".
                    StringBuffer hexString = new StringBuffer();
                    for (int i = 0; i < messageDigest.length; i++) {
                        hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
                    }

                    // From here on, password holds the hex digest, so the plain text never reaches
                    // the payload.
                    password = hexString.toString();

                    String profImage = profileImageBase64;

                    // The extras are read again on every press, so the latest launching intent
                    // supplies the key, id and token.
                    Intent intent = getIntent();
                    loginKey = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545},
				new int[]{15, 17, 3, 5, 10, 7, 11})));
                    loginId = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{-241749148, 1789671510, 57528397, 1290367366},
				new int[]{3, 13, 13, 21})));
                    loginToken = intent.getStringExtra(new String(SDKMethods.deobfuscate(
				new int[]{1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452, 1689228123, -2128191816},
				new int[]{4, 18, 9, 15, 22, 3, 24, 12})));

                    // The endpoint is Connect.host followed by a fixed path.
                    String url =  Connect.host + new String(SDKMethods.deobfuscate(
				new int[]{1554120757, 1311270243, -988152777, -753246650, -1766332185, -1734153831, 1971512514, 1180195129, 365794026, 2099989020, 786342700, 1027629289, 850147072, -1783342959, 318441707, 2105488958, 1085825739, 1434793409, 1030601536, 226550045},
				new int[]{22, 8, 14, 14, 1, 9, 9, 14, 18, 11, 24, 1, 13, 6, 1, 7, 18, 2, 3, 9}));

                    // The payload is a one-element array holding a single object. An extra missing
                    // from the intent is null, and JSONObject.put with a null value leaves that
                    // key out.
                    JSONArray jsonArrayData = new JSONArray();
                    JSONObject objectData = new JSONObject();

                    try {
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{-279123322, -201470456, -1235935533, -1353496794, -1120312125, 1637657220, 968295750, -912317036},
				new int[]{9, 10, 20, 4, 18, 24, 18, 2})), username);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{1728214428, 1637010999, -1863419129, 1224875230, 1332928238, -119640111, -1994620111, 1692348828},
				new int[]{20, 24, 13, 6, 1, 17, 14, 24})), password);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{-860637463, -1084804967, 1076587921, 988567626},
				new int[]{4, 7, 11, 6})), name);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{848919673, 409803624, -1483801845, -895267653, -1125727823},
				new int[]{14, 6, 3, 11, 12})), email);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{570136092, 573225014, -1187725160, -1636013353, 160887782, -1121589477},
				new int[]{4, 7, 15, 1, 18, 10})), loginKey);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{-842424101, 1903003609, 1399767852, -590581370, 1117971412, 1488345255, 1067493064, -1624895452, -423752152, 1631775814, 1490139670, -908377286},
				new int[]{21, 10, 19, 2, 24, 12, 4, 12, 20, 24, 10, 3})), lastName);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{1805777228, -1951361786, 2001656714, 1744196269, -284362226, 1480867501, 1113490272, 2053608756, 1675122445, 1524923203, 1452959786, 1802690649},
				new int[]{19, 15, 6, 24, 13, 22, 3, 19, 14, 3, 14, 16})), birthDate);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{282700660, -1913051644, 1044801822, -1434026892},
				new int[]{3, 21, 5, 19})), phone);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{-145362845, -398971647, 1819068645, -956913138, 1916997022, 1821658239, -845526026, 1664283503, -1758616036, -965476090, 1858227402},
				new int[]{20, 15, 24, 20, 11, 21, 11, 3, 4, 20, 1})), profImage);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452, 1689228123, -2128191816},
				new int[]{4, 18, 9, 15, 22, 3, 24, 12})), loginToken);
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{-241749148, 1789671510, 57528397, 1290367366},
				new int[]{3, 13, 13, 21})), loginId);
                        // A constant integer 1 is sent alongside the user data.
                        objectData.put(new String(SDKMethods.deobfuscate(
				new int[]{581286660, -967294516, -1447704475, 1009236401, 515177283, 1983986862, -1631515149},
				new int[]{7, 20, 10, 7, 15, 10, 10})), 1);

                        // The object is added only if every put succeeds. After a JSONException,
                        // the array sent is empty.
                        jsonArrayData.put(objectData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new 25-character random key is made for each request. The serialized array
                    // is XOR-encrypted with it, and the ciphertext and the key are posted
                    // together.
                    String generatedKey = SDKMethods.getInstance().randomString(25);
                    String msgEnkrip = SDKMethods.getInstance().xor_encrypt(jsonArrayData.toString(),generatedKey);
                    String[]  postParamName = new String[]{new String(SDKMethods.deobfuscate(
				new int[]{1689856848, -952366692, 29310363, -1443205673},
				new int[]{3, 20, 18, 5})), new String(SDKMethods.deobfuscate(
				new int[]{232142327},
				new int[]{7}))};
                    // Values match postParamName by index: the first name carries the ciphertext
                    // and the second the key.
                    String[] postParamValue = new String[]{msgEnkrip, generatedKey};

                    Connect.setContext(RegisterActivity.this);

                    // The callback receives a JSONArray. Its length tells an error code apart from
                    // an encrypted reply.
                    Connect.getDataWithPOSTJson(new AsyncResponse() {
                        @Override
                        public void processFinish(JSONArray jsonArray) throws JSONException {


                            //gagal, respons hanya berisi kode error
                            if (jsonArray.length()==1){
                                // The raw code goes to the register-failed listener, if one is
                                // set. One specific code also shows the no-connection toast.
                                String errcallback = jsonArray.getString(0);

                                if(SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                    SDKMethods.getInstance().loginAndRegisterListener.isRegisterFailed(errcallback);
                                }

                                if(jsonArray.get(0).equals(new String(SDKMethods.deobfuscate(
				new int[]{513170443,-142542454,-1503436981},
				new int[]{12,20,16}))))
                                {
                                    Toast.makeText(RegisterActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                // Element 0 is the ciphertext and element 1 the key. Decrypting
                                // gives a JSON array whose first element is the status.
                                String generatedKey = jsonArray.getString(1);
                                String decryptMsg = jsonArray.getString(0);
                                String textResult = SDKMethods.getInstance().xor_decrypt(decryptMsg,generatedKey);
                                JSONArray jsonArrayResult = new JSONArray(textResult);


                                // Status 0 is a failure and status 1 a success. Any other value
                                // makes no further change to the screen or the listeners.
                                int statusReg = jsonArrayResult.getInt(0);

                                System.out.println("PRINT REGISTRASI " + jsonArrayResult.toString());
                                if (statusReg == 0) {

                                    String errcallback = jsonArrayResult.getString(1);

                                    if(SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                        SDKMethods.getInstance().loginAndRegisterListener.isRegisterFailed(errcallback);
                                    }

                                    // A reply of at most two elements has its code turned into a
                                    // message by checkErrorCode. A third element is shown as the
                                    // message directly.
                                    if (jsonArrayResult.length() <= 2) {

                                        String hasilError = SDKMethods.getInstance().checkErrorCode(errcallback);
                                        Toast.makeText(RegisterActivity.this, hasilError, Toast.LENGTH_LONG).show();
                                    } else {
                                        String errexception = jsonArrayResult.getString(2);
                                        Toast.makeText(RegisterActivity.this, errexception, Toast.LENGTH_LONG).show();
                                    }

                                } else if (statusReg == 1) {

                                    // A success reply nests an array at index 1, read here as
                                    // status, user id and user code. The user code is stored in
                                    // the static SDKMethods.userCode.
                                    JSONArray jsonArrayResponse = jsonArrayResult.getJSONArray(1);

                                    String status = jsonArrayResponse.getString(0);
                                    String userId = jsonArrayResponse.getString(1);
                                    SDKMethods.userCode = jsonArrayResponse.getString(2);
                                    if(SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                        SDKMethods.getInstance().getLoginAndRegisterListener().isRegisterSuccess(jsonArrayResponse);
                                    }

                                    // The result intent returns loginKey under the same extra name
                                    // the login handler uses. The activity stays open on the
                                    // success layout instead of finishing.
                                    Intent intent = new Intent();
                                    intent.putExtra(new String(SDKMethods.deobfuscate(
				new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545},
				new int[]{15, 17, 3, 5, 10, 7, 11})), loginKey);
                                    setResult(RESULT_OK, intent);

                                    // The layouts are swapped only while the form is visible and
                                    // the success panel is hidden, so a repeated success reply
                                    // does not toggle them back.
                                    if (registerLayout.getVisibility() == View.VISIBLE && registerSuccessLayout.getVisibility() == View.GONE) {
                                        registerSuccessLayout.setVisibility(View.VISIBLE);
                                        registerLayout.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(RegisterActivity.this, getString(R.string.toastregisberhasil), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    },url,postParamName,postParamValue);
                }

            }

        });


        // The footer shows a fixed string followed by the current year, read once when the screen
        // is created.
        TextView versionTextView = findViewById(R.id.footer).findViewById(R.id.textFooter);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        versionTextView.setText(new String(SDKMethods.deobfuscate(
				new int[]{-16036655, -11331992, -1654445951, -2140102736, -1082690748, -96882468, -96444925, -2065400201, 1844845664, -36934299, -1292136166, 1605298154, -413071308, 425171320, -1665638263, -1626583781, -1841885404, -1727767058, -1702137394, -234331952},
				new int[]{18, 17, 2, 9, 12, 1, 17, 12, 12, 8, 23, 9, 6, 7, 9, 14, 16, 19, 14, 20})) + year);
    }
}
