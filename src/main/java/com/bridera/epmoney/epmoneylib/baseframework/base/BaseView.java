/*
 * Lets presenters drive progress, messages and network changes without knowing whether the view is
 * an activity or a fragment.
 */
package com.bridera.epmoney.epmoneylib.baseframework.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What every screen offers its presenter. getViewActivity is a Java getter, so Kotlin presenters
 * read it as view.viewActivity.
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void showToast(String message);

    void showError(String message);

    void showSnackBar(String message);

    AppCompatActivity getViewActivity();

    void onNetworkStateChange(boolean isConnect);
}
