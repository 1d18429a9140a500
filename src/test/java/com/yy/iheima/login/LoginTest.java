/*
 * Drives sign-up and sign-in through the host's Session, each test starting at the phone-number
 * screen against its own StubServer. Before each test, start() brings up the server, points the
 * three LBS caches at it, clears the gateway's static service and opens SplashActivity. Screens
 * are reached by polling: until() ticks the host between tries, and at() waits for an activity
 * type to be on top. askPin() types the number and waits for the PIN the server stored. The tests
 * then cover a first registration, SMS auto-fill, input errors with the resend countdown, an
 * overlong code and the country picker.
 */
package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.startup.SplashActivity;
import com.yy.iheima.util.ErrorMessages;
import com.yy.mosaic.R;

import host.Session;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Login and register from the start, through the host as the user drives it, against the server
 * stand-in on a loopback address of its own (the LBS address cache the client reads before DNS
 * points there), so that runs side by side don't meet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final long PHONE = 8613900139000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Session host = new Session();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Second octet 8, third 0 to 249, fourth 2 to 251; for example draws of 17 and 40 give
        // 127.8.17.42.
        InetAddress address = InetAddress.getByName("127.8." + new Random().nextInt(250) + "." + (2 + new Random().nextInt(250)));
        server = new StubServer(address, new int[] {14001, 15001, 16001}, 0, 0);
        // Each of the three caches holds a serialized list with this one address, written before
        // the splash screen starts the client.
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(address)));
            }
        }
        // a device up for a minute: linkd asks LBS for addresses at most once per 30 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // a new process: the gateway binds this test's service, not an earlier one's
        ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
        // Every test begins on the login screen, so setup does not return until it is on top.
        host.begin(new Intent(app, SplashActivity.class));
        at(RegisterOrLoginActivity.class);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    /**
     * Returns the first value that is neither null nor Boolean.FALSE, so it serves both yes/no
     * conditions and lookups such as a PIN string. The host ticks between tries, and after 30 s of
     * wall time it fails with "timed out".
     */
    private <T> T until(Supplier<T> value) {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; host.tick()) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.yield();
        }
        throw new AssertionError("timed out");
    }

    private <T extends Activity> T at(Class<T> type) {
        // While the top activity is another type the supplier gives null, which keeps until()
        // polling.
        return type.cast(until(() -> type.isInstance(host.top()) ? host.top() : null));
    }

    private String text(int id) {
        // Reads the top activity's view as a TextView.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Commands go to the host in order, with no waiting between them.
     */
    private void run(String... commands) throws Exception {
        for (String command : commands) {
            host.command(command);
        }
    }

    /** From the phone screen to the PIN screen; gives the PIN the server sent. */
    private String askPin() throws Exception {
        // The agreement box must be ticked, or login_button only shows the agreement_not_accepted
        // toast.
        run("type phone_number_input 13900139000", "tap agreement_checkbox", "tap login_button");
        at(LoginBySmsActivity.class);
        return until(() -> server.pin(PHONE));
    }

    @Test
    public void aNewPhoneRegistersAndComesBackToTheSquare() throws Exception {
        // Kept so the test can check afterwards that the login flow finished this screen.
        Activity phoneScreen = host.top();
        run("type code_input " + askPin(), "tap login_button");
        Activity square = at(SquareActivity.class);
        assertTrue(phoneScreen.isFinishing()); // action_login_done closed it
        assertEquals(4, AppStatusStore.getRunningStatus(app));
        assertNotEquals(0, ServiceGateway.getConfig().getUid());
        assertEquals(PHONE, ServiceGateway.getConfig().getPhoneNo());
        // Only bit 0x20 of the bind status is checked; the other bits may have any value.
        assertEquals(0x20, ServiceGateway.getConfig().getBindStatus() & 0x20);

        // A second start while signed in skips the login screen and opens a new SquareActivity,
        // not the earlier one.
        host.open(new Intent(app, SplashActivity.class));
        until(() -> host.top() instanceof SquareActivity && host.top() != square);
    }

    @Test
    public void aKnownPhoneOnAFreshInstallLogsInWithThePinFromTheSms() throws Exception {
        int uid = server.addAccount(PHONE);
        String pin = askPin();
        // The first SMS lacks the app's own prefix, so the code field stays empty.
        run("sms Your PIN is " + pin);
        assertEquals("", text(R.id.code_input)); // not the app's message
        run("sms Mosaics PIN Code:" + pin);
        // The matching SMS fills the field and the login goes ahead without a tap on login_button.
        assertEquals(pin, text(R.id.code_input));
        at(SquareActivity.class);
        assertEquals(uid, ServiceGateway.getConfig().getUid());
    }

    @Test
    public void wrongInputIsToldAndThePinCanBeAskedAgain() throws Exception {
        // Blank input, here two spaces, gives the phone_empty toast.
        run("type phone_number_input  ", "tap login_button");
        assertEquals(app.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        run("type phone_number_input 139*0013", "tap login_button");
        // The toast shows the rejected number with the default +86 country code.
        assertEquals(app.getString(R.string.invalid_phone_number, "+86 139*0013"), ShadowToast.getTextOfLatestToast());
        run("type phone_number_input 13900139000", "tap login_button");
        assertEquals(app.getString(R.string.agreement_not_accepted), ShadowToast.getTextOfLatestToast());
        run("tap user_argement_text");
        WebView page = (WebView) at(UserAgreementActivity.class).findViewById(R.id.user_agreement_webview);
        assertEquals("file:///android_asset/useragreement.html", shadowOf(page).getLastLoadedUrl());
        run("back");
        at(RegisterOrLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // one submit a second

        String pin = askPin();
        // The code always differs from the real PIN: if the PIN is "1000", "1001" is sent instead.
        run("type code_input " + (pin.equals("1000") ? "1001" : "1000"), "tap login_button");
        String wrong = ErrorMessages.getErrorMessage(app, 521);
        until(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        Button again = (Button) host.top().findViewById(R.id.get_smscode_button);
        assertTrue(!again.isEnabled());
        // Advancing the looper 61 s lets the resend countdown run out, so the button reads
        // get_again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.get_again), again.getText().toString());
        run("tap get_smscode_button");
        assertTrue(!again.isEnabled()); // counting down again
        // A new request makes the server store a different PIN for the same phone.
        until(() -> !pin.equals(server.pin(PHONE)));
    }

    @Test
    public void aCodeTooBigForANumberIsToldAndTheScreenStays() throws Exception {
        askPin();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the code cannot be read as an int
        // and the screen stays open with a toast.
        run("type code_input 3000000000", "tap login_button");
        assertEquals(app.getString(R.string.input_correct_smscode), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginBySmsActivity && !host.top().isFinishing());
    }

    @Test
    public void aPickedCountryGivesItsCode() throws Exception {
        run("tap country_code_input");
        CountrySelectionActivity picker = at(CountrySelectionActivity.class);
        // The country list fills after the activity opens, so the search waits for it.
        until(() -> !picker.allCountries.isEmpty());
        run("type country_search_input unit");
        assertEquals(3, picker.displayedCountries.size()); // "U", United Kingdom, United States
        run("type country_search_input jap");
        assertEquals("Japan", ((CountryItem) picker.displayedCountries.get(1)).text);
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Position 1 of the "jap" results is the Japan item checked above, and picking it gives
        // +81.
        list.performItemClick(null, 1, 0);
        at(RegisterOrLoginActivity.class);
        assertEquals("+81", text(R.id.country_code_input));
    }
}
