/*
 * Checks the language toggle on the login and main screens. Each press stores the other language,
 * finishes the activity and starts it again. The restarted screens lay out right to left with
 * Arabic text.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends AppTestBase {

    @Test
    public void theToggleStoresTheOtherLanguageAndRestartsTheScreenInIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // English is the stored language before any press.
        assertEquals("en", new UserSessionManager(login).getKeyLang());
        login.findViewById(R.id.btnLang).performClick();
        assertEquals("ar", new UserSessionManager(login).getKeyLang());
        assertTrue(login.isFinishing());
        // follow builds the activity from the intent that the finishing login issued, checking it
        // is LoginActivity again.
        LoginActivity arabic = follow(login, LoginActivity.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.btnLogin).getLayoutDirection());
        assertEquals("دخول", ((Button) arabic.findViewById(R.id.btnLogin)).getText().toString());

        // The stored Arabic carries through login into the main screen. Its categories come from
        // the server, hence the wait.
        MainActivity main = openMain();
        LinearLayout categories = main.findViewById(R.id.moviesCat);
        waitUntil("categories", () -> categories.getChildCount() > 1);
        assertEquals("أفلام أكشن", ((Button) categories.getChildAt(1)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, categories.getLayoutDirection());

        main.findViewById(R.id.btnLang).performClick();
        assertEquals("en", new UserSessionManager(main).getKeyLang());
        assertTrue(main.isFinishing());
        // Here the restart is checked only through the started intent, without building it.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
