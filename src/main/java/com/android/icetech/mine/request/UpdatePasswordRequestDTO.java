/*
 * Request body for a password change. It has four strings, two named for the old password and two
 * for the new one. The class stores whatever the caller sets and does no encryption or comparison
 * itself.
 */
package com.android.icetech.mine.request;

import java.io.Serializable;

/**
 * Body of POST /manager/updatePwd (passwords encrypted).
 */
public class UpdatePasswordRequestDTO implements Serializable {

    private String oldPwd;
    /**
     * This field is set independently of oldPwd; nothing here keeps the pair in step.
     */
    private String updateOldPwd;
    private String newPwd;
    private String updateNewPwd;

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getUpdateOldPwd() {
        return updateOldPwd;
    }

    public void setUpdateOldPwd(String updateOldPwd) {
        this.updateOldPwd = updateOldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getUpdateNewPwd() {
        return updateNewPwd;
    }

    public void setUpdateNewPwd(String updateNewPwd) {
        this.updateNewPwd = updateNewPwd;
    }
}
