package com.zenritia.find.subway.free.data;

/**
 * The distance between two adjacent stations, one row of table bjdistace: distance in metres as
 * text, line as "L" + row index.
 */
public class BJDistaceStationInfo {
    private String distance;
    private String line;
    private String start;
    private String end;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
