/*
 * Shows a form where a parent picks a concern category, describes the concern, optionally attaches
 * one file, and sends it all to the server as a multipart service ticket. onCreate reads the user
 * and organisation ids from shared preferences and the parent concern type from the intent extras,
 * then initializations wires the views and loads that type's categories into the spinner behind a
 * "-Select-" entry at position 0. A picked file arrives through onFileCaptured or
 * onActivityResult, and both pass it to getFileNameByPath, which checks its extension and size and
 * resets filePath to empty when it is rejected. Submitting requires a real category and non-empty
 * details, then checks the network and posts the ticket; only a response status of 1 closes the
 * screen.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.FileUploadFragmentDialog;
import com.dalbenia.bharathi.interfaces.OnImageCapturedInterface;
import com.dalbenia.bharathi.model.ParentConcernCategoriesModelClass;
import com.dalbenia.bharathi.model.SavingResponseModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.FileUtils;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the attach and submit views itself, and receives picked file paths through
 * OnImageCapturedInterface.
 */
public class SubmitParentConcernFormActivity extends AppCompatActivity implements View.OnClickListener , OnImageCapturedInterface {

    private TextView mConcernCategoriesHeading;
    private TextView mDetailsOfConcernHeading;
    private TextView mAttachFile;
    private TextView mAttachedFileName;
    private CheckBox mNotifyUser;
    private EditText mDetailsOfConcern;
    private TransparentProgressDialog mProgressbar;
    private Spinner mConcernCategories;
    private Button mSubmit;

    private Typeface mLatoFont;
    private SharedPreferences mSharedPref;
    private Activity activity;
    /**
     * Holds this activity, so that FileUploadFragmentDialog calls back into onFileCaptured.
     */
    private OnImageCapturedInterface onImageCaptured;
    /**
     * An empty string means no attachment; submitServiceTicket adds a file part only when this is
     * non-empty, and every rejection in getFileNameByPath sets it back to empty.
     */
    private String filePath = "";
    /**
     * Stays 0 until a real category is chosen, and the "-Select-" entry also sets it to 0, so the
     * submit check treats 0 as no selection.
     */
    private int concernCategoryId;
    private String concernCategory = "";
    private ConnectivityManager conMgr;
    /**
     * The parent concern type passed in by the launching screen; it selects which categories the
     * server returns.
     */
    private int concernTypeCategoryId;
    private String concernTypeCategory;

    private String userId;
    private String studentEnrollmentId;
    private String organisationId;
    private String branchId;
    private String detailsOfConcern;
    /**
     * Set to 1 on every submit; the checkbox stays hidden and is never read.
     */
    private int notifyUser;

