package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;

import com.dalbenia.bharathi.activity.NavigationActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void parentLogsInAndOpensTheHomeOfAChild() {
        NavigationActivity home = home();
        assertShows(home, "Aarav Kumar");
    }
}
