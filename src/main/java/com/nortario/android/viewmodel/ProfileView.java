/*
 * Profile screen: shows a user, opens the website.
 */
package com.nortario.android.viewmodel;

import com.nortario.android.model.User;

/**
 * The profile screen.
 */
public interface ProfileView extends ViewModelBase {
    void setUser(User user);
    void navigateToWebsite();
}
