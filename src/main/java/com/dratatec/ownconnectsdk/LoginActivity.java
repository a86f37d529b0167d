/*
 * Signs a player in either with a username and password or with Facebook profile data. Each
 * request is a one-element JSON array, XOR-encrypted with a fresh 25-character key and posted
 * through Connect; the reply is decrypted with the key it carries and parsed. The reply's status
 * decides which of five ScrollView panels showLayout reveals, fills SDKMethods' static session
 * fields and SharedPreferences, and notifies SDKMethods' login listener. onCreate must run first,
 * because it reads the intent extras, binds every view and wires the Facebook button and the click
 * handlers for login, logout, register, forgot password, change email and resending the activation
 * email, which has a 24-hour cooldown kept in preferences.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	/**
	 * Email of the account from the last login reply that carried one. Both the change-email and
	 * resend-activation handlers compare against it or send it, so those actions only have data
	 * after a login response.
	 */
	private String userEmail = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

    /**
     * These plain widget fields are aliases copied from the views holder in onCreate. They are
     * null until then.
     */
    EditText userNameInput;
    EditText passwordInput;

    /**
     * Input for the new address on the change-email panel. Its text is read only when the submit
     * button is clicked.
     */
    EditText changeEmailInput;

    TextView emailRegisteredLabel;
    TextView forgotPasswordLabel;

    /**
     * Each button gets its click listener in onCreate. The Facebook button is kept separately in
     * fbLoginButton.
     */
    Button loginButton;
    Button logoutButton;
    Button registerButton;
    Button resendEmailButton;
    Button backButton;

    Button changeEmailButton;
    Button submitChangeEmailButton;

    /**
     * Taken from an intent extra in onCreate and replaced when RegisterActivity returns RESULT_OK.
     * login sends it as its clientID argument, and the other requests send it under the same JSON
     * key.
     */
    String email;
    /**
     * Overwritten in onCreate by the intent extra with the same key used in login's request. If
     * that extra is absent, getStringExtra returns null.
     */
    String lang = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
    /**
     * Read from the intent in onCreate, sent with each password login and forwarded to
     * RegisterActivity and PasswordActivity.
     */
    String userCode;

    /**
     * Set from an intent extra in onCreate. It controls whether the register button and its "or"
     * label are shown, and is forwarded to PasswordActivity when that screen is opened.
     */
    private boolean hideRegister;

    /**
     * Name of a panel to show once onCreate finishes. It comes from an optional intent extra and
     * is applied only when non-empty.
     */
    private String pendingLayout = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

    /**
     * Shared preferences handle. checkFBLogin, login and the resend handler each reassign it
     * before use, so it holds whichever file was opened last.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Created in onCreate and fed every activity result, so the Facebook login button can complete
     * its flow.
     */
    private CallbackManager callbackManager;
    private LoginButton fbLoginButton;
    /**
     * Closes the screen before telling the host app through SDKMethods' back-pressed listener, if
     * one is set. A constant string is passed so the listener can tell where the back press came
     * from. The in-layout back button only finishes and does not notify.
     */
    @Override
    public void onBackPressed(){
        finish();
        if (SDKMethods.getInstance().getBackPressedListener()!=null){
            SDKMethods.getInstance().getBackPressedListener().backPressed(new String(SDKMethods.deobfuscate(new int[]{2136352452, 1160698301, -1046542282, 1911043325, -1316103177}, new int[]{4, 2, 18, 7, 13})));
        }
    }

    /**
     * Logs in with data from a Facebook profile. It sends the id, names, picture URL, email,
     * gender, birth date and a constant 1 as one encrypted JSON object to a fixed path on
     * Connect.host. The reply is handled the same way as in login(), except that it has no extra
     * activation or ban check on a successful reply. It also stores a 1 source marker where
     * login() stores -1, and keeps the full name as both the stored name and SDKMethods.username.
     */
    protected void checkFBLogin(String idFB, String fullname, String email, String firstName,
                                String pictureUrl, String gender, String birthDate) {

        // Opens the private preferences file used later in the success branch to save the session.
        prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{-1177029589, -858570551, 265569819, 1914562948, -54832748, 291809088, 337174640, 1735621527, -753317302, 855663909}, new int[]{23, 11, 4, 24, 2, 16, 9, 3, 14, 23})), Context.MODE_PRIVATE);

        String registerLink = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-145991794, 763790777, 1754258369, 271015658, 1858883497, 1433319496, 1352987057, -1258265841, -1301425437, 1238333820, 953785271, 1919029757, -996459092, 2037319862, 1833661243, -1248178505, 927956680, -573954599, 1854563259, -550466954, -837036497, -2024193057, 1055372905, -284456686, 242252204, 1959819756, 2110713355}, new int[]{20, 18, 24, 1, 13, 13, 2, 3, 10, 3, 10, 16, 14, 16, 3, 14, 23, 5, 21, 15, 4, 20, 7, 14, 16, 17, 5}));
        // The server expects an array wrapping a single object, so reqBdy is put into jsonArray
        // before encrypting.
        JSONArray jsonArray = new JSONArray();
        JSONObject reqBdy = new JSONObject();
        try {
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{400510146, 528712714, -1113069831, -1112639221, 1411697611, 2006194415}, new int[]{1, 11, 18, 18, 9, 20})), idFB);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{758924991, 712749591, -1788583477, 481359931, 1973733030, -649768005, -1412461807, 304994015, 1878856532, -1245381614}, new int[]{21, 7, 12, 15, 9, 22, 3, 1, 24, 23})), fullname);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-1049986260, 1531176325, -1206544312, -1402376814, 1647733288}, new int[]{3, 22, 6, 16, 15})), pictureUrl);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-1898140669, -1000142584, 1842815316, -434405564}, new int[]{17, 11, 24, 20})), email);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{41183127, 1643073821, 633048471, 1617373619, 1736736832, 1315364034, 644621886, 1184182901, 721949155, 1531193022, 2134568147, -460792693}, new int[]{16, 24, 18, 16, 24, 1, 16, 10, 19, 19, 1, 6})), firstName);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-1049908025, 980307568, -861760657, 1926833982, 2118619353, 1836805892, -796096397, 1822854936}, new int[]{11, 5, 21, 24, 6, 8, 13, 21})), gender);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-229789591, 1596375639, -1683727413, 1815327721}, new int[]{10, 9, 22, 7})), birthDate);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-876923338, 1234559308, -1564908596, 54122587, -1263889502, -2037133037, 132948363}, new int[]{15, 18, 15, 15, 23, 14, 7})), 1);
            jsonArray.put(reqBdy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh 25-character key is made for each request and is sent alongside the ciphertext,
        // so the server can reverse the XOR.
        final String randomString = SDKMethods.getInstance().randomString(25);

        // xor-encrypt the request body with the random key
        String encryDataPost = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomString);
        // Two POST parameter names, paired by index with postBody. The first carries the
        // ciphertext and the second carries the key.
        String[] postID = new String[]{new String(SDKMethods.deobfuscate(new int[]{-161376854, -104034357, 1592997874, -1385264173}, new int[]{2, 18, 7, 16})), new String(SDKMethods.deobfuscate(new int[]{965259479}, new int[]{1}))};
        String[] postBody = new String[]{encryDataPost, randomString};

        // The reply comes back asynchronously through processFinish. All UI and session updates
        // happen there, not when checkFBLogin returns.
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // A reply with a single element is taken as a failure string (no decrypt step). It
                // goes to isLoginFailed with no toast and no panel change.
                if (output.length()==1){
                    String outputGet = output.getString(0);
                    if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                        SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(outputGet);
                    }
                } else {
                    // Otherwise element 1 is the key and element 0 the XOR-encrypted payload. The
                    // decrypted text is itself a JSON array whose element 0 is the login status.
                    String iv = output.getString(1);
                    String postData = output.getString(0);
                    String decryData = SDKMethods.getInstance().xor_decrypt(postData, iv);
                    JSONArray jDataOut = new JSONArray(decryData);
                    int loginStatus = jDataOut.getInt(0);
                    // Status 0 means the login was refused, with the reason code at index 1.
                    // Status 1 means success, with a data array at index 1. Any other status does
                    // nothing.
                    if (loginStatus==0){
                        String outputGet = jDataOut.getString(1);
                        // Clears the global login flag before reporting the failure, so SDKMethods
                        // never stays logged in after a refused attempt.
                        SDKMethods.isLogin = false;
                        // A third element is a message from the server and is shown as is. Without
                        // it, checkErrorCode maps the code to local text. Example: a 2-element
                        // reply goes through checkErrorCode, while a 3-element one toasts element
                        // 2.
                        if (jDataOut.length()>2){
                            String errMsg = jDataOut.getString(2);
                            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            String errMsg = SDKMethods.getInstance().checkErrorCode(outputGet);
                            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }
                        // Two specific reason codes get their own listener callbacks and panels.
                        // Any other code is a generic failure.
                        if (outputGet.equals(new String(SDKMethods.deobfuscate(new int[]{-750941397, -228546350, 1108504285, 998295217}, new int[]{3, 1, 8, 10})))){
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginBanned(jDataOut);
                            }
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{943877381, 719946771, 997215841, -1426189451, 1731385714, -836353549}, new int[]{16, 10, 19, 3, 15, 12})));
                        } else if (outputGet.equals(new String(SDKMethods.deobfuscate(new int[]{-432576935, 1255893340, 1248776399, -264714219}, new int[]{4, 8, 16, 10})))){
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginNotActivated(jDataOut);
                            }
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{1587726, 1184281432, -145855510, -1259509188, 973986109, -416537233, -160205470, -39419869}, new int[]{3, 12, 20, 23, 10, 13, 16, 18})));
                        } else {
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(outputGet);
                            }
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{1277974984, 1915281222, 1734856746, -795806899, 59789021}, new int[]{24, 9, 24, 3, 1})));
                        }
                    } else if (loginStatus==1){
                        // On success, index 1 holds the user data: 0 token, 1 numeric user id as a
                        // string, 2 username, 3 email, 4 game id, and an optional 5 user code.
                        JSONArray outputArray = jDataOut.getJSONArray(1);

                        MessageDigest md = null;
                        try {
                            md = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-1773743961, 1230128589, -935861952, 766130064, -1456259137, -1938793446, -1414969708}, new int[]{1, 11, 21, 24, 16, 17, 5})));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        // The digest here is of the full name, not a password. Its hex text is
                        // what gets saved in preferences below.
                        md.update(fullname.getBytes());
                        byte byteData[] = md.digest();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < byteData.length; i++) {
                            // Adding 0x100 forces three hex digits, and substring(1) keeps the
                            // last two, so each byte always yields exactly two lowercase hex
                            // chars. Example: byte -1 gives 0xff+0x100 = "1ff", which becomes
                            // "ff". Byte 5 gives "105", which becomes "05".
                            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
                        }
                        String hash = sb.toString();

                        String token = outputArray.getString(0);
                        String idUser = outputArray.getString(1);
                        String username = outputArray.getString(2);
                        String email = outputArray.getString(3);
                        String userCode = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                        // Index 5 exists only when the array has at least 6 entries. Otherwise the
                        // default from the empty arrays is kept.
                        if (outputArray.length()>=6){
                            userCode = outputArray.getString(5);
                        }
                        // When a different user was already signed in (SDKMethods.idUser > 0 and
                        // not equal to the new id), the local database is cleared, so one user's
                        // stored data is not kept under another. Integer.parseInt throws on a
                        // non-numeric id, and that is not caught here.
                        if (SDKMethods.idUser>0&&(Integer.parseInt(idUser)!=SDKMethods.idUser)){
                            DBHelper.getInstance(LoginActivity.this).clearDB();
                        }
                        // prefs was set at the start of checkFBLogin. The editor writes the source
                        // marker 1, id, token, full name, its hash, username and email, then
                        // applies them asynchronously.
                        if (prefs != null) {
                            prefsEditor = prefs.edit();

                            if (prefsEditor != null)
                            {
                                prefsEditor.putInt(new String(SDKMethods.deobfuscate(new int[]{1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231}, new int[]{9, 20, 9, 10, 13, 17, 17, 14, 10})), 1);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-1617798586, 481560129, -713843881, -71102870, -1989362116, 480578202}, new int[]{6, 4, 22, 5, 13, 22})), idUser);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-847455153, -664725384, 1236771278, -41448449}, new int[]{9, 16, 18, 18})), token);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{491725077, -1676030937, -340081973, 1752358515, 223460329, 772553748, -615959239, -1293512489}, new int[]{22, 10, 1, 16, 10, 13, 22, 23})), fullname);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-1693181503, 1631165154, 690855374, 214669848, -765075651, -730178624, 777511632, 63643752}, new int[]{2, 24, 2, 11, 10, 6, 21, 11})), hash);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{456609403, 1569472007, -798828027, 1534464097, 401839236, 733564079, 1533424010, 1466033534, 1052304087, -729632553, 781942200, 1819987615}, new int[]{15, 13, 9, 12, 1, 5, 19, 16, 1, 7, 2, 9})), username);
                                prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{854810180, -1418752006, -949918019, -1315290823, 2001054560}, new int[]{23, 19, 16, 14, 3})), email);
                                prefsEditor.apply();
                            }
                        }
                        // userEmail and userId feed the change-email and resend-activation
                        // handlers. The SDKMethods statics are the shared session seen by the rest
                        // of the SDK.
                        userEmail = email;
                        userId = Integer.parseInt(idUser);
                        SDKMethods.idGame = outputArray.getInt(4);
                        SDKMethods.isLogin = true;
                        SDKMethods.idUser = Integer.parseInt(idUser);
                        SDKMethods.username = fullname;
                        SDKMethods.userCode = userCode;

                        // The listener receives the raw user-data array, so it can read fields
                        // this method does not store.
                        if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                            SDKMethods.getInstance().getLoginAndRegisterListener().isLoginSuccess(outputArray);
                        }

                        Toast.makeText(LoginActivity.this, getString(R.string.loginberhasil), Toast.LENGTH_SHORT).show();
                        // A Toast and a panel change run here, inside the callback, using
                        // LoginActivity.this. They depend on the activity still being alive when
                        // the reply arrives.
                        showLayout(new String(SDKMethods.deobfuscate(new int[]{1216716367, 1702617409, 420253264, 246225545, -1963801761, 298744019, 886612436, -965965724}, new int[]{17, 24, 5, 13, 9, 13, 23, 16})));
                    }
                }
            }
        }, registerLink, postID, postBody);
    }

    /**
     * Logs in with a typed username and password. The password is replaced by the hex text of its
     * digest before sending, and the request also carries clientID, lang, userCode and a constant
     * 1. The reply follows the same decrypt and status handling as checkFBLogin. A status-1 reply
     * can still carry an activation or ban code at index 5, and that code is checked before the
     * session is stored.
     */
    protected void login(String clientID, final String username, String pass)
    {
        // Same preferences file that the resend-activation handler opens.
        prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);
        String loginLink = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-1920512875, -523931814, -1531734824, -1800079615, 1689743942, -1430850843, -545729815, 952268335, 931136197, 982375796, 414601402, -97596951, -1674566374, -724472042, -602146323}, new int[]{21, 8, 15, 15, 15, 4, 1, 17, 1, 6, 15, 16, 22, 17, 22}));
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-1879487011, -967751465, 1945560194, 1614437229, -13390089, 380565952, 1432030825}, new int[]{10, 8, 1, 9, 16, 3, 1})));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // pass.getBytes() uses the platform default charset, so the digest depends on that
        // encoding of the typed text.
        md.update(pass.getBytes());
        byte byteData[] = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        // From here pass holds only the hex digest. The plain password is never put in the request
        // or in preferences.
        pass = sb.toString();
        JSONArray jsonArray = new JSONArray();
        JSONObject reqBdy = new JSONObject();
        try {
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{2111244788, -183857558, -17541548, 1623104401, 786195474, -1777110975, 651910936, 1033218796}, new int[]{18, 5, 4, 3, 17, 20, 20, 18})), username);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-485064254, -313702206, 611518531, 1557578742, -2092765440, 341841656, 1461858873, -101933783}, new int[]{2, 1, 16, 22, 9, 4, 20, 13})), pass);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), clientID);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-913723730, 1133386982, 931795658, 1625652905, 272873186, -295244931, 561881888, -1999896887}, new int[]{5, 6, 1, 17, 16, 3, 3, 17})), userCode);
            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1903596991, -510149467, -1668469490, -1088601652, -260723395, 1644493697, -1904348111}, new int[]{16, 18, 22, 2, 5, 12, 4})), 1);
            jsonArray.put(reqBdy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String randomString = SDKMethods.getInstance().randomString(25);

        // xor-encrypt the request body with the random key
        String encryDataPost = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomString);
        String[] postID = new String[]{new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})), new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
        String[] postBody = new String[]{encryDataPost, randomString};

        // A final copy is made so the anonymous callback can read the digest. That digest is what
        // gets saved on success.
        final String finalPass = pass;
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // A single-element reply is a bare failure string sent to isLoginFailed. It shows
                // no toast and changes no panel.
                if (output.length()==1){
                    String outputGet = output.getString(0);
                    if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                        SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(outputGet);
                    }
                } else {
                    String iv = output.getString(1);
                    String postData = output.getString(0);
                    String decryData = SDKMethods.getInstance().xor_decrypt(postData, iv);
                    JSONArray jDataOut = new JSONArray(decryData);
                    int loginStatus = jDataOut.getInt(0);
                    // Refused login: clears SDKMethods.isLogin, toasts either the server message
                    // (index 2) or checkErrorCode's text, then picks a listener and panel by the
                    // code at index 1.
                    if (loginStatus==0){
                        String outputGet = jDataOut.getString(1);
                        SDKMethods.isLogin = false;
                        if (jDataOut.length()>2){
                            String errMsg = jDataOut.getString(2);
                            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            String errMsg = SDKMethods.getInstance().checkErrorCode(outputGet);
                            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }
                        if (outputGet.equals(new String(SDKMethods.deobfuscate(new int[]{-1772956767, 2094747552, -562379917, 1818363537}, new int[]{20, 11, 3, 17})))){
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginBanned(jDataOut);
                            }
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{-787833373, -1331973729, -2051613608, -1685721426, 1703744472, 361800979}, new int[]{18, 23, 9, 22, 24, 18})));
                        } else if (outputGet.equals(new String(SDKMethods.deobfuscate(new int[]{1697569350, -851549336, -1397799191, 674653347}, new int[]{24, 21, 4, 9})))){
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginNotActivated(jDataOut);
                            }
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{-2009563608, -546984347, -1817273612, -424357233, 1188802948, -1943515621, -1565839768, 2063289128}, new int[]{21, 10, 13, 9, 11, 21, 5, 11})));
                        } else {
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(outputGet);
                            }
                            // The generic failure case shows the login panel again, so the user
                            // can retry.
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})));
                        }
                    } else if (loginStatus==1){
                        final JSONArray outputArray = jDataOut.getJSONArray(1);
                        // Even with status 1, index 5 can hold one of two codes. In that case the
                        // account is not activated or is banned, and the session is not stored;
                        // the user's id and email are still kept for the activation and
                        // change-email panels.
                        if (outputArray.length()>=6&&(outputArray.get(5).equals(new String(SDKMethods.deobfuscate(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9})))||outputArray.get(5).equals(new String(SDKMethods.deobfuscate(new int[]{1710967929, 1540005285, -1984349295, 12930043}, new int[]{24, 2, 18, 18}))))){
                            // The game id is set before branching, so it is updated in both the
                            // not-activated and banned cases.
                            SDKMethods.idGame = outputArray.getInt(4);
                            String errMsg = SDKMethods.getInstance().checkErrorCode(outputArray.getString(5));
                            if (outputArray.get(5).equals(new String(SDKMethods.deobfuscate(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9}))) ){
                                String token = outputArray.getString(0);
                                String idUser = outputArray.getString(1);
                                String accountName = outputArray.getString(2);
                                String email = outputArray.getString(3);
                                userEmail = email;
                                userId = Integer.parseInt(idUser);
                                // isLogin is kept false while SDKMethods.idUser is set. This lets
                                // later calls know which user is pending without treating them as
                                // logged in.
                                SDKMethods.isLogin = false;
                                SDKMethods.idUser = Integer.parseInt(idUser);
                                if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                    SDKMethods.getInstance().getLoginAndRegisterListener().isLoginNotActivated(outputArray);
                                }
                                // The label shows a resource prefix, a one-character separator and
                                // the registered email. The change-email handler later compares
                                // the new address against that same email.
                                emailRegisteredLabel.setText(getString(R.string.emailTerdaftar)+new String(SDKMethods.deobfuscate(new int[]{-394140359}, new int[]{18}))+userEmail);
                                showLayout(new String(SDKMethods.deobfuscate(new int[]{423907423, 430948242, 1209659029, 1799434450, 1994484279, 712119053, 1936838316, 275327932}, new int[]{6, 18, 5, 1, 24, 3, 10, 16})));
                            } else if (outputArray.get(5).equals(new String(SDKMethods.deobfuscate(new int[]{1710967929, 1540005285, -1984349295, 12930043}, new int[]{24, 2, 18, 18})))){
                                String token = outputArray.getString(0);
                                String idUser = outputArray.getString(1);
                                String accountName = outputArray.getString(2);
                                String email = outputArray.getString(3);
                                userEmail = email;
                                userId = Integer.parseInt(idUser);
                                SDKMethods.isLogin = false;
                                SDKMethods.idUser = Integer.parseInt(idUser);
                                if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                    SDKMethods.getInstance().getLoginAndRegisterListener().isLoginBanned(outputArray);
                                }
                                showLayout(new String(SDKMethods.deobfuscate(new int[]{1473292209, -83012793, -776256642, -395433823, 400122901, -1002338743}, new int[]{14, 19, 18, 16, 14, 4})));
                            }
                            // The toast text comes from checkErrorCode for whichever code was at
                            // index 5, and it is shown after the panel change in both branches.
                            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // The normal success path switches to its panel first, then stores the
                            // session. A parse error below leaves that panel showing without a
                            // saved session.
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{442737038, 379442928, 1076574357, 668435273, 700012636}, new int[]{19, 4, 11, 3, 18})));

                            String token = outputArray.getString(0);
                            String idUser = outputArray.getString(1);
                            String accountName = outputArray.getString(2);
                            String email = outputArray.getString(3);
                            String userCode = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                            if (outputArray.length()>=6){
                                userCode = outputArray.getString(5);
                            }
                            // A different previously signed-in user causes the local database to
                            // be cleared, as in checkFBLogin.
                            if (SDKMethods.idUser>0&&(Integer.parseInt(idUser)!=SDKMethods.idUser)){
                                DBHelper.getInstance(LoginActivity.this).clearDB();
                            }
                            if (prefs != null) {
                                prefsEditor = prefs.edit();

                                if (prefsEditor != null)
                                {
                                    // The source marker is -1 here, where checkFBLogin writes 1
                                    // under the same key. This lets stored data tell the two login
                                    // kinds apart.
                                    prefsEditor.putInt(new String(SDKMethods.deobfuscate(new int[]{1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231}, new int[]{9, 20, 9, 10, 13, 17, 17, 14, 10})), -1);
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-890942173, 1797389267, -148195175, -1933264490, -443283896, -1435305433}, new int[]{5, 19, 15, 7, 18, 16})), idUser);
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{927104289, 1259197916, 114892352, -163178470}, new int[]{23, 19, 20, 12})), token);
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{1706129245, 1463587395, 1823106785, 730744044, -1696629900, 1062762451, 1293006453, -1903223606}, new int[]{4, 20, 21, 13, 3, 14, 10, 1})), username);
                                    // Stores the hex digest of the password, not the typed text.
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-1670549502, 1990078853, -1873484071, 1822415771, -679672122, -134890154, -2061790209, 286671384}, new int[]{8, 2, 9, 3, 20, 10, 11, 12})), finalPass);
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{1589014133, -1295807099, -910939540, 2112717926, -1759436723, -1661285703, 1936133563, -1607792168, -2135574045, 1587432501, 1305108248, 760061540}, new int[]{8, 2, 18, 10, 15, 9, 19, 11, 15, 5, 21, 10})), accountName);
                                    prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{2053485470, 564445622, 1639066565, -288150987, -211302087}, new int[]{16, 2, 24, 17, 19})), email);
                                    prefsEditor.apply();
                                }
                            }
                            userEmail = email;
                            userId = Integer.parseInt(idUser);
                            SDKMethods.idGame = outputArray.getInt(4);
                            SDKMethods.isLogin = true;
                            SDKMethods.idUser = Integer.parseInt(idUser);
                            // SDKMethods.username gets the name the user typed, while the server's
                            // account name is stored in preferences.
                            SDKMethods.username = username;
                            SDKMethods.userCode = userCode;
                            if (SDKMethods.getInstance().getLoginAndRegisterListener()!=null){
                                SDKMethods.getInstance().getLoginAndRegisterListener().isLoginSuccess(outputArray);
                            }
                            Toast.makeText(LoginActivity.this, getString(R.string.loginberhasil), Toast.LENGTH_SHORT).show();
                            showLayout(new String(SDKMethods.deobfuscate(new int[]{437508420, -1296921704, 265179178, 2028160581, 818097845, 555638011, -914584268, 1664005668}, new int[]{19, 15, 13, 11, 23, 6, 5, 7})));
                        }
                    }
                }
            }
        }, loginLink, postID, postBody);
    }

    /**
     * Holds every widget looked up in onCreate, so the panels and controls are found once and
     * shared by showLayout and the handlers.
     */
    private static final class LoginViews {
        ScrollView layoutLogin;
        ScrollView layoutBanned;
        ScrollView layoutAktivasi;
        ScrollView layoutBerhasil;
        ScrollView layoutGantiEmail;
        EditText textUserName;
        EditText textPassword;
        EditText textGantiEmail;
        TextView emailTerdaftarLabel;
        TextView lupaPasswordLabel;
        Button buttonLogin;
        Button buttonLogout;
        Button buttonRegisLogin;
        Button buttonKirimUlangEmail;
        Button buttonKembaliKeGame;
        Button buttonGantiEmail;
        Button buttonIsiGantiEmail;
    }

    /**
     * Bound in onCreate. showLayout dereferences it, so calling showLayout before onCreate would
     * fail.
     */
    private LoginViews views;

    /**
     * Zero means no user id has been received yet. Both email actions do nothing while it is zero,
     * and only the login replies set it.
     */
    private int userId = 0;

    /**
     * Hides all five panels, then shows the one whose name matches layoutType. An unknown name
     * leaves every panel hidden. Callers pass the same name strings compared here. For example,
     * the change-email button passes the name that reveals layoutGantiEmail.
     */
    final void showLayout(String layoutType){
        ScrollView layoutLogin = views.layoutLogin;
        ScrollView layoutBanned = views.layoutBanned;
        ScrollView layoutAktivasi = views.layoutAktivasi;
        ScrollView layoutBerhasil = views.layoutBerhasil;
        ScrollView layoutGantiEmail = views.layoutGantiEmail;

        // All panels are hidden first, so exactly one, or none, ends up visible whatever was
        // showing before.
        layoutBanned.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.GONE);
        layoutAktivasi.setVisibility(View.GONE);
        layoutBerhasil.setVisibility(View.GONE);
        layoutGantiEmail.setVisibility(View.GONE);
        if (layoutType.equals(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})))) {
            layoutLogin.setVisibility(View.VISIBLE);
        } else if (layoutType.equals(new String(SDKMethods.deobfuscate(new int[]{1682385426, 1338762777, -361842708, 1861213324, -1248521614, -1439537138}, new int[]{3, 4, 16, 24, 18, 15})))){
            layoutBanned.setVisibility(View.VISIBLE);
        } else if (layoutType.equals(new String(SDKMethods.deobfuscate(new int[]{1296925727, 1109834712, 1489215748, 125489861, -826842585, -108640363, 926854976, -629926339}, new int[]{4, 12, 11, 9, 12, 18, 20, 22})))){
            layoutAktivasi.setVisibility(View.VISIBLE);
        } else if (layoutType.equals(new String(SDKMethods.deobfuscate(new int[]{1136873609, -1165309179, -215859996, 112462051, 820564963, 1055321379, 1665904037, -617030306}, new int[]{6, 9, 1, 15, 23, 17, 19, 22})))){
            layoutBerhasil.setVisibility(View.VISIBLE);
        } else if (layoutType.equals(new String(SDKMethods.deobfuscate(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201}, new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6})))){
            layoutGantiEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards every result to the Facebook callback manager, which the Facebook button needs to
     * complete its login. Request code 1 is the one used when RegisterActivity is started, and on
     * RESULT_OK its returned extra replaces email.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                email = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})));
            }
        }
    }

    /**
     * Sets up the screen in a fixed order. It first registers this activity with Connect, sets up
     * the window and layout, reads the intent extras, then binds views and listeners. It ends by
     * showing any pending panel and writing the footer. Handlers registered here read fields such
     * as hideRegister and email when clicked, not when registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connect gets this activity as its context before any request can be made from this
        // screen.
        Connect.setContext(this);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_login);

        Intent it = getIntent();
        // The same key is used when email is passed to RegisterActivity and to the restarted
        // LoginActivity on logout.
        email = it.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})));

        lang = it.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})));
        userCode = it.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868}, new int[]{16, 18, 15, 20, 18, 21, 1, 22})));

        // pendingLayout keeps its default when the extra is missing. This lets the launching code
        // open a specific panel, which is applied at the end of onCreate.
        if (it.hasExtra(new String(SDKMethods.deobfuscate(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907}, new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15}))))
            pendingLayout = it.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907}, new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15})));

        System.out.println("PRINT LOGININTENT lang:"+lang+", userCode:"+userCode);

        views = new LoginViews();

        // A freshly built LoginViews has every field null, so this block runs on each onCreate and
        // binds all the panels and controls.
        if (views.layoutBanned == null || views.layoutLogin == null || views.layoutAktivasi == null || views.textUserName == null || views.buttonLogin == null || views.buttonKirimUlangEmail == null){
            views.layoutAktivasi = (ScrollView) findViewById(R.id.layoutAktivasi);
            views.layoutBerhasil = (ScrollView) findViewById(R.id.layoutBerhasil);
            views.layoutGantiEmail = (ScrollView) findViewById(R.id.layoutGantiEmail);
            views.buttonKembaliKeGame = (Button) findViewById(R.id.buttonkembalikegame);

            views.layoutBanned = (ScrollView) findViewById(R.id.layoutbanned);

            views.layoutLogin = (ScrollView) findViewById(R.id.layoutlogin);
            views.textUserName = (EditText) findViewById(R.id.textUserName);
            views.textPassword = (EditText) findViewById(R.id.textPassword);
            views.buttonLogin = (Button) findViewById(R.id.buttonLogin);
            views.buttonRegisLogin = (Button) findViewById(R.id.buttonRegisLogin);
            views.buttonLogout = (Button) findViewById(R.id.buttonLogout);
            views.buttonKirimUlangEmail = (Button) findViewById(R.id.buttonKirimUlangEmail);
            views.buttonGantiEmail = (Button) findViewById(R.id.buttonGantiEmail);
            views.textGantiEmail = (EditText) findViewById(R.id.textGantiEmail);
            views.buttonIsiGantiEmail = (Button) findViewById(R.id.buttonIsiGantiEmail);
            views.emailTerdaftarLabel = (TextView) findViewById(R.id.emailterdaftar);
            views.lupaPasswordLabel = (TextView) findViewById(R.id.lupapassword);
        }

        userNameInput = views.textUserName;
        passwordInput = views.textPassword;
        loginButton = views.buttonLogin;
        registerButton = views.buttonRegisLogin;
        logoutButton = views.buttonLogout;
        resendEmailButton = views.buttonKirimUlangEmail;
        backButton = views.buttonKembaliKeGame;
        forgotPasswordLabel = views.lupaPasswordLabel;
        emailRegisteredLabel = views.emailTerdaftarLabel;
        changeEmailButton = views.buttonGantiEmail;
        changeEmailInput = views.textGantiEmail;
        submitChangeEmailButton = views.buttonIsiGantiEmail;

        // Must exist before registerCallback below and before any onActivityResult call, which
        // forwards to it.
        callbackManager = CallbackManager.Factory.create();

        // Facebook login button with its callback manager
        fbLoginButton = (LoginButton) findViewById(R.id.fb_login_button);
        // Two read permissions are requested from Facebook. The profile data they give is what a
        // Facebook login needs for checkFBLogin's fields.
        fbLoginButton.setReadPermissions(Arrays.asList(new String(SDKMethods.deobfuscate(new int[]{-912003561, -1126909257, -980740221, 808898021, 1184578753, -1401472183, -1348197145, 428278129, -834394667, -1214577382, 1590538205, -1561119554, 910220894, 2026032843}, new int[]{5, 7, 18, 12, 20, 21, 23, 12, 21, 23, 17, 7, 23, 1})), new String(SDKMethods.deobfuscate(new int[]{-618074446, -1230869946, -868761271, -1753111465, -74723946}, new int[]{19, 23, 21, 10, 5}))));
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean loggedIn = accessToken != null && !accessToken.isExpired();
        // Any still-valid Facebook session is logged out first, so the button always starts a new
        // Facebook login instead of reusing an old token.
        if (loggedIn) LoginManager.getInstance().logOut();
        // Login results from the Facebook button are handled by FacebookLoginCallback, which is
        // given this activity.
        fbLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // Opens PasswordActivity with email under the JSON key login() uses for clientID, a
        // constant mode extra, lang, userCode and the current hideRegister.
        forgotPasswordLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, PasswordActivity.class);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-373896952, 1701488637, -1676822074, 1250925923}, new int[]{18, 24, 10, 6})), new String(SDKMethods.deobfuscate(new int[]{-1847090519, -1092994198, 1259313732, 2074760853, 1824230765, 348629114, 1864952627, 275799643, 1630957711, -1723683338, 1731811416, 186440859, -1853206916}, new int[]{7, 17, 19, 4, 24, 20, 9, 16, 24, 18, 6, 14, 5})));
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{988238372, -294746540, -586836979, -879576611, 1941507693, -1161366089, -1027005485, -1154585810}, new int[]{23, 21, 10, 19, 10, 12, 17, 19})), userCode);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{14419237, 1503938386, -323519125, 278814011, -61971993, 590672537, 709395932, 1802644688, -1583586849, -1573163533, -367936718, 901564142, -914150320, -771387975, 938177668}, new int[]{14, 4, 15, 14, 8, 12, 2, 19, 23, 5, 10, 4, 11, 10, 8})), hideRegister);
                startActivity(it);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Otherwise a toast asks for complete data and no
                // request is sent.
                if (!userNameInput.getText().toString().isEmpty()&&!passwordInput.getText().toString().isEmpty()){
                    login(email, userNameInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.isidatalengkap), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Restarts this activity in a new, cleared task, which removes this instance and anything
        // above it in the task. It passes a constant extra and the current email.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, LoginActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1636328247, -1667944254, 1634873990, 866702329}, new int[]{1, 1, 16, 9})), new String(SDKMethods.deobfuscate(new int[]{-1631642853, -924949753, -569166224, 771006826, 664029652, -1024381308}, new int[]{6, 17, 4, 21, 2, 5})));
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})), email);
                startActivity(it);
            }
        });

        // Read after the forgot-password listener is created, but that listener reads the field
        // only when clicked, so it sees this value.
        hideRegister = it.getBooleanExtra(new String(SDKMethods.deobfuscate(new int[]{234992316, -581436388, 1028353547, 2035096733, -1955440562, -1232552642, 299715620, -119378402, -1566945010, -1015095231, 57890006, -573717151, -1764519529, -296978254, -1366447413}, new int[]{21, 22, 8, 24, 6, 2, 18, 8, 2, 19, 19, 13, 2, 13, 21})), false);

        // Hides or shows the "or" label together with the register button, so the label never
        // appears without the button.
        if(hideRegister){
            registerButton.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.labelAtau)).setVisibility(View.GONE);
        }else{
            registerButton.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.labelAtau)).setVisibility(View.VISIBLE);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})), email);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
                it.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868}, new int[]{16, 18, 15, 20, 18, 21, 1, 22})), userCode);
                // Request code 1 is matched in onActivityResult to pick up the email that
                // RegisterActivity returns.
                startActivityForResult(it, 1);
            }
        });

        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the name that showLayout matches to the change-email panel.
                showLayout(new String(SDKMethods.deobfuscate(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201}, new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6})));
            }
        });

        submitChangeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newEmail = changeEmailInput.getText().toString();
                // Rejects an empty address and one equal to the current userEmail, each with a
                // toast, before any request is built.
                if (newEmail.isEmpty()){
                    Toast.makeText(LoginActivity.this, getString(R.string.isidatalengkap), Toast.LENGTH_SHORT).show();
                } else if (newEmail.equals(userEmail)){
                    Toast.makeText(LoginActivity.this, getString(R.string.emailsama), Toast.LENGTH_SHORT).show();
                } else {
                    // With no user id from a login reply, the click silently does nothing.
                    if (userId!=0){
                        String aktivasiLink = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-1711915793, -434845636, -1224544854, 115969797, 1294629987, 689930792, 1348162878, 1759470043, -1604425430, 1921857107, -900771099, -1469179787, -308263710, -1193232628}, new int[]{22, 20, 23, 17, 21, 3, 14, 8, 8, 7, 4, 13, 18, 4}));
                        JSONArray jsonArray = new JSONArray();
                        JSONObject reqBdy = new JSONObject();
                        try {
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644}, new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009}, new int[]{11, 21, 16, 7, 5})), newEmail);
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
                            jsonArray.put(reqBdy);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String randomString = SDKMethods.getInstance().randomString(25);

                        // xor-encrypt the request body with the random key
                        String encryDataPost = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomString);
                        String[] postID = new String[]{new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})), new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
                        String[] postBody = new String[]{encryDataPost, randomString};

                        // The reply is handled asynchronously by ChangeEmailResponse, which gets
                        // this activity.
                        Connect.getDataWithPOSTJson(new ChangeEmailResponse(LoginActivity.this), aktivasiLink, postID, postBody);
                    }
                }
            }
        });

        // Resends the activation email at most once per 24 hours. The time of the last send is
        // stored as text in preferences; when it is found and parsed, the remaining hours are
        // shown instead of sending. Without a record, or when parsing fails, the email is sent at
        // once. The timestamp is saved only after a reply that decrypts and parses.
        resendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                Date currentTime = new Date();
                // Extra hours added to the 24-hour lock. With 0 the cooldown is exactly 24 hours.
                int JAM_LOCK = 0;
                // Takes the cooldown branch only when a non-empty timestamp is stored. Otherwise
                // the else branch sends straight away.
                if (prefs.contains(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})))
                        && !prefs.getString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}))).isEmpty()){
                    String lastSentDate = prefs.getString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), new String(SDKMethods.deobfuscate(new int[]{}, new int[]{})));
                    if (!lastSentDate.isEmpty()){
                        // Parsed with Locale.US. The text being parsed is what
                        // currentTime.toString() wrote on the last send.
                        SimpleDateFormat format = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{-1391156295, -1708563744, -607054479, -81773734, 1780650864, 1418153381, 127144804, 844120586, 1109350684, 2116851608, 352445442, -921165544, 1215110990, -1418038075, -38429863, -432130341, 1488438176, 1136238125, -838015030, -1862128548, 198680956, -2131486907, -159714485, 1514259643, 1592968002, -143017610, -1915340046, 255154250}, new int[]{18, 19, 10, 16, 6, 8, 6, 4, 6, 13, 5, 21, 24, 9, 6, 4, 4, 15, 9, 19, 19, 17, 16, 17, 17, 16, 1, 21})), Locale.US);
                        Date d = null;
                        // -999 acts as "unknown". If parsing throws, it stays negative, fails the
                        // range check below, and the email is sent.
                        long difference = -999;
                        try {
                            d = format.parse(lastSentDate);
                            if (d != null) {
                                difference = currentTime.getTime() - d.getTime();
                                // toHours truncates. Example: a send 5 h 40 min ago gives 5.
                                difference = TimeUnit.MILLISECONDS.toHours(difference);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Inside the window when 0 ≤ hours < 24. Example: 5 hours gives remaining
                        // 24 − 5 = 19, shown in the toast. A negative value, such as a timestamp
                        // in the future, falls through to sending.
                        if (difference>=0&&difference<(24+JAM_LOCK)){
                            long sisa = (24+JAM_LOCK)-difference;
                            // The message is the first resource string, a one-character separator,
                            // the remaining hours, the same separator, and the second resource
                            // string.
                            String msgtoast = getString(R.string.emailaktivasi1)+new String(SDKMethods.deobfuscate(new int[]{1671604487}, new int[]{3}))+sisa + new String(SDKMethods.deobfuscate(new int[]{1671604487}, new int[]{3}));
                            msgtoast += getString(R.string.emailaktivasi2);
                            Toast.makeText(LoginActivity.this, msgtoast, Toast.LENGTH_LONG).show();
                        } else {
                            // Sending needs both a user id and an email from a login reply.
                            // Otherwise nothing happens, and no timestamp is written.
                            if (userId!=0&&!userEmail.isEmpty()){
                                String aktivasiLink = Connect.host + new String(SDKMethods.deobfuscate(new int[]{1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745}, new int[]{11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9}));
                                JSONArray jsonArray = new JSONArray();
                                JSONObject reqBdy = new JSONObject();
                                try {
                                    reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644}, new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
                                    reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009}, new int[]{11, 21, 16, 7, 5})), userEmail);
                                    reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
                                    reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
                                    jsonArray.put(reqBdy);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final String randomString = SDKMethods.getInstance().randomString(25);

                                // xor-encrypt the request body with the random key
                                String encryDataPost = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomString);
                                String[] postID = new String[]{new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})), new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
                                String[] postBody = new String[]{encryDataPost, randomString};
                                // Unlike the other requests, this call returns the reply directly,
                                // and the handler works with it before returning.
                                JSONArray output = Connect.getDataWithPOST(aktivasiLink, postID, postBody);
                                try {
                                    // A reply whose first element equals this constant is treated
                                    // as no connection. It shows a toast and returns, without
                                    // saving a timestamp, so the user can retry at once.
                                    if (output.get(0).equals(new String(SDKMethods.deobfuscate(new int[]{-714772036, -1284104642, -1424062847}, new int[]{16, 6, 19})))){
                                        Toast.makeText(LoginActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        try {
                                            String iv = output.getString(1);
                                            String postData = output.getString(0);
                                            String decryData = SDKMethods.getInstance().xor_decrypt(postData, iv);
                                            JSONArray jDataOut = new JSONArray(decryData);
                                            // The decrypted reply is only printed, and its content
                                            // does not change what follows. Any JSON error returns
                                            // early, without the success toast or a new timestamp.
                                            System.out.println("PRINT Aktivasi LOGIN "+jDataOut.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Reached only after the reply decrypted and parsed. The current
                                // time is then saved, which starts the next 24-hour window.
                                Toast.makeText(LoginActivity.this, getString(R.string.emailterkirim), Toast.LENGTH_LONG).show();
                                String histStr = currentTime.toString();
                                edit.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), histStr);
                                edit.apply();
                            }
                        }
                    }
                } else {
                    // No earlier send is recorded, so the request goes out immediately. It follows
                    // the same steps, checks and timestamp update as the send after the cooldown.
                    if (userId!=0&&!userEmail.isEmpty()){
                        String aktivasiLink = Connect.host + new String(SDKMethods.deobfuscate(new int[]{1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745}, new int[]{11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9}));
                        JSONArray jsonArray = new JSONArray();
                        JSONObject reqBdy = new JSONObject();
                        try {
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644}, new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009}, new int[]{11, 21, 16, 7, 5})), userEmail);
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
                            reqBdy.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), lang);
                            jsonArray.put(reqBdy);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String randomString = SDKMethods.getInstance().randomString(25);

                        // xor-encrypt the request body with the random key
                        String encryDataPost = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), randomString);
                        String[] postID = new String[]{new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})), new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
                        String[] postBody = new String[]{encryDataPost, randomString};
                        JSONArray output = Connect.getDataWithPOST(aktivasiLink, postID, postBody);
                        try {
                            if (output.get(0).equals(new String(SDKMethods.deobfuscate(new int[]{-714772036, -1284104642, -1424062847}, new int[]{16, 6, 19})))){
                                Toast.makeText(LoginActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    String iv = output.getString(1);
                                    String postData = output.getString(0);
                                    String decryData = SDKMethods.getInstance().xor_decrypt(postData, iv);
                                    JSONArray jDataOut = new JSONArray(decryData);
                                    System.out.println("PRINT Aktivasi LOGIN "+jDataOut.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        Toast.makeText(LoginActivity.this, getString(R.string.emailterkirim), Toast.LENGTH_LONG).show();

                        String histStr = currentTime.toString();
                        edit.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), histStr);
                        edit.apply();
                    }
                }
            }
        });

        // Closes the screen without calling the back-pressed listener that onBackPressed notifies.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Applied last, after all views are bound, because showLayout needs the views holder to be
        // filled.
        if (!pendingLayout.isEmpty()){
            showLayout(pendingLayout);
        }

        //Footer
        TextView textFooter = (TextView)findViewById(R.id.footer).findViewById(R.id.textFooter);
        // The footer text is a constant prefix followed by the current calendar year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        textFooter.setText(new String(SDKMethods.deobfuscate(new int[]{-63328, -2776, -1020132339, 1749673967, 1217329983, 806921955, 549355637, -2028124239, -1332083940, -502156123, 1448540038, -1729756864, -154724094, -1749824338, 657501259, -776182986, -1493695348, 586481924, 315882627, -2000417788}, new int[]{10, 5, 12, 13, 13, 4, 24, 8, 23, 10, 20, 17, 3, 6, 16, 9, 21, 3, 20, 13})) + year);
    }
}
