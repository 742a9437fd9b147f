package com.evnevex.guide.data.bean;

/**
 * One step of a driving route, ending at endCoordinate.
 */
public class MapRoadStepBean {
    private Coordinate endCoordinate;

    public Coordinate getEndCoordinate() {
        return endCoordinate;
    }

    public static class Coordinate {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
