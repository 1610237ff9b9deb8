/*
 * Exercises the login screen through its login button. The first test follows a success: a token
 * and a logged-in session are stored, MainActivity opens in a cleared task, and a later
 * LoginActivity passes straight through. The second test reports a different device model to get a
 * refusal. It checks that the button hides while a request is in flight and comes back with the
 * error dialog, across a retry and across a refusal carried in an answer's meta block.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.LoginRespModel;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.viewmodel.LoginViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheTokenAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("v1(1.0)", ((TextView) login.findViewById(R.id.tv_version)).getText().toString());
        login.findViewById(R.id.btnLogin).performClick();
        // Login answers asynchronously, so the test waits for a recorded activity start; peek
        // leaves the intent in place for getNextStartedActivity below.
        waitUntil("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        UserSessionManager session = new UserSessionManager(login);
        assertTrue(session.isLoggedIn());
        assertFalse(session.getKeyToken().isEmpty());
        assertTrue(login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Together these flags start MainActivity in a fresh task with the old one cleared, so
        // back from main cannot return to login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        // a logged-in session skips the login screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the session saved by the first login, this LoginActivity finishes during setup and
        // forwards to MainActivity.
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);
    }

    @Test
    public void aRefusedDeviceSeesTheServerMessageAndCanTryAgain() {
        // This model is what gets the login refused; the answer for it carries the message
        // asserted below.
        ShadowBuild.setModel("Another Box");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        // Checked right after the click, before any answer, so it sees the state while the request
        // is in flight.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        waitUntil("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong password for this device", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loading).getVisibility());
        // A refusal stores no session and keeps the login screen open for another try.
        assertFalse(new UserSessionManager(login).isLoggedIn());
        assertFalse(login.isFinishing());

        // trying again waits for the new answer
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        // The condition compares against the first dialog, so it holds only once a new dialog
        // appears and the old one cannot satisfy the wait.
        waitUntil("second refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());

        // a refusal in the meta block of an answer is told the same way
        login.findViewById(R.id.btnLogin).performClick();
        // Setting a Result straight into the view model's LiveData skips the network, and setValue
        // notifies active observers at once, so no wait is needed. A success whose meta status is
        // false must still be shown as a refusal with the meta message.
        new ViewModelProvider(login).get(LoginViewModel.class).getResponseLiveDataObservable().setValue(Result.success(
                new Gson().fromJson("{\"meta\":{\"status\":false,\"message\":\"Subscription paused\"}}", LoginRespModel.class)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals("Subscription paused", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
