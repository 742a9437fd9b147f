/*
 * Routes permission results for WorkOrderInfoActivity. Request code 4 calls showActionDialog when
 * granted and showPermissionDeniedDialog when denied. Other codes are ignored.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class WorkOrderInfoActivity$$PermissionProxy implements PermissionProxy<WorkOrderInfoActivity> {
    @Override
    public void grant(WorkOrderInfoActivity target, int requestCode) {
        switch (requestCode){
            case 4:
                target.showActionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(WorkOrderInfoActivity target, int requestCode) {
        switch (requestCode){
            case 4:
                target.showPermissionDeniedDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(WorkOrderInfoActivity target, int requestCode) {

    }

    /**
     * Returning false for every code means no rationale step is asked for before the request.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
