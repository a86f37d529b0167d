/*
 * Sends form-encoded requests to a URL and turns the reply into an org.json JSONArray, through
 * three entry points. getDataWithPOST blocks the caller on a worker thread and stores its result
 * in lastResponse. getDataWithPOSTJson runs a PostTask that shows a progress dialog, and
 * getDataWithPOSTJsonWithoutLoading runs a PostTaskWithoutLoading with no UI. Each path picks
 * plain HttpURLConnection or HttpsURLConnection by testing host for a marker string; the HTTPS
 * branch trusts only the certificate that downloadCertificate fetches into cachedCertificate, and
 * accepts only two host names. setContext must supply an Activity before the dialog path runs, and
 * failures become a fixed reply string reported to the SDKMethods exception listener.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field and method here is static, and both nested task classes are static, so host,
 * cachedCertificate, context and lastResponse are shared by every caller in the process.
 */
public class Connect {

    /**
     * Chooses the transport and the certificate source. The request paths test it for one marker
     * to decide between plain HTTP and pinned HTTPS, and downloadCertificate tests it against
     * IPAWS and IPQWORDS. It is public and mutable, so changing it at run time changes the branch
     * taken by later requests, while a certificate already cached stays in use.
     */
    public static String host = new String(SDKMethods.deobfuscate(new int[]{436768539, 1432832973, 497977665, -1014941153, -1556438810, -828372221, -66008112, -395944134, 833866911, 1343019641, 193472060, -74668671, 593252173, 204770669, -2007066823, -1146735542, -965508390, -1799874962, -2068161679, -1597723649, 1519488218, -407335716, 1636561648, 1468965429, 701202066, -525125854, -871883306, 645045102, 260828029, -1258389699, -932929959, 1978795343, -929273909, 1361965465, -1934184928, -504781342}, new int[]{22, 12, 13, 19, 1, 22, 6, 9, 24, 14, 22, 14, 20, 22, 7, 13, 12, 1, 18, 18, 6, 6, 4, 3, 11, 4, 2, 3, 14, 20, 21, 2, 21, 18, 22, 5}));
    /**
     * Marker looked for inside host; when host contains it, downloadCertificate fetches from the
     * first of its two certificate URLs.
     */
    public static String IPAWS = new String(SDKMethods.deobfuscate(new int[]{2086828775, -1605690915, -614110023, -1492544031, 901734294, -1532619618, 777969218, 828115364, -1312671234, -1569861412, 782380537, -969838812, 1291401944, 216245807}, new int[]{17, 7, 2, 11, 24, 13, 24, 24, 19, 2, 24, 21, 22, 22}));
    /**
     * Second marker, tested only when host does not contain IPAWS; it selects the other
     * certificate URL.
     */
    public static String IPQWORDS = new String(SDKMethods.deobfuscate(new int[]{-1818690289, 2099224966, 1456608358, 1432009913, 34369803, -1329359871, 801220909, -1775323455, 759643337, 1354957971, 985896831, -183736059, 506722040, 715667533}, new int[]{15, 3, 1, 2, 14, 12, 11, 16, 13, 12, 7, 14, 16, 8}));

    /**
     * Certificate text trusted by every HTTPS request in all three request paths. Each path calls
     * downloadCertificate only while this is empty, so after one successful download later
     * requests reuse it with no extra network traffic.
     */
    private static String cachedCertificate = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

