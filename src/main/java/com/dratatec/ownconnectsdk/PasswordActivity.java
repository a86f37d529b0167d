/*
 * Provides a screen with two forms: one asks the server to recover a password for an email
 * address, and the other changes the password. A mode string in the launching intent picks which
 * form is shown. onCreate copies the user's name, token, secret, remember-me flag and, in change
 * mode, a numeric id from the intent into fields and a final local, and the two button listeners
 * later capture these. Each listener checks its inputs, wraps one JSON object in a JSON array and
 * encrypts it with xor_encrypt under a key from randomString(25). It then posts the ciphertext and
 * the key through Connect.getDataWithPOSTJson. The asynchronous reply is decrypted with the key it
 * carries, and its first element decides between an error toast and the success path. After
 * recovery, success opens LoginActivity; after a change, it saves the new hash and closes the
 * screen.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is limited to the form widgets and the user values copied from the launch intent; nothing
 * is restored from savedInstanceState beyond what the superclass does.
 */
public class PasswordActivity extends Activity {
    private EditText emailEditText;
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button recoverButton;
    private Button changeButton;
    /**
     * Filled from the launch intent in onCreate. Both request builders send the name, token and
     * secret, and the recovery success path forwards all four values to LoginActivity.
     */
    String userName;
    String userToken;
    String userSecret;
    boolean rememberMe;
    /**
     * Used only in onCreate, where it is compared against two fixed strings to choose the visible
     * form and to decide whether a user id is read.
     */
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Connect is given this activity before either button exists, and both listeners later
        // send their requests through Connect.getDataWithPOSTJson.
        Connect.setContext(this);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_password);

        emailEditText = (EditText) findViewById(R.id.emaillupapassword);
        oldPasswordEditText = (EditText) findViewById(R.id.passwordlama);
        newPasswordEditText = (EditText) findViewById(R.id.passwordbaru);
        confirmPasswordEditText = (EditText) findViewById(R.id.ulangipasswordbaru);
        recoverButton = (Button) findViewById(R.id.buttonlupapassword);
        changeButton = (Button) findViewById(R.id.buttongantipassword);

        Intent intent = getIntent();
        userName = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477,
                1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})));
        mode = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1843873929, 878269381, -723653404,
                -1683213133}, new int[]{24, 14, 17, 19})));
        userToken = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475,
                -1393438991}, new int[]{16, 3, 3, 21})));
        userSecret = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-161877079, 350667915, -2094006431,
                -1097972606, -1777835935, -1221299777, -1764149458, 1187655002},
                new int[]{3, 17, 19, 13, 13, 2, 14, 17})));
        // Defaults to false when the extra is absent; the value is never sent to the server and is
        // only forwarded to LoginActivity after a successful recovery.
        rememberMe = intent.getBooleanExtra(new String(SDKMethods.deobfuscate(new int[]{-1396755577, -826776369, -1808940759,
                -349225530, 1634994322, -127492188, -521210717, 1943765423, 2040087506, -151427507, -38344897,
                1994431856, -590633907, -567692848, 1953096564},
                new int[]{3, 21, 13, 13, 24, 9, 13, 14, 8, 20, 12, 20, 17, 7, 24})), false);
        // Stays -1 unless mode equals the value built from the same arrays as the second
        // visibility branch below, so in recovery mode the id extra is never read.
        int uid = -1;
        if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{-1666113739, -377103438, -1916010189,
                554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687},
                new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) {
            uid = intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[]{-1823545342, 1113898578, 1909806409,
                    -1185467128, -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})), -1);
        }
        // A final copy is needed because the change listener is an anonymous class and can only
        // capture effectively final locals, while uid is reassigned above.
        final int userId = uid;

        LinearLayout forgotPasswordLayout = (LinearLayout) findViewById(R.id.layoutemaillupapass);
        LinearLayout changePasswordLayout = (LinearLayout) findViewById(R.id.layoutgantipassword);
        // Both forms start hidden and at most one is made visible, so a mode matching neither
        // value leaves both forms hidden.
        forgotPasswordLayout.setVisibility(View.GONE);
        changePasswordLayout.setVisibility(View.GONE);
        if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{2022225455, 1050307948, 2060851543, -957532225,
                477851014, -1991495455, 1966446815, -741469833, -70950598, 2031656974, -123488737, 1301329712,
                -1995321392}, new int[]{13, 8, 12, 13, 5, 16, 24, 13, 8, 9, 4, 4, 10})))) forgotPasswordLayout.setVisibility(View.VISIBLE);
        else if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{-1666113739, -377103438, -1916010189,
                554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687},
                new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) changePasswordLayout.setVisibility(View.VISIBLE);

        // An empty email only shows the incomplete-data toast; any non-empty text is sent as is,
        // together with the name, token and secret taken from the intent.
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mail = emailEditText.getText().toString();

                if (mail.isEmpty()) {
                    Toast.makeText(PasswordActivity.this, getString(R.string.isidatalengkap), Toast.LENGTH_SHORT).show();
                } else {
                    // The path is appended to Connect.host, so both flows target the same host and
                    // differ only in path and parameters.
                    String requestUrl = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-110704178, -827272288, 2037856274,
                            592194151, 1469289499, 1927796816, -831865433, -1014746905, -910466595, 908670921, 730962047, 990745304,
                            -1024479805, 470339631, -509908159, 1392809733},
                            new int[]{12, 21, 7, 13, 6, 6, 21, 1, 2, 7, 19, 10, 20, 22, 3, 4}));
                    JSONArray jsonArray = new JSONArray();
                    JSONObject params = new JSONObject();
                    try {
                        params.put(new String(SDKMethods.deobfuscate(new int[]{-305810743, 409822362, -971055738, -1087149752,
                                -1236345425}, new int[]{7, 16, 2, 8, 23})), mail);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477, 1802181374,
                                -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})), userName);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475, -1393438991},
                                new int[]{16, 3, 3, 21})), userToken);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{-161877079, 350667915, -2094006431, -1097972606,
                                -1777835935, -1221299777, -1764149458, 1187655002}, new int[]{3, 17, 19, 13, 13, 2, 14, 17})),
                                userSecret);
                        // The server receives a one-element JSON array holding this object. If a
                        // put throws, the stack trace is printed and the request is still sent,
                        // without the object in the array.
                        jsonArray.put(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new key is drawn on every click, and it travels in the second POST field
                    // next to the ciphertext.
                    String randomKey = SDKMethods.getInstance().randomString(25);
                    String encryptedData = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomKey);
                    // postName and postValue are parallel arrays: index 0 pairs the first field
                    // name with the encrypted data, and index 1 pairs the second with the key.
                    String[] postName = new String[]{
                            new String(SDKMethods.deobfuscate(new int[]{-1496638839, 816637515, 468169163, 921479637},
                                    new int[]{6, 9, 22, 20})),
                            new String(SDKMethods.deobfuscate(new int[]{-155861764}, new int[]{20}))};
                    String[] postValue = new String[]{ encryptedData , randomKey };

                    // The callback runs after the request completes, so toasts and the activity
                    // start use PasswordActivity.this, because plain this refers to the
                    // AsyncResponse instance.
                    Connect.getDataWithPOSTJson(new AsyncResponse() {
                        @Override
                        public void processFinish(JSONArray output) throws JSONException {
                            String responseData = "";
                            // A one-element reply is treated as a connection failure: its single
                            // string is read, and the only effect is the no-connection toast.
                            // Longer replies carry encrypted data at index 0 and its key at index
                            // 1.
                            if (output.length() == 1) {
                                responseData = output.getString(0);
                                Toast.makeText(PasswordActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                            } else {
                                String responseKey = output.getString(1);
                                responseData = output.getString(0);
                                // Decryption uses the key returned in the reply, not randomKey.
                                // The result must parse as a JSON array, otherwise processFinish
                                // throws JSONException.
                                String realResponse = SDKMethods.getInstance().xor_decrypt(responseData, responseKey);
                                JSONArray arrayResponse = new JSONArray(realResponse);
                                System.out.println("PRINT OUTPUT SENDLUPAPASS " + arrayResponse.toString());
                                // Index 0 is a status code. 0 means index 1 holds an error code,
                                // which checkErrorCode maps to the message shown; 1 means success;
                                // any other value produces no feedback.
                                int responseCode = arrayResponse.getInt(0);

                                if (responseCode == 0) {
                                    String errorCode = arrayResponse.getString(1);
                                    String errorMessage = SDKMethods.getInstance().checkErrorCode(errorCode);
                                    Toast.makeText(PasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                } else if (responseCode == 1) {
                                    Toast.makeText(PasswordActivity.this, getString(R.string.passterkirim), Toast.LENGTH_SHORT).show();

                                    // NEW_TASK together with CLEAR_TASK makes LoginActivity the
                                    // root of a fresh task, so this screen and the activities
                                    // beneath it are removed and Back cannot return here.
                                    Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The extra keys for the name and token come from arrays other
                                    // than those read in onCreate, while the secret and
                                    // remember-me keys reuse the same arrays.
                                    String intentName = new String(SDKMethods.deobfuscate(new int[]{1666875906, -1185898975,
                                            193442450, -1339947969, 1519789351, 72858516, 932492247},
                                            new int[]{9, 16, 1, 12, 17, 20, 9}));
                                    intent.putExtra(intentName, userName);
                                    String intentToken = new String(SDKMethods.deobfuscate(new int[]{-348768588, 286532291,
                                            -844402230, 1238338254}, new int[]{15, 1, 11, 1}));
                                    intent.putExtra(intentToken, userToken);
                                    String intentSecret = new String(SDKMethods.deobfuscate(new int[]{-161877079, 350667915,
                                            -2094006431, -1097972606, -1777835935, -1221299777, -1764149458, 1187655002},
                                            new int[]{3, 17, 19, 13, 13, 2, 14, 17}));
                                    intent.putExtra(intentSecret, userSecret);
                                    String intentRememberMe = new String(SDKMethods.deobfuscate(new int[]{-1396755577,
                                            -826776369, -1808940759, -349225530, 1634994322, -127492188, -521210717,
                                            1943765423, 2040087506, -151427507, -38344897, 1994431856, -590633907,
                                            -567692848, 1953096564},
                                            new int[]{3, 21, 13, 13, 24, 9, 13, 14, 8, 20, 12, 20, 17, 7, 24}));
                                    intent.putExtra(intentRememberMe, rememberMe);
                                    PasswordActivity.this.startActivity(intent);
                                }
                            }
                        }
                    }, requestUrl, postName, postValue);
                }
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the old and new passwords are hashed and sent; the confirmation serves
                // solely for the equality check.
                final String oldPassword = oldPasswordEditText.getText().toString();
                final String newPassword = newPasswordEditText.getText().toString();
                String confirmpassword = confirmPasswordEditText.getText().toString();

                // Checks run in a fixed order and stop at the first failure: any empty field, then
                // new and confirmation differing, then either password under 6 characters, then
                // either over 26. Lengths 6 to 26 pass, so a 5-character old password gets the
                // minimum-length toast even when the new pair matches.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmpassword.isEmpty()) Toast.makeText(PasswordActivity.this, getString(R.string.isidatalengkap), Toast.LENGTH_SHORT).show();
                else if (!newPassword.equals(confirmpassword)) Toast.makeText(PasswordActivity.this, getString(R.string.passwordbeda), Toast.LENGTH_SHORT).show();
                else if ((oldPassword.length() < 6) || (newPassword.length() < 6)) Toast.makeText(PasswordActivity.this, getString(R.string.passwordminimal), Toast.LENGTH_SHORT).show();
                else if ((oldPassword.length() > 26) || (newPassword.length() > 26)) Toast.makeText(PasswordActivity.this, getString(R.string.passwordmaksimal), Toast.LENGTH_SHORT).show();
                else {
                    //  hash password baru
                    String ignored = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                    MessageDigest md = null;
                    try {
                        md = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-928603701, -517908475,
                                -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // getBytes() without an argument uses the platform default charset, so the
                    // digest of a non-ASCII password depends on that setting.
                    md.update(newPassword.getBytes());
                    byte byteData[] = md.digest();
                    StringBuffer sb = new StringBuffer();
                    // Each byte becomes exactly two lowercase hex digits: adding 0x100 forces a
                    // three-digit value, and substring(1) drops the leading 1. For example, byte
                    // 0x0a gives 10+256=266, then "10a", then "0a"; byte -1 gives 255+256=511,
                    // then "1ff", then "ff".
                    for (int i = 0; i < byteData.length; i++) sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
                    final String newhash = sb.toString();

                    //  hash password lama
                    String ignoredOld = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                    MessageDigest mdOld = null;
                    try {
                        mdOld = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-928603701, -517908475,
                                -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // The old password gets its own MessageDigest instance and the same hex
                    // encoding, so its hash is built exactly like the new one.
                    mdOld.update(oldPassword.getBytes());
                    byte byteDataOld[] = mdOld.digest();
                    StringBuffer sbOld = new StringBuffer();
                    for (int i = 0; i < byteDataOld.length; i++) sbOld.append(Integer.toString((byteDataOld[i] & 0xff) + 0x100, 16).substring(1));
                    final String oldhash = sbOld.toString();
                    // Same host as the recovery request, with a different path appended.
                    String requestUrl = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-892897890, -715060606, -261205880,
                            1323852572, -962283097, 1339705884, -1240299762, 969861762, -1952693391, -1682220379, -1287012479,
                            1491400522, -1833754475, -960999238, -1600571968, 1748220686, -1375145045},
                            new int[]{2, 16, 16, 17, 2, 5, 20, 23, 19, 19, 10, 17, 11, 2, 2, 24, 21}));
                    JSONArray jsonArray = new JSONArray();
                    JSONObject params = new JSONObject();
                    try {
                        params.put(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477, 1802181374,
                                -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})), userName);
                        // Sends the id captured in onCreate as an int, which is -1 if the intent
                        // had no id extra.
                        params.put(new String(SDKMethods.deobfuscate(new int[]{-1823545342, 1113898578, 1909806409, -1185467128,
                                -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})), userId);
                        // Only the hex hashes of the passwords go into the payload; the plain
                        // texts stay in the local variables.
                        params.put(new String(SDKMethods.deobfuscate(new int[]{853558963, -2108001527, -2026028595, -963949105,
                                -844033698, 1228976337, 767462207, -1084013025}, new int[]{17, 3, 2, 2, 18, 7, 21, 4})), oldhash);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{-2029380118, -664067110, -831116367, 468612562,
                                382486722, -1330726092, 1313707892, 1439513324}, new int[]{20, 22, 21, 13, 13, 23, 21, 7})), newhash);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475, -1393438991},
                                new int[]{16, 3, 3, 21})), userToken);
                        params.put(new String(SDKMethods.deobfuscate(new int[]{-161877079, 350667915, -2094006431, -1097972606,
                                -1777835935, -1221299777, -1764149458, 1187655002}, new int[]{3, 17, 19, 13, 13, 2, 14, 17})),
                                userSecret);
                        jsonArray.put(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each change attempt draws a new 25-character key and posts it beside the
                    // ciphertext, exactly as the recovery flow does.
                    String randomKey = SDKMethods.getInstance().randomString(25);
                    String encryptedData = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomKey);
                    String[] postName = new String[]{
                            new String(SDKMethods.deobfuscate(new int[]{-1496638839, 816637515, 468169163, 921479637},
                                    new int[]{6, 9, 22, 20})),
                            new String(SDKMethods.deobfuscate(new int[]{-155861764}, new int[]{20}))};
                    String[] postValue = new String[]{ encryptedData , randomKey };

                    // As in the recovery callback, the reply arrives asynchronously and is
                    // decrypted with the key it carries before the status code is read.
                    Connect.getDataWithPOSTJson(new AsyncResponse() {
                        @Override
                        public void processFinish(JSONArray output) throws JSONException {
                            String responseData = "";
                            if (output.length() == 1) {
                                responseData = output.getString(0);
                                Toast.makeText(PasswordActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                            } else {
                                String responseKey = output.getString(1);
                                responseData = output.getString(0);
                                String realResponse = SDKMethods.getInstance().xor_decrypt(responseData, responseKey);
                                JSONArray arrayResponse = new JSONArray(realResponse);
                                System.out.println("PRINT OUTPUT GANTIPASS " + arrayResponse.toString());
                                int responseCode = arrayResponse.getInt(0);

                                if (responseCode == 0) {
                                    String errorCode = arrayResponse.getString(1);
                                    String errorMessage = SDKMethods.getInstance().checkErrorCode(errorCode);
                                    Toast.makeText(PasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                } else if (responseCode == 1) {
                                    // On success, the new hash is stored in a private
                                    // SharedPreferences file under a fixed key, so later reads of
                                    // that file in this app see the changed password's hash.
                                    SharedPreferences.Editor editor = PasswordActivity.this.getSharedPreferences(
                                            new String(SDKMethods.deobfuscate(new int[]{2120732279, 2127055683, 819848941,
                                                    -595528431, 1736436900, -1541839647, -687373935, -1267595697, 26629260,
                                                    885790341}, new int[]{5, 3, 23, 22, 5, 8, 20, 16, 18, 17})),
                                            Context.MODE_PRIVATE).edit();
                                    editor.putString(new String(SDKMethods.deobfuscate(new int[]{129513414, 144857207,
                                            2000318010, 778927283, 1963957731, -1729512195, -1612917867, -1114564838},
                                            new int[]{15, 6, 20, 21, 6, 10, 3, 18})), newhash);
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk in the background, so it does not block the callback
                                    // the way commit() would.
                                    editor.apply();

                                    Toast.makeText(PasswordActivity.this, getString(R.string.gantipassberhasil), Toast.LENGTH_SHORT).show();
                                    // finish() returns to whatever screen launched this one,
                                    // unlike the recovery path, which replaces the whole task with
                                    // LoginActivity.
                                    PasswordActivity.this.finish();
                                }
                            }
                        }
                    }, requestUrl, postName, postValue);
                }
            }
        });
        View myFooter = findViewById(R.id.footer);
        TextView textFooter = (TextView) myFooter.findViewById(R.id.textFooter);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        textFooter.setText(new String(SDKMethods.deobfuscate(new int[]{-7998263, -11311644, 1930499649, 705202660,
                -1759022113, -1795949708, 271453690, -1348211347, -126926460, 611343171, -2132218692, -1553044559,
                1511700739, -431328891, 1622344333, -155367027, 58117195, -1410234334, -1950590392, 998015926},
                new int[]{17, 17, 1, 5, 12, 3, 23, 15, 2, 6, 5, 13, 3, 21, 12, 3, 20, 6, 9, 10})) + year);
    }
}
