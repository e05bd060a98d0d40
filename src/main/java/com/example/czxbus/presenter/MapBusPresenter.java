/*
 * Drives the map screen from one HTTP API: a five-second poller fetches the buses on the chosen
 * line, and a one-shot request fetches the line's path, header details and stations. Both requests
 * send Line_Id and Line_Type taken from the Bundle, read the raw body, parse it with Gson and hand
 * converted AMap objects to the view on the main thread. mPoller holds the single running poll,
 * which each new call replaces and onDestroy disposes; the route request's subscription is not
 * kept. openMistakeView builds the correction link from a caller's map.
 */
package com.example.czxbus.presenter;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.example.czxbus.R;
import com.example.czxbus.bean.BusInfo;
import com.example.czxbus.bean.BusLine;
import com.example.czxbus.bean.Buses;
import com.example.czxbus.bean.Station;
import com.example.czxbus.network.BusMapService;
import com.google.gson.Gson;
import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.router.route.XbRoute;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class MapBusPresenter implements MapBusContract.Presenter {
    /**
     * Base URL for both BusMapService endpoints; their relative paths Bus/GetList and Line/GetList
     * resolve against it.
     */
    String api = "http://api.citybus.example/CzBus/V3.0/";
    private MapBusContract.View mView;
    /**
     * Subscription of the current interval; it stays null until requestNowBusMoving first runs,
     * which is why onDestroy checks for null.
     */
    private Disposable mPoller;

    public MapBusPresenter(MapBusContract.View view) {
        mView = view;
    }

    /**
     * 每隔 5 秒请求一次服务器，返回结果，得到当前线路实时公交车的位置和方向信息
     */
    @Override
    public void requestNowBusMoving(Bundle bd) {
        //轮询器，每次只保留一个
        if (mPoller != null) {
            mPoller.dispose();
        }
        // An initial delay of 0 fires the first request at once, then every 5 seconds. Interval
        // ticks arrive on RxJava's computation scheduler, so observeOn moves them to the main
        // thread before requestOneBusMoving runs.
        mPoller = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick starts its own request without waiting for the last reply, so
                        // slow replies can overlap and reach the view out of order.
                        requestOneBusMoving(bd);
                    }
                });
    }

    /**
     * 请求一次直接获得当前线路每辆车信息
     */
    @SuppressWarnings("unchecked")
    private void requestOneBusMoving(Bundle bd){
        // Bundle.getInt returns 0 for a missing key, so an absent lineId or lineDirection is sent
        // as 0.
        Map<String, Object> options = new HashMap<>();
        options.put("Line_Id", bd.getInt("lineId"));
        options.put("Line_Type", bd.getInt("lineDirection"));
        NetworkClient.getInstance()
                .create(BusMapService.class, api)
                .getCZXNowBusStation(options)
                .subscribeOn(Schedulers.io()) // 子线程去进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 主线程更新UI
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String nowCarBody;
                        try {
                            // string() reads the whole body once; an IOException here jumps to the
                            // catch and leaves the view without an update for this tick.
                            nowCarBody = value.string();
                            // Buses wraps the reply list under getValue; each entry carries an id,
                            // direction, arrival flag and a latitude/longitude pair.
                            Buses buses = new Gson().fromJson(nowCarBody, Buses.class);
                            List<BusInfo> list = new ArrayList<>();
                            // Each entry becomes a BusInfo whose position is rebuilt as an AMap
                            // LatLng, latitude first; an empty list still reaches the view below.
                            for (int i = 0; i < buses.getValue().size(); i++) {
                                BusInfo busInfo = new BusInfo();
                                busInfo.setId(buses.getValue().get(i).getBusId());
                                busInfo.setDirection(buses.getValue().get(i).getDirection());
                                busInfo.setIsArrive(buses.getValue().get(i).getIsArrive());
                                busInfo.setLatLng(
                                        new LatLng(
                                                buses.getValue().get(i).getLatLng().getLatitude(),
                                                buses.getValue().get(i).getLatLng().getLongitude())
                                );
                                list.add(busInfo);
                            }
                            mView.getBusInfo(list);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed tick is dropped silently; the interval keeps running, so the next
                    // tick tries again five seconds later.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取并处理经纬度数据
     */
    @SuppressWarnings({"Convert2Lambda", "unchecked"})
    @Override
    public void requestHandleTrackData(Bundle bd) {
        Map<String, Object> options = new HashMap<>();
        options.put("Line_Id", bd.getInt("lineId"));
        options.put("Line_Type", bd.getInt("lineDirection"));

        // Id of the station the caller selected, or null if the Bundle lacks it; it is matched
        // below against each station id.
        final String unifiedId = bd.getString("selectStation");
        NetworkClient.getInstance()
                .create(BusMapService.class, api)
                .getCZXTrackPoint(options)
                .subscribeOn(Schedulers.io()) // 子线程去进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 主线程更新UI
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        String trackString = null;
                        try {
                            // If reading fails, trackString stays null and execution continues
                            // into the parse.
                            trackString = value.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }                  //经纬度
                        BusLine lineBean = new Gson().fromJson(trackString, BusLine.class);
                        // A null or empty value list is reported to the view as an error, and
                        // nothing is drawn.
                        if (lineBean.getValue() == null || lineBean.getValue().size() == 0) {
                            mView.requestError("无反向线路信息");
                        } else {
                            // refreshMap comes before getViewData, drawTrack and drawStationPoint,
                            // so it precedes all drawing for this reply.
                            mView.refreshMap();
                            //有关线路信息
                            String title = lineBean.getValue().get(0).getLine_Name();
                            String startSat = lineBean.getValue().get(0).getStart_Station_Name();
                            String endSat = lineBean.getValue().get(0).getEnd_Station_Name();
                            String startTime = lineBean.getValue().get(0).getStart_Time();
                            String endTime = lineBean.getValue().get(0).getEnd_Time();
                            double money = lineBean.getValue().get(0).getTicket();
                            mView.getViewData(title, startSat, endSat, startTime, endTime, money);

                            String gps = lineBean.getValue().get(0).getGps();
                            // gps lists points separated by ';', each written as
                            // longitude,latitude. The constructor below swaps the order, so
                            // '119.9,29.1' becomes LatLng(29.1, 119.9).
                            String[] gpss = gps.split(";");
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int i = 0; i < gpss.length; i++) {
                                String[] XY = gpss[i].split(",");
                                // A pair without a comma throws ArrayIndexOutOfBoundsException,
                                // and a non-numeric part throws NumberFormatException.
                                LatLng latLng = new LatLng(Double.valueOf(XY[1]), Double.valueOf(XY[0]));
                                latLngs.add(latLng);
                            }
                            mView.drawTrack(latLngs);

                            //乘车点标注&起始点传给中间选择站（起始 sort 值）
                            List<BusLine.ValueBean.StationListBean> beans = lineBean.getValue().get(0).getStationList();
                            List<Station> stations = new ArrayList<>();
                            for (int i = 0; i < beans.size(); i++) {
                                Station station = new Station();
                                station.setLatLngs(new LatLng(
                                        beans.get(i).getLatLng().getLatitude(),
                                        beans.get(i).getLatLng().getLongitude()));
                                station.setName(beans.get(i).getStation_Name());
                                station.setId(beans.get(i).getStation_Id());
                                station.setSort(beans.get(i).getSort());

                                // getInitStation fires for each station whose id equals unifiedId:
                                // not at all when none matches or unifiedId is null, and more than
                                // once if ids repeat.
                                if (beans.get(i).getStation_Id().equals(unifiedId)) {
                                    mView.getInitStation(station);
                                }
                                // Every station starts unselected; the view receives the whole
                                // list in reply order.
                                station.setSelect(false);
                                stations.add(station);
                            }
                            mView.drawStationPoint(stations);
                            // Only a drawn line completes; a reply without one ends at the toast.
                            mView.completeTrackData();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure ends at its toast; completeTrackData follows only a drawn line.
                        mView.requestError("网络请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 给ui提供公交车自定义标注的图片文件
     */
    @Override
    public int getBusBitmap() {
        return R.mipmap.czx_bus;
    }

    @Override
    public void openMistakeView(Map<String, Object> map) {
        // Values are joined with no separator, so lineId 12 and direction 1 give SEGMENT_ID=121; a
        // missing key is written as the text null.
        String h5Params = "bus-app/correction.html?SEGMENT_ID=" + map.get("lineId") + map.get("direction")
                + "&SEGMENT_NAME=" + map.get("lineName") + map.get("lineType") + "&needLogin=1&_tv=true";
        XbRoute.getInstance().build("xbapp://open/" + h5Params).navigation();
    }

    @Override
    public void onDestroy() {
        // Only the poller is disposed; the null check covers a screen closed before polling began.
        if (mPoller != null) {
            mPoller.dispose();
        }
    }

}
