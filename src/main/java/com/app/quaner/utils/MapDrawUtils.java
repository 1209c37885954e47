/*
 * Keeps the map's per-user marker list and route list in step with each position poll, and derives
 * marker headings, arrival and observer summaries, and camera bounds from them.
 * clearDuplicatePosData strips the polled source list down to joiners with open positions and
 * coordinates, and drops local markers whose user is gone. For each matching marker it moves the
 * current data, time and rotation into the "pre" fields before storing the new sample, and
 * calculateRotate needs both samples to compute a heading. clearDuplicateLineData prunes routes
 * against the same source. The bound methods scan markers and route points for extreme coordinates
 * and pad them. filterParams copies the navigation flag from group data onto the polled users.
 */
package com.app.quaner.utils;

import android.graphics.Point;
import android.util.Log;

import com.app.quaner.MyApplication;
import com.app.quaner.bean.MapPostionBean;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.bean.MeetUserRoleType;
import com.app.quaner.bean.MyJuDian;
import com.app.quaner.bean.MyLine;
import com.app.quaner.bean.OpenPosType;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.GetGroupUsersResponseParams;
import com.app.quaner.net.response.GetMeetUserPosResponseBean;
import com.app.quaner.net.response.GetMeetUserPosResponseParams;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 该类为地图绘制组件
 */
public class MapDrawUtils {

    private static final double DISTANCE = 0.0002;

    /**
     * Removes entries in place through the iterator, so the caller's list shrinks and the loop
     * stays valid; an entry is dropped if any one test fails (role, open flag, latitude or
     * longitude).
     */
    public static void clearUnormalData(List<MeetUserPosSourceBean> source) {
        for (Iterator<MeetUserPosSourceBean> it = source.iterator(); it.hasNext(); ) {
            MeetUserPosSourceBean item = it.next();
            //不是公开位置的参与者，或者没有经纬度，去除
            if (!MeetUserRoleType.JOINER.getType().equals(item.getMeetUserRole()) || !OpenPosType.OPEN.getType().equals(item.getOpenPos())
                    || CommonUtils.isLocationEmpty(item.getLat()) || CommonUtils.isLocationEmpty(item.getLng()))
                it.remove();
        }
    }

    /**
     * 填充导航属性
     *
     * @param pRes
     * @param info
     * @return
     */
    public static GetMeetUserPosResponseParams filterParams(GetMeetUserPosResponseParams pRes, GetGroupUsersResponseParams info) {
        // Only the first info entry's source list is touched. For each source user, the group list
        // is searched for a member with the same id whose navigation is "1", and the source is
        // then set to "1"; the break stops at the first such member. Sources without a match keep
        // their existing navigation value. A null or empty response, or null group info, returns
        // pRes unchanged.
        if (null != pRes && null != pRes.getInfo() && pRes.getInfo().size() > 0) {
            if (null != info && null != info.getInfo()) {
                for (int i = 0; i < pRes.getInfo().get(0).getSource().size(); i++) {
                    for (int j = 0; j < info.getInfo().size(); j++) {
                        if (pRes.getInfo().get(0).getSource().get(i).getUserId().equals(info.getInfo().get(j).getId()) && null != info.getInfo().get(j).getNavigation() && info.getInfo().get(j).getNavigation().equals("1")) {
                            pRes.getInfo().get(0).getSource().get(i).setNavigation("1");
                            break;
                        }
                    }
                }
            }
        }
        Log.e("---posParams", new Gson().toJson(pRes));
        // The object passed in is returned after being mutated in place; no copy is made.
        return pRes;
    }

