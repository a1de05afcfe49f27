package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenritia.find.subway.free.store.CityDataLoader;
import com.zenritia.find.subway.free.util.FareCalculator;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The rules under a route: the search over the line rows and the fare by distance. */
public class RouteRulesTest {

    private static int direct(String start, String end) {
        return CityDataLoader.findDirectLine(start, end, CityDataLoader.getStationLines(start),
                CityDataLoader.getStationLines(end));
    }

    private static List<String> oneTransfer(String start, String end) {
        return CityDataLoader.findOneTransfer(start, end, CityDataLoader.getStationLines(start),
                CityDataLoader.getStationLines(end));
    }

    @Test
    public void directRideTakesTheLoopRowWithFewerStops() {
        CityDataLoader.load(0);
        // Neighbours on Line 2: the two ends of row 1, side by side in row 9.
        assertEquals(9, direct("积水潭", "西直门"));
        assertEquals(1, direct("西直门", "车公庄"));
        assertEquals(-1, direct("西直门", "国贸"));
        assertTrue(CityDataLoader.getStationLines("火星").isEmpty());
    }

    @Test
    public void transferSearchGivesExactlyThatManyTransfersWithFewestStops() {
        CityDataLoader.load(0);
        // 建国门 (8 + 2 stops) beats 复兴门 (3 + 8).
        assertEquals(Arrays.asList("9", "0", "10", "建国门"), oneTransfer("西直门", "国贸"));
        // A direct ride exists, yet one transfer means one real change of row.
        assertEquals(Arrays.asList("0", "15", "22", "四惠"), oneTransfer("苹果园", "四惠东"));
        // No one-transfer route: the rows of the two stations never meet.
        assertNull(oneTransfer("十三陵景区", "大石河东"));
    }

    @Test
    public void fareSteps() {
        int[][] metresToYuan = {{6000, 3}, {6001, 4}, {12000, 4}, {12001, 5}, {22000, 5}, {22001, 6},
                {32000, 6}, {32001, 7}, {52000, 7}, {52001, 8}};
        for (int[] pair : metresToYuan) {
            assertEquals(pair[0] + " m", pair[1], FareCalculator.calculateFare(pair[0]));
        }
    }
}
