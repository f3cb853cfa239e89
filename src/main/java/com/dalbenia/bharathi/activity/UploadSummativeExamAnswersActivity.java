/*
 * Lets a student attach answer files for one online summative exam and then submit them. Exam
 * details arrive as intent extras and fill the header text views. Each file that comes back from
 * the upload dialog or through onActivityResult is size-checked and uploaded on its own as a
 * multipart request. The comma-separated paths in the response are appended to pathList, and
 * showAttachedFiles rebuilds the visible list after every change. The save menu action joins
 * pathList into one "name~path" string and posts it with the exam and enrollment IDs read from
 * shared preferences in onCreate.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.FileUploadFragmentDialog;
import com.dalbenia.bharathi.interfaces.OnImageCapturedInterface;
import com.dalbenia.bharathi.model.AssignmentAttachmentModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.FileUtils;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadSummativeExamAnswersActivity extends AppCompatActivity implements OnImageCapturedInterface {
    private LinearLayout mAttachmentsLL;
    /**
     * Attachments uploaded so far, in upload order. Each entry pairs the local file name with one
     * server path, and its index is used as the tag of its remove button in showAttachedFiles.
     */
    private ArrayList<AssignmentAttachmentModel> pathList = new ArrayList<>();
    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private TextView mAttachFile;
    /**
     * True when the current file came from browsing, as reported by the picker result. Such files
     * are deleted locally after a successful upload or after being rejected for size. It is reset
     * to false each time the attach dialog opens.
     */
    private boolean isFromBrowse = false;
    /**
     * Only mUserId has an initializer, but all four are overwritten from shared preferences in
     * onCreate, with "0" as the fallback.
     */
    private String orgId, academicYearId, mStudentEnrollmentID, mUserId = "0";
    private TextView mExamName, mExamDate, mTime, mDuration, mMaxMarks;
    /**
     * Holds this activity so the anonymous click listener can hand it to FileUploadFragmentDialog
     * as the OnImageCapturedInterface, whose callback here is onFileCaptured.
     */
    private OnImageCapturedInterface onImageCaptured;
    private ScrollView mScroll;
    /**
     * Read from the "ExamId" extra, 0 when absent; it is sent as OnlineSummativeExaminationID on
     * save.
     */
    private int examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_summative_exam_answers);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        onImageCaptured = this;
        context = getApplicationContext();
        activity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle("Submit Answer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        SharedPreferences sImPrfs = getSharedPreferences("", 0);
        mStudentEnrollmentID = sImPrfs.getString("studentEnrollmentIdKey", "0");
        orgId = sImPrfs.getString("orgnizationIdKey", "0");
        academicYearId = sImPrfs.getString("academicyearIdKey", "0");
        mUserId = sImPrfs.getString("UseridKey", "0");
        setUpIds();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mAttachFile = (TextView) findViewById(R.id.txv_attach_file);
        mAttachmentsLL = (LinearLayout) findViewById(R.id.ll_attached_files);
        mScroll = (ScrollView) findViewById(R.id.scroll_view);

        mExamName = (TextView) findViewById(R.id.txv_exam_name);
        mExamDate = (TextView) findViewById(R.id.txv_date);
        mTime = (TextView) findViewById(R.id.txv_time);
        mDuration = (TextView) findViewById(R.id.txv_duration);
        mMaxMarks = (TextView) findViewById(R.id.max_marks_tv);
        mAttachmentsLL.setVisibility(View.GONE);
        mAttachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked against entries already in pathList. Once 20 entries exist,
                // the picker is no longer offered and an info dialog is shown instead.
                if (pathList.size() < 20) {
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    isFromBrowse = false;
                    // Opens the picker with an empty preselection.
                    FileUploadFragmentDialog dialog = new FileUploadFragmentDialog(selectedPaths, false, onImageCaptured);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                } else {
                    Utility.showInfoDialog(activity, "You can't upload more than 20 files");
                }
            }
        });

        // Exam details come only from intent extras, so the starting intent must carry an extras
        // bundle. Missing text extras default to empty and the ID defaults to 0.
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getInt("ExamId", 0);
        String examName = bundle.getString("ExamName", "");
        String examDate = bundle.getString("ExamDate", "");
        String examTime = bundle.getString("ExamTime", "");
        String examDuration = bundle.getString("ExamDuration", "");
        String maxMarks = bundle.getString("MaxMarks", "");

        mExamName.setText(examName);
        mExamDate.setText(examDate);
        mTime.setText("Time: " + examTime);
        mDuration.setText("Duration: " + examDuration);
        mMaxMarks.setText("Max Marks : " + maxMarks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with non-null data is handled; every other result is ignored.
        // IsFromBrowse is updated only when that extra is present; otherwise the value set when
        // the dialog opened stays.
        if (resultCode == 100) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("FilePaths");
                if (data.hasExtra("IsFromBrowse")) {
                    isFromBrowse = data.getBooleanExtra("IsFromBrowse", false);
                }
                // Only the first returned path is uploaded.
                if (paths != null && paths.size() > 0) {
                    uploadFileToCDN(paths.get(0));
                }
            }
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> nameList) {
        // As in onActivityResult, only the first captured file is uploaded; isFromBrowse is not
        // changed on this path.
        if (nameList != null && nameList.size() > 0) {
            uploadFileToCDN(nameList.get(0));
        }
    }

    private void uploadFileToCDN(String filePath) { // Process file
        // Size in whole kilobytes, rounded down. A 12,582,912-byte file gives 12288 KB, which
        // exceeds the 10240 limit and is rejected, while 10,485,760 bytes gives exactly 10240 and
        // passes. File.length returns 0 for a path that does not exist, so such a path passes this
        // check.
        int fileLength = Integer.parseInt(String.valueOf((new File(filePath).length()) / (1024)));
        if (fileLength > 10*1024) { // File exceeded 10 MB
            // A browsed file is removed even though it was not uploaded; files from other sources
            // are left in place.
            if (isFromBrowse) {
                if (filePath != null && filePath.length() > 0) {
                    FileUtils.deleteFile(getApplicationContext(), filePath);
                }
            }
            Utility.showInfoDialog(activity, "File size should not exceed 10 MB");
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Uploads only when the active network is available and connected; otherwise a toast
            // is shown and nothing is queued.
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected()) {
                uploadFilesToCDNAndGetPath(filePath);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadFilesToCDNAndGetPath(final String filePath) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        try {
            if (filePath != null && filePath.length() > 0) {
                // Folder, organisation, user and API key travel as text/plain form fields
                // alongside the file part.
                RequestBody folderName = RequestBody.create(MediaType.parse("text/plain"), "Summative");
                RequestBody orgId1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(orgId));
                RequestBody apiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getSchoolApiKey(context));
                RequestBody mUserID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUserId));

                final List<MultipartBody.Part> parts = new ArrayList<>(); //one or more files with image param
                // The display name is the text after the last "/"; for example,
                // "/sdcard/Download/ans1.pdf" gives "ans1.pdf".
                final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                File file = new File(filePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
                parts.add(MultipartBody.Part.createFormData("file1", file.getName(), requestFile));

                // The call is asynchronous; Retrofit on Android delivers onResponse and onFailure
                // on the main thread, so the UI can be touched there.
                Call<String> imgCall = ApiClient.getClient1(context).create(ApiInterface.class).SaveFilesToCDNNew(parts, folderName, orgId1, mUserID, apiKey);
                imgCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        try {
                            if (response != null && response.code() == 200) {
                                if (response.body() != null) {
                                    // The local browsed file is deleted only after a 200 response
                                    // with a body, so a failed upload keeps it.
                                    if (isFromBrowse) {
                                        if (filePath != null && filePath.length() > 0) {
                                            FileUtils.deleteFile(getApplicationContext(), filePath);
                                        }
                                    }
                                    // The body is a comma-separated list of stored paths, and each
                                    // one becomes its own attachment with the same local name. For
                                    // example, "p/1.pdf,p/2.pdf" adds two entries, both labelled
                                    // with fileName.
                                    String[] path = response.body().split(",");
                                    if (path != null) {
                                        for (String imgPath : path) {
                                            AssignmentAttachmentModel attachmentModel = new AssignmentAttachmentModel();
                                            attachmentModel.setFileName(fileName);
                                            attachmentModel.setFilePath(imgPath);
                                            pathList.add(attachmentModel);
                                        }
                                    }
                                    showAttachedFiles();
                                }
                            } else {
                                // Non-200 responses show the HTTP status message. A 200 response
                                // with a null body changes nothing.
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        // The spinner is also dismissed on failure, so another attempt can be
                        // started.
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // This catches errors thrown while building or enqueuing the request, shows a toast
            // and clears the spinner.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

    private void showAttachedFiles() {
        // Every row is rebuilt from scratch so that row numbers and remove-button tags always
        // match the current pathList indices.
        mAttachmentsLL.removeAllViews();
        if (pathList.size() > 0) {
            mAttachmentsLL.setVisibility(View.VISIBLE);
            for (int i = 0; i < pathList.size(); i++) {
                final View attachmentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.file_attachment_view, null);
                TextView mFileName = (TextView) attachmentView.findViewById(R.id.txv_filename);
                ImageView mCancelImg = (ImageView) attachmentView.findViewById(R.id.img_cancel_file);
                // The tag is the row's index. After a removal the list is rebuilt and re-tagged:
                // removing index 1 of three entries moves the old index 2 to index 1, and its
                // button gets tag 1.
                mCancelImg.setTag(i);
                mCancelImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = Integer.parseInt(view.getTag().toString());
                        pathList.remove(pos);
                        showAttachedFiles();
                    }
                });
                // Rows are numbered from 1, e.g. "1. ans1.pdf".
                mFileName.setText((i + 1) + ". " + pathList.get(i).getFileName());
                mAttachmentsLL.addView(attachmentView);
            }
        } else {
            mAttachmentsLL.setVisibility(View.GONE);
        }
        // The 100 ms delay lets the new rows be laid out before scrolling to the bottom, so the
        // latest attachment is visible.
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                // Saving requires at least one uploaded attachment; otherwise only an info dialog
                // is shown.
                if (pathList != null && pathList.size() > 0) {
                    saveUploadedAnsers();
                } else {
                    Utility.showInfoDialog(activity, "Please upload answer files");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveUploadedAnsers() {
        // Without a connected network, only a toast is shown and nothing is sent.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            saveStudentOnlineSummativeExamAnswerFiles();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveStudentOnlineSummativeExamAnswerFiles() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Each entry becomes "name~path", and the entries are joined by commas with the leading
        // comma stripped. For example, ("a.pdf","p1") and ("b.jpg","p2") give
        // ",a.pdf~p1,b.jpg~p2", which becomes "a.pdf~p1,b.jpg~p2".
        String fileNames = "";
        if (pathList != null && pathList.size() > 0) {
            for (AssignmentAttachmentModel model : pathList) {
                fileNames = fileNames + "," + model.getFileName() + "~" + model.getFilePath();
            }
            if (fileNames.startsWith(",")) {
                fileNames = fileNames.substring(1);
            }
        }
        // Academic year and enrollment come from preferences and are "0" when they were never
        // stored.
        final HashMap<String, String> uploadExamInfo = new HashMap<String, String>();
        uploadExamInfo.put("OnlineSummativeExaminationID", String.valueOf(examId));
        uploadExamInfo.put("AcademicYearID", academicYearId);
        uploadExamInfo.put("StudentEnrollmentID", mStudentEnrollmentID);
        uploadExamInfo.put("resultstr", fileNames);
        uploadExamInfo.put("apikey", Utility.getSchoolApiKey(context));
        Call<String> messageCall = ApiClient.getClient1(context).create(ApiInterface.class).SaveStudentOnlineSummativeExamAnswerFiles(uploadExamInfo);
        messageCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body counts as success: it is shown as a long toast and the screen
                // closes. A non-2xx Retrofit response has a null body, so it falls through to the
                // alert dialog.
                if (response != null && response.body() != null) {
                    String message = response.body();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page event, carrying the stored user name, every time the screen returns to the
        // foreground.
        SharedPreferences sImPrfs = getSharedPreferences("", 0);
        String username = sImPrfs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SUMMATIVE_EXAM_UPLOAD_ANSWERS", bundle);
    }
}