    /**
     * Fetches certificate text from the URL chosen by host and returns it, also storing it in
     * cachedCertificate on success. The whole body is collected before decoding, so a multi-byte
     * character split across two 1024-byte chunks still decodes correctly. Any exception is
     * printed, and the method then returns inputLine with its initial value instead of throwing.
     */
    private static String downloadCertificate() {
        String inputLine = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
        String url = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
        // IPAWS is tested first, so if host contains both markers the first URL is used.
        if (host.contains(IPAWS)) {
            url = new String(SDKMethods.deobfuscate(new int[]{-1268196835, 339875661, 329602361, 2128020797, 279564747, -1825594066, -1470720125, 207579778, 2081218014, 956348617, 491552853, -851407931, -435684586, 1632682357, -392755659, -159380367, 1116999141, 1415886990, -1785869214, 828795395, -617768551, 1385687444, -1905072245, 543750957, -1271313770, -481792550, -335128490, -325277131, 731344354, 1664503615, -1779087574, 1372837395}, new int[]{6, 4, 19, 12, 11, 16, 7, 22, 14, 10, 14, 22, 21, 3, 5, 1, 6, 10, 6, 13, 3, 15, 9, 3, 15, 2, 12, 14, 15, 24, 4, 18}));
        } else if (host.contains(IPQWORDS)) {
            url = new String(SDKMethods.deobfuscate(new int[]{2122162264, 433929272, 1021860325, -1375436842, 1863742637, 1769570444, -1623579146, -651093632, -1740699186, 1448347855, 415619332, 1206269861, -808504206, 113064199, -1953113675, 1506480113, -1944677857, -291187526, -734959064, 644188063, 142777384, 1690087806, 368745516, 1071156290, -1619890514, -434175000, 927148294, 1415356160, 739015328, -1667829762, -1995556241}, new int[]{10, 14, 17, 21, 9, 19, 5, 16, 23, 2, 13, 13, 1, 21, 22, 19, 22, 2, 16, 21, 7, 18, 6, 6, 8, 20, 20, 17, 13, 22, 7}));
        }
        try {
            if (!url.isEmpty()) {
                URL urlConnect = new URL(url);

                // The connection is opened with the platform's default settings; the pinned trust
                // store built by the request paths is not applied to this fetch.
                InputStream input = urlConnect.openConnection().getInputStream();
                BufferedInputStream binput = new BufferedInputStream(input);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads until read returns -1; a 2500-byte certificate arrives as reads of 1024,
                // 1024 and 452 bytes, and each read's actual count is what gets written.
                int len = binput.read(buffer);
                while (len != -1) {
                    bytes.write(buffer, 0, len);
                    len = binput.read(buffer);
                }
                // Appends to inputLine rather than assigning, so the result is its initial value
                // followed by the decoded bytes, using the charset named by SDKMethods' int-array
                // helper.
                inputLine += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                input.close();

                // Stored here as well as by the callers, so the cache is filled even when the
                // return value is ignored.
                cachedCertificate = inputLine;
            }
        } catch (Exception e) {
            // On a network or decoding failure, cachedCertificate is left untouched, so whether
            // the next HTTPS request retries depends on the isEmpty check there.
            e.printStackTrace();
        }
        return inputLine;
    }

    /**
     * Must hold an Activity for the dialog path, because getDataWithPOSTJson and PostTask cast it
     * to Activity without checking. Being static, one Activity is shared by every task, and it is
     * read again when each task finishes.
     */
    static Context context = null;

    public static Context getContext() {
        return context;
    }

    /**
     * Set before calling getDataWithPOSTJson; while it is null, that method reports an error
     * instead of starting a task.
     */
    public static void setContext(Context context) {
        Connect.context = context;
    }

    /**
     * Written only by getDataWithPOST; the task classes never touch it. Each call replaces it, and
     * it is never null, since a failed parse stores a new empty JSONArray.
     */
    static JSONArray lastResponse = new JSONArray();

