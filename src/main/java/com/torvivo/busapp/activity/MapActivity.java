/*
 * Shows one bus line on an AMap map: onCreate reads the line, direction and station to select from
 * the intent, builds the map, then requests the line's track points, whose reply fills the header
 * texts and draws the route and the station markers, while each onResume requests the live buses
 * for the line. Station markers carry their PointBean as the marker object, so marker clicks can
 * swap the selected station and camera changes can redraw stations with or without names, or hide
 * them. The direction button flips between directions 1 and 2 and reloads both requests, and
 * pending requests are disposed in onDestroy.
 */
package com.torvivo.busapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.githang.statusbar.StatusBarCompat;
import com.igexin.sdk.GTServiceManager;
import com.torvivo.busapp.R;
import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.commom.http.network.NetworkService;
import com.torvivo.commom.http.network.RequestUtil;
import com.torvivo.commom.http.network.bean.NowBusResp;
import com.torvivo.commom.http.network.bean.TrackPointResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

public class MapActivity extends AppCompatActivity implements AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMyLocationChangeListener {

    /**
     * Intent extra keys read by parseIntent: callers put the line id and the direction as ints and
     * the selected station's unified id as a String.
     */
    public static final String MAP_LINE_ID = "lineId";
    public static final String MAP_LINE_SELECT_STATION_ID = "selectStation";
    public static final String MAP_LINE_DIRECTION = "lineDirection";
    private static final String TAG = "MapActivity===";
    private MapView mapView;
    private AMap aMap;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mBusFromTo;
    private TextView mBusStartTime;
    private TextView mBusEndTime;
    private TextView mBusPrice;
    private ImageView mChangeDirection;
    private UiSettings mUiSettings;
    private ImageView mLocation;
    private MyLocationStyle locationStyle;
    private ImageView mMistake;

