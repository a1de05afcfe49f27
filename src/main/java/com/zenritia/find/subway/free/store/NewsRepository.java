/*
 * Keeps static, process-wide name tables for the news screens, chosen per city by loadSources and
 * turned into new Zhishi lists on request. loadSources must run before getGonggaoList or
 * getZhishiList, since both iterate the arrays it sets.
 */
package com.zenritia.find.subway.free.store;

import com.zenritia.find.subway.free.constant.TicketRules;
import com.zenritia.find.subway.free.data.News;
import com.zenritia.find.subway.free.data.Zhishi;

import java.util.ArrayList;
import java.util.List;

public class NewsRepository {
    public static List<News> getNews(){
        return news;
    }

    /**
     * Starts empty. getNews returns this same list object, so all callers see the same contents.
     */
    private static List<News> news = new ArrayList<>();

    private static String[] gonggaoNames;
    private static String[] zhishiNames;
    private static String sourceUrl;

    public static void loadSources(int city){
        // Codes 0 and 1 share the same TicketRules tables. Any other code leaves the earlier
        // tables and URL as they were, which before any first load means null.
        switch (city){
            case 0:
            case 1:
                gonggaoNames = TicketRules.ruleTitles;
                zhishiNames = TicketRules.ruleTexts;
                sourceUrl = "http://www.bjsubway.com/support/cxyd/cxts/";
                break;
            default:
        }
    }

    public static List<Zhishi> getGonggaoList() {
        List<Zhishi> list = new ArrayList<>();
        for(String n : gonggaoNames){
            // Each entry carries only its name, and its other two fields are null.
            list.add(new Zhishi(n, null, null));
        }
        return list;
    }


    public static List<Zhishi> getZhishiList() {
        List<Zhishi> list = new ArrayList<>();
        for(String n : zhishiNames){
            list.add(new Zhishi(n, null, null));
        }
        return list;
    }
}
