package com.evnevex.im.map;

import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 高德地图位置提供者，交给UIKit用于位置消息
 */
public class GdMapProvider implements LocationProvider {
}
