/*
 * Holds one station-on-a-line record as plain strings, each null until its setter is called.
 * Setters store the value as given and getters return the same reference, with no parsing,
 * trimming or checks. The class keeps no derived state, so the order of setter calls does not
 * matter, and a later call simply overwrites an earlier one.
 */
package com.zenritia.find.subway.free.data;

/**
 * One station's record on one line, from table bjinfo: the two directions, first and last trains
 * each way, card service points and the bus and building text. DatabaseHelper fills it; the
 * half* values (part-route services) are stored but nothing reads them.
 */
public class BjStationInfo {

    /**
     * Name and line have setters but no getters, so nothing can read them back through this class.
     */
    private String name, line;
    private String fangxiang1, fangxiang2;
    /**
     * Times are kept as text; nothing here checks their format or that a first time comes before a
     * last time.
     */
    private String firstTime1, firstTime2, lastTime1, lastTime2;
    /**
     * The part-route groups differ in size: three directions, two first times and three last
     * times.
     */
    private String halfFangxiang1, halfFangxiang2, halfFangxiang3;
    private String halffirstTime1, halffirstTime2;
    private String halflastTime1, halflastTime2, halflastTime3;
    /**
     * An empty string and null are different values here; the getters return whichever one was
     * set.
     */
    private String chongzhi_address, tuika_address;
    private String busInfo, buildingInfo;

    /**
     * Accepts null, like every other setter, and replaces any earlier name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFangxiang1() {
        return fangxiang1;
    }

    /**
     * The suffix 1 or 2 links a direction with its first and last times by name only; the class
     * does not tie them together.
     */
    public void setFangxiang1(String fangxiang1) {
        this.fangxiang1 = fangxiang1;
    }

    public String getFangxiang2() {
        return fangxiang2;
    }

    public void setFangxiang2(String fangxiang2) {
        this.fangxiang2 = fangxiang2;
    }

    public String getFirstTime1() {
        return firstTime1;
    }

    public void setFirstTime1(String firstTime1) {
        this.firstTime1 = firstTime1;
    }

    public String getFirstTime2() {
        return firstTime2;
    }

    public void setFirstTime2(String firstTime2) {
        this.firstTime2 = firstTime2;
    }

    public String getLastTime1() {
        return lastTime1;
    }

    public void setLastTime1(String lastTime1) {
        this.lastTime1 = lastTime1;
    }

    public String getLastTime2() {
        return lastTime2;
    }

    public void setLastTime2(String lastTime2) {
        this.lastTime2 = lastTime2;
    }

    public void setHalfFangxiang1(String halfFangxiang1) {
        this.halfFangxiang1 = halfFangxiang1;
    }

    public void setHalfFangxiang2(String halfFangxiang2) {
        this.halfFangxiang2 = halfFangxiang2;
    }

    public void setHalfFangxiang3(String halfFangxiang3) {
        this.halfFangxiang3 = halfFangxiang3;
    }

    public void setHalffirstTime1(String halffirstTime1) {
        this.halffirstTime1 = halffirstTime1;
    }

    public void setHalffirstTime2(String halffirstTime2) {
        this.halffirstTime2 = halffirstTime2;
    }

    public void setHalflastTime1(String halflastTime1) {
        this.halflastTime1 = halflastTime1;
    }

    public void setHalflastTime2(String halflastTime2) {
        this.halflastTime2 = halflastTime2;
    }

    public void setHalflastTime3(String halflastTime3) {
        this.halflastTime3 = halflastTime3;
    }

    /** Where cards are recharged (the station's service centre), or null. */
    public String getChongzhi_address() {
        return chongzhi_address;
    }

    public void setChongzhi_address(String chongzhi_address) {
        this.chongzhi_address = chongzhi_address;
    }

    /** Where cards are refunded, or null. */
    public String getTuika_address() {
        return tuika_address;
    }

    public void setTuika_address(String tuika_address) {
        this.tuika_address = tuika_address;
    }

    public String getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(String busInfo) {
        this.busInfo = busInfo;
    }

    public String getBuildingInfo() {
        return buildingInfo;
    }

    public void setBuildingInfo(String buildingInfo) {
        this.buildingInfo = buildingInfo;
    }
}
