package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the listeners, the preference store, the local DBHelper and the error-message
 * map; reply callbacks look up listeners through getInstance(), so they reach whichever instance
 * is current when the reply arrives, not the one that sent the request.
 */
public class SDKMethods {

    /**
     * Package-private like the next two fields, so classes in this package can read it directly;
     * login paths null-check it before each call.
     */
    LoginAndRegisterListener loginAndRegisterListener;

    ReportListener   reportListener;

    SignOffListener signOffListener;

    private IAPListener iapListener;

    private BackPressedListener backPressedListener;

    private UserCodeListener userCodeListener;

    private ExcListener excListener;

    /**
     * Stays -1 until a sign-in reply is handled; both the success and the not-activated or banned
     * branches copy it from index 4 of the reply's inner array.
     */
    public static int idGame = -1;

    /**
     * Becomes true only on a successful stored-credential sign-in and is reset to false when the
     * server reports the account as not activated or banned.
     */
    public static boolean isLogin = false;

    /**
     * Written on successful sign-in from index 5 of the reply when that index exists; the login
     * callback declares a local with the same name, so the assignment there is qualified with the
     * class name.
     */
    public static String userCode;

    /**
     * Holds the last signed-in user id; -1 means none, which keeps the "different user" check in
     * login from clearing the database on the first sign-in.
     */
    public static int idUser = -1;

    /**
     * Replaced on successful sign-in with the stored preference entry that login also writes back
     * at that moment.
     */
    public static String username = new String(deobfuscate(
        new int[] {}, new int[] {}
    ));


    /**
     * Null when the instance was built without a Context; login tests this before reading stored
     * credentials and falls through to the no-credentials path.
     */
    public static SharedPreferences sharedpreferences;

    private DBHelper dbHelper;

    /**
     * Static and overwritten by every constructor call, so getInstance() can rebuild an instance
     * from the last context it saw.
     */
    public static Context context;

    /**
     * Public and static; Initialize replaces it outright, which drops any listeners registered on
     * the previous instance.
     */
    public static SDKMethods Instance;

    static {
        new String(deobfuscate(new int[] {}, new int[] {}));
    }

    /**
     * Private so instances come only from Initialize or getInstance; each construction
     * reinitializes the shared static context and preference fields.
     */
    private SDKMethods(Context _context) {
        context = _context;
        // Connect receives the context before any request, since every endpoint method hands its
        // work to Connect.
        Connect.setContext(_context);
        // With no context there is nothing to open preferences, the database or string resources
        // from, so only the null branch runs and errorMessages stays empty.
        if (context != null) {
            sharedpreferences = context.getSharedPreferences(new String(deobfuscate(
                new int[] {-1175493536, 498522656, -563096041, -714413165, 46839289, -1726800825, 1079613890, 1553307564, -1293122835, 924529132}, new int[] {23, 6, 4, 3, 17, 22, 2, 22, 23, 11}
            )), Context.MODE_PRIVATE);
            // DBHelper is created only here; login calls dbHelper.clearDB() when a different user
            // signs in, so that path needs an instance built with a Context.
            dbHelper = new DBHelper(context);
            // Must follow the context assignment above, because initErrorMessages reads string
            // resources through getContext().
            initErrorMessages();
        } else {
            // Explicitly clears the static field, so an instance created without a context also
            // wipes preferences opened by an earlier instance.
            sharedpreferences = null;
        }
    }

    /**
     * Entry point for the host app; calling it again builds a fresh instance, and listeners must
     * then be registered on the new one.
     */
    public static void Initialize(Context pcontext){
        Instance = new SDKMethods(pcontext);
    }

