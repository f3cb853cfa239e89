/*
 * Sends one local file as a multipart upload, together with folder, organisation, user and API-key
 * text fields. Those values come from the stored preferences and Utility, with "0" when the
 * organisation or user id is missing. The call is asynchronous: uploadAndInsertImage returns at
 * once, and images are inserted later in the Retrofit callback. Each failure path shows a short
 * toast and inserts nothing.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.dalbenia.bharathi.MyApplication;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Image handler of the rich-text note editor (set by Utility.initToolbar): uploads the picked
 * file with SaveFilesToCDNNew and inserts the address the server answers into the editor as a
 * URL image.
 */
public class UploadFileToCDN implements ImageStrategy {

    @Override
    public void uploadAndInsertImage(String filePath, final ARE_Style_Image imageStyle) {
        // The application context, not the editor's, serves preferences, the client and the
        // toasts, so the pending call holds no activity.
        final Context context = MyApplication.getInstance().getApplicationContext();
        try {
            SharedPreferences sImPrfs = context.getSharedPreferences("", 0);
            // Every text field goes as a text/plain part, and the folder name is fixed.
            RequestBody folderName = RequestBody.create(MediaType.parse("text/plain"), "LearningNotes");
            RequestBody orgId1 = RequestBody.create(MediaType.parse("text/plain"), sImPrfs.getString("orgnizationIdKey", "0"));
            RequestBody apiKey = RequestBody.create(MediaType.parse("text/plain"), Utility.getSchoolApiKey(context));
            RequestBody mUserID = RequestBody.create(MediaType.parse("text/plain"), sImPrfs.getString("UseridKey", "0"));

            List<MultipartBody.Part> parts = new ArrayList<>();
            File file = new File(filePath);
            // OkHttp reads the file when it writes the request, not here, so a missing file shows
            // up in onFailure rather than in the catch below.
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            // Sent under the part name file1 with the file's own name.
            parts.add(MultipartBody.Part.createFormData("file1", file.getName(), requestFile));

            Call<String> imgCall = ApiClient.getClient1(context).create(ApiInterface.class).SaveFilesToCDNNew(parts, folderName, orgId1, mUserID, apiKey);
            imgCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Only status 200 counts as success; other codes toast the HTTP reason
                        // phrase.
                        if (response != null && response.code() == 200) {
                            if (response.body() != null) {
                                // The answer is the uploaded file's address (comma-separated when there are more).
                                for (String imgPath : response.body().split(",")) {
                                    // Blank pieces are skipped, e.g. "a.jpg, ,b.jpg" inserts
                                    // "a.jpg" and then "b.jpg", each as a URL image.
                                    if (imgPath.trim().length() > 0) {
                                        imageStyle.insertImage(imgPath.trim(), AreImageSpan.ImageType.URL);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // An exception while inserting stops the remaining addresses and shows
                        // this toast.
                        Toast.makeText(context, "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a network or I/O failure, the exception's message is toasted.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as reading preferences or the API key,
            // land here, and no call is made.
            e.printStackTrace();
            Toast.makeText(context, "Unable to get Server Response", Toast.LENGTH_SHORT).show();
        }
    }
}
