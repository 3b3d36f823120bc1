/*
 * Lifecycle calls that each presenter interface shown here inherits: redraw, clear data, persist
 * data and cancel background work.
 */
package com.nortario.android.presenter;

public interface PresenterBase {
    void refreshViews();
    void clearData();
    void saveData();
    void cancelBackgroundTasks();
}
