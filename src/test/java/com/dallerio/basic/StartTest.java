package com.dallerio.basic;

import com.dallerio.JobTest;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends JobTest {

    @Test
    public void welcomeHandsOverToLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        settle(1500);
        follow(welcome, LoginActivity.class);
    }

    @Test
    public void loginOpensMain() {
        MainActivity main = login("13800000001", "abc123");
        assertTrue(main.getSharedPreferences("userInfo", 0).getString("name", "").length() > 0);
    }
}
