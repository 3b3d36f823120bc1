/*
 * Contract for loading, saving, clearing and exposing AppData, plus a picture cache.
 */
package com.nortario.android.data;

import com.squareup.picasso.LruCache;

public interface DataManager {

    LruCache getPicassoCache();
    void saveData();
    void loadData();
    boolean isDataLoaded();
    AppData getAppData();
    void clearData();
}
