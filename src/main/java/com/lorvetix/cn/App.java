package com.lorvetix.cn;

import com.ihs.app.framework.HSApplication;

import app.service.ServiceManager;

/**
 * The application: sets up what the app uses from its start.
 */
public class App extends HSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        new ServiceManager().init(this);
    }
}
