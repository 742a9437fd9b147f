/*
 * Loads a guide's car detail, its card labels, or a delete, each by id through its own request
 * type. onSuccess casts the result to match the request and calls the matching view method.
 * buildCarPhotoList turns a car's five photo slots into a list of two-entry maps for display.
 */
package app.shareholder.presenter;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.CarSubInfo;
import com.evnevex.guide.data.entity.GuideCar;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.CarCardLabelRequest;
import app.request.DeleteGuideCarRequest;
import app.request.GuideCarDetailRequest;
import app.zalletro.view.GuideCarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPresenter extends BasePresenter<Object, GuideCarView> {

    public void loadCarDetail(String id) {
        requestData(true, new GuideCarDetailRequest(id));
    }

    public void loadCarSubInfo(String id) {
        requestData(true, new CarCardLabelRequest(id));
    }

    /**
     * Sends a DeleteGuideCarRequest; on success the view gets onCarDeleted.
     */
    public void loadCarStatus(String id) {
        requestData(true, new DeleteGuideCarRequest(id));
    }

    /**
     * Each slot whose getCarPhotoNs value is non-empty adds a map with key 1 for that value and
     * key 2 for getCarPhotoN; empty slots are skipped. With only slots 1 and 3 set, the list has
     * two entries and slot 3 sits at index 1. The key-2 value is not checked and may be empty.
     */
    public List<Map<Integer, String>> buildCarPhotoList(GuideCar guideCar) {
        List<Map<Integer, String>> photoLists = new ArrayList<Map<Integer, String>>();
        Map<Integer, String> photoMap = new HashMap<Integer, String>();
        if (!TextUtils.isEmpty(guideCar.getCarPhoto1s())) {
            photoMap.put(1, guideCar.getCarPhoto1s());
            photoMap.put(2, guideCar.getCarPhoto1());
            photoLists.add(photoMap);
        }
        // A new map for each slot keeps each added entry separate; reusing the map would make
        // later slots overwrite earlier entries already in the list.
        photoMap = new HashMap<Integer, String>();
        if (!TextUtils.isEmpty(guideCar.getCarPhoto2s())) {
            photoMap.put(1, guideCar.getCarPhoto2s());
            photoMap.put(2, guideCar.getCarPhoto2());
            photoLists.add(photoMap);
        }
        photoMap = new HashMap<Integer, String>();
        if (!TextUtils.isEmpty(guideCar.getCarPhoto3s())) {
            photoMap.put(1, guideCar.getCarPhoto3s());
            photoMap.put(2, guideCar.getCarPhoto3());
            photoLists.add(photoMap);
        }
        photoMap = new HashMap<Integer, String>();
        if (!TextUtils.isEmpty(guideCar.getCarPhoto4s())) {
            photoMap.put(1, guideCar.getCarPhoto4s());
            photoMap.put(2, guideCar.getCarPhoto4());
            photoLists.add(photoMap);
        }
        photoMap = new HashMap<Integer, String>();
        if (!TextUtils.isEmpty(guideCar.getCarPhoto5s())) {
            photoMap.put(1, guideCar.getCarPhoto5s());
            photoMap.put(2, guideCar.getCarPhoto5());
            photoLists.add(photoMap);
        }
        return photoLists;
    }

    @Override
    public void onSuccess(BaseRequest request, Object result) {
        // The base handling runs first, even when the view has since been detached.
        super.onSuccess(request, result);
        if (isViewDetached()) {
            return;
        }
        // The result is cast to match the request type; other request types are ignored.
        if (request instanceof GuideCarDetailRequest) {
            getView().showGuideCar((GuideCar) result);
        } else if (request instanceof CarCardLabelRequest) {
            getView().showCarSubInfo((CarSubInfo) result);
        } else if (request instanceof DeleteGuideCarRequest) {
            getView().onCarDeleted();
        }
    }
}
