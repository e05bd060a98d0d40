package com.example.czxbus.bean;

import java.util.List;

/**
 * Reply of Bus/GetList: the buses now on the line. Field names mirror the reply keys.
 */
public class Buses {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String BusId;
        /** Heading in degrees. */
        private double Direction;
        /** 1 when the bus is at a station, else 0. */
        private int IsArrive;
        private BusLine.LatLngBean LatLng;

        public String getBusId() {
            return BusId;
        }

        public double getDirection() {
            return Direction;
        }

        public int getIsArrive() {
            return IsArrive;
        }

        public BusLine.LatLngBean getLatLng() {
            return LatLng;
        }
    }
}
