package com.dalsaria.agreement.ui;

import android.content.Context;

/**
 * Holds the context that AgreementManager hands over, for the utilities; the channel goes into the
 * request parameters through UrlConnectionManager.initGetParams.
 */
public class ProviderApplication {

    private static final ProviderApplication instance = new ProviderApplication();

    private Context context;

    public static ProviderApplication getInstance() {
        return instance;
    }

    public void initialize(Context context, String channel) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
