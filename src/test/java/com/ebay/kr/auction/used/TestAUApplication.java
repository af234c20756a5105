/*
 * Robolectric calls these three hooks around each test, and only afterTest acts. Clearing
 * Firebase's static registry there lets the next test's onCreate register its apps again instead
 * of finding them still present.
 */
package com.ebay.kr.auction.used;

import com.google.firebase.FirebaseApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application Robolectric starts in the tests (its "Test" name): AUApplication, with the
 * Firebase apps that onCreate registers dropped after each test, since every test starts a new
 * application in the same process.
 */
public class TestAUApplication extends AUApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        FirebaseApp.clearInstancesForTest();
    }
}
