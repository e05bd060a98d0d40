package com.torvivo.commom.http.network.bean;

import java.util.List;

/**
 * Track reply of a line in one direction. Field names mirror the reply keys; a success carries
 * RSPCD 000000 and RSPMSG succeed.
 */
public class TrackPointResp {

    private String RSPCD;
    private String RSPMSG;
    private LineBean line;

    public String getRSPCD() {
        return RSPCD;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public LineBean getLine() {
        return line;
    }

    public static class LineBean {
        private String busName;
        private String busStartStation;
        private String busEndStation;
        /** "HH:mm:ss" */
        private String busStartTime;
        private String busEndTime;
        /** Fare in fen. */
        private Integer price;
        private int segmentId;
        private List<PointBean> points;

        public String getBusName() {
            return busName;
        }

        public String getBusStartStation() {
            return busStartStation;
        }

        public String getBusEndStation() {
            return busEndStation;
        }

        public String getBusStartTime() {
            return busStartTime;
        }

        public String getBusEndTime() {
            return busEndTime;
        }

        public Integer getPrice() {
            return price;
        }

        public int getSegmentId() {
            return segmentId;
        }

        public List<PointBean> getPoints() {
            return points;
        }

        public static class PointBean {
            private String latitude;
            private String longitude;
            /** 0 for a station, any other value for a point of the drawn line only. */
            private int pointType;
            private String stationName;
            private String sattionId;
            private String unifiedId;
            /** Position of the station on the line, from 1. */
            private int sngSerialId;
            /** Set by the map screen, not sent: 0 first point, 1 last point, 2 others. */
            private int startOrEnd;
            /** Set by the map screen, not sent. */
            private boolean select;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getPointType() {
                return pointType;
            }

            public String getStationName() {
                return stationName;
            }

            public String getSattionId() {
                return sattionId;
            }

            public String getUnifiedId() {
                return unifiedId;
            }

            public int getSngSerialId() {
                return sngSerialId;
            }

            public int getStartOrEnd() {
                return startOrEnd;
            }

            public void setStartOrEnd(int startOrEnd) {
                this.startOrEnd = startOrEnd;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
