// Stand-in data for Baidu map search and location: the small place list the search stand-ins answer
// from. It is read once from the class-path resource /baidu-places.json (the file stubs/baidu-places.json,
// which the build must put on the class path): a JSON array of {"name","address","city","lat","lng"}.
// Without that resource the list is empty (searches find nothing).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

public final class PlaceList {

    private static List<PoiInfo> places;

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (InputStream in = PlaceList.class.getResourceAsStream("/baidu-places.json")) {
                if (in != null) {
                    JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        PoiInfo p = new PoiInfo();
                        p.name = o.getString("name");
                        p.address = o.getString("address");
                        p.city = o.getString("city");
                        p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                        places.add(p);
                    }
                }
            } catch (Exception e) {
                places.clear();
            }
        }
        return places;
    }

    /** The places in the city of the place nearest to the point, nearest first. */
    public static List<PoiInfo> around(final LatLng at) {
        List<PoiInfo> list = new ArrayList<>(all());
        Collections.sort(list, Comparator.comparingDouble(p -> distance(p.location, at)));
        List<PoiInfo> result = new ArrayList<>();
        for (PoiInfo p : list) {
            if (sameCity(p.city, list.get(0).city)) {
                result.add(p);
            }
        }
        return result;
    }

    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(b.latitude));
        return dLat * dLat + dLng * dLng;
    }
}
