package com.torvivo.commom.http.network.bean;

import java.util.List;

/**
 * Buses now running on a line, both directions. Field names mirror the reply keys.
 */
public class NowBusResp {

    private String RSPCD;
    private String RSPMSG;
    private Bus BODY;

    public Bus getBODY() {
        return BODY;
    }

    public static class Bus {
        private List<BusBean> buses;

        public List<BusBean> getBuses() {
            return buses;
        }

        public static class BusBean {
            private int id;
            /** Line direction the bus runs in (1 or 2). */
            private int direction;
            private String latitude;
            private String longitude;
            /** 1 when the bus is at a station, else 0. */
            private int isarrlft;

            public int getId() {
                return id;
            }

            public int getDirection() {
                return direction;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getIsarrlft() {
                return isarrlft;
            }
        }
    }
}
