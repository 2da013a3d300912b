/*
 * Creates the BillingSource first in onCreate and then builds CardSdk on top of it, so both exist
 * before any activity starts. hasPurchase passes the question on to the billing source; screens
 * such as the editor cast getApplication() to reach it.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Application;

import billing.BillingSource;
import sdk.CardSdk;

/**
 * The application object: holds the billing source and the ad and store SDK that the screens
 * use, and answers whether the user has bought premium.
 */
public class BusinessCardApplication extends Application {
    public BillingSource billingSource;
    public CardSdk cardSdk;

    @Override
    public void onCreate() {
        super.onCreate();
        billingSource = new BillingSource(this);
        // CardSdk is given the billing source, so the billing source has to be built first.
        cardSdk = new CardSdk(billingSource);
    }

    public boolean hasPurchase() {
        return billingSource.hasPurchase();
    }
}
