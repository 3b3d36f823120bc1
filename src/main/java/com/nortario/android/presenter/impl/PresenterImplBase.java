/*
 * Shared base for the presenter implementations. It holds the DataManager that subclasses set in
 * their constructors and the list of interactors they register. saveData forwards to the
 * DataManager, and cancelBackgroundTasks tells each registered interactor to stop. A subclass must
 * call setDataManager before it uses getDataManager, and it must register each interactor it wants
 * cancelled with the presenter.
 */
package com.nortario.android.presenter.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.InteractorBase;
import com.nortario.android.presenter.PresenterBase;

import java.util.ArrayList;

public abstract class PresenterImplBase implements PresenterBase  {
    // Main data source
    private DataManager dataManager;
    /**
     * Stays null until the first registerInteractor call.
     */
    protected ArrayList<InteractorBase> interactors;

    // Setter
    protected void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }
    // Getter
    public DataManager getDataManager() {
        return this.dataManager;
    }
    protected void registerInteractor(InteractorBase interactor) {
        // The list is created on first use. Entries are not checked for duplicates, so an
        // interactor registered twice is cancelled twice.
        if (interactors == null) {
            interactors = new ArrayList<InteractorBase>();
        }
        interactors.add(interactor);
    }


    @Override
    public void saveData() {
        // A missing DataManager makes saving do nothing instead of failing.
        if (dataManager != null) {
            dataManager.saveData();
        }
    }


    @Override
    public void cancelBackgroundTasks() {
        // With nothing registered the list is null and nothing happens; null entries are skipped.
        if (interactors != null) {
            for (InteractorBase interactor : interactors) {
                if (interactor != null) {
                    interactor.cancelBackgroundTasks();
                }
            }
        }
    }

}