    private int lineId;
    private String unifiedId;
    private int direction;
    /**
     * Zoom tier flags: every branch of onCameraChangeFinish leaves exactly one of the three true,
     * so each tier's redraw runs once on entering it. hasEnlarge starts true because markers are
     * first drawn with names, which matches the zoom 14 and above tier.
     */
    private boolean hasEnlarge = true;
    private boolean hasShrink = false;
    private boolean hideStation = false;
    /**
     * Station markers only (point type 0). Hidden track point markers and bus markers are kept
     * out, so the zoom tiers redraw only stations.
     */
    private List<Marker> mPointMarkers;
    /**
     * Markers of the last live bus reply, removed and refilled by parseNowBusStation.
     */
    private List<Marker> mBusMarkers;
    /**
     * Marker of the currently selected station, set by addMarkerOnMap whenever it adds a marker
     * whose bean is selected; null until a station matches unifiedId or is clicked.
     */
    private Marker lastSelectMarker;
    private List<TrackPointResp.LineBean.PointBean> mPointList;
    /**
     * Last position reported to onMyLocationChange. Both stay 0.0 until the first non-null
     * location arrives, and the location button centres on them.
     */
    private double nowLocationLat;
    private double nowLocationLng;
    /**
     * Segment id from the last track point reply, passed to the correction page; 0 until that
     * reply arrives.
     */
    private int SEGMENT_ID;
    /**
     * Holds every in-flight request so onDestroy can dispose them, and no reply callback touches
     * the views of a destroyed activity.
     */
    private final CompositeDisposable mRequests = new CompositeDisposable();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_map);

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FFFFFF"),true);
        StatusBarCompat.setTranslucent(getWindow(),true);

        // Order matters: parseIntent must fill lineId and direction before getTrackPoint builds
        // its request, and initView must assign mapView before initMap reads the map from it.
        parseIntent(getIntent());
        initView(savedInstanceState);
        initMap();
        // getTrackPoint creates the marker lists synchronously, so they exist before the reply of
        // onResume's getNowBusStation uses mBusMarkers.
        getTrackPoint();

    }

    //初始化view
    private void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_station);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        mBusFromTo = (TextView) findViewById(R.id.tv_station_from_to);
        mBusStartTime = (TextView) findViewById(R.id.station_start_time);
        mBusEndTime = (TextView) findViewById(R.id.station_end_time);
        mBusPrice = (TextView) findViewById(R.id.tv_ticket_price);
        mChangeDirection = (ImageView) findViewById(R.id.btn_station_map_change_direction);
        mLocation = (ImageView) findViewById(R.id.tv_my_location);
        mMistake = (ImageView) findViewById(R.id.btn_station_map_mistake);
        mTitle = (TextView) findViewById(R.id.tv_title_text);
        mBack = (ImageView) findViewById(R.id.btn_title_back);

        mChangeDirection.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mMistake.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    //地图初始化
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        //隐藏缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //隐藏指南针
        mUiSettings.setCompassEnabled(false);
        //设置比例尺
        mUiSettings.setScaleControlsEnabled(false);
        //设置地图不能进行手势旋转
        mUiSettings.setRotateGesturesEnabled(false);
        //设置地图不能倾斜
        mUiSettings.setTiltGesturesEnabled(false);
        //设置比例尺控制按钮
        mUiSettings.setScaleControlsEnabled(true);
        //我的位置
        locationStyle = new MyLocationStyle();
        // Location updates are requested every 2000 ms and drawn with the app's own icon; each fix
        // reaches onMyLocationChange through the listener set below.
        locationStyle.myLocationType(5).interval(2000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);

    }

    //解析上个页面传输过来的值
    private void parseIntent(Intent intent) {
        if (intent != null) {
            lineId = intent.getIntExtra(MAP_LINE_ID, 0);
            direction = intent.getIntExtra(MAP_LINE_DIRECTION, 1);
            unifiedId = intent.getStringExtra(MAP_LINE_SELECT_STATION_ID);
        }
    }


    //activity的生命周期
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        // Live buses are fetched again on each resume, so positions refresh whenever the user
        // returns to the screen; each reply replaces the earlier bus markers.
        getNowBusStation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before the map is destroyed drops any reply that would otherwise add markers
        // to a destroyed map.
        mRequests.dispose();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    //访问车辆轨迹数据接口
    private void getTrackPoint() {
        // Clearing the map and replacing all three lists discards every marker and line of the
        // previous direction, bus markers included, so later bus replies start from an empty list.
        aMap.clear();
        aMap.reloadMap();
        mPointList = new ArrayList<>();
        mPointMarkers = new ArrayList<>();
        mBusMarkers = new ArrayList<>();
        Map<Object, Object> map = new HashMap<>();
        // The request carries the line id and the current direction, so flipping the direction and
        // calling this again fetches the opposite route.
        map.put("SUB_ROUTEID", lineId);
        map.put("BUS_DIRECTION", direction);
        RequestBody requestBody = RequestUtil.getRequestBody(GTServiceManager.context, map);
        mRequests.add(NetworkClient.getInstance()
                .create(NetworkService.class, "https://api.busapp.example/city-api/")
                .getTrackPoint(requestBody, "jhx20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TrackPointResp>() {
                    @Override
                    public void accept(TrackPointResp trackPointResp) throws Exception {
                        // The direction button is enabled again on every reply, after onClick
                        // disabled it for the reload. The reply code "000000" counts as success;
                        // any other code shows the server's message in a toast and draws nothing.
                        mChangeDirection.setEnabled(true);
                        if (trackPointResp.getRSPCD().equals("000000")) {
                            parseTrackPoint(trackPointResp);
                        } else {
                            Toast.makeText(MapActivity.this, trackPointResp.getRSPMSG(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed reply frees the direction button too.
                        mChangeDirection.setEnabled(true);
                        Log.e(TAG, throwable.toString());
                    }
                }));

    }


    //访问当前线路车辆
    private void getNowBusStation() {
        Map<Object, Object> map = new HashMap<>();
        map.put("SUB_ROUTEID", lineId);
        // Unlike the track request, this one sends no direction; parseNowBusStation filters the
        // buses by direction on the client.
        map.put("CITY_CODE", "330700");
        RequestBody requestBody = RequestUtil.getRequestBody(GTServiceManager.context, map);
        mRequests.add(NetworkClient.getInstance()
                .create(NetworkService.class, "https://api.busapp.example/city-api/")
                .getNowBusStation(requestBody, "jhx20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NowBusResp>() {
                    @Override
                    public void accept(NowBusResp nowBusResp) throws Exception {
                        parseNowBusStation(nowBusResp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, throwable.toString());
                    }
                }));
    }

    //解析获取到的当前线路车辆信息
    private void parseNowBusStation(NowBusResp nowBusResp) {
        // Replaces the last set and keeps only buses running in the current direction. Each bus
        // marker is anchored at its bottom centre, so the icon's base sits on the bus position.
        for (Marker busMarker : mBusMarkers) {
            busMarker.remove();
        }
        mBusMarkers.clear();
        for (NowBusResp.Bus.BusBean bus : nowBusResp.getBODY().getBuses()) {
            if (bus.getDirection() == direction) {
                MarkerOptions markerOptions = new MarkerOptions();
                // Latitude and longitude arrive as strings and are parsed with Double.valueOf, so
                // a non-numeric value throws inside the subscriber and reaches the error consumer.
                markerOptions.position(new LatLng(Double.valueOf(bus.getLatitude()), Double.valueOf(bus.getLongitude())));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_bus_ic)).anchor(0.5f, 1.0f);
                Marker busMarker = aMap.addMarker(markerOptions);
                mBusMarkers.add(busMarker);
            }
        }

    }

    //解析获取到的线路站点信息
    private void parseTrackPoint(TrackPointResp trackPointResp) throws Exception {

        // Header texts come from the line: the price goes through changeF2Y, which divides it by
        // 100 and shows two decimals, and getTime cuts the start and end times to hours and
        // minutes.
        mBusFromTo.setText(getResources().getString(R.string.station_bus_from_to, trackPointResp.getLine().getBusStartStation(), trackPointResp.getLine().getBusEndStation()));
        mBusStartTime.setText(getTime(trackPointResp.getLine().getBusStartTime()));
        mBusEndTime.setText(getTime(trackPointResp.getLine().getBusEndTime()));
        mBusPrice.setText(getResources().getString(R.string.station_bus_price, changeF2Y(String.valueOf(trackPointResp.getLine().getPrice()))));
        mTitle.setText(getLineName(trackPointResp.getLine().getBusName()));

        // Kept for the correction page opened from onClick.
        SEGMENT_ID = trackPointResp.getLine().getSegmentId();

        int pointNum = trackPointResp.getLine().getPoints().size();
        TrackPointResp.LineBean.PointBean markerBean;
        List<LatLng> latLngs = new ArrayList<LatLng>();

        for (int i = 0; i < pointNum; i++) {
            markerBean = trackPointResp.getLine().getPoints().get(i);
            latLngs.add(new LatLng(Double.valueOf(markerBean.getLatitude()), Double.valueOf(markerBean.getLongitude())));
            // The position in the route picks the marker image: the first point is tagged 0 (start
            // image), the last 1 (end image) and the rest 2. A one-point route tags its only point
            // 0, since the first branch wins.
            if (i == 0) {
                markerBean.setStartOrEnd(0);
            } else if (i == pointNum - 1) {
                markerBean.setStartOrEnd(1);
            } else {
                markerBean.setStartOrEnd(2);
            }

            // The point whose unified id equals the one from the intent is marked selected and the
            // camera centres on it at zoom 15; addMarkerOnMap then records its marker as
            // lastSelectMarker.
            if (!TextUtils.isEmpty(markerBean.getUnifiedId()) && markerBean.getUnifiedId().equals(unifiedId)) {
                markerBean.setSelect(true);
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(markerBean.getLatitude()), Double.valueOf(markerBean.getLongitude()))));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
            }
            //添加点到地图上
            addMarkerOnMap(markerBean, true);
            aMap.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .width(100)
                    .setUseTexture(true)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_bus_line)));
        }


    }

    //添加点到地图上
    private Marker addMarkerOnMap(TrackPointResp.LineBean.PointBean markerBean, boolean hasTitle) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(Double.valueOf(markerBean.getLatitude()), Double.valueOf(markerBean.getLongitude())));
        // Point type 0 gets an icon rendered from the info window layout; any other type becomes
        // an invisible marker that still carries its bean.
        if (markerBean.getPointType() == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromView(getBitmapView(MapActivity.this, markerBean, hasTitle)));
        } else {
            markerOptions.visible(false);
        }
        markerOptions.anchor(0.5f, 0.5f);
        Marker marker = aMap.addMarker(markerOptions);
        // The bean is attached to the marker so onMarkerClick and onCameraChangeFinish can read
        // and redraw the station from the marker alone.
        marker.setObject(markerBean);
        // Only stations follow the zoom tiers; other track points stay hidden.
        if (markerBean.getPointType() == 0) {
            mPointMarkers.add(marker);
        }

        // A selection change always goes through here with a freshly added marker, which keeps
        // lastSelectMarker on the newest selected marker.
        if (markerBean.isSelect()) {
            lastSelectMarker = marker;
        }
        return marker;
    }

    //设置点的view样式，加载进入地图
    private View getBitmapView(Context context, TrackPointResp.LineBean.PointBean markerBean, boolean hasTitle) {
        // Inflated with a null parent because the view is only rendered into the marker's bitmap.
        // hasTitle false hides the name, which the middle zoom tier uses.
        View view = LayoutInflater.from(context).inflate(R.layout.map_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.tv_map_info_window_name);
        ImageView img = (ImageView) view.findViewById(R.id.iv_point);
        if (!hasTitle) {
            title.setVisibility(View.GONE);
        }
        title.setText(markerBean.getStationName());

        // Selected and unselected stations share the start and end images; only middle stations
        // change image, while the name label switches between the selected background with white
        // text and the unselected background with the theme colour.
        if (markerBean.isSelect()) {
            if (markerBean.getStartOrEnd() == 0) {
                img.setImageResource(R.mipmap.map_start_point);
            } else if (markerBean.getStartOrEnd() == 1) {
                img.setImageResource(R.mipmap.map_end_point);
            } else {
                img.setImageResource(R.mipmap.map_site_light_ic);
            }
            title.setBackground(getResources().getDrawable(R.drawable.station_name_bg_select));
            title.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (markerBean.getStartOrEnd() == 0) {
                img.setImageResource(R.mipmap.map_start_point);
            } else if (markerBean.getStartOrEnd() == 1) {
                img.setImageResource(R.mipmap.map_end_point);
            } else {
                img.setImageResource(R.mipmap.map_site_ic);
            }
            title.setBackground(getResources().getDrawable(R.drawable.station_name_bg_unselect));
            title.setTextColor(getResources().getColor(R.color.app_theme_color));
        }
        return view;
    }

    //地图回调方法
    @Override
    public boolean onMarkerClick(Marker marker) {
        //车辆标记没有站点数据，不参与站点切换
        if (!(marker.getObject() instanceof TrackPointResp.LineBean.PointBean)) {
            return false;
        }
        // Clicking the already selected marker changes nothing. Otherwise the old selection is
        // rebuilt unselected and the clicked station rebuilt selected, each by removing its marker
        // and adding a new one from the updated bean. Removing the old markers from mPointMarkers
        // keeps the zoom tiers from touching markers that are gone.
        if (lastSelectMarker == null || !lastSelectMarker.getId().equals(marker.getId())) {
            //当点击的不是当前以选择的点才会进行serlect点的切换
            if (lastSelectMarker != null) {
                TrackPointResp.LineBean.PointBean lastMarkerBean = (TrackPointResp.LineBean.PointBean) lastSelectMarker.getObject();
                lastMarkerBean.setSelect(false);
                lastSelectMarker.remove();
                lastSelectMarker.destroy();
                mPointMarkers.remove(lastSelectMarker);
                addMarkerOnMap(lastMarkerBean, true);
            }

            TrackPointResp.LineBean.PointBean markerBean = (TrackPointResp.LineBean.PointBean) marker.getObject();
            markerBean.setSelect(true);
            // unifiedId follows the click, so a later direction change reselects the same station
            // if the opposite route has a point with that id.
            unifiedId = markerBean.getUnifiedId();
            marker.remove();
            marker.destroy();
            mPointMarkers.remove(marker);
            addMarkerOnMap(markerBean, true);


            aMap.reloadMap();
            // Centres on the clicked station at zoom 15 with no tilt or bearing; zoom 15 falls in
            // the named tier of onCameraChangeFinish.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(Double.valueOf(markerBean.getLatitude()), Double.valueOf(markerBean.getLongitude())), 15, 0, 0)));
        }
        // Returning false leaves the click unconsumed for the map's own marker handling.
        return false;
    }

    //地图回调方法
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    //地图回调方法,地图缩放的api
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Three tiers by zoom: 14 and above shows stations with names, 11 up to 14 shows station
        // icons without names, and below 11 hides stations and buses. For example, a pinch from 15
        // to 12.5 redraws every station without its name once; further moves within 11 to 14
        // return early on hasShrink.
        float zoom = cameraPosition.zoom;
        if (zoom >= 14) {
            if (hasEnlarge) return;
            for (Marker marker : mPointMarkers) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getBitmapView(MapActivity.this, (TrackPointResp.LineBean.PointBean) marker.getObject(), true)));
                marker.setVisible(true);
            }
            for (Marker busMarker : mBusMarkers) {
                busMarker.setVisible(true);
            }
            hasEnlarge = true;
            hasShrink = false;
            hideStation = false;
        } else if (zoom < 14 && zoom >= 11) {
            if (hasShrink) return;
            for (Marker marker : mPointMarkers) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getBitmapView(MapActivity.this, (TrackPointResp.LineBean.PointBean) marker.getObject(), false)));
                marker.setVisible(true);
            }
            for (Marker busMarker : mBusMarkers) {
                busMarker.setVisible(true);
            }
            hasEnlarge = false;
            hasShrink = true;
            hideStation = false;
        } else if (zoom < 11) {
            if (hideStation) return;
            for (Marker marker : mPointMarkers) {
                marker.setVisible(false);
            }
            for (Marker busMarker : mBusMarkers) {
                busMarker.setVisible(false);
            }
            hasEnlarge = false;
            hasShrink = false;
            hideStation = true;
        }
    }


    //按钮响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                // 返回
                finish();
                break;
            case R.id.tv_my_location:
                // 定位
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(nowLocationLat, nowLocationLng)));
                break;
            case R.id.btn_station_map_mistake:
                // 纠错
                Intent intent = new Intent();
                // The correction page is opened as a module string, which
                // SecondActivity.parseIntent turns through moduleToUrl and parseUrl into a local
                // page path that carries the segment id.
                intent.putExtra(SecondActivity.GOTO_URL, "module=bus-app&page=correction&SEGMENT_ID=" + SEGMENT_ID + "&_tv=true");
                intent.setClass(this, SecondActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_station_map_change_direction:
                // 正反向
                if (direction == 1) {
                    direction = 2;
                } else {
                    direction = 1;
                }
                mChangeDirection.setEnabled(false);
                getTrackPoint();
                getNowBusStation();
                break;
        }
    }

    //我的位置数据更新回调
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            nowLocationLat = location.getLatitude();
            nowLocationLng = location.getLongitude();
        }
    }


    //判断线路名称是否为纯数字，是，进行拼写“路”
    private String getLineName(String name) {
        // A name made only of digits gets the suffix, e.g. "12" becomes "12路", while "K1" is
        // returned unchanged.
        String reg = "^[0-9]*$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(name);
        if (m.matches()) {
            name = name + "路";
        }
        return name;
    }


    /**
     * Accepts only an optional minus sign and digits, and throws otherwise; digits beyond the long
     * range also throw in Long.valueOf. The value is divided by 100 exactly and shown with two
     * decimals: "1250" gives "12.50" and "-5" gives "-0.05". setScale needs no rounding because a
     * whole number divided by 100 has at most two decimals.
     */
    public String changeF2Y(String amount) throws Exception {
        String CURRENCY_FEN_REGEX = "\\-?[0-9]+";
        if (!amount.matches(CURRENCY_FEN_REGEX)) {
            throw new Exception("金额格式有误");
        }
        int scale = 2;
        int curreny = 100;
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(curreny)).setScale(scale).toString();
    }

    /**
     * Turns "HH:mm:ss" into "HH:mm", e.g. "06:30:00" gives "06:30". A value that fails to parse,
     * such as "06:30", has its stack trace printed and is returned as given.
     */
    private String getTime(String s) {
        SimpleDateFormat secondsFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat minutesFormat = new SimpleDateFormat("HH:mm");
        try {
            Date parse = secondsFormat.parse(s);
            s = minutesFormat.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

}
