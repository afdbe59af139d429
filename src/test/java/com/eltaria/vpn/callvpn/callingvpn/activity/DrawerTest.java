/*
 * Checks the main screen's drawer buttons: rating, feedback, share, more apps and the privacy
 * policy. Each test starts from the MainActivity opened in openMainScreen, clicks a view, then
 * reads the next started intent or the newest dialog. chosen() unwraps chooser intents, and rate()
 * drives the rating flow, which chains two dialogs.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.AppTestBase;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = launch(MainActivity.class);
    }

    /** The intent that a chooser started by the app offers. */
    private Intent chosen() {
        // Share and mail go through a chooser, so the intent the user picks from sits in
        // EXTRA_INTENT. The action check fails the test if the app started the target directly.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Opens the rating dialog, sets the stars and submits. The rating dialog must close, and the
     * dialog that opened after it is returned: the store prompt for 5 stars and the feedback form
     * for 3.
     */
    private Dialog rate(float stars) {
        main.findViewById(R.id.rating_us).performClick();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        ((ScaleRatingBar) rateUs.findViewById(R.id.simpleRatingBar)).setRating(stars);
        rateUs.findViewById(R.id.submit).performClick();
        assertFalse(rateUs.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateUsSendsHighRatingsToTheStoreAndLowOnesToFeedback() {
        // Five stars reach the store prompt, whose submit opens the listing through a market: URI
        // built on the app's package name.
        Dialog store = rate(5);
        assertTrue(store.isShowing());
        store.findViewById(R.id.submit).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.eltaria.vpn.callvpn.callingvpn", market.getDataString());

        // Three stars lead to the feedback form instead, which sends by mail through a chooser.
        Dialog feedback = rate(3);
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(Intent.ACTION_SENDTO, chosen().getAction());
    }

    @Test
    public void feedbackSubmitsByMailOrCloses() {
        main.findViewById(R.id.feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.submit).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Calling VPN", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(feedback.isShowing());

        // A second click builds a new dialog, so later is checked on that one and not on the
        // closed first dialog.
        main.findViewById(R.id.feedback).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.later).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void shareOffersTheStoreLink() {
        main.findViewById(R.id.share).performClick();
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.eltaria.vpn.callvpn.callingvpn"));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        main.findViewById(R.id.moreApps).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        main.findViewById(R.id.privacy_policy).performClick();
        Intent open = nextStarted();
        assertEquals(Privacy_policy.class.getName(), open.getComponent().getClassName());
        // The policy screen is launched with the intent the click produced, so it sees the same
        // extras the app passed.
        Privacy_policy policy = launch(Privacy_policy.class, open);
        assertEquals(app.getString(R.string.privacy_policy_text),
                ((TextView) policy.findViewById(R.id.privacy_policy_text)).getText().toString());
    }
}
