/*
 * Registration screen: go back, or report completion.
 */
package com.nortario.android.viewmodel;

/**
 * The registration screen.
 */
public interface RegisterView extends ViewModelBase {
    void navigateBack();
    void registerComplete();
}
