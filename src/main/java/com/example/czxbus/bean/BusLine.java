/*
 * Models the Line/GetList reply as a list of lines, each with its terminal stations, service
 * hours, fare, drawn route and stations. LatLngBean sits at the top level rather than inside a
 * station, so Buses reuses it for bus positions.
 */
package com.example.czxbus.bean;

import java.util.List;

/**
 * Reply of Line/GetList: the line in the asked direction. Field names mirror the reply keys.
 */
public class BusLine {
    /**
     * Since the names mirror the reply keys, renaming any field here breaks its match with the
     * reply.
     */
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    /**
     * One line of the reply, with its route as a string to split and its stations as a list.
     */
    public static class ValueBean {
        private String Line_Name;
        private String Start_Station_Name;
        private String End_Station_Name;
        /** "HH:mm:ss" */
        private String Start_Time;
        private String End_Time;
        /** Fare in yuan, -1 when unknown. */
        private double Ticket;
        /** The drawn line, "lng,lat;lng,lat;..." */
        private String Gps;
        /**
         * Stations in the order the reply lists them; each also carries its own Sort value.
         */
        private List<StationListBean> StationList;

        public String getLine_Name() {
            return Line_Name;
        }

        public String getStart_Station_Name() {
            return Start_Station_Name;
        }

        public String getEnd_Station_Name() {
            return End_Station_Name;
        }

        public String getStart_Time() {
            return Start_Time;
        }

        public String getEnd_Time() {
            return End_Time;
        }

        public double getTicket() {
            return Ticket;
        }

        public String getGps() {
            return Gps;
        }

        public List<StationListBean> getStationList() {
            return StationList;
        }

        public static class StationListBean {
            private String Station_Id;
            private String Station_Name;
            private int Sort;
            /**
             * Named after the reply key; its type is the reply's LatLngBean, not the map library's
             * LatLng.
             */
            private LatLngBean LatLng;

            public String getStation_Id() {
                return Station_Id;
            }

            public String getStation_Name() {
                return Station_Name;
            }

            public int getSort() {
                return Sort;
            }

            public LatLngBean getLatLng() {
                return LatLng;
            }
        }
    }

    /** A position in a czx reply. */
    public static class LatLngBean {
        /**
         * Plain degrees as the reply gives them; a map LatLng is built from these two values.
         */
        private double Latitude;
        private double Longitude;

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }
    }
}