    /**
     * Backs the spinner, and its indexes match spinner positions because the placeholder is
     * inserted at index 0 before the adapter is built.
     */
    private ArrayList<ParentConcernCategoriesModelClass> concernCategories = new ArrayList<>();
    /**
     * When true, the picked file is deleted through FileUtils whenever it is rejected, or after a
     * submit that returns status 1.
     */
    private boolean isFromBrowse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_parent_concern_form);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        onImageCaptured = this;
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        // Each lookup falls back to the field's current value, which is still null here, so a
        // missing key leaves the id null.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // The launching intent must carry these extras; getInt returns 0 when ServiceRequestId is
        // absent.
        Bundle extras = getIntent().getExtras();
        concernTypeCategoryId = extras.getInt("ServiceRequestId");
        concernTypeCategory = extras.getString("ServiceName");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(concernTypeCategory);

        // Must run after the ids and concernTypeCategoryId are set, because it starts the
        // categories request that uses organisationId and concernTypeCategoryId.
        initializations();
    }

    /**
     * Binds the views, registers the listeners, hides the attachment label and the notify
     * checkbox, then starts loading categories.
     */
    private void initializations() {
        //text views
        mConcernCategoriesHeading =findViewById(R.id.txv_concern_categories);
        mDetailsOfConcernHeading=findViewById(R.id.txv_details_of_concern);
        mAttachFile=findViewById(R.id.txv_attach_file);
        mAttachedFileName=findViewById(R.id.txv_attached_file_name);

        //check box
        mNotifyUser=findViewById(R.id.chk_notify_user);

        //edit text
        mDetailsOfConcern=findViewById(R.id.edt_details_of_concern);

        //buttons
        mSubmit=findViewById(R.id.btn_submit);

        //spinner
        mConcernCategories=findViewById(R.id.spn_concern_categories);

        //set listeners
        mAttachFile.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        //set visibilities
        mAttachedFileName.setVisibility(View.GONE);
        mNotifyUser.setVisibility(View.GONE);

        //set item selection listener for spinner
        mConcernCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes concernCategories directly, so picking the placeholder at
                // position 0 stores id 0 and the name "-Select-".
                concernCategoryId = concernCategories.get(position).getServiceRequestId();
                concernCategory = concernCategories.get(position).getServiceName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Called last so that the spinner listener is registered before the request later sets the
        // adapter.
        getServiceCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow behaves like the back button and closes this screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onClick(View view) {
        // Compares view references, so only the two views registered in initializations lead
        // anywhere.
        if(view == mAttachFile) {
            ArrayList<String> mAttachmentPaths = new ArrayList<>();
            // Reset before each pick; only a result returned to onActivityResult can set it to
            // true again.
            isFromBrowse = false;
            // Opens the picker with a fresh empty list; the chosen paths come back through
            // onImageCaptured or onActivityResult.
            FileUploadFragmentDialog fragInfo = new FileUploadFragmentDialog(mAttachmentPaths, false, onImageCaptured);
            fragInfo.show(getSupportFragmentManager(), fragInfo.getTag());
        }
        else if(view == mSubmit) {
            detailsOfConcern = mDetailsOfConcern.getText().toString().trim();
            notifyUser = 1;
            // The category is checked first: with "-Select-" chosen and empty details, only the
            // "select concern type" toast is shown.
            if(concernCategoryId > 0) {
                if(detailsOfConcern.length() > 0) {

                    saveServiceTicket();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please enter details of concern", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Please select concern type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code 100 that carry data are handled; every other result is ignored.
        if(resultCode == 100 && data != null) {
            ArrayList<String> mAttachmentPaths = data.getStringArrayListExtra("FilePaths");
            if(data.hasExtra("IsFromBrowse"))
                isFromBrowse = data.getBooleanExtra("IsFromBrowse", false);

            // Only the first path is kept; with an empty list filePath keeps its earlier value,
            // and that value is checked again below.
            if(mAttachmentPaths.size() > 0) {
                filePath = mAttachmentPaths.get(0);
            }
            if(filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> filePaths) {
        if(filePaths != null && filePaths.size() > 0) {
            filePath = filePaths.get(0);
            if(filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    /**
     * Takes the name after the last "/" and the extension after the last "."; for
     * "/docs/report.final.PDF" the name is "report.final.PDF" and the extension "PDF", which
     * passes because the comparison ignores case. A path with no dot makes the extension the whole
     * path, which fails the check.
     */
    public void getFileNameByPath() {
        try {
            String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
            String fileExten = filePath.substring(filePath.lastIndexOf(".") + 1);
            // The name is written before validation, but the label becomes visible only when the
            // file passes.
            mAttachedFileName.setText(filename);

            if (fileExten.equalsIgnoreCase("doc")
                    || fileExten.equalsIgnoreCase("docx")
                    || fileExten.equalsIgnoreCase("pdf")
                    || fileExten.equalsIgnoreCase("png")
                    || fileExten.equalsIgnoreCase("jpg")
                    || fileExten.equalsIgnoreCase("jpeg")
                    || fileExten.equalsIgnoreCase("gif")
                    || fileExten.equalsIgnoreCase("heic")
                    || fileExten.equalsIgnoreCase("heif")) {
                File file = new File(filePath);
                long length = file.length();
                // Integer division to kilobytes: 10,485,760 bytes gives 10240 and passes, while
                // 10,486,784 bytes gives 10241 and is rejected. File.length returns 0 for a
                // missing file, so such a path passes this size check.
                length = length / 1024;
                // Parsing goes through a string, so a length beyond int range throws
                // NumberFormatException, which the catch below turns into the "File not supported"
                // toast.
                int fileSize = Integer.parseInt(String.valueOf(length)); //get file size in KBs

                if (filename != null) {
                    if(fileSize <= 10240) {
                        mAttachedFileName.setVisibility(View.VISIBLE);
                    }
                    else {
                        // An oversized file is dropped: a browsed file is deleted and filePath is
                        // cleared, so the submit sends no attachment.
                        if(isFromBrowse && filePath != null && filePath.length() > 0)
                            FileUtils.deleteFile(getApplicationContext(), filePath);
                        mAttachedFileName.setVisibility(View.GONE);
                        filePath = "";
                        Toast.makeText(getApplicationContext(), "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if(isFromBrowse && filePath != null && filePath.length() > 0) {
                        FileUtils.deleteFile(getApplicationContext(), filePath);
                    }
                    filePath = "";
                    mAttachedFileName.setVisibility(View.GONE);
                }
            } else {
                // An unsupported extension is handled the same way as an oversized file, but with
                // its own message.
                if(isFromBrowse && filePath != null && filePath.length() > 0)
                    FileUtils.deleteFile(getApplicationContext(), filePath);
                filePath = "";
                Toast.makeText(getApplicationContext(), "Only files with extension .doc.docx,.pdf,.jpg,.png,.gif,.heic,.heif are allowed", Toast.LENGTH_SHORT).show();
                mAttachedFileName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }


    private void saveServiceTicket() {
        // Requires an active network that is both available and connected before any request is
        // made; otherwise only a toast is shown and nothing is sent.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            submitServiceTicket();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitServiceTicket() {
        if(mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // Each form field is sent as a text/plain part, and String.valueOf turns a null id into
        // the text "null".
        RequestBody reqBodyUserId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId));
        RequestBody reqBodyStudentEnrollmentId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
        RequestBody reqBodyOrganisationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        RequestBody reqBodyBranchId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody reqBodyConcernCategoryId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(concernCategoryId));
        RequestBody reqBodyTitle = RequestBody.create(MediaType.parse("text/plain"), concernCategory);
        RequestBody reqBodyDetailsOfConcern = RequestBody.create(MediaType.parse("text/plain"), detailsOfConcern);
        RequestBody reqBodyNotifyUser = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(notifyUser));
        RequestBody reqBodyApiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getSchoolApiKey(this));

        // Stays null when there is no attachment, and is passed to SaveServiceTicket in that
        // state.
        MultipartBody.Part body = null;
        if(filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            // The attachment goes in form field "file1" under the file's own name with the
            // wildcard media type.
            body = MultipartBody.Part.createFormData("file1", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
        }

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiInterface.SaveServiceTicket(body, reqBodyUserId, reqBodyStudentEnrollmentId,
                reqBodyOrganisationId, reqBodyBranchId, reqBodyConcernCategoryId, reqBodyTitle, reqBodyDetailsOfConcern,
                reqBodyNotifyUser, reqBodyApiKey);
        // Runs asynchronously; Retrofit delivers these callbacks on the main thread, so the views
        // and dialogs can be used there.
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                // The progress dialog is dismissed first, so the result dialog is not covered by
                // the spinner.
                if(mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a body only for a successful response that could be parsed; any
                // other response gets the generic alert.
                if(response != null && response.body() != null) {
                    SavingResponseModel savingResponseModel = response.body();
                    int status = savingResponseModel.getStatus();
                    String message = savingResponseModel.getMessage();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubmitParentConcernFormActivity.this);
                    // Shows the server's message in a dialog that cannot be cancelled, so the user
                    // must press OK, and the status captured above decides what happens then.
                    alertDialogBuilder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The browse copy is deleted only when the status is 1. Any
                                    // other status keeps it so that a retry can still send the
                                    // attachment.
                                    if (status == 1 && isFromBrowse && filePath != null && filePath.length() > 0)
                                        FileUtils.deleteFile(getApplicationContext(), filePath);
                                    // With any status other than 1 the form stays open with its
                                    // entries and attachment, so the user can submit again.
                                    if (status == 1)
                                        finish();
                                }
                            }).setCancelable(false);

                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.show();
                }
                else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if(mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Without a network the spinner is left with no entries, so no category can be chosen and
     * submit stays blocked.
     */
    private void getServiceCategories() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            serviceCategories();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void serviceCategories() {
        if(mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // organisationId must hold a numeric string; a null or non-numeric value makes
        // Integer.parseInt throw before the request starts.
        Call<ArrayList<ParentConcernCategoriesModelClass>> call = apiInterface.GetServiceCategories(Integer.parseInt(organisationId),
                concernTypeCategoryId, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<ParentConcernCategoriesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Response<ArrayList<ParentConcernCategoriesModelClass>> response) {
                if(mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if(response != null && response.body() != null) {
                    // The cleared list is replaced by the response list, and the placeholder goes
                    // in front; with 3 server categories the spinner shows 4 entries, and position
                    // 2 selects the second server category.
                    concernCategories.clear();
                    concernCategories = response.body();
                    ParentConcernCategoriesModelClass selectCategory = new ParentConcernCategoriesModelClass();
                    selectCategory.setServiceName("-Select-");
                    selectCategory.setServiceRequestId(0);
                    concernCategories.add(0, selectCategory);

                    // ArrayAdapter shows each item through its toString, using the customlayout
                    // row.
                    ArrayAdapter<ParentConcernCategoriesModelClass> concernCateArray = new ArrayAdapter<ParentConcernCategoriesModelClass>(getApplicationContext(), R.layout.customlayout, concernCategories);
                    mConcernCategories.setAdapter(concernCateArray);
                }
                else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Throwable t) {
                if(mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }
    /************* Firebase Analytics : On Resume method*************/
    @Override
    protected void onResume() {
        // Each time the screen resumes, this logs an analytics event named after the screen with
        // the stored user name, or an empty name when none is stored.
        super.onResume();
        SharedPreferences sharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String name = sharedPref.getString("usernamekey", "");
        String screenName = "PAGE_SUBMIT_PARENT_CONCERN_FORM";
        Bundle params = new Bundle();
        params.putString("user_name", name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent(screenName, params);
    }
}