    /**
     * Runs the request on a new thread and joins it, so the network work happens off the calling
     * thread while the caller still blocks for the whole exchange. postRes carries the reply from
     * the worker back to this thread, and the join makes the worker's append visible here before
     * parsing. The returned array is also stored in lastResponse.
     */
    public static JSONArray getDataWithPOST(final String url, final String[] keysToSend, final String[] valuesToSend) {
        final StringBuilder postRes = new StringBuilder();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Default reply from SDKMethods' helper; it is kept only if the input stream is
                // null, and the catch block replaces it with the error reply.
                String getRes = new String(SDKMethods.deobfuscate(new int[]{662326309}, new int[]{6}));
				try {
                	// This marker alone decides plain HTTP. The connection itself goes to url, so
                	// host selects the security mode while url selects the server.
                	if(host.contains(new String(SDKMethods.deobfuscate(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929, -511953353, -170721746}, new int[]{22, 23, 8, 7, 14, 19, 12})))) {
						URL server = new URL(url);
                        // HttpsURLConnection extends HttpURLConnection, so both http and https
                        // URLs pass this cast; any other scheme throws ClassCastException, which
                        // the catch turns into the error reply.
                        HttpURLConnection con = (HttpURLConnection) server.openConnection();

                        // The request method comes from SDKMethods' helper. setDoOutput(true) has
                        // to precede getOutputStream, or the body cannot be written.
                        con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        // The body is encoded with the same charset name that URLEncoder and the
                        // reply decoder use below.
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                        StringBuilder postContent = new StringBuilder();
                        // first keeps the separator off the front. Pairs a=1 and b=2 give key,
                        // joiner, value, separator, key, joiner, value, so n pairs get n-1
                        // separators, and zero pairs send an empty body.
                        boolean first = true;
                        // The loop runs over keysToSend only, so valuesToSend must be at least as
                        // long; otherwise valuesToSend[i] throws ArrayIndexOutOfBoundsException
                        // and the call ends in the error reply. A null array or a null element
                        // also lands in the catch.
                        for (int i = 0; i < keysToSend.length; i++) {
                            if (first)
                                first = false;
                            else
                                postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                            // URLEncoder escapes reserved characters in keys and values, so a
                            // separator or joiner character inside the data cannot split a pair.
                            postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                            postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                        }

                        writer.write(postContent.toString());
                        writer.flush();
                        // Closing the writer also closes the connection's output stream, which
                        // ends the request body; this must happen before the response is read.
                        writer.close();

                        // Asking for the response code makes the connection send the body and read
                        // the status line before the body stream is requested.
                        con.getResponseCode();
                        con.connect();

                        // For an error status, HttpURLConnection.getInputStream throws
                        // IOException, so a server error ends in the catch block rather than
                        // returning the server's error body.
                        InputStream in = con.getInputStream();
                        if (in != null) {
                            getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                            // Reads the whole body in chunks of up to 1024 bytes; a 2500-byte
                            // reply is read as 1024, 1024 and 452 bytes, and then read returns -1.
                            BufferedInputStream binput = new BufferedInputStream(in);
                            byte[] buffer = new byte[1024];
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            int len = binput.read(buffer);
                            while (len != -1) {
                                bytes.write(buffer, 0, len);
                                len = binput.read(buffer);
                            }
                            // Decoding happens once over all collected bytes, so characters that
                            // straddle a chunk boundary stay intact.
                            getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                            in.close();
                        }
                    } else {
                        //SSL Verification
                        CertificateFactory certificatesFac = CertificateFactory.getInstance(new String(SDKMethods.deobfuscate(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781}, new int[]{4, 7, 5, 15, 14})));
                        // Downloads the certificate on first HTTPS use; after that, every request
                        // builds its trust store from the cached text.
                        if(cachedCertificate.isEmpty()) {
                            cachedCertificate = downloadCertificate();
                        }
                        // getBytes uses the platform default charset to turn the cached text back
                        // into bytes for the certificate parser.
                        InputStream certificate = new ByteArrayInputStream(cachedCertificate.getBytes());
                        Certificate ca;
                        try {
                            // If the download failed or returned something that is not a
                            // certificate, this throws, and the request ends in the catch block
                            // before url is contacted.
                            ca = certificatesFac.generateCertificate(certificate);
                        } finally {
                            // The finally block closes the in-memory stream whether parsing
                            // succeeds or throws.
                            certificate.close();
                        }

                        // load(null, null) creates an empty key store, so the trust manager built
                        // from it trusts this single certificate and none of the system
                        // authorities.
                        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        keyStore.load(null, null);
                        // The alias from SDKMethods' helper only names the single entry; trust
                        // depends on the certificate, not the alias.
                        keyStore.setCertificateEntry(new String(SDKMethods.deobfuscate(new int[]{-598938510, -194966219}, new int[]{5, 16})), ca);

                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // A server chain that does not lead to the cached certificate fails the
                        // TLS handshake with an exception that reaches the catch block.
                        trustManagerFactory.init(keyStore);

                        // The protocol name comes from SDKMethods' helper. Passing null key
                        // managers to init means no client certificate is sent, and a null
                        // SecureRandom lets the provider use its default.
                        SSLContext sslcontext = SSLContext.getInstance(new String(SDKMethods.deobfuscate(new int[]{-2103012508, -1502266192, -1767399238}, new int[]{19, 23, 17})));
                        sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

                        // Replaces the default host-name check for this connection only. The
                        // peer's host name is compared, ignoring case, against two fixed names,
                        // and any other name fails the connection.
                        HostnameVerifier hnv =  new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession sslSession) {
                                // equalsIgnoreCase compares whole strings, so a subdomain or a
                                // name with extra characters does not match.
                                if(hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{415572461, -1774308515, -879711013, -21548460, -1985282793, 872436485, 1927306034, -2086936990, -1909429475, -1685639458, -1953809701, 400005274, 850658936, 3384305}, new int[]{23, 8, 22, 8, 19, 4, 20, 1, 22, 23, 22, 7, 5, 16}))) || (hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{-1597639879, -658424907, 543558676, -566661093, 308509026, 482609806, 406432210, 481849535, 486249121, -1525784576, -295889657, 1763743954, 1178416116, -33962564}, new int[]{18, 18, 17, 11, 17, 23, 11, 18, 23, 9, 17, 7, 8, 11}))))) {
                                    return true;
                                }

                                return false;
                            }
                        };

                        //Https request
                        URL server = new URL(url);
                        // This cast requires an https url; an http url in this branch throws
                        // ClassCastException and ends in the error reply.
                        HttpsURLConnection con = (HttpsURLConnection) server.openConnection();
                        con.setHostnameVerifier(hnv);
                        // The pinned socket factory and the verifier must be set before the
                        // connection opens, which getOutputStream below triggers.
                        con.setSSLSocketFactory(sslcontext.getSocketFactory());



                        // The method, body format and charset below match the plain HTTP branch.
                        con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                        StringBuilder postContent = new StringBuilder();
                        boolean first = true;
                        // Same pairing as in the HTTP branch: n pairs, n-1 separators, and
                        // valuesToSend must be at least as long as keysToSend.
                        for (int i = 0; i < keysToSend.length; i++) {
                            if (first)
                                first = false;
                            else
                                postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                            postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                            postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                        }

                        writer.write(postContent.toString());
                        writer.flush();
                        // Closing the writer finishes the body before the response is requested.
                        writer.close();

                        // Unlike the HTTP branch, there is no getResponseCode call here;
                        // getInputStream below reads the status itself and throws on an error
                        // status.
                        con.connect();

                        InputStream in = con.getInputStream();
                        if (in != null) {
                            getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                            BufferedInputStream binput = new BufferedInputStream(in);
                            byte[] buffer = new byte[1024];
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            int len = binput.read(buffer);
                            // Same chunked read as above; the loop stops only at the -1
                            // end-of-stream marker.
                            while (len != -1) {
                                bytes.write(buffer, 0, len);
                                len = binput.read(buffer);
                            }
                            // Replaces the default reply with the decoded body, using the same
                            // charset name as the request.
                            getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                            in.close();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in either branch replaces the reply with a fixed error string
                    // from SDKMethods' helper, which is then parsed below like a normal reply.
                    getRes = new String(SDKMethods.deobfuscate(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558}, new int[]{23, 14, 22, 9, 18}));
                    // Both null checks guard the listener call, since SDKMethods may have no
                    // instance and the instance may have no listener; without them the failure is
                    // only printed.
                    if (SDKMethods.getInstance() != null && SDKMethods.getInstance().getExcListener() != null) {
                        SDKMethods.getInstance().getExcListener().sendEXC();
                    }
                }
                // The worker's only output: a single append of either the body or the error
                // string.
                postRes.append(getRes);
            }

        });

        thread.start();

        try {
            // Blocks until the worker ends. If this thread is interrupted, the wait stops early
            // and postRes is parsed with whatever it holds at that moment.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // A reply that is not a JSON array, including an empty body or a JSON object, throws
            // JSONException, and the result becomes a new empty array.
            lastResponse = new JSONArray(postRes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            lastResponse = new JSONArray();
        }
        return lastResponse;
    }





    /**
     * Schedules a PostTask on the UI thread of the Activity held in context and returns at once.
     * The delegate later receives the parsed array through processFinish from the task's
     * onPostExecute.
     */
    public static void getDataWithPOSTJson(final AsyncResponse delegate, final String url, final String[] keysToSend, final String[] valuesToSend) {
        if(context != null) {
            // A context that is not an Activity throws ClassCastException here, before any task is
            // created.
            Activity postExecution = (Activity) context;
            // The hop to the UI thread makes the task's constructor build its ProgressDialog
            // there, and onPreExecute then shows the dialog on that thread.
            postExecution.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    new PostTask(delegate, url, keysToSend, valuesToSend).execute();
                }

            });
        } else {
			// With no context, no task starts and the delegate is never called; the print and the
			// listener's error call are the only signals.
			System.out.println("PRINT CONNECT - CONTEXT NULL");
			if(SDKMethods.getInstance() != null && SDKMethods.getInstance().getExcListener() != null) {
                SDKMethods.getInstance().getExcListener().sendEXCError(new String(SDKMethods.deobfuscate(new int[]{425997837, 298007602, -1312292519, 671912056}, new int[]{22, 7, 23, 14})));
            }
        }
    }

    /**
     * Request task with a progress dialog: onPreExecute shows the dialog, doInBackground runs
     * request off the UI thread, and onPostExecute passes the array to the delegate and dismisses
     * the dialog. Because the AsyncTask type is raw, the result travels as Object and is cast back
     * to JSONArray.
     */
    static class PostTask extends AsyncTask {
        public AsyncResponse response = null;
        String url;
        String[] keysToSend;
        String[] valuesToSend;
        /**
         * Built when the task is constructed, so getContext must already return a usable context
         * then; onPreExecute normally replaces it with the dialog returned by ProgressDialog.show.
         */
        ProgressDialog dialog = new ProgressDialog(getContext());

        public PostTask(AsyncResponse response, String url, String[] keysToSend, String[] valuesToSend) {
            this.response = response;
            this.url = url;
            this.keysToSend = keysToSend;
            this.valuesToSend = valuesToSend;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown only while the Activity is not finishing; otherwise no dialog
            // appears, and the request still runs.
            if (this.dialog != null && !((Activity) context).isFinishing()) {
                Resources res = getContext().getResources();
                String title = res.getString(R.string.loadingTitle);
                String body = res.getString(R.string.loadingBody);

                // show creates and displays a new indeterminate dialog with the loading title and
                // body; the instance from the field initializer is never shown.
                this.dialog = ProgressDialog.show(getContext(), title, body, true);
            } else if (this.dialog == null) {
                // Reached only when the field is null, which the field initializer rules out for a
                // new task; the dialog is then rebuilt under the same finishing check.
                this.dialog = new ProgressDialog(getContext());
                if (!((Activity) context).isFinishing()) {
                    Resources res = getContext().getResources();
                    String title = res.getString(R.string.loadingTitle);
                    String body = res.getString(R.string.loadingBody);

                    this.dialog = ProgressDialog.show(getContext(), title, body, true);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on an AsyncTask worker thread. The objects argument is ignored because execute
            // is called with no parameters and the inputs are held in fields.
            return this.request();
        }

        @Override
        protected void onPostExecute(Object result) {
            // request always returns a non-null JSONArray, so this cast holds and jsonResult is
            // never null.
            JSONArray jsonResult = (JSONArray) result;
            super.onPostExecute(jsonResult);

            try {
                // The delegate runs before the dialog is dismissed, so its work happens while the
                // dialog may still be on screen. Only JSONException is caught here.
                response.processFinish(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reads the static context at this moment, so a setContext call made while the request
            // ran decides which Activity is checked. The dialog is dismissed only when the
            // Activity is not finishing and the dialog is showing.
            if (!((Activity) context).isFinishing()) {
                try {

                    if (!((Activity) context).isFinishing()) {
                        if (this.dialog != null) {
                            if (this.dialog.isShowing()) {
                                this.dialog.dismiss();
                                this.dialog = null;
                            }
                        }
                    }


                }catch(IllegalArgumentException e){
                    // Dismissing a dialog whose window is gone can throw IllegalArgumentException;
                    // it is only printed, and the delegate has already been called.
                    System.out.println("PRINT IllegalArgumentException loading");
                } catch (Exception e) {
                    System.out.println("PRINT Exception loading");
                }finally {
                    System.out.println("PRINT finally loading");
                    // Clears the reference whenever the try block ran. If the Activity was
                    // finishing, the try is skipped, and the field keeps whatever dialog it held.
                    this.dialog = null;
                }
            }
        }

        /**
         * Performs the same exchange as the worker in getDataWithPOST, but on the AsyncTask
         * thread, returning the array directly without touching lastResponse. The result is a new
         * empty JSONArray whenever the reply does not parse.
         */
        private JSONArray request() {
            StringBuilder postRes = new StringBuilder();
            JSONArray jsonResponse = new JSONArray();
            // Default reply, kept only if the input stream is null.
            String getRes = new String(SDKMethods.deobfuscate(new int[]{662326309}, new int[]{6}));

            try {
                // Same marker test as getDataWithPOST: a match means plain HTTP to this.url;
                // otherwise the request uses pinned HTTPS.
                if(host.contains(new String(SDKMethods.deobfuscate(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929, -511953353, -170721746}, new int[]{22, 23, 8, 7, 14, 19, 12})))) {
					URL server = new URL(this.url);
                    HttpURLConnection con = (HttpURLConnection) server.openConnection();

                    con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    StringBuilder postContent = new StringBuilder();
                    boolean first = true;
                    // n pairs produce n-1 separators, and valuesToSend must be at least as long as
                    // keysToSend, or the call ends in the error reply.
                    for (int i = 0; i < this.keysToSend.length; i++) {
                        if (first)
                            first = false;
                        else
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                        postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                        postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                    }

                    writer.write(postContent.toString());
                    writer.flush();
                    writer.close();

                    // Forces the request to go out and the status line to be read before the body
                    // stream is requested.
                    con.getResponseCode();
                    con.connect();

                    InputStream in = con.getInputStream();
                    if (in != null) {
                        getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                        BufferedInputStream binput = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int len = binput.read(buffer);
                        while (len != -1) {
                            bytes.write(buffer, 0, len);
                            len = binput.read(buffer);
                        }
                        getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                        in.close();
                    }
                } else {
                    //SSL Verification
                    CertificateFactory certificatesFac = CertificateFactory.getInstance(new String(SDKMethods.deobfuscate(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781}, new int[]{4, 7, 5, 15, 14})));
                    // Shares cachedCertificate with the other two paths, so a certificate
                    // downloaded by any of them also serves this one.
                    if(cachedCertificate.isEmpty()) {
                        cachedCertificate = downloadCertificate();
                    }
                    InputStream certificate = new ByteArrayInputStream(cachedCertificate.getBytes());
                    Certificate ca;
                    try {
                        // An unusable certificate text throws here, and the catch turns it into
                        // the error reply.
                        ca = certificatesFac.generateCertificate(certificate);
                    } finally {
                        certificate.close();
                    }

                    // An empty key store holding one entry means only the cached certificate is
                    // trusted.
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry(new String(SDKMethods.deobfuscate(new int[]{-598938510, -194966219}, new int[]{5, 16})), ca);

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);

                    SSLContext sslcontext = SSLContext.getInstance(new String(SDKMethods.deobfuscate(new int[]{-2103012508, -1502266192, -1767399238}, new int[]{19, 23, 17})));
                    sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

                    // Accepts only the two fixed host names, ignoring case; any other peer name
                    // fails the connection.
                    HostnameVerifier hnv =  new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            if(hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{415572461, -1774308515, -879711013, -21548460, -1985282793, 872436485, 1927306034, -2086936990, -1909429475, -1685639458, -1953809701, 400005274, 850658936, 3384305}, new int[]{23, 8, 22, 8, 19, 4, 20, 1, 22, 23, 22, 7, 5, 16}))) || (hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{-1597639879, -658424907, 543558676, -566661093, 308509026, 482609806, 406432210, 481849535, 486249121, -1525784576, -295889657, 1763743954, 1178416116, -33962564}, new int[]{18, 18, 17, 11, 17, 23, 11, 18, 23, 9, 17, 7, 8, 11}))))) {
                                return true;
                            }

                            return false;
                        }
                    };

                    //Https request
                    URL server = new URL(this.url);
                    // Requires an https url; an http url here throws ClassCastException and ends
                    // in the error reply.
                    HttpsURLConnection con = (HttpsURLConnection) server.openConnection();
                    con.setHostnameVerifier(hnv);
                    con.setSSLSocketFactory(sslcontext.getSocketFactory());

                    con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    StringBuilder postContent = new StringBuilder();
                    boolean first = true;
                    for (int i = 0; i < this.keysToSend.length; i++) {
                        if (first)
                            first = false;
                        else
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                        postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                        postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    }

                    writer.write(postContent.toString());
                    writer.flush();
                    writer.close();

                    // The body is already written at this point; getInputStream below reads the
                    // status and throws on an error code.
                    con.connect();

                    InputStream in = con.getInputStream();
                    if (in != null) {
                        getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                        BufferedInputStream binput = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int len = binput.read(buffer);
                        while (len != -1) {
                            bytes.write(buffer, 0, len);
                            len = binput.read(buffer);
                        }
                        getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                        in.close();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error reply replaces anything read so far, and the listener is notified only
                // when an instance and a listener both exist.
                getRes = new String(SDKMethods.deobfuscate(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558}, new int[]{23, 14, 22, 9, 18}));
                if (SDKMethods.getInstance() != null && SDKMethods.getInstance().getExcListener() != null) {
                    SDKMethods.getInstance().getExcListener().sendEXC();
                }
            }
            postRes.append(getRes);
            try {
                // Prints the raw reply, or the error string, to standard output before parsing.
                System.out.println("PRINT RES " + postRes.toString());
                // A reply that is not a JSON array leaves jsonResponse as the empty array created
                // at the start.
                jsonResponse = new JSONArray(postRes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }
    }


    // No Loading
    public static void getDataWithPOSTJsonWithoutLoading(final AsyncResponse delegate, final String url, final String[] keysToSend, final String[] valuesToSend) {
        // Starts the task directly on the calling thread, with no context and no dialog, so it
        // works while context is null. The delegate receives the array in onPostExecute.
        new PostTaskWithoutLoading(delegate, url, keysToSend, valuesToSend).execute();
    }

    /**
     * Same request as PostTask without any UI. Its onPostExecute only forwards the array, so it
     * never reads context.
     */
    static class PostTaskWithoutLoading extends AsyncTask {
        public AsyncResponse response = null;
        String url;
        String[] keysToSend;
        String[] valuesToSend;

        public PostTaskWithoutLoading(AsyncResponse response, String url, String[] keysToSend, String[] valuesToSend) {
            this.response = response;
            this.url = url;
            this.keysToSend = keysToSend;
            this.valuesToSend = valuesToSend;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the calling thread; the unused objects argument is empty because execute is
            // called with no parameters.
            return this.request();
        }

        @Override
        protected void onPostExecute(Object result) {
            // request always returns a JSONArray, never null, so this cast holds.
            JSONArray jsonResult = (JSONArray) result;
            super.onPostExecute(jsonResult);

            try {
                // A JSONException thrown by the delegate is printed and dropped; there is no
                // dialog to dismiss.
                response.processFinish(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same exchange as PostTask.request: the same branch on host, the same shared certificate
         * cache, the same error reply and listener call, and an empty array for unparsable
         * replies.
         */
        private JSONArray request() {
            StringBuilder postRes = new StringBuilder();
            JSONArray jsonResponse = new JSONArray();
            String getRes = new String(SDKMethods.deobfuscate(new int[]{662326309}, new int[]{6}));

            try {
				// A match on this marker means plain HTTP to this.url; otherwise the request uses
				// pinned HTTPS.
				if(host.contains(new String(SDKMethods.deobfuscate(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929, -511953353, -170721746}, new int[]{22, 23, 8, 7, 14, 19, 12})))) {
					URL server = new URL(this.url);
                    HttpURLConnection con = (HttpURLConnection) server.openConnection();

                    con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    StringBuilder postContent = new StringBuilder();
                    boolean first = true;
                    // n pairs produce n-1 separators, and valuesToSend must be at least as long as
                    // keysToSend.
                    for (int i = 0; i < this.keysToSend.length; i++) {
                        if (first)
                            first = false;
                        else
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                        postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                        postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    }

                    writer.write(postContent.toString());
                    writer.flush();
                    writer.close();

                    // Forces the request to go out and the status line to be read before the body
                    // stream is requested.
                    con.getResponseCode();
                    con.connect();

                    InputStream in = con.getInputStream();
                    if (in != null) {
                        getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                        BufferedInputStream binput = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int len = binput.read(buffer);
                        while (len != -1) {
                            bytes.write(buffer, 0, len);
                            len = binput.read(buffer);
                        }
                        getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                        in.close();
                    }
                } else {
                    //SSL Verification
                    CertificateFactory certificatesFac = CertificateFactory.getInstance(new String(SDKMethods.deobfuscate(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781}, new int[]{4, 7, 5, 15, 14})));
                    if(cachedCertificate.isEmpty()) {
                        // Downloads the certificate only while the shared cache is empty.
                        cachedCertificate = downloadCertificate();
                    }
                    InputStream certificate = new ByteArrayInputStream(cachedCertificate.getBytes());
                    Certificate ca;
                    try {
                        ca = certificatesFac.generateCertificate(certificate);
                    } finally {
                        certificate.close();
                    }

                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry(new String(SDKMethods.deobfuscate(new int[]{-598938510, -194966219}, new int[]{5, 16})), ca);

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);

                    SSLContext sslcontext = SSLContext.getInstance(new String(SDKMethods.deobfuscate(new int[]{-2103012508, -1502266192, -1767399238}, new int[]{19, 23, 17})));
                    sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

                    HostnameVerifier hnv =  new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            // Accepts only the two fixed host names, ignoring case; any other peer
                            // name fails the connection.
                            if(hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{415572461, -1774308515, -879711013, -21548460, -1985282793, 872436485, 1927306034, -2086936990, -1909429475, -1685639458, -1953809701, 400005274, 850658936, 3384305}, new int[]{23, 8, 22, 8, 19, 4, 20, 1, 22, 23, 22, 7, 5, 16}))) || (hostname.equalsIgnoreCase(new String(SDKMethods.deobfuscate(new int[]{-1597639879, -658424907, 543558676, -566661093, 308509026, 482609806, 406432210, 481849535, 486249121, -1525784576, -295889657, 1763743954, 1178416116, -33962564}, new int[]{18, 18, 17, 11, 17, 23, 11, 18, 23, 9, 17, 7, 8, 11}))))) {
                                return true;
                            }

                            return false;
                        }
                    };


                    //Https request
                    URL server = new URL(this.url);
                    // Requires an https url; any other scheme ends in the error reply through
                    // ClassCastException.
                    HttpsURLConnection con = (HttpsURLConnection) server.openConnection();
                    con.setHostnameVerifier(hnv);
                    con.setSSLSocketFactory(sslcontext.getSocketFactory());

                    con.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(con.getOutputStream(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    StringBuilder postContent = new StringBuilder();
                    boolean first = true;
                    for (int i = 0; i < this.keysToSend.length; i++) {
                        if (first)
                            first = false;
                        else
                            postContent.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));
                        postContent.append(URLEncoder.encode(keysToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        postContent.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
                        postContent.append(URLEncoder.encode(valuesToSend[i], new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

                    }

                    writer.write(postContent.toString());
                    writer.flush();
                    writer.close();

                    // getInputStream below reads the status and throws on an error code, which
                    // sends the call to the catch block.
                    con.connect();

                    InputStream in = con.getInputStream();
                    if (in != null) {
                        getRes = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
                        BufferedInputStream binput = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int len = binput.read(buffer);
                        while (len != -1) {
                            bytes.write(buffer, 0, len);
                            len = binput.read(buffer);
                        }
                        getRes += new String(bytes.toByteArray(), new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in either branch becomes the fixed error reply, parsed below like a
                // normal reply.
                getRes = new String(SDKMethods.deobfuscate(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558}, new int[]{23, 14, 22, 9, 18}));
                if (SDKMethods.getInstance() != null && SDKMethods.getInstance().getExcListener() != null) {
                    SDKMethods.getInstance().getExcListener().sendEXC();
                }
            }
            postRes.append(getRes);
            try {
                System.out.println("PRINT RES " + postRes.toString());
                // A reply that is not a JSON array leaves jsonResponse as the empty array created
                // at the start.
                jsonResponse = new JSONArray(postRes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }
    }
}
