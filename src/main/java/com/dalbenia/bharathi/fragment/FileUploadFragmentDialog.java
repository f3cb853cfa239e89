package com.dalbenia.bharathi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.FileBrowseActivity;
import com.dalbenia.bharathi.interfaces.OnImageCapturedInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet of the upload screens (SubmitParentConcernFormActivity, SaveStudentLeaveActivity,
 * UploadSummativeExamAnswersActivity) to attach a file:
 * - "Take Photo" takes a picture with the camera app into the app's cache and hands its path to
 *   the screen's OnImageCapturedInterface (onFileCaptured), together with the paths already in
 *   the list the screen passed in;
 * - "Browse Files" starts FileBrowseActivity for a result of the screen itself, which answers in
 *   the screen's onActivityResult (result code 100, "FilePaths", "IsFromBrowse").
 * allowMultiple lets the file browser return several files.
 */
public class FileUploadFragmentDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 201;
    private static final int REQUEST_CAMERA_PERMISSION = 202;
    private static final int REQUEST_BROWSE = 203;
    private static final String STATE_PHOTO_PATH = "PhotoPath";

    private ArrayList<String> filePaths = new ArrayList<>();
    private boolean allowMultiple;
    private OnImageCapturedInterface onImageCaptured;
    private String photoPath = "";

    /** Used only when the system recreates the sheet; the screen's callback is then its activity. */
    public FileUploadFragmentDialog() {
    }

    public FileUploadFragmentDialog(ArrayList<String> filePaths, boolean allowMultiple, OnImageCapturedInterface onImageCaptured) {
        if (filePaths != null) {
            this.filePaths = filePaths;
        }
        this.allowMultiple = allowMultiple;
        this.onImageCaptured = onImageCaptured;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH, "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_upload_dialog, container, false);
        TextView camera = view.findViewById(R.id.txv_camera);
        TextView browse = view.findViewById(R.id.txv_browse);
        TextView cancel = view.findViewById(R.id.txv_cancel);
        camera.setOnClickListener(this);
        browse.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txv_camera) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        } else if (id == R.id.txv_browse) {
            // Started from the screen's activity, so the result reaches the screen's own
            // onActivityResult.
            Intent intent = new Intent(requireActivity(), FileBrowseActivity.class);
            intent.putExtra("AllowMultiple", allowMultiple);
            requireActivity().startActivityForResult(intent, REQUEST_BROWSE);
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(requireContext(), "Camera permission is needed to take a photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Opens the camera app, which writes the picture to cache/camera/IMG_<time>.jpg. */
    private void takePhoto() {
        File folder = new File(requireContext().getCacheDir(), "camera");
        if (!folder.mkdirs() && !folder.isDirectory()) {
            Toast.makeText(requireContext(), "Unable to take a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File photo = new File(folder, "IMG_" + time + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri photoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            photoPath = "";
            Toast.makeText(requireContext(), "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File photo = new File(photoPath);
        if (resultCode == Activity.RESULT_OK && photoPath.length() > 0 && photo.length() > 0) {
            filePaths.add(photoPath);
            OnImageCapturedInterface callback = onImageCaptured;
            // After a recreation the callback is gone; the screen itself is the callback then.
            if (callback == null && getActivity() instanceof OnImageCapturedInterface) {
                callback = (OnImageCapturedInterface) getActivity();
            }
            if (callback != null) {
                callback.onFileCaptured(filePaths);
            }
        } else if (photoPath.length() > 0) {
            // Cancelled: the empty file made for the camera is not kept.
            photo.delete();
        }
        photoPath = "";
        dismiss();
    }
}
