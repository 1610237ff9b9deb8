/*
 * Shows the login screen, or goes straight to MainActivity when the session is already logged in.
 * A login click swaps the button for a spinner, injects dependencies, gets LoginViewModel, calls
 * hitLoginApi and attaches one observer. A true status stores the response through updateData and
 * opens MainActivity on a cleared task. A refusal or an error brings the button back and shows a
 * dialog. The language button saves the other language to the session and restarts this activity,
 * so the screen is rebuilt in that language.
 */
package com.obsazo.ubox_tv.view.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.utils.Constant;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.viewmodel.LoginViewModel;

import javax.inject.Inject;

public class LoginActivity extends ParentActivity {

    private Button btnLang, mBtnLogin, btnFacebook, btnInstagram, btnTwitter, btnGooglePlus, btnQr;
    /**
     * The language the toggle will switch to: "en" while the session holds "ar", and "ar" while it
     * holds "en". For any other stored value neither branch runs and it stays null.
     */
    private String lang_active;
    private LoginViewModel mViewModel;
    private ProgressBar loading;
    private ImageView qr;
    @Inject
    ViewModelFactory viewModelFactory;
    private UserSessionManager session;
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new UserSessionManager(this);
        mBtnLogin = findViewById(R.id.btnLogin);
        mBtnLogin.setVisibility(View.VISIBLE);
        qr = findViewById(R.id.qr);
        btnQr = findViewById(R.id.button4);
        loading = findViewById(R.id.loading);
        btnLang = findViewById(R.id.btnLang);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnInstagram = findViewById(R.id.btnInstgram);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnGooglePlus = findViewById(R.id.btnGooglePlus);
        mTvVersion = findViewById(R.id.tv_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version text is versionCode followed by versionName in parentheses. If the
            // package lookup fails, the text stays as laid out.
            mTvVersion.setText("v" + packageInfo.versionCode + "(" + packageInfo.versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (session.getKeyLang().equals("ar")) {
            btnLang.setBackgroundResource(R.drawable.en);
            lang_active = "en";
        } else if (session.getKeyLang().equals("en")) {
            btnLang.setBackgroundResource(R.drawable.ar);
            lang_active = "ar";
        }

        // When already logged in, MainActivity starts on a cleared task and this activity
        // finishes. onCreate still runs on and sets up the listeners below.
        if (session.isLoggedIn()) {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

        btnLang.setOnClickListener(view -> {
            try {
                // Saves the target language, then starts a fresh LoginActivity and finishes this
                // one, so the layout is inflated again under the new setting.
                session.setKeyLang(lang_active);
                Intent activityIntent = new Intent(LoginActivity.this, LoginActivity.class);
                LoginActivity.this.startActivity(activityIntent);
                LoginActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // setFillAfter keeps the zoomed scale after the animation, so the button stays enlarged
        // until focus leaves it.
        btnLang.setOnFocusChangeListener((v, hasFocus) -> {
            Animation zoom;
            if (hasFocus) {
                zoom = AnimationUtils.loadAnimation(this, R.anim.scale_in_tv);
                btnLang.startAnimation(zoom);
                zoom.setFillAfter(true);
            } else {
                zoom = AnimationUtils.loadAnimation(this, R.anim.scale_out_tv);
                btnLang.startAnimation(zoom);
                zoom.setFillAfter(true);
            }
        });
        mBtnLogin.setOnClickListener(view -> {
            loading.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.INVISIBLE);
            ((ApplicationClass) (getApplication())).getAppComponent().doInjection(this);
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(LoginViewModel.class);
            mViewModel.hitLoginApi(this);
            // Observed once: a second observer would be handed the last answer again at once.
            if (!mViewModel.getResponseLiveDataObservable().hasObservers())
                observeViewModel(mViewModel);
        });
        mBtnLogin.setOnFocusChangeListener((v, hasFocus) -> {
            Animation zoom;
            if (hasFocus) {
                zoom = AnimationUtils.loadAnimation(this, R.anim.scale_in_tv);
                mBtnLogin.startAnimation(zoom);
                zoom.setFillAfter(true);
            } else {
                zoom = AnimationUtils.loadAnimation(this, R.anim.scale_out_tv);
                mBtnLogin.startAnimation(zoom);
                zoom.setFillAfter(true);
            }
        });


        mBtnLogin.requestFocus();
    }

    private void observeViewModel(LoginViewModel mViewModel) {
        // The observer is bound to this activity, so it stops when the activity is destroyed.
        mViewModel.getResponseLiveDataObservable().observe(this, result -> {
            if (result != null) {
                if (result.getResult() != null) {
                    System.out.println("-------login------ " + result.getResult().getMeta().isStatus());
                    // A true status in the meta block counts as success. updateData receives the
                    // response before MainActivity opens.
                    if (result.getResult().getMeta().isStatus()) {
                        mViewModel.updateData(result.getResult());
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        // Closing all the Activities from stack
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        // A refusal in the meta block brings the button back and shows its message.
                        loading.setVisibility(View.INVISIBLE);
                        mBtnLogin.setVisibility(View.VISIBLE);
                        Constant.showDialog(LoginActivity.this, result.getResult().getMeta().getMessage());
                    }
                } else {
                    // With no payload, the dialog shows the error text from the Result instead.
                    loading.setVisibility(View.INVISIBLE);
                    mBtnLogin.setVisibility(View.VISIBLE);
                    Constant.showDialog(LoginActivity.this, result.getError());
                }
            }
        });
    }
}
