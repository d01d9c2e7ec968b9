/*
 * Runs the security-question step of sign-up in Robolectric against Backend, starting with no
 * stored session token. open() passes the registration fields as a HashMap extra named "data". The
 * screen draws one row per question inside security_placeholder; each row holds the question text
 * at child 0 and the answer field at child 1, which row() and answer() depend on. signUp()
 * submits, waits for the screen to finish and returns the class of the next activity, or null if
 * none was started. The tests then check the session through SessionManager and read raw keys from
 * the same preferences file.
 */
package com.drarovel.all_in_one.taxi.activities.securityques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.LoginActivity;
import com.drarovel.all_in_one.taxi.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // A null token starts every test logged out, so being logged in afterwards can only come
        // from the sign-up.
        Backend.session(context, null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private SecurityQuestion open(String email, String phone) {
        HashMap<String, String> data = new HashMap<>();
        data.put("first_name", "Zoe");
        data.put("last_name", "Lane");
        data.put("email", email);
        data.put("phone", phone);
        data.put("password", "secret1");
        // country_id goes in as the string "2" but is later read from preferences as the int 2.
        data.put("country_id", "2");
        return Robolectric.buildActivity(SecurityQuestion.class, new Intent().putExtra("data", data)).setup().get();
    }

    private LinearLayout row(SecurityQuestion screen, int i) {
        return (LinearLayout) ((LinearLayout) screen.findViewById(R.id.security_placeholder)).getChildAt(i);
    }

    private void answer(SecurityQuestion screen, int i, String text) {
        ((EditText) row(screen, i).getChildAt(1)).setText(text);
    }

    private Class<?> signUp(SecurityQuestion screen) throws Exception {
        screen.findViewById(R.id.submit_ques).performClick();
        Backend.await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Returning null instead of failing lets a test state that no screen was opened.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void answeredSignUpSignsInKeepsTheUserAndOpensTheMainScreen() throws Exception {
        // The login screen is built first so the test can later check that sign-up finished it
        // too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SecurityQuestion screen = open("zoe@example.com", "2025550199");
        // Both questions are shown, in this order.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.security_placeholder)).getChildCount());
        assertEquals("What is the name of your first school?", ((TextView) row(screen, 0).getChildAt(0)).getText().toString());
        assertEquals("What is your favourite colour?", ((TextView) row(screen, 1).getChildAt(0)).getText().toString());
        answer(screen, 0, "Oak School");
        answer(screen, 1, "blue");

        assertEquals(MainActivity.class, signUp(screen));
        SessionManager session = new SessionManager(context);
        assertTrue(session.isLoggedIn());
        // Only the "tok-" prefix is fixed, not the rest of the issued token.
        assertTrue(session.getAccessToken().startsWith("tok-"));
        HashMap<String, String> user = session.getUserDetails();
        assertEquals("4", user.get("user_id"));
        assertEquals("Zoe", user.get("user_first_name"));
        assertEquals("zoe@example.com", user.get("user_email"));
        assertEquals("2025550199", user.get("user_phone_number"));
        // Country id 2 from the sign-up data comes back as phone code 1 and ISO code US.
        assertEquals("1", user.get("user_phone_code"));
        assertEquals("US", user.get("iso_code"));
        assertEquals(2, prefs.getInt("country_id", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void userDocumentConfigOpensTheDocumentScreen() throws Exception {
        String config = prefs.getString(SessionManager.KEY_APP_CONFIG, "");
        // This flips user_document in the stored config by plain text replacement. If the spacing
        // of "\"user_document\": false" differs, nothing changes and sign-up would lead to
        // MainActivity instead.
        prefs.edit().putString(SessionManager.KEY_APP_CONFIG, config.replace("\"user_document\": false", "\"user_document\": true")).apply();
        SecurityQuestion screen = open("zoe@example.com", "2025550199");
        answer(screen, 0, "Oak School");
        answer(screen, 1, "blue");

        assertEquals(DocumentActivity.class, signUp(screen));
        assertTrue(new SessionManager(context).isLoggedIn());
    }

    @Test
    public void refusedSignUpShowsTheServersMessageAndStays() throws Exception {
        // This email is refused by the server as already registered, and only the first question
        // is answered at first.
        SecurityQuestion screen = open("asha@example.com", "2025550199");
        answer(screen, 0, "Oak School");
        screen.findViewById(R.id.submit_ques).performClick();
        // The test waits for any toast, so the check works whether the prompt appears at once or
        // later.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please answer every security question", ShadowToast.getTextOfLatestToast());

        answer(screen, 1, "blue");
        screen.findViewById(R.id.submit_ques).performClick();
        // With both answers given, the submit reaches the server and its refusal message is shown.
        Backend.await(() -> "The email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(new SessionManager(context).isLoggedIn());
        // A refused sign-up stores nothing, and the access token reads back as an empty string.
        assertEquals("", new SessionManager(context).getAccessToken());
    }
}
