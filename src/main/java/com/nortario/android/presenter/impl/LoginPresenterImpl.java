/*
 * Carries out a login in two chained steps. First the login interactor is called. On success, the
 * user record is loaded with the user id held in AppData's login data, cached in AppData, and the
 * screen moves home. isLoading blocks repeated submissions and is cleared on every success or
 * error path. Navigation buttons go straight to the view; refreshViews and clearData do nothing.
 */
package com.nortario.android.presenter.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.LoginInteractor;
import com.nortario.android.interactor.UserInteractor;
import com.nortario.android.interactor.callback.LoadUserCallback;
import com.nortario.android.interactor.callback.LoginCallback;
import com.nortario.android.interactor.impl.LoginInteractorImpl;
import com.nortario.android.interactor.impl.UserInteractorImpl;
import com.nortario.android.model.Token;
import com.nortario.android.model.User;
import com.nortario.android.presenter.LoginPresenter;
import com.nortario.android.viewmodel.LoginView;

public class LoginPresenterImpl extends PresenterImplBase implements LoginPresenter {

    LoginView view;
    LoginInteractor interactor;
    UserInteractor userInteractor;
    /**
     * Guards login against double submission; cleared by each of the three completion callbacks.
     */
    boolean isLoading = false;

    public LoginPresenterImpl(DataManager dataManager, LoginView view) {
        this.view = view;
        // setting data manager
        setDataManager(dataManager);
        // setting interactor
        interactor = new LoginInteractorImpl(dataManager);
        registerInteractor(interactor);
        userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
    }

    @Override
    public void login(String userName, String password) {
        if (!isLoading) {
            isLoading = true;
            view.showProgress();
            interactor.login(userName, password, new LoginCallback() {
                @Override
                public void onSuccess(Token token) {
                    // get user info
                    userInteractor.loadUser(getDataManager().getAppData().getLoginData().getToken().getUserId(), new LoadUserCallback() {
                        @Override
                        public void onSuccess(User user) {
                            // The user is cached before moving home, so the list screen's MINE
                            // filter can read it.
                            getDataManager().getAppData().setUser(user);
                            isLoading = false;
                            view.hideProgress();
                            view.navigateToHome();
                        }

                        @Override
                        public void onError(String error) {
                            // The login call itself succeeded but the user could not be loaded.
                            // The screen stays on login with a message, and isLoading is cleared
                            // so the user can submit again.
                            view.showToastMessage(error);
                            isLoading = false;
                            view.hideProgress();
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    view.showToastMessage(error);
                    isLoading = false;
                    view.hideProgress();
                }
            });
        }
    }

    @Override
    public void clickOnForgetPassword() {
        view.navigateToForgetPassword();
    }

    @Override
    public void clickOnRegister() {
        view.navigateToRegister();
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }
}
