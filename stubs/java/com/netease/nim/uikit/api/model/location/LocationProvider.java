/* Stand-in for the NetEase NIM UIKit (not served): the app's map and location source for location messages (the stand-in sends none). */
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
