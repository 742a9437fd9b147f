/*
 * Holds popup plan records in memory in two static lists of (plan type, records) groups, one for
 * auto plans and one for extend plans. loadAutoPlans feeds both lists with server batches, and
 * loadRecordById adds single auto records. Readers take the first auto plan of the lowest type, or
 * an extend record by popup page. latestRecordId holds the highest record id and is passed to
 * PopupPlanListRequest. refreshLatestRecordId recomputes it from the first record of each group,
 * so that record counts as the group's highest id.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;
import com.evnevex.guide.data.bean.PopupPlanInfo;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.PopupPlanListRequest;
import app.request.PopupPlanReadRequest;
import app.request.PopupPlanRecordRequest;
import preference.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupPlanCache {

    /**
     * Each Pair is (plan type, records of that type). The methods here never leave a group empty,
     * which refreshLatestRecordId depends on because it reads get(0) of each group. The field is
     * null after clearAutoPlans.
     */
    static ArrayList<Pair<Integer, ArrayList<PopupPlanGetRecord>>> autoPlanGroups = new ArrayList<>(); // plan_type - List
    static ArrayList<Pair<Integer, ArrayList<PopupPlanGetRecord>>> extendPlanGroups = new ArrayList<>(); // plan_type - List

    /**
     * The highest record id in either list, or 0 when both are empty or null.
     */
    public static int latestRecordId = 0;

    private static PopupPlanCache instance;
    public PopupPlanCache getInstance(){
        if (instance == null) {
            instance = new PopupPlanCache();
        }
        return instance;
    }

    /**
     * Returns the cached list itself, so changes to it change the cache. A negative type or a type
     * with no group gives null.
     */
    private static List<PopupPlanGetRecord> findPlansByType(int planType) {
        if (planType >= 0 && autoPlanGroups != null && autoPlanGroups.size() > 0) {
            for (int i=0; i<autoPlanGroups.size(); i++) {
                if (autoPlanGroups.get(i).first == planType) {
                    return autoPlanGroups.get(i).second;
                }
            }
        }
        return null;
    }

    private static PopupPlanGetRecord getFirstPlanByType(int planType) {
        List<PopupPlanGetRecord> list = findPlansByType(planType);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Example: groups of types 3, 1 and 2 give minType 1, and the result is the first record in
     * the type-1 group.
     */
    public static PopupPlanGetRecord getFirstAutoPlan() {
        if (autoPlanGroups != null && autoPlanGroups.size() > 0) {
            // 当有多个plan_type时，返回具有最小plan_type的第一个推荐
            List<Integer> typeList = new ArrayList<>();
            for (int i=0; i<autoPlanGroups.size(); i++) {
                typeList.add(autoPlanGroups.get(i).first);
            }
            int minType = Collections.min(typeList);
            return getFirstPlanByType(minType);
        }
        return null;
    }

    /**
     * Searches only the extend groups and returns the first match in group order and then list
     * order.
     */
    public static PopupPlanGetRecord findRecordByPopupPage(int popupPage) {
        if (extendPlanGroups != null && extendPlanGroups.size() > 0) {
            for (int i=0; i<extendPlanGroups.size(); i++) {
                for (int j=0; j<extendPlanGroups.get(i).second.size(); j++) {
                    if (popupPage == extendPlanGroups.get(i).second.get(j).getPopupPage()) {
                        return extendPlanGroups.get(i).second.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The whole batch joins the group for the type of plans.get(0), even if later items have other
     * types. An existing group gets the batch put in front, and the method returns before
     * refreshLatestRecordId runs. A new group goes first and stores the caller's list object
     * itself.
     */
    public static void addAutoPlans(ArrayList<PopupPlanGetRecord> plans) {
        Integer planType = 0;
        if (autoPlanGroups == null) {
            autoPlanGroups = new ArrayList<>();
        }

        if (plans != null && plans.size() > 0) {
            planType = plans.get(0).getPlanType();
            for (int i=0; i<autoPlanGroups.size(); i++) {
                // Both sides are Integer objects, so the type is unboxed to compare values.
                if (planType.intValue() == autoPlanGroups.get(i).first) {
                    autoPlanGroups.get(i).second.addAll(0, plans);
                    return;
                }
            }
            Pair pair = new Pair(planType, plans);
            autoPlanGroups.add(0, pair);
        }
        refreshLatestRecordId();
    }

    /**
     * Same merge as addAutoPlans, applied to extendPlanGroups.
     */
    public static void addExtendPlans(ArrayList<PopupPlanGetRecord> plans) {
        Integer planType = 0;
        if (extendPlanGroups == null) {
            extendPlanGroups = new ArrayList<>();
        }

        if (plans != null && plans.size() > 0) {
            planType = plans.get(0).getPlanType();
            for (int i=0; i<extendPlanGroups.size(); i++) {
                if (planType.intValue() == extendPlanGroups.get(i).first) {
                    extendPlanGroups.get(i).second.addAll(0, plans);
                    return;
                }
            }
            Pair pair = new Pair(planType, plans);
            extendPlanGroups.add(0, pair);
        }
        refreshLatestRecordId();
    }

    /**
     * Adds one record while keeping each group in descending record id order. A record already
     * present is skipped. latestRecordId is recomputed on every path.
     */
    public static void addAutoRecord(PopupPlanGetRecord record) {

        if (record == null) {
            return;
        }

        if (record != null && (autoPlanGroups == null || autoPlanGroups.size() == 0)) {
            ArrayList<PopupPlanGetRecord> addAuto = new ArrayList<>();
            addAuto.add(0, record);
            Pair pair = new Pair(record.getPlanType(), addAuto);
            autoPlanGroups = new ArrayList<>();
            autoPlanGroups.add(0, pair);
            refreshLatestRecordId();
            return;
        }

        if (record != null && autoPlanGroups != null && autoPlanGroups.size() > 0) {
            // A duplicate means the same plan type and the same record id. The same id under
            // another type is added as a separate record.
            for (int i=0; i<autoPlanGroups.size(); i++){
                if (record.getPlanType() == autoPlanGroups.get(i).first.intValue()) {
                    // already add
                    for (int j=0; j<autoPlanGroups.get(i).second.size(); j++) {
                        if (record.getRecordId() == autoPlanGroups.get(i).second.get(j).getRecordId()) {
                            refreshLatestRecordId();
                            return;
                        }
                    }
                }
            }

            for (int i=0; i<autoPlanGroups.size(); i++){
                if (record.getPlanType() == autoPlanGroups.get(i).first.intValue()) {
                    // add to group
                    for (int j=0; j<autoPlanGroups.get(i).second.size(); j++) {
                        // The record goes before the first entry whose id is not larger. Example:
                        // with group ids [9,5,2], record 6 fails at 9 and is placed before 5,
                        // giving [9,6,5,2]. Record 1 reaches the last entry and is appended,
                        // giving [9,5,2,1].
                        if (record.getRecordId() >= autoPlanGroups.get(i).second.get(j).getRecordId()) {
                            autoPlanGroups.get(i).second.add(j, record);
                            refreshLatestRecordId();
                            return;
                        } else if ( (j + 1) == autoPlanGroups.get(i).second.size()) {
                            autoPlanGroups.get(i).second.add(record);
                            refreshLatestRecordId();
                            return;
                        }
                    }
                }
            }

            // A type with no group gets a new one-record group at the end. addAutoPlans, by
            // contrast, puts new groups first.
            ArrayList<PopupPlanGetRecord> addPlan = new ArrayList<>();
            addPlan.add(0, record);
            Pair newPair = new Pair(record.getPlanType(), addPlan);
            autoPlanGroups.add(newPair);
        }
        refreshLatestRecordId();
    }

    /**
     * Uses the same duplicate check and descending placement as addAutoRecord, but on
     * extendPlanGroups.
     */
    public static void addExtendRecord(PopupPlanGetRecord record) {

        if (record == null) {
            return;
        }

        // An empty list creates the group here and falls through. The duplicate check below then
        // finds the record and returns. Unlike the auto version, it never refreshes
        // latestRecordId.
        if (record != null && (extendPlanGroups == null || extendPlanGroups.size() == 0)) {
            ArrayList<PopupPlanGetRecord> addAuto = new ArrayList<>();
            addAuto.add(0, record);
            Pair pair = new Pair(record.getPlanType(), addAuto);
            extendPlanGroups = new ArrayList<>();
            extendPlanGroups.add(0, pair);
        }

        if (record != null && extendPlanGroups != null && extendPlanGroups.size() > 0) {
            for (int i=0; i<extendPlanGroups.size(); i++){
                if (record.getPlanType() == extendPlanGroups.get(i).first.intValue()) {
                    // already add
                    for (int j=0; j<extendPlanGroups.get(i).second.size(); j++) {
                        if (record.getRecordId() == extendPlanGroups.get(i).second.get(j).getRecordId()) {
                            return;
                        }
                    }
                }
            }

            for (int i=0; i<extendPlanGroups.size(); i++){
                if (record.getPlanType() == extendPlanGroups.get(i).first.intValue()) {
                    for (int j=0; j<extendPlanGroups.get(i).second.size(); j++) {
                        if (record.getRecordId() >= extendPlanGroups.get(i).second.get(j).getRecordId()) {
                            extendPlanGroups.get(i).second.add(j, record);
                            return;
                        } else if ( (j + 1) == extendPlanGroups.get(i).second.size()) {
                            extendPlanGroups.get(i).second.add(record);
                            return;
                        }
                    }
                }
            }

            ArrayList<PopupPlanGetRecord> addPlan = new ArrayList<>();
            addPlan.add(0, record);
            Pair newPair = new Pair(record.getPlanType(), addPlan);
            extendPlanGroups.add(newPair);
        }
    }

    /**
     * Treats the first record of each list as that list's highest id. Example: an auto head of 12
     * and an extend head of 15 give 15. When both lists are null or empty, the value is left
     * unchanged.
     */
    public static int updateLatestRecordId(List<PopupPlanGetRecord> auto, List<PopupPlanGetRecord> extend) {
        if (auto != null && auto.size() > 0 && (extend == null || extend.size() ==0)) {
            // 只有auto，获取最大id
            latestRecordId = auto.get(0).getRecordId();
            return latestRecordId;
        }
        if (extend != null && extend.size() > 0 && (auto == null || auto.size() ==0)) {
            // 只有extend，获取最大id
            latestRecordId = extend.get(0).getRecordId();
            return latestRecordId;
        }
        if (auto != null && auto.size() > 0 && extend != null && extend.size() > 0) {
            // 比较auto和extend的maxid，缓存最大id
            int id_auto = auto.get(0).getRecordId();
            int id_extend = extend.get(0).getRecordId();
            PopupPlanGetRecord max = (id_auto > id_extend) ? auto.get(0) : extend.get(0);
            latestRecordId = max.getRecordId();
            return latestRecordId;
        }
        return latestRecordId;
    }

    /**
     * Takes the largest first-record id over all groups of both lists. Example: auto heads 7 and
     * 20 with extend head 15 give 20. With nothing cached the result is 0.
     */
    public static int refreshLatestRecordId() {
        int id = 0;
        if (autoPlanGroups != null && autoPlanGroups.size() > 0) {
            for (int i=0; i<autoPlanGroups.size(); i++) {
                if (id < autoPlanGroups.get(i).second.get(0).getRecordId()) {
                    id = autoPlanGroups.get(i).second.get(0).getRecordId();
                }
            }
        }

        if (extendPlanGroups != null && extendPlanGroups.size() > 0) {
            for (int i=0; i<extendPlanGroups.size(); i++) {
                if (id < extendPlanGroups.get(i).second.get(0).getRecordId()) {
                    id = extendPlanGroups.get(i).second.get(0).getRecordId();
                }
            }
        }
        latestRecordId = id;
        return latestRecordId;
    }

    /**
     * Checks only the auto groups, and matches the id under any plan type.
     */
    public static boolean containsRecordId(int recordId) {
        if (autoPlanGroups != null && autoPlanGroups.size() != 0) {
            for (int i=0; i<autoPlanGroups.size(); i++) {
                for (int j=0; j<autoPlanGroups.get(i).second.size(); j++) {
                    if (recordId == autoPlanGroups.get(i).second.get(j).getRecordId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every copy of the record is removed, and a group that becomes empty is dropped. Exceptions
     * are swallowed, and latestRecordId is always recomputed.
     */
    public static void removeAutoRecord(PopupPlanGetRecord record) {
        try {
            if (autoPlanGroups != null && autoPlanGroups.size() > 0 && record != null) {
                for (int i=0; i<autoPlanGroups.size(); i++) {
                    Pair pair = autoPlanGroups.get(i);
                    if (record.getPlanType() == ((Integer) pair.first).intValue()) {
                        for (int j=0; j<((ArrayList<PopupPlanGetRecord>) pair.second).size(); j++) {
                            if (record.getRecordId() == autoPlanGroups.get(i).second.get(j).getRecordId()) {
                                autoPlanGroups.get(i).second.remove(j);
                                // remove(j) shifts the next record into slot j. Stepping back
                                // makes the loop check that record too, so repeated copies are all
                                // removed.
                                j--;
                                if (autoPlanGroups.get(i).second.size() == 0) {
                                    autoPlanGroups.remove(i);
                                    // The group is removed, so the next group moves into slot i.
                                    // Stepping back and breaking out makes the outer loop visit
                                    // it.
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        refreshLatestRecordId();
    }

    public static void removeExtendRecord(PopupPlanGetRecord record) {
        try {
            if (extendPlanGroups != null && extendPlanGroups.size() > 0 && record != null) {
                for (int i=0; i<extendPlanGroups.size(); i++) {
                    Pair pair = extendPlanGroups.get(i);
                    if (record.getPlanType() == ((Integer) pair.first).intValue()) {
                        for (int j=0; j<((ArrayList<PopupPlanGetRecord>) pair.second).size(); j++) {
                            if (record.getRecordId() == extendPlanGroups.get(i).second.get(j).getRecordId()) {
                                extendPlanGroups.get(i).second.remove(j);
                                j--;
                                if (extendPlanGroups.get(i).second.size() == 0) {
                                    extendPlanGroups.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        refreshLatestRecordId();
    }

    /**
     * Sets the list to null; the add methods create a new one later. latestRecordId is recomputed
     * only when there was something to clear.
     */
    public static void clearAutoPlans() {
        try {
            if (autoPlanGroups != null && autoPlanGroups.size() > 0) {
                autoPlanGroups.clear();
                autoPlanGroups = null;
                refreshLatestRecordId();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike clearAutoPlans, recomputes latestRecordId even when the list was already empty.
     */
    public static void clearExtendPlans() {
        try {
            if (extendPlanGroups != null && extendPlanGroups.size() > 0) {
                extendPlanGroups.clear();
                extendPlanGroups = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        refreshLatestRecordId();
    }

    /**
     * Returns -1 for a null record.
     */
    public static int getRecordIdOf(PopupPlanGetRecord record) {
        if (record != null ) {
            return record.getRecordId();
        } else {
            return -1;
        }
    }

    /**
     * Joins the ids of the auto groups only, with no separator. For example, ids 12 and 3 give
     * "123".
     */
    public static String joinRecordIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (autoPlanGroups != null && autoPlanGroups.size() > 0) {
            for (int i=0; i<autoPlanGroups.size(); i++) {
                if (autoPlanGroups.get(i).second != null && autoPlanGroups.get(i).second.size() > 0) {
                    for (int j=0; j<autoPlanGroups.get(i).second.size(); j++) {
                        // 拼接群组中所有对象的id值
                        stringBuilder.append(autoPlanGroups.get(i).second.get(j).getRecordId());
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns at once when no userid is stored. The request carries the current latestRecordId,
     * and the response is merged into both lists.
     */
    public static void loadAutoPlans(final BasicActivity.AppForegroundListener listener) {
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        PopupPlanListRequest request = new PopupPlanListRequest(latestRecordId);
        new ApiRequest(HBCApplication.instance, request, new ErrorHandlingCallback(HBCApplication.instance) {
            @Override
            public void onResponse(Object data) {
                try {
                    PopupPlanInfo info = (PopupPlanInfo) data;
                    if (info != null) {
                        // Sets latestRecordId from the larger head id of the two response lists
                        // first. The adds that follow may recompute it over the whole cache.
                        PopupPlanCache.updateLatestRecordId(info.getAutoPlans(), info.getExtendPlans());
                        PopupPlanCache.addAutoPlans(info.getAutoPlans());
                        PopupPlanCache.addExtendPlans(info.getExtendPlans());

                        // The listener fires whenever any auto plan is cached after the merge,
                        // including plans held from earlier loads.
                        if (PopupPlanCache.getFirstAutoPlan() != null && listener != null) {
                            listener.onForeground();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).send();

    }

    /**
     * Fetches one record by id and adds it to the auto groups. If the top activity is a
     * BaseMessageHandlerActivity, the current popup is dismissed and onAppForeground runs so the
     * new record can be shown.
     */
    public static void loadRecordById(final int recordId) {

        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        PopupPlanRecordRequest request = new PopupPlanRecordRequest(recordId);
        new ApiRequest(HBCApplication.instance, request, new ErrorHandlingCallback(HBCApplication.instance) {
            @Override
            public void onResponse(Object data) {
                PopupPlanGetRecord record = (PopupPlanGetRecord) data;
                if (record != null) {
                    PopupPlanCache.addAutoRecord(record);
                    PopupPlanCache.refreshLatestRecordId();

                    if (HBCApplication.instance != null && HBCApplication.instance.getTopActivity() != null && HBCApplication.instance.getTopActivity() instanceof BaseMessageHandlerActivity) {
                        ((BaseMessageHandlerActivity)HBCApplication.instance.getTopActivity()).dismissPopup();
                        ((BaseMessageHandlerActivity)HBCApplication.instance.getTopActivity()).onAppForeground();
                    }
                }
            }
        }).send();
    }

    /**
     * Nothing is sent without a userid. The response body is ignored, and callback.onComplete runs
     * only from onResponse, never from the failure path.
     */
    public static void fetchPlanDetailThenNotify(String planNo, final PlanCallback callback) {
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        PopupPlanReadRequest request = new PopupPlanReadRequest(planNo);
        ApiRequest apiRequest = new ApiRequest(HBCApplication.instance, request, new ErrorHandlingCallback(HBCApplication.instance) {
           @Override
           public void onResponse(Object data) {
                   if (callback != null) {
                       callback.onComplete();
                   }
               }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Called once the plan-read request has received a response.
     */
    public interface PlanCallback {
        void onComplete();
    }
}
