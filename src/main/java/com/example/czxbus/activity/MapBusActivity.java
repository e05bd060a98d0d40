/*
 * Shows one bus line on an AMap map: its track, its stations as markers and live bus positions,
 * under a header with endpoints, first and last times and fare. The activity is the view side of
 * MapBusContract; onResume calls refreshAll, which hands the intent's extras Bundle to the
 * presenter, and the presenter answers through methods such as refreshMap, drawTrack,
 * drawStationPoint, getViewData and completeTrackData. completeTrackData then asks for live buses,
 * which arrive in getBusInfo. The shared Bundle also carries request state: setDirection writes
 * the new direction into it before refreshAll runs. The clickable flag keeps the buttons inert
 * from each resume until completeTrackData, and camera zoom changes restyle or hide the station
 * markers.
 */
package com.example.czxbus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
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
import com.example.czxbus.R;
import com.example.czxbus.bean.BusInfo;
import com.example.czxbus.bean.Station;
import com.example.czxbus.presenter.MapBusContract;
import com.example.czxbus.presenter.MapBusPresenter;
import com.example.czxbus.presenter.XBMapBusPresenter;
import com.torvivo.commom.user.UserUtils;
import com.torvivo.router.route.XbRoute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapBusActivity extends BaseBusActivity implements MapBusContract.View, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    MapBusContract.Presenter mPresenter;

    /**
     * Intent extra keys written by start and read back in initData; setDirection reuses the
     * literal value of the direction key.
     */
    public static final String MAP_LINE_ID = "lineId";
    public static final String MAP_LINE_DIRECTION = "lineDirection";
    public static final String MAP_LINE_SELECT_STATION_ID = "selectStation";
    public static final String MAP_APP_ID = "applicationId";

    MapView mapView;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    UiSettings mUiSettings;

    /**
     * Last position from onMyLocationChange; stays 0,0 until a fix arrives, and the my-location
     * button centres on it.
     */
    private double nowLocationLat, nowLocationLng;

    private TextView mBusFromTo;
    private TextView mBusStartTime, mBusEndTime;
    private TextView mBusPrice;
    private TextView mBusPriceTitle;
    private ImageView mChangeDirection;
    private ImageView mLocation;
    private ImageView mMistake;
    /**
     * Station markers, each carrying its Station through setObject; rebuilt on selection changes
     * and emptied in refreshMap.
     */
    private List<Marker> mPointMarkers;
    /**
     * Live bus markers, replaced in full on every getBusInfo call.
     */
    private List<Marker> mBusMarkers;
    private String startSat;
    private String endSat;
    /**
     * Station to highlight and centre on; set by getInitStation or else by the first station
     * drawn, and replaced when a station marker is tapped.
     */
    private Station station;
    /**
     * Marker of the selected station, reassigned by addMarkerOnMap whenever it adds a selected
     * station.
     */
    private Marker lastSelectMarker;

    /**
     * At most one of these three flags is true, naming the zoom band last applied in
     * onCameraChangeFinish, so a band's restyle runs once on entry rather than on every camera
     * move. hasEnlarge starts true because drawStationPoint first draws every marker with its
     * name.
     */
    private boolean hasEnlarge = true;
    private boolean hasShrink = false;
    private boolean hideStation = false;
    /**
     * Station count from the last drawStationPoint; getBitmapView treats the station whose sort
     * equals it as the terminus.
     */
    private int allStationNum = 0;
    private int nowStationSort = 0;
    private int lineId;
    private String appId;
    private int direction;
    private Bundle bundle;
    private String unifiedId;
    /**
     * False from each onResume until completeTrackData, so the direction, error-report and
     * location buttons do nothing while data loads.
     */
    private boolean clickable = false;
    private List<Boolean> isSelect;
    private String lineName;
    // 报错类型
    private String lineType = "其他";

    private String stringUrl;
    /**
     * Router path opened instead of the error report when the user isn't logged in.
     */
    public static final String URL_LOGIN = "xbapp://pop/city-app/login.html?_tv=false&_rv=false&_im=true";

    /**
     * @param context    上下文
     * @param lineId     路线id
     * @param direction  方向
     * @param unifiedId  站点id
     * @param applyAppId appId
     */
    public static void start(Context context, int lineId, int direction, String unifiedId, String applyAppId) {
        // Packs the arguments under the MAP_* keys; initData reads them back and passes the same
        // Bundle to the presenter.
        Intent intent = new Intent(context, MapBusActivity.class);
        intent.putExtra(MAP_LINE_ID, lineId);
        intent.putExtra(MAP_LINE_DIRECTION, direction);
        intent.putExtra(MAP_LINE_SELECT_STATION_ID, unifiedId);
        intent.putExtra(MAP_APP_ID, applyAppId);
        context.startActivity(intent);
    }

    /**
     * Order matters. initView adds the layout that holds map_station. initMap needs that view.
     * initData builds the presenter first used by refreshAll in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initMap(savedInstanceState);
        initData();
    }

    @Override
    protected String titleText() {
        return "公交";
    }

    @Override
    protected boolean setBackVisible() {
        return true;
    }

    @Override
    protected boolean setImageVisible() {
        return false;
    }

    /**
     * Left empty because setImageVisible returns false, so the right button never shows.
     */
    @Override
    protected void rightImageAction() {

    }

    private void initView() {
        // Adds activity_map_bus to the base frame; the lookups below find its views because the
        // frame is already part of the content view.
        setView(R.layout.activity_map_bus);
        mBusFromTo = (TextView) findViewById(R.id.tv_station_from_to);
        mBusStartTime = (TextView) findViewById(R.id.station_start_time);
        mBusEndTime = (TextView) findViewById(R.id.station_end_time);
        mBusPrice = (TextView) findViewById(R.id.tv_ticket_price);
        mBusPriceTitle = (TextView) findViewById(R.id.tv_ticket_price_text);
        mChangeDirection = (ImageView) findViewById(R.id.btn_station_map_change_direction);
        mLocation = (ImageView) findViewById(R.id.tv_my_location);
        mMistake = (ImageView) findViewById(R.id.btn_station_map_mistake);
        station_end_time_text = (TextView) findViewById(R.id.station_end_time_text);
        station_start_time_text = (TextView) findViewById(R.id.station_start_time_text);


        // These go to the overridden onClick below, which runs the base handler first.
        mChangeDirection.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mMistake.setOnClickListener(this);
    }

    private TextView station_start_time_text, station_end_time_text;

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_station);
        // MapView needs its lifecycle forwarded; onResume, onPause and onDestroy below do the
        // same.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMyLocationChangeListener(this);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location layer; its updates arrive in onMyLocationChange, registered above.
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);

        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setLogoPosition(1);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // 初始化点标记
        mPointMarkers = new ArrayList<>();
        mBusMarkers = new ArrayList<>();
        isSelect = new ArrayList<>();
        if (getIntent() != null) {
            // The Bundle itself is kept because refreshAll and requestNowBusMoving send it whole
            // to the presenter and setDirection edits it in place.
            bundle = getIntent().getExtras();
            lineId = bundle.getInt(MAP_LINE_ID);
            direction = bundle.getInt(MAP_LINE_DIRECTION);
            unifiedId = bundle.getString(MAP_LINE_SELECT_STATION_ID);
            appId = bundle.getString(MAP_APP_ID);
        }

        // One specific application id selects MapBusPresenter and every other id gets
        // XBMapBusPresenter; both serve the same contract, so the rest of the activity treats them
        // alike.
        if (appId.equals("com.czx.axbapp")) {
            mPresenter = new MapBusPresenter(this);
        } else {
            mPresenter = new XBMapBusPresenter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Disables the buttons on every resume, including returns from the login or error-report
        // screens, until the reload ends in completeTrackData.
        clickable = false;
        refreshAll();
    }

    /**
     * 刷新页面数据
     */
    public void refreshAll() {
        // The presenter reads its request from the bundle, so a direction change has to be written
        // into it first, as setDirection does.
        mPresenter.requestHandleTrackData(bundle);
    }

    /**
     * 设置标题
     */
    private void setTitle(String title) {
        TextTitle.setText(title);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Null updates are ignored and the last coordinates stay.
        if (location != null) {
            nowLocationLat = location.getLatitude();
            nowLocationLng = location.getLongitude();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Turns an HH:mm:ss time into HH:mm, e.g. 06:30:00 becomes 06:30; text that doesn't parse is
     * returned unchanged.
     */
    private String getTime(String times) {
        String endString = times;
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sc = new SimpleDateFormat("HH:mm");
        try {
            Date starDate = sdr.parse(times);
            endString = sc.format(starDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endString;
    }

    /**
     * 设置站点图样式
     */
    private View getBitmapView(Context context, Station markerOptions, boolean flag) {
        // Builds the view used as a station marker's icon; flag false hides the name label. Sort 1
        // always gets the start icon and sort equal to allStationNum the end icon, selected or
        // not; only middle stations switch between the light and normal dot, while the label swaps
        // background and text colour on selection. With 20 stations, a selected sort 20 keeps the
        // end icon but shows its name in white on the selected background.
        View bitmapView = LayoutInflater.from(context).inflate(R.layout.map_info_window, null);
        TextView stationName = (TextView) bitmapView.findViewById(R.id.tv_map_info_window_name);
        ImageView pointImage = (ImageView) bitmapView.findViewById(R.id.iv_point);
        if (!flag) {
            stationName.setVisibility(View.GONE);
        }
        stationName.setText(markerOptions.getName());

        if (markerOptions.isSelect()) {
            if (markerOptions.getSort() == 1) {
                pointImage.setImageResource(R.mipmap.map_start_point);
            } else if (markerOptions.getSort() == allStationNum) {
                pointImage.setImageResource(R.mipmap.map_end_point);
            } else {
                pointImage.setImageResource(R.mipmap.map_site_light_ic);
            }
            stationName.setBackground(getResources().getDrawable(R.drawable.station_name_bg_select));
            stationName.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (markerOptions.getSort() == 1) {
                pointImage.setImageResource(R.mipmap.map_start_point);
            } else if (markerOptions.getSort() == allStationNum) {
                pointImage.setImageResource(R.mipmap.map_end_point);
            } else {
                pointImage.setImageResource(R.mipmap.map_site_ic);
            }
            stationName.setBackground(getResources().getDrawable(R.drawable.station_name_bg_unselect));
            stationName.setTextColor(getResources().getColor(R.color.app_theme_color));
        }
        return bitmapView;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Three zoom bands: 14 and up shows icons with names, 11 up to 14 icons without names,
        // below 11 no station markers. Icons are rebuilt only on entering a band, e.g. zooming
        // from 15 to 12 rebuilds every icon once without names, and moving on to 11.5 changes
        // nothing.
        if (cameraPosition.zoom >= 14 && hasEnlarge == false) {
            for (Marker marker : mPointMarkers) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getBitmapView(this, (Station) marker.getObject(), true)));
                marker.setVisible(true);
            }
            hasEnlarge = true;
            hasShrink = false;
            hideStation = false;
        } else if (cameraPosition.zoom < 14 && cameraPosition.zoom >= 11 && hasShrink == false) {
            for (Marker marker : mPointMarkers) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getBitmapView(this, (Station) marker.getObject(), false)));
                marker.setVisible(true);
            }
            hasEnlarge = false;
            hasShrink = true;
            hideStation = false;
        } else if (cameraPosition.zoom < 11 && hideStation == false) {
            // Markers are hidden rather than removed, so going back up a band only needs new icons
            // and setVisible(true).
            for (Marker marker : mPointMarkers) {
                marker.setVisible(false);
            }
            hasEnlarge = false;
            hasShrink = false;
            hideStation = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so back finishes the activity whatever clickable is.
        super.onClick(v);
        if (clickable) {
            int id = v.getId();
            if (id == R.id.btn_station_map_change_direction) {
                // Directions 1 and 2 swap; 3 shows a loop-line toast and any other value a
                // no-reverse toast, both returning without a reload.
                if (getDirection() == 1) {
                    setDirection(2);
                } else if (getDirection() == 2) {
                    setDirection(1);
                } else if (getDirection() == 3) {
                    Toast.makeText(this, "该线路为环线", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, "无反向线路信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reloads with the new direction already in the bundle; this button stays disabled
                // until completeTrackData, while clickable stays true, so the other buttons still
                // respond meanwhile.
                refreshAll();
                mChangeDirection.setEnabled(false);
            } else if (id == R.id.btn_station_map_mistake) {
                // Reset on each tap so a direction outside 1 to 3 reports 其他.
                lineType = "其他";
                switch (getDirection()) {
                    case 1: //上行
                        lineType = "上行";
                        break;
                    case 2: //下行
                        lineType = "下行";
                        break;
                    case 3: //环线
                        lineType = "环线";
                        break;
                }
                Map<String, Object> map = new HashMap<>();
                // lineName is added only when it contains 路 anywhere, without its final character.
                if (lineName != null && lineName.contains("路")) {
                    map.put("lineName", lineName.substring(0, lineName.length() - 1));
                }
                // lineId, direction and lineType always go in, with direction as the raw number
                // beside its label.
                map.put("lineId", lineId);
                map.put("direction", direction);
                map.put("lineType", lineType);
                // Logged-in users reach the error report through the presenter; others are sent to
                // the login route.
                if (UserUtils.isLogin(this))
                    mPresenter.openMistakeView(map);
                else {
                    XbRoute.getInstance()
                            .build(URL_LOGIN)
                            .navigation();
                }
            } else if (id == R.id.tv_my_location) {
                // Zooms first, then animates to the last reported position, which is 0,0 before
                // any fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.animateCamera(CameraUpdateFactory
                        .changeLatLng(new LatLng(nowLocationLat, nowLocationLng)));
            }
        }
    }

    @Override
    public void drawTrack(List<LatLng> mapTracks) {
        // Draws the whole track as one textured polyline of width 100; earlier lines go only when
        // refreshMap clears the map.
        aMap.addPolyline(new PolylineOptions()
                .addAll(mapTracks).width(100).setUseTexture(true)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_bus_line)));
    }

    @Override
    public void drawStationPoint(List<Station> mapStations) {
        // Counted before any marker is built, since getBitmapView compares sorts with this total;
        // the list must be non-empty for the get(0) below.
        allStationNum = mapStations.size();
        if (station == null) {
            station = mapStations.get(0);
        }
        // 设置站点被选中以及添加站点图标，并添加到aMap视图
        for (int i = 0; i < mapStations.size(); i++) {
            // Matching is by name, so every station sharing the selected name is marked, and the
            // last of them drawn becomes lastSelectMarker.
            if (mapStations.get(i).getName().equals(station.getName())) {
                mapStations.get(i).setSelect(true);
            }
            addMarkerOnMap(mapStations.get(i), true);
        }
    }

    @Override
    public void getInitStation(Station station) {
        // Only stores the station; drawStationPoint and completeTrackData read it later.
        this.station = station;
    }

    @Override
    public void getViewData(String lineName, String sfrom, String sto, String fstTime, String lstTime, double price) {
        startSat = sfrom;
        endSat = sto;
        mBusFromTo.setText(getResources().getString(R.string.station_bus_from_to, sfrom, sto));
        // A null or empty time clears both the label and the value.
        if (fstTime != null && !fstTime.equals("")) {
            station_start_time_text.setText("首");
            mBusStartTime.setText(getTime(fstTime));
        } else {
            station_start_time_text.setText("");
            mBusStartTime.setText("");
        }
        if (lstTime != null && !lstTime.equals("")) {
            station_end_time_text.setText("末");
            mBusEndTime.setText(getTime(lstTime));
        } else {
            station_end_time_text.setText("");
            mBusEndTime.setText("");
        }

        // The cast truncates toward zero, so any price above -2 and up to -1, e.g. -1.5, hides the
        // fare title and value.
        if ((int) price == -1) {
            mBusPriceTitle.setVisibility(View.GONE);
            mBusPrice.setVisibility(View.GONE);
        } else {
            mBusPriceTitle.setVisibility(View.VISIBLE);
            mBusPrice.setVisibility(View.VISIBLE);
            mBusPrice.setText(getResources().getString(R.string.station_bus_price, String.valueOf(price)));
        }
        // Kept for the error report, and it also replaces the fixed title.
        this.lineName = lineName;
        setTitle(lineName);
    }

    @Override
    public void requestError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshMap() {
        // Clears every overlay, track, station and bus markers alike; only mPointMarkers is
        // emptied, while mBusMarkers keeps its entries until getBusInfo removes them.
        aMap.clear();
        aMap.reloadMap();
        mPointMarkers.clear();
    }

    @Override
    public void completeTrackData() {
        // Centres on the selected station, so station must already be set by getInitStation or
        // drawStationPoint.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(station.getLatLngs()));
        mChangeDirection.setEnabled(true);
        // Live buses are asked for only after the track data is complete and come back through
        // getBusInfo.
        mPresenter.requestNowBusMoving(bundle);
        clickable = true;
    }

    @Override
    public void getBusInfo(List<BusInfo> busInfos) {
        // Old bus markers leave the map before the new set is added, so the list matches what is
        // shown.
        for (int j = 0; j < mBusMarkers.size(); j++) {
            mBusMarkers.get(j).remove();
        }
        mBusMarkers.clear();
        for (int i = 0; i < busInfos.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(busInfos.get(i).getLatLng());
            markerOption
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), mPresenter.getBusBitmap())));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.setFlat(true);
            Marker busMarker = aMap.addMarker(markerOption);
            mBusMarkers.add(busMarker);
            // The angle is 360 minus the bus direction, e.g. direction 90 gives 270.
            busMarker.setRotateAngle(360 - (float) busInfos.get(i).getDirection());
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Bus markers carry no station and are left to the map's default click handling.
        if (marker.getObject() == null) {
            return false;
        }
        // Tapping the already selected marker changes nothing. Otherwise both markers are replaced
        // with newly built ones, since an icon shows selection only when getBitmapView rebuilds
        // it; both replacements get name labels whatever the current zoom band.
        if (!lastSelectMarker.getId().equals(marker.getId())) {
            // 选择状态变为未选择状态
            Station lastMarkerBean = (Station) lastSelectMarker.getObject();
            lastMarkerBean.setSelect(false);
            lastSelectMarker.remove();
            lastSelectMarker.destroy();
            // The old selection is redrawn only if it was still held in mPointMarkers.
            if (mPointMarkers.remove(lastSelectMarker)) {
                addMarkerOnMap(lastMarkerBean, true);
            }

            // 未选择状态变为选择状态
            Station markerBean = (Station) marker.getObject();
            markerBean.setSelect(true);
            // station follows the tap, so completeTrackData centres on it after a later reload
            // unless getInitStation replaces it.
            unifiedId = markerBean.getId();
            station = markerBean;
            marker.remove();
            marker.destroy();
            mPointMarkers.remove(marker);
            // addMarkerOnMap makes the new marker lastSelectMarker because markerBean is now
            // selected.
            addMarkerOnMap(markerBean, true);

            // 刷新地图marker
            aMap.reloadMap();

            // 地图视图移动到该marker
            aMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(markerBean.getLatLngs(), 15, 0, 0)));
        }
        // Returning false keeps the map's default marker-click behaviour.
        return false;
    }

    /**
     * 添加站点标记，选中的站点记为最后选中的标记
     */
    private Marker addMarkerOnMap(Station markerBean, boolean hasTitle) {
        // Each station marker carries its Station, which onMarkerClick and onCameraChangeFinish
        // read back to rebuild icons.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(markerBean.getLatLngs());
        markerOption.icon(BitmapDescriptorFactory.fromView(getBitmapView(this, markerBean, hasTitle)));
        markerOption.anchor(0.5f, 0.5f);
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(markerBean);
        mPointMarkers.add(marker);
        if (markerBean.isSelect()) {
            lastSelectMarker = marker;
        }
        return marker;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        // Written into the shared bundle under the same key as MAP_LINE_DIRECTION, so the next
        // refreshAll asks for the new direction.
        bundle.putInt("lineDirection", direction);
        this.direction = direction;
    }


}
