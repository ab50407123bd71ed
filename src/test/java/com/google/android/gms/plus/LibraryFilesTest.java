/*
 * Robolectric tests that pin observed outputs of library classes. The first test checks b.a's
 * exact text for codes 0 to 4. The second test builds a client through e.a from fixed settings and
 * compares the session fields with those inputs. It does this twice: once with options holding an
 * activity type, and once with null options.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.games.internal.b.b;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.g;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The two files of the games library that the first commit holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFilesTest {

    @Test
    public void turnStatusesHaveTheirNames() {
        // Each code is compared with an exact string, so any change of wording in b.a fails here.
        assertEquals("TURN_STATUS_INVITED", b.a(0));
        assertEquals("TURN_STATUS_MY_TURN", b.a(1));
        assertEquals("TURN_STATUS_THEIR_TURN", b.a(2));
        assertEquals("TURN_STATUS_COMPLETE", b.a(3));
        assertEquals("TURN_STATUS_UNKNOWN", b.a(4));
    }

    @Test
    public void thePlusClientIsBuiltFromTheClientSettings() {
        Context context = RuntimeEnvironment.getApplication();
        com.google.android.gms.common.internal.h settings = new com.google.android.gms.common.internal.h(
                new Account("ann@example.com", "com.google"), Collections.singleton("profile"));
        f options = new f();
        // The activity type added to options.b is expected back in session.activityTypes.
        options.b.add("AddActivity");
        PlusSession session = ((g) new e().a(context, Looper.getMainLooper(), settings, options, null, null)).session;
        assertEquals("ann@example.com", session.accountName);
        assertArrayEquals(new String[]{"profile"}, session.scopes);
        assertArrayEquals(new String[]{"AddActivity"}, session.activityTypes);
        assertEquals(context.getPackageName(), session.packageName);
        // With null options the session is expected to carry an empty activityTypes array rather
        // than null, since its length is read.
        assertEquals(0, ((g) new e().a(context, Looper.getMainLooper(), settings, null, null, null)).session.activityTypes.length);
    }
}
