/*
 * Fills the same map contract from a second, typed service. Each request sends its parameters as a
 * RequestBody built by RequestUtil, receives a parsed response and converts it into BusInfo,
 * LatLng and Station objects for the view on the main thread. requestNowBusMoving makes a single
 * request per call, so any repeated polling is up to the caller. Every subscription is added to
 * mRequests, which onDestroy disposes in one step. The route reply's segment id is stored in a
 * field that openMistakeView later puts into the correction link.
 */
package com.example.czxbus.presenter;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.example.czxbus.R;
import com.example.czxbus.bean.BusInfo;
import com.example.czxbus.bean.Station;
import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.commom.http.network.NetworkService;
import com.torvivo.commom.http.network.RequestUtil;
import com.torvivo.commom.http.network.bean.NowBusResp;
import com.torvivo.commom.http.network.bean.TrackPointResp;
import com.torvivo.router.route.XbRoute;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class XBMapBusPresenter implements MapBusContract.Presenter {
    private MapBusContract.View mView;
    /**
     * Collects the disposable of every request started here; once this is disposed, any disposable
     * added later is disposed immediately.
     */
    private final CompositeDisposable mRequests = new CompositeDisposable();
    Context context;

    public XBMapBusPresenter(Context context) {
        // The context must implement MapBusContract.View, or this cast throws ClassCastException;
        // it is also kept for building request bodies.
        mView = (MapBusContract.View) context;
        this.context = context;
    }

    /**
     * Segment id from the last successful route reply; it is 0 until one arrives and is read by
     * openMistakeView.
     */
    int SEGMENT_ID;

    //车子实时位置
    @Override
    public void requestNowBusMoving(Bundle bd) {
        Map<Object, Object> options = new HashMap<>();
        options.put("SUB_ROUTEID", bd.getInt("lineId"));
        // The city code is a fixed value sent with every live-bus request alongside the line id.
        options.put("CITY_CODE", "330700");
        RequestBody requestBody = RequestUtil.getRequestBody(context, options);
            // There is no interval here: each call sends one request to the same base URL that the
            // route request uses.
            NetworkClient.getInstance()
                    .create(NetworkService.class,"https://api.citybus-cloud.example/city-api/")
                    .getNowBusStation(requestBody, "YOUR_APP_ID")
                    .subscribeOn(Schedulers.io()) // 子线程去进行网络请求
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程更新UI
                    .subscribe(new Observer<NowBusResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Tracked so that onDestroy can cancel a request still in flight.
                            mRequests.add(d);
                        }

                        @Override
                        public void onNext(NowBusResp nowBusResp) {
                            // The bus list is read from the response body without null checks. Ids
                            // are turned into strings, and the string coordinates are parsed with
                            // Double.valueOf, latitude first.
                            List<NowBusResp.Bus.BusBean> buses = nowBusResp.getBODY().getBuses();
                            List<BusInfo> list = new ArrayList<>();
                            for (int i = 0; i < buses.size(); i++) {
                                BusInfo busInfo = new BusInfo();
                                busInfo.setId(buses.get(i).getId()+"");
                                busInfo.setDirection(buses.get(i).getDirection());
                                busInfo.setIsArrive(buses.get(i).getIsarrlft());
                                busInfo.setLatLng(
                                        new LatLng(
                                                Double.valueOf(buses.get(i).getLatitude()),
                                                Double.valueOf( buses.get(i).getLongitude()))
                                );
                                list.add(busInfo);
                            }
                            // The view gets a new list for each reply, empty when no buses are
                            // listed.
                            mView.getBusInfo(list);
                        }

                        // Errors are ignored here, so a failed request sends nothing to the view.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }

    //处理路线数据信息
    @SuppressWarnings({"Convert2Lambda", "unchecked"})
    @Override
    public void requestHandleTrackData(Bundle bd) {
        // The route request sends lineDirection as BUS_DIRECTION, while the live-bus request sends
        // no direction at all.
        Map<Object, Object> options = new HashMap<>();
        options.put("SUB_ROUTEID", bd.getInt("lineId"));
        options.put("BUS_DIRECTION", bd.getInt("lineDirection"));

        // Id of the selected station, compared below with each station point's unified id.
        final String unifiedId = bd.getString("selectStation");
        RequestBody requestBody = RequestUtil.getRequestBody(context, options);
            NetworkClient.getInstance()
                    .create(NetworkService.class,"https://api.citybus-cloud.example/city-api/")
                    .getTrackPoint(requestBody,"YOUR_APP_ID")
                    .subscribeOn(Schedulers.io()) // 子线程去进行网络请求
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程更新UI
                    .subscribe(new Observer<TrackPointResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mRequests.add(d);
                        }

                        @Override
                        public void onNext(TrackPointResp trackPointResp) {
                            // The reply counts only when RSPMSG is exactly "succeed" and a line is
                            // present; any other message text goes to the error branch.
                            if (trackPointResp.getRSPMSG().equals("succeed")&&trackPointResp.getLine()!=null) {
                                mView.refreshMap();
                                //有关线路信息
                                String title = trackPointResp.getLine().getBusName();
                                String startSat = trackPointResp.getLine().getBusStartStation();
                                String endSat = trackPointResp.getLine().getBusEndStation();
                                String startTime = trackPointResp.getLine().getBusStartTime();
                                String endTime = trackPointResp.getLine().getBusEndTime();
                                // Stored for openMistakeView, which reads it after this reply.
                                SEGMENT_ID = trackPointResp.getLine().getSegmentId();
                                double money;
                                // A missing price becomes -100, which the view receives as -1.0
                                // after the division below; a price of 200 arrives as 2.0.
                                if (trackPointResp.getLine().getPrice()==null){
                                    money = -100;
                                }else {
                                    money = trackPointResp.getLine().getPrice();
                                }
                                // The suffix 路 is appended to the line name; money is a double, so
                                // the division by 100 keeps fractions.
                                mView.getViewData(title+"路", startSat, endSat, startTime, endTime,money/100);
                                //绘制参数 type =0 代表 这个点是上车点
                                int pointNum = trackPointResp.getLine().getPoints().size();
                                List<LatLng> latLngs = new ArrayList<>();
                                for (int i = 0; i < pointNum; i++) {
                                    TrackPointResp.LineBean.PointBean pointBean =trackPointResp.getLine().getPoints().get(i);
                                    LatLng latLng = new LatLng(
                                            Double.valueOf(pointBean.getLatitude()),
                                            Double.valueOf(pointBean.getLongitude())
                                    );
                                    latLngs.add(latLng);
                                }
                                mView.drawTrack(latLngs);
                                //乘车点标注&起始点传给中间选择站（起始 sort 值）
                                List<Station> stations = new ArrayList<>();
                                // A second pass over the same points keeps only those with
                                // pointType 0 as stations.
                                for (int i = 0; i < pointNum; i++) {
                                    TrackPointResp.LineBean.PointBean pointBean =trackPointResp.getLine().getPoints().get(i);
                                    //如果是点
                                    if(pointBean.getPointType() == 0){
                                        Station station = new Station();
                                        station.setLatLngs(new LatLng(
                                                Double.valueOf(pointBean.getLatitude()),
                                                Double.valueOf(pointBean.getLongitude())
                                        ));
                                        station.setName(pointBean.getStationName());
                                        station.setId(pointBean.getSattionId());
                                        // The sort order comes from getSngSerialId, while the
                                        // stored id comes from getSattionId.
                                        station.setSort(pointBean.getSngSerialId());
                                        // Matching uses getUnifiedId, not the stored station id.
                                        // getUnifiedId must not be null here, and several matches
                                        // call getInitStation several times.
                                        if (pointBean.getUnifiedId().equals(unifiedId)) {
                                            mView.getInitStation(station);
                                        }
                                        station.setSelect(false);
                                        stations.add(station);
                                    }
                                }
                                mView.drawStationPoint(stations);
                                // Only a drawn line completes; a reply without one ends at the toast.
                                mView.completeTrackData();
                            }else {
                                // Reached both for a non-succeed message and for a missing line,
                                // with the same message text.
                                mView.requestError("无反向线路信息");
                            }
                        }

                        // A failure ends at its toast; completeTrackData follows only a drawn line.
                        @Override
                        public void onError(Throwable e) {
                            mView.requestError("网络请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    @Override
    public int getBusBitmap() {
        // This marker image differs from the one MapBusPresenter returns.
        return R.mipmap.map_bus_ic;
    }

    @Override
    public void openMistakeView(Map<String, Object> map) {
        // Only the stored SEGMENT_ID goes into the link. The map argument is not read, and before
        // any route reply the id is 0.
        String h5Params = "bus-app/correction.html?SEGMENT_ID=" + SEGMENT_ID+ "&_tv=true";
        XbRoute.getInstance().build("xbapp://open/" + h5Params).navigation();
    }

    @Override
    public void onDestroy() {
        // Cancels every tracked request; requests started after this are disposed as soon as they
        // subscribe.
        mRequests.dispose();
    }
}
