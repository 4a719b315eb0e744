// Stand-in for Baidu search (PoiSearch), a service: a city search answers, on the main thread, with
// the places of the place list (PlaceList) in that city whose name or address holds the keyword.
// Pages are counted from 0; an empty page is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.keyword == null || option.city == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : PlaceList.all()) {
            if (PlaceList.sameCity(p.city, option.city)
                    && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) {
                found.add(p);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(
                found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
