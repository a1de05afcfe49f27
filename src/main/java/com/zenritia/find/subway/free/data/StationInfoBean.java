package com.zenritia.find.subway.free.data;

/**
 * One row of the station list: a line's name (a header) or a station on it.
 */
public class StationInfoBean {

    private final String title;
    private final boolean lineName;

    public StationInfoBean(String title, boolean isLineName) {
        this.title = title;
        this.lineName = isLineName;
    }

    public String getTitle() {
        return title;
    }

    /** True for a line header, false for a station. */
    public boolean isLineName() {
        return lineName;
    }
}
