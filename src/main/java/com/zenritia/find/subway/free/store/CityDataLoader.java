package com.zenritia.find.subway.free.store;

import com.zenritia.find.subway.free.data.SubwayStations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route search over the line table of the chosen city. A row of the table is one line with
 * its stations in travel order; two rows join where they share a station. The stops on a leg are
 * the difference of the two stations' indices in its row.
 */
public class CityDataLoader {

    private static String[][] lines = SubwayStations.StationsBJ;

    /** Chooses the table as StationselectActivity.getData does: 1 is Shanghai, else Beijing. */
    public static void load(int city) {
        lines = city == 1 ? SubwayStations.zhandianSH : SubwayStations.StationsBJ;
    }

    public static String[][] getLines() {
        return lines;
    }

    /** The rows that hold the station, in table order; empty for an unknown station. */
    public static List<Integer> getStationLines(String station) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (indexIn(i, station) >= 0) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** The row common to both stations with the fewest stops between them, else -1. */
    public static int findDirectLine(String start, String end, List<Integer> startLines,
                                     List<Integer> endLines) {
        int best = -1;
        int bestStops = Integer.MAX_VALUE;
        for (int row : startLines) {
            if (endLines.contains(row) && stops(row, start, end) < bestStops) {
                bestStops = stops(row, start, end);
                best = row;
            }
        }
        return best;
    }

    /** [0] first row, [1] second row, [2] stops in all, [3] transfer station. */
    public static List<String> findOneTransfer(String start, String end, List<Integer> startLines,
                                               List<Integer> endLines) {
        return new Search(start, end, endLines).find(1, startLines);
    }

    /** The one-transfer list from the first transfer on, then [4] first leg's stops, [5] first transfer, [6] first row. */
    public static List<String> findTwoTransfers(String start, String end, List<Integer> startLines,
                                                List<Integer> endLines) {
        return new Search(start, end, endLines).find(2, startLines);
    }

    /** The two-transfer list from the first transfer on, then [7] stops, [8] transfer, [9] row. */
    public static List<String> findThreeTransfers(String start, String end, List<Integer> startLines,
                                                  List<Integer> endLines) {
        return new Search(start, end, endLines).find(3, startLines);
    }

    /** The three-transfer list from the first transfer on, then [10] stops, [11] transfer, [12] row. */
    public static List<String> findFourTransfers(String start, String end, List<Integer> startLines,
                                                 List<Integer> endLines) {
        return new Search(start, end, endLines).find(4, startLines);
    }

    /** The four-transfer list from the first transfer on, then [13] stops, [14] transfer, [15] row. */
    public static List<String> findFiveTransfers(String start, String end, List<Integer> startLines,
                                                 List<Integer> endLines) {
        return new Search(start, end, endLines).find(5, startLines);
    }

    private static int indexIn(int row, String station) {
        String[] stations = lines[row];
        for (int i = 0; i < stations.length; i++) {
            if (stations[i].equals(station)) {
                return i;
            }
        }
        return -1;
    }

    private static int stops(int row, String a, String b) {
        return Math.abs(indexIn(row, a) - indexIn(row, b));
    }

    /** Stops in all of a k-transfer list: [2] plus every leg length added after it. */
    private static int total(List<String> route) {
        int sum = Integer.parseInt(route.get(2));
        for (int i = 4; i < route.size(); i += 3) {
            sum += Integer.parseInt(route.get(i));
        }
        return sum;
    }

    /**
     * One search from start to end. best(k, station, row) is the fewest-stop route with exactly k
     * transfers that leaves station on row; it is built from best(k - 1, ...) at each transfer
     * station and kept, so each state is worked out once. Every leg has at least one stop, two
     * legs in a row never share a row, and no transfer is made at the start or the end.
     */
    private static class Search {
        private final String start;
        private final String end;
        private final List<Integer> endLines;
        private final Map<String, List<String>> known = new HashMap<>();
        private final Map<String, List<Integer>> rowsOf = new HashMap<>();

        Search(String start, String end, List<Integer> endLines) {
            this.start = start;
            this.end = end;
            this.endLines = endLines;
        }

        List<String> find(int k, List<Integer> startLines) {
            List<String> best = null;
            for (int row : startLines) {
                best = shorter(best, best(k, start, row));
            }
            return best;
        }

        private List<String> best(int k, String from, int row) {
            String key = k + "|" + row + "|" + from;
            if (known.containsKey(key)) {
                return known.get(key);
            }
            List<String> best = null;
            for (String transfer : lines[row]) {
                int legStops = stops(row, from, transfer);
                if (legStops == 0 || transfer.equals(start) || transfer.equals(end)) {
                    continue;
                }
                if (!rowsOf.containsKey(transfer)) {
                    rowsOf.put(transfer, getStationLines(transfer));
                }
                for (int next : rowsOf.get(transfer)) {
                    if (next == row) {
                        continue;
                    }
                    List<String> route;
                    if (k == 1) {
                        if (!endLines.contains(next) || stops(next, transfer, end) == 0) {
                            continue;
                        }
                        route = new ArrayList<>();
                        route.add(String.valueOf(row));
                        route.add(String.valueOf(next));
                        route.add(String.valueOf(legStops + stops(next, transfer, end)));
                        route.add(transfer);
                    } else {
                        List<String> rest = best(k - 1, transfer, next);
                        if (rest == null) {
                            continue;
                        }
                        route = new ArrayList<>(rest);
                        route.add(String.valueOf(legStops));
                        route.add(transfer);
                        route.add(String.valueOf(row));
                    }
                    best = shorter(best, route);
                }
            }
            known.put(key, best);
            return best;
        }

        private static List<String> shorter(List<String> a, List<String> b) {
            if (a == null) {
                return b;
            }
            return b != null && total(b) < total(a) ? b : a;
        }
    }
}