    /**
     * 根据查询位置 筛选本地位置
     *
     * @param mapPostionBeens
     * @param pRes
     */
    public static void clearDuplicatePosData(List<MapPostionBean> mapPostionBeens, GetMeetUserPosResponseParams pRes) {
        //判断传递类型是否有效
        if (null == pRes || null == pRes.getInfo() || pRes.getInfo().size() < 1 || null == pRes.getInfo().get(0).getSource() || pRes.getInfo().get(0).getSource().size() < 1) {
            // A missing or empty response empties the marker list, so every marker goes away
            // instead of keeping stale positions.
            mapPostionBeens.clear();
            return;
        }
        //第一步 原始数据剔除不搜索特征
        clearUnormalData(pRes.getInfo().get(0).getSource());
        //第二步 已经存在但是在忽略人员列表里面的
        for (Iterator<MapPostionBean> it = mapPostionBeens.iterator(); it.hasNext(); ) {
            MapPostionBean position = it.next();
            // Reset for each marker; it becomes true only when some filtered source entry has the
            // same user id, so users filtered out in the first step also lose their marker here.
            boolean isExist = false;
            for (MeetUserPosSourceBean source : pRes.getInfo().get(0).getSource()) {
                //过滤掉现在需要查询的集合
                if (position.getData().getUserId().equals(source.getUserId())) {
                    isExist = true;
                    //重新赋值搜索条件
                    position.setSearch(false);
                    break;
                }
            }
            // Removal goes through the iterator because the list is being walked; removing through
            // the list itself would throw ConcurrentModificationException on the next step.
            if (!isExist) it.remove();
        }
        //第三步 把后台推送过来的新增的人员加入到列表 ，对于当前列表已经有的，重新更新数据,包含正常返回数据，被屏蔽的，被删除的
        for (MeetUserPosSourceBean source : pRes.getInfo().get(0).getSource()) {
            boolean isExist = false;
            for (MapPostionBean item : mapPostionBeens) {
                if (source.getUserId().equals(item.getData().getUserId())) {
                    //将原来的数据转移
                    item.setPreTime(item.getNow());
                    item.setPreData(item.getData());
                    item.setPreRotate(item.getNowRotate());
                    //并且更新现在的数据
                    item.setNow(Long.valueOf(pRes.getInfo().get(0).getNow()));
                    item.setData(source);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // New users get a marker with only now and data set. preData is not set here, and
                // the calculateRotate methods skip items whose preData is null, so a heading
                // appears only after a later poll runs the update branch above.
                MapPostionBean newItem = new MapPostionBean();
                newItem.setNow(Long.valueOf(pRes.getInfo().get(0).getNow()));
                newItem.setData(source);
                mapPostionBeens.add(newItem);
            }
        }
    }

    /**
     * 清除绘制标记
     *
     * @param mapPostionBeens
     */
    public static void clearDrawing(List<MapPostionBean> mapPostionBeens) {
        // Only the drawing flag of each marker is reset; the list and all other fields are left as
        // they are.
        for (MapPostionBean item : mapPostionBeens) {
            item.setDrawing(false);
        }
    }


    /**
     * 获取已到达人员数量
     *
     * @param meetUserPosSourceBeens
     * @return
     */
    public static String getArriveCount(List<MeetUserPosSourceBean> meetUserPosSourceBeens) {
        // Arrival is a string flag compared with "true" exactly, so null or any other text counts
        // as not arrived. The count is returned as a decimal string, which is "0" for an empty
        // list.
        int count = 0;
        for (MeetUserPosSourceBean item : meetUserPosSourceBeens) {
            if ("true".equals(item.getArrive())) {
                count++;
            }
        }
        return count + "";
    }

    /**
     * 获取已到达人员列表
     *
     * @param meetUserPosSourceBeens
     * @return
     */
    public static String getArriveList(List<MeetUserPosSourceBean> meetUserPosSourceBeens) {
        // Each arrived user contributes the nickname, or the user id when CommonUtils.isEmpty says
        // the nickname is empty, followed by a space. For example, arrivals with nickname "x" and
        // a nickname-less id 42 give "x 42 ". An empty string means no arrivals.
        StringBuffer sb = new StringBuffer();
        for (MeetUserPosSourceBean item : meetUserPosSourceBeens) {
            if ("true".equals(item.getArrive())) {
                if (CommonUtils.isEmpty(item.getNickName())) {
                    sb.append(item.getUserId() + " ");
                } else {
                    sb.append(item.getNickName() + " ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 查出列表显示的观察员列表集合
     *
     * @param meetUserPosSourceBeens
     * @return
     */
    public static String getObserveList(List<MeetUserPosSourceBean> meetUserPosSourceBeens) {
        // Uses the same format as getArriveList but selects by the visitor role instead of the
        // arrival flag, so arrival status plays no part here.
        StringBuffer sb = new StringBuffer();
        for (MeetUserPosSourceBean item : meetUserPosSourceBeens) {
            if (MeetUserRoleType.VISITOR.getType().equals(item.getMeetUserRole())) {
                if (CommonUtils.isEmpty(item.getNickName())) {
                    sb.append(item.getUserId() + " ");
                } else {
                    sb.append(item.getNickName() + " ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取未到达人员数量
     *
     * @param meetUserPosSourceBeens
     * @return
     */
    public static String getUnArriveCount(List<MeetUserPosSourceBean> meetUserPosSourceBeens) {
        // Counts every entry whose arrival flag is not exactly "true", whatever its role. A list
        // of 5 with 2 arrivals therefore gives "3", and this count plus getArriveCount always
        // equals the list size.
        int count = 0;
        for (MeetUserPosSourceBean item : meetUserPosSourceBeens) {
            if (!"true".equals(item.getArrive())) {
                count++;
            }
        }
        return count + "";
    }

    /**
     * 获取观察者人员数量
     *
     * @param meetUserPosSourceBeens
     * @return
     */
    public static String getObserveCount(List<MeetUserPosSourceBean> meetUserPosSourceBeens) {
        // Entries are selected by comparing the role string with MeetUserRoleType.VISITOR's type;
        // the result is returned as a string, "0" when no entry matches.
        int count = 0;
        for (MeetUserPosSourceBean item : meetUserPosSourceBeens) {
            if (MeetUserRoleType.VISITOR.getType().equals(item.getMeetUserRole())) {
                count++;
            }
        }
        return count + "";
    }

    /**
     * 筛选本地位置
     *
     * @param mapLine
     * @param pRes
     */
    public static void clearDuplicateLineData(List<MyLine> mapLine, GetMeetUserPosResponseParams pRes) {
        //判断传递类型是否有效
        if (null == pRes || null == pRes.getInfo() || pRes.getInfo().size() < 1 || null == pRes.getInfo().get(0).getSource() || pRes.getInfo().get(0).getSource().size() < 1) {
            // A missing or empty response empties the route list.
            mapLine.clear();
            return;
        }

        // The source list is used as given, without clearUnormalData, so which routes survive
        // depends on whether a caller has already filtered this response.
        for (Iterator<MyLine> it = mapLine.iterator(); it.hasNext(); ) {
            MyLine line = it.next();
            boolean isExist = false;
            for (MeetUserPosSourceBean source : pRes.getInfo().get(0).getSource()) {

                //找出需要删除的线路
                if (line.getBean().getData().getUserId().equals(source.getUserId())) {
                    isExist = true;
                    break;
                }
            }
            // A route whose user is absent has its overlay removed from the map before it leaves
            // the list, so it is no longer drawn. Every route that is kept is flagged pianLi true,
            // which makes getMinPoint, getMaxPoint and getMaxAndMinPoint ignore its points.
            if (!isExist) {
                line.getRouteOverlay().removeFromMap();
                it.remove();
            } else line.setPianLi(true);
        }
    }

    /**
     * 清除路线
     *
     * @param mapLine
     */
    public static void clearLine(List<MyLine> mapLine) {
        // A null list is ignored. Every line leaves the list, but the overlay is removed from the
        // map only for lines not marked arrived, so arrived routes stay drawn after the list is
        // emptied.
        if (mapLine == null) return;
        for (Iterator<MyLine> it = mapLine.iterator(); it.hasNext(); ) {
            MyLine line = it.next();
            if (!line.isArrive())
                line.getRouteOverlay().removeFromMap();
            it.remove();
        }
    }

    /**
     * 计算所有标记的旋转角度
     *
     * @param mapPostionBeens
     * @param projection
     */
    public static void calculateRotate(List<MapPostionBean> mapPostionBeens, Projection projection) {
        // This variant works in screen space and needs a projection. Markers lacking data or
        // preData keep their previous nowRotate; for the others the heading comes from
        // getRotate(Projection, MapPostionBean).
        if (mapPostionBeens != null && mapPostionBeens.size() > 0 && projection != null) {
            for (MapPostionBean item : mapPostionBeens) {
                if (item.getData() != null && item.getPreData() != null) {
                    item.setNowRotate(getRotate(projection, item));
                }
            }
        }
    }


    /**
     * 计算所有标记的旋转角度
     *
     * @param mapPostionBeens
     */
    public static void calculateRotate(List<MapPostionBean> mapPostionBeens) {
        if (mapPostionBeens != null && mapPostionBeens.size() > 0) {
            for (MapPostionBean item : mapPostionBeens) {
                if (item.getData() != null && item.getPreData() != null) {

                    // Builds the geographic heading with the previous sample as center and the new
                    // one as target. The lat and lng strings are parsed by Double.valueOf, so a
                    // non-numeric value throws NumberFormatException.
                    item.setNowRotate((float) getAngle(new LatLng(Double.valueOf(item.getPreData().getLat()), Double.valueOf(item.getPreData().getLng())), new LatLng(Double.valueOf(item.getData().getLat()), Double.valueOf(item.getData().getLng()))));
                }
            }
        }
    }

    /**
     * 计算角度
     *
     * @param center
     * @param target
     * @return
     */
    public static double getAngle(LatLng center, LatLng target) {

        // Gives the direction in degrees from center to target, measured counter-clockwise from
        // north, based on the slope of latitude over longitude. For example, north-east is -45,
        // east is -90, south-west is 135 and north-west is 45.
        double centerToTargetSlope = getSlope(center, target);
        if (centerToTargetSlope == Double.MAX_VALUE) {//90和270度的斜率视为max
            // For the same longitude, a target north of center gives 0; anything else, including
            // identical points, gives 180.
            if (target.latitude > center.latitude) {
                return 180 - 180;
            } else {
                return Math.abs(180);
            }
        } else {
            // The product has the sign of the longitude delta, so 180 is added only when the
            // target lies west. Tracing (dlat -1, dlng -1): slope 1, atan 45°, offset 180, so the
            // result is 180 + 45 - 90 = 135.
            float westOffset = (target.latitude - center.latitude) * centerToTargetSlope < 0 ? 180 : 0;
            return westOffset + Math.atan(centerToTargetSlope) / Math.PI * 180 - 90;
        }
    }

    /**
     * 计算斜率
     *
     * @param center
     * @param target
     * @return
     */
    public static double getSlope(LatLng center, LatLng target) {
        // Double.MAX_VALUE marks a vertical line, meaning equal longitudes, and getAngle compares
        // against that exact value. The slope is latitude change per unit of longitude.
        if (target.longitude == center.longitude) {
            return Double.MAX_VALUE;
        }
        return (target.latitude - center.latitude) / (target.longitude - center.longitude);
    }

    /**
     * 计算截距
     *
     * @param slope
     * @param point
     * @return
     */
    public static double getInterception(double slope, LatLng point) {
        // Gives the b in lat = slope * lng + b for the line through point. For example, slope 2
        // through (lat 3, lng 1) gives 3 - 2 = 1.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 计算 移动距离
     *
     * @param slope
     * @return
     */
    public static double getXMoveDistance(double slope) {
        // Returns the latitude share of a 0.00002 step along slope s, computed as |0.00002 * s /
        // sqrt(1 + s^2)|. For example, s = 1 gives about 0.0000141. A zero slope or the vertical
        // sentinel returns the full 0.00002 instead.
        double distance = 0.00002;

        if (slope != Double.MAX_VALUE && slope != 0) {
            distance = Math.abs(0.00002 * slope / Math.sqrt(1 + slope * slope));
        }
        return distance;
    }

    /**
     * 计算当前mapPositionBean 数据修改它自己旋转角度，其方式为通过当前数据与上次数据做判断确定，如果同一时间有提交，该方式不准确
     *
     * @param projection
     * @param target
     */
    public static float getRotate(Projection projection, MapPostionBean target) {
        // A null projection or target returns 0; otherwise both preData and data must be non-null
        // with numeric coordinates. Both samples are projected to screen points. The quadrant is
        // chosen from the geographic deltas, and then the acute screen angle is added to or
        // subtracted from 270 or 90. For example, a north-east move with a 30° screen angle gives
        // 300.
        if (projection == null || target == null) return 0;
        LatLng startPoint = new LatLng(Double.valueOf(target.getPreData().getLat()), Double.valueOf(target.getPreData().getLng()));
        LatLng endPoint = new LatLng(Double.valueOf(target.getData().getLat()), Double.valueOf(target.getData().getLng()));
        Point start = projection.toScreenLocation(startPoint);
        Point end = projection.toScreenLocation(endPoint);
        int rotate = 0;
        //第一种情况,右上角
        if (endPoint.latitude - startPoint.latitude >= 0 && endPoint.longitude - startPoint.longitude >= 0) {
            rotate = 270 + getRotate(start, end);
        }
        //第二种情况,右下角
        else if (endPoint.latitude - startPoint.latitude <= 0 && endPoint.longitude - startPoint.longitude >= 0) {
            rotate = 270 - getRotate(start, end);
        }
        //第三种情况,左上角
        else if (endPoint.latitude - startPoint.latitude >= 0 && endPoint.longitude - startPoint.longitude <= 0) {
            rotate = 90 - getRotate(start, end);
        }
        //第四种情况,左下角
        else if (endPoint.latitude - startPoint.latitude <= 0 && endPoint.longitude - startPoint.longitude <= 0) {
            rotate = 90 + getRotate(start, end);
        }
        // The int result widens to float; it stays 0 only if no branch matched, which the
        // inclusive tests never allow.
        return rotate;
    }

    /**
     * 计算两个标记坐标的旋转角度
     *
     * @param start
     * @param end
     * @return
     */
    public static int getRotate(Point start, Point end) {
        // Returns the acute angle between the segment and the horizontal screen axis, asin(|dy| /
        // length), rounded to whole degrees. For example, dx 3 and dy 4 give asin(0.8) ≈ 53.13,
        // which rounds to 53. Identical points give 0/0 = NaN, which Math.round turns into 0.
        int x1 = start.x;
        int x2 = end.x;
        int y1 = start.y;
        int y2 = end.y;
        return Math.round((float) (Math.asin(Math.abs(y2 - y1) / Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))) / Math.PI * 180));
    }

    /**
     * 计算屏幕中所有最小经度纬度点
     * *
     *
     * @param mapPostionBeens
     */
    public static LatLng getMinPoint(LatLng target, List<MapPostionBean> mapPostionBeens, List<MyLine> myLine, float level) {
        // The search starts from target when it is given. Otherwise it starts from the first
        // marker, so the list must be non-empty and that marker's coordinates must parse, because
        // the emptiness check below does not guard this read. Markers with an empty coordinate are
        // skipped, and route points count only for routes not flagged pianLi.
        double minLat = 0;
        double minLon = 0;
        if (target != null) {
            minLat = target.latitude;
            minLon = target.longitude;
        } else {
            //计算最小的经度纬度
            minLat = Double.valueOf(mapPostionBeens.get(0).getData().getLat());
            minLon = Double.valueOf(mapPostionBeens.get(0).getData().getLng());
        }
        for (MapPostionBean item : mapPostionBeens) {
            //如果有一个是空就跳过本地
            if (CommonUtils.isLocationEmpty(item.getData().getLat()) || CommonUtils.isLocationEmpty(item.getData().getLng()))
                continue;
            double nowLat = Double.valueOf(item.getData().getLat());
            double nowLon = Double.valueOf(item.getData().getLng());
            if (minLat > nowLat) {
                minLat = nowLat;
            }
            if (minLon > nowLon) {
                minLon = nowLon;
            }
        }
        //计算所有绘制线路
        for (MyLine item : myLine) {
            // clearDuplicateLineData flags every route it keeps as pianLi, so after that call no
            // route points are used here.
            if (!item.isPianLi()) {
                for (LatLng point : item.getPoints()) {
                    //如果有一个是空就跳过本地
                    if (CommonUtils.isLocationEmpty(point.latitude + "") || CommonUtils.isLocationEmpty(point.longitude + ""))
                        continue;
                    double lat = point.latitude;
                    double lon = point.longitude;
                    if (minLat > lat) {
                        minLat = lat;
                    }
                    if (minLon > lon) {
                        minLon = lon;
                    }
                }
            }
        }
        // The same padding is subtracted from both axes and shrinks as level grows. For example,
        // level 21 gives 0.3 / 180 ≈ 0.00167 degrees, and level 14 gives 0.3 / 120 = 0.0025.
        minLat -= 0.3 / (level * 180 / 21);
        minLon -= 0.3 / (level * 180 / 21);
        LatLng minPoint = new LatLng(minLat, minLon);
        System.out.println("测试坐标准换：最小值 地图层级:" + level);
        return minPoint;
    }

    /**
     * 计算屏幕中所有最大经度纬度点
     * *
     *
     * @param mapPostionBeens
     */
    public static LatLng getMaxPoint(LatLng target, List<MapPostionBean> mapPostionBeens, List<MyLine> myLine, float level) {
        // Mirrors getMinPoint with the comparisons reversed, and has the same precondition that
        // the marker list is non-empty when target is null.
        double maxLat = 0;
        double maxLon = 0;
        if (target != null) {
            maxLat = target.latitude;
            maxLon = target.longitude;
        } else {
            //计算最大的经度纬度
            maxLat = Double.valueOf(mapPostionBeens.get(0).getData().getLat());
            maxLon = Double.valueOf(mapPostionBeens.get(0).getData().getLng());
        }
        for (MapPostionBean item : mapPostionBeens) {
            //如果有一个是空就跳过本地
            if (CommonUtils.isLocationEmpty(item.getData().getLat()) || CommonUtils.isLocationEmpty(item.getData().getLng()))
                continue;
            double nowLat = Double.valueOf(item.getData().getLat());
            double nowLon = Double.valueOf(item.getData().getLng());
            if (maxLat < nowLat) {
                maxLat = nowLat;
            }
            if (maxLon < nowLon) {
                maxLon = nowLon;
            }
        }
        //计算所有绘制线路
        for (MyLine item : myLine) {
            if (!item.isPianLi()) {
                for (LatLng point : item.getPoints()) {
                    //如果有一个是空就跳过本地
                    if (CommonUtils.isLocationEmpty(point.latitude + "") || CommonUtils.isLocationEmpty(point.longitude + ""))
                        continue;
                    double lat = point.latitude;
                    double lon = point.longitude;
                    if (maxLat < lat) {
                        maxLat = lat;
                    }
                    if (maxLon < lon) {
                        maxLon = lon;
                    }
                }
            }
        }
        // Adds the same level-based padding that getMinPoint subtracts, so both corners widen by
        // equal amounts for a given level.
        maxLat += 0.3 / (level * 180 / 21);
        maxLon += 0.3 / (level * 180 / 21);
        LatLng maxPoint = new LatLng(maxLat, maxLon);
        System.out.println("测试坐标准换：最大值 地图层级:" + level);
        return maxPoint;
    }

    /**
     * 计算屏幕中所有最大 最小经度纬度
     * *
     *
     * @param myJuDian
     * @param mapPostionBeens
     */
    public static List<LatLng> getMaxAndMinPoint(MyJuDian myJuDian, List<MapPostionBean> mapPostionBeens, List<MyLine> myLine, float mapWidth, float mapHeight) {

        // The scan is seeded with the gathering point's position when myJuDian is present,
        // otherwise with the first marker, which then must exist. One pass collects both extremes
        // over markers and over routes that are neither pianLi nor arrived. The returned list
        // holds two points: the lower corner first, then the upper corner.
        List<LatLng> scopList = new ArrayList<>();
        double maxLat = 0;
        double maxLon = 0;
        double minLat = 0;
        double minLon = 0;
        if (myJuDian != null) {
            maxLat = myJuDian.getPosition().latitude;
            maxLon = myJuDian.getPosition().longitude;
            minLat = myJuDian.getPosition().latitude;
            minLon = myJuDian.getPosition().longitude;
        } else {
            //计算最大的经度纬度
            maxLat = Double.valueOf(mapPostionBeens.get(0).getData().getLat());
            maxLon = Double.valueOf(mapPostionBeens.get(0).getData().getLng());
            minLat = Double.valueOf(mapPostionBeens.get(0).getData().getLat());
            minLon = Double.valueOf(mapPostionBeens.get(0).getData().getLng());
        }
        for (MapPostionBean item : mapPostionBeens) {
            //如果有一个是空就跳过本地
            if (CommonUtils.isLocationEmpty(item.getData().getLat()) || CommonUtils.isLocationEmpty(item.getData().getLng()))
                continue;
            double nowLat = Double.valueOf(item.getData().getLat());
            double nowLon = Double.valueOf(item.getData().getLng());
            if (maxLat < nowLat) {
                maxLat = nowLat;
            }
            if (maxLon < nowLon) {
                maxLon = nowLon;
            }
            if (minLat > nowLat) {
                minLat = nowLat;
            }
            if (minLon > nowLon) {
                minLon = nowLon;
            }
        }
        //计算所有绘制线路
        for (MyLine item : myLine) {
            // Unlike getMinPoint and getMaxPoint, routes marked arrived are also left out here.
            if (!item.isPianLi() && !item.isArrive()) {
                for (LatLng point : item.getPoints()) {
                    //如果有一个是空就跳过本地
                    if (CommonUtils.isLocationEmpty(point.latitude + "") || CommonUtils.isLocationEmpty(point.longitude + ""))
                        continue;
                    double lat = point.latitude;
                    double lon = point.longitude;
                    if (maxLat < lat) {
                        maxLat = lat;
                    }
                    if (maxLon < lon) {
                        maxLon = lon;
                    }
                    if (minLat > lat) {
                        minLat = lat;
                    }
                    if (minLon > lon) {
                        minLon = lon;
                    }
                }
            }
        }
        //用户自定义计算，得到地图左上和右下两个角的位置
        double latPerPixel = (maxLat - minLat) / mapHeight;
        double lonPerPixel = (maxLon - minLon) / mapWidth;
        // MyApplication.instance must already be set, because its context drives the dp-to-pixel
        // conversion. The upper-latitude side uses 39 dp while the other three sides use 20 dp.
        LatLng positionLeftTop = new LatLng(minLat - CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), (20)) * latPerPixel, minLon - CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), (20)) * lonPerPixel);
        LatLng positionRightBottom = new LatLng(maxLat + CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), (39)) * latPerPixel, maxLon + CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), (20)) * lonPerPixel);
        scopList.add(positionLeftTop);
        scopList.add(positionRightBottom);
        return scopList;
    }

    /**
     * 复制数据
     *
     * @param from
     * @param to
     */
    public static void copyData(List<MapPostionBean> from, List<MapPostionBean> to) {
        // Appends the same object references to to without clearing it first, so both lists share
        // the MapPostionBean instances and a change made through one list shows in the other.
        for (MapPostionBean item : from) {
            to.add(item);
        }
    }

    /**
     * 复制数据
     *
     * @param target
     */
    public static MapPostionBean copyMapPostionBean(MapPostionBean target) {
        // Gives a null result for a null argument. Otherwise the fields are copied one by one,
        // with data and preData references shared, so a field added to MapPostionBean is not
        // carried over unless a line is added here.
        if (null == target) return null;
        MapPostionBean copy = new MapPostionBean();
        copy.setData(target.getData());
        copy.setDrawing(target.isDrawing());
        copy.setNow(target.getNow());
        copy.setNowRotate(target.getNowRotate());
        copy.setPianLi(target.isPianLi());
        copy.setPreData(target.getPreData());
        copy.setPreRotate(target.getPreRotate());
        copy.setPreTime(target.getPreTime());
        copy.setSearch(target.isSearch());
        return copy;
    }
}
