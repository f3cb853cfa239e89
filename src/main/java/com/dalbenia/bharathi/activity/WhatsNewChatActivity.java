package com.dalbenia.bharathi.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.ParentChatFragment;
import com.dalbenia.bharathi.utils.Constants;

/**
 * The chat as a screen of its own, opened from the chat card of today's updates
 * (TodayUpdatesFragment). It shows ParentChatFragment: the class and subject teachers, each with the
 * count of new messages, and a tap opens that teacher's conversation.
 */
public class WhatsNewChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new_chat);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Chat");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_whats_new_chat, new ParentChatFragment(), ParentChatFragment.TAG)
                    .commit();
        }
    }

    /**
     * ParentChatFragment hides the search action of its host's menu (as in NavigationActivity), so
     * the menu that holds it is inflated here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
