package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.util.Locale;

/**
 * Plays an audio file (an attachment, document or learning file whose extension is in
 * Constants.audioExtensions) with play/pause and a seek bar. Extras: "Title", "URL" and, for
 * learning, "IsLearning" with "SubjectGUID", "ChapterId", "TopicId" and "ResourceId": the adapter
 * logs the start of the view, and this screen logs the file as viewed to the end (SaveFileViewLog,
 * IsEnd 1) once playback has completed.
 */
public class LearningAudioActivity extends AppCompatActivity {

    private Context context;
    private MediaPlayer mMediaPlayer;
    private ImageView mPlayPause;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private TextView mTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String url = "", title = "", subjectGUID = "";
    private int chapterId, topicId, resourceId;
    private boolean isLearning = false, isPrepared = false, isEndLogged = false;

    /**
     * Moves the seek bar and the time text along while playing, twice a second.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && isPrepared) {
                int position = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(position);
                showTime(position, mMediaPlayer.getDuration());
                if (mMediaPlayer.isPlaying()) {
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_audio);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("URL", url);
            title = extras.getString("Title", title);
            subjectGUID = extras.getString("SubjectGUID", subjectGUID);
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            resourceId = extras.getInt("ResourceId", 0);
            isLearning = extras.getBoolean("IsLearning", false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Audio");

        TextView titleTv = findViewById(R.id.txv_title);
        titleTv.setText(Utility.isStringHasValue(title) ? title : "");
        mPlayPause = findViewById(R.id.img_play_pause);
        mProgressBar = findViewById(R.id.progress_bar);
        mSeekBar = findViewById(R.id.seek_bar);
        mTime = findViewById(R.id.txv_time);
        mSeekBar.setEnabled(false);

        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null || !isPrepared) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaPlayer != null && isPrepared) {
                    mMediaPlayer.seekTo(progress);
                    showTime(progress, mMediaPlayer.getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (!Utility.isStringHasValue(url)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "No Docs Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utility.hasNetworkConnection(context) && url.startsWith("http")) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        preparePlayer();
    }

    private void preparePlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                mProgressBar.setVisibility(View.GONE);
                mPlayPause.setVisibility(View.VISIBLE);
                mSeekBar.setEnabled(true);
                mSeekBar.setMax(mp.getDuration());
                startPlayback();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgressUpdater);
                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
                mSeekBar.setProgress(mSeekBar.getMax());
                showTime(mp.getDuration(), mp.getDuration());
                logEndOfFile();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPrepared = false;
                mHandler.removeCallbacks(mProgressUpdater);
                mProgressBar.setVisibility(View.GONE);
                mPlayPause.setVisibility(View.INVISIBLE);
                mSeekBar.setEnabled(false);
                Toast.makeText(context, "Unable to play the audio", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Unable to play the audio", Toast.LENGTH_SHORT).show();
        }
    }

    private void startPlayback() {
        mMediaPlayer.start();
        mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    private void pausePlayback() {
        mMediaPlayer.pause();
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mHandler.removeCallbacks(mProgressUpdater);
    }

    /**
     * Shows "position / duration" as mm:ss, e.g. 65000 and 180000 ms give "01:05 / 03:00".
     */
    private void showTime(int positionMs, int durationMs) {
        mTime.setText(formatTime(positionMs) + " / " + formatTime(durationMs));
    }

    private String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void logEndOfFile() {
        if (isLearning && !isEndLogged && Utility.hasNetworkConnection(context)) {
            isEndLogged = true;
            Utility.saveFileViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Playback stops while the screen is not shown.
        if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_AUDIO", bundle);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mProgressUpdater);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
