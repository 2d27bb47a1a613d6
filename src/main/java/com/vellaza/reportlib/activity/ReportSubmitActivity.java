/*
 * Lets a user fill in a report (title, description, a category from a server-fetched list and an
 * optional photo from the camera or gallery) and hands it to background work for upload. onResume
 * reads the current location and reloads the categories into the spinner. The submit click checks
 * the inputs and calls submitReport, which turns a ReportData into JSON, saves it in shared
 * preferences under the work request id and enqueues SubmitReportWorker. The outcome comes back as
 * a ReportResultEvent on the main thread, and this class posts one itself with code 504 when
 * offline; it swaps the form for a result panel. Photo paths go from showImageOptions through
 * onActivityResult into showImage, which sets the imagePath and imageName fields that submitReport
 * reads.
 */
package com.vellaza.reportlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.jobs.JobHelper;
import com.vellaza.baselib.model.Category;
import com.vellaza.baselib.model.Sender;
import com.vellaza.baselib.ui.LoadingDialog;
import com.vellaza.baselib.utils.DrawableUtils;
import com.vellaza.baselib.utils.LocationHelper;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.baselib.utils.NetworkUtils;
import com.vellaza.baselib.utils.SessionManager;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.events.ReportResultEvent;
import com.vellaza.reportlib.jobs.SubmitReportWorker;
import com.vellaza.reportlib.model.ReportData;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSubmitActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(ReportSubmitActivity.class);
    private ApplicationButton submitButton, takePhotoButton, allFormsButton;
    private ImageView crossImage, defaultImage, reportImage, responseStatusIcon;
    private ApplicationTextInputEditText titleInput, descriptionInput;
    private ApplicationTextView categoryError, descriptionError, addressError, responseMessage;
    private ApiService apiService = ApiClient.getApiService();
    private ArrayList<Category> categories;
    private Spinner categorySpinner;
    private Context context;
    /**
     * Target file for the camera capture; it is created in showImageOptions before the camera
     * intent starts.
     */
    File imageFile;
    /**
     * Empty until a photo is shown and cleared again by resetImage, so a report sent without a
     * photo carries empty image path and file name.
     */
    String imagePath = "";
    String imageName = "";
    /**
     * 0 is the id of the placeholder spinner entry; loadCategories fills in the first real id only
     * while this is below 1, and submitReport overwrites it from the selection.
     */
    int categoryId = 0;
    String categoryName;
    /**
     * location holds "latitude,longitude" once onResume gets a fix, and stays "" (or its last
     * value) when none is available.
     */
    String title, description, location = "";
    SharedPreferences preferences;
    private RelativeLayout imageContainer;
    SessionManager userSession;
    private LinearLayout errorLayout;
    private RelativeLayout inputContainer;
    private ArrayAdapter<Category> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the drawer toggle and shows the up arrow instead.
        navigationDrawer.getToggle().setEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadCategories and the dialogs use this field as their Context, so it must be set before
        // onResume runs.
        context = this;
        initViews();
    }

    private void initViews() {
        // The same session supplies the auth token and mobile number that submitReport puts into
        // the work data.
        userSession = new SessionManager(this);
        categoryError = findViewById(R.id.txtCategoryError);
        descriptionError = findViewById(R.id.txtDescriptionError);
        addressError = findViewById(R.id.txtAddressError);
        imageContainer = findViewById(R.id.llImageContainer);
        inputContainer = findViewById(R.id.llInputContainer);
        errorLayout = findViewById(R.id.llErrorLayout);
        responseMessage = findViewById(R.id.txtResponseMessage);
        responseStatusIcon = findViewById(R.id.icResponseStatus);
        allFormsButton = findViewById(R.id.btnAllForms);
        // The submit and all-forms buttons share one state-list style, while the photo button gets
        // a three-color selector.
        StateListDrawable sld = DrawableUtils.createStateListDrawable(getResources().getColor(R.color.primary_color_one));
        allFormsButton.setBackground(sld);
        descriptionInput = findViewById(R.id.edtReportDescription);
        titleInput = findViewById(R.id.edtReportTitle);
        defaultImage = findViewById(R.id.imgDefault);
        crossImage = findViewById(R.id.imgCross);
        reportImage = findViewById(R.id.reportlib_report_image);
        takePhotoButton = findViewById(R.id.btnTakePhoto);

         sld = DrawableUtils.createStateSelector(getResources().getColor(R.color.primary_color_three),
                getResources().getColor(R.color.background_secondary), getResources().getColor(R.color.background_primary));
        takePhotoButton.setBackground(sld);
        submitButton = findViewById(R.id.btnReportSubmit);
        sld = DrawableUtils.createStateListDrawable(getResources().getColor(R.color.primary_color_one));
        submitButton.setBackground(sld);
        categorySpinner = findViewById(R.id.spnReportCategory);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageOptions();
            }
        });
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImage();
            }
        });

        defaultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageOptions();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs returns true only for a missing category, so title and
                // description are checked again here; all three must be filled before a report
                // goes out.
                if (!validateInputs() && !TextUtils.isEmpty(titleInput.getText().toString()) &&
                        !TextUtils.isEmpty(descriptionInput.getText().toString()) &&
                        categorySpinner.getSelectedItemPosition() > 0) {
                    submitReport();
                    // Nothing here re-enables the button, so one click queues one work request;
                    // the result panel or a restart of the activity replaces the form.
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                }
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides the category error once a real entry is picked; choosing the placeholder
                // back at position 0 leaves the error view unchanged.
                if (categorySpinner.getSelectedItemPosition() > 0) {
                    categoryError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This file holds the report JSON keyed by work request id.
        preferences = getSharedPreferences("REPORT_PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * Shows or hides the three error views and returns true when the category is missing; an empty
     * title or description shows its error but does not set the result.
     */
    public boolean validateInputs() {
        boolean error = false;
        String etTitle = titleInput.getText().toString();
        String etDescription = descriptionInput.getText().toString();
        int category = categorySpinner.getSelectedItemPosition();
        if (TextUtils.isEmpty(etTitle)) {
            // The title field reports its error through addressError, which matches submitReport
            // storing the title as the report's address.
            addressError.setVisibility(View.VISIBLE);
        } else {
            addressError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(etDescription)) {
            descriptionError.setVisibility(View.VISIBLE);
        } else {
            descriptionError.setVisibility(View.GONE);
        }
        if (category <= 0) {
            error = true;
            categoryError.setVisibility(View.VISIBLE);
        } else {
            categoryError.setVisibility(View.GONE);
        }
        return error;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSelectedNavigationItem(7L);
        // A fresh list each time makes sure the placeholder and server categories are not appended
        // again on top of the previous load.
        categories = new ArrayList<Category>();

        //Get current location
        Location currentLocation = getCurrentLocation();
        if (currentLocation != null) {
            // Example: latitude 12.5 and longitude 77.6 give "12.5,77.6".
            location = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
        }
        loadCategories();
    }

    public Location getCurrentLocation() {
        // The helper is constructed with this activity before its static getLocation is read, and
        // the instance itself is not kept.
        new LocationHelper(this);
        return LocationHelper.getLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_new;
    }

    /**
     * Populate category list
     */
    private void loadCategories() {
        final SessionManager sessionManager = new SessionManager(context.getApplicationContext());
        // Header value has the form "Token token=<auth token>,mobile_number=<mobile number>".
        String authToken = "Token token=" + sessionManager.getAuthToken() + ",mobile_number=" + sessionManager.getMobileNumber();
        apiService.getCategories(authToken, appIdentifier).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {

                    // Placeholder entry with id 0 goes in first, so position 0 never names a real
                    // category; the submit check and validateInputs rely on this.
                    Category category = new Category();
                    Sender sender = new Sender();
                    sender.setText(getResources().getString(R.string.report_category_default));
                    category.setCategoryName(sender);
                    category.setId(0);
                    categories.add(category);
                    for (Category item : response.body()) {
                        categories.add(item);
                        // Records only the first server category, e.g. ids 4, 7, 9 leave
                        // categoryId at 4 when it started at 0.
                        if (categoryId < 1) {
                            categoryId = item.getId();
                            categoryName = item.getCategoryName().getText();
                        }
                    }
                    // A NullPointerException while binding the spinner is only logged; the spinner
                    // keeps whatever adapter it had. A category chosen before the reload, as when
                    // the user comes back from the camera, stays chosen.
                    try {
                        int chosen = categorySpinner.getSelectedItemPosition();
                        categoryAdapter = new ArrayAdapter<Category>(context, R.layout.spinner_item, categories);
                        categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
                        categorySpinner.setAdapter(categoryAdapter);
                        if (chosen > 0 && chosen < categories.size()) categorySpinner.setSelection(chosen);
                    } catch (NullPointerException e) {
                        Log.i(TAG,"Something wrong in the spinner");
                    }
                } else if (response.code() == 401) {
                    LogUtils.log(TAG,getResources().getString(R.string.unauthorized_access)
                            + Integer.toString(response.code()));
                    // A 401 hands off to handleUnauthorized(); other failed responses only show a
                    // toast, and network failures are only logged.
                    handleUnauthorized();
                } else {
                    Toast.makeText(context,
                            getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // No retry on failure; the spinner keeps its earlier adapter until the next
                // onResume.
                Log.i(TAG,"Network Failure");
            }
        });
    }


    public void showImageOptions() {
        final String takePhotoOption = getResources().getString(R.string.image_option_camera);
        final String chooseGalleryOption = getResources().getString(R.string.image_option_gallery);
        final String cancelOption = getResources().getString(R.string.image_option_cancel);
        final String title = getResources().getString(R.string.image_option_builder);
        final CharSequence[] options = {takePhotoOption, chooseGalleryOption, cancelOption};
        final String chooserTitle = getResources().getString(R.string.gallery_option);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their text rather than by index, so the three strings
                // must stay distinct.
                if (options[item].equals(takePhotoOption)) {
                    // camera intent
                    String sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                            "/" + getResources().getString(R.string.app_name);
                    // Removes every whitespace run from the whole path, e.g. ".../Pictures/My App"
                    // becomes ".../Pictures/MyApp".
                    sd = sd.replaceAll("\\s+", "");

                    // Name is the current time in milliseconds plus ".jpg", e.g. "123.jpg".
                    imageName = "" + System.currentTimeMillis() + ".jpg";
                    imageFile = new File(sd, imageName);
                    Log.i("destination ImageURI: ", imagePath);
                    // Creates the folder when the target file is missing; the file itself is
                    // written by the camera app.
                    if (!imageFile.exists()) {
                        File dir = new File(sd);
                        dir.mkdirs();
                        Log.i("New Folder created!", sd);
                    }

                    // Set before the camera starts, because the camera result (code 100) returns
                    // no path and onActivityResult reads this field.
                    imagePath = imageFile.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From API 24 on, the file is shared through the FileProvider whose authority
                    // is the package name plus ".provider"; older versions pass a plain file URI.
                    Uri imageUri= (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)?
                            FileProvider.getUriForFile(ReportSubmitActivity.this,
                                    getApplicationContext().getPackageName() + ".provider", imageFile)
                            : Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request codes 100 (camera) and 200 (gallery) are the values onActivityResult
                    // matches.
                    startActivityForResult(intent, 100);
                } else if (options[item].equals(chooseGalleryOption)) {
                    // gallery intent
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(galleryIntent, chooserTitle), 200);
                } else if (options[item].equals(cancelOption)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Builds the report, stores it locally under the work request id and queues it for upload.
     */

    private void submitReport() {
        title = titleInput.getText().toString().trim();
        titleInput.setError(null);
        description = descriptionInput.getText().toString().trim();
        descriptionInput.setError(null);
        // The selected item comes from the bound adapter, which keeps its list while onResume's
        // reload is under way; position 0 is the placeholder with id 0, which the click check above
        // already excludes.
        categoryId = ((Category) categorySpinner.getSelectedItem()).getId();
        Log.i(TAG, "Sent parameters:  " + categorySpinner.getSelectedItemId());

        ReportData reportData = new ReportData();
        // The title is stored in the address field.
        reportData.setAddress(title);
        reportData.setImage(imagePath);
        reportData.setFileName(imageName);
        reportData.setLocation(location);
        reportData.setDescription(description);
        reportData.setCategoryId(categoryId);
        reportData.setCategoryName(categorySpinner.getSelectedItem().toString());
        // A new report always starts marked unsynced; ReportData keeps no status.
        reportData.setSyncPending(false);
        reportData.setCreatedAt(Calendar.getInstance().getTime());
        Log.i(TAG, imagePath + "  :  " + imageName);
        // The loading dialog stays up until a ReportResultEvent arrives or the activity pauses.
        LoadingDialog.show(this);
        WorkManager workManager = WorkManager.getInstance();
        // The same report JSON travels in the work input under "reportLocal", together with the
        // session's auth token and mobile number.
        WorkRequest workRequest = JobHelper.createWorkRequest(SubmitReportWorker.class, new Data.Builder()
                .putString("authKey", userSession.getAuthToken())
                .putString("mobile_number", userSession.getMobileNumber())
                .putString("reportLocal", new Gson().toJson(reportData))
                .putBoolean("has_job_failed", true)
                .build(), true);
        String id = workRequest.getId().toString();
        String json = new Gson().toJson(reportData);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        // The JSON is saved under the work request id before enqueueing, and commit writes it
        // synchronously; an id already present is never overwritten.
        if (!preferences.contains(id)) {
            prefsEditor.putString(id, json);
            prefsEditor.commit();
        }
        workManager.enqueue(workRequest);
        if (!NetworkUtils.isConnected()) {
            // Offline, the 504 event at once shows the saved-offline panel, while the work stays
            // queued in WorkManager.
            EventBus.getDefault().post(new ReportResultEvent(504, id));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitReportEvent(ReportResultEvent event) {
        LogUtils.log(TAG, "SubmitReportEvent");
        LoadingDialog.hide();
        // 200 and 201 count as success; 504 means saved offline; any other code shows the failure
        // panel.
        if (event.getCode() == 200 || event.getCode() == 201) {
            // Success

            inputContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            responseMessage.setText(getResources().getString(R.string.thank_u_for_your_response));
            responseStatusIcon.setImageResource(R.drawable.ic_thank_you);
            // The tag picks what reloadListener does: "SUCCESSFUL" opens the report list and
            // "RELOAD_ACTIVITY" restarts this form.
            allFormsButton.setTag("SUCCESSFUL");
            allFormsButton.setText(getResources().getString(R.string.see_all_reports));
            allFormsButton.setOnClickListener(reloadListener);
        } else if (event.getCode() == 504) {
            // Saved offline
            inputContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            responseStatusIcon.setImageResource(R.drawable.ic_saved_offline);
            responseMessage.setText(getResources().getString(R.string.form_saved_offline));
            // No follow-up button in the offline case.
            allFormsButton.setVisibility(View.GONE);
        } else {
            // failed
            inputContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            responseMessage.setText(getResources().getString(R.string.oops_something_went_wrong));
            allFormsButton.setText(getResources().getString(R.string.try_again));
            allFormsButton.setTag("RELOAD_ACTIVITY");
            responseStatusIcon.setImageResource(R.drawable.ic_went_wrong);
            allFormsButton.setOnClickListener(reloadListener);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop; a normal EventBus post made while the
        // activity is stopped does not reach onSubmitReportEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }


    View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals("RELOAD_ACTIVITY")) {
                // Finishing and restarting with the same intent gives an empty form and a submit
                // button that is enabled again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else {
                Intent intent = new Intent(ReportSubmitActivity.this, ReportActivity.class);
                // Clears the task so the report list becomes the only activity and back does not
                // return to this finished form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog whenever the activity leaves the foreground, such as while the
        // camera or gallery is open.
        LoadingDialog.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Any result other than OK, including a cancelled camera, clears an image chosen earlier
        // as well.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                showImage(new File(imagePath));
            } else if (requestCode == 200) {
                Uri selectedImageRawUri = intentData.getData();
                LogUtils.log(TAG, "SELECT_FILE::" + selectedImageRawUri);
                Uri selectedImageUri;
                if (selectedImageRawUri.toString().startsWith("file")) {
                    File file = new File(selectedImageRawUri.getPath());
                    selectedImageUri = getMediaUri(context, file);
                } else {
                    selectedImageUri = selectedImageRawUri;
                }
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(context, selectedImageUri, projection, null, null, null);
                // Runs the query on the calling thread and reads the file path from the first
                // row's DATA column.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                imagePath = selectedImagePath;
                showImage(new File(imagePath));
            }
        } else {
            resetImage();
        }
    }

    private void showImage(File imageFile) {

        defaultImage.setVisibility(View.GONE);
        reportImage.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.VISIBLE);
        crossImage.setVisibility(View.VISIBLE);
        // Resets imagePath from the file so that both camera and gallery paths end up in the same
        // fields.
        imagePath = imageFile.getPath();
        // Takes the text after the last '/', e.g. "/sdcard/Pictures/a/123.jpg" gives "123.jpg"; a
        // path without '/' is kept whole, because -1 + 1 is 0.
        imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
        Picasso.with(context)
                .load(imageFile)
                .fit()
                .centerCrop()
                .into(reportImage);
        String buttonText = getResources().getString(R.string.retake_image);
        takePhotoButton.setText(buttonText);

    }

    public static Uri getMediaUri(Context context, File imageFile) {
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor is closed in both branches; it is null only when the query itself
            // returned none.
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Clears the image fields and restores the empty photo area and the take-image label, so a
     * later submit sends no image.
     */
    private void resetImage() {
        imagePath = "";
        imageName = "";
        imageContainer.setVisibility(View.GONE);
        defaultImage.setVisibility(View.VISIBLE);
        crossImage.setVisibility(View.GONE);
        reportImage.setVisibility(View.GONE);
        String buttonText = getResources().getString(R.string.take_image);
        takePhotoButton.setText(buttonText);
    }
}
