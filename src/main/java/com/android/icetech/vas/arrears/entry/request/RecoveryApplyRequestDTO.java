/*
 * Holds the four string fields of an apply request. ArrearsSupplierOpenVM.fetchRecoveryApply sets
 * all four from its arguments and hands the object to VASApiService.apply as the request body, so
 * each field is exactly what that caller passed in.
 */
package com.android.icetech.vas.arrears.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/recovery/apply: opens the arrears-recovery supplier for a park.
 */
public class RecoveryApplyRequestDTO implements Serializable {

    private String parkId;
    private String applyType;
    private String contacts;
    /**
     * contacts and contactsNumber use the same names as FetchRecoveryDetailResponseDTO.DataBean,
     * the reply of the detail call.
     */
    private String contactsNumber;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsNumber() {
        return contactsNumber;
    }

    public void setContactsNumber(String contactsNumber) {
        this.contactsNumber = contactsNumber;
    }
}
