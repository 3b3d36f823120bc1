/*
 * Drives the profile screen: when the stored app data says the user is logged out it only tells
 * the view to finish, otherwise it shows any cached user at once and asks the user interactor for
 * a fresh copy keyed by the logged-in user id. A loaded user is written back into the shared app
 * data before the view is updated, so later readers of app data see the newer copy. Logout goes
 * through a separate interactor and closes the screen on success, and errors from either
 * interactor appear as toast messages.
 */
package com.nortario.android.presenter.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.LogoutInteractor;
import com.nortario.android.interactor.UserInteractor;
import com.nortario.android.interactor.callback.LoadUserCallback;
import com.nortario.android.interactor.callback.SuccessCallback;
import com.nortario.android.interactor.impl.LogoutInteractorImpl;
import com.nortario.android.interactor.impl.UserInteractorImpl;
import com.nortario.android.model.User;
import com.nortario.android.presenter.ProfilePresenter;
import com.nortario.android.viewmodel.ProfileView;

public class ProfilePresenterImpl extends PresenterImplBase implements ProfilePresenter {

    private ProfileView profileView;
    UserInteractor interactor;
    LogoutInteractor logoutInteractor;

    public ProfilePresenterImpl(DataManager dataManager, ProfileView profileView) {
        setDataManager(dataManager);
        this.profileView = profileView;
        // Both interactors are created only in the else branch; when logged out they stay null and
        // the view is asked to finish instead.
        if (dataManager.getAppData().isLoggedIn() == false) {
            profileView.finishThisView();
        } else {
            interactor = new UserInteractorImpl(getDataManager());
            registerInteractor(interactor);
            logoutInteractor = new LogoutInteractorImpl(getDataManager());
            registerInteractor(logoutInteractor);

            // Showing the cached user first gives the view content before the network callback
            // arrives; loadUser then replaces it with the fresh copy.
            if (getDataManager().getAppData().getUser() != null) {
                profileView.setUser(getDataManager().getAppData().getUser());
            }
            loadUser();
        }
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void clickOnWebsite() {
        profileView.navigateToWebsite();
    }

    @Override
    public void logout() {

        logoutInteractor.logout(new SuccessCallback() {
            @Override
            public void onSuccess() {
                profileView.finishThisView();
            }

            @Override
            public void onError(String message) {
                profileView.showToastMessage(message);
            }
        });
    }

    void loadUser() {
        // The user id is read from the token inside the stored login data, so this chain needs
        // login data and its token to be set.
        interactor.loadUser(getDataManager().getAppData().getLoginData().getToken().getUserId(), new LoadUserCallback() {
            @Override
            public void onSuccess(User user) {
                getDataManager().getAppData().setUser(user);
                profileView.setUser(user);
            }

            @Override
            public void onError(String message) {
                profileView.showToastMessage(message);
            }
        });
    }
}
