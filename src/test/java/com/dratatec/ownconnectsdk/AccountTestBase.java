/*
 * Gives account-screen tests a local AccountServer for each test, SDKMethods reset to no logged-in
 * user, and one dynamic proxy that records every listener call into calls. Helpers fill and press
 * the register and login screens and open the contact menu and the support chat. They wait through
 * GameTestBase.await until work done off the main thread shows up.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Runs the account screens against AccountServer, with one recorder set as every SDKMethods listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    /** Listener calls by method name, with the arguments of the latest call. */
    public static final Map<String, Object[]> calls = new HashMap<>();

    /**
     * Runs before each test. The server starts first, then SDKMethods is initialised on the
     * application, and its static login state is reset to idUser -1 and not logged in, because
     * statics outlive a test.
     */
    @Before
    public void startServer() throws Exception {
        AccountServer.start();
        SDKMethods.Initialize(RuntimeEnvironment.getApplication());
        SDKMethods.idUser = -1;
        SDKMethods.isLogin = false;
        // With a null target, calls are recorded but none is forwarded.
        listen(null);
    }

    @After
    public void stopServer() {
        AccountServer.stop();
    }

    /** Records each listener call, passing it on to target where target implements that listener. */
    public static void listen(Object target) {
        // calls is static and shared, so each listen starts an empty record; tests that await a
        // key rely on this.
        calls.clear();
        Object spy = Proxy.newProxyInstance(AccountTestBase.class.getClassLoader(), new Class<?>[]{LoginAndRegisterListener.class,
                UserCodeListener.class, ReportListener.class, SignOffListener.class, IAPListener.class}, (p, m, a) -> {
            // A repeated method name overwrites its entry, so containsKey tells only that the call
            // happened at least once.
            calls.put(m.getName(), a);
            // The call is forwarded only when the target implements the interface that declares
            // the method; otherwise, and always for a null target, the proxy returns null.
            return m.getDeclaringClass().isInstance(target) ? m.invoke(target, a) : null;
        });
        SDKMethods sdk = SDKMethods.getInstance();
        sdk.setLoginAndRegisterListener((LoginAndRegisterListener) spy);
        sdk.setUserCodeListener((UserCodeListener) spy);
        sdk.setReportListener((ReportListener) spy);
        sdk.setSignOffListener((SignOffListener) spy);
        sdk.setIapListener((IAPListener) spy);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Compares the string resource with the latest toast only, so an earlier toast with that text
     * does not count.
     */
    static boolean toasted(Activity activity, int text) {
        return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /** A register screen with every field filled and the terms agreed. */
    static RegisterActivity filledRegister(String user, String password, String email) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.isiEmail, email);
        type(activity, R.id.isiNama, "Nava");
        type(activity, R.id.isiUserNama, user);
        type(activity, R.id.isiPassword, password);
        type(activity, R.id.isiPasswordUlang, password);
        type(activity, R.id.isiNamaBelakang, "Player");
        type(activity, R.id.isiTanggalLahir, "2000-1-1");
        type(activity, R.id.isiNoHP, "081234");
        ((CheckBox) activity.findViewById(R.id.checkboxsetuju)).setChecked(true);
        return activity;
    }

    public static void register(String user, String password, String email) throws InterruptedException {
        RegisterActivity activity = filledRegister(user, password, email);
        click(activity, R.id.buttonRegis);
        // Registering answers off the main thread, so the helper waits until the success layout is
        // visible.
        await(() -> shown(activity, R.id.registerBerhasilLayout));
    }

    /** The contact menu of a user, with the extras it reads. */
    static ContactActivity contact(int userId, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra(SDKMethods.deobfuscate(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20}), userId)
                .putExtra(SDKMethods.deobfuscate(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21}), phone);
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    /** The support chat that the contact menu of a user opens, once its first load is over. */
    static ReportActivity chat(int userId) throws InterruptedException {
        ContactActivity contact = contact(userId, "081234");
        click(contact, R.id.buttonContactUs);
        // The chat is built from the intent that the contact menu started, the way the system
        // would launch it.
        ReportActivity chat = Robolectric.buildActivity(ReportActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        // Opening the chat shows a dialog during its first load, so waiting until that dialog is
        // hidden means the load is over.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    /** Fills the login screen and presses login; the answer comes later. */
    public static LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.textUserName, user);
        type(activity, R.id.textPassword, password);
        click(activity, R.id.buttonLogin);
        // Returns right after the click; callers wait for the answer, for example on
        // SDKMethods.isLogin.
        return activity;
    }
}
