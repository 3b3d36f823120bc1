/*
 * Declares no actions of its own, so the starting page presenter offers only the lifecycle calls
 * from PresenterBase.
 */
package com.nortario.android.presenter;

public interface StartingPagePresenter extends PresenterBase {
}
