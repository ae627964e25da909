/*
 * Carries one action on an existing order: the order id, the action type, and a reason and two
 * descriptions, all Strings set one by one. WorkOrderOperationVM.submitOperation fills every field
 * from non-null Kotlin arguments before sending, so on that path no field is left null.
 */
package com.ellerix.android.work_order.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/work/order/operation; the operation view models fill it.
 */
public class FetchWorkOrderOperationRequestDTO implements Serializable {
    private String workOrderId;
    private String type;
    private String cancelReason;
    private String textDesc;
    private String pictureDesc;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    public String getPictureDesc() {
        return pictureDesc;
    }

    public void setPictureDesc(String pictureDesc) {
        this.pictureDesc = pictureDesc;
    }
}
