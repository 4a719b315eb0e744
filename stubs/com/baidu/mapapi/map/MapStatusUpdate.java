// Stand-in for the Baidu map SDK (MapStatusUpdate): a move of the map to a new status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
