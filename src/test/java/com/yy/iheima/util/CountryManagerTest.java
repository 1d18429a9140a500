/*
 * Checks CountryManager lookups against the country list bundled with the app, and LangHelper's
 * mapping from the default locale's language to a numeric code. Expected names are read from
 * string resources rather than written as literals, so the checks follow whatever resource
 * configuration is active.
 */
package com.yy.iheima.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.yy.sdk.proto.lbs.LangHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The country list comes from res/raw through the app's R; names are string resources. */
@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void findsCountryByIsoWithItsNameAndDialCode() {
        CountryInfo hk = CountryManager.findCountryByCode(ctx, "HK");
        assertEquals("HK", hk.code);
        assertEquals("852", hk.dialCode);
        // The name is compared with the resource string, so the test holds under any resource
        // language.
        assertEquals(ctx.getString(com.yy.mosaic.R.string.country_hk), hk.name);
    }

    @Test
    public void unknownIsoFallsBackToTheDefaultCountry() {
        // An ISO code missing from the list gives the default entry, whose dial code is 86,
        // instead of null.
        assertEquals("86", CountryManager.findCountryByCode(ctx, "ZZ").dialCode);
    }

    @Test
    public void altListHoldsOnlyItsOwnEntries() {
        ArrayList alt = CountryManager.getAltCountryList(ctx);
        assertNotNull(alt);
        // The alternate list has exactly three entries.
        assertEquals(3, alt.size());
    }

    /** The PIN's language comes from the phone's locale; Chinese in Taiwan is traditional. */
    @Test
    public void aChinesePhoneInTaiwanAsksInTraditionalChinese() {
        // The JVM default locale is global state, so it is saved here and restored in finally;
        // otherwise later tests in the same JVM would see the last locale set.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            // Locale.TAIWAN and Locale.CHINA both report the language zh; only the country differs
            // between the two calls.
            assertEquals(3, LangHelper.toLangCode(Locale.getDefault().getLanguage()));
            Locale.setDefault(Locale.CHINA);
            assertEquals(1, LangHelper.toLangCode(Locale.getDefault().getLanguage()));
        } finally {
            Locale.setDefault(before);
        }
    }
}
