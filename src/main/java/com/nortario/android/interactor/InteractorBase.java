/*
 * Common contract for interactors: cancel any background work they have started.
 */
package com.nortario.android.interactor;

public interface InteractorBase {
    void cancelBackgroundTasks();
}
