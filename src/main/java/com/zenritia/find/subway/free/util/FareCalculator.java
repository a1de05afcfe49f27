package com.zenritia.find.subway.free.util;

/**
 * The fare rule of TicketRules.ruleTexts[0]: 3 yuan up to 6 km, 4 up to 12, 5 up to 22, 6 up to
 * 32, then 1 more for each further 20 km or part of it.
 */
public class FareCalculator {

    public static int calculateFare(int distanceMetres) {
        if (distanceMetres <= 6000) {
            return 3;
        } else if (distanceMetres <= 12000) {
            return 4;
        } else if (distanceMetres <= 22000) {
            return 5;
        } else if (distanceMetres <= 32000) {
            return 6;
        }
        return 6 + (distanceMetres - 32000 + 19999) / 20000;
    }
}
