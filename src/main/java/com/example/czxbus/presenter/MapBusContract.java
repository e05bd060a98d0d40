/*
 * Pairs a presenter, which requests live bus positions and a line's route for parameters passed in
 * a Bundle, with a view that receives the parsed results through callbacks. On a route reply the
 * presenters call refreshMap first, then the header, track and station callbacks, then
 * completeTrackData; a failed or empty reply gets requestError instead.
 */
package com.example.czxbus.presenter;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.example.czxbus.bean.BusInfo;
import com.example.czxbus.bean.Station;

import java.util.List;
import java.util.Map;

public interface MapBusContract {
    /**
     * Implementations read lineId, lineDirection and selectStation from the Bundle given to the
     * request methods.
     */
    interface Presenter {
        /**
         * 每隔 5 秒请求一次服务器，返回结果，得到当前线路实时公交车的位置和方向信息
         */
        void requestNowBusMoving(Bundle bd);

        /**
         * 获取并处理经纬度数据
         */
        void requestHandleTrackData(Bundle bd);

        /**
         * 给ui提供公交车自定义标注的图片文件
         */
        int getBusBitmap();

        /**
         * 打开线路纠错页面
         */
        void openMistakeView(Map<String, Object> options);

        /**
         * 页面关闭，停止轮询和未完成的请求
         */
        void onDestroy();
    }

    /**
     * The presenters call these methods on the main thread, because their requests observe on
     * AndroidSchedulers.mainThread.
     */
    interface View {
        /**
         * map UI和路线信息UI
         */
        void getViewData(String lineName, String stationBegin, String stationEnd, String timeBegin, String timeEnd, double price);

        /**
         * 绘制经纬度系列点
         */
        void drawTrack(List<LatLng> linesPointPathList);

        /**
         * 公交车站点Marker
         */
        void drawStationPoint(List<Station> stationsList);

        /**
         * 每五秒获得车的基本信息
         */
        void getBusInfo(List<BusInfo> busLists);

        /**
         * 获取的线路行驶经纬度出错
         */
        void requestError(String errorMessage);

        /**
         * 获取初始化的station的信息
         */
        void getInitStation(Station station);

        /**
         * 刷新地图
         */
        void refreshMap();

        /**
         * 数据请求完毕
         */
        void completeTrackData();
    }
}
