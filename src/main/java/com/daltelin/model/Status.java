/*
 * Tracks an online flag, a last-update value and a pending-check flag. requiereCheck marks a check
 * as needed, and updateToDisconect turns an online status offline only once a check has been
 * requested.
 */
package com.daltelin.model;

public class Status {
    private Long latUpdate;
    private boolean isOnline;
    private boolean checkStatus;

    public void requiereCheck() {
        this.checkStatus = true;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public Status() {
        this.latUpdate = 0L;
        this.isOnline = false;
        this.checkStatus = false;
    }

    /**
     * Goes offline only when a check was requested and the status is online; it then clears both
     * flags and returns true. Otherwise nothing changes and it returns false, so a second call
     * right after returns false.
     */
    public boolean updateToDisconect() {
        if (checkStatus && isOnline) {
            this.isOnline = false;
            this.checkStatus = false;
            return true;
        }
        return false;
    }

    public boolean isConected() {
        if (isOnline) {
            return isOnline;
        } else {
            return false;
        }
    }

    /**
     * Leaves checkStatus at its default false.
     */
    public Status(boolean isOnline, Long latUpdate) {
        this.isOnline = isOnline;
        this.latUpdate = latUpdate;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }


    public void setLatUpdate(Long latUpdate) {
        this.latUpdate = latUpdate;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public Long getLatUpdate() {
        return latUpdate;
    }

    public String getTimeMessage() {
        return "";
    }
}
