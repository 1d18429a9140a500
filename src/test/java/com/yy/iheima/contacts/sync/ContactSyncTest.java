package com.yy.iheima.contacts.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.widget.ListView;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.login.RegisterOrLoginActivity;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.processing.ProcessingActivity;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.startup.SplashActivity;
import com.yy.mosaic.R;
import com.yy.sdk.contacts.RelationStore;

import host.HostCamera;
import host.Session;

import java.io.File;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubdevice.PhoneContacts;
import stubserver.StubServer;

/**
 * The phone's contacts mirrored and matched with the app's users, from the start through the
 * host as the user drives it, against the server stand-in on 127.0.0.32 (or the next free address).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Session host = new Session();
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private void until(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 30_000_000_000L; !condition.getAsBoolean(); host.tick()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.yield();
        }
    }

    /** The names listed in the fragment in container. */
    private List<String> names(int container) {
        ListView list = host.top().findViewById(container).findViewById(R.id.list);
        Cursor c = list == null || list.getAdapter() == null ? null : ((CursorAdapter) list.getAdapter()).getCursor();
        List<String> names = new ArrayList<>();
        for (int i = 0; c != null && !c.isClosed() && c.moveToPosition(i); i++) {
            names.add(c.getString(c.getColumnIndex("name")));
        }
        return names;
    }

    /** The server stand-in on 127.0.0.32 (or the next free address), where the client looks for LBS. */
    private void startServer() throws Exception {
        InetAddress address = null;
        for (int i = 32; server == null; i++) {
            address = InetAddress.getByName("127.0.0." + i);
            try {
                server = new StubServer(address, new int[] {14001, 15001, 16001}, 0, 0);
            } catch (BindException e) {
                assertTrue(i < 254); // taken by tests running side by side
            }
        }
        for (String cache : new String[] {"LBS", "WT_LBS", "HK_LBS"}) {
            try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(cache, Context.MODE_PRIVATE))) {
                out.writeObject(new ArrayList<>(List.of(address)));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // a new process: the gateway binds this test's service, not an earlier test's
        ReflectionHelpers.setStaticField(ServiceGateway.class, "service", null);
        for (Class<?> single : new Class<?>[] {StrangerUidPuller.class, PhonebookSyncManager.class, RelationStore.class}) {
            ReflectionHelpers.setStaticField(single, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(CallDatabaseFactory.class, "instance", null);
    }

    /** The user signs in as 13600136000 from the start, the phone's contacts being the lines given; gives the contacts. */
    private PhoneContacts signIn(String lines) throws Exception {
        File rows = File.createTempFile("contacts", ".txt");
        Files.writeString(rows.toPath(), lines);
        PhoneContacts contacts = host.installContacts(rows);
        host.begin(new Intent(app, SplashActivity.class));
        until(() -> host.top() instanceof RegisterOrLoginActivity);
        host.command("type phone_number_input 13600136000");
        host.command("tap agreement_checkbox");
        host.command("tap login_button");
        until(() -> server.pin(8613600136000L) != null);
        host.command("type code_input " + server.pin(8613600136000L));
        host.command("tap login_button");
        until(() -> host.top() instanceof SquareActivity);
        return contacts;
    }

    @Test
    public void aLoginSyncsThePhonebookAndListsItsUsersAndTheOthers() throws Exception {
        startServer();
        int bob = server.addAccount(8613600136001L);
        int carol = server.addAccount(8613600136002L);
        int dan = server.addAccount(8613600136004L);
        PhoneContacts contacts = signIn("Bob,+86 136 0013 6001\nCarol,136-0013-6002\nEve,+86 136 0013 6009\n");
        // the full sync uploads the phonebook; the users in it are found by their numbers
        int uid = ServiceGateway.getConfig().getUid();
        until(() -> server.phonebook(uid).equals(Set.of(8613600136001L, 8613600136002L, 8613600136009L)));
        StrangerUidPuller users = StrangerUidPuller.getInstance(app);
        until(() -> users.getUidByPhone("8613600136001") == bob && users.getUidByPhone("8613600136002") == carol);
        assertEquals(0, users.getUidByPhone("8613600136009"));

        // the picture's user picker lists the users, its invite list the others
        host.open(new Intent(app, ProcessingActivity.class).putExtra("extra_pic_path", HostCamera.PICTURE));
        host.command("type message_input hi");
        host.command("tap leave_message_btn");
        until(() -> names(R.id.pick_user).equals(List.of("Bob", "Carol")));
        host.command("tap pick_user_confirm");
        until(() -> names(R.id.contact).equals(List.of("Eve")));

        // a contact saved meanwhile is mirrored and found too
        contacts.add("Dan", "+86 136 0013 6004");
        until(() -> users.getUidByPhone("8613600136004") == dan);
        until(() -> names(R.id.pick_user).equals(List.of("Bob", "Carol", "Dan")));
    }

    @Test
    public void aPhonebookOfOnlyAServiceCodeStillFindsAFriendSavedLater() throws Exception {
        startServer();
        int dan = server.addAccount(8613600136004L);
        PhoneContacts contacts = signIn("Balance,*100#\n");
        host.command("wait 3000"); // the phonebook is synced and its users looked up
        contacts.add("Dan", "+86 136 0013 6004");
        StrangerUidPuller users = StrangerUidPuller.getInstance(app);
        until(() -> users.getUidByPhone("8613600136004") == dan);
    }
}
