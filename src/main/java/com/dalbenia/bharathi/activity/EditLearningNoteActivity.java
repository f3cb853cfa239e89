/*
 * Lets the user edit an existing learning note as rich text, then sends it to the server when the
 * save menu item is tapped. setupIds reads the chapter, topic and note ids and the note's HTML
 * from the launching intent. It attaches the formatting toolbar to the editor and loads the HTML
 * into it. On save, the editor's HTML is read back: empty content becomes a delete request for the
 * note id, and anything else becomes a save request. Either server reply is shown in a dialog
 * whose OK button closes the screen, and images chosen from the toolbar come back through
 * onActivityResult.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EditLearningNoteActivity extends AppCompatActivity {

    private IARE_Toolbar mToolbar;
    private AREditText mDescription;
    private ARE_ToolItem_Image insertImageView;
    /**
     * All three ids default to 0 when the intent lacks them, and they are sent to the server as
     * decimal strings.
     */
    private int chapterId, topicId, noteId;
    private SharedPreferences mSharedPref;
    /**
     * studentEnrollmentId starts at "0" because that value is the fallback used when the
     * preference key is absent.
     */
    private String studentEnrollmentId = "0", subjectGUID = "", editNoteStr;
    /**
     * Held so that the Retrofit callbacks can use the screen as the dialog context.
     */
    private Activity activity;
    /**
     * Shared between the toolbar's scroll listener and the arrow's click listener, and tells the
     * arrow which direction to scroll next.
     */
    private boolean scrollerAtEnd;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_learning_note);

        // Keeps the display awake for as long as this editor is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        activity = this;

        setupIds();
    }

    /**
     * Order matters here: the toolbar is bound to the editor before the note HTML is loaded, and
     * insertImageView must be set before any image-pick result arrives.
     */
    private void setupIds() {
        Intent intent = getIntent();

        subjectGUID = intent.getStringExtra("subjectGUID");
        chapterId = intent.getIntExtra("chapterId", 0);
        topicId = intent.getIntExtra("topicId", 0);
        this.noteId = intent.getIntExtra("noteId", 0);
        this.editNoteStr = intent.getStringExtra("note");
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to the field's initial "0" when no enrollment id has been stored.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        mDescription = (AREditText) findViewById(R.id.edt_description);
        mToolbar = (IARE_Toolbar) findViewById(R.id.areToolbar);
        // Utility.initToolbar returns the image tool item, which onActivityResult later uses to
        // insert picked images.
        insertImageView = Utility.initToolbar(mToolbar, mDescription, false);
        initToolbarArrow();

        // Loads the note being edited, so saving without changes re-sends the same content.
        mDescription.fromHtml(editNoteStr);
    }

    /**
     * Makes the arrow both show and flip the toolbar's horizontal scroll position.
     */
    private void initToolbarArrow() {
        final ImageView arrow = (ImageView) findViewById(R.id.arrow);
        if (mToolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) mToolbar).getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        public void onScrollChanged() {
                            // The toolbar counts as not at its right end while the left scroll
                            // offset plus the visible width is less than the content width. For
                            // example, with content 1200 px wide and a 400 px view, scrollX 500
                            // gives 900 < 1200, so the right arrow shows. At scrollX 800 the sum
                            // reaches 1200, so the left arrow shows.
                            if (
                                    ((ARE_ToolbarDefault) mToolbar).getScrollX() + ((ARE_ToolbarDefault) mToolbar).getWidth()
                                            < ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth()) {
                                arrow.setImageResource(R.drawable.arrow_right);
                                scrollerAtEnd = false;
                            } else {
                                arrow.setImageResource(R.drawable.arrow_left);
                                scrollerAtEnd = true;
                            }
                        }
                    });
        }

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the end, the arrow scrolls back by -Integer.MAX_VALUE to return toward the
                // start, and the flag is flipped at once. The scroll listener sets it again as the
                // view moves.
                if (scrollerAtEnd) {
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
                    scrollerAtEnd = false;
                } else {
                    // Scrolls forward by the full content width, which is never less than the
                    // distance left to the right end.
                    int len = ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth();
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(len, 0);
                    scrollerAtEnd = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_save:
                // The editor's HTML decides the action: null or empty deletes the note, and
                // anything else saves it.
                String htmlContent = mDescription.getHtml();
                if (htmlContent == null || htmlContent.isEmpty()) {
                    // Both branches check connectivity first, and without a network no request is
                    // sent, only a toast.
                    if (Utility.hasNetworkConnection(getApplicationContext())) {
                        deleteLearningNotes(noteId);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Utility.hasNetworkConnection(getApplicationContext())) {
                        saveLearningNotes(noteId, htmlContent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Returns true for the handled home and save items; other items go to the superclass.
        return true;
    }

    /**
     * Shows the spinner only if it isn't already visible; every callback path below dismisses it
     * again.
     */
    private void saveLearningNotes(int noteId, String htmlContent) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        try {
            Map<String, String> request = new HashMap<>();
            request.put("StudentEnrollmentID", studentEnrollmentId);
            request.put("SubjectGUID", subjectGUID);
            request.put("SubjectSyllabusID", String.valueOf(chapterId));
            request.put("TopicID", String.valueOf(topicId));
            // The HTML is URL-encoded as UTF-8 before it goes into the form map. This call can
            // throw a checked exception, which is why the request is built inside the try.
            request.put("Note", URLEncoder.encode(htmlContent, "UTF-8"));
            request.put("noteID", String.valueOf(noteId));
            request.put("apikey", Utility.getSchoolApiKey(EditLearningNoteActivity.this));

            Retrofit retrofit = ApiClient.getClient1(getApplicationContext());
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            Call<String> call = apiInterface.SaveLearningNotes(request);
            // Runs asynchronously; Retrofit on Android delivers onResponse and onFailure on the
            // main thread, so the dialogs can be shown directly.
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    // A non-null body is shown verbatim, and tapping OK closes the editor. A
                    // missing body falls back to Utility's generic alert and keeps the editor
                    // open.
                    if (response != null && response.body() != null) {
                        String result = response.body();

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(result);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        builder.show();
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
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

    /**
     * Sends only the note id and the school API key, and it handles replies the same way as saving
     * does.
     */
    private void deleteLearningNotes(int noteId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        Map<String, String> request = new HashMap<>();
        request.put("NoteID", String.valueOf(noteId));
        request.put("apikey", Utility.getSchoolApiKey(EditLearningNoteActivity.this));

        Retrofit retrofit = ApiClient.getClient1(getApplicationContext());
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<String> call = apiInterface.DeleteLearningNotes(request);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    String result = response.body();

                    // This dialog is wrapped in MyDialogTheme, while the save dialog uses the
                    // activity's own theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(EditLearningNoteActivity.this, R.style.MyDialogTheme));
                    builder.setMessage(result);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    builder.show();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the result code is 100 and the request came from the image style. Other
        // results are passed to the superclass and otherwise ignored.
        if (resultCode == 100) {
            if (ARE_Style_Image.REQUEST_CODE == requestCode) {
                ARE_Style_Image imageStyle = (ARE_Style_Image) insertImageView.getStyle();
                if (null != data) {
                    // Only the first returned path is used, and an empty list inserts nothing.
                    ArrayList<String> result = data.getStringArrayListExtra("FilePaths");
                    if (result.size() > 0) {
                        // If the editor has an image strategy, the image is uploaded and inserted
                        // through it. Otherwise the local path is inserted directly as a URI image
                        // span.
                        ImageStrategy imageStrategy = mDescription.getImageStrategy();
                        if (null != imageStrategy) {
                            imageStrategy.uploadAndInsertImage(result.get(0), imageStyle);
                        } else {
                            imageStyle.insertImage(result.get(0), AreImageSpan.ImageType.URI);
                        }
                    }
                }
            }
        }
    }
}
