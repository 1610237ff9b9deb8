/*
 * Runs the TV app's main screen. It holds a content area (R.id.fragment) that is swapped between
 * home, category, search and detail fragments, a search box that fires a live search request on
 * each keystroke, and a language toggle that restarts the activity. onCreate wires the views,
 * installs HomeFragment, injects the view-model factory, asks MainViewModel for an update check
 * and then registers two LiveData observers. An enforced update opens a dialog that cannot be
 * cancelled; otherwise the loading bar gives way to the main layout. Search results become a
 * column of buttons that open a detail fragment, and isHomeFragment plus the session search flag
 * decide what back does.
 */
package com.obsazo.ubox_tv.view.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.SearchTextRespModel;
import com.obsazo.ubox_tv.service.model.UpdateRespModel;
import com.obsazo.ubox_tv.utils.Helper;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.viewmodel.MainViewModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends ParentActivity implements EasyPermissions.PermissionCallbacks {


    private EditText inputSearch;
    private Button movies, series, tvChannel;
    private Spinner spKindOfSearch;
    /**
     * Spinner labels, kept index-aligned with searchCatId so a spinner position picks both a label
     * and a category id.
     */
    private ArrayList<String> kindOfSearch;
    private Typeface myFont;
    private UserSessionManager session;
    private RelativeLayout mData;
    private LinearLayout llSearch;
    private TextView mTvEmpty;
    /**
     * Set to the id of the first entry each time initSearchList builds a non-empty result list.
     */
    private String id;
    /**
     * True while HomeFragment is the screen onBackPressed treats as current; a back press there
     * leaves the activity instead of returning home.
     */
    private boolean isHomeFragment;
    private ArrayList<String> searchCatId;
    private View rootView;
    private ProgressBar loading;
    private PopupWindow pw;
    private Button btnLang;
    /**
     * Language the toggle button switches to, the opposite of the stored one; stays null if the
     * stored language is neither "ar" nor "en".
     */
    private String lang_active;
    private MainViewModel mViewModel;
    /**
     * Installed version code sent with the update request; stays 0 if the package lookup fails.
     */
    private int version;
    private int state = 0;

    /**
     * Filled by doInjection in onCreate, which must run before the ViewModelProvider line reads
     * this field.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        session = new UserSessionManager(this);
        inputSearch = findViewById(R.id.inputSearch);
        movies = findViewById(R.id.movies);
        series = findViewById(R.id.series);
        tvChannel = findViewById(R.id.tvChannals);
        spKindOfSearch = findViewById(R.id.spKindOfSearch);
        mData = findViewById(R.id.data);
        llSearch = findViewById(R.id.ll_search);
        mTvEmpty = findViewById(R.id.tv_empty);
        rootView = findViewById(R.id.rootView);
        loading = findViewById(R.id.loading);
        btnLang = findViewById(R.id.btnLang);

        // Runs before the search listeners are attached because both of them index into
        // searchCatId.
        initSearchCategorySpinner();

        // Shared by the "no results" label and every result button built in initSearchList.
        myFont = Typeface.createFromAsset(getAssets(), "fonts/questv1_regular.otf");

        // Create global configuration and initialize ImageLoader with this config

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        inputSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The IME action only opens the search screen while the spinner is on position 0,
            // whose id is "0". For the other categories the live result list from the text watcher
            // is the only way in. searchCatId must already be filled, so initSearchCategorySpinner
            // has to run before any input arrives.
            if (searchCatId.get(spKindOfSearch.getSelectedItemPosition()).equals("0") && (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)) {
                // An empty query does not open the search screen.
                if (!inputSearch.getText().toString().equals("")) {
                    // Hide keyboard
                    try {
                        // A failure to hide the keyboard is only logged; navigation still goes
                        // ahead.
                        Helper.hideSoftKeyboard(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Navigate to search fragment
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", inputSearch.getText().toString());
                    fragment.setArguments(bundle);
                    // Unlike the other transactions, this one is added to the back stack.
                    // super.onBackPressed, which onBackPressed reaches when the session search
                    // flag is set, can pop it.
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment, fragment, SearchFragment.class.getSimpleName()).commit();
                    // Clearing the text fires onTextChanged with length 0, which hides the live
                    // result panel.
                    inputSearch.setText("");
                }
            }
            // Returning false leaves the IME action unconsumed, so the default editor handling
            // still runs.
            return false;
        });

        // Set before home is shown so the first back press from home falls through to
        // super.onBackPressed.
        isHomeFragment = true;

        //Home fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HomeFragment(), HomeFragment.class.getSimpleName()).commit();


        try {
            // The version code goes to mViewModel.update below.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("------version----- " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ((ApplicationClass) getApplication()).getAppComponent().doInjection(this);
        // ViewModelProvider returns the same MainViewModel for this activity across configuration
        // changes, so pending requests and LiveData values survive a rotation.
        mViewModel = new ViewModelProvider(this, viewModelFactory).get(MainViewModel.class);
        // The request is sent before observeViewModel registers observers. LiveData still hands
        // the latest value to an observer added later, so the order does not lose the response.
        mViewModel.update(version, this);
        observeViewModel(mViewModel);


        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the panel without a request. The observer's empty-text
                // check also hides any response that arrives afterwards.
                if (s.length() == 0) {
                    mData.setVisibility(View.GONE);
                } else {
                    // Every keystroke sends a request with the text URL-encoded. For example,
                    // "a b" with the second spinner entry selected gives
                    // "api/search?query=a%20b&cat=1".
                    String search = "api/search?query=" + Uri.encode(s.toString()) + "&cat=" + searchCatId.get(spKindOfSearch.getSelectedItemPosition());
                    // Results come back through getResponseSearchLiveData and are rendered by the
                    // observer in observeViewModel.
                    mViewModel.search(MainActivity.this, search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The button shows the icon of the other language, and lang_active becomes that language.
        // For example, stored "ar" shows the en drawable and a click saves "en".
        if (session.getKeyLang().equals("ar")){
            btnLang.setBackgroundResource(R.drawable.en);
            lang_active = "en";
        }else if (session.getKeyLang().equals("en")){
            btnLang.setBackgroundResource(R.drawable.ar);
            lang_active = "ar";
        }
        btnLang.setOnClickListener(v -> {
            try {
                // Saves the new language, starts a fresh MainActivity and finishes this one, so
                // onCreate runs again with the saved language.
                session.setKeyLang(lang_active);

                Intent nextScreen = new Intent(MainActivity.this, MainActivity.class);
                startActivity(nextScreen);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // setFillAfter keeps the zoomed or shrunk scale after the animation ends, so a focused
        // button stays enlarged.
        btnLang.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_in_tv);
                btnLang.startAnimation(zoomInAnimation);
                zoomInAnimation.setFillAfter(true);
            } else {
                Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out_tv);
                btnLang.startAnimation(zoomOutAnimation);
                zoomOutAnimation.setFillAfter(true);
            }
        });
    }

    private void initSearchCategorySpinner() {
        /**
         * Search category spinner: labels and their matching category ids
         */
        kindOfSearch = new ArrayList<>();
        // Position-to-id mapping used in both search listeners: 0 (all) to "0", 1 (movies) to "1",
        // 2 (series) to "3", 3 (TV show) to "7". Picking series sends cat=3. The label list below
        // must keep the same order.
        searchCatId = new ArrayList<>();
        searchCatId.add("0");
        searchCatId.add("1");
        searchCatId.add("3");
        searchCatId.add("7");

        kindOfSearch.add(getString(R.string.all));
        kindOfSearch.add(getString(R.string.movies));
        kindOfSearch.add(getString(R.string.series));
        kindOfSearch.add(getString(R.string.tv_show));
        // spinner_item styles the closed spinner and spinner_item_inside styles the dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, kindOfSearch);
        adapter.setDropDownViewResource(R.layout.spinner_item_inside);
        spKindOfSearch.setAdapter(adapter);
    }

    private void observeViewModel(MainViewModel mViewModel) {
        // A null model or null result leaves the loading bar up and the main layout hidden.
        mViewModel.getResponseUpdateLiveData().observe(this, updateResModel -> {
            if (updateResModel != null) {
                if (updateResModel.getResult() != null) {
                    // Only an enforced update opens the blocking dialog; an optional update is
                    // treated like no update.
                    if (checkVersion(updateResModel.getResult())) {
                        // The new version's file, which a granted storage permission downloads.
                        url = updateResModel.getResult().getData().getVersion().getUrl();
                        initNewVersionDialog();
                    } else {
                        // Reveals the main layout only once the update check has answered without
                        // an enforced update.
                        loading.setVisibility(View.GONE);
                        rootView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // A null model or null result changes nothing on screen.
        mViewModel.getResponseSearchLiveData().observe(this, searchRespModel -> {
            if (searchRespModel != null) {
                if (searchRespModel.getResult() != null) {
                    // Rechecks the box at delivery time, so results for a query that was since
                    // cleared stay hidden.
                    if (inputSearch.getText().toString().isEmpty())
                        mData.setVisibility(View.GONE);
                    else {
                        mData.setVisibility(View.VISIBLE);
                        initSearchList(searchRespModel.getResult());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the result column from scratch for each response: the empty label is toggled, old
     * buttons are removed and one button per result is added.
     */
    private void initSearchList(List<SearchTextRespModel> searchTextRespModels) {
        mTvEmpty.setTypeface(myFont);

        // An empty list shows the "no results" label over an empty column; the panel itself stays
        // visible.
        if (searchTextRespModels.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }

        // Removes buttons from the previous response before adding new ones.
        llSearch.removeAllViews();

        boolean firstResult = true;
        /*
         * generate dynamic buttons to be clicked,
         * the media id is used as the button id to retrieve it on click
         * */
        for (int i = 0; i < searchTextRespModels.size(); i++) {

            if (firstResult) {
                id = searchTextRespModels.get(i).getId();
                firstResult = false;
            }

            Button resultButton = new Button(this);
            // The media id becomes the button's view id so the click handler can read it back. The
            // id string must parse as an int or a NumberFormatException is thrown here.
            resultButton.setId(Integer.parseInt(searchTextRespModels.get(i).getId()));
            resultButton.setBackgroundResource(R.drawable.style_button7);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                resultButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }

            resultButton.setFocusable(true);
            resultButton.setFocusableInTouchMode(true);

            // Every button asks for default focus on API 26 and above.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                resultButton.setFocusedByDefault(true);
            }
            resultButton.setTypeface(myFont);
            resultButton.setTextSize(15);
            resultButton.setPadding(20, 20, 20, 20);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            resultButton.setLayoutParams(params);
            // Label is "<name> (<name_ar>)". For example, name "Up" with name_ar "X" gives "Up
            // (X)".
            resultButton.setText((searchTextRespModels.get(i).getName()) + " (" + (searchTextRespModels.get(i).getName_ar()) + ")");

            resultButton.setTextColor(Color.parseColor("#FFFFFF"));
            // Clicking clears and hides the result panel, then replaces the content with details
            // without a back stack entry. onBackPressed's MoviesDetailsFragment branch handles
            // returning.
            resultButton.setOnClickListener(v -> {
                llSearch.removeAllViews();
                mData.setVisibility(View.GONE);

                Fragment fragment = new MoviesDetailsFragment();
                Bundle bundle = new Bundle();
                // v.getId() is the media id that was set as the view id above.
                bundle.putInt("video_id", v.getId());
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fragment, MoviesDetailsFragment.class.getSimpleName()).commit();
            });

            llSearch.addView(resultButton);
        }
    }

    /**
     * Public with a single View parameter, the shape a layout android:onClick handler needs. Each
     * case hides the search panel, updates isHomeFragment, stops any player and swaps the content
     * without a back stack entry. An unknown id does nothing.
     */
    public void ChangeFragment(View v) {
        switch (v.getId()) {
            case R.id.home:
                mData.setVisibility(View.GONE);
                isHomeFragment = true;
                closeVideoPlayer();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HomeFragment(), HomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.movies:
                mData.setVisibility(View.GONE);
                isHomeFragment = false;
                closeVideoPlayer();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MoviesFragment(), MoviesFragment.class.getSimpleName()).commit();
                break;
            case R.id.series:
                mData.setVisibility(View.GONE);
                isHomeFragment = false;
                closeVideoPlayer();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SeriesFragment(), SeriesFragment.class.getSimpleName()).commit();
                break;
            case R.id.tvChannals:
                mData.setVisibility(View.GONE);
                isHomeFragment = false;
                closeVideoPlayer();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TvChannelsFragment(), TvChannelsFragment.class.getSimpleName()).commit();
                break;
            case R.id.tvShow:
                mData.setVisibility(View.GONE);
                isHomeFragment = false;
                closeVideoPlayer();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TvShowFragment(), TvShowFragment.class.getSimpleName()).commit();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: search flag, then detail fragments, then non-home screens; only
     * home or the search flag reach super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

        // Stops any playing video before the screen changes.
        closeVideoPlayer();
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment);

        // Clears the flag and lets the system pop the back stack, which undoes the transaction the
        // search IME action added.
        if (mViewModel.getSession().getKeyIsSearch()) {
            mViewModel.getSession().setKeyIsSearch(false);
            super.onBackPressed();
        }else if (frag instanceof MoviesDetailsFragment) {
            isHomeFragment = false;
            if (((MoviesDetailsFragment) frag).isTvShow) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TvShowFragment(), TvShowFragment.class.getSimpleName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MoviesFragment(), MoviesFragment.class.getSimpleName()).commit();
            }
        } else if (frag instanceof SeriesDetailsFragment) {
            isHomeFragment = false;
            if (((SeriesDetailsFragment) frag).isTvShow) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TvShowFragment(), TvShowFragment.class.getSimpleName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SeriesFragment(), SeriesFragment.class.getSimpleName()).commit();
            }
        } else if (!isHomeFragment) {
            isHomeFragment = true;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HomeFragment(), HomeFragment.class.getSimpleName()).commit();
        } else
            super.onBackPressed();
    }

    /**
     * Checks the fragment6 container first; if it holds a VideoPlayerV2Fragment, the tvPlayerView
     * one is not checked.
     */
    public void closeVideoPlayer() {
        Fragment fragPlayer = getSupportFragmentManager().findFragmentById(R.id.fragment6);
        Fragment tvPlayer = getSupportFragmentManager().findFragmentById(R.id.tvPlayerView);
        if (fragPlayer instanceof VideoPlayerV2Fragment) {
            ((VideoPlayerV2Fragment) fragPlayer).closeFragment();
        } else if (tvPlayer instanceof VideoPlayerV2Fragment) {
            ((VideoPlayerV2Fragment) tvPlayer).closeFragment();
        }
    }

    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Dialog id matched by onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Download address taken from the update response; null until an enforced update arrives.
     */
    private String url;

    /**
     * Builds a horizontal 0–100 progress dialog for id 0, shows it and also returns it; any other
     * id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the download of url for any granted request; requestCode and perms are not
        // checked.
        new DownloadFile().execute(url);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private static final int WRITE_REQUEST_CODE = 300;


    /**
     * Background Async Task to download file
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground: the external storage root with a trailing separator.
         */
        private String folder;
        private String fileName;
        private boolean isDownloaded;
        /**
         * Created on the UI thread in onPreExecute, updated by onProgressUpdate and dismissed by
         * onPostExecute.
         */
        private ProgressDialog progressDialog;


        /**
         * Non-cancelable, so the user cannot dismiss it while the background work runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Opens the URL, streams it in 1 KB chunks to a file named after the URL's last path
         * segment and returns a message for onPostExecute. Any exception ends in the failure
         * message.
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                System.out.println("------url 2----- " + f_url[0]);

                // create url object
                URL url = new URL(f_url[0]);
                // create urlConnection object
                URLConnection urlConnection = url.openConnection();
                // connect to server
                urlConnection.connect();
                // get the total size of file
                int totalFileSize = urlConnection.getContentLength();
                // get inputStream
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                // Text after the last '/'. For example, ".../files/app.apk" gives "app.apk"; with
                // no slash, lastIndexOf is -1 and the whole string is used.
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
                folder = Environment.getExternalStorageDirectory() + File.separator;

                File file = new File(folder);
                if (!file.exists()) {
                    // Creates the folder if it is missing.
                    file.mkdirs();
                }
                // FileOutputStream without append replaces any existing file of the same name.
                OutputStream outputStream = new FileOutputStream(folder + fileName);

                byte[] buffer = new byte[1024];
                long total = 0;
                int count;
                // read returns -1 at end of stream; count may be less than 1024 on any pass, so
                // only count bytes are written.
                while ((count = inputStream.read(buffer)) != -1) {

                    // total is a long, so total * 100 cannot overflow. For example, 512000 of
                    // 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                    total += count;
                    // publishing the progress, when the server told the size....
                    if (totalFileSize > 0)
                        publishProgress("" + (int) ((total * 100) / totalFileSize));
                    outputStream.write(buffer, 0, count);
                }
                // flushing output
                outputStream.flush();
                // closing streams
                outputStream.close();
                inputStream.close();
                // Returned to onPostExecute and shown as a toast.
                return "Downloaded at: " + folder + fileName;
            } catch (Exception e) {

                // Errors go both to standard out and to Logcat.
                System.out.println("------url 3----- " + e.getMessage());

                Log.e("Error: ", e.getMessage());
            }
            // Reached only when an exception was caught.
            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The percent travels as a string because the task's progress type is String.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the UI thread after doInBackground and toasts whichever message it returned.
         */
        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog after the download finished
            this.progressDialog.dismiss();
            // Display the download result
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts two package-archive ACTION_VIEW intents for the given name.
     */
    private void openFile(String name) {
        System.out.println("--------file name------ " + name);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File("content://" + name);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity.this.startActivity(intent);

        // Points at the same external storage root that DownloadFile writes into.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + name);

        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);

        Intent intents = new Intent(Intent.ACTION_VIEW);
        intents.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity.this.startActivity(intents);

    }

    /**
     * EasyPermissions turns the raw result into a call to onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Screen rect of v, shrunk from the right and bottom by the offsets; returns null for a null
     * view. For example, a view at (100,200) sized 300x50 with bottomOffset 10 and rightOffset 20
     * gives left 100, top 200, right 380, bottom 240.
     */
    public static Rect locateView(View v, int bottomOffset,int rightOffset)
    {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try
        {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe)
        {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth()- rightOffset ;
        location.bottom = location.top + v.getHeight() - bottomOffset;
        return location;
    }

    /**
     * Same as the offset version with both offsets 0. For example, (100,200) sized 300x50 gives
     * right 400, bottom 250.
     */
    public static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try
        {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe)
        {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Public so code holding this activity can send D-pad focus back to the movies tab.
     */
    public void focusToMovies() {
        movies.requestFocus();
    }

    public void focusToSeries() {
        series.requestFocus();
    }

    public void focusToTvChannel() {
        tvChannel.requestFocus();
    }

    /**
     * On API 23 and above a missing permission triggers a request with code 1 and returns false.
     * The answer then goes through onRequestPermissionsResult and EasyPermissions to
     * onPermissionsGranted, which starts the download.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Both conditions must hold. For example, update_exists true with is_enforce 0 returns false,
     * so the main layout is shown and no dialog opens.
     */
    private boolean checkVersion(UpdateRespModel model) {
        return model.getData().isUpdate_exists() && model.getData().getVersion().getIs_enforce() == 1;
    }

    /**
     * Made non-cancelable so back or an outside touch cannot close it; only its two buttons can.
     */
    private void initNewVersionDialog() {
        // custom dialog
        NewVersionDialogClass nvdc = new NewVersionDialogClass(this);
        nvdc.show();
        nvdc.setCancelable(false);
    }

    /**
     * Update prompt whose exit and update buttons zoom on focus.
     */
    private class NewVersionDialogClass extends Dialog implements View.OnClickListener {

        private static final String TAG = "NewVersionDialogClass_TAG";
        public Activity mActivity;
        private TextView exit;
        private TextView upgrade_now;

        public NewVersionDialogClass(Activity activity) {
            super(activity);
            this.mActivity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must be called before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.new_version_dialog);

            init();
        }

        private void init() {
            exit = findViewById(R.id.btn_exit);
            exit.setOnClickListener(this);

            upgrade_now = findViewById(R.id.btn_update);
            upgrade_now.setOnClickListener(this);

            // Starts D-pad focus on the update button.
            upgrade_now.requestFocus();

            exit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in_tv);
                        exit.startAnimation(zoomInAnimation);
                        zoomInAnimation.setFillAfter(true);
                    } else {
                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext().getApplicationContext(), R.anim.scale_out_tv);
                        exit.startAnimation(zoomOutAnimation);
                        zoomOutAnimation.setFillAfter(true);
                    }
                }
            });
            upgrade_now.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in_tv);
                        upgrade_now.startAnimation(zoomInAnimation);
                        zoomInAnimation.setFillAfter(true);
                    } else {
                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext().getApplicationContext(), R.anim.scale_out_tv);
                        upgrade_now.startAnimation(zoomOutAnimation);
                        zoomOutAnimation.setFillAfter(true);
                    }
                }
            });

        }

        /**
         * Exit only dismisses the dialog, leaving the loading bar up and the main layout hidden.
         * Update opens this package's store details page, finishes the activity and falls through
         * to default. Both paths reach the dismiss call at the end.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_exit:
                        dismiss();
                    break;
                case R.id.btn_update:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName()));
                    startActivity(intent);
                    mActivity.finish();
                default:
                    break;
            }
            dismiss();
        }
    }
}