    // Decodes a string: each value is shifted right (unsigned) by its paired amount and kept as one byte.
    public static String deobfuscate(int[] values, int[] shifts) {
        // One output byte per value; shifts must be at least as long as values or indexing throws,
        // and empty arrays produce an empty string.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The unsigned shift then the byte cast keep bits 0 to 7 of the shifted value; for
            // example 0x4100 shifted by 8 gives 0x41, and a negative value shifted by 24 keeps its
            // top byte.
            bytes[i] = (byte) (values[i] >>> shifts[i]);
        }
        // Bytes are turned into text with the platform default charset.
        return new String(bytes);
    }

    /**
     * Lazily builds an instance from the static context when none exists; if Initialize never ran,
     * context is null and the instance has no preferences, database or messages.
     */
    public static SDKMethods getInstance() {
        if(Instance == null){
            Instance = new SDKMethods(context);
        }

        return Instance;
    }

    public BackPressedListener getBackPressedListener(){
        return backPressedListener;
    }

    public LoginAndRegisterListener getLoginAndRegisterListener(){
        return loginAndRegisterListener;
    }
    public void setLoginAndRegisterListener(LoginAndRegisterListener loginAndRegisterListener){
        this.loginAndRegisterListener = loginAndRegisterListener;
    }

    public void setIapListener(IAPListener iapListener) {
        this.iapListener = iapListener;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setSignOffListener(SignOffListener signOffListener) {
        this.signOffListener = signOffListener;
    }

    public Context getContext(){
        return context;
    }

    public ExcListener getExcListener(){
        return excListener;
    }

    public UserCodeListener getUserCodeListener(){
        return userCodeListener;
    }

    public void setUserCodeListener(UserCodeListener userCodeListener){
        this.userCodeListener = userCodeListener;
    }

    /**
     * Reports a purchase; the reply goes to iapListener through getInstance(), so setIapListener
     * must have been called on the current instance before the reply arrives, as it is used
     * without a null check.
     */
    public void sendIAP(String uuid, String token, String playerId, String paket, String currency, int jumlahBeli, String trid, String receipt) {
        // Endpoint path appended to Connect.host; the same path is used by sendIAPWithoutLoading.
        final String ENDPOINT_IAP = Connect.host + new String(deobfuscate(
                new int[] {1282634746, -324104702, -766256231, 1009459269, 518601392, 518209796, 155847434, -1952240087, 802661253, -2004662385, 1046218179}, new int[] {8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14}
        ));

        System.out.println("PRINT URL SENDIAP " + ENDPOINT_IAP);

        // The server expects a one-element array holding the field object, not the bare object.
        JSONArray arayy = new JSONArray();
        JSONObject objectt = new JSONObject();
        try {
            objectt.put(new String(deobfuscate(
                    new int[] {-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640}, new int[] {12, 10, 21, 16, 13, 18}
            )), playerId);
            objectt.put(new String(deobfuscate(
                    new int[] {887290034, 1265188361, -1349969562, -662908153, -1797598902, -1648877744}, new int[] {23, 19, 6, 9, 9, 15}
            )), paket);
            objectt.put(new String(deobfuscate(
                    new int[] {1709913277, -18291222, 147456015, -1780620069}, new int[] {7, 17, 17, 1}
            )), currency);
            objectt.put(new String(deobfuscate(
                    new int[] {-282688197, -190740841, -1791425963, 179558304, -351657985}, new int[] {12, 10, 15, 15, 19}
            )), jumlahBeli);
            objectt.put(new String(deobfuscate(
                    new int[] {70378892, -48879147, -963058236, -1755004188, -1289014183, 923239854, 1956038618, -1470596852}, new int[] {2, 2, 9, 1, 19, 23, 9, 8}
            )), trid);
            objectt.put(new String(deobfuscate(
                    new int[] {-1305217627, 629897708, 1500176128, -1311119406, -709782487, -1494549716, 1675417771, 1995790040, 910398706, 489227053}, new int[] {15, 11, 9, 14, 18, 3, 24, 20, 20, 3}
            )), receipt);
            objectt.put(new String(deobfuscate(
                    new int[] {925669665, -1016720963, -805878493, 1448989450}, new int[] {13, 12, 12, 3}
            )), uuid);
            objectt.put(new String(deobfuscate(
                    new int[] {-1386099712, -526860892, 217274481, 596276082, -856850749, 795296111, -1423030443, 1918243399, -1248571130}, new int[] {10, 2, 21, 3, 1, 12, 4, 24, 18}
            )), token);

            // Only reached when every put succeeded; a JSONException leaves the array empty and an
            // empty array is still sent.
            arayy.put(objectt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new 25-character key per request; it travels in the second form field so the server
        // can reverse the scrambling.
        String key = randomString(25);
        // Uses the double-Base64 variant, yet the reply below is read with xor_decrypt, so request
        // and reply formats differ for this endpoint.
        String encryptBodyRegist = xor_encrypt_2(arayy.toString(), key);


        // Two form field names, paired by position with bodyValue below: ciphertext first, key
        // second.
        String[] bodyName = {new String(deobfuscate(
                new int[] {813911386, 485585895, 1985207266, -1955677049}, new int[] {5, 22, 6, 16}
        )), new String(deobfuscate(
                new int[] {359490203}, new int[] {13}
        ))};

        String[] bodyValue = {encryptBodyRegist, key};
        // Differs from sendIAPWithoutLoading only in calling Connect.getDataWithPOSTJson instead
        // of the WithoutLoading variant.
        Connect.getDataWithPOSTJson(new AsyncResponse() {

            @Override
            public void processFinish(JSONArray hasil) throws JSONException {
                // A one-element reply carries a plain message at index 0 and is treated as a
                // failure without any decryption.
                if (hasil.length() == 1) {
                    String pesan = hasil.getString(0);
                    getInstance().iapListener.isSendIAPFailed(pesan);
                } else {
                    // Otherwise index 0 holds the ciphertext and index 1 the key the server used
                    // for it.
                    String key = hasil.getString(1);
                    String encrypt = hasil.getString(0);

                    // If decryption fails xor_decrypt returns null, and building a JSONArray from
                    // it throws out of processFinish, which declares JSONException.
                    JSONArray array = new JSONArray(xor_decrypt(encrypt, key));
                    // Index 0 of the decrypted array is the status: 0 means failure with a message
                    // at index 1, 1 means success; any other value triggers no callback.
                    int status = array.getInt(0);

                    if (status == 0) {

                        String message = array.getString(1);
                        getInstance().iapListener.isSendIAPFailed(message);

                    } else if (status == 1) {

                        // The whole decrypted array, status included, is handed to the listener.
                        getInstance().iapListener.isSendIAPSuccess(array);

                    }
                }
            }
        }, ENDPOINT_IAP, bodyName, bodyValue);

    }

    /**
     * Same request and reply handling as sendIAP, sent through
     * Connect.getDataWithPOSTJsonWithoutLoading instead.
     */
    public void sendIAPWithoutLoading(String uuid, String token, String playerId, String paket, String currency, int jumlahBeli, String trid, String receipt) {
        final String ENDPOINT_IAP = Connect.host + new String(deobfuscate(
                new int[] {1282634746, -324104702, -766256231, 1009459269, 518601392, 518209796, 155847434, -1952240087, 802661253, -2004662385, 1046218179}, new int[] {8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14}
        ));

        JSONArray arayy = new JSONArray();
        JSONObject objectt = new JSONObject();
        try {
            objectt.put(new String(deobfuscate(
                    new int[] {-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640}, new int[] {12, 10, 21, 16, 13, 18}
            )), playerId);
            objectt.put(new String(deobfuscate(
                    new int[] {887290034, 1265188361, -1349969562, -662908153, -1797598902, -1648877744}, new int[] {23, 19, 6, 9, 9, 15}
            )), paket);
            objectt.put(new String(deobfuscate(
                    new int[] {1709913277, -18291222, 147456015, -1780620069}, new int[] {7, 17, 17, 1}
            )), currency);
            objectt.put(new String(deobfuscate(
                    new int[] {-282688197, -190740841, -1791425963, 179558304, -351657985}, new int[] {12, 10, 15, 15, 19}
            )), jumlahBeli);
            objectt.put(new String(deobfuscate(
                    new int[] {70378892, -48879147, -963058236, -1755004188, -1289014183, 923239854, 1956038618, -1470596852}, new int[] {2, 2, 9, 1, 19, 23, 9, 8}
            )), trid);
            objectt.put(new String(deobfuscate(
                    new int[] {-1305217627, 629897708, 1500176128, -1311119406, -709782487, -1494549716, 1675417771, 1995790040, 910398706, 489227053}, new int[] {15, 11, 9, 14, 18, 3, 24, 20, 20, 3}
            )), receipt);
            objectt.put(new String(deobfuscate(
                    new int[] {925669665, -1016720963, -805878493, 1448989450}, new int[] {13, 12, 12, 3}
            )), uuid);
            objectt.put(new String(deobfuscate(
                    new int[] {-1386099712, -526860892, 217274481, 596276082, -856850749, 795296111, -1423030443, 1918243399, -1248571130}, new int[] {10, 2, 21, 3, 1, 12, 4, 24, 18}
            )), token);

            arayy.put(objectt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = randomString(25);
        String encryptBodyRegist = xor_encrypt_2(arayy.toString(), key);


        String[] bodyName = {new String(deobfuscate(
                new int[] {813911386, 485585895, 1985207266, -1955677049}, new int[] {5, 22, 6, 16}
        )), new String(deobfuscate(
                new int[] {359490203}, new int[] {13}
        ))};

        String[] bodyValue = {encryptBodyRegist, key};
        // The callback body matches sendIAP's exactly, including the unchecked iapListener.
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {

            @Override
            public void processFinish(JSONArray hasil) throws JSONException {
                if (hasil.length() == 1) {
                    String pesan = hasil.getString(0);
                    getInstance().iapListener.isSendIAPFailed(pesan);
                } else {
                    String key = hasil.getString(1);
                    String encrypt = hasil.getString(0);

                    JSONArray array = new JSONArray(xor_decrypt(encrypt, key));
                    int status = array.getInt(0);

                    if (status == 0) {

                        String message = array.getString(1);
                        getInstance().iapListener.isSendIAPFailed(message);
                    }

                    else if (status == 1) {
                        getInstance().iapListener.isSendIAPSuccess(array);
                    }
                }
            }
        }, ENDPOINT_IAP, bodyName, bodyValue);

    }
    /**
     * Asks the server for the user code tied to a package name; unlike the purchase calls, this
     * uses xor_encrypt and xor_decrypt on both sides, and every listener call is null-checked.
     */
    public void getUserCode(String pkg) {
        final String ENDPOINT_USER_CODE = Connect.host + new String(deobfuscate(
                new int[] {377413500, -1570389201, 1364502993, -1011142998, 1993110386, -1691524629, 1774950014, -789658015, 1131278386, 2139943717, 375066113, -87317499, -1967626374, 1751987464, 1660310978}, new int[] {20, 16, 2, 1, 8, 19, 11, 22, 13, 3, 20, 14, 15, 24, 2}
        ));

        JSONArray arayy = new JSONArray();
        JSONObject objectt = new JSONObject();
        try {
            // The field name here is built from the same arrays as the purchase request's first
            // field, so both requests send the value under one name.
            objectt.put(new String(deobfuscate(
                    new int[] {-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640}, new int[] {12, 10, 21, 16, 13, 18}
            )), pkg);

            arayy.put(objectt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = randomString(25);
        // Single-Base64 scrambling, matching the xor_decrypt used on the reply.
        String encryptBodyRegist = xor_encrypt(arayy.toString(), key);

        String[] bodyName = {new String(deobfuscate(
                new int[] {813911386, 485585895, 1985207266, -1955677049}, new int[] {5, 22, 6, 16}
        )), new String(deobfuscate(
                new int[] {359490203}, new int[] {13}
        ))};

        String[] bodyValue = {encryptBodyRegist, key};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {

            @Override
            public void processFinish(JSONArray hasil) throws JSONException {
                if (hasil.length() == 1) {
                    String pesan = hasil.getString(0);
                    // Each callback re-reads the listener via getInstance() and skips the call
                    // when none is registered.
                    if (getInstance().getUserCodeListener() != null) {
                        getInstance().getUserCodeListener().isGetUserCodeFailed(pesan);
                    }
                } else {
                    String key = hasil.getString(1);
                    String encrypt = hasil.getString(0);

                    JSONArray array = new JSONArray(xor_decrypt(encrypt, key));
                    int status = array.getInt(0);

                    if (status == 0) {
                        String message = array.getString(1);

                        if (getInstance().getUserCodeListener() != null) {
                            getInstance().getUserCodeListener().isGetUserCodeFailed(message);
                        }

                    } else if (status == 1) {
                        // On status 1 index 1 holds the code itself; the local shadows the static
                        // userCode field, which is left untouched here.
                        String userCode = array.getString(1);

                        if (getInstance().getUserCodeListener() != null) {
                            getInstance().getUserCodeListener().getUserCodeSuccess(userCode);
                        }
                    }
                }
            }
        }, ENDPOINT_USER_CODE, bodyName, bodyValue);

    }

    /**
     * Overload that also sends a numeric user id; it targets its own endpoint path and builds its
     * field names and form field names from arrays distinct from the single-argument version.
     */
    public void getUserCode(String pkg, int userId) {
        final String ENDPOINT_USER_CODE = Connect.host + new String(deobfuscate(
                new int[] {1032968664, 1093854794, -821126234, -1420678422, 1194855536, -843188844, -1931122903, 779502583, 1375254268, 6703809, 1952462419, -1246566973, 234977881, 1381643851, 1437712558}, new int[] {6, 15, 13, 7, 20, 2, 17, 8, 4, 12, 4, 5, 21, 14, 10}
        ));

        JSONArray arayy = new JSONArray();
        JSONObject objectt = new JSONObject();
        try {
            // Field names differ from getUserCode(String), so the two overloads are not
            // interchangeable on the server side.
            objectt.put(new String(deobfuscate(
                    new int[] {-108612070, 945796517, 2128248108, 931302765, -713018694, -836870585}, new int[] {4, 23, 14, 5, 7, 14}
            )), pkg);

            objectt.put(new String(deobfuscate(
                    new int[] {-1256089964, 1692934381, -1685758634, 1071441743, 44413604, -409683666}, new int[] {4, 24, 2, 9, 7, 7}
            )), userId);

            arayy.put(objectt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = randomString(25);
        // Same single-Base64 scheme and reply format as the one-argument overload.
        String encryptBodyRegist = xor_encrypt(arayy.toString(), key);

        String[] bodyName = {new String(deobfuscate(
                new int[] {651057806, -1038289815, -1447212925, 1499819735}, new int[] {6, 14, 18, 8}
        )), new String(deobfuscate(
                new int[] {-1017946497}, new int[] {11}
        ))};

        // Ciphertext first and key second, the same order as every other request in this class.
        String[] bodyValue = {encryptBodyRegist, key};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {

            @Override
            public void processFinish(JSONArray hasil) throws JSONException {
                if (hasil.length() == 1) {
                    String pesan = hasil.getString(0);
                    if (getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isGetUserCodeFailed(pesan);
                } else {
                    String key = hasil.getString(1);
                    String encrypt = hasil.getString(0);

                    JSONArray array = new JSONArray(xor_decrypt(encrypt, key));
                    int status = array.getInt(0);

                    if (status == 0) {
                        String message = array.getString(1);
                        if (getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isGetUserCodeFailed(message);
                    } else if (status == 1) {
                        String userCode = array.getString(1);
                        if (getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().getUserCodeSuccess(userCode);
                    }
                }
            }
        }, ENDPOINT_USER_CODE, bodyName, bodyValue);
    }


    /**
     * Changes the display name; results go to the user-code listener's player-name callbacks, and
     * this request uses xor_encrypt_2 with a reply read by xor_decrypt_2.
     */
    public void setPlayerName(String uuid, String token, String playerName) {
        final String ENDPOINT_SET_PLAYER_NAME = Connect.host + new String(deobfuscate(
                new int[] {-340929004, 1159207978, -431421019, -454401777, -585164148, -1503726775, -899767880, 10168726, -2070518255, 396748040, -1467693477, 768221863, -1032426276, 1635896725, 1265456476, -1398104461, -1755676501, -2070477053, 1672751111, -838698994}, new int[] {10, 6, 20, 8, 22, 20, 9, 14, 4, 10, 4, 18, 19, 24, 19, 21, 23, 4, 15, 21}
        ));

        JSONArray arayy = new JSONArray();
        JSONObject objectt = new JSONObject();
        try {
            objectt.put(new String(deobfuscate(
                    new int[] {-868451361, -1674483389, 1762143996, -848100743, -2073867574, -1756224269}, new int[] {21, 22, 24, 21, 1, 1}
            )), uuid);
            objectt.put(new String(deobfuscate(
                    new int[] {-552118024, -1415530696, -1637262646, -32909877, 922041478, 1250654724, -644847382, 338469204}, new int[] {12, 4, 1, 2, 1, 11, 18, 13}
            )), token);

            objectt.put(new String(deobfuscate(
                    new int[] {-820120702, 1529721288, -445771000, 1498717801, 222712182, -1742499582, 1571406890, 892383473, -795128916, -1535749310}, new int[] {3, 22, 3, 6, 12, 11, 13, 15, 14, 12}
            )), playerName);

            arayy.put(objectt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = randomString(25);
        // Double-Base64 scrambling, matched by xor_decrypt_2 on the reply below.
        String encryptBodyRegist = xor_encrypt_2(arayy.toString(), key);

        String[] bodyName = {new String(deobfuscate(
                new int[] {-1766880900, 1941070329, 82246011, 393085814}, new int[] {20, 24, 12, 3}
        )), new String(deobfuscate(
                new int[] {918163612}, new int[] {20}
        ))};

        String[] bodyValue = {encryptBodyRegist, key};
        // Unlike the purchase calls, both failure routes here pass two strings: a code and an
        // optional server text.
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray hasil) throws JSONException {
                if (hasil.length() == 1) {
                    String pesan = hasil.getString(0);
                    if (getInstance().getUserCodeListener() != null) {
                        // A one-element reply has no second text, so the string from empty arrays
                        // (an empty string) is passed as the second argument.
                        getInstance().getUserCodeListener().isSetPlayerNameFailed(pesan, new String(deobfuscate(
                                new int[] {}, new int[] {}
                        )));
                    }
                } else {
                    String key = hasil.getString(1);
                    String encrypt = hasil.getString(0);


                    // The reply is reversed with the double-Base64 variant, so the server must
                    // answer this endpoint in that format.
                    JSONArray arrayy = new JSONArray(xor_decrypt_2(encrypt, key));
                    int status = arrayy.getInt(0);

                    if (status == 0) {
                        String message = arrayy.getString(1);
                        String pesan = new String(deobfuscate(
                                new int[] {}, new int[] {}
                        ));
                        // An optional third element carries extra text; with only status and
                        // message the empty default stays.
                        if (arrayy.length() > 2) {
                            pesan = arrayy.getString(2);
                        }
                        if (getInstance().getUserCodeListener() != null) getInstance().getUserCodeListener().isSetPlayerNameFailed(message, pesan);

                    } else if (status == 1) {
                        if (getInstance().getUserCodeListener() != null) {
                            getInstance().getUserCodeListener().isSetPlayerNameSuccess(arrayy);
                        }
                    }
                }
            }
        }, ENDPOINT_SET_PLAYER_NAME, bodyName, bodyValue);
    }

    /**
     * Signs in with stored credentials when both preference entries exist; otherwise it checks the
     * user code for pkg, or opens LoginActivity directly when pkg is null or empty. showActivity
     * only gates opening LoginActivity after a successful stored-credential sign-in.
     */
    public void login(String value, String language, String pkg, boolean showActivity) {
        System.out.println("PRINT LOGIN USERCODE " + pkg + " LANG:" + language);

        // Both stored entries must be non-null; if preferences are missing or either entry is
        // absent, control goes to the else branch further down.
        if(sharedpreferences != null && sharedpreferences.getString(new String(deobfuscate(
            new int[] {1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[] {10, 11, 21, 3, 9, 1, 10, 22}
        )), null) != null && sharedpreferences.getString(new String(deobfuscate(
            new int[] {467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961}, new int[] {6, 17, 12, 14, 9, 6, 21, 24}
        )), null) != null){
            // Debug output only; the middle value is printed as a fixed mask instead of a stored
            // entry.
            System.out.println("PRINT SP " +
            sharedpreferences.getString("username", null)+" , "+
            "***"+" , "+
            sharedpreferences.getInt("loginFrom", -1));

            final String ENDPOINT_SIGN_IN = Connect.host + new String(deobfuscate(
                new int[] {182139492, -1213773201, -2074030147, 160560548, -628527475, 1120633963, -588531103, 2059603647, -832427213, 2095818613, 886683339, -2132423075, -804221435, 932290603, 1884233572}, new int[] {14, 23, 9, 2, 8, 14, 7, 11, 16, 17, 4, 13, 5, 10, 24}
            ));

            JSONArray arayy = new JSONArray();
            JSONObject objectt = new JSONObject();
            // -1 is sent when no previous login source has been stored.
            int loginFrom = -1;

            // contains() is tested before getInt so a missing entry keeps the -1 default.
            if (sharedpreferences != null && sharedpreferences.contains(new String(deobfuscate(
                new int[] {483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622}, new int[] {3, 3, 22, 18, 21, 17, 8, 8, 15}
            ))))
                loginFrom = sharedpreferences.getInt(new String(deobfuscate(
                new int[] {483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622}, new int[] {3, 3, 22, 18, 21, 17, 8, 8, 15}
                )), -1);

            try {
                objectt.put(new String(deobfuscate(
                    new int[] {483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622}, new int[] {3, 3, 22, 18, 21, 17, 8, 8, 15}
                )), loginFrom);
                objectt.put(new String(deobfuscate(
                    new int[] {1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[] {10, 11, 21, 3, 9, 1, 10, 22}
                )), sharedpreferences.getString(new String(deobfuscate(
                    new int[] {1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[] {10, 11, 21, 3, 9, 1, 10, 22}
                )), null));
                objectt.put(new String(deobfuscate(
                    new int[] {467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961}, new int[] {6, 17, 12, 14, 9, 6, 21, 24}
                )), sharedpreferences.getString(new String(deobfuscate(
                    new int[] {467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961}, new int[] {6, 17, 12, 14, 9, 6, 21, 24}
                )), null));
                objectt.put(new String(deobfuscate(
                    new int[] {-1889135739, 267763961, 758790342, -1301558430, -934501786, 1239769640}, new int[] {12, 10, 21, 16, 13, 18}
                )), value);
                objectt.put(new String(deobfuscate(
                    new int[] {-637372936, -1177366941, 1663921794, -712221541, 578044680, 1874108551, 2509880, 1920501333}, new int[] {8, 23, 19, 6, 8, 24, 12, 4}
                )), pkg);
                // A constant 1 is sent in every sign-in request; the no-credentials branch sends
                // the same field with the same value.
                objectt.put(new String(deobfuscate(
                    new int[] {496400518, -285109198, -826823790, 482491536, -481358725, -137762770, -429362718}, new int[] {22, 10, 3, 22, 19, 13, 13}
                )), 1);
                arayy.put(objectt);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The anonymous callback can only capture effectively final locals, and loginFrom is
            // reassigned above, so a final copy is made for use on success.
            final int finalLoginFrom = loginFrom;

            // Fresh key per request, as in the other endpoints.
            String key = randomString(25);
            String encryptBodyPlayNow = xor_encrypt(arayy.toString(), key);

            String[] bodyName = {new String(deobfuscate(
                new int[] {813911386, 485585895, 1985207266, -1955677049}, new int[] {5, 22, 6, 16}
            )), new String(deobfuscate(
                new int[] {359490203}, new int[] {13}
            ))};

            String[] bodyValue = {encryptBodyPlayNow, key};

            // All branches below run when the reply arrives, not when login returns.
            Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {

                @Override
                public void processFinish(JSONArray hasil) throws JSONException {
                    // A one-element reply is a plain failure message: the listener is told, with
                    // no toast and no activity.
                    if(hasil.length()==1){
                        String pesan = hasil.getString(0);
                        if(getInstance().getLoginAndRegisterListener() != null) getInstance().getLoginAndRegisterListener().isLoginFailed(pesan);
                    }else{
                        String key = hasil.getString(1);
                        String encrypt = hasil.getString(0);


                        JSONArray arrayy = new JSONArray(xor_decrypt(encrypt, key));
                        int status = arrayy.getInt(0);

                        // On status 0 the listener is told, a toast is shown and LoginActivity is
                        // opened with value, language and pkg, whatever showActivity says.
                        if (status == 0) {

                            String message = arrayy.getString(1);
                            if(getInstance().getLoginAndRegisterListener() != null) getInstance().getLoginAndRegisterListener().isLoginFailed(message);

                            String pesanSementara;

                            // A third element is shown as given; otherwise the message code is
                            // translated through checkErrorCode, which yields an empty string for
                            // unknown codes.
                            if (arrayy.length() > 2) {
                                pesanSementara = arrayy.getString(2);
                                Toast.makeText(context, pesanSementara, Toast.LENGTH_SHORT).show();
                            } else {
                                pesanSementara = getInstance().checkErrorCode(message);
                                Toast.makeText(context, pesanSementara, Toast.LENGTH_SHORT).show();
                            }

                            // The same three extras are added under the same keys in the
                            // not-activated or banned branch.
                            Intent returnIntent = new Intent(context, LoginActivity.class);
                            returnIntent.putExtra(new String(deobfuscate(
                                new int[] {1098366112, 1779894906, 1238081360, 77709828, -191470297, -210097350, -890557919}, new int[] {24, 21, 24, 4, 17, 11, 13}
                            )), value);
                            returnIntent.putExtra(new String(deobfuscate(
                                new int[] {1352341311, 1678385541, 1320906417, 1738883142}, new int[] {14, 2, 8, 24}
                            )), language);
                            returnIntent.putExtra(new String(deobfuscate(
                                new int[] {982787101, -103955685, -1923723025, -1338454811, 1309729864, -831064363, 1792608276, -946449900}, new int[] {23, 18, 12, 1, 14, 12, 14, 12}
                            )), pkg);
                            context.startActivity(returnIntent);

                        } else if (status == 1) {

                            // On status 1 index 1 is an inner array; the code below reads its
                            // indexes 0, 1, 4 and 5.
                            JSONArray arr = arrayy.getJSONArray(1);

                            // Index 5 is compared to two fixed codes; the length check comes first
                            // so shorter arrays go straight to the success branch, and equals is
                            // false unless the element is a String with that exact text.
                            if (arr.length() >= 6 && (arr.get(5).equals(new String(deobfuscate(
                                    new int[] {321842527, -1044166133, -1038805279, -1557974113}, new int[] {19, 11, 4, 20}
                                    )))
                                    || arr.get(5).equals(new String(deobfuscate(
                                    new int[] {-1289121108, -1216965970, -304462505, 279124156}, new int[] {19, 12, 21, 7}
                                ))))){

                                // getInt throws JSONException when index 4 is missing or not
                                // numeric, ending processFinish before the listener is told.
                                idGame = arr.getInt(4);
                                // Uses the enclosing instance's map via SDKMethods.this, while
                                // other branches go through getInstance().
                                String messages = SDKMethods.this.checkErrorCode(arr.getString(5));
                             // The first code is routed to isLoginNotActivated, the second to
                             // isLoginBanned; both record the user id and leave isLogin false.
                             if(arr.get(5).equals(new String(deobfuscate(
                                new int[] {321842527, -1044166133, -1038805279, -1557974113}, new int[] {19, 11, 4, 20}
                             )))){
                                    String userId = arr.getString(1);

                                    // Index 1 must be a decimal integer string or parseInt throws
                                    // NumberFormatException.
                                    idUser = Integer.parseInt(userId);
                                    isLogin = false;

                                    if(getInstance().getLoginAndRegisterListener() != null) {
                                        getInstance().getLoginAndRegisterListener().isLoginNotActivated(arr);
                                    }

                              } else if(arr.get(5).equals(new String(deobfuscate(
                                new int[] {-1289121108, -1216965970, -304462505, 279124156}, new int[] {19, 12, 21, 7}
                              )))){
                                  String userId = arr.getString(1);

                                  idUser = Integer.parseInt(userId);
                                  isLogin = false;

                                  if(getInstance().getLoginAndRegisterListener() != null){
                                    getInstance().getLoginAndRegisterListener().isLoginBanned(arr);
                                  }
                              }

                                // The toast and the return to LoginActivity happen for both codes,
                                // independent of which listener method was called.
                                Toast.makeText(context, messages, Toast.LENGTH_SHORT).show();

                                Intent returnIntent = new Intent(context, LoginActivity.class);
                                returnIntent.putExtra(new String(deobfuscate(
                                    new int[] {1098366112, 1779894906, 1238081360, 77709828, -191470297, -210097350, -890557919}, new int[] {24, 21, 24, 4, 17, 11, 13}
                                )), value);
                                returnIntent.putExtra(new String(deobfuscate(
                                    new int[] {1352341311, 1678385541, 1320906417, 1738883142}, new int[] {14, 2, 8, 24}
                                )), language);
                                returnIntent.putExtra(new String(deobfuscate(
                                    new int[] {982787101, -103955685, -1923723025, -1338454811, 1309729864, -831064363, 1792608276, -946449900}, new int[] {23, 18, 12, 1, 14, 12, 14, 12}
                                )), pkg);
                                context.startActivity(returnIntent);
                            } else {
                                // Success: index 0 is the token and index 1 the user id, both read
                                // as strings.
                                String token = arr.getString(0);
                                String userId = arr.getString(1);

                                // Starts empty and is only replaced when the inner array has at
                                // least six entries.
                                String userCode = new String(deobfuscate(
                                    new int[] {}, new int[] {}
                                ));
                                if (arr.length() >= 6) {
                                    userCode = arr.getString(5);
                                }

                                // Runs before idUser is reassigned below, so it compares against
                                // the previous user; with idUser at -1 (nobody signed in before)
                                // the database is kept. Example: idUser 7 and reply id 9 clear it,
                                // reply id 7 does not.
                                if (idUser > 0 && Integer.parseInt(userId) != idUser) {
                                    dbHelper.clearDB();
                                }

                                // The editor block is skipped when preferences are null, but the
                                // username read further down uses sharedpreferences without this
                                // guard.
                                if (null != sharedpreferences) {
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    if (null != editor) {
                                        // Stores the login source with which this request was
                                        // sent, not a value from the reply.
                                        editor.putInt(new String(deobfuscate(
                                            new int[] {483771237, -1250782344, 1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622}, new int[] {3, 3, 22, 18, 21, 17, 8, 8, 15}
                                        )), finalLoginFrom);
                                        editor.putString(new String(deobfuscate(
                                            new int[] {-845043865, 704210003, 1429386588, -509276576, -501852777, -592899640}, new int[] {10, 8, 4, 5, 12, 2}
                                        )), userId);
                                        editor.putString(new String(deobfuscate(
                                            new int[] {-407671105, 1636541601, 980263876, 818775729}, new int[] {8, 24, 13, 23}
                                        )), token);

                                        // Writes back the value this entry already holds, so it
                                        // stays as it was; per the SharedPreferences contract,
                                        // putting null removes the entry.
                                        editor.putString(new String(deobfuscate(
                                            new int[] {-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914}, new int[] {1, 4, 5, 6, 24, 2, 7, 23}
                                        )), sharedpreferences.getString(new String(deobfuscate(
                                            new int[] {-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914}, new int[] {1, 4, 5, 6, 24, 2, 7, 23}
                                        )), null));
                                        // Same write-back pattern for a second stored entry.
                                        editor.putString(new String(deobfuscate(
                                            new int[] {2122433131, 1931633037, -1946280741, 1677315887, -555256413, -1172344835, -2123307999, 1925741513}, new int[] {10, 8, 6, 10, 12, 8, 9, 17}
                                        )), sharedpreferences.getString(new String(deobfuscate(
                                            new int[] {2122433131, 1931633037, -1946280741, 1677315887, -555256413, -1172344835, -2123307999, 1925741513}, new int[] {10, 8, 6, 10, 12, 8, 9, 17}
                                        )), null));

                                        // apply() updates the in-memory preferences at once and
                                        // writes to disk later, so the read of username below
                                        // already sees these values.
                                        editor.apply();
                                    }
                                }

                                // Static session state is updated only after preferences are
                                // saved, and before the listener is told, so listeners can read
                                // idGame, idUser, isLogin and userCode.
                                idGame = arr.getInt(4);
                                isLogin = true;
                                idUser = Integer.parseInt(userId);

                                // Falls back to the string from empty arrays when the entry is
                                // absent.
                                username = sharedpreferences.getString(new String(deobfuscate(
                                    new int[] {-303591702, -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914}, new int[] {1, 4, 5, 6, 24, 2, 7, 23}
                                )), new String(deobfuscate(
                                    new int[] {}, new int[] {}
                                )));
                                // Qualified with the class name because a local of the same name
                                // shadows the static field.
                                SDKMethods.userCode = userCode;
                                // Receives the full inner array, so listeners can read the token,
                                // id and other indexes themselves.
                                if(getInstance().getLoginAndRegisterListener() != null) {
                                    getInstance().getLoginAndRegisterListener().isLoginSuccess(arr);
                                }

                                // The toast text comes from a fixed code looked up in
                                // errorMessages; it is empty when the map was never filled.
                                String messagess =
                                    getInstance()
                                    .checkErrorCode(new String(deobfuscate(
                                        new int[] {-1392286655, -554944587, -2133937604, -1563223140, 409874829, 389613095, 57004608, 1555120349, -1051823291, 716368651, -1568962755, -1259920415, 548246906}, new int[] {11, 7, 17, 17, 16, 4, 16, 22, 3, 3, 4, 23, 13}
                                    )));

                                Toast.makeText(context, messagess, Toast.LENGTH_SHORT).show();

                                // Only this success path respects showActivity; failure paths
                                // above always open LoginActivity.
                                if (showActivity) {
                                    Intent returnIntent = new Intent(context, LoginActivity.class);
                                    returnIntent.putExtra(new String(deobfuscate(
                                        new int[] {1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602}, new int[] {20, 7, 1, 3, 5, 20, 14}
                                    )), value);
                                    returnIntent.putExtra(new String(deobfuscate(
                                        new int[] {1641002504, -1508521094, -1593303843, 35246167}, new int[] {7, 20, 1, 14}
                                    )), language);
                                    returnIntent.putExtra(new String(deobfuscate(
                                        new int[] {773760449, -582017699, 393667449, 1975293275, -1004698024, 1825525736, -1945764936, -1074937193, -2014279712, 249677244, 1841825961, 1680980608, -2045564606, -656115428, -169809453}, new int[] {21, 22, 12, 15, 10, 8, 3, 13, 9, 2, 21, 10, 11, 22, 2}
                                    )), true);
                                    // Passes the user code chosen above, which stays empty when
                                    // the inner array had fewer than six entries.
                                    returnIntent.putExtra(new String(deobfuscate(
                                        new int[] {-1579910205, 473920440, -465384517, 1634643551, 1131819965, -143795246, -218143509, -1919498181}, new int[] {18, 8, 9, 5, 24, 6, 8, 18}
                                    )), userCode);
                                    returnIntent.putExtra(new String(deobfuscate(
                                        new int[] {-288464639, 820992628, -694582069, 973939192, -756889642, 1755829846, 462761066, 504978375, -1499043145, -356476861, -490871731, -421607601, -828051247, 1560321882}, new int[] {13, 17, 20, 23, 9, 24, 14, 6, 15, 6, 10, 17, 21, 22}
                                    )), new String(deobfuscate(
                                        new int[] {1411072749, -113390423, -1872829304, 2078005776, -1737286345, -1174628349, -2033300174, 272026796}, new int[] {8, 5, 9, 6, 22, 23, 5, 12}
                                    )));
                                    context.startActivity(returnIntent);
                                }
                            }
                        }
                    }
                }
            }, ENDPOINT_SIGN_IN, bodyName, bodyValue);
        }else {
            // Reached when preferences are null or either stored credential is missing.
            System.out.println("PRINT SP KOSONG ");

            // With a non-empty pkg the server is asked about the user code; otherwise the else
            // branch at the end opens LoginActivity straight away.
            if(pkg != null && !pkg.equals(new String(deobfuscate(
                    new int[] {}, new int[] {}
            )))){

                // A different endpoint from the stored-credential sign-in, with its own field
                // names and form field names.
                final String ENDPOINT_SIGN_IN = Connect.host + new String(deobfuscate(
                        new int[] {1361326874, -1273055536, 213107086, 586881951, 1800770525, -1722475633, 121036755, -1213419911, 166249363, -7185786, -1209143730, -1608967051, -281267567, 1021578845, -955647970, -909949085, 822451651}, new int[] {3, 1, 21, 11, 24, 18, 20, 13, 3, 1, 23, 14, 7, 1, 20, 11, 2}
                ));

                JSONArray arayy = new JSONArray();
                JSONObject objectt = new JSONObject();
                try {
                    objectt.put(new String(deobfuscate(
                            new int[] {1481548223, -1091398777, -1858801817, -1609306758, 848486285, -62416194}, new int[] {22, 3, 15, 5, 23, 12}
                    )), value);
                    objectt.put(new String(deobfuscate(
                            new int[] {-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544}, new int[] {3, 2, 12, 18, 9, 4, 16, 10}
                    )), pkg);

                    objectt.put(new String(deobfuscate(
                            new int[] {496400518, -285109198, -826823790, 482491536, -481358725, -137762770, -429362718}, new int[] {22, 10, 3, 22, 19, 13, 13}
                    )), 1);

                    arayy.put(objectt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Named key2 so it does not clash with the key local declared inside the callback.
                String key2 = randomString(25);
                String encryptBodyRegist = xor_encrypt(arayy.toString(), key2);


                String[] bodyName = {new String(deobfuscate(
                        new int[] {-212359481, -2098834382, -1211331291, 1347872923}, new int[] {19, 17, 23, 12}
                )), new String(deobfuscate(
                        new int[] {1158245271}, new int[] {8}
                ))};

                String[] bodyValue = {encryptBodyRegist, key2};

                Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {

                    @Override
                    public void processFinish(JSONArray hasil) throws JSONException {
                        // A one-element reply here goes to the user-code listener's
                        // isCheckUserCodeFailed, not to the login listener.
                        if(hasil.length()==1){
                            String pesan = hasil.getString(0);
                            if(getInstance().getUserCodeListener() != null) getInstance().getUserCodeListener().isCheckUserCodeFailed(pesan);
                        }else{
                            String key = hasil.getString(1);
                            String encrypt = hasil.getString(0);

                            // Debug output prints the whole decrypted reply.
                            JSONArray arrayy = new JSONArray(xor_decrypt(encrypt, key));
                            System.out.println("PRINT checkUserCode " + arrayy.toString());

                            int status = arrayy.getInt(0);
                            // On status 0 the toast shows the translated text, while the listener
                            // receives the raw code re-read from index 1.
                            if (status == 0) {

                                String message = arrayy.getString(1);

                                message = getInstance().checkErrorCode(message);

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                if(getInstance().getUserCodeListener() != null) getInstance().getUserCodeListener().isCheckUserCodeFailed(arrayy.getString(1));

                            } else if (status == 1) {

                                // On status 1 index 1 is a code that decides which mode
                                // LoginActivity opens in.
                                String message = arrayy.getString(1);

                                // Without a context no activity can start, so the login listener
                                // is told of failure with a fixed message instead.
                                if(context != null) {
                                    // The first code opens LoginActivity with the boolean extra
                                    // true, the second with false; any other code starts nothing
                                    // and calls no listener.
                                    if (message.equals(new String(deobfuscate(
                                        new int[] {1663579903, 854250280, 1969578832, 268900763}, new int[] {19, 17, 8, 7}
                                    )))) {
                                        Intent returnIntent = new Intent(context, LoginActivity.class);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602}, new int[] {20, 7, 1, 3, 5, 20, 14}
                                        )), value);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {1724755329, -1048175907, 785648861, 753594563}, new int[] {20, 12, 1, 21}
                                        )), language);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316}, new int[] {3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}
                                        )), true);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544}, new int[] {3, 2, 12, 18, 9, 4, 16, 10}
                                        )), pkg);
                                        context.startActivity(returnIntent);
                                    } else if (message.equals(new String(deobfuscate(
                                        new int[] {-2081639854, -1554448938, 394748686, 662521449}, new int[] {13, 2, 8, 1}
                                    )))) {
                                        Intent returnIntent = new Intent(context, LoginActivity.class);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602}, new int[] {20, 7, 1, 3, 5, 20, 14}
                                        )), value);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {1724755329, -1048175907, 785648861, 753594563}, new int[] {20, 12, 1, 21}
                                        )), language);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316}, new int[] {3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}
                                        )), false);
                                        returnIntent.putExtra(new String(deobfuscate(
                                            new int[] {-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544}, new int[] {3, 2, 12, 18, 9, 4, 16, 10}
                                        )), pkg);
                                        context.startActivity(returnIntent);
                                    }
                                }else{
                                    String pesan = new String(deobfuscate(
                                        new int[] {-266941592, -1647399454, -1350737210, -778926519}, new int[] {9, 2, 1, 19}
                                    ));
                                    if(getInstance().getLoginAndRegisterListener() != null) getInstance().getLoginAndRegisterListener().isLoginFailed(pesan);
                                }
                            }
                        }
                    }
                }, ENDPOINT_SIGN_IN, bodyName, bodyValue);

            }else{
                // Same context requirement as the reply branch above: with a context LoginActivity
                // opens with the boolean extra false, without one the login listener gets the
                // fixed failure message.
                if(context != null) {
                    Intent returnIntent = new Intent(context, LoginActivity.class);
                    returnIntent.putExtra(new String(deobfuscate(
                            new int[] {1678868503, -1413765034, 1171340434, -737261308, 711805293, 1951663286, 1087787602}, new int[] {20, 7, 1, 3, 5, 20, 14}
                    )), value);
                    returnIntent.putExtra(new String(deobfuscate(
                            new int[] {1724755329, -1048175907, 785648861, 753594563}, new int[] {20, 12, 1, 21}
                    )), language);
                    returnIntent.putExtra(new String(deobfuscate(
                            new int[] {788016007, -2043759978, -1506273559, -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414, 619588726, 977324316}, new int[] {3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23}
                    )), false);
                    returnIntent.putExtra(new String(deobfuscate(
                            new int[] {-1298949207, 723558862, 490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544}, new int[] {3, 2, 12, 18, 9, 4, 16, 10}
                    )), pkg);
                    context.startActivity(returnIntent);
                }else{
                    String pesan = new String(deobfuscate(
                        new int[] {-266941592, -1647399454, -1350737210, -778926519}, new int[] {9, 2, 1, 19}
                    ));
                    if(getInstance().getLoginAndRegisterListener() != null) getInstance().getLoginAndRegisterListener().isLoginFailed(pesan);
                }
            }
        }
    }

    /**
     * Filled once per instance by initErrorMessages; it stays empty when the instance was built
     * without a Context.
     */
    Map<String, String> errorMessages = new HashMap<>();

    /**
     * Maps server codes to localized strings; a later put with an equal key overwrites an earlier
     * one.
     */
    private void initErrorMessages() {
        // Eight keys share one prefix and differ only by the appended number, all mapped to the
        // same resource; for example i = 3 gives the prefix followed by "3".
        for (int i = 1; i <= 8; i++) {
            errorMessages.put(new String(deobfuscate(
                    new int[] {1436016070}, new int[] {18}
            )) + i, getContext().getString(R.string.e1sd8));
        }

        // Each entry below maps one fixed code to its own string resource.
        errorMessages.put(new String(deobfuscate(
                new int[] {-1298490517, -1083013222, 1709378766, 1333647567, 181670282}, new int[] {23, 16, 24, 1, 3}
        )), getContext().getString(R.string.ereg1));

        errorMessages.put(new String(deobfuscate(
                new int[] {-1072589306, -1135643983, 1805215146, -1934364174, 840915868}, new int[] {10, 8, 8, 15, 24}
        )), getContext().getString(R.string.ereg2));

        errorMessages.put(new String(deobfuscate(
                new int[] {374689943, -476649241, 991321410, 904967147, 1545200830}, new int[] {20, 19, 12, 7, 15}
        )), getContext().getString(R.string.ereg3));

        errorMessages.put(new String(deobfuscate(
                new int[] {892783311, 1768314635, -304325707, -1315399238}, new int[] {9, 24, 21, 15}
        )), getContext().getString(R.string.ein1));

        errorMessages.put(new String(deobfuscate(
                new int[] {-183868113, -1103848581, 1079750098, 1905700084}, new int[] {8, 15, 5, 19}
        )), getContext().getString(R.string.ein2));

        errorMessages.put(new String(deobfuscate(
                new int[] {528459353, 379069139, 215502044, 1812565222}, new int[] {4, 20, 1, 6}
        )), getContext().getString(R.string.ein3));

        errorMessages.put(new String(deobfuscate(
                new int[] {-1787861551, 416473065, -754230367, -858683168}, new int[] {8, 17, 6, 18}
        )), getContext().getString(R.string.ein4));

        errorMessages.put(new String(deobfuscate(
                new int[] {1306891886, 469160615, 1676819316, 2119355719}, new int[] {10, 9, 3, 6}
        )), getContext().getString(R.string.ein5));

        errorMessages.put(new String(deobfuscate(
                new int[] {321737791, 567042698, 14726844, -899534512}, new int[] {19, 13, 17, 8}
        )), getContext().getString(R.string.ecp1));

        errorMessages.put(new String(deobfuscate(
                new int[] {-1383798317, -864619229, -1742621068, 1284196553, 77820207, 1784833178, 850705353, 1640559697, 1078434629, 1136013478, 1194482607, -1996565081, -1823007977}, new int[] {21, 12, 4, 11, 11, 16, 23, 18, 3, 7, 20, 2, 6}
        )), getContext().getString(R.string.loginberhasil));

        errorMessages.put(new String(deobfuscate(
                new int[] {-1975751530, 1216462349, -1153494737, -2143826832, 1422734027, -2040348244, -1319517207, 1703510955, 964602427, 1147713547, -451312520, -1967533038, 1768266352, -1920456738}, new int[] {8, 10, 19, 15, 17, 20, 23, 24, 23, 16, 10, 15, 6, 21}
        )), getContext().getString(R.string.logoffberhasil));

        errorMessages.put(new String(deobfuscate(
                new int[] {431275513, 1107355822, 1622500751}, new int[] {18, 9, 2}
        )), getContext().getString(R.string.maintenance));

        errorMessages.put(new String(deobfuscate(
                new int[] {-474865034, -639594040, 797915610}, new int[] {19, 2, 7}
        )), getContext().getString(R.string.versiupdate));
    }

    /**
     * Translates a server code to display text; unknown or null codes give the string from empty
     * arrays, an empty string, so callers always receive non-null text.
     */
    public String checkErrorCode(String errorCode) {
        if (errorMessages.containsKey(errorCode)) {
            return errorMessages.get(errorCode);
        }
        return new String(deobfuscate(
                new int[] {}, new int[] {}
        ));
    }

    // Builds a key of distinct characters taken from '0' to '['.
    public static String randomString(int length) {

        // SecureRandom is used through the Random interface, so only nextInt's bound matters
        // below.
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            Character c;
            do {
                // nextInt(44) yields 0 to 43, so characters run from 48 to 91; for example 17
                // gives 65, 'A'. The loop redraws until the character is not already in the key,
                // so length must not exceed 44 or no new character could ever be found.
                c = (char) (rnd.nextInt(44) + 48);
            } while (sb.indexOf(c.toString()) >= 0);

            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Reverses xor_encrypt: Base64 first, then XOR with the repeating key; a null input or any
     * exception yields null.
     */
    public static String xor_decrypt(String encrypt, String key) {
        if (encrypt != null && key != null) {
            try {
                // Decoded bytes become text with the platform default charset, the same charset
                // xor_encrypt uses when it turns its XOR result into bytes.
                encrypt = new String(Base64.decode(encrypt, Base64.NO_WRAP));
                char[] key_char = key.toCharArray();
                char[] plainData_char = encrypt.toCharArray();
                char[] encrypted_char = new char[plainData_char.length];
                for (int i = 0; i < encrypted_char.length; i++) {
                    // The key repeats cyclically; with a 25-character key, position 30 uses key
                    // character 5. XOR is its own inverse: 'A' (65) with '0' (48) gives 113, and
                    // 113 with 48 gives 65 again.
                    int encryptedValue = plainData_char[i] ^ key_char[i % key_char.length];
                    encrypted_char[i] = (char) encryptedValue;
                }

                return new String(encrypted_char);
            } catch (Exception e) {
                // An empty key makes the modulo throw, which is caught here and also returns null.
                return null;
            }
        }
        return null;
    }

    // Like xor_decrypt, but the XOR result is itself Base64 and gets decoded once more.
    public static String xor_decrypt_2(String encrypt, String key) {
        if (encrypt != null && key != null) {
            try {
                encrypt = new String(Base64.decode(encrypt, Base64.NO_WRAP));
                char[] key_char = key.toCharArray();
                char[] plainData_char = encrypt.toCharArray();
                char[] encrypted_char = new char[plainData_char.length];

                for (int i = 0; i < encrypted_char.length; i++) {
                    int encryptedValue = plainData_char[i] ^ key_char[i % key_char.length];
                    encrypted_char[i] = (char) encryptedValue;
                }

                // The XOR output must itself be valid Base64; if it is not, decode throws and null
                // is returned.
                return new String(Base64.decode(new String(encrypted_char), Base64.NO_WRAP));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Scrambles char by char with the repeating key, then Base64-encodes the result's
     * default-charset bytes with NO_WRAP so it fits in a single form field.
     */
    public static String xor_encrypt(String data, String key) {
        if (data != null && key != null) {
            try {
                char[] key_char = key.toCharArray();
                char[] plainData_char = data.toCharArray();
                char[] encrypted_char = new char[plainData_char.length];
                for (int i = 0; i < encrypted_char.length; i ++) {
                    // Same cyclic key indexing as xor_decrypt; the output has exactly as many
                    // chars as the input.
                    int encryptedValue = plainData_char[i] ^ key_char[i % key_char.length];
                    encrypted_char[i] = (char) encryptedValue;
                }
                String result = new String(encrypted_char);
                // NO_WRAP leaves out line breaks, matching the NO_WRAP decode in xor_decrypt.
                return new String(Base64.encodeToString(result.getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // Base64-encodes the data first, XORs it with the key, then Base64-encodes the result.
    public static String xor_encrypt_2(String data, String key) {
        // Returns null only for null arguments; unlike xor_encrypt nothing here is caught except
        // an unsupported charset name, and an empty key would throw from the modulo below.
        if (data != null && key != null) {
            String string_zxc = new String(data);
            byte[] data_byte = new byte[0];
            try {
                data_byte = string_zxc.getBytes(new String(deobfuscate(
                        new int[] {-1125470967, -1441108941, -543075954, -1958440369, -1267691534}, new int[] {13, 23, 6, 22, 17}
                )));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // After this step the text to XOR is plain Base64 characters, which xor_decrypt_2
            // decodes again after undoing the XOR.
            String dataEncode = Base64.encodeToString(data_byte, Base64.NO_WRAP);

            char[] key_char = key.toCharArray();
            char[] plainData_char = dataEncode.toCharArray();
            char[] encrypted_char = new char[plainData_char.length];
            // Same repeating-key XOR as the other variants, applied to the Base64 text instead of
            // the raw data.
            for (int i = 0; i < encrypted_char.length; i ++) {
                int encryptedValue = plainData_char[i] ^ key_char[i % key_char.length];
                encrypted_char[i] = (char) encryptedValue;
            }
            String result_xor = new String(encrypted_char);
            byte[] result_byte = new byte[0];
            try {
                result_byte = result_xor.getBytes(new String(deobfuscate(
                        new int[] {-1125470967, -1441108941, -543075954, -1958440369, -1267691534}, new int[] {13, 23, 6, 22, 17}
                )));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The outer Base64 layer, removed first by xor_decrypt_2.
            return Base64.encodeToString(result_byte, Base64.NO_WRAP);
        }
        return null;
    }


}
