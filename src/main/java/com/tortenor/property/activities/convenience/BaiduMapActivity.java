/*
 * Shows a map with the device's location and a destination read from the "latLng" extra, and plans
 * a route between them. A LocationClient sends fixes every second to BaiduLocationListener. The
 * first fix sets startPoint and endPoint, places two markers, starts a walking search and centres
 * the map on the start. The walking, transit and driving buttons rerun the search for their mode,
 * each highlighting its own button. Route results come back through the
 * OnGetRoutePlanResultListener callbacks, which draw the first route line as an overlay. The
 * navigation button hands the trip to the external Baidu Map app, or opens its store page if the
 * app is not installed.
 */
package com.tortenor.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends XTActionBarActivity implements View.OnClickListener,OnGetRoutePlanResultListener {
    private static final String TAG = BaiduMapActivity.class.getSimpleName();
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Sends fixes to myListener at the scan span set in initMap. It is stopped and unregistered in
     * onDestroy.
     */
    LocationClient locationClient;
    MapView mapView;
    BaiduMap baiduMap;
    public BaiduLocationListener myListener=new BaiduLocationListener();
    /**
     * Lets only the first location fix run the one-time setup. Later fixes pass the null checks
     * and change nothing.
     */
    boolean firstLocation=true;
    /**
     * Both marker icons are created in initMap and recycled in onDestroy.
     */
    BitmapDescriptor badgeIcon = null;
    BitmapDescriptor addressIcon = null;
    OverlayOptions startOverlay = null;
    OverlayOptions endOverlay = null;
    private TextView addressText;
    private TextView navigationButton;
    private String title="";
    private String latLngExtra;
    /**
     * After the split, index 0 is read as longitude and index 1 as latitude.
     */
    private String[] latLngParts;
    /**
     * Stays null until the first fix arrives. The transit, driving and navigation cases of onClick
     * check it before use.
     */
    private LatLng startPoint;
    private LatLng endPoint;
    private MapStatusUpdate mapStatusUpdate;

    /**
     * Holds the overlay of the route drawn last.
     */
    OverlayManager routeOverlay = null;
    private TextView walkingButton;
    private TextView transitButton;
    private TextView drivingButton;
    // 搜索相关
    RoutePlanSearch mSearch = null;

    /**
     * These three strings are internal mode keys that searchButtonProcess compares with equals.
     * They are never displayed.
     */
    private String walkingType="Walking";
    private String transitType="Transit";
    private String drivingType="Driving";

    /**
     * A walking route overlay whose start and terminal icons depend on showMarkers. With
     * showMarkers false, both methods return null.
     */
    private class WalkingMarkerOverlay extends WalkingRouteOverlay {

        public WalkingMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return showMarkers ? BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_address) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return showMarkers ? BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_address) : null;
        }
    }

    boolean showMarkers = false;

    /**
     * Reset to -1 each time a new route result is drawn.
     */
    int routeIndex = -1;
    RouteLine routeLine = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setXTContentView, because the inflated layout contains the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setXTContentView(R.layout.activity_baidu_map);

        // The extra is expected as "longitude,latitude". It is split only when it contains a
        // comma.
        latLngExtra = getIntent().getStringExtra("latLng");
        if(latLngExtra.contains(",")){
            latLngParts = latLngExtra.split(",");
        }
        title=getIntent().getStringExtra("name");
        // initView must run before initMap, because initMap reads mapView.
        initActionBar();
        initView();
        initMap();
    }
    @Override
    protected void onPause(){
        // The MapView is forwarded the activity's pause and resume so it follows the activity
        // lifecycle.
        mapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume(){
        mapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Location updates are stopped and the listener removed before the map is torn down.
        // mapView is then set to null so a late onReceiveLocation returns early.
        locationClient.stop();
        locationClient.unRegisterLocationListener(myListener);
        mSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        badgeIcon.recycle();
        addressIcon.recycle();
        super.onDestroy();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(title);

    }
    private void initView() {
        mapView = (MapView)findViewById(R.id.bmapView);
        walkingButton = (TextView)findViewById(R.id.walking_btn);
        transitButton = (TextView)findViewById(R.id.transit_btn);
        drivingButton = (TextView)findViewById(R.id.driving_btn);
        addressText = (TextView)findViewById(R.id.address_text);
        navigationButton = (TextView)findViewById(R.id.navigation);

        // Walking is the starting mode, matching the first search in the location listener. Its
        // button gets the selected look and is disabled so it cannot be pressed again.
        walkingButton.setBackgroundResource(R.drawable.circle_filter_type_stork_down_bg);
        walkingButton.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        walkingButton.setEnabled(false);


        walkingButton.setOnClickListener(this);
        transitButton.setOnClickListener(this);
        drivingButton.setOnClickListener(this);
        navigationButton.setOnClickListener(this);

        addressText.setText(getIntent().getStringExtra("address"));



    }
    private void initMap() {
        badgeIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.badge_bg);

        addressIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_address);

        baiduMap=mapView.getMap();
        // Sets the starting zoom level to 14.
        MapStatusUpdate zoom=MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(zoom);


        baiduMap.setMyLocationEnabled(true);
        locationClient=new LocationClient(this);
        locationClient.registerLocationListener(myListener);

        // The options turn GPS on, ask for coordinates in the bd09ll system used by the map, and
        // request a fix every 1000 ms.
        LocationClientOption option=new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
        // The search object reports back to this activity's onGet*RouteResult methods.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }
    public class BaiduLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Returns early if there is no fix, or if onDestroy has already cleared mapView.
            if(bdLocation==null||mapView==null){
                return;
            }
            MyLocationData locationData=new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // The one-time setup runs only on the first fix.
            if(firstLocation){
                firstLocation=false;
                startPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // The destination swaps the extra's order. For example, "118.78,32.04" gives parts
                // {"118.78","32.04"} and LatLng(32.04, 118.78).
                endPoint = new LatLng(Double.valueOf(latLngParts[1]), Double.valueOf(latLngParts[0]));
                addMarkers(startPoint,endPoint);
                searchButtonProcess(startPoint, endPoint, walkingType);
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(startPoint);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
        public void onLocationChanged(BDLocation location){

        }
    }
    private void addMarkers(LatLng startPoint, LatLng endPoint) {
        // The start point uses addressIcon at zIndex 5 and the destination uses badgeIcon at
        // zIndex 9.
        startOverlay = new MarkerOptions().position(startPoint)
                .icon(addressIcon).zIndex(5);
        endOverlay = new MarkerOptions().position(endPoint)
                .icon(badgeIcon).zIndex(9);
        baiduMap.addOverlay(startOverlay);
        baiduMap.addOverlay(endOverlay);
    }

    /**
     * Clears everything drawn on the map before sending the new request, so only one route is
     * shown at a time. The result arrives later through one of the onGet* callbacks.
     */
    public void searchButtonProcess(LatLng start,LatLng end,String type) {
        // 重置路线数据
        routeLine = null;
        resetOverlay(mapView);

        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);


        // A type that matches none of the three keys sends no request, so the map stays cleared.
        if(type.equals(walkingType)){
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }else if(type.equals(transitType)){
            // Transit planning is scoped to a fixed city name given through city().
            mSearch.transitSearch((new TransitRoutePlanOption())
                    .from(stNode).city("南京").to(enNode));
        }else if(type.equals(drivingType)){
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }


    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // On a null result or any error, a toast is shown. A null result returns at once. An
        // ambiguous-address result returns at the next check, and any other error reaches no
        // drawing code.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            // Only the first route line of the result is used.
            routeLine = result.getRouteLines().get(0);
            WalkingRouteOverlay walkingRouteOverlay = new WalkingMarkerOverlay(
                    baiduMap);
            // The overlay also becomes the map's marker click listener, replacing any earlier one.
            baiduMap.setOnMarkerClickListener(walkingRouteOverlay);
            routeOverlay = walkingRouteOverlay;
            walkingRouteOverlay.setData(result.getRouteLines().get(0));

            walkingRouteOverlay.addToMap();
            // zoomToSpan fits the camera to the drawn route.
            walkingRouteOverlay.zoomToSpan();
        }

    }
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            routeLine = result.getRouteLines().get(0);
            TransitRouteOverlay transitRouteOverlay = new TransitRouteOverlay(
                    baiduMap);
            baiduMap.setOnMarkerClickListener(transitRouteOverlay);
            routeOverlay = transitRouteOverlay;
            transitRouteOverlay.setData(result.getRouteLines().get(0));
            transitRouteOverlay.addToMap();
            transitRouteOverlay.zoomToSpan();
        }
    }
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            routeLine = result.getRouteLines().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    baiduMap);
            routeOverlay = drivingRouteOverlay;
            baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(result.getRouteLines().get(0));
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
        }
    }
    /**
     * The view argument is not read; resetOverlay passes null.
     */
    public void clearOverlay(View view) {
        baiduMap.clear();
    }
    public void resetOverlay(View view) {
        clearOverlay(null);
    }

    @Override
    public void onClick(View view) {
        // Each mode case gives its own button the selected look and disables it, then resets the
        // other two to a white background, orange text and enabled. It then reruns the search and
        // recentres the map on startPoint.
        switch (view.getId()){
            case R.id.walking_btn:
                walkingButton.setBackgroundResource(R.drawable.circle_filter_type_stork_down_bg);
                walkingButton.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                walkingButton.setEnabled(false);
                transitButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                transitButton.setTextColor(getResources().getColor(R.color.orange));
                transitButton.setEnabled(true);
                drivingButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                drivingButton.setTextColor(getResources().getColor(R.color.orange));
                drivingButton.setEnabled(true);

                searchButtonProcess(startPoint,endPoint,walkingType);
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(startPoint);
                baiduMap.animateMapStatus(mapStatusUpdate);


                break;
            case R.id.transit_btn:
                // Ignores the press until the first fix has set startPoint.
                if (startPoint == null) {
                    break;
                }
                transitButton.setBackgroundResource(R.drawable.circle_filter_type_stork_down_bg);
                transitButton.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                transitButton.setEnabled(false);
                walkingButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                walkingButton.setTextColor(getResources().getColor(R.color.orange));
                walkingButton.setEnabled(true);
                drivingButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                drivingButton.setTextColor(getResources().getColor(R.color.orange));
                drivingButton.setEnabled(true);

                searchButtonProcess(startPoint,endPoint,transitType);
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(startPoint);
                baiduMap.animateMapStatus(mapStatusUpdate);

                break;
            case R.id.driving_btn:
                if (startPoint == null) {
                    break;
                }
                drivingButton.setBackgroundResource(R.drawable.circle_filter_type_stork_down_bg);
                drivingButton.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                drivingButton.setEnabled(false);

                walkingButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                walkingButton.setTextColor(getResources().getColor(R.color.orange));
                walkingButton.setEnabled(true);
                transitButton.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                transitButton.setTextColor(getResources().getColor(R.color.orange));
                transitButton.setEnabled(true);

                searchButtonProcess(startPoint,endPoint,drivingType);
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(startPoint);
                baiduMap.animateMapStatus(mapStatusUpdate);
                break;

            case R.id.navigation:
                // Checks the installed package list for the map app. If it is missing, the else
                // branch opens the app's store page instead.
                if (isPackageInstalled(this, "com.baidu.BaiduMap")) {
                    if (startPoint == null) {
                        break;
                    }
                    // The "address" extra is split on ':' and the second part becomes the
                    // destination. For example, "label:Main Road" gives "Main Road".
                    String[] addresss = getIntent().getStringExtra("address").split(":");
                    Intent intent = null;
                    try {
                        // Builds an intent: URI for the external map app. The origin is the
                        // current fix as "lat,lng", and the mode is driving.
                        intent = Intent
                                .getIntent("intent://map/direction?" +
                                        "origin=latlng:"+startPoint.latitude+","+startPoint.longitude+"|name:我的位置&" +     //起点
                                        "destination="+addresss[1]+
                                        "&mode=driving&" +          //导航路线方式
                                        "region=南京" +
                                        "&src=yourCompanyName|yourAppName#Intent;" +
                                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 是否安装了指定包名的应用
     * @param context
     * @param packageNames
     * @return true 表示已安装，false表示未安装
     */

    private boolean isPackageInstalled(Context context, String packageNames) {
        // Collects the package names of all installed packages and checks whether the wanted name
        // is among them. If the package list is null, the result is false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String n = pinfo.get(i).packageName;
                pName.add(n);
            }
        }
        return pName.contains(packageNames);
    }
}
